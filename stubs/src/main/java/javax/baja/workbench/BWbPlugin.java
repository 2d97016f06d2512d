// Stand-in for the host framework's API: a workbench plugin (view, field editor): a widget loaded
// with a value, edited, and saved back.
package javax.baja.workbench;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.event.BWidgetEvent;

public class BWbPlugin extends BWidget
{
  public static final Property content = newProperty(0, new BNullWidget());
  public static final Action setModified = newAction(0, new BWidgetEvent(), null);
  public static final Topic pluginModified = newTopic(0);

  public static final Type TYPE = Sys.loadType(BWbPlugin.class);
  public Type getType() { return TYPE; }

  public BWidget getContent() { return (BWidget)get(content); }
  public void setContent(BWidget v) { set(content, v == null ? new BNullWidget() : v); }

  public void setModified() { invoke(setModified, null, null); }
  public void doSetModified(BWidgetEvent event)
  {
    if (modifiedStateLocked) return;
    modified = true;
    fire(pluginModified, event, null);
  }
  public boolean isModified() { return modified; }
  public void clearModified() { modified = false; }
  public boolean isModifiedStateLocked() { return modifiedStateLocked; }
  public void lockModifiedState() { modifiedStateLocked = true; }
  public void unlockModifiedState() { modifiedStateLocked = false; }

  public boolean isReadonly() { return readonly; }
  public void setReadonly(boolean readonly)
  {
    if (this.readonly == readonly) return;
    this.readonly = readonly;
    doSetReadonly(readonly);
  }
  protected void doSetReadonly(boolean readonly) {}

  public final void loadValue(BObject value) { loadValue(value, null); }
  public void loadValue(BObject value, Context cx)
  {
    modifiedStateLocked = true;
    try
    {
      this.currentValue = value;
      doLoadValue(value, cx);
      bindContent(getContent());
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new javax.baja.sys.BajaRuntimeException(e.toString(), e);
    }
    finally
    {
      modifiedStateLocked = false;
      modified = false;
    }
  }

  /** Binds the bindings of the loaded widgets (as the host's binder does once a view is loaded). */
  private static void bindContent(BWidget w)
  {
    for (javax.baja.ui.BBinding b : w.getBindings())
    {
      if (b.isBound() || b.getOrd().isNull()) continue;
      try { b.bind(null); }
      catch (RuntimeException e) { java.util.logging.Logger.getLogger("workbench").fine("cannot bind " + b + ": " + e); }
    }
    for (BWidget k : w.getChildWidgets()) bindContent(k);
  }

  public final BObject saveValue() throws Exception { return saveValue(null); }
  public BObject saveValue(Context cx) throws Exception
  {
    BObject r = doSaveValue(currentValue, cx);
    if (r != null) currentValue = r;
    modified = false;
    return r;
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception {}
  protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception { return value; }

  public BObject getCurrentValue() { return currentValue; }
  public BComponentSpace getCurrentValueSpace()
  {
    return currentValue instanceof javax.baja.sys.BComponent ? ((javax.baja.sys.BComponent)currentValue).getComponentSpace() : null;
  }

  public BWbShell getWbShell()
  {
    BWidgetShell s = getShell();
    return s instanceof BWbShell ? (BWbShell)s : BWbShell.getDefault();
  }

  protected BObject currentValue;
  private boolean modified;
  private boolean modifiedStateLocked;
  private boolean readonly;
}
