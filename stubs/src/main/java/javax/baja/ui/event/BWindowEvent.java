// Stand-in for the host framework's API: a window event (opened, closed).
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWindowEvent extends BWidgetEvent
{
  public static final int WINDOW_CLOSED = 202;

  public BWindowEvent() {}
  public BWindowEvent(int id, BWidget source) { super(id, source); }

  public static final Type TYPE = Sys.loadType(BWindowEvent.class);
  public Type getType() { return TYPE; }
}
