// Stand-in for the host framework's API: handles user input on a list.
package javax.baja.ui.list;

import javax.baja.ui.event.BMouseEvent;

public class ListController
{
  public ListController() {}

  public BList getList() { return list; }
  public ListModel getModel() { return list == null ? null : list.getModel(); }
  void setList(BList list) { this.list = list; }

  protected void itemReleased(BMouseEvent event, int index) {}
  protected void backgroundReleased(BMouseEvent event) {}
  protected void itemPressed(BMouseEvent event, int index) {}

  private BList list;
}
