// Stand-in for the host framework's API: the Hx calendar scheduler view: the calendar's days.
package com.tridium.schedule.hx;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This stub writes only a plain list, one item per dynamic property of the days, giving its name
 * and value.
 */
public class BHxCalendarScheduler extends BHxView
{
  public static final Type TYPE = Sys.loadType(BHxCalendarScheduler.class);
  public Type getType() { return TYPE; }

  public void write(HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    out.w("<ul class='calendar'>\n");
    BObject days = op.get() instanceof javax.baja.schedule.BCalendarSchedule ? ((javax.baja.schedule.BCalendarSchedule)op.get()).getDays() : op.get();
    if (days instanceof BComplex)
      for (Property p : ((BComplex)days).getDynamicPropertiesArray())
        out.w("<li>" + p.getName() + " " + ((BComplex)days).get(p) + "</li>\n");
    out.w("</ul>\n");
  }
}
