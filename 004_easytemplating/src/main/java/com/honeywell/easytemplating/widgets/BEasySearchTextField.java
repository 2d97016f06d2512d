/*
 * Single-line editable search field that paints a magnifying-glass icon and, while it is empty, a
 * hint string behind the text. Both constructors store the hint and insets and install the inner
 * renderer, which reads them on each background paint.
 */
package com.honeywell.easytemplating.widgets;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.Graphics;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.text.TextRenderer;

@NiagaraType
public class BEasySearchTextField
        extends BTextField
{

  private static final BFont textFont = BFont.make(Theme.textEditor().getFixedWidthFont(), 14);
  private static final BInsets hintPadding = BInsets.make(5, 5, 5, 25);
  private static final BImage searchIcon = BImage.make(BIcon.std("magnifyingGlass.png"));
  private static final BBrush hintBrush = BBrush.make("#B7B7B7");
  private String hint;
  private BInsets insets;

  public BEasySearchTextField(String val) {
    hint = val;
    insets = hintPadding;

    setRenderer(new HintRenderer());
    setEditable(true);
  }

  public BEasySearchTextField(String val, BInsets padding) {
    hint = val;
    insets = padding;

    setRenderer(new HintRenderer());
    setEditable(true);
  }

  /**
   * Only single line as search field
   */
  @Override
  public boolean isSingleLine() {
    return true;
  }

  @Override
  protected BInsets getInsets()
  {
    return insets;
  }

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@formatter:off*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEasySearchTextField.class);


  /**
   * HintRenderer
   * <p>
   * Add hint on widget if no content in it, also add magnifying glass indicating it is search bar
   */
  private class HintRenderer extends TextRenderer
  {

    public HintRenderer() {
      super(textFont);
    }

    @Override
    public void paintBackground(Graphics g) {
      super.paintBackground(g);

      double _x = 5;
      // Centres the icon in the field height; for example, a font height of 16, insets of 5 and 5
      // and a 16-pixel icon give y = (16 + 10 - 16) / 2 = 5.
      double _y = (textFont.getHeight() + insets.top + insets.bottom - searchIcon.getHeight())/2;
      g.drawImage(searchIcon, _x,_y);

      // Any character, even a space, hides the hint.
      if (getModel().getText().equals("")) {
        // The icon sits at a fixed x of 5, so padding with a small left inset lets the hint
        // overlap it.
        double x = insets.left;
        // The baseline is a fixed 13 below the top inset, not taken from font metrics.
        double y = insets.top + 13;

        g.setBrush(hintBrush);
        g.drawString(hint, x, y);
      }

    }

  }


}
