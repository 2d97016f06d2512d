// Stand-in for the host framework's API: a check box; pressing toggles it.
package javax.baja.ui;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCheckBox extends BAbstractButton
{
  public static final Property selected = newProperty(0, false);

  public static final Type TYPE = Sys.loadType(BCheckBox.class);
  public Type getType() { return TYPE; }

  public BCheckBox() {}
  public BCheckBox(String text) { super(text); }
  public BCheckBox(String text, boolean sel) { super(text); setSelected(sel); }
  public BCheckBox(Command command) { super(command); }
  public BCheckBox(ToggleCommand command) { super(command); }
  /**
   * Both flags are ignored here, so the label always comes from the command, whereas the platform
   * uses them to choose whether text and image are shown.
   */
  public BCheckBox(ToggleCommand command, boolean showText, boolean showImage) { this(command); }

  /** With a toggle command, the box shows the command's state. */
  public boolean isSelected() { return getCommand() instanceof ToggleCommand ? ((ToggleCommand)getCommand()).isSelected() : getBoolean(selected); }
  public boolean getSelected() { return isSelected(); }
  public void setSelected(boolean v)
  {
    if (getCommand() instanceof ToggleCommand) ((ToggleCommand)getCommand()).setSelected(v);
    setBoolean(selected, v);
  }

  protected void pressed()
  {
    if (getCommand() instanceof ToggleCommand) return;
    setSelected(!isSelected());
  }

  public void press()
  {
    super.press();
    setBoolean(selected, isSelected());
  }

  public String describe() { return (isSelected() ? "[x] " : "[ ] ") + quote(getText()) + (isEnabled() ? "" : " (disabled)"); }
}
