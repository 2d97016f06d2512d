// Stand-in for the host framework's API: a drop down holding a list with one selected item.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.list.BList;

public class BListDropDown extends BWidget
{
  public static final Topic listActionPerformed = newTopic(0);
  public static final Topic valueModified = newTopic(0);

  public static final Type TYPE = Sys.loadType(BListDropDown.class);
  public Type getType() { return TYPE; }

  public BListDropDown() {}

  public BList getList() { return list; }
  public int getSelectedIndex() { return list.getSelectedIndex(); }
  public Object getSelectedItem() { return list.getSelectedItem(); }
  public void setSelectedIndex(int index)
  {
    list.setSelectedIndex(index);
    fire(listActionPerformed, new BWidgetEvent(0, this), null);
  }
  public void setSelectedItem(Object item)
  {
    list.setSelectedItem(item);
    fire(listActionPerformed, new BWidgetEvent(0, this), null);
  }
  /**
   * Always false in this stub, whereas the framework's drop down can be made editable so the user
   * types a value.
   */
  public boolean isEditable() { return false; }

  public String describe()
  {
    Object s = getSelectedItem();
    return "[" + (s == null ? "" : s) + " v] " + list.describe();
  }

  private final BList list = new BList();
}
