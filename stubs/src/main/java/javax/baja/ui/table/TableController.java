// Stand-in for the host framework's API: handles user input on a table.
package javax.baja.ui.table;

import javax.baja.ui.event.BMouseEvent;

public class TableController
{
  public TableController() {}

  public BTable getTable() { return table; }
  void setTable(BTable table) { this.table = table; }

  protected void cellDoubleClicked(BMouseEvent event, int row, int column) {}
  protected void cellPopup(BMouseEvent event, int row, int column) {}
  protected void backgroundPopup(BMouseEvent event) {}
  protected void cellPressed(BMouseEvent event, int row, int column) {}

  private BTable table;
}
