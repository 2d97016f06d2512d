// Stand-in for the host framework's API: a list of items with a selection.
package javax.baja.ui.list;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BWidgetEvent;

public class BList extends BWidget
{
  public static final Topic selectionModified = newTopic(0);
  public static final Topic actionPerformed = newTopic(0);

  public static final Type TYPE = Sys.loadType(BList.class);
  public Type getType() { return TYPE; }

  public BList() { this(new ListModel()); }
  public BList(ListModel model) { this.model = model; model.setList(this); setController(new ListController()); setRenderer(new ListRenderer()); }

  public ListModel getModel() { return model; }
  public void setModel(ListModel model) { this.model = model; model.setList(this); selection.clear(); }
  public ListController getController() { return controller; }
  public void setController(ListController c) { this.controller = c; c.setList(this); }
  public ListRenderer getRenderer() { return renderer; }
  public void setRenderer(ListRenderer r) { this.renderer = r; r.setList(this); }
  public double getItemHeight() { return renderer.getItemHeight(); }

  public void addItem(Object item) { model.addItem(item); }
  /**
   * The icon is dropped in this stub; the real list draws it beside the item's text.
   */
  public void addItem(javax.baja.gx.BImage icon, Object item) { model.addItem(item); }
  public void removeItem(Object item) { model.removeItem(item); }
  public void removeAllItems() { model.removeAllItems(); selection.clear(); }
  public int getItemCount() { return model.getItemCount(); }
  public Object[] getItems() { return model.getItems(); }

  public void setMultipleSelection(boolean multiple) { this.multiple = multiple; }
  public int getSelectedIndex() { return selection.isEmpty() ? -1 : selection.get(0); }
  public Object getSelectedItem() { int i = getSelectedIndex(); return i < 0 ? null : model.getItem(i); }
  public void setSelectedIndex(int index)
  {
    selection.clear();
    if (index >= 0 && index < model.getItemCount()) selection.add(index);
    fire(selectionModified, new BWidgetEvent(0, this), null);
  }
  public void setSelectedItem(Object item)
  {
    int i = -1;
    for (int k = 0; k < model.getItemCount(); k++)
      if (String.valueOf(model.getItem(k)).equals(String.valueOf(item))) { i = k; break; }
    setSelectedIndex(i);
  }
  public void setSelected(int index, boolean sel)
  {
    if (!multiple) selection.clear();
    if (sel && !selection.contains(index)) selection.add(index);
    if (!sel) selection.remove((Integer)index);
  }
  public void clearSelection() { selection.clear(); }

  /** The user clicks the item: it is selected and the controller gets the press and release. */
  public void userSelect(Object item)
  {
    setSelectedItem(item);
    int i = getSelectedIndex();
    if (i < 0) return;
    javax.baja.ui.event.BMouseEvent e = new javax.baja.ui.event.BMouseEvent(0, this, 0, i * getItemHeight(), 1);
    controller.itemPressed(e, i);
    controller.itemReleased(e, i);
  }

  public String describe()
  {
    StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < model.getItemCount(); i++)
    {
      if (i > 0) sb.append(", ");
      String t = renderer.getText(model.getItem(i));
      sb.append(selection.contains(i) ? "*" + t + "*" : t);
    }
    return sb.append('}').toString();
  }

  private ListModel model;
  private ListController controller;
  private ListRenderer renderer;
  private boolean multiple;
  private final List<Integer> selection = new ArrayList<>();
}
