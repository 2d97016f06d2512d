// Stand-in for the host framework's API: a secured enum writable (a control point that asks for authentication before it is changed).
package com.tridiumx.ps.model;

import javax.baja.control.BEnumWritable;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BSecuredEnumWritable extends BEnumWritable
{
  public static final Type TYPE = Sys.loadType(BSecuredEnumWritable.class);
  public Type getType() { return TYPE; }
}
