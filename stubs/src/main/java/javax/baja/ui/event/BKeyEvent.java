// Stand-in for the host framework's API: a key event on a widget.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BKeyEvent extends BInputEvent
{
  public static final int KEY_PRESSED = 401;
  public static final int VK_DELETE = 127;

  public BKeyEvent() {}
  public BKeyEvent(int id, BWidget source, int keyCode)
  {
    super(id, source);
    this.keyCode = keyCode;
  }

  public int getKeyCode() { return keyCode; }

  public static final Type TYPE = Sys.loadType(BKeyEvent.class);
  public Type getType() { return TYPE; }

  private int keyCode;
}
