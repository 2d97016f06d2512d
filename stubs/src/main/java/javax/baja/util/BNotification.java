// Stand-in for the host framework's API: a notification component.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNotification extends BComponent
{
  public static final Type TYPE = Sys.loadType(BNotification.class);
  public Type getType() { return TYPE; }

  /** Sends the notification to the workbench: its handlers run at once, on the caller's thread. */
  public void raise(boolean async) { javax.baja.workbench.util.BNotificationHandler.dispatch(this); }
  public void raise() { raise(false); }
}
