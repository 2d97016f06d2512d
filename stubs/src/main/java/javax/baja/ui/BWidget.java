// Stand-in for the host framework's API: the base of all widgets; a plain component holding its
// properties and child widgets. Nothing is painted: dumpTree() prints the widget tree.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BInsets;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;

public class BWidget extends BComponent
{
  public static final Property enabled = newProperty(0, true);
  public static final Property visible = newProperty(0, true);
  public static final Property layout = newProperty(0, BLayout.DEFAULT);
  public static final Topic mouseEvent = newTopic(0);

  public static final Type TYPE = Sys.loadType(BWidget.class);
  public Type getType() { return TYPE; }

  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v); }
  public boolean isEnabled() { return getBoolean(enabled); }
  public boolean getVisible() { return getBoolean(visible); }
  public void setVisible(boolean v) { setBoolean(visible, v); }
  public BLayout getLayout() { return (BLayout)get(layout); }
  public void setLayout(BLayout v) { set(layout, v); }

  /** The application holding the open shells. */
  public static BApplication getApplication() { return BApplication.INSTANCE; }

  public BWidget[] getChildWidgets()
  {
    List<BWidget> list = new ArrayList<>();
    for (Property p : getProperties())
    {
      BValue v = get(p);
      if (v instanceof BWidget && !(v instanceof BNullWidget)) list.add((BWidget)v);
    }
    return list.toArray(new BWidget[0]);
  }

  public BBinding[] getBindings()
  {
    List<BBinding> list = new ArrayList<>();
    for (Property p : getProperties())
      if (get(p) instanceof BBinding) list.add((BBinding)get(p));
    return list.toArray(new BBinding[0]);
  }

  public BWidget getParentWidget()
  {
    return (getParent() instanceof BWidget) ? (BWidget)getParent() : null;
  }

  public BWidgetShell getShell()
  {
    for (BWidget w = this; w != null; w = w.getParentWidget())
      if (w instanceof BWidgetShell) return (BWidgetShell)w;
    return BWidgetShell.owner(this);
  }

  public void relayout() {}
  /** The windowing system's support object of the widget: its shell's AWT side while the shell is open. */
  public Object widgetSupport(Object arg) { BWidgetShell s = getShell(); return s == null ? null : s.awt(); }
  public void repaint() {}
  public void paint(javax.baja.gx.Graphics g) {}
  public void animate() {}
  /** The mouse button goes down on the widget (a user's press starts here). */
  public void mousePressed(javax.baja.ui.event.BMouseEvent event) {}
  /** The mouse moves with the button down, after a press on the widget. */
  public void mouseDragged(javax.baja.ui.event.BMouseEvent event) {}
  /** The mouse button goes up, after a press on the widget. */
  public void mouseReleased(javax.baja.ui.event.BMouseEvent event) {}
  /** A key goes down while the widget has the focus. */
  public void keyPressed(javax.baja.ui.event.BKeyEvent event) {}
  public void doLayout(BWidget[] kids) {}
  public void computePreferredSize() {}
  public double getX() { return x; }
  public double getY() { return y; }
  public double getWidth() { return width; }
  public double getHeight() { return height; }
  public double getPreferredWidth() { return 0; }
  public double getPreferredHeight() { return 0; }
  public void setSize(double w, double h) { width = w; height = h; }
  public void setBounds(double x, double y, double w, double h) { this.x = x; this.y = y; setSize(w, h); }
  public void setToolTip(String tip) { this.toolTip = tip; }
  public String getToolTip() { return toolTip; }

////////////////////////////////////////////////////////////////
// Printing
////////////////////////////////////////////////////////////////

  /** What this widget shows, on its line of the tree (text, selection, rows). */
  public String describe() { return ""; }

  /** The widget tree below and including this widget, one widget a line, indented by depth. */
  public String dumpTree()
  {
    StringBuilder sb = new StringBuilder();
    dumpTree(sb, "");
    return sb.toString();
  }

  public void dumpTree(StringBuilder sb, String indent)
  {
    if (!getVisible()) return;
    String d = describe();
    sb.append(indent).append(getType().getTypeName());
    if (d != null && d.length() > 0) sb.append(' ').append(d);
    sb.append('\n');
    for (BWidget kid : getChildWidgets()) kid.dumpTree(sb, indent + "  ");
  }

  protected static String quote(String s) { return s == null ? "\"\"" : "\"" + s + "\""; }

  private String toolTip;
  private double x, y, width, height;
}
