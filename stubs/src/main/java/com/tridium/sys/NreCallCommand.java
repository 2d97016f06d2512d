// Stand-in for the host framework's API: the start's `call` command: a browser view's server-side call on its target
package com.tridium.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.baja.agent.AgentInfo;
import javax.baja.box.BIServerSideCallHandler;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;

/**
 * {@code call <ord> <method> [<payload>]}: finds the server-side call handler registered as an
 * agent on the target's type that answers the method, calls
 * {@code method(target, payload, cx)} as the browser's user, and prints the answer.
 * <p>
 * The payload is one of: {@code <module:Type> <text>} (a simple decoded from the text, or a new
 * instance of a complex type), an ord of the station ({@code station:|...}, {@code slot:...},
 * {@code h:...}) whose object is passed, or any other text, passed as a BString.
 * The call runs as the user the start acts for (BUser.getCurrentAuthenticatedUser).
 */
public class NreCallCommand implements NreCommand
{
  public String run(Nre nre, String args) throws Exception
  {
    String[] a = args.trim().split("\\s+", 3);
    if (a.length < 2 || a[0].isEmpty()) return "usage: call <ord> <method> [<payload>]";
    BComponent target = (BComponent)nre.resolve(a[0]);
    Context cx = userContext();
    BValue payload = a.length > 2 ? payload(nre, a[2].trim()) : null;

    for (AgentInfo info : target.getAgents(cx))
    {
      BObject agent = info.getInstance();
      if (!(agent instanceof BIServerSideCallHandler)) continue;
      Method m;
      try { m = agent.getClass().getMethod(a[1], BComponent.class, BValue.class, Context.class); }
      catch (NoSuchMethodException e) { continue; }
      Object answer;
      try { answer = m.invoke(agent, target, payload, cx); }
      catch (InvocationTargetException e)
      {
        Throwable t = e.getCause();
        if (t instanceof Exception) throw (Exception)t;
        throw e;
      }
      return format((BValue)answer);
    }
    return "error: no server-side call handler on " + target.getType() + " answers " + a[1];
  }

  /** The browser's user: the user the start acts for (the station's admin). */
  static Context userContext()
  {
    BUser user = BUser.getCurrentAuthenticatedUser();
    return user == null ? new BasicContext() : new BasicContext(user);
  }

  static BValue payload(Nre nre, String text) throws Exception
  {
    String[] w = text.split("\\s+", 2);
    if (w[0].matches("[A-Za-z0-9_]+:[A-Z][A-Za-z0-9_]*") && Sys.hasType(w[0]))
    {
      Type t = Sys.getType(w[0]);
      BObject proto = t.getInstance();
      if (proto instanceof BSimple && w.length > 1) return (BValue)((BSimple)proto).decodeFromString(w[1]);
      return ((BValue)proto).newCopy();
    }
    if (text.matches("(station|slot|h|local):.*")) return (BValue)nre.resolve(text);
    return BString.make(text);
  }

  static String format(BValue answer)
  {
    if (answer == null) return "answer: null";
    if (answer instanceof BComponent)
    {
      BComponent c = (BComponent)answer;
      return "answer: " + (c.getParent() != null ? c.getNavOrd() + " " : "") + "{" + c.getType() + "}";
    }
    return "answer: " + Nre.format(answer);
  }
}
