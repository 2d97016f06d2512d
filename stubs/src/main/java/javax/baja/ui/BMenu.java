// Stand-in for the host framework's API: a popup menu of commands. Opening it prints the commands'
// labels and reads the chosen one from the next input line (UiConsole); any other line closes it.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMenu extends BWidget
{
  public static final Type TYPE = Sys.loadType(BMenu.class);
  public Type getType() { return TYPE; }

  public BMenu() {}

  public void add(String name, Command command) { commands.add(command); }

  public void open(BWidget owner, double x, double y)
  {
    StringBuilder sb = new StringBuilder("menu");
    for (Command c : commands) sb.append(sb.length() == 4 ? ": " : ", ").append(c.getLabel());
    UiConsole.println(sb.toString());
    String line = UiConsole.readLine();
    for (Command c : commands)
      if (c.getLabel().equals(line)) { c.invoke(); return; }
  }

  private final List<Command> commands = new ArrayList<>();
}
