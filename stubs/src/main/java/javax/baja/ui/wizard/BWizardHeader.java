// Stand-in for the host framework's API: the header of a wizard step: icon, title and description.
package javax.baja.ui.wizard;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWizardHeader extends BWidget
{
  public static final Type TYPE = Sys.loadType(BWizardHeader.class);
  public Type getType() { return TYPE; }

  public BWizardHeader() {}
  /**
   * This stub ignores the icon, unlike the framework header, which shows it.
   */
  public BWizardHeader(BImage icon, String title, String description) { this.title = title; this.description = description; }

  public void setIcon(BImage icon) {}
  public String getTitle() { return title; }
  public void setTitle(String title) { this.title = title; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }

  public String describe() { return quote(title) + " - " + quote(description); }

  private String title = "";
  private String description = "";
}
