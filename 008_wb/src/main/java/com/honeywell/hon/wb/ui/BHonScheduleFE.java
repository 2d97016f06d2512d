/*
 * Workbench field editor that chooses a schedule editor widget from the runtime class of the
 * loaded schedule and shows it as its content. doLoadValue builds the widget, gives it the current
 * read-only state and links its modified topic to pluginModified, so edits mark the field dirty.
 * doSaveValue returns the loaded schedule object itself rather than a copy made here. Read-only
 * changes are forwarded to the current widget.
 */
package com.honeywell.hon.wb.ui;

import com.tridium.schedule.ui.BAbstractScheduleWidget;
import com.tridium.schedule.ui.BCustomEd;
import com.tridium.schedule.ui.BDateEd;
import com.tridium.schedule.ui.BDateRangeEd;
import com.tridium.schedule.ui.BDayOfMonthEd;
import com.tridium.schedule.ui.BMonthEd;
import com.tridium.schedule.ui.BScheduleReferenceEd;
import com.tridium.schedule.ui.BWeekAndDayEd;
import com.tridium.schedule.ui.BWeekOfMonthEd;
import com.tridium.schedule.ui.BWeekdayEd;
import com.tridium.schedule.ui.BYearEd;
import com.tridium.schedule.ui.ScheduleValidator;

import javax.baja.schedule.BAbstractSchedule;
import javax.baja.schedule.BCompositeSchedule;
import javax.baja.schedule.BCustomSchedule;
import javax.baja.schedule.BDateRangeSchedule;
import javax.baja.schedule.BDateSchedule;
import javax.baja.schedule.BDayOfMonthSchedule;
import javax.baja.schedule.BMonthSchedule;
import javax.baja.schedule.BScheduleReference;
import javax.baja.schedule.BWeekAndDaySchedule;
import javax.baja.schedule.BWeekOfMonthSchedule;
import javax.baja.schedule.BWeekdaySchedule;
import javax.baja.schedule.BYearSchedule;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

@SuppressWarnings( { "squid:S1168", "squid:S109","squid:S1192", "squid:S1118", "squid:S00116","squid:S1172" })
public class BHonScheduleFE extends BWbFieldEditor
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonScheduleFE.class);

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  public BHonScheduleFE()
  {
  }

  // Delegates with compact set to false.
  public BHonScheduleFE(BAbstractSchedule initialSchedule)
  {
    this(initialSchedule, false);
  }

  public BHonScheduleFE(BAbstractSchedule initialSchedule, boolean compact)
  {
    // initialSchedule is passed on only to the schedule-reference editor; with the no-argument
    // constructor it stays null.
    this.initialSchedule = initialSchedule;
    this.compact = compact;
  }

////////////////////////////////////////////////////////////////
// Widget
////////////////////////////////////////////////////////////////

  public void doSetReadonly(boolean readonly)
  {
    try
    {
      // Sets the editor's own state first; widget is null until the first load, hence the check.
      super.setReadonly(readonly);
      if (widget != null)
      {
        widget.setReadonly(readonly);
      }
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }
  }

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  private BAbstractScheduleWidget createEditor(BAbstractSchedule input, Context cx)
  {
    try
    {
      // The first matching instanceof wins, so a class matching several checks gets the earliest
      // editor. The custom editor also receives a fresh empty BCustomSchedule.
      if (input instanceof BCustomSchedule) return new BCustomEd(input,
        new BCustomSchedule());
      // Receives the schedule passed to the constructor along with the reference being edited.
      if (input instanceof BScheduleReference) return new BScheduleReferenceEd(initialSchedule,
        (BScheduleReference)input);
      if (input instanceof BWeekAndDaySchedule) return new BWeekAndDayEd(
        (BWeekAndDaySchedule)input);

      if (input instanceof BDateSchedule)
      {
        // Each of these editors is built empty and then given the typed schedule through load.
        BDateEd dateEd = new BDateEd();
        dateEd.load((BDateSchedule)input);
        return dateEd;
      }
      if (input instanceof BDateRangeSchedule)
      {
        BDateRangeEd ed = new BDateRangeEd();
        ed.load((BDateRangeSchedule)input);
        return ed;
      }
      if (input instanceof BDayOfMonthSchedule)
      {
        BDayOfMonthEd dayOfMonthEd = new BDayOfMonthEd();
        dayOfMonthEd.load((BDayOfMonthSchedule)input);
        return dayOfMonthEd;
      }
      if (input instanceof BMonthSchedule)
      {
        BMonthEd monthEd = new BMonthEd();
        monthEd.load((BMonthSchedule)input);
        return monthEd;
      }
      if (input instanceof BWeekdaySchedule)
      {
        BWeekdayEd ed = new BWeekdayEd();
        ed.load((BWeekdaySchedule)input);
        return ed;
      }
      if (input instanceof BWeekOfMonthSchedule)
      {
        BWeekOfMonthEd ed = new BWeekOfMonthEd();
        ed.load((BWeekOfMonthSchedule)input);
        return ed;
      }
      if (input instanceof BYearSchedule)
      {
        BYearEd yearEd = new BYearEd();
        yearEd.load((BYearSchedule)input);
        return yearEd;
      }
      if (input instanceof BCompositeSchedule)
      {
        // The local composite editor gets the schedule by direct field assignment, with no load
        // call.
        BHonCompositeEd compScheduleEd=new BHonCompositeEd(false, false);
        compScheduleEd.schedule=(BCompositeSchedule)input;
        return compScheduleEd;
      }

      // Any other type ends here; a null input reaches input.getClass() and throws
      // NullPointerException.
      throw new IllegalArgumentException("Unexpected schedule: " +
        input.getClass().getName());
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }
  }

////////////////////////////////////////////////////////////////
// Field
////////////////////////////////////////////////////////////////

  public void doLoadValue(BObject obj, Context cx)
  {
    // The cast requires obj to be a BAbstractSchedule, otherwise ClassCastException.
    schedule = (BAbstractSchedule)obj;

    widget = createEditor(schedule, cx);
    // A new widget is built on each load, so it is given the editor's current read-only state.
    widget.setReadonly(isReadonly());
    linkTo(widget, BAbstractScheduleWidget.modified, pluginModified);

    setContent(widget);
  }

  public BObject doSaveValue(BObject obj, Context cx)
  {
    // The obj argument is not read; the schedule stored at load is returned.
    return schedule;
  }

  void validateSchedule() throws Exception
  {
    // Throws whatever the validator raises for a schedule it rejects; callers must handle
    // Exception.
    ScheduleValidator.validate(schedule);
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  BAbstractScheduleWidget widget;
  boolean compact;
  BAbstractSchedule schedule;
  BAbstractSchedule initialSchedule;
}
