package com.honeywell.hon.rt.deviceconfig;

import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The "Set" child of a parameter: its write action gives the parameter a new value, which the
 * parameter then writes to the device.
 */
@NiagaraType
@NiagaraAction(name = "write", parameterType = "baja:Value", defaultValue = "BDouble.DEFAULT")
public class BParameterWrite
  extends BComponent
{
  public static final Action write = newAction(0, BDouble.DEFAULT, null);

  public void write(BValue v) { invoke(write, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BParameterWrite.class);

  public void doWrite(BValue v)
  {
    if (getParent() instanceof BParameter) ((BParameter)getParent()).setValue(v);
  }
}
