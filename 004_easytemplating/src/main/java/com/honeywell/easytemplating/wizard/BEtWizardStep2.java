package com.honeywell.easytemplating.wizard;

import com.honeywell.easytemplating.simpleobject.BPxBrowser;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardLabel;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardTextField;

import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;

/**
 * Select a type of Easy Templating view.
 * Allows one of three possible simple objects to be created. A point list view, custom view or no
 * view.
 */
@NiagaraType
public final class BEtWizardStep2 extends BEtWizardStep {
  private static final Lexicon lexicon = Lexicon.make(BEtWizardStep2.class);

  /**
   * These fields are assigned in makeContentUI, which runs from the superclass constructor, so
   * they must stay without initializers.
   */
  private ToggleCommand noPopupCommand;
  private ToggleCommand pointListCommand;
  private ToggleCommand customPopupCommand;
  private PopupTypeGroup popupTypeGroup;

  private BEtWizardTextField pxFilePathTextField;

  private BButton selectPxFileButton;

  /**
   * Constructor.
   */
  public BEtWizardStep2(EtWizardModel wizardModel) {
    super(EtWizardModel.STEP_TWO, wizardModel);
  }

  public Type getType() {
    return TYPE;
  }

  /**
   * Returns the popup type depending on which radio button is selected:
   * 1 no popup, 2 point list view, 3 custom popup, 0 otherwise
   */
  public int getSelectedPopupType() {
    // The codes follow the top-to-bottom order of the radio buttons: no popup, point list, custom.
    if (popupTypeGroup.getSelected().equals(noPopupCommand)) {
      return EtWizardConstants.POPUP_NONE;
    } else if (popupTypeGroup.getSelected().equals(pointListCommand)) {
      return EtWizardConstants.POPUP_PLV;
    } else if (popupTypeGroup.getSelected().equals(customPopupCommand)) {
      return EtWizardConstants.POPUP_CUSTOM;
    }
    return EtWizardConstants.POPUP_UNKNOWN;
  }

  /**
   * Returns the File TextField
   */
  public BEtWizardTextField getPxFilePathTextField() {
    return pxFilePathTextField;
  }

  /**
   * Returns the Browse Button
   */
  public BButton getSelectPxFileButton() {
    return selectPxFileButton;
  }

