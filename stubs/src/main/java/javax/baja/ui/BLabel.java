// Stand-in for the host framework's API: a label showing text and/or an image.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BLabel extends BWidget
{
  public static final Property text = newProperty(0, "");
  public static final Property image = newProperty(0, BImage.NULL);
  public static final Property font = newProperty(0, BFont.DEFAULT);
  public static final Property foreground = newProperty(0, BBrush.DEFAULT);
  public static final Property halign = newProperty(0, BHalign.center);
  public static final Property valign = newProperty(0, BValign.center);

  public static final Type TYPE = Sys.loadType(BLabel.class);
  public Type getType() { return TYPE; }

  public BLabel() {}
  public BLabel(String text) { setText(text); }
  public BLabel(BImage image) { setImage(image); }
  public BLabel(BImage image, String text) { setImage(image); setText(text); }
  public BLabel(String text, BFont font) { setText(text); setFont(font); }
  public BLabel(String text, BFont font, BHalign halign) { setText(text); setFont(font); setHalign(halign); }
  public BLabel(String text, BHalign halign) { setText(text); setHalign(halign); }

  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v == null ? "" : v); }
  public BImage getImage() { return (BImage)get(image); }
  public void setImage(BImage v) { set(image, v == null ? BImage.NULL : v); }
  public BFont getFont() { return (BFont)get(font); }
  public void setFont(BFont v) { set(font, v == null ? BFont.DEFAULT : v); }
  public BBrush getForeground() { return (BBrush)get(foreground); }
  public void setForeground(BBrush v) { set(foreground, v == null ? BBrush.DEFAULT : v); }
  public BHalign getHalign() { return (BHalign)get(halign); }
  public void setHalign(BHalign v) { set(halign, v); }
  public BValign getValign() { return (BValign)get(valign); }
  public void setValign(BValign v) { set(valign, v); }
  /**
   * Word wrap, padding and background are all dropped in this stub, whereas the platform's label
   * wraps its text at the given width and draws with the given padding and background.
   */
  public void setWordWrapEnabled(boolean enabled, double width) {}
  public void setPadding(javax.baja.gx.BInsets padding) {}
  public void setBackground(BBrush brush) {}

  protected void paintIcon(javax.baja.gx.Graphics g, BImage image, double x, double y) { g.drawImage(image, x, y); }
  public String describe() { return quote(getText()); }
}
