// Stand-in for the host framework's API: the Hx weekly schedule tab: a row for each weekday with its
// time slots; its commands edit the slots on the page.
package com.tridium.schedule.hx;

import java.util.logging.Logger;

import com.tridium.smartTableHx.SmartCommand;
import com.tridium.smartTableHx.tab.BHxTabbedView;

import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.schedule.BDaySchedule;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHxWeeklyScheduler extends BHxTabbedView
{
  public static final Type TYPE = Sys.loadType(BHxWeeklyScheduler.class);
  public Type getType() { return TYPE; }

  protected static Logger LOG = Logger.getLogger("schedule.hx");

  protected BHxWeeklyScheduler()
  {
    registerEvent(save = new Save(this, this));
    registerEvent(delete = new SmartCommand("delete", this, this));
    registerEvent(allDay = new SmartCommand("allDay", this, this));
    registerEvent(applyMF = new SmartCommand("applyMF", this, this));
    registerEvent(clearDay = new SmartCommand("clearDay", this, this));
    registerEvent(clearWeek = new SmartCommand("clearWeek", this, this));
    registerEvent(copyDay = new SmartCommand("copyDay", this, this));
    registerEvent(pasteDay = new SmartCommand("pasteDay", this, this));
  }

  /** A table: a row for each weekday, a cell (scoped by its index) holding its time slots. */
  public void write(HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    BWeeklySchedule val = (BWeeklySchedule)op.get();
    out.w("<table class='weekly'>\n");
    BWeekday day = BWeekday.getFirstDayOfWeek(op);
    for (int i = 0; i < 7; i++, day = day.next())
    {
      out.w("<tr><th>" + day.getTag() + "</th><td id='" + op.scope("" + i) + "'>");
      for (BTimeSchedule t : val.get(day).getChildren(BTimeSchedule.class))
        out.w("<span class='slot'>" + t.getStart() + "-" + t.getFinish() + " " + t.getEffectiveValue() + "</span>");
      out.w("</td></tr>\n");
    }
    out.w("</table>\n");
    for (SmartCommand c : getButtonCommands(op)) c.write(op);
  }

  /**
   * Reads each weekday's slots back from its form field day<i> (i from the first day of the week; a
   * record "start,finish,isNull,value|" per slot, as the page keeps them); a day without a field stays.
   */
  public BObject save(HxOp op) throws Exception
  {
    BWeeklySchedule val = (BWeeklySchedule)op.get();
    BWeekday day = BWeekday.getFirstDayOfWeek(op);
    for (int i = 0; i < 7; i++, day = day.next())
    {
      String text = op.getFormValue("day" + i);
      if (text == null) continue;
      BDaySchedule d = val.get(day);
      for (BTimeSchedule t : d.getChildren(BTimeSchedule.class)) d.remove(t.getName());
      for (String slot : text.split("\\|"))
      {
        String[] f = slot.split(",", 4);
        if (f.length < 4) continue;
        BStatusValue v = (BStatusValue)val.getDefaultOutput().newCopy();
        v.setValueValue((BValue)((BSimple)v.getValueValue()).decodeFromString(f[3]));
        v.setStatus(BStatus.makeNull(v.getStatus(), Boolean.parseBoolean(f[2])));
        d.add("time?", new BTimeSchedule((BTime)BTime.DEFAULT.decodeFromString(f[0]), (BTime)BTime.DEFAULT.decodeFromString(f[1]), v));
      }
    }
    return val;
  }

  protected SmartCommand save, delete, allDay, applyMF, clearDay, clearWeek, copyDay, pasteDay;
}
