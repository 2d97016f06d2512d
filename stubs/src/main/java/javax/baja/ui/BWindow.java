// Stand-in for the host framework's API: a window owned by another widget.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWindowEvent;

public class BWindow extends BWidgetShell
{
  public static final Type TYPE = Sys.loadType(BWindow.class);
  public Type getType() { return TYPE; }

  public BWindow() {}
  public BWindow(BWidget owner) { this.owner = owner; }
  public BWindow(BWidget owner, BWidget content) { this.owner = owner; setContent(content); }

  public BWidget getOwner() { return owner; }
  public String getTitle() { return title; }
  public void setTitle(String title) { this.title = title; }

  public void open()
  {
    super.open();
    showing = true;
    UiConsole.println("window " + quote(title) + "\n" + dumpTree());
  }

  public void close()
  {
    showing = false;
    super.close();
  }

  /** The user closes the window from its frame (not called for close() from code). */
  public void windowClosing(BWindowEvent event) {}
  public void setScreenSizeToPreferredSize() {}
  public void setScreenBounds(double x, double y, double w, double h) {}
  public void setBoundsCenteredOnOwner() {}
  public boolean isShowing() { return showing; }

  protected BWidget owner;
  protected String title = "";
  private boolean showing;
}
