package com.honeywell.easytemplating.wizard;

import com.honeywell.easytemplating.wizard.widgets.BEtWizardLabel;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BLabel;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;

/**
 * This class creates the UI for Step 6 - Create Template of the wizard for creating ETSO /ETCO objects.
 * 
 */
@NiagaraType
public final class BEtWizardStep6 extends BEtWizardStep
{

    /*-
     class BEtWizardStep6

     hierarchy
       BEtWizardStep6 -> BEtWizardStep -> BWidget

     comments
     This class creates the UI for Step 6 - Create Template of the wizard for creating ETSO /ETCO objects.

     layout
     | ['Created' <Label>]                  |
     | [path <Label>]                       |
     | [ 'Path usage info' <Label>]         |
     | [Copy Path <Label> copyPath <Button>]|
     | ['Create Another' <CheckBox>]        |
     */
    /**
     *  lexicon value for Step 6 of Easy Template Wizard
     */
    private static final Lexicon lexicon = Lexicon.make(BEtWizardStep6.class);

    /*-
     field:  createdTemplatePathLabel
      label to display path of created ETSO /ETCO 
    -*/
    private BLabel createdTemplatePathLabel;

    /*-
     field: createAnotherCheckBox
       whether to create another ETSO /ETCO object with wizard.
    -*/
    private BCheckBox createAnotherCheckBox;

    /*-
    method: BEtWizardStep6
      default constructor take EtWizardModel instance as argument
    -*/
    /**
     * The class file constructor takes EtWizardModel instance as argument and use it when initializing the parent class
     * Used to specify model for the current instance of BEtWizardStep6
     * 
     * @param model
     *            EtWizardModel instance for current IDE session
     */
    public BEtWizardStep6(EtWizardModel model)
    {
        // STEP_SIX equals STEP_LAST, so the model shows this step with the last-step argument to
        // update.
        super(EtWizardModel.STEP_SIX, model);
    }

    /*-
     static field: TYPE
      type associated with this class
    -*/
    public static final Type TYPE = Sys.loadType(BEtWizardStep6.class);

    /*-
    methodtype: getType
      Returns the associated TYPE of this instance.

    returns
      TYPE.
    -*/
    /** {@inheritDoc} */
    @Override
    public Type getType()
    {
        return TYPE;
    }

