package com.honeywell.hon.rt.deviceconfig;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The config parameters of a BACnet device: placed directly under the device, it holds
 * BParameter and BParameterFolder children. While writeMode is false the parameters' object id,
 * property id and facets are hidden and read-only.
 */
@NiagaraType
@NiagaraProperty(name = "writeMode", type = "boolean", defaultValue = "false")
public class BBacnetDeviceParameters
  extends BComponent
{
  public static final Property writeMode = newProperty(0, false, null);

  public boolean getWriteMode() { return getBoolean(writeMode); }
  public void setWriteMode(boolean v) { setBoolean(writeMode, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDeviceParameters.class);

  public boolean isChildLegal(BComponent child)
  {
    return (child instanceof BParameterFolder) || (child instanceof BParameter);
  }
}
