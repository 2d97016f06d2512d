// Stand-in for the host framework's API: a secured numeric point (a control point that asks for authentication before it is changed).
package com.tridiumx.ps.model;

import javax.baja.control.BNumericPoint;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BSecuredNumericPoint extends BNumericPoint
{
  public static final Type TYPE = Sys.loadType(BSecuredNumericPoint.class);
  public Type getType() { return TYPE; }
}
