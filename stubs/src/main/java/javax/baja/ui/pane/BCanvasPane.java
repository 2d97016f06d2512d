// Stand-in for the host framework's API: a pane placing children at absolute layouts.
package javax.baja.ui.pane;

import javax.baja.gx.BSize;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCanvasPane extends BPane
{
  public static final Property viewSize = newProperty(0, BSize.DEFAULT);
  public static final Property background = newProperty(0, javax.baja.gx.BBrush.NULL);

  public static final Type TYPE = Sys.loadType(BCanvasPane.class);
  public Type getType() { return TYPE; }

  public BCanvasPane() {}

  public BSize getViewSize() { return (BSize)get(viewSize); }
  public void setViewSize(BSize v) { set(viewSize, v); }
  /**
   * The scale mode and factors are ignored here; the real pane scales its children by them.
   */
  public void setScale(javax.baja.ui.enums.BScaleMode mode) {}
  public void setMinScaleFactor(double f) {}
  public void setMaxScaleFactor(double f) {}
  public javax.baja.gx.BBrush getBackground() { return (javax.baja.gx.BBrush)get(background); }
  public void setBackground(javax.baja.gx.BBrush v) { set(background, v); }
}
