// Stand-in for the host framework's API: a pressable widget; pressing runs its command and fires
// actionPerformed.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.event.BWidgetEvent;

public class BAbstractButton extends BWidget
{
  public static final Property text = newProperty(0, "");
  public static final Property image = newProperty(0, BImage.NULL);
  public static final Property buttonStyle = newProperty(0, BButtonStyle.normal);
  public static final Topic actionPerformed = newTopic(0);

  public static final Type TYPE = Sys.loadType(BAbstractButton.class);
  public Type getType() { return TYPE; }

  public BAbstractButton() {}
  public BAbstractButton(String text) { setText(text); }
  public BAbstractButton(Command command)
  {
    this.command = command;
    if (command != null)
    {
      setText(command.getLabel());
      if (command.getIcon() != null) setImage(command.getIcon());
    }
  }

  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v == null ? "" : v); }
  public BImage getImage() { return (BImage)get(image); }
  public void setImage(BImage v) { set(image, v == null ? BImage.NULL : v); }
  public void setButtonStyle(BButtonStyle v) { set(buttonStyle, v); }
  /**
   * The font is dropped in this stub, unlike the platform's button, which keeps its font and draws
   * its text with it.
   */
  public void setFont(javax.baja.gx.BFont font) {}
  public Command getCommand() { return command; }
  public void setCommand(Command c) { this.command = c; }
  /**
   * The showImage flag is ignored, and a false showText leaves the old text in place, whereas on
   * the platform these flags decide whether the button shows the command's label and icon.
   */
  public void setCommand(Command c, boolean showText, boolean showImage) { setCommand(c); if (showText && c != null) setText(c.getLabel()); }
  public void setBackground(javax.baja.gx.BBrush brush) {}
  public void setHalign(javax.baja.ui.enums.BHalign halign) {}
  /** Runs the button's command, as a press does. */
  public void doInvokeAction() { if (command != null) command.invoke(); }

  /** The user presses the button: the mouse goes down on it, its command runs, then actionPerformed fires. */
  public void press()
  {
    if (!isEnabled()) { UiConsole.println("(\"" + getText() + "\" is disabled)"); return; }
    mousePressed(new BMouseEvent(BMouseEvent.MOUSE_PRESSED, this, 0, 0, 1));
    pressed();
    if (command != null) command.invoke();
    fire(actionPerformed, new BWidgetEvent(0, this), null);
  }

  protected void pressed() {}

  public String describe() { return "[" + getText() + "]" + (isEnabled() ? "" : " (disabled)"); }

  private Command command;
}
