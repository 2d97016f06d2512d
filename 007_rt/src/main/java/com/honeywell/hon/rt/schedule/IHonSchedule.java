package com.honeywell.hon.rt.schedule;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;

/**
 * IHonSchedule - common methods of the Hon schedules
 *
 */
public interface IHonSchedule
{
   /**
    * Calls with true and false must be paired; the facets are released only when no view is left
    * open.
    */
   public void setViewing(BBoolean b);

   /**
    * While true, property changes and device reads are not processed.
    */
   public void setSaving(BBoolean b);

   /**
    * @return true, if saving
    */
   public boolean isSaving();

   /**
    * Read from bacnet device
    */
   public void readFromDevice();

   /**
    * Write the changes that has been made since the last refresh.
    */
   public void writeToDevice();

   /**
    * @return the schedule refresh interval
    */
   public BRelTime getRefreshInterval();

   public void setScheduleFacets(BFacets facets);

   /**
    * This tells open views of the schedule to refresh.
    */
   public void refreshWbView();

   public BHonBacnetScheduleExport getScheduleExport();
}
