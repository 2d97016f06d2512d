// Stand-in for the host framework's API: the base of the schedule views: a view on a schedule
// component, with its save and refresh buttons and the lexicon (lex).
package com.tridium.schedule.ui;

import javax.baja.schedule.BAbstractSchedule;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.view.BWbComponentView;

public class BAbstractScheduleView extends BWbComponentView
{
  public static final Type TYPE = Sys.loadType(BAbstractScheduleView.class);
  public Type getType() { return TYPE; }

  public static String lex(String key) { return BAbstractScheduleWidget.lex(key); }

  /** The schedule loaded. */
  public BAbstractSchedule getBase() { return schedule; }
  public Context getCurrentContext() { return context; }

  /** Whether the view only shows (the plugin is read-only). */
  public boolean readonly() { return isReadonly(); }

  /** The view edits a copy of the schedule (schedule); saving sets what was edited back. */
  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    schedule = (BAbstractSchedule)((BAbstractSchedule)value).newCopy(true);
    context = cx;
  }

  /** Sets each frozen property the view changed into the schedule (so the schedule sees the change). */
  protected BObject doSaveValue(BObject value, Context cx)
  {
    if (schedule == null || !(value instanceof BComponent) || schedule == value) return value;
    BComponent target = (BComponent)value;
    for (javax.baja.sys.Property p : schedule.getFrozenPropertiesArray())
    {
      javax.baja.sys.BValue v = schedule.get(p);
      if (target.getProperty(p.getName()) != null && !v.equivalent(target.get(p))) target.set(p, v.newCopy(true), cx);
    }
    return value;
  }

  /** A modified view enables its save button (doEnableSave). */
  public void doSetModified(javax.baja.ui.event.BWidgetEvent event)
  {
    super.doSetModified(event);
    if (isModified()) doEnableSave();
  }

  public void doEnableSave() { if (btnSave != null) btnSave.setEnabled(true); }

  protected BButton makeSaveBtn()
  {
    btnSave = new BButton(new Command(this, "Save")
    {
      public CommandArtifact doInvoke() throws Exception { saveValue(context); return null; }
    });
    btnSave.setEnabled(false);
    return btnSave;
  }

  protected BButton makeRefreshBtn()
  {
    return new BButton(new Command(this, "Refresh")
    {
      public CommandArtifact doInvoke() throws Exception { loadValue(getCurrentValue(), context); return null; }
    });
  }

  protected BAbstractSchedule schedule;
  protected Context context;
  protected BButton btnSave;
}
