// Stand-in for the host framework's API: a binding that shows its target's value in the widget.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BValueBinding extends BBinding
{
  /** The ord the widget links to when clicked. */
  public static final javax.baja.sys.Property hyperlink = newProperty(0, javax.baja.naming.BOrd.NULL, null);
  public static final Type TYPE = Sys.loadType(BValueBinding.class);

  public javax.baja.naming.BOrd getHyperlink() { return (javax.baja.naming.BOrd)get(hyperlink); }
  public void setHyperlink(javax.baja.naming.BOrd v) { set(hyperlink, v, null); }
  public Type getType() { return TYPE; }

  /** Each converter child named after a widget property sets that property to its conversion of the target. */
  public void targetChanged()
  {
    BWidget w = getWidget();
    if (w == null || get() == null) return;
    for (javax.baja.util.BConverter c : getChildren(javax.baja.util.BConverter.class))
    {
      javax.baja.sys.Property p = w.getProperty(c.getName());
      if (p != null) w.set(p, (javax.baja.sys.BValue)c.convert(get(), w.get(p), null));
    }
  }
}
