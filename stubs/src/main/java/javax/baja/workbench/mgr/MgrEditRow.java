// Stand-in for the host framework's API: one row of a manager edit (new or add): the component to
// be created, its name, type choices and edited cells.
package javax.baja.workbench.mgr;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;

public class MgrEditRow
{
  MgrEditRow(MgrEdit edit, Object source, BComponent target, MgrTypeInfo[] types)
  {
    this.edit = edit;
    this.source = source;
    this.target = target;
    this.types = types;
    this.type = types == null || types.length == 0 ? null : types[0];
  }

  public Object getSource() { return source; }
  public BComponent getTarget() { return target; }
  public MgrTypeInfo[] getTypes() { return types; }
  public MgrTypeInfo getType() { return type; }
  public String getDefaultName() { return name; }
  public void setDefaultName(String name) { this.name = name; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }

  /** Column index of the type choice. */
  public int getTypeColumnIndex() { return -1; }

  public void setCell(MgrColumn col, BValue value) { cells.put(col, value); }

  /** Sets a cell by column index; the type column takes a pickled type (facets whose pickle is a MgrTypeInfo). */
  public void setCell(int index, BValue value)
  {
    if (index == getTypeColumnIndex())
    {
      Object pickle = value instanceof BFacets ? ((BFacets)value).getPickle() : null;
      if (pickle instanceof MgrTypeInfo) setType((MgrTypeInfo)pickle);
      return;
    }
    MgrColumn[] cols = edit.getManager().getModel().getColumns();
    if (index >= 0 && index < cols.length) cells.put(cols[index], value);
  }

  public Map<MgrColumn, BValue> getCells() { return cells; }

  public void setType(MgrTypeInfo type)
  {
    this.type = type;
    if (target == null || target.getType() != type.getType())
    {
      try { target = edit.getManager().getModel().newInstance(type); }
      catch (Exception e) { throw new RuntimeException(e); }
    }
  }

  private final MgrEdit edit;
  private final Object source;
  private BComponent target;
  private final MgrTypeInfo[] types;
  private MgrTypeInfo type;
  private String name;
  private final Map<MgrColumn, BValue> cells = new LinkedHashMap<>();
}
