// Stand-in for the host framework's API: checks a schedule before it is saved.
package com.tridium.schedule.ui;

import javax.baja.schedule.BAbstractSchedule;

public class ScheduleValidator
{
  public static void validate(BAbstractSchedule schedule) throws Exception {}
}
