// Stand-in for the host framework's API: a user command (button, menu item) with its label.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.Context;

public class Command
{
  public Command(BWidget owner, String label) { this(owner, label, null, null, null); }
  /**
   * This stub drops the accelerator, while the framework's command keeps it as its keyboard
   * shortcut.
   */
  public Command(BWidget owner, String label, BImage icon, Object accelerator, String description)
  {
    this.owner = owner;
    this.label = label;
    this.icon = icon;
    this.description = description;
  }

  public BWidget getOwner() { return owner; }
  public String getLabel() { return label; }
  public void setLabel(String label) { this.label = label; }
  public BImage getIcon() { return icon; }
  public void setIcon(BImage icon) { this.icon = icon; }
  public String getDescription() { return description; }
  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public CommandArtifact invoke()
  {
    if (!enabled) return null;
    try { return doInvoke(); }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new RuntimeException(e); }
  }

  public CommandArtifact invoke(Context cx) { return invoke(); }

  public CommandArtifact doInvoke() throws Exception { return null; }

  private final BWidget owner;
  private String label;
  private BImage icon;
  private String description;
  private boolean enabled = true;
}
