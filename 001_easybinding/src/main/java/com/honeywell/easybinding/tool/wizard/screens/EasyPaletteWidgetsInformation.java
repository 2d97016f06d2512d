/*
 * Builds the last wizard screen, which reports whether the palette module was produced. The
 * constructor reads the result counts and flags from the widgetDetails map. makeWizardScreen then
 * picks the success or failure layout and sets the mode the wizard reads for its buttons. On
 * failure it first hands the data model to DataCleaner to remove generated files. The success
 * layout creates a restart check box kept in a static field, so other code can read it through
 * getChkRestart.
 */
package com.honeywell.easybinding.tool.wizard.screens;

import com.honeywell.easybinding.tool.wizard.EasyPaletteWizardScreen;
import com.honeywell.easybinding.tool.wizard.dom.EasyPaletteWizardDataModel;
import com.honeywell.easybinding.tool.wizard.handler.BWizardHeaderHandler;
import com.honeywell.easybinding.tool.wizard.helper.DataCleaner;
import com.honeywell.easybinding.util.EbConstants;

import java.util.Map;

import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.sys.Sys;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;

/**
 * This class generates the UI showing the summary of the widget creation
 * process. 2 screens, one for failure and other for the success is created.
 */
public class EasyPaletteWidgetsInformation implements EasyPaletteWizardScreen {
	/*-
	 ========================================================================
	 Attributes
	 ========================================================================
	 */

	private int createdWidgetCount;
	/**
	 * Set from processShouldFail; it selects both the failure branch and which failure message is
	 * shown.
	 */
	private boolean processFailed;
	private BFont labelFont = BFont.make("Verdana", 12);   
	private String jarPath;
	/**
	 * Set from jarStepSuccess; success needs it true.
	 */
	private boolean jarStepSuccessful;

	/**
	 * Check box
	 */
	private static BCheckBox chkRestart;

	
	/**
	 * Mode attribute deciding which button will be placed in the UI.
	 */
	private int mode = 0; // mode for the next button control.
	/**
	 * Captured at construction, so later changes in the data model do not alter the install path
	 * shown.
	 */
	private String moduleName;
	private BWizardHeaderHandler headerHandler;
	private EasyPaletteWizardDataModel dataModel;

	/**
	 * Constructor: EasyPaletteWidgetsInformation
	 * 
	 * @param headerHandler
	 * @param dataModel
	 * @param widgetDetails
	 */
	public EasyPaletteWidgetsInformation(BWizardHeaderHandler headerHandler, EasyPaletteWizardDataModel dataModel, Map<String, Object> widgetDetails) {
		this.headerHandler = headerHandler;
		this.dataModel = dataModel;
		// Unboxing casts: a missing createdWidgets, processShouldFail or jarStepSuccess entry
		// throws NullPointerException, and a value of another type throws ClassCastException.
		createdWidgetCount = (int) widgetDetails.get("createdWidgets");
		processFailed = (boolean) widgetDetails.get("processShouldFail");
		jarPath = (String) widgetDetails.get("jarPath");
		moduleName = this.dataModel.getModuleName();
		jarStepSuccessful 	= (boolean) widgetDetails.get("jarStepSuccess");
	}
	
	
/**
 * This method is used for creating the UI components required for the wizard.
 * 
 * @return BWidget object
 */
@Override
	public BWidget makeWizardScreen() {

		// All three conditions must hold; e.g. a built jar with zero created widgets, or any
		// result with processShouldFail set, gives the failure screen and mode 1 instead of 4.
		if (jarStepSuccessful && createdWidgetCount > 0 && !processFailed) {
			setMode(4);
			return createSuccessScreen();
		} else {
			DataCleaner cleaner = new DataCleaner(dataModel);
			// Cleanup runs every time the failure screen is built, before it is returned.
			cleaner.cleanUpFiles(); // cleans the data when the widget creation is failed.
			setMode(1);
			return createFailureScreen(processFailed);

		}

	}

