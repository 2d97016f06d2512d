package com.honeywell.easytemplating.wizard;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BEdgePane;

@NiagaraType
public abstract class BEtWizardStep extends BEdgePane {
  public static final Type TYPE = Sys.loadType(BEtWizardStep.class);
  
  private EtWizardModel wizardModel;
  
  public BEtWizardStep(int step, EtWizardModel wizardModel) {
    super();
    
    // makeContentUI runs inside this constructor, before subclass field initializers and
    // constructor bodies. A subclass field given an initializer would overwrite what makeContentUI
    // assigned to it.
    this.wizardModel = wizardModel;
    
    // The header gets the same step number, which selects its description text.
    setTop(new BEtWizardHeader(step, wizardModel));
    setCenter(makeContentUI());
  }
  
  public Type getType() {
    return TYPE;
  }
  
  /**
   * Creates UI goes into the Center of the Wizard
   */
  protected abstract BWidget makeContentUI();
  
  /** 
   * Returns the wizard model
   */
  public EtWizardModel getWizardModel() {
    return wizardModel;
  }
  
  /**
   * Refreshes all wizard buttons
   */
  public void refreshWizardButtonStatus() {
    // Calls the four refresh hooks in this order. Each does nothing unless a subclass overrides
    // it.
    refreshBackButtonStatus();
    refreshNextButtonStatus();
    refreshFinishButtonStatus();
    refreshCancelButtonStatus();
  }
  
  /**
   * Refresh the back button after the changing of each step
   * Default: noop
   */
  public void refreshBackButtonStatus() {
  }
  
  /**
   * Refresh the next button after the changing of each step
   * Default: noop
   */
  public void refreshNextButtonStatus() {
  }
  
  /**
   * Refresh the finish button after the changing of each step
   * Default: noop
   */
  public void refreshFinishButtonStatus() {
  }
  
  /**
   * Refresh the cancel button after the changing of each step
   * Default: noop
   */
  public void refreshCancelButtonStatus() {
  }
  
  /**
   * Resets the data of this step
   * Default: noop
   */
  protected void clearData() {
  }
}
