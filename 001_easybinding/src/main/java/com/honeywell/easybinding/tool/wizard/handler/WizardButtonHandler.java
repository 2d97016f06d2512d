package com.honeywell.easybinding.tool.wizard.handler;

import com.honeywell.easybinding.logger.EasyBindingLogger;
import com.honeywell.easybinding.tool.wizard.EasyPaletteWizardMain;
import com.honeywell.easybinding.tool.wizard.dom.EasyPaletteWizardDataModel;
import com.honeywell.easybinding.util.Utils;

/**
 * WizardButtonHandler-A handler class for controlling wizard buttons
 */
public class WizardButtonHandler {

	private EasyPaletteWizardMain wizardMain;
	private EasyPaletteWizardDataModel dataModel;

	public WizardButtonHandler(EasyPaletteWizardMain wizardMain,
	                           EasyPaletteWizardDataModel wizardModel) {
		this.wizardMain = wizardMain;
		this.dataModel = wizardModel;
	}

	/**
	 * Enables next button
	 * 
	 * @param enabled
	 */
	private void setNextButtonEnabled(boolean enabled) {
		wizardMain.getWizard().setNextEnabled(enabled);
	}

	/**
	 * Enables back button
	 * 
	 * @param enable
	 */
	private void setBackButtonEnabled(boolean enable) {
		wizardMain.getWizard().setBackEnabled(enable);
	}

	/**
	 * Enables finish button
	 * 
	 * @param enabled
	 */
	private void setFinishButtonEnabled(boolean enabled) {
		wizardMain.getWizard().setFinishEnabled(enabled);
	}

	/**
	 * Enables Cancel button.
	 * 
	 * @param enable
	 */
	private void setCancelButtonEnabled(boolean enable) {
		wizardMain.getWizard().setCancelEnabled(enable);
	}

	/**
	 * Initialize the wizard buttons.This method centralizes the wizard button
	 * handling within itself.
	 */
	public void refreshButtons() {
		// Defaults for every step are Back on and Next off; each case below only turns on what its
		// data allows.
		setBackButtonEnabled(true);
		setNextButtonEnabled(false);
		switch (wizardMain
				.getCurrentStep()) {
		case 1:
			// The first step has nothing to go back to.
			setBackButtonEnabled(false);
			setNextButtonEnabled(true);
			break;
		case 2:
			// Next stays off until the chosen widget path exists on disk.
			if (Utils.isFileExists(dataModel.getWidgetDirectoryPath())) {
				setNextButtonEnabled(true);
			}
			break;
		case 3:
			// A null or blank module name keeps Next off.
			if (dataModel.getModuleName() != null
					&& dataModel.getModuleName().trim().length() > 0) {
				setNextButtonEnabled(true);
			}
			break;
		case 4:
			// Next stays off until the widgets have been read successfully.
			if (dataModel.isWidgetReadSuccess()) {
				setNextButtonEnabled(true);
			}
			break;
		case 5:
			updateFinishAndCancelButtons();
			// Back is off once the jar has been generated.
			setBackButtonEnabled(false);
			break;
		default:
			EasyBindingLogger.info("Invalid Step number");
		}
	}

	/**
	 * Method to update finish and cancel buttons
	 * 
	 */
	private void updateFinishAndCancelButtons() {
		// A successful build allows only Finish, and a failed one allows only Cancel.
		if (dataModel.isJarCreationSuccess()) {
			setFinishButtonEnabled(true);
			setCancelButtonEnabled(false);
		} else {
			setFinishButtonEnabled(false);
			setCancelButtonEnabled(true);
		}
	}
}
