/*
 * Wizard label that shows the given text left-aligned in the wizard's shared label font,
 * registered as a Niagara type.
 */
package com.honeywell.easytemplating.wizard.widgets;

import com.honeywell.easytemplating.wizard.EtWizardConstants;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.enums.BHalign;

/**
 * Represents an easy templator wizard label.
 *
 */
@NiagaraType
public class BEtWizardLabel extends BLabel {

    public BEtWizardLabel(String label) {
        // Font and alignment are fixed here, so only the text differs between wizard labels.
        super(label, EtWizardConstants.FONT_LABEL, BHalign.left);
    }
    
    public static final Type TYPE = Sys.loadType(BEtWizardLabel.class);
    @Override
    public Type getType() { return TYPE; }

}
