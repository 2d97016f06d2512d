/*
 * Drives the five-step palette wizard, holding the current step number and rebuilding the matching
 * screen whenever it changes. Next, back, cancel and finish bracket their work with the shell's
 * busy state. Next from step 4 builds the jar so the last screen can show its results. Back,
 * cancel and finish call DataCleaner to remove temporary files. Finish also copies the jar into
 * the Niagara modules folder. One data model instance is shared with the button handler, the
 * cleaner and the screens, so values entered on one step are read by later steps.
 */
package com.honeywell.easybinding.tool.wizard;

import com.honeywell.easybinding.logger.EasyBindingLogger;
import com.honeywell.easybinding.tool.wizard.dom.EasyPaletteWizardDataModel;
import com.honeywell.easybinding.tool.wizard.handler.BWizardHeaderHandler;
import com.honeywell.easybinding.tool.wizard.handler.WizardButtonHandler;
import com.honeywell.easybinding.tool.wizard.helper.DataCleaner;
import com.honeywell.easybinding.tool.wizard.helper.EasyPaletteJarGenerator;
import com.honeywell.easybinding.tool.wizard.helper.RestartNiagaraEnvironment;
import com.honeywell.easybinding.tool.wizard.screens.BEasyPaletteWizardPaletteCreator;
import com.honeywell.easybinding.tool.wizard.screens.EasyPaletteWidgetsInformation;
import com.honeywell.easybinding.tool.wizard.screens.EasyPaletteWizardIntroductionScreen;
import com.honeywell.easybinding.tool.wizard.screens.EasyPaletteWizardWidgetFileSelector;
import com.honeywell.easybinding.tool.wizard.screens.EasyPaletteWizardWidgetsGrid;
import com.honeywell.easybinding.util.EbConstants;
import com.honeywell.easybinding.util.Utils;

import java.util.HashSet;
import java.util.Set;

import javax.baja.gx.Size;
import javax.baja.nre.platform.RuntimeProfile;
import javax.baja.ui.wizard.BWizard;
import javax.baja.ui.wizard.WizardModel;
import javax.baja.workbench.BWbShell;

/**
 * This class acts as a main controller for the easy palette wizard.
 */
public class EasyPaletteWizardMain extends WizardModel {

	/**
	 * Shell used for busy state, the file selector screen, opening new wizards and restarting
	 * Workbench.
	 */
	private BWbShell wbShell;
	private Set<RuntimeProfile> profiles = new HashSet<RuntimeProfile>();
	/**
	 * One-based step from 1 to 5; refreshButtons reads it to decide which buttons are enabled.
	 */
	private int currentStep;

	private EasyPaletteWizardDataModel dataModel = null;
	private WizardButtonHandler buttonHandler = null;
	/**
	 * Last screen built; it is kept when showScreen receives an unknown step.
	 */
	private EasyPaletteWizardScreen screen = null;
	private DataCleaner dataCleaner = null;

	/**
	 * Wires the button handler and cleaner to the same data model instance, so all of them see the
	 * same values.
	 */
	public EasyPaletteWizardMain(BWbShell shell) {
		wbShell = shell;
		profiles.clear();
		profiles.add(RuntimeProfile.rt);
		currentStep = 1;
		dataModel = new EasyPaletteWizardDataModel();
		buttonHandler = new WizardButtonHandler(this, dataModel);
		dataCleaner = new DataCleaner(dataModel);
	}

	/**
	 * Leaves every field null, so this instance only suits calls such as getTitle that touch no
	 * fields.
	 */
	public EasyPaletteWizardMain() {
	}

