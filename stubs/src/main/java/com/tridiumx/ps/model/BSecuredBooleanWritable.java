// Stand-in for the host framework's API: a secured boolean writable (a control point that asks for authentication before it is changed).
package com.tridiumx.ps.model;

import javax.baja.control.BBooleanWritable;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BSecuredBooleanWritable extends BBooleanWritable
{
  public static final Type TYPE = Sys.loadType(BSecuredBooleanWritable.class);
  public Type getType() { return TYPE; }
}
