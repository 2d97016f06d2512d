// Stand-in for the host framework's API: the base of the schedule editors: a widget holding one
// content widget, read-only state, the lexicon (lex) and a modified topic.
package com.tridium.schedule.ui;

import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.util.Lexicon;

public class BAbstractScheduleWidget extends BWidget
{
  public static final Property content = newProperty(0, new BNullWidget());
  public static final Topic modified = newTopic(0);

  public static final Type TYPE = Sys.loadType(BAbstractScheduleWidget.class);
  public Type getType() { return TYPE; }

  public BWidget getContent() { return (BWidget)get(content); }
  public void setContent(BWidget v) { set(content, v == null ? new BNullWidget() : v); }

  public boolean isReadonly() { return readonly; }
  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  public void fireModified(BValue event) { fire(modified, event, null); }

  /** The schedule view this editor sits in. */
  public BAbstractScheduleView getView()
  {
    for (BWidget w = getParentWidget(); w != null; w = w.getParentWidget())
      if (w instanceof BAbstractScheduleView) return (BAbstractScheduleView)w;
    return null;
  }

  /** Text of the schedule module's lexicon. */
  public static String lex(String key) { return LEX.get(key, key); }

  static final Lexicon LEX = Lexicon.make("schedule");

  private boolean readonly;
}
