// Stand-in for the host framework's API: the selected rows of a table.
package javax.baja.ui.table;

import java.util.TreeSet;

import javax.baja.ui.event.BWidgetEvent;

public class TableSelection
{
  public TableSelection() {}

  public BTable getTable() { return table; }
  void setTable(BTable table) { this.table = table; }

  public int getRow() { return rows.isEmpty() ? -1 : rows.first(); }
  public int[] getRows() { return rows.stream().mapToInt(Integer::intValue).toArray(); }
  public boolean isSelected(int row) { return rows.contains(row); }
  public boolean isEmpty() { return rows.isEmpty(); }
  public void select(int row) { rows.clear(); rows.add(row); changed(); }
  /**
   * The row is added whatever was passed to setMultipleSelection, because this stub's table
   * ignores that setting.
   */
  public void select(int row, boolean add) { if (!add) rows.clear(); rows.add(row); changed(); }
  public void deselect(int row) { rows.remove(row); changed(); }
  public void deselectAll() { rows.clear(); changed(); }
  public void selectAll() { if (table != null) for (int i = 0; i < table.getModel().getRowCount(); i++) rows.add(i); changed(); }

  private void changed()
  {
    if (table != null) table.fire(BTable.selectionModified, new BWidgetEvent(0, table), null);
  }

  private BTable table;
  private final TreeSet<Integer> rows = new TreeSet<>();
}
