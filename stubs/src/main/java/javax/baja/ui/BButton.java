// Stand-in for the host framework's API: a push button.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BButton extends BAbstractButton
{
  public static final Type TYPE = Sys.loadType(BButton.class);
  public Type getType() { return TYPE; }

  public BButton() {}
  public BButton(String text) { super(text); }
  public BButton(Command command) { super(command); }
  /**
   * Ignores showText and showImage; the framework uses them to hide text or image.
   */
  public BButton(Command command, boolean showText, boolean showImage) { super(command); }
  public BButton(BImage image, String text) { super(text); setImage(image); }
}
