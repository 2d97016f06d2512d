/*
 * Single-line editable search field whose renderer paints a white background, a magnifying-glass
 * icon near the left edge, and a grey localized hint while the field holds no text. The fixed
 * insets, font and icon are shared statics that both the field layout and the renderer's painting
 * read, so changing one shifts where text, icon and hint land together.
 */
package com.honeywell.easytemplating.wizard.widgets;

import com.honeywell.easytemplating.wizard.EtWizardConstants;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.Graphics;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.text.TextRenderer;
import javax.baja.util.Lexicon;

/**
 * Represents the easy templator wizard search text field.
 *
 */
@NiagaraType 
public class BEtWizardSearchTextField extends BTextField {
    
    private static final Lexicon lexicon = Lexicon.make(BEtWizardSearchTextField.class);
    private static final BFont font = EtWizardConstants.FONT_TEXT_FIELD;
    /**
     * The 25-unit left inset keeps typed text clear of the icon drawn at x=5, and the hint starts
     * at this same left inset.
     */
    private static final BInsets insets = BInsets.make(4, 4, 4, 25);
    private static final BImage magnifyingGlassImage = EtWizardConstants.IMAGE_MAGNIFYING_GLASS;
    private static final BBrush lightGreyBrush = EtWizardConstants.COLOR_LIGHT_GREY;
    
    public BEtWizardSearchTextField() {
        super();
        setRenderer(new SearchTextRenderer());
        // Editing is switched on explicitly so the user can type a search term.
        setEditable(true);
    }
    
    public static final Type TYPE = Sys.loadType(BEtWizardSearchTextField.class);
    @Override
    public Type getType() { return TYPE; }
    
    public boolean isSingleLine() { return true; }

    protected BInsets getInsets() {
        return insets;
    }
    
    /**
     * Renderer that draws a magnifying glass and a search hint
     *
     */
    private class SearchTextRenderer extends TextRenderer {
        
        public SearchTextRenderer() {
            super(font);
        }
        
        public BBrush getBackground() {
            return EtWizardConstants.COLOR_WHITE;
        }
        
        
        @Override
        public void paintBackground(Graphics g) {
            // The normal background is painted first so the icon and hint are drawn on top of it.
            super.paintBackground(g);

            double x = 5.0D;
            double heightDiff = insets.top + insets.bottom + font.getHeight();
            // Centres the icon vertically in a box of both vertical insets plus the font height;
            // e.g. a font height of 16 and an icon height of 16 give y = (4 + 4 + 16 - 16) / 2 =
            // 4.
            double y = (heightDiff - magnifyingGlassImage.getHeight()) / 2.0D;
            
            g.drawImage(magnifyingGlassImage, x, y);
            
            // The hint shows only when the text is exactly empty, so a single typed space hides
            // it.
            if ("".equals(getModel().getText())) {
                double textX = insets.left;
                // The hint baseline sits a fixed 13 units below the top inset, independent of the
                // font height used for the icon.
                double textY = insets.top + 13.0D;

                g.setBrush(lightGreyBrush);
                g.drawString(lexicon.get("EasyTemplate.Wizard.Search"), textX, textY);
            }
        }
    }

}
