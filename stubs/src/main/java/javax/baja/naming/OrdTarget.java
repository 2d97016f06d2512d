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

  /** The target of the ord one step up (see BOrd.getParent). */
  public OrdTarget getParent() { return ord.getParent().resolve(base, cx); }

  /** The nearest component holding the object (a component's own parent component). */
  public BComponent getParentComponent()
  {
    if (!(object instanceof BComplex) && ord != null && !ord.isNull())
    {
      // a simple value: the component holding it is the target one step up
      try { return getParent().getComponent(); } catch (RuntimeException e) { return null; }
    }
    BComplex c = object instanceof BComponent ? ((BComponent)object).getParent() : object instanceof BComplex ? (BComplex)object : null;
    while (c != null && !(c instanceof BComponent)) c = c.getParent();
    return (BComponent)c;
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
