/*
 * Single-line wizard text field drawn in the wizard text-field font on a white background with 4
 * units of padding on every side, holding a reference to the wizard step that owns it so handlers
 * can reach that step through the field.
 */
package com.honeywell.easytemplating.wizard.widgets;

import com.honeywell.easytemplating.wizard.BEtWizardStep;
import com.honeywell.easytemplating.wizard.EtWizardConstants;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.text.TextRenderer;

/**
 * Represents the easy templator wizard text field.
 *
 */
@NiagaraType
public class BEtWizardTextField extends BTextField {
    
    private BEtWizardStep stepWidget;
    public BEtWizardTextField(BEtWizardStep stepWidget) {
        super();
        this.stepWidget = stepWidget;
        setRenderer(new TextFieldRenderer());
    }
    
    public static final Type TYPE = Sys.loadType(BEtWizardTextField.class);
    @Override
    public Type getType() { return TYPE; }
    
    /**
     * Get the widget on which this text field is a sub-widget of
     * 
     * @return the Step Widget
     */
    public BEtWizardStep getStepWidget() {
      // May be null, since the unique-name dialog builds this field without a step.
      return stepWidget;
    }
    
    public boolean isSingleLine() { return true; }
    
    protected BInsets getInsets() {
        // A new equal 4-unit inset is made on each call rather than kept in a shared constant.
        return BInsets.make(4.0D);
    }
    
    
    /**
     * Renderer with a white background
     *
     */
    private final class TextFieldRenderer extends TextRenderer {
        private TextFieldRenderer() {
            super(EtWizardConstants.FONT_TEXT_FIELD);
        }
        
        /**
         * Overrides the renderer's background so the field stays white whatever the default
         * renderer would use.
         */
        public  BBrush getBackground() { return  EtWizardConstants.COLOR_WHITE; }
    }
}
