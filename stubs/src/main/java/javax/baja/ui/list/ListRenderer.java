// Stand-in for the host framework's API: how a list would draw its items; nothing is painted.
package javax.baja.ui.list;

import javax.baja.gx.BFont;

public class ListRenderer
{
  public ListRenderer() {}

  public BList getList() { return list; }
  void setList(BList list) { this.list = list; }
  public String getText(Object item) { return String.valueOf(item); }
  public double getItemHeight() { return 16; }
  public BFont getFont() { return BFont.DEFAULT; }

  private BList list;
}
