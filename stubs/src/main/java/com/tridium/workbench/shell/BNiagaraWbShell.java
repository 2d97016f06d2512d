// Stand-in for the host framework's API: the workbench's own shell, with its commands (side bar toggle)
package com.tridium.workbench.shell;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.ToggleCommand;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.sidebar.BIWbSideBar;

public class BNiagaraWbShell extends BWbShell
{
  public static final Type TYPE = Sys.loadType(BNiagaraWbShell.class);
  public Type getType() { return TYPE; }

  /** The shell's panes: its side bar. */
  public final Pane pane = new Pane();

  public static class Pane
  {
    public SideBar getSideBar() { return sideBar; }
    private final SideBar sideBar = new SideBar();
  }

  /** The side bars open in the shell: the templates side bar. */
  public static class SideBar
  {
    public BIWbSideBar[] list() { return bars.clone(); }
    private final BIWbSideBar[] bars = { new com.tridium.template.ui.sidebar.BTemplateSideBar() };
  }

  /** The shell's commands. */
  public final Commands commands = new Commands();

  public class Commands
  {
    public final ToggleCommand showSideBar = new ToggleCommand(BNiagaraWbShell.this, "Side Bar", true);
  }
}
