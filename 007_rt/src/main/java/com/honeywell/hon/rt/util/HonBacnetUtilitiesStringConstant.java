/*
 * Holds shared constants used across the project: component and property names, brand names,
 * log-message prefixes and one numeric tolerance.
 */
package com.honeywell.hon.rt.util;

/**
 * This file contains Static string constants used across the project.
 *
 */
public class HonBacnetUtilitiesStringConstant
{
  
  /**
   * The private constructor stops the class from being instantiated, so its members are only
   * reached statically.
   */
  private HonBacnetUtilitiesStringConstant()
  {
  }

  /**
   * This entry, like those on 248 and 249, ends in a space so that text appended after it stays
   * separated.
   */
  public static final String ADDED_NIAGARA_ALARM_CLASS = "BClBacnetAlarmDeviceExt: added: niagara Alarm Class ";
  public static final String AVAILABLE_BACNET_PROPERTIES = "AvailableBacnetProperties";
  public static final String BACNET_AWS_DEVICE = "BHonBacnetAwsDevice ";
  public static final String BACNET_DEVICE = "BHonBacnetDevice ";
  public static final String DEFAULT = "default";
  public static final String WRONG_CLIENT_SCHEDULE_TYPE = "wrongClientScheduleType";
  public static final String PRIORITY = "priority";
  public static final String SERVICE = "service:";
  public static final String HONDATAPOINTVIEWREADONLYUSERS = "honDataPointViewReadOnlyUsers";
  public static final String CENTRALINE = "CentraLine";
  public static final String SBC = "SBC";
  public static final String BRANDID = "brandId";
  public static final String TRIDIUM = "Tridium";
  public static final String BRAND = "brand";
  public static final String ALARM_DEVICE_EXT = "BClBacnetAlarmDeviceExt";
  public static final String SPACE = " ";
  /**
   * EPSILON is a double tolerance of ten to the minus fifteenth, used for comparing floating-point
   * values.
   */
  public static final double EPSILON = 1e-015;
}
