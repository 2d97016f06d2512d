// Stand-in for the host framework's API: binds its widget (the parent) to the object its ord
// resolves to; bind() resolves it and calls targetChanged().
package javax.baja.ui;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.sys.BComponent;

public class BBinding extends BComponent
{
  public static final Property ord = newProperty(0, BOrd.NULL);
  public static final Property degradeBehavior = newProperty(0, 0);

  public static final Type TYPE = Sys.loadType(BBinding.class);
  public Type getType() { return TYPE; }

  public BOrd getOrd() { return (BOrd)get(ord); }
  public void setOrd(BOrd v) { set(ord, v); }
  public int getDegradeBehavior() { return getInt(degradeBehavior); }
  public void setDegradeBehavior(int v) { setInt(degradeBehavior, v); }

  public BWidget getWidget() { return (getParent() instanceof BWidget) ? (BWidget)getParent() : null; }

  /** The shell of the binding's widget. */
  public BWidgetShell getShell() { BWidget w = getWidget(); return w == null ? null : w.getShell(); }
  public boolean isBound() { return target != null; }
  public OrdTarget getTarget() { return target; }
  public BObject get() { return target == null ? null : target.get(); }

  /** Resolves the ord (against base, or the station) and tells the binding its new target; an ord that does not resolve leaves it unbound. */
  public void bind(BObject base)
  {
    BOrd o = getOrd();
    if (o == null || o.isNull()) return;
    try { target = o.resolve(base == null ? Sys.getStation() : base, null); }
    catch (UnresolvedException e) { target = null; return; }
    targetChanged();
  }

  public void unbind() { target = null; }
  /** Called when the binding's widget tree starts (the page opens). */
  public void started() {}

  public void targetChanged() {}

  /** Shows the widget degraded (disabled) while the binding has no target. */
  protected void applyDegradeBehavior() { if (getWidget() != null && target == null && getDegradeBehavior() != 0) getWidget().setEnabled(false); }

  /** Writes the widget's edited value back to the target (bindings that edit). */
  public void save(Context cx) throws Exception {}

  /** A topic fired on the widget; the binding may take it (true when handled). */
  public boolean firedOnWidget(Topic topic, BValue value, Context cx) { return false; }

  public String toString() { return getType().getTypeName() + " " + getOrd(); }

  private OrdTarget target;
}
