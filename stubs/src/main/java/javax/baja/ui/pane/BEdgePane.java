// Stand-in for the host framework's API: a pane with top, bottom, left, right and center widgets.
package javax.baja.ui.pane;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;

public class BEdgePane extends BPane
{
  public static final Property top = newProperty(0, new BNullWidget());
  public static final Property left = newProperty(0, new BNullWidget());
  public static final Property center = newProperty(0, new BNullWidget());
  public static final Property right = newProperty(0, new BNullWidget());
  public static final Property bottom = newProperty(0, new BNullWidget());

  public static final Type TYPE = Sys.loadType(BEdgePane.class);
  public Type getType() { return TYPE; }

  public BEdgePane() {}

  public void setTop(BWidget v) { set(top, v == null ? new BNullWidget() : v); }
  public void setLeft(BWidget v) { set(left, v == null ? new BNullWidget() : v); }
  public void setCenter(BWidget v) { set(center, v == null ? new BNullWidget() : v); }
  public void setRight(BWidget v) { set(right, v == null ? new BNullWidget() : v); }
  public void setBottom(BWidget v) { set(bottom, v == null ? new BNullWidget() : v); }
}