	@Override
	public int getMode() {
		return this.mode;
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * This method creates components which shows the success of the wizard
	 * operation.
	 * 
	 * @return BEdgePane pane
	 */
	private BWidget createSuccessScreen() {
		BFont boldFont = BFont.make(labelFont, 1);
		// Built with backslashes under the Niagara home, e.g. home\modules\Lights-rt.jar for a
		// module named Lights; it is used only as label text.
		String tempJarPath = Sys.getNiagaraHome() + "\\modules\\" + moduleName + "-rt.jar";

		BLabel fileSaveLabel = new BLabel(jarPath, boldFont);
		BLabel fileSaveLabel1 = new BLabel(tempJarPath, boldFont);
		BLabel restart_Note = new BLabel(EbConstants.lex.get("eb.easyBatchWizard.restartNote"), boldFont);
		BLabel saveNote = new BLabel(EbConstants.lex.get("eb.easyBatchWizard.createdAt"), labelFont);
		BLabel installNote = new BLabel(EbConstants.lex.get("eb.easyBatchWizard.installed"), labelFont);
		BLabel restartNotePara2 = new BLabel(EbConstants.lex.get("eb.easyBatchWizard.restartNote2"), labelFont);

		// A new check box replaces the static one each time, so getChkRestart returns the one on
		// the latest success screen, or null if none was built or set.
		chkRestart = new BCheckBox(EbConstants.lex.get("eb.easyBatchWizard.restart"));
		chkRestart.setFont(labelFont);

		// Two columns, so the restart note and its second paragraph sit side by side.
		BGridPane gridPane = new BGridPane(2);
		gridPane.add(null, restart_Note);
		gridPane.add(null, restartNotePara2);

		BBorderPane borderedGrid = new BBorderPane(gridPane);
		borderedGrid.setPadding(BInsets.make(20, 0, 20, 0));
		borderedGrid.setMargin(BInsets.make(0));

		BGridPane pane = new BGridPane(1);
		pane.add(null, saveNote);
		pane.add(null, fileSaveLabel);
		pane.add(null, new BLabel("  "));
		pane.add(null, installNote);
		pane.add(null, fileSaveLabel1);
		pane.add(null, borderedGrid);

		BGridPane gPane = new BGridPane(1);
		gPane.setRowAlign(BValign.center);
		gPane.add(null, chkRestart);
		pane.add(null, gPane);

		BEdgePane edgeP = new BEdgePane();
		edgeP.setTop(pane);

		BEdgePane ep = new BEdgePane();
		ep.setLeft(edgeP);

		BBorderPane paletteBorderPane = new BBorderPane(ep);
		paletteBorderPane.setPadding(BInsets.make(30));

		BEdgePane wizardPane = new BEdgePane();
		wizardPane.setTop(headerHandler);
		wizardPane.setCenter(paletteBorderPane);

		return wizardPane;

	}

	/**
	 * This method creates components which shows the failure of the wizard
	 * operation.
	 * 
	 * @return BWidget
	 */
	private BWidget createFailureScreen(boolean processFailed) {
		BLabel notSupportedSVGAttribute;
		BLabel supportedUnitsNote;

		BGridPane pane = new BGridPane(1);

		// processFailed selects the unsupported SVG size-unit message and its list of supported
		// units; otherwise the module-creation failure text is shown with folder-structure
		// examples.
		if (processFailed) {
			BFont boldFont = BFont.make(labelFont, 1);

			notSupportedSVGAttribute = new BLabel(EbConstants.lex.get("eb.easyBatchWizard.NotsupportedSVGwidgetheightandwidthunitfound"));
			notSupportedSVGAttribute.setForeground(BColor.red.toBrush());
			notSupportedSVGAttribute.setFont(boldFont);

			supportedUnitsNote = new BLabel(EbConstants.lex.get("eb.easyBatchWizard.supportedunits"), labelFont);

			pane.add(null, notSupportedSVGAttribute);
			pane.add(null, supportedUnitsNote);

		} else {
			BFont boldFont = BFont.make(labelFont, 1);

			notSupportedSVGAttribute = new BLabel(EbConstants.lex.get("eb.easyBatchWizard.modulecreationfailed"));
			notSupportedSVGAttribute.setForeground(BColor.red.toBrush());
			notSupportedSVGAttribute.setFont(boldFont);

			
			supportedUnitsNote = new BLabel(EbConstants.lex.get("eb.easyBatchWizard.folderStructure"), labelFont);
            BLabel supportedUnitsNote1 = new BLabel(EbConstants.lex.get("eb.easyBatchWizard.folderExample1"), labelFont);
            BLabel supportedUnitsNote2 = new BLabel(EbConstants.lex.get("eb.easyBatchWizard.folderExample2"), labelFont);
            BLabel supportedUnitsNote3 = new BLabel(EbConstants.lex.get("eb.easyBatchWizard.folderExample3"), labelFont);

			
			pane.add(null, notSupportedSVGAttribute);
			pane.add(null, supportedUnitsNote);
			pane.add(null, supportedUnitsNote1);
			pane.add(null, supportedUnitsNote2);
			pane.add(null, supportedUnitsNote3);

		}
		
		BEdgePane edgeP = new BEdgePane();
        	edgeP.setTop(pane);

		BEdgePane ep = new BEdgePane();
		ep.setLeft(edgeP);

		BBorderPane paletteBorderPane = new BBorderPane(ep);
		paletteBorderPane.setPadding(BInsets.make(30));

		BEdgePane wizardPane = new BEdgePane();
		wizardPane.setTop(headerHandler);
		wizardPane.setCenter(paletteBorderPane);
	
		return wizardPane;

	}

	/**
	 * Accessor for the checkbox restart
	 */

	public static BCheckBox getChkRestart() {
		// Static, so every caller sees the same box, shared across all instances.
		return chkRestart;
	}

	/**
	 * Mutator for the checkbox restart
	 */

	public static void setChkRestart(BCheckBox chkRestart) {
		// Replaces the shared box for all instances; the next success screen overwrites it again.
		EasyPaletteWidgetsInformation.chkRestart = chkRestart;
	}

}
