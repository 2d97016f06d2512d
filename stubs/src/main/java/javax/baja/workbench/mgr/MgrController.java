// Stand-in for the host framework's API: the commands of a manager: new, add (discovered objects),
// edit and discover.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.UiConsole;

public class MgrController
{
  public MgrController(BAbstractManager manager)
  {
    this.manager = manager;
    newCommand = new Command(manager, "New") { public CommandArtifact doInvoke() throws Exception { return doNew(null); } };
    add = new Command(manager, "Add") { public CommandArtifact doInvoke() throws Exception { return doAdd(manager.getLearn().getSelection(), null); } };
    // The Edit command does nothing and returns null in this stub, whereas the framework's Edit
    // command opens the edit dialog on the manager's selected rows.
    edit = new Command(manager, "Edit") { public CommandArtifact doInvoke() throws Exception { return null; } };
    discover = new Command(manager, "Discover") { public CommandArtifact doInvoke() throws Exception { return doDiscover(null); } };
  }

  public BAbstractManager getManager() { return manager; }
  public Command[] getCommands() { return new Command[]{newCommand, edit, discover, add}; }

  public MgrEdit makeEdit(String title) { return new MgrEdit(manager, title); }

  /** Asks for the type (of the model's new types) and how many; a row for each. */
  public MgrEdit promptForNew(Context cx) throws Exception
  {
    MgrTypeInfo[] types = manager.getModel().getNewTypes();
    StringBuilder sb = new StringBuilder("type:");
    for (int i = 0; i < types.length; i++) sb.append("\n  ").append(i + 1).append(". ").append(types[i]);
    sb.append("\n  (answer: ok, or the number of a type)");
    UiConsole.println("dialog \"New\"\n" + sb.toString().replaceAll("(?m)^", "  "));
    int chosen = 0;
    String line = UiConsole.readLine();
    if (line == null || line.equals("cancel")) return null;
    try { chosen = Integer.parseInt(line.trim()) - 1; } catch (NumberFormatException e) { chosen = 0; }
    MgrEdit edit = makeEdit("New");
    if (types.length == 0) return edit;
    MgrTypeInfo[] order = types.clone();
    if (chosen > 0 && chosen < types.length) { order[0] = types[chosen]; order[chosen] = types[0]; }
    // Only one row is ever added here, because this stub never asks for a count, unlike the
    // framework's New dialog, which asks for both a type and a count and adds that many rows.
    edit.addRow(null, order);
    return edit;
  }

  public CommandArtifact doNew(Context cx) throws Exception
  {
    MgrEdit e = promptForNew(cx);
    return e == null ? null : e.invoke(cx);
  }

  protected CommandArtifact doAdd(Object[] targets, Context cx) throws Exception
  {
    MgrEdit edit = makeEdit("Add");
    for (Object t : targets)
    {
      MgrEditRow row = edit.addRow(t, manager.getLearn().toTypes(t));
      manager.getLearn().toRow(t, row);
    }
    return edit.invoke(cx);
  }

  public CommandArtifact doDiscover(Context cx) throws Exception
  {
    manager.getLearn().discover(cx);
    return null;
  }

  public final Command newCommand;
  public final Command add;
  public final Command edit;
  public final Command discover;
  protected final BAbstractManager manager;
}
