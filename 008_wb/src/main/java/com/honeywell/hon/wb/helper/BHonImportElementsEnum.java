/*
 * Defines a frozen Niagara enum of four import choices: data points, notification classes,
 * schedules and calendars, with ordinals 0 to 3 and importDataPoints as the default. The instances
 * are built once as static constants, and both make factories look them up through the enum range
 * instead of creating new objects.
 */
package com.honeywell.hon.wb.helper;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType

@NiagaraEnum(
   range = { @Range("importDataPoints"), @Range("importNotificationClasses"), @Range("importSchedules"), @Range("importCalendars") })
public final class BHonImportElementsEnum extends BFrozenEnum
{

  // These ordinals are what make(int) resolves against, so make(2) returns importSchedules and
  // make(3) returns importCalendars.
  public static final int IMPORT_DATA_POINTS                 =  0;
  public static final int IMPORT_NOTIFICATION_CLASSES        =  1;
  public static final int IMPORT_SCHEDULES                   =  2;
  public static final int IMPORT_CALENDARS                   =  3;
  
  public static final BHonImportElementsEnum importDataPoints               = new BHonImportElementsEnum(IMPORT_DATA_POINTS);
  public static final BHonImportElementsEnum importNotificationClasses      = new BHonImportElementsEnum(IMPORT_NOTIFICATION_CLASSES);
  public static final BHonImportElementsEnum importSchedules                = new BHonImportElementsEnum(IMPORT_SCHEDULES);
  public static final BHonImportElementsEnum importCalendars                = new BHonImportElementsEnum(IMPORT_CALENDARS);
  public static final BHonImportElementsEnum DEFAULT                        = importDataPoints;
  
///////////////////////////////////////////////////////////////
// Factory
///////////////////////////////////////////////////////////////

  /** Factory method with ordinal value. */
  public static BHonImportElementsEnum make(int ordinal) 
  { 
    // Any constant's range serves here, because all four share the same frozen range; the lookup
    // returns the existing singleton for the ordinal.
    return (BHonImportElementsEnum) importDataPoints.getRange().get(ordinal, false); 
  }
  
  /** Factory method with string tag value. */
  public static BHonImportElementsEnum make(String tag)
  {
     // Resolves by tag name, so make("importCalendars") returns the importCalendars constant.
     return (BHonImportElementsEnum) importDataPoints.getRange().get(tag);
  }

  /**
   * Private constructor.
   */
  private BHonImportElementsEnum(int ordinal)
  {
    super(ordinal); 
  }


//////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BHonImportElementsEnum.class);
}
