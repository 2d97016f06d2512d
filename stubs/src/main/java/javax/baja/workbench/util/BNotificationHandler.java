// Stand-in for the host framework's API: a workbench handler of station notifications; it is an
// agent on the notification type. dispatch() hands a raised notification to its handlers on the
// start's shell.
package javax.baja.workbench.util;

import javax.baja.agent.AgentInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNotification;
import javax.baja.workbench.BWbShell;

public class BNotificationHandler extends BObject
{
  public static final Type TYPE = Sys.loadType(BNotificationHandler.class);
  public Type getType() { return TYPE; }

  public void handle(BWbShell shell, BNotification notification, Context cx) {}

  /** Hands the notification to each handler registered as an agent on its type. */
  public static void dispatch(BNotification notification)
  {
    for (AgentInfo a : notification.getType().getAgents(null))
      if (a.getAgentType().is(TYPE))
        ((BNotificationHandler)a.getInstance()).handle(BWbShell.getDefault(), notification, null);
  }
}
