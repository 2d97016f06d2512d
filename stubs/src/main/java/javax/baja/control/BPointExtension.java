// Stand-in for the host framework's API: an extension of a control point that takes part in its execution.
package javax.baja.control;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPointExtension extends BComponent
{
  public BControlPoint getParentPoint()
  {
    BComplex p = getParent();
    return p instanceof BControlPoint ? (BControlPoint)p : null;
  }

  public void onExecute(BStatusValue out, Context cx) { }

  public boolean requiresPointSubscription() { return false; }

  public boolean isParentLegal(BComponent parent) { return parent instanceof BControlPoint; }

  protected boolean isSiblingLegal(BComponent sibling) { return true; }

  /** Runs the parent point again. */
  protected void executePoint()
  {
    BControlPoint p = getParentPoint();
    if (p != null) p.execute();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointExtension.class);
}