	public int getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}

	public void init() {
		// First Screen of the Wizard
		showScreen(1);

	}

	public void next() {
		wbShell.enterBusy();
		// Leaving step 4 generates the jar before step 5 is shown, so the result map the
		// information screen reads is already filled.
		if (currentStep == 4) {
			generateJar();
		}
		currentStep++;
		showScreen(currentStep);
		wbShell.exitBusy();
	}

	public void back() {
		wbShell.enterBusy();
		if (currentStep == 2) {
			currentStep--;
			showScreen(currentStep);
		} else if (currentStep == 5) {
			// From step 5 the counter drops to 4, but no screen is rebuilt and nothing is cleaned
			// up.
			currentStep--;
		} else {
			// From step 3 or 4, extracted temporary files are deleted before the previous screen
			// is shown.
			currentStep--;
			dataCleaner.cleanUpFiles();
			showScreen(currentStep);
		}
		wbShell.exitBusy();
	}

	/**
	 * Cleans up temporary files and cancels the wizard.
	 */
	@Override
	public boolean cancel() {
		wbShell.enterBusy();
		dataCleaner.cleanUpFiles();
		wbShell.exitBusy();
		return super.cancel();
	}

	/**
	 * Method to carry out cleanup etc tasks
	 */
	public boolean finish() {
		wbShell.enterBusy();
		// The jar is copied before cleanup and restart, because the restart closes the current
		// Workbench window.
		dataCleaner.copyJarToNiagaraModule();
		dataCleaner.cleanUpFiles();
		restartWorkbenchIfRequested();
		wbShell.exitBusy();
		return true;
	}

	/**
	 * Define the size of the step boxes.
	 */
	public Size getPreferredSizeOfSteps() {
		return new Size(EbConstants.SIZE_WIDTH, EbConstants.SIZE_LEN);
	}

	/**
	 * Define the title of this wizard form. It's used by the header handler.
	 */
	public String getTitle() {
		return EbConstants.lex.get("eb.easyBatchWizard.easyPaletteBuilder");
	}

	/**
	 * Opens a new wizard on the shell
	 */
	public void open() {
		// Each opening gets a fresh controller, so it starts at step 1 with an empty data model.
		EasyPaletteWizardMain easyPaletteWizardMain = new EasyPaletteWizardMain(
				wbShell);
		BWizard.open(wbShell, easyPaletteWizardMain);
	}

	/**
	 * show the current screen
	 * 
	 * @param screenMode
	 */
	private void showScreen(int screenMode) {

		BWizardHeaderHandler wizardhandler = new BWizardHeaderHandler(
				screenMode);
		switch (screenMode) {
		case 1:
			screen = new EasyPaletteWizardIntroductionScreen(wizardhandler);
			break;
		case 2:
			screen = new EasyPaletteWizardWidgetFileSelector(wbShell,
					wizardhandler, dataModel, buttonHandler);
			break;
		case 3:
			screen = new BEasyPaletteWizardPaletteCreator(wizardhandler,
					dataModel, buttonHandler);
			break;
		case 4:
			screen = new EasyPaletteWizardWidgetsGrid(wizardhandler, dataModel,
					buttonHandler);
			break;
		case 5:
			screen = new EasyPaletteWidgetsInformation(wizardhandler,
					dataModel, EasyPaletteJarGenerator.getResultMap());
			break;
		// For an unknown step such as 6, only a log line is written and the previous screen is
		// shown again below.
		default:
			EasyBindingLogger.info("EasyPaletteWizardMain : Invalid step number");
		}
		if (screen != null) {
			update(screen.makeWizardScreen(), screen.getMode());
			// refreshButtons reads currentStep, so the counter must already be updated before this
			// call.
			buttonHandler.refreshButtons();
		}
	}

	/**
	 * generate jar file
	 */
	private void generateJar() {
		// For an existing module with a blank description, the description is looked up from the
		// module data by its exact module name before the jar is built.
		if (!dataModel.isNewWidget()
				&& dataModel.getModuleDescription().trim().length() == 0) {			
		dataModel.setModuleDescription(Utils.getEbModulesData().get(Utils.getExactModuleName(dataModel.getModuleName())));
		}
		EasyPaletteJarGenerator jarGenerator = new EasyPaletteJarGenerator(dataModel);
		jarGenerator.execute();
	}

	/**
	 * Restarts work bench if chkRestart is selected
	 */
	private void restartWorkbenchIfRequested() {
		// The restart checkbox lives on the step 5 screen class; it stays null if that screen was
		// never built.
		if (EasyPaletteWidgetsInformation.getChkRestart() != null
				&& EasyPaletteWidgetsInformation.getChkRestart().getSelected()) {
			RestartNiagaraEnvironment restartEnvironment = new RestartNiagaraEnvironment(wbShell);
			restartEnvironment.restartWorkBench();    
		}
	}

}
