// Stand-in for the host framework's API: a pane of tabs, one selected; the tree shows all tabs.
package javax.baja.ui.pane;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BWidgetEvent;

public class BTabbedPane extends BPane
{
  public static final int TOP = 0;
  public static final int BOTTOM = 1;
  public static final int LEFT = 2;
  public static final int RIGHT = 3;

  public static final Topic selectionModified = newTopic(0);

  public static final Type TYPE = Sys.loadType(BTabbedPane.class);
  public Type getType() { return TYPE; }

  public BTabbedPane() {}
  /**
   * The placement is ignored here, as it is by setTabPlacement; the real pane draws its tabs on
   * that side.
   */
  public BTabbedPane(int placement) {}

  public void addPane(String name, BWidget label, BWidget pane)
  {
    add(name, new BLabelPane(label instanceof BLabel ? (BLabel)label : new BLabel(name), pane));
    panes.add(pane);
  }
  public void addPane(String name, BWidget pane) { addPane(name, new BLabel(name), pane); }
  public void addPane(BWidget label, BWidget pane) { addPane(null, label, pane); }

  public int getSelectedIndex() { return selected; }
  public BWidget getSelectedPane() { return selected < 0 || selected >= panes.size() ? null : panes.get(selected); }
  public BLabelPane getSelectedLabelPane()
  {
    BWidget p = getSelectedPane();
    return p == null ? null : (BLabelPane)p.getParent();
  }
  public void setSelectedIndex(int index)
  {
    selected = index;
    fire(selectionModified, new BWidgetEvent(0, this), null);
  }
  public void setTabPlacement(int placement) {}
  public void setTabPlacement(javax.baja.ui.enums.BAlign placement) {}
  public void selectLabelPane(BLabelPane pane) { setSelectedIndex(panes.indexOf(pane.getContent())); }

  public String describe() { return "selected=" + selected; }

  private final List<BWidget> panes = new ArrayList<>();
  private int selected = 0;
}
