// Stand-in for the host framework's API: one Hx (server-rendered HTML) operation on an object: writes into a buffer
package javax.baja.hx;

import java.util.HashMap;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.user.BUser;
import javax.baja.web.WebOp;

/**
 * An op holds the object being written, its scope path (which names its form fields), the
 * submitted form values, and the HtmlWriter every op of one page writes into.
 */
public class HxOp
  implements Context
{
  /** A page op on the object, with no form values. */
  public HxOp(BObject obj)
  {
    this(obj, null, new HashMap<>());
  }

  /** A page op on the object for the caller's context, with the submitted form values. */
  public HxOp(BObject obj, Context cx, Map<String, String> form)
  {
    this.obj = obj;
    this.cx = cx;
    this.form = form;
    this.path = "";
    this.base = null;
    this.out = new HtmlWriter();
    this.facets = cx == null ? BFacets.NULL : cx.getFacets();
  }

  private HxOp(String path, BObject obj, HxOp base)
  {
    this.obj = obj;
    this.cx = base.cx;
    this.form = base.form;
    this.path = path;
    this.base = base;
    this.out = base.out;
    this.facets = base.facets;
  }

  /** A child op scoped under this one on the target's object. */
  public HxOp make(String name, HxOp target)
  {
    return new HxOp(scope(name), target.get(), this);
  }

  public BObject get() { return obj; }

  public HtmlWriter getHtmlWriter() { return out; }

  /** The name of a field or element of this op: its path joined with the name. */
  public String scope(String name)
  {
    return path.isEmpty() ? name : path + "_" + name;
  }

  public String getPath() { return path; }

  /** The submitted value of a field of this op (named as by scope), or null. */
  public String getFormValue(String name)
  {
    return form.get(scope(name));
  }

  public boolean canWrite() { return true; }

  public void setDynamic() { dynamic = true; }

  public boolean isDynamic() { return dynamic; }

  public void mergeFacets(BFacets more)
  {
    if (more != null) facets = BFacets.make(facets, more);
  }

  /** Writes a script element loading the file. */
  public void addJavaScript(BOrd ord)
  {
    out.w("<script type='text/javascript' src='").w(ord).w("'></script>");
  }

  public BOrd getOrd()
  {
    return obj instanceof BComponent ? ((BComponent)obj).getNavOrd() : BOrd.NULL;
  }

  /** No HTTP request stands behind an op here. */
  public Object getRequest() { return null; }

  public WebOp getWebOp()
  {
    HxOp root = this;
    while (root.base != null) root = root.base;
    return new WebOp(root.obj);
  }

  // Context

  public HxOp getBase() { return base != null ? base : this; }
  public BUser getUser() { return cx == null ? null : cx.getUser(); }
  public BFacets getFacets() { return facets; }
  public BObject getFacet(String name) { return facets.get(name); }
  public String getLanguage() { return cx == null ? "en" : cx.getLanguage(); }

  private final BObject obj;
  private final Context cx;
  private final Map<String, String> form;
  private final String path;
  private final HxOp base;
  private final HtmlWriter out;
  private BFacets facets;
  private boolean dynamic;
}
