/*
 * Contract for one wizard step: it builds the step's widget and exposes the integer mode passed to
 * the wizard's update.
 */
package com.honeywell.easybinding.tool.wizard;

import javax.baja.ui.BWidget;

public interface EasyPaletteWizardScreen {
 
    public BWidget makeWizardScreen();
    
    public void setMode(int newMode);
    
    public int getMode();
}
