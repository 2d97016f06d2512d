// Stand-in for the host framework's API: a secured string writable (a control point that asks for authentication before it is changed).
package com.tridiumx.ps.model;

import javax.baja.control.BStringWritable;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BSecuredStringWritable extends BStringWritable
{
  public static final Type TYPE = Sys.loadType(BSecuredStringWritable.class);
  public Type getType() { return TYPE; }
}
