/*
 * Builds the wizard step where the user either types a new destination folder path or picks an
 * existing destination from a searchable, scrollable tree, and gates the Next button on that tree.
 * makeContentUI creates both option layouts but puts only the radio-button row into mainGrid. The
 * DestFolderToggleGroup's selected callback later takes out whichever option grid is there, adds
 * the chosen one as mainGrid's second row and reports the choice to the model's PxBrowser.
 * isCreateDestFolderSelected reads that group, and refreshNextButtonStatus enables Next only while
 * the tree's selected destination is non-empty. Every widget field is assigned only in
 * makeContentUI, so that method must run before the getters, clearData or refreshNextButtonStatus
 * are used.
 */
package com.honeywell.easytemplating.wizard;

import com.honeywell.easytemplating.wizard.widgets.BEtWizardDestinationTree;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardLabel;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardSearchTextField;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardTextField;

import java.util.ArrayList;

import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.util.Lexicon;

/**
 * Wizard step that lets the user create a new destination folder
 * or select an existing one.
 */
@NiagaraType
public final class BEtWizardStep5
        extends BEtWizardStep {
    /**
     * Lexicon instance
     */
    private static final Lexicon lexicon = Lexicon.make(BEtWizardStep5.class);

    /**
     * Label font
     */
    public static final BFont warningLabelFont = BFont.make("Calibri", 10);

    /**
     * Commands behind the two radio buttons; destFolderGroup holds their selection, and
     * isCreateDestFolderSelected compares it with createDestFolderCommand.
     */
    private ToggleCommand createDestFolderCommand;
    private ToggleCommand selectDestFolderCommand;
    private DestFolderToggleGroup destFolderGroup;
    /**
     * Path typed for a new destination folder; it lives only inside createDestFolderGrid.
     */
    private BEtWizardTextField newDestPathTextField;
    /**
     * Search field and tree used to choose an existing destination; refreshNextButtonStatus reads
     * the tree's selected destination.
     */
    private BEtWizardSearchTextField searchTextField;
    private BEtWizardDestinationTree destinationTree;
    /**
     * Two alternative second rows of mainGrid; each show method detaches the other grid before
     * appending its own.
     */
    private BGridPane createDestFolderGrid;
    private BGridPane selectDestFolderGrid;
    private BGridPane mainGrid;
    private BBorderPane newDestNamePane;
    /**
     * Separate warning labels for the path field and the search field, both exposed through
     * getters.
     */
    private BLabel lblWarning;
    private BLabel searchLblWarning;

    /**
     * Font instance
     */
    private BFont warningFont = BFont.make(warningLabelFont, warningLabelFont.getSize());

    /**
     * Bordered pane around the search field, kept so other code can reach it through
     * getDestinationSearchPane.
     */
    private BBorderPane destinationSearchPane;

    //region Type
    /**
     * Type of this class.
     */
    public static final Type TYPE = Sys.loadType(BEtWizardStep5.class);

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
     * @param wm Reference to the shared model
     */
    public BEtWizardStep5(EtWizardModel wm)
    {
        // Passes the step identifier and the shared model to the base step; widgets are created
        // later in makeContentUI.
        super(EtWizardModel.STEP_FIVE, wm);
    }

    // endregion Constructor

    /**
     * Returns whether create destination folder is selected.
     * @return boolean
     */
    public boolean isCreateDestFolderSelected() {

        // Uses equals against the group's current selection, so it returns false for the select
        // command or when nothing is selected, and it throws NullPointerException before
        // makeContentUI has created the command and the group.
        return this.createDestFolderCommand.equals(this.destFolderGroup.getSelected());
    }

    /**
     * Get destination path textfield
     * @return BEtWizardTextField
     */
    public BEtWizardTextField getNewDestPathTextField() {
        return newDestPathTextField;
    }

    /**
     * Get search textfield for destination tree view
     * @return BEtWizardSearchTextField
     */
    public BEtWizardSearchTextField getSearchTextField() {
        return searchTextField;
    }

    /**
     * Get destination tree view
     * @return BEtWizardDestinationTree
     */
    public BEtWizardDestinationTree getDestinationTree() {
        return destinationTree;
    }

    /**
     * Get pane containing destination path textfield
     * @return BBorderPane
     */
    public BBorderPane getBpNewDestName() {
        return newDestNamePane;
    }

    /**
     * Get warning label of new destination field
     * @return BLabel
     */
    public BLabel getLblWarning() {
        return lblWarning;
    }

    /**
     * Get pane containing the destination search textfield
     * @return BBorderPane
     */
    public BBorderPane getDestinationSearchPane() {
        return destinationSearchPane;
    }

    /**
     * Get warning label for the destination search
     * @return BLabel
     */
    public BLabel getSearchLblWarning() {
        return searchLblWarning;
    }

    //-------------------------------------------------------------
    //  EtWizardStep5 Abstract
    //-------------------------------------------------------------

    /**
     * custom widget.
     * @return BWidget
     */
    @Override
    protected BWidget makeContentUI() {

       //region create destination folder UI

        warningFont = BFont.make(warningLabelFont, warningLabelFont.getSize());
        // Both warning labels begin empty and use the same font instance.
        lblWarning = new BLabel("", warningFont, BHalign.make(3));
        searchLblWarning = new BLabel("", warningFont, BHalign.make(3));

        //region radio buttons
        this.createDestFolderCommand = new ToggleCommand(this, lexicon.getText("EasyTemplate.Wizard.CreateDestFolder"));
        this.selectDestFolderCommand = new ToggleCommand(this, lexicon.getText("EasyTemplate.Wizard.SelectDestFolder"));

        // The radio buttons are built on the toggle commands, whose selection is coordinated by
        // destFolderGroup created further down.
        BRadioButton createDestFolderRadio  = new BRadioButton(this.createDestFolderCommand,true,true);
        BRadioButton selectDestFolderRadio  = new BRadioButton(this.selectDestFolderCommand,true,true);

        createDestFolderRadio.setFont(EtWizardConstants.FONT_RADIO_BUTTON);
        selectDestFolderRadio.setFont(EtWizardConstants.FONT_RADIO_BUTTON);
        //endregion radio buttons

        BEtWizardLabel lblLibraryName4CreateFolder = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.Folder"));
        this.newDestPathTextField = new BEtWizardTextField(this);
        // Twenty-four visible columns set the path field's width, which feeds the preferred size
        // measured for its pane.
        this.newDestPathTextField.setVisibleColumns(24);

        BEtWizardLabel lblLibraryName4SelectFolder = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.Folder"));
        this.searchTextField = new BEtWizardSearchTextField();
        this.destinationTree = new BEtWizardDestinationTree(this);

        //region Layout
        BGridPane radioButtonGrid = new BGridPane(1);
        radioButtonGrid.setHalign(BHalign.left);
        radioButtonGrid.add(null,createDestFolderRadio);
        radioButtonGrid.add(null,selectDestFolderRadio);

        BBorderPane bpCreateDestFolder = new BBorderPane(newDestPathTextField);
        bpCreateDestFolder.setPadding(BInsets.make(0));
        // This pane keeps a margin of 10 around its border, while the search pane below uses none.
        bpCreateDestFolder.setMargin(BInsets.make(10));
        bpCreateDestFolder.setBorder(BBorder.make(1,1,EtWizardConstants.COLOR_DARK_GREY));

        newDestNamePane = bpCreateDestFolder;
        // Measured now so that the label wrapper can copy the bordered path field's preferred
        // height.
        newDestNamePane.computePreferredSize();


        BGridPane libNameTextFieldGrid = new BGridPane(EtWizardConstants.COLUMNS_TWO);
        // The path pane occupies column 0 and the warning label column 1, so a warning shows to
        // the right of the field, 20 apart.
        libNameTextFieldGrid.add("libName", newDestNamePane);
        libNameTextFieldGrid.setColumnGap(20);
        libNameTextFieldGrid.setStretchRow(0);
        libNameTextFieldGrid.setValign(BValign.bottom);
        libNameTextFieldGrid.setStretchRow(5);
        libNameTextFieldGrid.setStretchColumn(1);
        libNameTextFieldGrid.setUniformRowHeight(true);
        libNameTextFieldGrid.add("warningMessage", lblWarning);

        BConstrainedPane lblLibraryName4CreateFolderWrapper = new BConstrainedPane();
        // Width 45 and the path pane's height make the folder label line up with the field.
        lblLibraryName4CreateFolderWrapper.setFixedSize(45, bpCreateDestFolder.getPreferredHeight());
        lblLibraryName4CreateFolderWrapper.setContent(lblLibraryName4CreateFolder);

        // Row 0 holds the label wrapper and the field grid; the two BNullWidgets fill row 1 with
        // empty cells, matching the two-by-two shape of selectDestFolderGrid.
        this.createDestFolderGrid = new BGridPane(EtWizardConstants.COLUMNS_TWO);
        createDestFolderGrid.setStretchRow(5);
        createDestFolderGrid.setStretchColumn(1);
        createDestFolderGrid.setRowAlign(BValign.fill);
        createDestFolderGrid.setRowGap(10);
        createDestFolderGrid.setColumnGap(7);
        createDestFolderGrid.setHalign(BHalign.left);
        createDestFolderGrid.add(null, lblLibraryName4CreateFolderWrapper);
        createDestFolderGrid.add(null, libNameTextFieldGrid);
        createDestFolderGrid.add(null,new BNullWidget());
        createDestFolderGrid.add(null,new BNullWidget());

        //region Search Destination

        BBorderPane bpSearchLibFolder = new BBorderPane(searchTextField);
        bpSearchLibFolder.setPadding(BInsets.make(0));
        bpSearchLibFolder.setMargin(BInsets.make(0));
        bpSearchLibFolder.setBorder(BBorder.make(1,1,EtWizardConstants.COLOR_DARK_GREY));

        destinationSearchPane = bpSearchLibFolder;
        // Computed before the next wrapper reads getPreferredHeight, so the folder label matches
        // the search field row.
        destinationSearchPane.computePreferredSize();

        BConstrainedPane lblLibraryName4SelectFolderWrapper = new BConstrainedPane();
        lblLibraryName4SelectFolderWrapper.setFixedSize(45, bpSearchLibFolder.getPreferredHeight());
        lblLibraryName4SelectFolderWrapper.setContent(lblLibraryName4SelectFolder);

        // Scroll bars appear only as needed, in both directions, letting a tree larger than its
        // cell be scrolled.
        BScrollPane destinationScrollPane = new BScrollPane();
        destinationScrollPane.setVpolicy(BScrollBarPolicy.asNeeded);
        destinationScrollPane.setHpolicy(BScrollBarPolicy.asNeeded);

        destinationScrollPane.setContent(destinationTree);

        BBorderPane bpDestinationItems = new BBorderPane(destinationScrollPane);
        // The scroll pane is wrapped in a bordered pane with padding of -1, which is then wrapped
        // again in a second bordered pane below.
        bpDestinationItems.setPadding(BInsets.make(-1));
        bpDestinationItems.setMargin(BInsets.make(0));
        bpDestinationItems.setBorder(BBorder.make(1,1,EtWizardConstants.COLOR_DARK_GREY));

        BBorderPane bpDestinationItemsWrapper = new BBorderPane(bpDestinationItems);
        bpDestinationItemsWrapper.setPadding(BInsets.make(0));
        bpDestinationItemsWrapper.setMargin(BInsets.make(0));
        bpDestinationItemsWrapper.setBorder(BBorder.make(1,1,EtWizardConstants.COLOR_DARK_GREY));

        // The outer wrapper is measured once, and the constrained pane below pins it to that
        // measured width and height.
        bpDestinationItemsWrapper.computePreferredSize();

        BConstrainedPane wrapper = new BConstrainedPane();
        wrapper.setFixedSize(bpDestinationItemsWrapper.getPreferredWidth(), bpDestinationItemsWrapper.getPreferredHeight());
        wrapper.setContent(bpDestinationItemsWrapper);

        // Row 0 pairs the label with the search field; row 1 leaves the label column empty so the
        // tree sits under the search field, and stretching row 1 and column 1 gives spare space to
        // the tree's cell.
        selectDestFolderGrid = new BGridPane(EtWizardConstants.COLUMNS_TWO);
        selectDestFolderGrid.setStretchRow(1);
        selectDestFolderGrid.setStretchColumn(1);
        selectDestFolderGrid.setRowAlign(BValign.fill);
        selectDestFolderGrid.setColumnAlign(BHalign.fill);
        selectDestFolderGrid.setRowGap(10);
        selectDestFolderGrid.setColumnGap(7);
        selectDestFolderGrid.add(null,lblLibraryName4SelectFolderWrapper);
        selectDestFolderGrid.add(null,bpSearchLibFolder);
        selectDestFolderGrid.add(null,new BNullWidget());
        selectDestFolderGrid.add(null,wrapper);
        //endregion Search Destination

        //endregion Layout

        //region main grid
        mainGrid = new BGridPane(1);
        // Row 1 is stretched and filled because the chosen option grid is added there; row 0 keeps
        // the radio buttons.
        mainGrid.setStretchRow(1);
        mainGrid.setStretchColumn(0);
        mainGrid.setRowAlign(BValign.fill);
        mainGrid.setColumnAlign(BHalign.fill);
        mainGrid.setRowGap(15);
        mainGrid.add(null,radioButtonGrid);

        // Created only after mainGrid and both option grids exist, because its selected callback
        // calls the show methods that use them.
        destFolderGroup = new DestFolderToggleGroup();
        destFolderGroup.add(createDestFolderCommand);
        destFolderGroup.add(selectDestFolderCommand);

        //endregion

        BBorderPane borderPane = new BBorderPane(mainGrid);
        // White panel with 15 above and below the content and 30 at each side, as in the other
        // steps.
        borderPane.setPadding(BInsets.make(15,30,15,30));
        borderPane.setMargin(BInsets.make(0));
        borderPane.setFill(EtWizardConstants.COLOR_WHITE);
        return borderPane;

        //endregion create destination folder UI
    }

    /**
     * Enable/disable Next button depending on selected destination.
     */
    @Override
    public void refreshNextButtonStatus() {
       // Next stays disabled while the tree's selected destination is empty and is enabled
       // otherwise; the active radio option and the path field play no part, and an
       // IllegalArgumentException from the tree propagates unchanged.
       try {
            //if there is no selected destination, disable next button
            if (this.destinationTree.getSelectedDestination().isEmpty())
            {
                this.getWizardModel().getWizard().setNextEnabled(false);
                return;
            }
        } catch (IllegalArgumentException iex) {
           //throw exception.
           throw iex;
        }
            //else enable next button
            this.getWizardModel().getWizard().setNextEnabled(true);

    }

    /**
     * Clear current UI from this step.
     */
    @Override
    protected void clearData() {
        // Empties both text fields and reloads the tree from a new empty ArrayList; the warning
        // labels and the radio choice are untouched.
        this.newDestPathTextField.setText("");
        this.searchTextField.setText("");
        this.destinationTree.refreshData(new ArrayList<>());
    }


    /**
     * Removes the select grid only when mainGrid is its parent, then appends the create grid, e.g.
     * [radios, select grid] becomes [radios, create grid]; starting from [radios] it simply
     * becomes [radios, create grid].
     */
    private void showCreateDestFolderLayout() {

        try {
            if (this.selectDestFolderGrid.getParent() == mainGrid) {
                mainGrid.remove(selectDestFolderGrid);
            }
        } catch (IllegalArgumentException iex){
            throw iex;
        }

        mainGrid.add(null, createDestFolderGrid);

    }

    /**
     * Mirror of showCreateDestFolderLayout: detaches the create grid if mainGrid holds it and
     * appends the select grid after the radio row.
     */
    private void showSelectDestFolderLayout() {

        try {
            if (this.createDestFolderGrid.getParent() == mainGrid) {
                mainGrid.remove(createDestFolderGrid);
            }
        } catch (IllegalArgumentException iex){
            throw iex;
        }

        mainGrid.add(null, selectDestFolderGrid);

    }

    /**
     * Toggle group that switches between the create and select destination folder layouts.
     */
    private class DestFolderToggleGroup  extends ToggleCommandGroup<ToggleCommand> {

        /**
         * The base class's handling runs before the layout switch and the PxBrowser call for the
         * chosen command.
         */
        @Override
        protected void selected(ToggleCommand current) {

            try {
                super.selected(current);
                // The create command brings in the create grid and notifies the PxBrowser's
                // new-destination handler, returning before the select check.
                if (current.equals(createDestFolderCommand)) {
                    showCreateDestFolderLayout();
                    getWizardModel().getPxBrowser().onCreateNewDestFolderSelected();
                    return;
                }
            } catch (IllegalArgumentException iex) {
                throw iex;
            }

            try {
                // The select command brings in the select grid and notifies the PxBrowser's
                // existing-destination handler; any other command gets only the base handling.
                if (current.equals(selectDestFolderCommand)) {
                    showSelectDestFolderLayout();
                    getWizardModel().getPxBrowser().onSelectExistingDestFolderSelected();
                    return;
                }
            } catch (IllegalArgumentException iex) {
                throw iex;
            }

        }
    }


}
