package com.honeywell.easybinding.tool.wizard.handler;

import com.honeywell.easybinding.logger.EasyBindingLogger;
import com.honeywell.easybinding.tool.wizard.EasyPaletteWizardMain;
import com.honeywell.easybinding.util.EbConstants;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.wizard.BWizardHeader;

/**
 * {@link BWizardHeaderHandler}- Handler class for the Wizard Header Information
 * panel, which shows the wizard icon, title and the description of the
 * current step.
 */
@NiagaraType
public class BWizardHeaderHandler extends BWizardHeader {

	/**
	 * The Niagara type registration; getType must return this value.
	 */
	public static final Type TYPE = Sys.loadType(BWizardHeaderHandler.class);
	/**
	 * A bare controller used only to read the title; its shell and model stay null.
	 */
	private EasyPaletteWizardMain wizardMain = new EasyPaletteWizardMain();

	@Override
	public Type getType() {
		return TYPE;
	}

	/**
	 * Instantiates a new b wizard header handler.
	 * 
	 * @param stepNumber
	 *            the current step number
	 */
	public BWizardHeaderHandler(int stepNumber) {
		// The step number selects the description text from the lexicon.
		setIcon(EbConstants.EB_HEADER_ICON);
		setTitle(wizardMain.getTitle());
		setStepDescription(stepNumber);
	}

	/**
	 * Method to update the step description panel within the wizard header
	 * 
	 * @param stepNumber
	 */
	private void setStepDescription(int stepNumber) {
		String description = getStepDescription(stepNumber);
		setDescription(description);
	}

	/**
	 * Method to get the step description
	 * 
	 * @param stepNumber
	 */
	private String getStepDescription(int stepNumber) {
		// Steps 1 to 5 match the screens in EasyPaletteWizardMain; any other number logs and
		// leaves the description empty.
		String description = "";
		switch (stepNumber) {
		case 1:
			description = EbConstants.lex
					.get("eb.easyPaletteWizard.screenOne.stepNumber");
			break;
		case 2:
			description = EbConstants.lex
					.get("eb.easyPaletteWizard.screenTwo.stepNumber");
			break;
		case 3:
			description = EbConstants.lex
					.get("eb.easyPaletteWizard.screenThree.stepNumber");
			break;
		case 4:
			description = EbConstants.lex
					.get("eb.easyPaletteWizard.screenFour.stepNumber");
			break;
		case 5:
			description = EbConstants.lex
					.get("eb.easyPaletteWizard.screenFive.stepNumber");
			break;
		default:
			EasyBindingLogger
					.info("BWizardHeaderHandler: stepDescription: Invalid step number");
		}
		return description;
	}
}
