// Stand-in for the host framework's API: the editor of a time schedule.
package com.tridium.schedule.ui;

import javax.baja.schedule.BTimeSchedule;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.BTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTimeScheduleEd extends BAbstractScheduleWidget
{
  public static final Type TYPE = Sys.loadType(BTimeScheduleEd.class);
  public Type getType() { return TYPE; }

  public BTimeScheduleEd() {}

  /** The value a new time schedule starts with, shown while nothing is selected. */
  public void loadProto(BStatusValue proto, BFacets facets) { this.proto = proto; this.facets = facets; }

  /** Edits the time schedule (between earliest start and latest finish). */
  public void load(BTimeSchedule schedule, BTime earliest, BTime latest)
  {
    this.schedule = schedule;
    this.earliest = earliest;
    this.latest = latest;
  }

  public void reload() {}
  public BTimeSchedule getSchedule() { return schedule; }
  public String describe() { return ((schedule == null ? "" : schedule.getStart() + "-" + schedule.getFinish() + " " + schedule.getEffectiveValue()) + (isReadonly() ? " (read only)" : "")).trim(); }

  private BStatusValue proto;
  private BFacets facets;
  private BTimeSchedule schedule;
  private BTime earliest;
  private BTime latest;
}
