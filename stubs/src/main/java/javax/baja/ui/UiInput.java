// Stand-in for the host framework's API: what a user does with the widgets of an open dialog or
// wizard step, given as one input line:
//   press <button text>        type <n> <text> (n-th text field, from 1)
//   check <check box text or name> on|off    select <n> <item> (n-th drop down / list / tree, from 1)
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.ui.list.BList;

public final class UiInput
{
  private UiInput() {}

  /** Apply a widget line to the tree; false when the line is no widget line. */
  public static boolean apply(BWidget root, String line)
  {
    if (root == null || line == null) return false;
    String[] p = line.split(" ", 2);
    String cmd = p[0], rest = p.length > 1 ? p[1] : "";
    try
    {
      switch (cmd)
      {
        case "press":
          for (BAbstractButton b : find(root, BAbstractButton.class))
            if (rest.equals(b.getText())) { b.press(); return true; }
          UiConsole.println("no button \"" + rest + "\"");
          return true;
        case "type":
        {
          String[] q = rest.split(" ", 2);
          List<BTextField> fields = find(root, BTextField.class);
          fields.get(Integer.parseInt(q[0]) - 1).setText(q.length > 1 ? q[1] : "");
          return true;
        }
        case "check":
        {
          int i = rest.lastIndexOf(' ');
          String text = rest.substring(0, i);
          boolean on = rest.substring(i + 1).equals("on");
          for (BCheckBox c : find(root, BCheckBox.class))
            if (text.equals(c.getText()) || text.equals(c.getName())) { c.setSelected(!on); c.press(); c.setSelected(on); return true; }
          UiConsole.println("no check box \"" + text + "\"");
          return true;
        }
        case "select":
        {
          String[] q = rest.split(" ", 2);
          List<BWidget> lists = new ArrayList<>();
          for (BWidget w : find(root, BWidget.class))
            if (w instanceof BListDropDown || w instanceof BList || w instanceof javax.baja.ui.tree.BTree) lists.add(w);
          BWidget w = lists.get(Integer.parseInt(q[0]) - 1);
          if (w instanceof javax.baja.ui.tree.BTree) { ((javax.baja.ui.tree.BTree)w).userSelect(q.length > 1 ? q[1] : ""); return true; }
          BList list = (w instanceof BListDropDown) ? ((BListDropDown)w).getList() : (BList)w;
          if (w instanceof BListDropDown) list.setSelectedItem(q.length > 1 ? q[1] : "");
          else list.userSelect(q.length > 1 ? q[1] : "");
          if (w instanceof BListDropDown) ((BListDropDown)w).setSelectedIndex(list.getSelectedIndex());
          return true;
        }
        default:
          return false;
      }
    }
    catch (RuntimeException e)
    {
      UiConsole.println("cannot " + line + ": " + e);
      return true;
    }
  }

  public static <T> List<T> find(BWidget root, Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    collect(root, cls, list);
    return list;
  }

  private static <T> void collect(BWidget w, Class<T> cls, List<T> list)
  {
    if (!w.getVisible()) return;
    if (cls.isInstance(w)) list.add(cls.cast(w));
    for (BWidget kid : w.getChildWidgets()) collect(kid, cls, list);
  }
}
