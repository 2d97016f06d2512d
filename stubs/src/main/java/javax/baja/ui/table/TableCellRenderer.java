// Stand-in for the host framework's API: how a table would draw its cells; only the text is kept.
package javax.baja.ui.table;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.Graphics;

public class TableCellRenderer
{
  public TableCellRenderer() {}

  public BTable getTable() { return table; }
  void setTable(BTable table) { this.table = table; }

  public String getCellText(Cell cell) { return cell.value == null ? "" : String.valueOf(cell.value); }
  /**
   * This stub estimates the width as seven units per character. The framework measures the text in
   * the cell's font.
   */
  public double getPreferredCellWidth(Cell cell) { return getCellText(cell).length() * 7; }
  public void paintCell(Graphics g, Cell cell) {}
  public void paintCellBackground(Graphics g, Cell cell) {}
  public BBrush getSelectionForeground(Cell cell) { return BBrush.NULL; }
  public BBrush getBackground(Cell cell) { return BBrush.NULL; }
  public BBrush getForeground(Cell cell) { return BBrush.NULL; }
  public BFont getFont() { return BFont.DEFAULT; }
  public TableModel getModel() { return table == null ? null : table.getModel(); }
  public double getCellHeight() { return 20; }

  /** One cell being drawn. */
  public static class Cell
  {
    public Cell(int row, int column, Object value) { this.row = row; this.column = column; this.value = value; }
    public int row;
    public int column;
    public Object value;
    public boolean selected;
    public double width;
    public double height;
  }

  private BTable table;
}
