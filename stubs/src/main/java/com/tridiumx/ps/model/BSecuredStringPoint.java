// Stand-in for the host framework's API: a secured string point (a control point that asks for authentication before it is changed).
package com.tridiumx.ps.model;

import javax.baja.control.BStringPoint;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BSecuredStringPoint extends BStringPoint
{
  public static final Type TYPE = Sys.loadType(BSecuredStringPoint.class);
  public Type getType() { return TYPE; }
}
