// Stand-in for the host framework's API: an event raised by a widget (id and source widget).
package javax.baja.ui.event;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWidgetEvent extends BSimple
{
  public static final BWidgetEvent DEFAULT = new BWidgetEvent();

  public BWidgetEvent() { this(0, null); }
  public BWidgetEvent(int id, BWidget source) { this.id = id; this.source = source; }

  public int getId() { return id; }
  public BWidget getWidget() { return source; }

  public String encodeToString() { return String.valueOf(id); }
  public BObject decodeFromString(String s) { return new BWidgetEvent(Integer.parseInt(s.trim()), null); }

  public static final Type TYPE = Sys.loadType(BWidgetEvent.class);
  public Type getType() { return TYPE; }

  private final int id;
  private final BWidget source;
  private boolean consumed;
}
