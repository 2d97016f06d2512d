/*
 * Builds the introductory page of the wizard: the base step's header plus a single column of four
 * word-wrapped lexicon paragraphs, the third followed by a bold hyperlink-style button. The base
 * constructor calls makeContentUI during construction, so the whole widget tree and
 * helpDocHyperlink exist once this constructor returns. No action is attached to the button here;
 * getHelpDocHyperlink exposes it for other code to wire up.
 */
package com.honeywell.easytemplating.wizard;

import com.honeywell.easytemplating.wizard.widgets.BEtWizardLabel;

import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;

/**
 * Guide to creating an Easy Template Simple Object.
 */
@NiagaraType
public final class BEtWizardStep1 extends BEtWizardStep {


  private static final Lexicon lexicon = Lexicon.make(BEtWizardStep1.class);

  /**
   * Constructor
   */
  public BEtWizardStep1(EtWizardModel wizardModel) {
    // The step number picks this page's header description, and the base constructor then builds
    // the center content through makeContentUI.
    super(EtWizardModel.STEP_ONE, wizardModel);


  }

  public Type getType() {
    return TYPE;
  }

  /**
   * Assigned inside makeContentUI, which runs from the super constructor before this class's field
   * initializers; the field must keep no initializer, or it would reset the button to null after
   * construction.
   */
  private BButton helpDocHyperlink;

  public BButton getHelpDocHyperlink() {
    return helpDocHyperlink;
  }

  /**
   * Creates UI goes into the Center of the Wizard
   */
  @Override
  protected BWidget makeContentUI() {
    // The wrap width below is WIZARD_WIDTH minus 40, matching the 20 units of padding on each side
    // set on the border pane.
    double margin = 20;

    // Create hyperlink
    helpDocHyperlink = new BButton(lexicon.get("EasyTemplate.Wizard.Introduction.Paragraph3_1"));
    helpDocHyperlink.setButtonStyle(BButtonStyle.hyperlink);
    helpDocHyperlink.setFont(EtWizardConstants.FONT_LABEL_BOLD);

    BLabel paragraph1Label = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.Introduction.Paragraph1"));
    paragraph1Label.setWordWrapEnabled(true, EtWizardConstants.WIZARD_WIDTH - margin * 2);

    BLabel paragraph2Label = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.Introduction.Paragraph2"));
    paragraph2Label.setWordWrapEnabled(true, EtWizardConstants.WIZARD_WIDTH - margin * 2);

    BLabel paragraph3Label = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.Introduction.Paragraph3"));
    paragraph3Label.setWordWrapEnabled(true, EtWizardConstants.WIZARD_WIDTH - margin * 2);

    // Create a grid to put paragraphLabel and hyperlink
    BGridPane paragraph3Grid = new BGridPane(EtWizardConstants.COLUMNS_TWO);
    paragraph3Grid.setHalign(BHalign.left);
    paragraph3Grid.add(null, paragraph3Label);
    paragraph3Grid.add(null, helpDocHyperlink);

    BLabel paragraph4Label = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.Introduction.Paragraph4"));
    paragraph4Label.setWordWrapEnabled(true, EtWizardConstants.WIZARD_WIDTH - margin * 2);

    // Create a one-column grid holding the paragraphs and the paragraph/hyperlink grid
    BGridPane guideGridPane = new BGridPane(1);
    guideGridPane.setStretchColumn(0);
    guideGridPane.setColumnAlign(BHalign.fill);
    // A gap of one label-font line height separates the paragraphs.
    guideGridPane.setRowGap(EtWizardConstants.FONT_LABEL.getHeight());

    // Add stuff and grid to the new grid
    guideGridPane.add(null, paragraph1Label);
    guideGridPane.add(null, paragraph2Label);
    guideGridPane.add(null, paragraph3Grid);
    guideGridPane.add(null, paragraph4Label);

    BEdgePane guideEdgePane = new BEdgePane();
    // Placing the grid in the top slot keeps it at its preferred height instead of stretching it
    // over the whole center.
    guideEdgePane.setTop(guideGridPane);

    BBorderPane guideBorderPane = new BBorderPane(guideEdgePane);
    // Top padding of 40 leaves space under the header; the sides use the same margin that the wrap
    // widths subtract.
    guideBorderPane.setPadding(BInsets.make(40, margin, 0, margin));
    guideBorderPane.setMargin(BInsets.make(0));

    return guideBorderPane;
  }

  /**
   * Type
   */
  public static final Type TYPE = Sys.loadType(BEtWizardStep1.class);
}
