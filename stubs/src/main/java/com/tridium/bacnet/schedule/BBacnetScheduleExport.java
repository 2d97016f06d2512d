// Stand-in for the host framework's API: writes a station schedule to a BACnet schedule or calendar object: a weekly
// schedule's week as weeklySchedule (123) and its special events as exceptionSchedule (38), a calendar's days as
// dateList (23). The schedule is the one at supervisorOrd, else the export's parent.
package com.tridium.bacnet.schedule;

import com.tridium.bacnet.asn.AsnUtil;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.schedule.BCalendarSchedule;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetScheduleExport extends BScheduleExport
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(17, 0), null);
  public static final Property dataType = newProperty(0, "", null);
  public static final Property writeEnumAs = newProperty(0, BDynamicEnum.DEFAULT, null);

  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier)get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }
  public String getDataType() { return getString(dataType); }
  public void setDataType(String v) { setString(dataType, v, null); }
  public void setWriteEnumAs(BDynamicEnum v) { set(writeEnumAs, v, null); }

  /** The station schedule this export writes. */
  public BObject getSchedule()
  {
    if (!getSupervisorOrd().isNull()) return getSupervisorOrd().get(Sys.getStation());
    return getParent();
  }

  public BBacnetDevice getDevice()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BBacnetDevice) return (BBacnetDevice)p;
    return null;
  }

  protected void doWrite() throws Exception
  {
    BBacnetDevice d = getDevice();
    BObject s = getSchedule();
    if (s instanceof BWeeklySchedule)
    {
      BWeeklySchedule ws = (BWeeklySchedule)s;
      d.getBacnetNetwork().getBacnetComm().writeProperty(d.getAddress(), getObjectId(), 123, -1, AsnUtil.toAsn(ws.getWeek()), -1);
      d.getBacnetNetwork().getBacnetComm().writeProperty(d.getAddress(), getObjectId(), 38, -1, AsnUtil.toAsn(ws.getSpecialEvents()), -1);
    }
    else if (s instanceof BCalendarSchedule)
    {
      d.getBacnetNetwork().getBacnetComm().writeProperty(d.getAddress(), getObjectId(), 23, -1, AsnUtil.toAsn(((BCalendarSchedule)s).getDays()), -1);
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetScheduleExport.class);
}
