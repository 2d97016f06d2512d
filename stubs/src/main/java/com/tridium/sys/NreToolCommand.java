// Stand-in for the host framework's API: the start's `tool` command: starts a workbench tool on the start's shell, as its menu item does.
package com.tridium.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.baja.sys.Sys;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.tool.BWbTool;

/**
 * {@code tool <module:Type> [<getter>.<method> ...]}: makes the tool and invokes it on the start's
 * workbench shell. With paths, they are followed in order instead of invoke: each name but the
 * last calls the getter (getX/isX/x) on the object before it, the last calls that method with the
 * shell (when it takes one) or with nothing; so a run can begin at the code a tool's own check
 * guards. Dialogs the tool opens read their answers from the following input lines.
 */
public class NreToolCommand implements NreCommand
{
  public String run(Nre nre, String args) throws Exception
  {
    String[] a = args.trim().split("\\s+");
    if (a.length < 1 || a[0].isEmpty()) return "usage: tool <module:Type> [<getter>.<method> ...]";
    Object tool = Sys.getType(a[0]).getInstance();
    if (!(tool instanceof BWbTool)) return "error: " + a[0] + " is no workbench tool";
    BWbShell shell = BWbShell.getDefault();
    if (a.length < 2)
    {
      Object r = ((BWbTool)tool).invoke(shell);
      return "tool " + a[0] + " done" + (r == null ? "" : ": " + r);
    }
    for (int k = 1; k < a.length; k++)
    {
      Object target = tool;
      String[] path = a[k].split("\\.");
      for (int i = 0; i < path.length; i++)
        target = call(target, path[i], i == path.length - 1 ? shell : null);
    }
    return "tool " + args.trim() + " done";
  }

  private static Object call(Object target, String name, BWbShell shell) throws Exception
  {
    String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (String n : new String[]{name, "get" + cap, "is" + cap})
    {
      for (Method m : target.getClass().getMethods())
      {
        if (!m.getName().equals(n)) continue;
        Class<?>[] p = m.getParameterTypes();
        try
        {
          if (shell != null && p.length == 1 && p[0].isInstance(shell)) return m.invoke(target, shell);
          if (p.length == 0) return m.invoke(target);
        }
        catch (InvocationTargetException e)
        {
          Throwable t = e.getCause();
          if (t instanceof Exception) throw (Exception)t;
          throw e;
        }
      }
    }
    throw new NoSuchMethodException(target.getClass().getName() + "." + name);
  }
}
