package com.honeywell.hon.rt.schedule;

import com.tridium.bacnet.schedule.BBacnetScheduleExport;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The schedule export a Hon schedule holds as a dynamic slot: it writes that schedule (its
 * parent, unless supervisorOrd names another) to the BACnet schedule or calendar object of
 * objectId, and BacnetHelper.readScheduleNonAsync reads it back through it.
 */
@NiagaraType
public class BHonBacnetScheduleExport
  extends BBacnetScheduleExport
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonBacnetScheduleExport.class);
}
