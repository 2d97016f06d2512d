// Stand-in for the host framework's API: a pane drawing a border, margin and padding around one
// content widget.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;

public class BBorderPane extends BPane
{
  public static final Property content = newProperty(0, new BNullWidget());
  public static final Property border = newProperty(0, BBorder.DEFAULT);
  public static final Property margin = newProperty(0, BInsets.DEFAULT);
  public static final Property padding = newProperty(0, BInsets.DEFAULT);
  public static final Property fill = newProperty(0, BBrush.DEFAULT);

  public static final Type TYPE = Sys.loadType(BBorderPane.class);
  public Type getType() { return TYPE; }

  public BBorderPane() {}
  public BBorderPane(BWidget content) { setContent(content); }
  public BBorderPane(BWidget content, BBorder border) { setContent(content); setBorder(border); }
  public BBorderPane(BWidget content, BInsets padding) { setContent(content); setPadding(padding); }
  public BBorderPane(BWidget content, double top, double right, double bottom, double left)
  {
    setContent(content);
    setPadding(BInsets.make(top, right, bottom, left));
  }

  public BWidget getContent() { return (BWidget)get(content); }
  public void setLabel(BLabel label) { if (get("label") == null) add("label", label); else set("label", label); }
  public void setContent(BWidget v) { set(content, v == null ? new BNullWidget() : v); }
  public void setBorder(BBorder v) { set(border, v); }
  public void setMargin(BInsets v) { set(margin, v); }
  public void setPadding(BInsets v) { set(padding, v); }
  public void setFill(BBrush v) { set(fill, v); }
}