  /**
   * Creates the content for the Center Area of Step 2
   * (Select a type of Easy Templating view)
   */
  @Override
  protected BWidget makeContentUI() {
    // Create the radio buttons
    noPopupCommand = new ToggleCommand(this, lexicon.getText("EasyTemplate.Wizard.NoPopup"));
    pointListCommand = new ToggleCommand(this, lexicon.getText("EasyTemplate.Wizard.PointListView"));
    customPopupCommand = new ToggleCommand(this, lexicon.getText("EasyTemplate.Wizard.CustomPopup"));

    // Make a popupTypeGroup for radio buttons
    popupTypeGroup = new PopupTypeGroup();
    popupTypeGroup.add(noPopupCommand);
    popupTypeGroup.add(pointListCommand);
    popupTypeGroup.add(customPopupCommand);

    // Deselect the other popup types
    noPopupCommand.setSelected(false);
    pointListCommand.setSelected(false);

    // Default popup is custom modification
    customPopupCommand.setSelected(true);
    
    BRadioButton noViewRadioButton = new BRadioButton(noPopupCommand, true, true);
    BRadioButton pointListViewRadioButton = new BRadioButton(pointListCommand, true, true);
    BRadioButton customViewRadioButton = new BRadioButton(customPopupCommand, true, true);
    noViewRadioButton.setFont(EtWizardConstants.FONT_RADIO_BUTTON);
    pointListViewRadioButton.setFont(EtWizardConstants.FONT_RADIO_BUTTON);
    customViewRadioButton.setFont(EtWizardConstants.FONT_RADIO_BUTTON);

    // Create the labels
    BEtWizardLabel selectPxLabel = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.SelectPxFile"));
    BEtWizardLabel fileLabel = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.File"));

    // Create the textField/button below
    pxFilePathTextField = new BEtWizardTextField(this);
    selectPxFileButton = new BButton("...");
    selectPxFileButton.setButtonStyle(BButtonStyle.toolBar);
    selectPxFileButton.setBackground(EtWizardConstants.COLOR_GREY);

    // Create grid to house the radio buttons
    BGridPane selectedViewGrid = new BGridPane(1);
    selectedViewGrid.setHalign(BHalign.left);
    selectedViewGrid.add(null, noViewRadioButton);
    selectedViewGrid.add(null, pointListViewRadioButton);
    selectedViewGrid.add(null, customViewRadioButton);

    // Create the border pane around the text field
    BBorderPane borderPane = new BBorderPane(pxFilePathTextField);
    borderPane.setPadding(BInsets.make(0));
    borderPane.setMargin(BInsets.make(0));
    borderPane.setBorder(BBorder.make(1, 1, EtWizardConstants.COLOR_DARK_GREY));
    // The preferred size must be computed before line 851 reads its height. That way the "File"
    // label pane gets the same height as the bordered text field.
    borderPane.computePreferredSize();
    // Users cannot type a path into this field.
    pxFilePathTextField.setEditable(false);

    // Restrict the size of the "File" grid pane
    BConstrainedPane fileLabelPane = new BConstrainedPane();
    // The label is fixed at 45 pixels wide, so only the text field column stretches.
    fileLabelPane.setFixedSize(45, borderPane.getPreferredHeight());
    fileLabelPane.setContent(fileLabel);

    // create the border around the button
    BBorderPane viewFileButtonBorderPane = new BBorderPane(selectPxFileButton);
    // Negative padding lets the button reach one pixel under its 1-pixel border on each side.
    viewFileButtonBorderPane.setPadding(BInsets.make(-1));
    viewFileButtonBorderPane.setMargin(BInsets.make(0));
    viewFileButtonBorderPane.setBorder(BBorder.make(1, 1, EtWizardConstants.COLOR_DARK_GREY));

    // Create the grid pane for the textField and buttons
    BGridPane pxFileInfoGridPane = new BGridPane(3);
    // Column 1, the text field, takes all extra width. The label and the button keep their sizes.
    pxFileInfoGridPane.setStretchColumn(1);
    pxFileInfoGridPane.setColumnAlign(BHalign.fill);
    pxFileInfoGridPane.setColumnGap(7);
    pxFileInfoGridPane.add(null, fileLabelPane);
    pxFileInfoGridPane.add(null, borderPane);
    pxFileInfoGridPane.add(null, viewFileButtonBorderPane);

    // Create the final grid with label, grid and other grid formatted within it
    BGridPane screenInfoGridPane = new BGridPane(1);
    screenInfoGridPane.setStretchColumn(0);
    screenInfoGridPane.setColumnAlign(BHalign.fill);
    screenInfoGridPane.setRowGap(15);
    screenInfoGridPane.add(null, selectPxLabel);
    screenInfoGridPane.add(null, selectedViewGrid);
    screenInfoGridPane.add(null, pxFileInfoGridPane);

    BEdgePane content = new BEdgePane();
    content.setTop(screenInfoGridPane);

    BBorderPane borderPaneWrapperForTopSide = new BBorderPane(content);
    // 15 pixels above and below, 30 at each side.
    borderPaneWrapperForTopSide.setPadding(BInsets.make(15, 30, 15, 30));
    borderPaneWrapperForTopSide.setMargin(BInsets.make(0));
    borderPaneWrapperForTopSide.setFill(EtWizardConstants.COLOR_WHITE);

    return borderPaneWrapperForTopSide;
  }

  /**
   * Enables the next button only if the text field holds valid text
   */
  @Override
  public void refreshNextButtonStatus() {
    // The text field's model must be a BPxBrowser.DefaultTextModel, or this cast throws.
    BPxBrowser.DefaultTextModel model = (BPxBrowser.DefaultTextModel) pxFilePathTextField.getModel();

    // Next stays disabled until the model reports the text as valid.
    if (model.isValidText()) {
      getWizardModel().getWizard().setNextEnabled(true);
    } else {
      getWizardModel().getWizard().setNextEnabled(false);
    }
  }

  /**
   * Allows the user to cancel the wizard if they do not wish to continue
   */
  @Override
  public void refreshCancelButtonStatus() {
    // Cancel is always enabled on this step.
    getWizardModel().getWizard().setCancelEnabled(true);
  }

  /**
   * Clears the File TextField
   */
  @Override
  protected void clearData() {
    // Only the path is cleared; the popup type selection is kept.
    pxFilePathTextField.setText("");
  }

  /**
   * Toggle group for the popup type radio buttons
   */
  private class PopupTypeGroup extends ToggleCommandGroup<ToggleCommand> {

    /**
     * This only delegates. The group itself keeps at most one popup type selected.
     */
    @Override
    protected void selected(ToggleCommand cmd) {
      super.selected(cmd);
    }
  }
}
