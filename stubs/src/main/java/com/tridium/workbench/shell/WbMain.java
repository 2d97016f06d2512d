// Stand-in for the host framework's API: the workbench process (here it only says that a window closes)
package com.tridium.workbench.shell;

import javax.baja.ui.UiConsole;

public final class WbMain
{
  private WbMain() { }

  public static void exit(BNiagaraWbFrame frame)
  {
    UiConsole.println("workbench exit");
  }
}
