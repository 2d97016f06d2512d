// Stand-in for the host framework's API: a radio button, selected within its toggle group.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRadioButton extends BCheckBox
{
  public static final Type TYPE = Sys.loadType(BRadioButton.class);
  public Type getType() { return TYPE; }

  public BRadioButton() {}
  public BRadioButton(String text) { super(text); }
  public BRadioButton(String text, boolean sel) { super(text, sel); }
  public BRadioButton(ToggleCommand command, boolean showText, boolean showImage) { super(command); }

  public String describe() { return (isSelected() ? "(o) " : "( ) ") + quote(getText()); }
}
