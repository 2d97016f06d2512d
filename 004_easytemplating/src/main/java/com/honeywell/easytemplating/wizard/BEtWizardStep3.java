/*
 * Builds the wizard step where the user types a name for the new template, and decides whether the
 * wizard's Next button may be enabled. makeContentUI creates the name field, its bordered pane and
 * an empty warning label, stores them in fields, and returns a white padded panel that stacks a
 * title, the labelled field and the warning row. refreshNextButtonStatus reads the field's model,
 * which has to be a BPxBrowser.DefaultTextModel, and turns Next on only when that model reports
 * valid text. Every UI field is assigned only in makeContentUI, so it must run before the getters,
 * clearData or refreshNextButtonStatus are used.
 */
package com.honeywell.easytemplating.wizard;

import com.honeywell.easytemplating.simpleobject.BPxBrowser;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardLabel;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardTextField;

import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;

@NiagaraType
public final class BEtWizardStep3
    extends BEtWizardStep
{

    /**
     * Lexicon instance
     */
    private static final Lexicon lexicon = Lexicon.make(BEtWizardStep3.class);

    /**
     * Name textfield
     */
    private BEtWizardTextField templateNameTextField;

    /**
     * Border pane containing template name textfield
     */
    private BBorderPane bpTemplateName;

    /**
     * Invalid characters warning label
     */
    private BLabel lblWarning;

    /**
     * Label font
     */
    public static final BFont warningLabelFont = BFont.make("Calibri", 10);

    /**
     * Font instance
     */
    private BFont warningFont = BFont.make(warningLabelFont, warningLabelFont.getSize());

    //region Type
    /**
     * Type of this class.
     */
    public static final Type TYPE = Sys.loadType(BEtWizardStep3.class);

    /**
     * Returns the type of this class.
     */
    @Override
    public Type getType() {
        return TYPE;
    }
    //endregion Type

    // region Constructor
    /**
     * Constructor.
     */
    public BEtWizardStep3(EtWizardModel wm) {
        // Passes this step's identifier and the shared wizard model to the base step; no widgets
        // are built here, so the getters return null until makeContentUI has run.
        super(EtWizardModel.STEP_THREE, wm);

    }

    /**
     * get the template name TextField
     *
     * @return BEtWizardTextField
     */
    public BEtWizardTextField getTemplateNameTextField() {
        return templateNameTextField;
    }

    /**
     * Get the Border Pane containing the template name TextField
     *
     * @return BBorderPane
     */
    public BBorderPane getBpTemplateName() {
        return bpTemplateName;
    }


    // endregion Constructor

    /**
     * custom widget.
     */
    @Override
    protected BWidget makeContentUI() {

        BEtWizardLabel title = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.EnterNewName"));
        BEtWizardLabel lblTemplateName = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.Name"));

        // Kept in a field because refreshNextButtonStatus and clearData later work on this same
        // field instance.
        this.templateNameTextField = new BEtWizardTextField(this);
        warningFont = BFont.make(warningLabelFont, warningLabelFont.getSize());
        // The warning label starts with empty text; nothing in this class changes it, and other
        // code reaches it through getLblWarning.
        lblWarning = new BLabel("", warningFont, BHalign.make(3));

        bpTemplateName = new BBorderPane(templateNameTextField);
        bpTemplateName.setPadding(BInsets.make(0));
        bpTemplateName.setMargin(BInsets.make(0));
        bpTemplateName.setBorder(BBorder.make(1 , 1,EtWizardConstants.COLOR_DARK_GREY));
        // The size is computed after the zero padding, zero margin and border are set, because the
        // label wrapper below copies this preferred height.
        bpTemplateName.computePreferredSize();



        BConstrainedPane lblTemplateNameWrapper = new BConstrainedPane();
        // A fixed width of 45 and the bordered field's preferred height make the name label
        // exactly as tall as the field row beside it.
        lblTemplateNameWrapper.setFixedSize(45, bpTemplateName.getPreferredHeight());
        lblTemplateNameWrapper.setContent(lblTemplateName);

        BGridPane titleGridPane = new BGridPane(2);
        // Column 1 holds the field, so stretching it gives the field all spare width while the
        // label keeps its fixed 45.
        titleGridPane.setStretchColumn(1);
        titleGridPane.setColumnAlign(BHalign.fill);
        titleGridPane.setColumnGap(7);
        titleGridPane.add(null,lblTemplateNameWrapper);
        titleGridPane.add(null,bpTemplateName);


        BGridPane warningLabelGridPane = new BGridPane(2);
        warningLabelGridPane.setColumnGap(20);
        warningLabelGridPane.setStretchRow(0);
        warningLabelGridPane.setValign(BValign.bottom);
        warningLabelGridPane.setStretchRow(5);
        warningLabelGridPane.setStretchColumn(1);
        warningLabelGridPane.setUniformRowHeight(true);
        // This two-column grid gets only one child, so the warning label sits alone in the first
        // column of the row under the name field.
        warningLabelGridPane.add("warningMessage", lblWarning);

        //region main grid
        BGridPane mainGrid = new BGridPane(1);
        mainGrid.setStretchColumn(0);
        mainGrid.setColumnAlign(BHalign.fill);
        // Rows in order are the title, the label-and-field row and the warning row, with 10
        // between each pair.
        mainGrid.setRowGap(10);
        mainGrid.add(null, title);
        mainGrid.add(null,titleGridPane);
        mainGrid.add(null,warningLabelGridPane);
        //endregion

        //region Content Controller
        BEdgePane contentController = new BEdgePane();
        // Placing the grid in the top region of an edge pane keeps it at its preferred height
        // against the top edge instead of stretching it over the whole panel.
        contentController.setTop(mainGrid);
        //endregion Content Controller

        //region Border Pane
        BBorderPane borderPane = new BBorderPane(contentController);
        // Insets of 15 and 30 leave 15 above and below the content and 30 at each side, on a white
        // fill.
        borderPane.setPadding(BInsets.make(15,30,15,30));
        borderPane.setMargin(BInsets.make(0));
        borderPane.setFill(EtWizardConstants.COLOR_WHITE);
        //endregion BorderPane

        return borderPane;
    }

    //-------------------------------------------------------------
    //  EtWizardStep3 Abstract
    //-------------------------------------------------------------

    /**
     * Determines if the next button should be enabled.
     */
    @Override
    public void refreshNextButtonStatus() {

        // The cast assumes the field was built with a BPxBrowser.DefaultTextModel; any other model
        // class throws ClassCastException before Next is touched.
        BPxBrowser.DefaultTextModel templateNameModel = (BPxBrowser.DefaultTextModel) templateNameTextField.getModel();

        try {
            // Valid text enables Next and returns early; if isValidText throws
            // IllegalArgumentException, it propagates and Next keeps its previous state.
            if (templateNameModel.isValidText())  {
                 this.getWizardModel().getWizard().setNextEnabled(true);
                 return;
            }
        } catch (IllegalArgumentException iex) {
            //throw exception.
            throw iex;
        }

        // Reached only when the text is not valid, so Next is disabled.
        this.getWizardModel().getWizard().setNextEnabled(false);
    }

    //-------------------------------------------------------------
    //  EtWizardStep Abstract Methods
    //-------------------------------------------------------------

    /**
     * Clear data from the template name field
     */
    @Override
    protected void clearData() {
        // Only the name text is reset; the warning label keeps whatever text it holds.
        this.templateNameTextField.setText("");
    }

    /**
     * Get the warning label
     *
     * @return BLabel
     */
    public BLabel getLblWarning() {
        return lblWarning;
    }





}
