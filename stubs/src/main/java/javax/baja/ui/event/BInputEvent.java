// Stand-in for the host framework's API: a keyboard or mouse event.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BInputEvent extends BWidgetEvent
{
  public BInputEvent() {}
  public BInputEvent(int id, BWidget source) { super(id, source); }

  public static final Type TYPE = Sys.loadType(BInputEvent.class);
  public Type getType() { return TYPE; }
}
