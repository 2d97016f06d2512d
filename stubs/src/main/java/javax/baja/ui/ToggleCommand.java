// Stand-in for the host framework's API: a command with a selected state.
package javax.baja.ui;

public class ToggleCommand extends Command
{
  public ToggleCommand(BWidget owner, String label) { super(owner, label); }
  public ToggleCommand(BWidget owner, String label, boolean selected) { super(owner, label); this.selected = selected; }

  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected)
  {
    this.selected = selected;
    if (selected && group != null) select(group, this);
  }

  /** The user clicks it: its state flips (in a group: it is selected), then doInvoke runs. */
  public CommandArtifact invoke()
  {
    if (isEnabled()) setSelected(group != null || !selected);
    return super.invoke();
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  private static void select(ToggleCommandGroup g, ToggleCommand c) { g.selected(c); }

  @SuppressWarnings("rawtypes") ToggleCommandGroup group;
  private boolean selected;
}
