// Stand-in for the host framework's API: the Hx agent of a value binding: writes the bound value into
// the page and updates it.
package javax.baja.hx.px.binding;

import javax.baja.hx.HxOp;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHxPxValueBinding extends BHxPxBinding
{
  public static final Type TYPE = Sys.loadType(BHxPxValueBinding.class);
  public Type getType() { return TYPE; }

  /** Writes the binding's current value into the page. */
  public void write(HxOp op) throws Exception
  {
    op.getHtmlWriter().w("<span class='valueBinding'>" + value(op.get()) + "</span>");
  }

  /** A forced update writes the script that shows the bound value on the page. */
  public void update(int changeCode, int mask, boolean force, HxOp op) throws Exception
  {
    if (force) op.getHtmlWriter().w("\n<script>hx.setValue('" + value(op.get()) + "');</script>");
  }

  /** The binding's bound value (a bound component's value slot). */
  static Object value(Object b)
  {
    Object v = b instanceof javax.baja.ui.BBinding ? ((javax.baja.ui.BBinding)b).get() : b;
    if (v instanceof javax.baja.sys.BComplex && ((javax.baja.sys.BComplex)v).get("value") != null) v = ((javax.baja.sys.BComplex)v).get("value");
    return v;
  }
}
