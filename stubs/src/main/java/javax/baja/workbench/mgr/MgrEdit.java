// Stand-in for the host framework's API: the edit dialog of a manager's new / add command. invoke()
// prints the rows and, on "ok" from the next input line, creates the components under the manager's
// target.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.UiConsole;

public class MgrEdit
{
  public MgrEdit(BAbstractManager manager, String title) { this.manager = manager; this.title = title; }

  public BAbstractManager getManager() { return manager; }
  public String getTitle() { return title; }

  public MgrEditRow addRow(Object source, MgrTypeInfo[] types) throws Exception
  {
    MgrTypeInfo t = types == null || types.length == 0 ? null : types[0];
    BComponent target = t == null ? null : manager.getModel().newInstance(t);
    MgrEditRow row = new MgrEditRow(this, source, target, types);
    row.setDefaultName(t == null ? "New" : t.getType().getTypeName());
    rows.add(row);
    return row;
  }

  public MgrEditRow addRow(BComponent existing)
  {
    MgrEditRow row = new MgrEditRow(this, existing, existing, new MgrTypeInfo[]{MgrTypeInfo.make(existing.getType())});
    row.setDefaultName(existing.getName());
    rows.add(row);
    return row;
  }

  public int getRowCount() { return rows.size(); }
  public MgrEditRow getRow(int i) { return rows.get(i); }

  public CommandArtifact invoke(Context cx) throws Exception
  {
    StringBuilder sb = new StringBuilder();
    for (MgrEditRow r : rows)
    {
      sb.append(r.getDefaultName()).append(" : ").append(r.getType());
      if (r.getTypes() != null && r.getTypes().length > 1)
      {
        sb.append("  (types:");
        for (MgrTypeInfo t : r.getTypes()) sb.append(' ').append(t);
        sb.append(')');
      }
      for (Map.Entry<MgrColumn, BValue> c : r.getCells().entrySet())
        sb.append("\n    ").append(c.getKey().getDisplayName()).append(" = ").append(c.getValue());
      sb.append('\n');
    }
    if (BDialog.open(manager, title, sb.toString(), BDialog.OK_CANCEL) != BDialog.OK) return null;
    BComponent parent = manager.getModel().getTarget();
    for (MgrEditRow r : rows)
    {
      BComponent c = r.getTarget();
      if (c == null) continue;
      for (Map.Entry<MgrColumn, BValue> cell : r.getCells().entrySet()) cell.getKey().set(c, cell.getValue());
      if (c.getParent() == null) parent.add(r.getDefaultName() + "?", c);
      UiConsole.println("added " + c.getNavOrd() + " (" + c.getType() + ")");
    }
    manager.getModel().load(parent);
    return null;
  }

  private final BAbstractManager manager;
  private final String title;
  private final List<MgrEditRow> rows = new ArrayList<>();
}
