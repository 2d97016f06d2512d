// Stand-in for the host framework's API: the items of a list widget.
package javax.baja.ui.list;

import java.util.ArrayList;
import java.util.List;

public class ListModel
{
  /** The list showing this model. */
  public BList getList() { return list; }
  void setList(BList list) { this.list = list; }
  private BList list;

  public int getItemCount() { return items.size(); }
  public Object getItem(int index) { return items.get(index); }
  public Object[] getItems() { return items.toArray(); }
  public void addItem(Object item) { items.add(item); }
  public void addItem(javax.baja.gx.BImage icon, Object item) { addItem(item); }
  public void removeItem(Object item) { items.remove(item); }
  public void removeAllItems() { items.clear(); }
  public int indexOf(Object item) { return items.indexOf(item); }

  private final List<Object> items = new ArrayList<>();
}
