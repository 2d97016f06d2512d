// Stand-in for the host framework's API: the Hx special events tab: the schedule's special events.
package com.tridium.schedule.hx;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BComplex;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This stub lists only the property names under schedule, then specialEvents; if either slot is
 * missing, the list is empty.
 */
public class BHxSpecialEventsView extends BHxView
{
  public static final Type TYPE = Sys.loadType(BHxSpecialEventsView.class);
  public Type getType() { return TYPE; }

  public void write(HxOp op) throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    out.w("<ul class='specialEvents'>\n");
    BValue events = op.get() instanceof BComplex ? ((BComplex)op.get()).get("schedule") : null;
    if (events instanceof BComplex)
    {
      BValue special = ((BComplex)events).get("specialEvents");
      if (special instanceof BComplex)
        for (Property p : ((BComplex)special).getPropertiesArray())
          out.w("<li>" + p.getName() + "</li>\n");
    }
    out.w("</ul>\n");
  }
}
