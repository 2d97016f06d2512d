// Stand-in for the host framework's API: the start's `tool` command: starts a workbench tool on the start's shell, as its menu item does.
package com.tridium.sys;

import javax.baja.sys.Sys;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.tool.BWbTool;

/**
 * {@code tool <module:Type>}: makes the tool and invokes it on the start's workbench shell.
 * Dialogs the tool opens read their answers from the following input lines.
 */
public class NreToolCommand implements NreCommand
{
  public String run(Nre nre, String args) throws Exception
  {
    String spec = args.trim();
    if (spec.isEmpty() || spec.contains(" ")) return "usage: tool <module:Type>";
    Object tool = Sys.getType(spec).getInstance();
    if (!(tool instanceof BWbTool)) return "error: " + spec + " is no workbench tool";
    Object r = ((BWbTool)tool).invoke(BWbShell.getDefault());
    return "tool " + spec + " done" + (r == null ? "" : ": " + r);
  }
}
