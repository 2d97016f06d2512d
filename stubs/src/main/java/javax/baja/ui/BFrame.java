// Stand-in for the host framework's API: a top level frame.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFrame extends BWidgetShell
{
  public static final Type TYPE = Sys.loadType(BFrame.class);
  public Type getType() { return TYPE; }

  public BFrame() {}
  public BFrame(BWidget content) { setContent(content); }

  public String getTitle() { return title; }
  public void setTitle(String title) { this.title = title; }

  private String title = "";
}