    /*-
    methodtype: makeContentUI
       * The below code will make the content UI for step 6 by creating the layout.
      
     returns
      the root widget of the current step.
    -*/
    /**
     * Create the below UI.
     * 
     * @return BWidget the root widget of the current step.
     */
    @Override
    protected BWidget makeContentUI()
    {

        // The same 20-unit margin pads the left and right of uiPanel, so the path label wraps at
        // 740 - 20 * 2 = 700, the width left inside that padding.
        double margin = EtWizardConstants.DOUBLE_TWENTY;

        // create label at top of step
        BLabel templateCreated = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.TemplateCreated"));

        // create label to show new template path
        createdTemplatePathLabel = new BEtWizardLabel("");
        // set bold font
        createdTemplatePathLabel.setFont(EtWizardConstants.FONT_LABEL_BOLD);
        // set word wrap
        createdTemplatePathLabel.setWordWrapEnabled(true,
                EtWizardConstants.WIZARD_WIDTH - margin * EtWizardConstants.DOUBLE_TWO);

        // create check box for create another template
        createAnotherCheckBox = new BCheckBox(lexicon.get("EasyTemplate.Wizard.CreateAnother"));
        // set font
        createAnotherCheckBox.setFont(EtWizardConstants.FONT_CHECK_BOX);
        // set alignment to left
        createAnotherCheckBox.setHalign(BHalign.left);

        BLabel pathUsageInfo = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.Path.Usage.Info"));
        // Top padding of one bold-font height sets the usage text apart from the path label above
        // it.
        pathUsageInfo.setPadding(BInsets.make(EtWizardConstants.FONT_LABEL_BOLD.getHeight(), 0.0, 0.0, 0.0));

        // create button for copy path and the action for it
        BButton copyPathButton = new BButton(new CopyPath(getWizardModel().getShell()));
        // set style to toolBar
        copyPathButton.setButtonStyle(BButtonStyle.toolBar);

        BGridPane copyPathGridPane = new BGridPane(EtWizardConstants.COLUMNS_TWO);
        copyPathGridPane.add(null, new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.CopyPath")));
        copyPathGridPane.add(null, copyPathButton);
        // Left alignment keeps the label and button together instead of spreading them over the
        // full width.
        copyPathGridPane.setHalign(BHalign.left);

        // create gridPane and add components to it
        BGridPane gridPane = new BGridPane(EtWizardConstants.COLUMNS_TWO);
        // Column 1 takes all spare width and holds only a BNullWidget. That keeps the check box in
        // column 0 at its own width on the left instead of spreading it across the row.
        gridPane.setStretchColumn(1);
        gridPane.setColumnAlign(BHalign.fill);
        gridPane.add(null, createAnotherCheckBox);
        gridPane.add(null, new BNullWidget());
        // set vertical gap to the height of large font
        double verticalGap = EtWizardConstants.FONT_LABEL_BOLD.getHeight();

        // Wraps the check box row so it sits one bold-font height below the copy path row. This
        // sets it apart from the rows above, which use only the 3-unit row gap.
        BBorderPane borderPanel = new BBorderPane(gridPane);
        borderPanel.setPadding(
                BInsets.make(verticalGap, 0.0, 0.0, 0.0));
        borderPanel.setMargin(BInsets.make(0.0));

        // create content gridPane and add components to it
        BGridPane contentGridPane = new BGridPane(1);
        contentGridPane.setStretchColumn(0);
        contentGridPane.setColumnAlign(BHalign.fill);
        contentGridPane.setRowGap(3.0);

        // Rows are added top to bottom in the order of the layout sketch above; moving an add
        // moves the row.
        contentGridPane.add(null, templateCreated);

        contentGridPane.add(null, createdTemplatePathLabel);

        contentGridPane.add(null, pathUsageInfo);

        contentGridPane.add(null, copyPathGridPane);

        contentGridPane.add(null, borderPanel);

        BEdgePane contentEdgePane = new BEdgePane();
        // The top slot of an edge pane keeps the content at its preferred height instead of
        // stretching it over the wizard height.
        contentEdgePane.setTop(contentGridPane);

        BBorderPane uiPanel = new BBorderPane(contentEdgePane);
        // Top 15, left and right 20, bottom 0.
        uiPanel.setPadding(BInsets.make(EtWizardConstants.DOUBLE_FIFTEEN, margin, 0.0, margin));
        uiPanel.setMargin(BInsets.make(0.0));

        return uiPanel;
    }

    /*-
    method: CopyPath
      Copy path class extending Command 
      Overrides getIcon() and doInvoke()
    -*/
    public class CopyPath extends Command
    {
        /*-
         method:  (constructor)
         -*/
        /**
         * Constructor used to instantiate and initialize a CopyPath button
         * 
         * @param widget
         */
        public CopyPath(BWidget widget)
        {
            // The label is empty, so the button shows only the icon from getIcon.
            super(widget, "");
        }

        @Override
        public BImage getIcon()
        {
            return EtWizardConstants.COPY_PATH_ICON;
        }

        @Override
        public CommandArtifact doInvoke()
        {
            // Reads the label text when the button is clicked, not when it was built, so the copy
            // follows the last path written to the label. After clearData it copies an empty
            // string.
            StringSelection stringSelection = new StringSelection(getCreatedTemplatePathLabel().getText());
            // With a null owner, this command is not told when another application replaces the
            // clipboard contents.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
            // No artifact is returned, so the copy is not an undoable action.
            return null;
        }
    }

    /*-
    methodtype: refreshCancelButtonStatus
      Disables the cancel button.

    returns
      void
    -*/
    /** 
     * {@inheritDoc}
     */
    @Override
    public void refreshCancelButtonStatus()
    {
        // Cancel is turned off here because by the time step 6 is shown, the model's next() has
        // already created the object on leaving step 5.
        getWizardModel().getWizard().setCancelEnabled(false);
    }

    /*-
    methodtype: clearData
      This method clears all the data typed in the components of wizard step 6.

    returns
      void
    -*/
    /** 
     * {@inheritDoc}
     */
    @Override
    protected void clearData()
    {
        // Relies on makeContentUI having assigned both fields. The model calls this for every step
        // when the user restarts with create another.
        createdTemplatePathLabel.setText("");
        createAnotherCheckBox.setSelected(false);
    }

    /*-
    methodtype: getCreatedTemplatePathLabel
      returns the created etso/etco path label.

    returns
      createdTemplatePathLabel.
    -*/
    /**
     * Returns the label displaying path of created Template.
     * 
     * @return BLabel
     */
    public BLabel getCreatedTemplatePathLabel()
    {
        // This is the same label the copy command reads, so text set on it is what Copy Path puts
        // on the clipboard.
        return createdTemplatePathLabel;
    }

    /*-
    methodtype: isCreateAnotherSelected
      Returns whether the create Another check box is selected 

    returns
      boolean value
    -*/
    /**
     * Returns true if create another is selected.
     * 
     * @return boolean
     */
    public boolean isCreateAnotherSelected()
    {
        return createAnotherCheckBox.isSelected();
    }
}
