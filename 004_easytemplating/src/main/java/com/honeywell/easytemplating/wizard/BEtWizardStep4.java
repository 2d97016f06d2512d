/*
 * Builds the wizard step where the user either creates a new library folder by typing a name or
 * picks an existing library from a searchable list, and gates the Next button on that list.
 * makeContentUI builds both option layouts up front but adds only the radio-button row to
 * mainGrid. The LibFolderToggleGroup's selected callback later removes whichever option grid is
 * present, adds the chosen one as mainGrid's second row and tells the model's PxBrowser which
 * option was picked. isCreateLibFolderSelected reads the same group, and refreshNextButtonStatus
 * enables Next only while the library list reports a non-empty selected library. All widget fields
 * stay null until makeContentUI runs, so the getters, clearData and refreshNextButtonStatus depend
 * on it having been called first.
 */
package com.honeywell.easytemplating.wizard;

import com.honeywell.easytemplating.wizard.widgets.BEtWizardLabel;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardLibraryList;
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
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;

/**
 * Wizard step that lets the user create a new library folder
 * or select an existing one.
 */
@NiagaraType
public final class BEtWizardStep4
        extends BEtWizardStep {
    /**
     * Lexicon instance
     */
    private static final Lexicon lexicon = Lexicon.make(BEtWizardStep4.class);

    /**
     * Label font
     */
    public static final BFont warningLabelFont = BFont.make("Calibri", 10);


    /**
     * Commands behind the two radio buttons; libFolderGroup tracks which is selected, and
     * isCreateLibFolderSelected compares its selection against createLibFolderCommand.
     */
    private ToggleCommand createLibFolderCommand;
    private ToggleCommand selectLibFolderCommand;
    private LibFolderToggleGroup libFolderGroup;
    /**
     * Name typed for a new library folder; it appears only inside createLibFolderGrid.
     */
    private BEtWizardTextField newLibNameTextField;
    /**
     * Search field and list used to pick an existing library; refreshNextButtonStatus reads the
     * list's selected library.
     */
    private BEtWizardSearchTextField searchTextField;
    private BEtWizardLibraryList libraryList;
    /**
     * Alternative second rows of mainGrid; each show method removes the other grid before adding
     * its own.
     */
    private BGridPane createLibFolderGrid;
    private BGridPane selectLibFolderGrid;
    private BGridPane mainGrid;
    private BBorderPane newLibNamePane;
    private BLabel lblWarning;

    /**
     * Bordered pane around searchTextField, exposed together with its own warning label through
     * the getters below.
     */
    private BBorderPane librarySearchPane;
    private BLabel searchLblWarning;

    /**
     * Font instance
     */
    private BFont warningFont = BFont.make(warningLabelFont, warningLabelFont.getSize());


    //region Type
    /**
     * Type of this class.
     */
    public static final Type TYPE = Sys.loadType(BEtWizardStep4.class);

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
    public BEtWizardStep4(EtWizardModel wm)
    {
        // Hands the step identifier and the shared model to the base step; the UI is built later
        // in makeContentUI.
        super(EtWizardModel.STEP_FOUR, wm);
    }

    // endregion Constructor

    /**
     * Create new library folder radio button is selected if true
     * @return boolean
     */
    public boolean isCreateLibFolderSelected() {

        // Compares by equals against the group's current selection, so it is false when the select
        // command or no command is selected; it throws NullPointerException if makeContentUI has
        // not yet created the command and the group.
        return this.createLibFolderCommand.equals(this.libFolderGroup.getSelected());
    }



    //region Library search UI Specific fields
    /**
     * Getter method.
     * @return BBorderPane
     */
    public BBorderPane getLibrarySearchPane() {
        return librarySearchPane;
    }

    /**
     * Getter method.
     * @return BLabel
     */
    public BLabel getSearchLblWarning() {
        return searchLblWarning;
    }
    //endregion Library search UI Specific fields

    /**
     * Getter method.
     * @return BEtWizardTextField
     */
    public BEtWizardTextField getNewLibNameTextField() {
        return newLibNameTextField;
    }

    //region Library search UI Specific fields

    /**
     * Getter method.
     * @return BEtWizardSearchTextField
     */
    public BEtWizardSearchTextField getSearchTextField() {
        return searchTextField;
    }

    /**
     * Getter method.
     * @return BEtWizardLibraryList
     */
    public BEtWizardLibraryList getLibraryList() {
        return libraryList;
    }

    /**
     * Getter method.
     * @return BBorderPane
     */
    public BBorderPane getBpNewLibName() {
        return newLibNamePane;
    }
    //endregion Library search UI Specific fields

    /**
     * Getter method.
     * @return BLabel
     */
    public BLabel getLblWarning() {
        return lblWarning;
    }

    //-------------------------------------------------------------
    //  EtWizardStep4 Abstract
    //-------------------------------------------------------------

    /**
     * custom widget.
     * @return BWidget
     */
    @Override
    protected BWidget makeContentUI() {

       //region create library folder UI

        warningFont = BFont.make(warningLabelFont, warningLabelFont.getSize());
        // Both warning labels start with empty text and share the same font instance.
        lblWarning = new BLabel("", warningFont, BHalign.make(3));
        searchLblWarning = new BLabel("", warningFont, BHalign.make(3));

        //region radio buttons
        this.createLibFolderCommand = new ToggleCommand(this, lexicon.getText("EasyTemplate.Wizard.CreateLibFolder"));
        this.selectLibFolderCommand = new ToggleCommand(this, lexicon.getText("EasyTemplate.Wizard.SelectLibFolder"));

        // Each radio button is built on its toggle command; the commands, grouped in
        // libFolderGroup below, carry the selection state that isCreateLibFolderSelected reads.
        BRadioButton createLibFolderRadio  = new BRadioButton(this.createLibFolderCommand,true,true);
        BRadioButton selectLibFolderRadio  = new BRadioButton(this.selectLibFolderCommand,true,true);

        createLibFolderRadio.setFont(EtWizardConstants.FONT_RADIO_BUTTON);
        selectLibFolderRadio.setFont(EtWizardConstants.FONT_RADIO_BUTTON);
        //endregion radio buttons

        BEtWizardLabel lblLibraryName4CreateFolder = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.Library.Name"));
        this.newLibNameTextField = new BEtWizardTextField(this);
        // Twenty-four visible columns set the name field's width, which feeds the preferred size
        // of its pane computed below.
        this.newLibNameTextField.setVisibleColumns(24);

        BEtWizardLabel lblLibraryName4SelectFolder = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.Library.Name"));
        this.searchTextField = new BEtWizardSearchTextField();
        this.libraryList = new BEtWizardLibraryList(this);

        //region Layout
        BGridPane radioButtonGrid = new BGridPane(1);
        radioButtonGrid.setHalign(BHalign.left);
        radioButtonGrid.add(null,createLibFolderRadio);
        radioButtonGrid.add(null,selectLibFolderRadio);

        BBorderPane bpCreateLibFolder = new BBorderPane(newLibNameTextField);
        bpCreateLibFolder.setPadding(BInsets.make(0));
        // Unlike the search pane below, which uses a zero margin, this pane keeps a margin of 10
        // around its border.
        bpCreateLibFolder.setMargin(BInsets.make(10));
        bpCreateLibFolder.setBorder(BBorder.make(1,1,EtWizardConstants.COLOR_DARK_GREY));

        newLibNamePane = bpCreateLibFolder;
        // Computing the size now lets getPreferredHeight below return the bordered field's height,
        // so the label wrapper matches it.
        newLibNamePane.computePreferredSize();


        BGridPane libNameTextFieldGrid = new BGridPane(EtWizardConstants.COLUMNS_TWO);
        // The field pane takes column 0 and the warning label column 1, which puts any warning to
        // the right of the field with a gap of 20.
        libNameTextFieldGrid.add("libName", newLibNamePane);
        libNameTextFieldGrid.setColumnGap(20);
        libNameTextFieldGrid.setStretchRow(0);
        libNameTextFieldGrid.setValign(BValign.bottom);
        libNameTextFieldGrid.setStretchRow(5);
        libNameTextFieldGrid.setStretchColumn(1);
        libNameTextFieldGrid.setUniformRowHeight(true);
        libNameTextFieldGrid.add("warningMessage", lblWarning);

        BConstrainedPane lblLibraryName4CreateFolderWrapper = new BConstrainedPane();
        // Width 45 and the field pane's preferred height keep the name label aligned with the
        // field row.
        lblLibraryName4CreateFolderWrapper.setFixedSize(45, bpCreateLibFolder.getPreferredHeight());
        lblLibraryName4CreateFolderWrapper.setContent(lblLibraryName4CreateFolder);

        // Row 0 holds the label wrapper and the field grid; the two BNullWidgets fill row 1 with
        // empty cells, giving the same two-by-two shape as selectLibFolderGrid.
        this.createLibFolderGrid = new BGridPane(EtWizardConstants.COLUMNS_TWO);
        createLibFolderGrid.setStretchRow(5);
        createLibFolderGrid.setStretchColumn(1);
        createLibFolderGrid.setRowAlign(BValign.fill);
        createLibFolderGrid.setRowGap(10);
        createLibFolderGrid.setColumnGap(7);
        createLibFolderGrid.setHalign(BHalign.left);
        createLibFolderGrid.add(null, lblLibraryName4CreateFolderWrapper);
        createLibFolderGrid.add(null, libNameTextFieldGrid);
        createLibFolderGrid.add(null,new BNullWidget());
        createLibFolderGrid.add(null,new BNullWidget());

        //region Search Library

        BBorderPane bpSearchLibFolder = new BBorderPane(searchTextField);
        bpSearchLibFolder.setPadding(BInsets.make(0));
        bpSearchLibFolder.setMargin(BInsets.make(0));
        bpSearchLibFolder.setBorder(BBorder.make(1,1,EtWizardConstants.COLOR_DARK_GREY));

        librarySearchPane = bpSearchLibFolder;
        // Same order as for the create pane: compute the size first, then copy its preferred
        // height into the label wrapper.
        librarySearchPane.computePreferredSize();

        BConstrainedPane lblLibraryName4SelectFolderWrapper = new BConstrainedPane();
        lblLibraryName4SelectFolderWrapper.setFixedSize(45, bpSearchLibFolder.getPreferredHeight());
        lblLibraryName4SelectFolderWrapper.setContent(lblLibraryName4SelectFolder);


        BBorderPane bpLibraryItems = new BBorderPane(libraryList);
        bpLibraryItems.setPadding(BInsets.make(0));
        bpLibraryItems.setMargin(BInsets.make(0));
        bpLibraryItems.setBorder(BBorder.make(1,1,EtWizardConstants.COLOR_DARK_GREY));

        // The bordered list is measured once here, and the wrapper below pins it to that measured
        // width and height.
        bpLibraryItems.computePreferredSize();

        BConstrainedPane wrapper = new BConstrainedPane();
        wrapper.setFixedSize(bpLibraryItems.getPreferredWidth(), bpLibraryItems.getPreferredHeight());
        wrapper.setContent(bpLibraryItems);

        // Row 0 holds the label and the search field; row 1 leaves the label column empty so the
        // list sits under the search field, and stretching row 1 and column 1 hands spare space to
        // the list's cell.
        selectLibFolderGrid = new BGridPane(EtWizardConstants.COLUMNS_TWO);
        selectLibFolderGrid.setStretchRow(1);
        selectLibFolderGrid.setStretchColumn(1);
        selectLibFolderGrid.setRowAlign(BValign.fill);
        selectLibFolderGrid.setColumnAlign(BHalign.fill);
        selectLibFolderGrid.setRowGap(10);
        selectLibFolderGrid.setColumnGap(7);
        selectLibFolderGrid.add(null,lblLibraryName4SelectFolderWrapper);
        selectLibFolderGrid.add(null,bpSearchLibFolder);
        selectLibFolderGrid.add(null,new BNullWidget());
        selectLibFolderGrid.add(null,wrapper);
        //endregion Search Library

        //endregion Layout

        //region main grid
        mainGrid = new BGridPane(1);
        // Row 1 is stretched and filled because the chosen option grid is added there; row 0 holds
        // the radio buttons.
        mainGrid.setStretchRow(1);
        mainGrid.setStretchColumn(0);
        mainGrid.setRowAlign(BValign.fill);
        mainGrid.setColumnAlign(BHalign.fill);
        mainGrid.setRowGap(15);
        mainGrid.add(null,radioButtonGrid);

        // The group is created after mainGrid and both option grids exist, because its selected
        // callback calls the show methods that use all three.
        libFolderGroup = new LibFolderToggleGroup();
        libFolderGroup.add(createLibFolderCommand);
        libFolderGroup.add(selectLibFolderCommand);

        //endregion

        BBorderPane borderPane = new BBorderPane(mainGrid);
        // Same white panel insets as the other steps: 15 above and below, 30 at each side.
        borderPane.setPadding(BInsets.make(15,30,15,30));
        borderPane.setMargin(BInsets.make(0));
        borderPane.setFill(EtWizardConstants.COLOR_WHITE);
        return borderPane;

        //endregion create library folder UI
    }

    /**
     * Enable/disable Next button depending on selected library destination.
     */
    @Override
    public void refreshNextButtonStatus() {
       // Next stays disabled while the list's selected library is empty and is enabled otherwise;
       // the check does not look at the active radio option or the name field, and an
       // IllegalArgumentException from the list propagates unchanged.
       try {
            //if there is no selected library, disable next button
            if (this.libraryList.getSelectedLibrary().isEmpty())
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
        // Empties both text fields and reloads the list from a new empty ArrayList; the warning
        // labels and the radio selection are left as they are.
        this.newLibNameTextField.setText("");
        this.searchTextField.setText("");
        this.libraryList.refreshData(new ArrayList<>(), true);
    }


    /**
     * Removes the select grid only when mainGrid is its parent, since it may never have been
     * added; then the create grid becomes the row after the radios, e.g. [radios, select grid]
     * becomes [radios] and then [radios, create grid].
     */
    private void showCreateLibFolderLayout() {

        try {
            if (this.selectLibFolderGrid.getParent() == mainGrid) {
                mainGrid.remove(selectLibFolderGrid);
            }
        } catch (IllegalArgumentException iex){
            throw iex;
        }

        mainGrid.add(null, createLibFolderGrid);

    }

    /**
     * Mirror of showCreateLibFolderLayout: drops the create grid if mainGrid holds it, then
     * appends the select grid after the radio row.
     */
    private void showSelectLibFolderLayout() {

        try {
            if (this.createLibFolderGrid.getParent() == mainGrid) {
                mainGrid.remove(createLibFolderGrid);
            }
        } catch (IllegalArgumentException iex){
            throw iex;
        }

        mainGrid.add(null, selectLibFolderGrid);

    }


    /**
     * Toggle group that switches between the create and select library folder layouts.
     */
    private class LibFolderToggleGroup  extends ToggleCommandGroup<ToggleCommand> {

        /**
         * The base class's handling runs first, and then the layout switch and the PxBrowser
         * notification run for the chosen command.
         */
        @Override
        protected void selected(ToggleCommand current) {

            try {
                super.selected(current);
                // The create command swaps in the create grid and calls the PxBrowser's create
                // handler, returning before the select check.
                if (current.equals(createLibFolderCommand)) {
                    showCreateLibFolderLayout();
                    getWizardModel().getPxBrowser().onCreateNewLibraryFolderSelected();
                    return;
                }
            } catch (IllegalArgumentException iex) {
                throw iex;
            }

            try {
                // The select command swaps in the select grid and calls the PxBrowser's select
                // handler; a command matching neither gets only the base handling.
                if (current.equals(selectLibFolderCommand)) {

                    showSelectLibFolderLayout();
                    getWizardModel().getPxBrowser().onSelectExistingLibraryFolderSelected();
                    return;
                }
            } catch (IllegalArgumentException iex) {
                throw iex;
            }

        }
    }


}
