package com.honeywell.easytemplating.wizard.widgets;

import com.honeywell.easytemplating.widgets.ISupportInputWidget;
import com.honeywell.easytemplating.wizard.EtWizardConstants;

import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;

/**
 * Represents the easy templator wizard dialog to enter a unique template name
 *
 */
@NiagaraType
public class BEtWizardUniqueNameDialog extends BDialog {
    private static final Lexicon lexicon = Lexicon.make(BEtWizardUniqueNameDialog.class);
    private BWbShell shell;
    private ISupportInputWidget inputWidget;
    private String templateFileName;
    
    private BLabel label;
    private BTextField textField;
    private BButton button;
    
    
    /**
     * Public constructor for a unique name dialog
     * 
     * @param shell The shell that the step is created for
     * @param inputWidget The input widget to update
     * @param templateFileName The template file name to resolve conflict
     * @param title The title of the dialog
     */
    public BEtWizardUniqueNameDialog(BWbShell shell, ISupportInputWidget inputWidget, String templateFileName, String title) {
        // The third argument makes the dialog modal.
        super(shell, title, true);
        // An empty title falls back to the lexicon's "name already exists" text. A null title
        // would throw here.
        setTitle(title.isEmpty()
            ? lexicon.getText("EasyTemplate.TemplateName.Already.Exists")
            : title);
        this.shell = shell;
        this.inputWidget = inputWidget;
        this.templateFileName = templateFileName;

        // Must run after shell is assigned, because makeContentUI uses shell as the target of the
        // set-name command.
        setContent(makeContentUI(templateFileName));
        setBoundsCenteredOnOwner();
    }
    
    public static final Type TYPE = Sys.loadType(BEtWizardUniqueNameDialog.class);
    @Override
    public Type getType() { return TYPE; }
    
    /**
     * Creates the UI for the dialog.
     * 
     * @param templateFileName the name initially shown in the text field
     * @return the widget for the content of the dialog
     */
    public BWidget makeContentUI(String templateFileName) {
        // text label
        label = new BEtWizardLabel(lexicon.get("EasyTemplate.Wizard.EnterNewName"));
        
        // text field
        textField = new BEtWizardTextField(null);
        textField.setText(templateFileName);
        textField.setVisibleColumns(60);
        
        // button
        button = new BButton(new SetNameCommand(shell));
        
        BBorderPane borderPane = new BBorderPane(textField);
        borderPane.setPadding(BInsets.make(0.0D));
        borderPane.setMargin(BInsets.make(0.0D));
        borderPane.setBorder(BBorder.make(1.0D, 1, EtWizardConstants.COLOR_DARK_GREY));

        // Two columns place the label and the bordered field side by side. The one-column outer
        // grid below it right-aligns the button under them.
        BGridPane labelAndText = new BGridPane(2);
        labelAndText.setColumnGap(10.0D);
        labelAndText.add(null, label);
        labelAndText.add(null, borderPane);

        BGridPane uiPane = new BGridPane(1);
        uiPane.setColumnAlign(BHalign.right);
        uiPane.setRowGap(10.0D);
        uiPane.add(null, labelAndText);
        uiPane.add(null, button);

        // put in a border panel for padding
        BBorderPane mainPanel = new BBorderPane(uiPane);
        mainPanel.setPadding(BInsets.make(10D));
        mainPanel.setMargin(BInsets.make(0D));

        return mainPanel;
    }
    
    
    /**
     * Command that applies the entered name
     */
    private class SetNameCommand extends Command {
        public SetNameCommand(BWidget target) { super(target, lexicon.get("EasyTemplate.Wizard.SetName")); }
        public CommandArtifact doInvoke() {
            applyName();
            // Returns no artifact, so the name change cannot be undone through the command.
            return null;
        }
    }
    
    /**
     * Sets the name of the template, closes the dialog, and passes the new name to the input widget
     */
    private void applyName() {
        // spaces are replaced by underscores
        String newName = textField.getText().replace(" ", "_");
        templateFileName = newName;
        // The dialog closes before the input widget receives the new name.
        close();

        inputWidget.updateTemplateFileField(newName);
    }


}
