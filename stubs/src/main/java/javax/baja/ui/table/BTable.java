// Stand-in for the host framework's API: a table widget over a TableModel; the tree prints its rows.
package javax.baja.ui.table;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTable extends BWidget
{
  public static final Topic selectionModified = newTopic(0);
  public static final Topic actionPerformed = newTopic(0);

  public static final Type TYPE = Sys.loadType(BTable.class);
  public Type getType() { return TYPE; }

  public BTable() { this(new DefaultTableModel()); }
  public BTable(TableModel model) { this(model, new TableController()); }
  public BTable(TableModel model, TableController controller)
  {
    setModel(model);
    setController(controller);
    setSelection(new TableSelection());
    setCellRenderer(new TableCellRenderer());
    setHeaderRenderer(new TableHeaderRenderer());
  }

  public TableModel getModel() { return model; }
  public void setModel(TableModel model) { this.model = model; model.setTable(this); }
  public TableController getController() { return controller; }
  public void setController(TableController c) { this.controller = c; c.setTable(this); }
  public TableSelection getSelection() { return selection; }
  public void setSelection(TableSelection s) { this.selection = s; s.setTable(this); }
  public TableCellRenderer getCellRenderer() { return cellRenderer; }
  public void setCellRenderer(TableCellRenderer r) { this.cellRenderer = r; r.setTable(this); }
  public void setHeaderRenderer(TableHeaderRenderer r) { this.headerRenderer = r; r.setTable(this); }

  /**
   * These setters do nothing in this stub, so row colours, grids, scroll bars and the selection
   * mode keep no state. A framework table would apply each of these settings.
   */
  public void setMultipleSelection(boolean b) {}
  public void setOddRowColor(javax.baja.gx.BBrush b) {}
  public void setEvenRowColor(javax.baja.gx.BBrush b) {}
  public void setOptionsButtonVisible(boolean b) {}
  public void setHscrollBarVisible(boolean b) {}
  public void setHgridVisible(boolean b) {}
  public void setVgridVisible(boolean b) {}
  public void setColorRows(boolean b) {}
  /**
   * This stub returns fixed values: no column is ever sorted, and the order always reads as
   * ascending.
   */
  public int getSortColumn() { return -1; }
  public boolean isSortAscending() { return true; }
  public void updateTable() {}
  public void sizeColumnsToFit() {}

  public String describe()
  {
    StringBuilder sb = new StringBuilder();
    int cols = model.getColumnCount();
    for (int c = 0; c < cols; c++) sb.append(c == 0 ? "" : " | ").append(model.getColumnName(c));
    for (int r = 0; r < model.getRowCount(); r++)
    {
      sb.append("\n  ").append(selection.isSelected(r) ? "* " : "  ");
      for (int c = 0; c < cols; c++)
        sb.append(c == 0 ? "" : " | ").append(cellRenderer.getCellText(new TableCellRenderer.Cell(r, c, model.getValueAt(r, c))));
    }
    return sb.toString();
  }

  private TableModel model;
  private TableController controller;
  private TableSelection selection;
  private TableCellRenderer cellRenderer;
  private TableHeaderRenderer headerRenderer;
}
