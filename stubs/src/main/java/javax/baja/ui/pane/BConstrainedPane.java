// Stand-in for the host framework's API: a pane bounding the size of one content widget.
package javax.baja.ui.pane;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;

public class BConstrainedPane extends BPane
{
  public static final Property content = newProperty(0, new BNullWidget());
  public static final Property minWidth = newProperty(0, 0.0);
  public static final Property maxWidth = newProperty(0, Double.MAX_VALUE);
  public static final Property minHeight = newProperty(0, 0.0);
  public static final Property maxHeight = newProperty(0, Double.MAX_VALUE);

  public static final Type TYPE = Sys.loadType(BConstrainedPane.class);
  public Type getType() { return TYPE; }

  public BConstrainedPane() {}
  public BConstrainedPane(BWidget content) { setContent(content); }

  public BWidget getContent() { return (BWidget)get(content); }
  public void setContent(BWidget v) { set(content, v == null ? new BNullWidget() : v); }
  public void setMinWidth(double v) { setDouble(minWidth, v); }
  public void setMaxWidth(double v) { setDouble(maxWidth, v); }
  public void setMinHeight(double v) { setDouble(minHeight, v); }
  public void setMaxHeight(double v) { setDouble(maxHeight, v); }
  public void setFixedSize(double w, double h) { setMinWidth(w); setMaxWidth(w); setMinHeight(h); setMaxHeight(h); }
}
