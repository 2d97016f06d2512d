// Stand-in for the host framework's API: rows and columns of a table widget.
package javax.baja.ui.table;

public abstract class TableModel
{
  public abstract int getRowCount();
  public abstract int getColumnCount();
  public String getColumnName(int column) { return "" + column; }
  public abstract Object getValueAt(int row, int column);
  public BTable getTable() { return table; }
  /** The values of a row, one per column. */
  public Object[] getRowValues(int row)
  {
    Object[] v = new Object[getColumnCount()];
    for (int c = 0; c < v.length; c++) v[c] = getValueAt(row, c);
    return v;
  }
  public void updateTable() {}

  void setTable(BTable table) { this.table = table; }
  private BTable table;
}
