package com.honeywell.hon.wb.ui;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BDaySchedule;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;

/**
 * One day strip of the day editor: the time schedules of a day schedule, one of them selected.
 * Adding, moving, removing and pasting time schedules fire the topics the day editor links to.
 * The strip runs from midnight at its top to midnight at its bottom. A press and drag over free
 * time adds a time schedule from the press to the release; a press on a time schedule selects it,
 * and dragging it moves it within its neighbours; Delete removes the selected one; the popup menu
 * offers copy, paste, and in week mode clear week and fill week.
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
   * @param clipboard the day editor, which also gives a new time schedule its value
   * @param weekMode  true for a day of a week, which offers clear week and fill week
   * @param priority  the priority the day editor was made for (a time schedule has none)
   */
  public BHonDaySlider(Clipboard clipboard, boolean weekMode, int priority)
  {
    this.clipboard = clipboard;
    this.weekMode = weekMode;
  }

  /** Shows the day; a new time schedule takes its value from the day editor, not defaultValue. */
  public void load(BDaySchedule daySchedule, BStatusValue defaultValue)
  {
    this.daySchedule = daySchedule;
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

////////////////////////////////////////////////////////////////
// Input
////////////////////////////////////////////////////////////////

  @Override
  public void mousePressed(BMouseEvent event)
  {
    pressMinute = -1;
    if (daySchedule == null) return;
    if (event.isPopupTrigger())
    {
      BMenu menu = new BMenu();
      menu.add(null, new MenuCommand("Copy", 0));
      menu.add(null, new MenuCommand("Paste", 1));
      if (weekMode)
      {
        menu.add(null, new MenuCommand("Clear week", 2));
        menu.add(null, new MenuCommand("Fill week", 3));
      }
      menu.open(this, event.getX(), event.getY());
      return;
    }
    pressMinute = minuteAt(event.getY());
    pressed = null;
    for (BTimeSchedule s : daySchedule.getTimesInOrder())
      if (minutes(s.getStart(), false) <= pressMinute && pressMinute < minutes(s.getFinish(), true)) pressed = s;
    pressStart = pressed == null ? 0 : minutes(pressed.getStart(), false);
    moved = false;
    select(pressed);
  }

  @Override
  public void mouseDragged(BMouseEvent event)
  {
    if (pressMinute < 0 || pressed == null || readonly) return;
    int length = minutes(pressed.getFinish(), true) - minutes(pressed.getStart(), false);
    int start = pressStart + minuteAt(event.getY()) - pressMinute;
    start = Math.max(minutes(selectedEarliestStart(), false), Math.min(start, minutes(selectedLatestFinish(), true) - length));
    pressed.setStart(time(start));
    pressed.setFinish(time(start + length));
    moved = true;
    fire(schDragged, null, null);
  }

  @Override
  public void mouseReleased(BMouseEvent event)
  {
    if (pressMinute < 0) return;
    if (moved) fire(modified, null, null);
    int t = minuteAt(event.getY());
    if (pressed == null && t != pressMinute)
    {
      // the new time schedule stays within the free time the press was in
      int from = 0, to = 24 * 60;
      for (BTimeSchedule s : daySchedule.getTimesInOrder())
      {
        if (minutes(s.getFinish(), true) <= pressMinute) from = minutes(s.getFinish(), true);
        else if (minutes(s.getStart(), false) >= pressMinute) { to = minutes(s.getStart(), false); break; }
      }
      t = Math.max(from, Math.min(t, to));
      if (t != pressMinute) add(time(Math.min(t, pressMinute)), time(Math.max(t, pressMinute)));
    }
    pressMinute = -1;
  }

  @Override
  public void keyPressed(BKeyEvent event)
  {
    if (event.getKeyCode() == BKeyEvent.VK_DELETE) removeSelected();
  }

  /** The minute of the day at y, from the top (midnight) to the bottom (the next midnight). */
  private int minuteAt(double y)
  {
    return (int)Math.max(0, Math.min(24 * 60, Math.round(y * 24 * 60 / getHeight())));
  }

  /** Minutes since midnight; a finish at midnight is the end of the day. */
  private static int minutes(BTime t, boolean finish)
  {
    int m = t.getHour() * 60 + t.getMinute();
    return finish && m == 0 ? 24 * 60 : m;
  }

  private static BTime time(int minutes)
  {
    return minutes >= 24 * 60 ? BTime.MIDNIGHT : BTime.make(minutes / 60, minutes % 60, 0);
  }

  private class MenuCommand extends Command
  {
    MenuCommand(String label, int what)
    {
      super(BHonDaySlider.this, label, null, null, null);
      this.what = what;
    }

    public CommandArtifact doInvoke()
    {
      if (what == 0) copyDay();
      else if (what == 1) pasteDay();
      else if (what == 2) doClearWeek();
      else doFillWeek();
      return null;
    }

    private final int what;
  }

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
  private boolean readonly;
  private BDaySchedule daySchedule;
  private BTimeSchedule selected;
  // the press being dragged: its minute (-1 when none), the time schedule under it and its start
  private int pressMinute = -1;
  private BTimeSchedule pressed;
  private int pressStart;
  private boolean moved;
}
