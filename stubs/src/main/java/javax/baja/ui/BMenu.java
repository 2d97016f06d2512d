// Stand-in for the host framework's API: a menu of commands.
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
  public BMenu(String text) { this.text = text; }

  public void add(String name, Command command) { commands.add(command); }
  public void add(Command command) { commands.add(command); }
  public Command[] getCommands() { return commands.toArray(new Command[0]); }
  public void open(BWidget owner, double x, double y) {}

  private final List<Command> commands = new ArrayList<>();
  private String text;
}
