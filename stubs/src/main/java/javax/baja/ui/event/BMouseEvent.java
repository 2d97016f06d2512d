// Stand-in for the host framework's API: a mouse event at a point.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BMouseEvent extends BInputEvent
{
  public static final int MOUSE_PRESSED = 501;
  public static final int MOUSE_RELEASED = 502;
  public static final int MOUSE_CLICKED = 500;
  public static final int MOUSE_DRAGGED = 506;

  public BMouseEvent() {}
  public BMouseEvent(int id, BWidget source, double x, double y, int clickCount)
  {
    super(id, source);
    this.x = x;
    this.y = y;
    this.clickCount = clickCount;
  }

  /** A press of the popup (right) button. */
  public BMouseEvent(int id, BWidget source, double x, double y, boolean popupTrigger)
  {
    this(id, source, x, y, 1);
    this.popupTrigger = popupTrigger;
  }

  public double getX() { return x; }
  public double getY() { return y; }
  /**
   * Only the popup flag decides this in this stub; the framework reads the event's button
   * modifiers.
   */
  public boolean isButton1Down() { return !popupTrigger; }
  public boolean isPopupTrigger() { return popupTrigger; }

  public static final Type TYPE = Sys.loadType(BMouseEvent.class);
  public Type getType() { return TYPE; }

  private double x, y;
  private int clickCount = 1;
  private boolean popupTrigger;
}
