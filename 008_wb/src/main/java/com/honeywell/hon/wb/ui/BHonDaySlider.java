package com.honeywell.hon.wb.ui;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BDaySchedule;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * One day strip of the day editor: the time schedules of a day schedule, one of them selected.
 * Adding, moving, removing and pasting time schedules fire the topics the day editor links to.
 */
@NiagaraType
public class BHonDaySlider
  extends BWidget
{
  /**
   * What the day editor shares with its sliders: the day copied for pasting, and the value a new
   * time schedule starts with.
   */
  public interface Clipboard
  {
    BDaySchedule get();

    void set(BDaySchedule daySchedule);

    BStatusValue newEffectiveValue();
  }

  /** A time schedule was added, changed or pasted. */
  public static final Topic modified = newTopic(0);
  /** The selected time schedule was moved. */
  public static final Topic schDragged = newTopic(0);
  /** The selected time schedule was removed. */
  public static final Topic schRemoved = newTopic(0);
  /** A time schedule was selected; the event is the slider. */
  public static final Topic schSelected = newTopic(0);
  /** Clear every day of the week. */
  public static final Topic clearWeek = newTopic(0);
  /** Copy this day to the week days; the event is the day schedule. */
  public static final Topic fillWeek = newTopic(0);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonDaySlider.class);

  public BHonDaySlider() {}

  /**
   * @param clipboard the day editor
   * @param weekMode  true for a day of a week, which offers clear week and fill week
   * @param priority  the priority the day editor was made for
   */
  public BHonDaySlider(Clipboard clipboard, boolean weekMode, int priority)
  {
    this.clipboard = clipboard;
    this.weekMode = weekMode;
    this.priority = priority;
  }

  public void load(BDaySchedule daySchedule, BStatusValue defaultValue)
  {
    this.daySchedule = daySchedule;
    this.defaultValue = defaultValue;
    this.selected = null;
  }

  public BDaySchedule getDaySchedule() { return daySchedule; }

  public boolean isReadonly() { return readonly; }

  public void setReadonly(boolean readonly) { this.readonly = readonly; }

////////////////////////////////////////////////////////////////
// Selection
////////////////////////////////////////////////////////////////

  public BTimeSchedule getSelectedSchedule() { return selected; }

  public void select(BTimeSchedule schedule)
  {
    selected = schedule;
    fire(schSelected, this, null);
  }

  public void deselect() { selected = null; }

  /** The earliest start of the selected schedule: the finish of the one before it. */
  public BTime selectedEarliestStart()
  {
    BTime t = BTime.MIDNIGHT;
    for (BTimeSchedule s : daySchedule.getTimesInOrder())
    {
      if (s == selected) break;
      t = s.getFinish();
    }
    return t;
  }

  /** The latest finish of the selected schedule: the start of the one after it (else midnight). */
  public BTime selectedLatestFinish()
  {
    boolean after = false;
    for (BTimeSchedule s : daySchedule.getTimesInOrder())
    {
      if (after) return s.getStart();
      after = s == selected;
    }
    return BTime.MIDNIGHT;
  }

  /** The time schedule editor changed the selected schedule. */
  public void updateSelectedSchedule()
  {
    fire(schDragged, null, null);
  }

////////////////////////////////////////////////////////////////
// Editing
////////////////////////////////////////////////////////////////

  /** Adds a time schedule from start to finish with the day editor's new value, and selects it. */
  public BTimeSchedule add(BTime start, BTime finish)
  {
    if (readonly) return null;
    BTimeSchedule s = new BTimeSchedule(start, finish, clipboard.newEffectiveValue());
    daySchedule.add("time?", s);
    fire(modified, null, null);
    select(s);
    return s;
  }

  public void removeSelected()
  {
    if (readonly || selected == null) return;
    daySchedule.remove(selected.getName());
    selected = null;
    fire(schRemoved, null, null);
  }

  public void clearDay()
  {
    for (BTimeSchedule s : daySchedule.getTimesInOrder()) daySchedule.remove(s.getName());
    selected = null;
  }

  /** Adds copies of the time schedules of another day. */
  public void copy(BDaySchedule from)
  {
    if (from == null) return;
    for (BTimeSchedule s : from.getTimesInOrder()) daySchedule.add("time?", s.newCopy());
  }

  public void copyDay() { clipboard.set((BDaySchedule)daySchedule.newCopy()); }

  public void pasteDay()
  {
    if (readonly || clipboard.get() == null) return;
    clearDay();
    copy(clipboard.get());
    fire(modified, null, null);
  }

  public void doClearWeek() { if (weekMode && !readonly) fire(clearWeek, null, null); }

  public void doFillWeek() { if (weekMode && !readonly) fire(fillWeek, daySchedule, null); }

  public String describe()
  {
    StringBuilder sb = new StringBuilder();
    if (daySchedule != null)
      for (BTimeSchedule s : daySchedule.getTimesInOrder())
        sb.append(sb.length() == 0 ? "" : ", ").append(s == selected ? "*" : "")
          .append(s.getStart()).append('-').append(s.getFinish()).append(' ').append(s.getEffectiveValue());
    return "[" + sb + "]";
  }

  private Clipboard clipboard;
  private boolean weekMode;
  private int priority;
  private boolean readonly;
  private BDaySchedule daySchedule;
  private BStatusValue defaultValue;
  private BTimeSchedule selected;
}
