// Stand-in for the host framework's API: the scheduler widget of a weekly schedule: a text field for
// each weekday holding its time schedules ("08:00-17:00 true; 18:00-20:00 false"). Editing a field
// fires scheduleModified; saving writes the days back into the schedule.
package com.tridium.schedule.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.schedule.BDaySchedule;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.schedule.BWeekSchedule;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.text.TextModel;
import javax.baja.workbench.view.BWbComponentView;

/**
 * In this stub the days are plain text fields in a two-column grid. Load writes each day's times
 * as text, and save parses the fields back, matching them by position in the context's weekday
 * order.
 */
public class BScheduler extends BWbComponentView
{
  public static final Topic scheduleModified = newTopic(0);

  public static final Type TYPE = Sys.loadType(BScheduler.class);
  public Type getType() { return TYPE; }

  public BScheduler() {}

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    if (!(value instanceof BWeeklySchedule)) return;
    BWeeklySchedule s = (BWeeklySchedule)value;
    BGridPane grid = new BGridPane(2);
    fields.clear();
    for (BWeekday day : BWeekSchedule.daysInOrder(cx))
    {
      BTextField f = new BTextField(text(s.get(day)));
      f.setModel(new TextModel()
      {
        protected void textModified() { fire(scheduleModified, new BWidgetEvent(1, BScheduler.this), null); }
      });
      f.setText(text(s.get(day)));
      grid.add(null, new BLabel(day.getTag()));
      grid.add(null, f);
      fields.add(f);
    }
    setContent(grid);
  }

  protected BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    BWeeklySchedule s = (BWeeklySchedule)value;
    BWeekday[] days = BWeekSchedule.daysInOrder(cx);
    for (int i = 0; i < days.length && i < fields.size(); i++)
    {
      BDaySchedule day = s.get(days[i]);
      for (BTimeSchedule t : day.getTimesInOrder()) day.remove(t.getName());
      for (String slot : fields.get(i).getText().split(";"))
      {
        slot = slot.trim();
        if (slot.isEmpty()) continue;
        // A slot such as "08:00-17:00 true" splits into 08:00, 17:00 and true. Without the third
        // part, the copied default output's value stays.
        String[] p = slot.split("[- ]", 3);
        BStatusValue v = (BStatusValue)s.getDefaultOutput().newCopy();
        if (p.length > 2)
        {
          BValue proto = v.getValueValue();
          v.setValueValue((BValue)((BSimple)proto).decodeFromString(p[2].trim()));
        }
        day.add("time?", new BTimeSchedule((BTime)BTime.DEFAULT.decodeFromString(p[0]), (BTime)BTime.DEFAULT.decodeFromString(p[1]), v));
      }
    }
    return value;
  }

  private static String text(BDaySchedule day)
  {
    StringBuilder sb = new StringBuilder();
    for (BTimeSchedule t : day.getTimesInOrder())
      sb.append(sb.length() == 0 ? "" : "; ").append(hm(t.getStart())).append('-').append(hm(t.getFinish()))
        .append(' ').append(t.getEffectiveValue().getValueValue());
    return sb.toString();
  }

  private static String hm(BTime t) { return String.format("%02d:%02d", t.getHour(), t.getMinute()); }

  private final List<BTextField> fields = new ArrayList<>();
}
