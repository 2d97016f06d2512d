/*
 * Contract for collecting control schedules and schedule exports under an ord's scope, returned as
 * two sets.
 */
package com.honeywell.point.data.manager.filter;

import java.util.Set;

import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BControlSchedule;

public interface SchedulesFilter {

    Set<BControlSchedule> findSchedules(BOrd ord);

    Set<BScheduleExport> findScheduleExports(BOrd ord);

}
