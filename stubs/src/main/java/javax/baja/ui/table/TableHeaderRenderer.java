// Stand-in for the host framework's API: how a table would draw its header; only the text is kept.
package javax.baja.ui.table;

import javax.baja.gx.BBrush;
import javax.baja.gx.Graphics;

public class TableHeaderRenderer
{
  public TableHeaderRenderer() {}

  public BTable getTable() { return table; }
  void setTable(BTable table) { this.table = table; }

  public double getPreferredHeaderWidth(Header header) { return header.text == null ? 0 : header.text.length() * 7; }
  public void paintHeader(Graphics g, Header header) {}
  public BBrush getBackground(Header header) { return BBrush.NULL; }
  public BBrush getForeground(Header header) { return BBrush.NULL; }
  public TableCellRenderer getCellRenderer() { return table == null ? new TableCellRenderer() : table.getCellRenderer(); }

  /** One column header being drawn. */
  public static class Header
  {
    public Header(int column, String text) { this.column = column; this.text = text; this.name = text; }
    public Object name;
    public int column;
    public String text;
    public double width;
    public double height;
  }

  private BTable table;
}
