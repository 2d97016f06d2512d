// Stand-in for the host framework's API: the start's `ui` command: what a user does in the view open
// in the workbench (the shell's active view, opened by `view`).
package com.tridium.sys;

import javax.baja.ui.BWidget;
import javax.baja.ui.UiInput;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

/**
 * {@code ui show} prints the active view's widget tree; {@code ui save} saves it (the save command);
 * {@code ui press <button>}, {@code ui type <n> <text>}, {@code ui check <box> on|off},
 * {@code ui select <n> <item>} act on its widgets. Dialogs that open print themselves and read
 * their answer from the next input line.
 * The mouse and the keyboard reach the n-th widget of a type (its type name):
 * {@code ui click <type> <n> <x>,<y>}, {@code ui drag <type> <n> <x>,<y> <x>,<y>} (press, drag,
 * release), {@code ui popup <type> <n> <x>,<y>} (a popup menu prints itself and reads the chosen
 * item from the next line), {@code ui key <type> <n> <key>} (a key name, e.g. Delete).
 * Nothing else lays widgets out here: a widget the mouse reaches that has no size yet is laid out
 * 100 wide and 1440 high.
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
    String[] p = line.split(" ");
    if (p.length >= 4 && java.util.List.of("click", "drag", "popup", "key").contains(p[0])) return input(view, p);
    if (!UiInput.apply(view, line)) return "usage: ui show | save | press <button> | type <n> <text> | check <box> on|off | select <n> <item>"
      + " | click|popup <type> <n> <x>,<y> | drag <type> <n> <x>,<y> <x>,<y> | key <type> <n> <key>";
    return "";
  }

  private static String input(BWidget view, String[] p) throws Exception
  {
    int n = Integer.parseInt(p[2]);
    BWidget w = null;
    for (BWidget k : UiInput.find(view, BWidget.class))
      if (k.getType().getTypeName().equals(p[1]) && --n == 0) { w = k; break; }
    if (w == null) return "error: no " + p[2] + ". " + p[1];
    if (p[0].equals("key"))
    {
      w.keyPressed(new BKeyEvent(BKeyEvent.KEY_PRESSED, w, BKeyEvent.class.getField("VK_" + p[3].toUpperCase()).getInt(null)));
      return "";
    }
    if (w.getHeight() == 0) w.setSize(100, 1440);
    double[] a = point(p[3]), b = p.length > 4 ? point(p[4]) : a;
    w.mousePressed(new BMouseEvent(BMouseEvent.MOUSE_PRESSED, w, a[0], a[1], p[0].equals("popup")));
    if (p[0].equals("drag")) w.mouseDragged(new BMouseEvent(BMouseEvent.MOUSE_DRAGGED, w, b[0], b[1], 1));
    w.mouseReleased(new BMouseEvent(BMouseEvent.MOUSE_RELEASED, w, b[0], b[1], 1));
    return "";
  }

  private static double[] point(String xy)
  {
    String[] q = xy.split(",");
    return new double[] { Double.parseDouble(q[0]), Double.parseDouble(q[1]) };
  }
}
