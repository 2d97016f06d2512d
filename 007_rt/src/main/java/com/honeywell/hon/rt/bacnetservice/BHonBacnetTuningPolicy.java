/*
 * BACnet tuning policy that keeps everything the base BBacnetTuningPolicy provides and adds one
 * child component, PropertiesForCommandableObject. That child holds the priority-set and
 * priority-override arrays for commandable objects. By default it is a fresh
 * BHonBacnetTuningPolicyProperties, read or replaced through the typed accessors.
 */
package com.honeywell.hon.rt.bacnetservice;

import javax.baja.bacnet.point.BBacnetTuningPolicy;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
  Bacnet tuning policy extending Bacnet tuning policy.
  It holds the priority set and priority override properties for commandable objects.

 */
@NiagaraType
 @NiagaraProperty
       (
          name    = "PropertiesForCommandableObject",
          type    = "BHonBacnetTuningPolicyProperties",
          flags   = 1 ,
          defaultValue = "new BHonBacnetTuningPolicyProperties()"
       )

public class BHonBacnetTuningPolicy extends BBacnetTuningPolicy
{
  /*+ ------------------------------------------------------------ +*/
  /*+                          PROPERTIES                          +*/
  /*+ ------------------------------------------------------------ +*/

  public static final Property PropertiesForCommandableObject = newProperty(1, new BHonBacnetTuningPolicyProperties(), null);

  // The setter replaces the whole child component, and with it both priority arrays; the slot is
  // created with flag value 1, the same value as its annotation.
  public BHonBacnetTuningPolicyProperties getPropertiesForCommandableObject() { return (BHonBacnetTuningPolicyProperties)get(PropertiesForCommandableObject); }
  public void setPropertiesForCommandableObject(BHonBacnetTuningPolicyProperties v) { set(PropertiesForCommandableObject, v, null); }
  
  /*+ ------------------------------------------------------------ +*/
  /*+                          INSTANCE                            +*/
  /*+ ------------------------------------------------------------ +*/

  public Type getType() { return TYPE; }

  // TYPE registers this class with the Niagara type system, and getType returns it.
  public static final Type TYPE = Sys.loadType(BHonBacnetTuningPolicy.class);

}
