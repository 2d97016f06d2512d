package com.honeywell.easytemplating.widgets;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardUniqueNameDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Level;

import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;

/**
 * Dialog specifically for EasyTemplating
 */
@NiagaraType
public class BEasyDialog extends BDialog {
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@formatter:off*/

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BEasyDialog.class);

  /*@formatter:on*/
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  private static final Lexicon lexicon = Lexicon.make(BEasyDialog.class);
  // 2 = cancelled, 1 = saved
  private int result = 2;
  private BEdgePane contentPane;
  /**
   * Static, and set by openCustom from the owner's shell. Save As uses it as the parent of the
   * unique-name prompt.
   */
  private static BWbShell workbenchShell;
  /**
   * Static, and set by openCustom before the dialog is built. Save As reads it to build the
   * suggested template name.
   */
  protected static String templateFileName;
  private ISupportInputWidget inputWidget = null;

    /**
     * The input widget must also be a BWidget, because it is cast to one to become the centre of
     * the content pane.
     */
    protected BEasyDialog(BWidget owner, String title, ISupportInputWidget inputFieldWidget) {
        super(owner, title, true);

        // Two uniform columns give Save As and Cancel equal widths.
        BGridPane grid = new BGridPane(2);
        grid.setUniformColumnWidth(true);
        grid.setColumnAlign(BHalign.fill);

        BButton saveAsButton = new BButton(new SaveAsCommand(this, lexicon.get("EasyTemplate.Cancel.Button.SaveAs")));
        BButton cancelButton = new BButton(new CancelCommand(this, lexicon.get("EasyTemplate.Cancel.Button.Label")));

        grid.add(null, saveAsButton);
        grid.add(null, cancelButton);

        contentPane = new BEdgePane();
        contentPane.setCenter((BWidget) inputFieldWidget);
        contentPane.setBottom(new BBorderPane(grid, BInsets.make(15.0f, 0.0f, 0.0f, 0.0f)));

        this.setContent(new BBorderPane(contentPane, BInsets.make(10.0f)));
        // Pressing Enter triggers Save As.
        this.setDefaultButton(saveAsButton);

        this.inputWidget = inputFieldWidget;
    }

    /**
     * Creates and opens a custom dialog with buttons pre-set for use with an EasyTemplating dialog.
     * The Template File Name is a string representation of an .etco or .etso file.
     */
    public static int openCustom(BWidget owner, String dialogTitle, ISupportInputWidget widget, String templateFile) throws Exception
    {
        //sets the template file name to the class scope;
        templateFileName = templateFile;

        // The third argument to the BDialog constructor makes the dialog modal. open() therefore
        // returns only after close, when result holds the button outcome.
        BEasyDialog dialog = new BEasyDialog(owner, dialogTitle, widget);
        // The owner's shell must be a BWbShell, or this cast throws after the dialog has been
        // built.
        workbenchShell = (BWbShell) owner.getShell();
        dialog.setBoundsCenteredOnOwner();
        dialog.open();
        return dialog.result;
    }

    @Override
    public void windowClosing(BWindowEvent event) {
        // Closing the window leaves result unchanged, so it stays 2 (cancelled) unless Save As
        // already set 1. The content is detached before close, as the buttons also do.
        clearContent();
        close();
    }

    /**
     * Clears the content pane by replacing the center widget with a null widget.
     * This method is called prior to the dialog's close().
     */
    private void clearContent() {
      if (contentPane != null) {
        contentPane.setCenter(new BNullWidget());
      }
    }

    /**
     * Opens a prompt dialog for saving a new unique name pair.
     */
    private void openUniqueNameDialog(BWbShell shell) {
        //Build a template name, without.etco or .etso extension.
        String buildName = buildTemplateName();
        new BEtWizardUniqueNameDialog(
                shell,
                inputWidget,
                buildName,
                lexicon.getText("EasyTemplate.Enter.Unique.Name")
        ).open();
    }

    /**
     * Creates an easy template name based on the image or style name, minus the extension,
     * and including the time.
     */
    private String buildTemplateName() {
        // This is the fallback if templateFileName is null or processing throws. The name returned
        // is whatever was assigned before the failure.
        String name = "SomeNewNameOfEasyTemplate";

        try {
            // "folder/My Pump.etco" becomes "MyPump" followed by the ten ddMMyyHHmm digits. With
            // no "/", the whole string is kept.
            name = templateFileName.substring(templateFileName.lastIndexOf("/") + 1);
            // The check looks for either extension anywhere in the name, but everything after the
            // last dot is removed.
            if(name.contains(".etso") || name.contains(".etco"))
                name = name.substring(0, name.lastIndexOf("."));

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("ddMMyyHHmm");
            String now = LocalDateTime.now().format(formatter);
            name += now;
            // Spaces are removed only after the timestamp is appended. The timestamp itself never
            // contains spaces.
            name = name.replace(" ", "");

        } catch (Exception e) {
            if (EasyTemplatingLogger.getLogger().isLoggable(Level.FINER)) {
                EasyTemplatingLogger.getLogger().log(Level.FINER, e.getMessage(), e);
            }
        }
        return name;
    }

    /**
     * Command for the Cancel button
     */
    private class CancelCommand extends Command {
        public CancelCommand(BWidget owner, String label) {
            super(owner, label);
        }

        @Override
        public CommandArtifact doInvoke() {
            try {

              //Sets to cancel as the dialog was not saved.
              result = 2;

              //clears the content pane before closing
              clearContent();
              close();

            } catch (Exception ex) {
                EasyTemplatingLogger.error(ex.getLocalizedMessage(), ex);
            }

            return null;
        }
    }

    /**
     * Command for the Save As button
     */
    private class SaveAsCommand extends Command {
        public SaveAsCommand(BWidget owner, String label) {
            super(owner, label);
        }

        @Override
        public CommandArtifact doInvoke() {
            try {

                // Saved is recorded before the unique-name prompt opens.
                result = 1;

                //if there is unique name widget(s) on the etco or etso, opens a dialog prompting
                //for a new unique name/variable set.
                if(inputWidget.getGenericData() != null && inputWidget.getGenericData().size() > 0)
                    openUniqueNameDialog(workbenchShell);

                clearContent();
                close();

            } catch (Exception ex) {
                EasyTemplatingLogger.error(ex.getLocalizedMessage(), ex);
            }

            return null;
        }
    }
}
