// Stand-in for the host framework's API: a pane showing a label above one content widget.
package javax.baja.ui.pane;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;

public class BLabelPane extends BPane
{
  public static final Property label = newProperty(0, new BNullWidget());
  public static final Property content = newProperty(0, new BNullWidget());

  public static final Type TYPE = Sys.loadType(BLabelPane.class);
  public Type getType() { return TYPE; }

  public BLabelPane() {}
  public BLabelPane(BLabel label, BWidget content) { setLabel(label); setContent(content); }
  public BLabelPane(String label, BWidget content) { this(new BLabel(label), content); }

  public BWidget getLabel() { return (BWidget)get(label); }
  public void setLabel(BWidget v) { set(label, v == null ? new BNullWidget() : v); }
  public BWidget getContent() { return (BWidget)get(content); }
  public void setContent(BWidget v) { set(content, v == null ? new BNullWidget() : v); }
}
