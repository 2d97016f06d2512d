// Stand-in for the host framework's API: toggle commands of which one is selected at a time.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

public class ToggleCommandGroup<T extends ToggleCommand>
{
  public ToggleCommandGroup() {}
  @SuppressWarnings("unchecked")
  public ToggleCommandGroup(ToggleCommand[] commands) { for (ToggleCommand c : commands) add((T)c); }

  public void add(T c) { commands.add(c); c.group = this; }
  public ToggleCommand[] getCommands() { return commands.toArray(new ToggleCommand[0]); }
  public ToggleCommand getSelected()
  {
    for (ToggleCommand c : commands) if (c.isSelected()) return c;
    return null;
  }

  protected void selected(T c)
  {
    for (ToggleCommand o : commands) if (o != c && o.isSelected()) o.setSelected(false);
  }

  private final List<ToggleCommand> commands = new ArrayList<>();
}
