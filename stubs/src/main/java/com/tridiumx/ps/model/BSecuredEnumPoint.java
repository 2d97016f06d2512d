// Stand-in for the host framework's API: a secured enum point (a control point that asks for authentication before it is changed).
package com.tridiumx.ps.model;

import javax.baja.control.BEnumPoint;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BSecuredEnumPoint extends BEnumPoint
{
  public static final Type TYPE = Sys.loadType(BSecuredEnumPoint.class);
  public Type getType() { return TYPE; }
}
