package com.honeywell.easytemplating.widgets;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.Graphics;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.text.TextRenderer;

/**
 * Publicly accessible TextField instance.
 */
@NiagaraType
@NiagaraProperties
({
        // The generated slots below mirror these declarations. Change them here and regenerate.
        @NiagaraProperty( name = "warningImage", type = "BImage", defaultValue = "BImage.NULL", flags = 4),
        @NiagaraProperty( name = "showWarningImage", type = "boolean", defaultValue = "false", flags = 4)
})
public class BEasyTextField extends BTextField {

    private static final BFont textFont = BFont.make(Theme.textEditor().getFixedWidthFont(), 14);
    // These top and bottom values also feed the vertical centring of the warning image. Changing
    // them moves the image.
    private static final BInsets padding = BInsets.make(3, 3, 3, 5);
    // The background is white whatever the theme supplies.
    private static final BBrush backgroundBrush = BColor.white.toBrush();

    public BEasyTextField() {
        // Without this renderer, the field gets none of the custom font, background, caret or
        // warning behaviour.
        setRenderer(new WarningRenderer());
    }

    @Override
    public boolean isSingleLine() {
        return true;
    }

    @Override
    protected BInsets getInsets() {
        return padding;
    }

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  /*@formatter:off*/
    //region /Property "warningImage"

    /**
     * Slot for the {@code warningImage} property.
     * @see #getWarningImage
     * @see #setWarningImage
     */
    public static final Property warningImage = newProperty(4, BImage.NULL, null);

    /**
     * Get the {@code warningImage} property.
     * @see #warningImage
     */
    public BImage getWarningImage() { return (BImage)get(warningImage); }

    /**
     * Set the {@code warningImage} property.
     * @see #getWarningImage
     */
    public void setWarningImage(BImage v) { set(warningImage, v, null); }

    //endregion Property "warningImage"

    //region /Property "showWarningImage"

    /**
     * Slot for the {@code showWarningImage} property.
     * @see #getShowWarningImage
     * @see #setShowWarningImage
     */
    public static final Property showWarningImage = newProperty(4, false, null);

    /**
     * Get the {@code showWarningImage} property.
     * @see #showWarningImage
     */
    public boolean getShowWarningImage() { return getBoolean(showWarningImage); }

    /**
     * Set the {@code showWarningImage} property.
     * @see #getShowWarningImage
     */
    public void setShowWarningImage(boolean v) { setBoolean(showWarningImage, v, null); }

    //endregion Property "showWarningImage"

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BEasyTextField.class);

    /**
     * WarningRenderer
     * <p>
     * Paints a white background and no caret, and draws the warning image
     * at the right edge when it is enabled.
    */
    private class WarningRenderer extends TextRenderer {

        public WarningRenderer() {
            super(textFont);
        }

        @Override
        public BBrush getBackground() {
            return backgroundBrush;
        }

        /**
         * Left empty, so no caret is painted even when the field is editable.
         */
        @Override
        public void paintCaret(Graphics g, LineInfo line, int pos) {

        }

        @Override
        public void paintBackground(Graphics g) {

            super.paintBackground(g);

            // Both conditions are required: the flag must be on and an image must be set.
            if (!getShowWarningImage() || getWarningImage() == BImage.NULL) {
                return;
            }

            double spacing = 5;
            // For a 16-pixel-wide image this is 21: image width plus 5 pixels of gap from the
            // right edge.
            double imageSpace = getWarningImage().getWidth() + spacing;
            // With a 200-pixel editor and that image, x ends at 179. If the editor is 21 pixels or
            // narrower, x stays at the editor width, and the image starts at the right edge.
            double x = this.getEditor().getWidth();
            // This is (font height + 6 - image height) / 2, which centres the image within the
            // font height and padding.
            double y = (textFont.getHeight() + padding.top + padding.bottom - getWarningImage().getHeight()) / 2;

            // keep the image inside the editor when there is room for it
            if (x > imageSpace) {
                x -= imageSpace;
            }

            g.drawImage(getWarningImage(), x, y);
        }
    }
}
