// Stand-in for the host framework's API: the start's `ui` command: what a user does in the view open
// in the workbench (the shell's active view, opened by `view`).
package com.tridium.sys;

import javax.baja.ui.UiInput;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

/**
 * {@code ui show} prints the active view's widget tree; {@code ui save} saves it (the save command);
 * {@code ui press <button>}, {@code ui type <n> <text>}, {@code ui check <box> on|off},
 * {@code ui select <n> <item>} act on its widgets. Dialogs that open print themselves and read
 * their answer from the next input line.
 */
public class NreUiCommand implements NreCommand
{
  public String run(Nre nre, String args) throws Exception
  {
    BWbView view = BWbShell.getDefault().getActiveView();
    if (view == null) return "error: no view open";
    String line = args.trim();
    if (line.equals("show")) return view.dumpTree().trim();
    if (line.equals("save"))
    {
      BWbShell.getDefault().getSaveCommand().invoke();
      return "saved " + view.getType();
    }
    if (!UiInput.apply(view, line)) return "usage: ui show | save | press <button> | type <n> <text> | check <box> on|off | select <n> <item>";
    return "";
  }
}
