// Stand-in for the host framework's API: a pane scrolling one content widget.
package javax.baja.ui.pane;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BScrollBarPolicy;

public class BScrollPane extends BPane
{
  public static final Property content = newProperty(0, new BNullWidget());
  public static final Property hpolicy = newProperty(0, BScrollBarPolicy.asNeeded);
  public static final Property vpolicy = newProperty(0, BScrollBarPolicy.asNeeded);

  public static final Type TYPE = Sys.loadType(BScrollPane.class);
  public Type getType() { return TYPE; }

  public BScrollPane() {}
  public BScrollPane(BWidget content) { setContent(content); }

  public BWidget getContent() { return (BWidget)get(content); }
  public void setContent(BWidget v) { set(content, v == null ? new BNullWidget() : v); }
  public void setHpolicy(BScrollBarPolicy v) { set(hpolicy, v); }
  public void setVpolicy(BScrollBarPolicy v) { set(vpolicy, v); }
  public void setViewSize(double w, double h) {}
  public void setBorderPolicy(BScrollBarPolicy v) {}
}
