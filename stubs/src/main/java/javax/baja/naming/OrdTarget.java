// Stand-in for the host framework's API: the result of resolving an ord.
package javax.baja.naming;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public class OrdTarget
{
  public OrdTarget(BOrd ord, BObject base, BObject object, ViewQuery view, Context cx)
  {
    this.ord = ord; this.base = base; this.object = object; this.view = view; this.cx = cx;
  }

  public BObject get() { return object; }
  public BOrd getOrd() { return ord; }
  public BObject getBase() { return base; }
  public Context getContext() { return cx; }

  /** The object if it is a component, else the nearest component holding it. */
  public BComponent getComponent()
  {
    if (object instanceof BComponent) return (BComponent)object;
    return object instanceof BComplex ? ((BComplex)object).getParentComponent() : null;
  }

  /** The complex holding the object: a complex's parent, else (a simple value) the object one step up the ord. */
  public BComplex getParent()
  {
    if (object instanceof BComplex) return ((BComplex)object).getParent();
    if (ord == null || ord.isNull()) return null;
    BObject up = ord.getParent().resolve(base, cx).get();
    return up instanceof BComplex ? (BComplex)up : null;
  }

  public boolean canWrite() { return true; }

  private final BOrd ord;
  private final BObject base;
  private final BObject object;
  private final ViewQuery view;
  private final Context cx;

  /** The facets of the target's slot in its parent. */
  public javax.baja.sys.BFacets getFacets()
  {
    if (object instanceof javax.baja.sys.BComplex)
    {
      javax.baja.sys.BComplex c = (javax.baja.sys.BComplex)object;
      if (c.getParent() != null) return c.getParent().getFacets(c.getPropertyInParent());
    }
    return javax.baja.sys.BFacets.NULL;
  }
}
