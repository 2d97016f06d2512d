// Stand-in for the host framework's API: a secured numeric writable (a control point that asks for authentication before it is changed).
package com.tridiumx.ps.model;

import javax.baja.control.BNumericWritable;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BSecuredNumericWritable extends BNumericWritable
{
  public static final Type TYPE = Sys.loadType(BSecuredNumericWritable.class);
  public Type getType() { return TYPE; }
}
