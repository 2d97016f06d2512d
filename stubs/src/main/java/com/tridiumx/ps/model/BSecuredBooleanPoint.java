// Stand-in for the host framework's API: a secured boolean point (a control point that asks for authentication before it is changed).
package com.tridiumx.ps.model;

import javax.baja.control.BBooleanPoint;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BSecuredBooleanPoint extends BBooleanPoint
{
  public static final Type TYPE = Sys.loadType(BSecuredBooleanPoint.class);
  public Type getType() { return TYPE; }
}
