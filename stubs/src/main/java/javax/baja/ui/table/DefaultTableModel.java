// Stand-in for the host framework's API: a table model holding rows of values.
package javax.baja.ui.table;

import java.util.ArrayList;
import java.util.List;

public class DefaultTableModel extends TableModel
{
  public DefaultTableModel() { this(new String[0]); }
  public DefaultTableModel(String[] columnNames) { this.columns = columnNames; }

  public int getRowCount() { return rows.size(); }
  public int getColumnCount() { return columns.length; }
  public String getColumnName(int column) { return columns[column]; }
  public Object getValueAt(int row, int column) { Object[] r = rows.get(row); return column < r.length ? r[column] : null; }

  public void addRow(Object[] row) { rows.add(row); }
  public void addRow(List<?> row) { addRow(row.toArray()); }
  public void removeAllRows() { rows.clear(); }
  public Object[] getRow(int index) { return rows.get(index); }
  public Object[] getColumnValues(int column) { Object[] v = new Object[rows.size()]; for (int i = 0; i < v.length; i++) v[i] = getValueAt(i, column); return v; }

  private final String[] columns;
  private final List<Object[]> rows = new ArrayList<>();
}
