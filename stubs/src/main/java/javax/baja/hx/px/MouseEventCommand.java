// Stand-in for the host framework's API: the Hx command passing a px widget's mouse events to the station
package javax.baja.hx.px;

import javax.baja.ui.BWidget;

public final class MouseEventCommand
{
  private MouseEventCommand() {}

  /** Whether the widget takes mouse events: an enabled, visible widget does. */
  public static boolean isMouseEnabled(BWidget widget)
  {
    return widget != null && widget.getEnabled() && widget.getVisible();
  }
}
