// Stand-in for the host framework's API: the table model of a manager: the components under its
// target (of the types it includes), shown in its columns.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public class MgrModel
{
  public MgrModel(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }
  public BComponent getTarget() { return target; }

  protected MgrColumn[] makeColumns() { return new MgrColumn[]{new MgrColumn.Name(), new MgrColumn.Type()}; }
  public MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  /** Types of the rows shown; null shows all child components. */
  public Type[] getIncludeTypes() { return null; }

  /** Types offered by the new command. */
  public MgrTypeInfo[] getNewTypes() { return new MgrTypeInfo[0]; }

  public BComponent newInstance(MgrTypeInfo type) throws Exception { return type.newInstance(); }

  public void load(BComponent target)
  {
    this.target = target;
    rows.clear();
    if (target == null) return;
    for (BComponent c : target.getChildComponents())
    {
      Type[] inc = getIncludeTypes();
      boolean ok = inc == null;
      if (inc != null) for (Type t : inc) ok |= c.getType().is(t);
      if (ok) rows.add(c);
    }
  }

  public int getRowCount() { return rows.size(); }
  public BComponent getRow(int i) { return rows.get(i); }
  public BComponent[] getRows() { return rows.toArray(new BComponent[0]); }

  public String describe()
  {
    StringBuilder sb = new StringBuilder();
    MgrColumn[] cols = getColumns();
    for (int i = 0; i < cols.length; i++) sb.append(i == 0 ? "" : " | ").append(cols[i].getDisplayName());
    for (BComponent r : rows)
    {
      sb.append('\n');
      for (int i = 0; i < cols.length; i++)
      {
        String v;
        try { v = cols[i].toString(r); } catch (RuntimeException e) { v = "?"; }
        sb.append(i == 0 ? "" : " | ").append(v);
      }
    }
    return sb.toString();
  }

  private final BAbstractManager manager;
  private MgrColumn[] columns;
  private BComponent target;
  private final List<BComponent> rows = new ArrayList<>();
}
