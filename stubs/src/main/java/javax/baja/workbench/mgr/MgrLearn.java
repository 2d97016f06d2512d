// Stand-in for the host framework's API: the discovery side of a manager: a discover job, its
// discovered objects (roots) and how each becomes a new component.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.sys.Context;

public class MgrLearn
{
  public MgrLearn(BAbstractManager manager) { this.manager = manager; }

  public BAbstractManager getManager() { return manager; }

  protected MgrColumn[] makeColumns() { return new MgrColumn[0]; }
  public MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  public BJob getJob() { return job; }
  public void setJob(BJob job) { this.job = job; }
  public void jobComplete(BJob job) {}

  /** Runs discovery (here: nothing to find unless a subclass says so). */
  public void discover(Context cx) throws Exception {}

  public Object[] getRoots() { return roots.toArray(); }
  public void updateRoots(Object[] roots)
  {
    this.roots.clear();
    if (roots != null) for (Object r : roots) this.roots.add(r);
  }
  public Object[] getChildren(Object node) { return new Object[0]; }
  public BImage getIcon(Object node) { return BImage.NULL; }

  /** The discovered objects the user selected for add (by default: all). */
  public Object[] getSelection() { return getRoots(); }

  public MgrTypeInfo[] toTypes(Object discovered) throws Exception { return new MgrTypeInfo[0]; }
  public void toRow(Object discovered, MgrEditRow row) throws Exception {}
  public boolean isMatchable(Object discovered, Object existing) { return false; }

  public String describe()
  {
    StringBuilder sb = new StringBuilder();
    for (Object r : roots) sb.append(sb.length() == 0 ? "" : "\n").append(r);
    return sb.toString();
  }

  private final BAbstractManager manager;
  private MgrColumn[] columns;
  private BJob job;
  private final List<Object> roots = new ArrayList<>();
}
