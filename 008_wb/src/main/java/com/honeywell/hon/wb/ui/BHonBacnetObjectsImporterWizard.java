/*
 * Drives a five-page wizard that imports BACnet objects from an EDE CSV file and a state-texts CSV
 * file, leaving every file check and import to BHonBacnetObjectsImporter. open stores the shell
 * and source, then BWizard.open runs CImporterWizard, whose init creates the importer and stops
 * with an error dialog if it finds no BACnet device. The pages follow the integer currentStep: 1
 * intro, 2 EDE file and object kinds, 5 delimiter (only for one EDE variant), 3 state-texts file
 * and the import itself, and 4 a summary with an optional getEventInformation run. The Browse
 * buttons and the file-name text models read currentStep to decide which field they fill or
 * validate, and finish or cancel end the importer's process.
 */
package com.honeywell.hon.wb.ui;

import com.honeywell.hon.wb.helper.BHonBacnetObjectsImporter;
import com.honeywell.hon.wb.helper.BHonImportElementsEnum;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.gx.Size;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.file.ExtFileFilter;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.ui.text.TextModel;
import javax.baja.ui.util.UiLexicon;
import javax.baja.ui.wizard.BWizard;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.ui.wizard.WizardModel;
import javax.baja.workbench.BWbShell;

/**
 * Launches the importer wizard for one source; each open call builds a fresh CImporterWizard,
 * while the static fields below carry the last browsed directory and the chosen delimiter from one
 * wizard to the next.
 */
@NiagaraType
public class BHonBacnetObjectsImporterWizard extends BObject
{
    //////////////////////////////////////////////////////////////////
    //
    // TYPE
    //
    //////////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType(BHonBacnetObjectsImporterWizard.class);

    /**
     * @return {@link #TYPE}
     */
    @Override
    public Type getType()
    {
        return TYPE;
    }

    //////////////////////////////////////////////////////////////////
    //
    // ATTRIBUTES
    //
    //////////////////////////////////////////////////////////////////

    // INSTANCE FIELDS ======================================================
    private static Logger logger = Logger.getLogger("honBACnetUtilities.ui");
    /**
     * Lexicon lookups are keyed by this class's module; the get calls with a default fall back to
     * the English text when a key is missing, while getText calls do not.
     */
    private static final UiLexicon lexicon = new UiLexicon(BHonBacnetObjectsImporterWizard.class);
    /**
     * Parent shell for the wizard, dialogs and file chooser; finish also refreshes it when it is a
     * workbench shell.
     */
    private BWidgetShell shell;
    /**
     * Source path and name are handed unchanged to the importer constructor in init, so they must
     * be set by open before the wizard starts.
     */
    private String sourcePath = "";
    private String sourceName = "";
    /**
     * Static, so the file chooser reopens in the folder last used by any wizard instance in this
     * VM; null until the first file has been chosen.
     */
    private static BOrd lastDirectoryOrd = null;
    /**
     * Created in init for each wizard run; every later step (checks, imports, counts, errors,
     * finish and cancel) calls this one instance.
     */
    private BHonBacnetObjectsImporter importer;
    /**
     * Public and static, so code outside the wizard can read it; it holds the text of the
     * drop-down item, such as "Default" or ":", chosen when leaving step 5, and stays empty until
     * a run reaches that point.
     */
    public static String selectedDelimiter = "";

    /**
     * Filled once in buildStep5 with the five delimiter choices; building step 5 a second time on
     * the same instance would append them again.
     */
    BListDropDown delimiterDropDown = new BListDropDown();
    public String edeDiffForImporterUI = "";

    /////////////////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////////////////
    public BHonBacnetObjectsImporterWizard() {}

    /**
     * Must be called before the wizard is used, because the inner model reads shell, sourcePath
     * and sourceName from these fields; the model is created inside BWizard.open, so its
     * constructor already sees the new values.
     */
    public void open(BWidgetShell shell, String sourcePath, String sourceName) {
        try {
            if (logger.isLoggable(Level.FINER)) {
                logger.finer("BHonBacnetObjectsImporterWizard: openImporterWizard: ");
            }
        } catch (RuntimeException e) {
            throw e;
        }
        this.shell = shell;
        this.sourcePath = sourcePath;
        this.sourceName = sourceName;
        // The new model builds its panes in its constructor, and BWizard calls init afterwards,
        // which creates the importer and shows step 1.
        BWizard.open(shell, new CImporterWizard());
    }
    
    
    /**
     * ImporterWizard wizard model
     *
     */
    class CImporterWizard extends WizardModel
    {

        // INSTANCE FIELDS ======================================================
        private BTextField edeFileField = new BTextField(lexicon.get("BHonBacnetObjectsImporterWizard.edeFileCsv", "EDE_File.csv"), 50, true);
        /**
         * The initial texts of these fields are lexicon values with English defaults; buildStep2
         * and buildStep3 set them again after installing the FileNameTextModel so the next-button
         * rule applies from then on.
         */
        private BTextField stateTextsFileField = new BTextField(lexicon.get("BHonBacnetObjectsImporterWizard.stateTextsFileCsv", "STATE_TEXTS_File.csv"), 50, true);
        private BTextField delimiterField = new BTextField(lexicon.get("BHonBacnetObjectsImporterWizard.delimiterSelection", "Select delimiter"), 50, true);
        /**
         * Every object kind starts selected; step 3 imports only the kinds whose box is still
         * ticked when next is pressed.
         */
        private BCheckBox importDataPointsBox = new BCheckBox(lexicon.get("BHonBacnetObjectsImporterWizard.importDataPoints", "Import data points"), true);
        private BCheckBox importNotifClassesBox = new BCheckBox(lexicon.get("BHonBacnetObjectsImporterWizard.importNotifClasses", "Import notification classes"), true);
        private BCheckBox importCalendarsBox = new BCheckBox(lexicon.get("BHonBacnetObjectsImporterWizard.importCalendars", "Import Calendars"), true);
        private BCheckBox importSchedulesBox = new BCheckBox(lexicon.get("BHonBacnetObjectsImporterWizard.importSchedules", "Import Schedules"), true);
        
        /**
         * Current page number, read by next, back, doSelectButton and FileNameTextModel; each
         * updateToStep method sets it only after the page and buttons are updated, and the
         * numbering is not the visiting order, since page 5 comes between 2 and 3.
         */
        private int currentStep = 1;
        
        /**
         * Pages 1, 2, 3 and 5 are built once in the constructor; step4Pane is rebuilt on every
         * import because its text embeds the counts below.
         */
        private BWidget step1Pane;
        private BWidget step2Pane;
        private BWidget step3Pane;
        private BWidget step4Pane;
        private BWidget step5Pane;
        
        /**
         * Filled from the importer after each selected kind is imported and shown on page 4; a
         * counter is only overwritten when its kind is imported, so unticked kinds keep 0 on a
         * first run.
         */
        private int importedPointsCount = 0;
        private int notImportedPointsCount = 0;
        private int importedNotifClassesCount = 0;
        private int notImportedNotifClassesCount = 0;
        private int importedCalendarsCount = 0;
        private int notImportedCalendarsCount = 0;
        private int importedSchedulesCount = 0;
        private int notImportedSchedulesCount = 0;
        /**
         * Each error string copies importer.getLastError() right after its kind's import, and only
         * when that kind has items that were not imported.
         */
        private String pointsError = "";
        private String notifClassesError = "";
        private String calendarsError = "";
        private String schedulesError = "";

        // CONSTRUCTORS =========================================================
        /**
         * Standard constructor
         */
        public CImporterWizard()
        {
            if (logger.isLoggable(Level.FINER)) {
                logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard(shell)");
            }
            // Builds the static pages up front so the update calls only have to swap panes.
            buildSteps();
        } /* end-constructor */
        
        
        private void buildSteps()
        {
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: buildWizardSteps");
                }
                
                // Page 4 is not built here because its content depends on the import results; it
                // is built by updateToStep4.
                buildStep1();
                buildStep2();
                buildStep5();
                buildStep3();
            } catch (RuntimeException e) {
                throw e;
            }
        } /* end-buildSteps */
        

        // PRIVATE METHODS ======================================================
        /**
         * buildStep5
         *
         *********************************************************************************************
         */
        private void buildStep5()
        {
            // Page 5 shows an info text and a drop-down for the delimiter; the page itself only
            // keeps the choice, which next copies into selectedDelimiter.
            logger.finer("BHonBacnetObjectsImporterWizard: buildStep5");
            BGridPane pane = new BGridPane(1);
            pane.setHalign(BHalign.center);
            pane.setValign(BValign.top);

            // textfields
            BLabel label = new BLabel(lexicon.getText("BHonBacnetObjectsImporterWizard.labelStep5"));
            String infoText = lexicon.getText("BHonBacnetObjectsImporterWizard.description");
            // Read-only editor sized 10 rows by 100 columns so the longer description can scroll
            // without resizing the wizard.
            BTextEditorPane textEditor = new BTextEditorPane(infoText, 10, 100, false);
            pane.add(null, label);
            pane.add(null, textEditor);
            pane.add(null, new BLabel(" "));

            // combo box
            BGridPane listPane = new BGridPane(2);
            
            BLabel delimiterSelection = new BLabel(lexicon.getText("BHonBacnetObjectsImporterWizard.labelStep5"));
            listPane.add(null, delimiterSelection);
            
            // Add delimiter
            String[] delimiters = { "Default", ":", "@", ".", "_" };
            try {
                for (int i = 0; i < delimiters.length; i++) {
                    // Adds the choices in array order, so index 0 is "Default", followed by ":",
                    // "@", "." and "_".
                    delimiterDropDown.getList().addItem(delimiters[i]);
                }
            } catch (RuntimeException e) {
                throw e;
            }
            // Preselecting index 0 makes "Default" the value stored in selectedDelimiter if the
            // user leaves the drop-down untouched, and ensures getSelectedItem is not empty when
            // next reads it.
            delimiterDropDown.setSelectedIndex(0);
            listPane.add(null, delimiterDropDown);
            pane.add(null, listPane);

            BEdgePane ep = new BEdgePane();
            // Every page uses the same header layout with the wizard title and a per-page
            // subtitle; step 5's subtitle comes from the step5 lexicon key.
            ep.setTop(new BWizardHeader(null, getTitle(), lexicon.getText("BHonBacnetObjectsImporterWizard.step5")));
            ep.setCenter(new BBorderPane(pane, 10, 10, 10, 10));
            step5Pane = ep;
        }
        
        /**
         * build step1 gui
         *
         *********************************************************************************************
         */
        private void buildStep1()
        {
            // Page 1 holds only an information text; next from here moves straight to page 2.
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: buildStep1");
                }
            } catch (RuntimeException e) {
                throw e;
            }
            BGridPane pane = new BGridPane(1);
            pane.setHalign(BHalign.center);
            pane.setValign(BValign.center);

            // textfields
            BLabel label = new BLabel(lexicon.getText("BHonBacnetObjectsImporterWizard.labelStep1"));
            String infoText = lexicon.getText("BHonBacnetObjectsImporterWizard.infoTextStep1");
            // Read-only, 20 rows by 100 columns, matching the summary editor on page 4.
            BTextEditorPane textEditor = new BTextEditorPane(infoText, 20, 100, false);
            pane.add(null, label);
            pane.add(null, textEditor);

            BEdgePane ep = new BEdgePane();
            ep.setTop(new BWizardHeader(null, getTitle(), lexicon.getText("BHonBacnetObjectsImporterWizard.step1")));
            ep.setCenter(new BBorderPane(pane, 10, 10, 10, 10));
            step1Pane = ep;
        } /* end-buildStep1 */
        
        /**
         * build step2 gui
         *
         *********************************************************************************************
         */
        private void buildStep2()
        {
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: buildStep2");
                }
            } catch (RuntimeException e) {
                throw e;
            }
            // The model has to be in place before setText below so that later edits run the
            // next-button check; during construction that check returns early because the wizard
            // does not exist yet.
            this.edeFileField.setModel(new FileNameTextModel());
            BGridPane pane = new BGridPane(1);
            pane.setHalign(BHalign.center);
            pane.setValign(BValign.center);

            // textfields
            BLabel label = new BLabel(lexicon.getText("BHonBacnetObjectsImporterWizard.labelStep2"));
            pane.add(null, label);

            BGridPane filePane = new BGridPane(2);
            // Resets the field to the lexicon default, for example "EDE_File.csv", which is
            // non-empty, so next starts enabled on page 2.
            this.edeFileField.setText(lexicon.get("BHonBacnetObjectsImporterWizard.edeFileCsv", "EDE_File.csv"));
            filePane.add(null, this.edeFileField);
            // The browse button calls doSelectButton, which writes into this field only while
            // currentStep is 2.
            filePane.add(null, new BButton(new BrowseCommand(this)));
            pane.add(null, filePane);
            
            // The four import boxes sit on page 2 but are read only when next is pressed on page
            // 3.
            pane.add(null, this.importDataPointsBox);
            pane.add(null, this.importNotifClassesBox);
            pane.add(null, this.importCalendarsBox);
            pane.add(null, this.importSchedulesBox);
            
            pane.add(null, new BLabel(" "));

            BEdgePane ep = new BEdgePane();
            ep.setTop(new BWizardHeader(null, getTitle(), lexicon.getText("BHonBacnetObjectsImporterWizard.step2")));
            ep.setCenter(new BBorderPane(pane, 10, 10, 10, 10));
            step2Pane = ep;
        } /* end-buildStep2 */
        
        /**
         * build step3 gui
         *
         *********************************************************************************************
         */
        private void buildStep3()
        {
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: buildStep3");
                }
            } catch (RuntimeException e) {
                throw e;
            }
            // Same arrangement as page 2: model first, then the default text, so the next button
            // follows the field contents once the wizard is running.
            this.stateTextsFileField.setModel(new FileNameTextModel());
            BGridPane pane = new BGridPane(1);
            pane.setHalign(BHalign.center);
            pane.setValign(BValign.center);

            // textfields
            BLabel label = new BLabel(lexicon.getText("BHonBacnetObjectsImporterWizard.labelStep3"));
            pane.add(null, label);

            BGridPane filePane = new BGridPane(2);
            this.stateTextsFileField.setText(lexicon.get("BHonBacnetObjectsImporterWizard.stateTextsFileCsv", "STATE_TEXTS_File.csv"));
            filePane.add(null, this.stateTextsFileField);
            // Shares doSelectButton with page 2; with currentStep at 3 the chosen path goes into
            // stateTextsFileField.
            filePane.add(null, new BButton(new BrowseCommand(this)));
            pane.add(null, filePane);

            BEdgePane ep = new BEdgePane();
            ep.setTop(new BWizardHeader(null, getTitle(), lexicon.getText("BHonBacnetObjectsImporterWizard.step3")));
            ep.setCenter(new BBorderPane(pane, 10, 10, 10, 10));
            step3Pane = ep;
        } /* end-buildStep3 */

        /**
         * build step4 gui
         *
         *********************************************************************************************
         */
        private void buildStep4(boolean showNextAction)
        {
            // Builds the summary text from the counters; showNextAction is true only when all
            // selected imports succeeded and then adds the prompt about running
            // getEventInformation.
            logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: buildStep4");
            
            // For each kind the text reads, for example, "Data points: / 10 Data points imported",
            // plus "2 Data points not imported" and a "Reason:" line only when the not-imported
            // count is above 0.
            String info = lexicon.getText("BHonBacnetObjectsImporterWizard.infoTextStep4") + "\n\n";

            info += lexicon.getText("BHonBacnetObjectsImporterWizard.dataPoints") + ": \n";
            info += "    " + this.importedPointsCount + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.dataPoints") + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.imported") + "\n";
            // A zero not-imported count hides both the count line and the Reason line, so an
            // earlier error string is not shown for a kind that fully succeeded.
            if (this.notImportedPointsCount > 0) {
                info += "    " + this.notImportedPointsCount + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.dataPoints") + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.notImported") + "\n";
                info += "    Reason: " + this.pointsError + "\n";
            }
            info += "\n\n";

            info += lexicon.getText("BHonBacnetObjectsImporterWizard.notifClasses") + ": \n";
            info += "    " + this.importedNotifClassesCount + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.notifClasses") + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.imported") + "\n";
            if (this.notImportedNotifClassesCount > 0) {
                info += "    " + this.notImportedNotifClassesCount + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.notifClasses") + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.notImported") + "\n";
                info += "    Reason: " + this.notifClassesError + "\n";
            }
            info += "\n\n";

            info += lexicon.getText("BHonBacnetObjectsImporterWizard.calendars") + ": \n";
            info += "    " + this.importedCalendarsCount + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.calendars") + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.imported") + "\n";
            if (this.notImportedCalendarsCount > 0) {
                info += "    " + this.notImportedCalendarsCount + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.calendars") + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.notImported") + "\n";
                info += "    Reason: " + this.calendarsError + "\n";
            }
            info += "\n\n";

            info += lexicon.getText("BHonBacnetObjectsImporterWizard.schedules") + ": \n";
            info += "    " + this.importedSchedulesCount + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.schedules") + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.imported") + "\n";
            if (this.notImportedSchedulesCount > 0) {
                info += "    " + this.notImportedSchedulesCount + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.schedules") + " " + lexicon.getText("BHonBacnetObjectsImporterWizard.notImported") + "\n";
                info += "    Reason: " + this.schedulesError + "\n";
            }
            info += "\n\n";
            
            if (showNextAction) {

                String text = null;
                // Uses the built-in English sentence when the lexicon returns the empty default
                // for this key.
                text = lexicon.get("BHonBacnetObjectsImporterWizard.Step4_GgEI", "");
                if (text == "") {
                    text = "Press NEXT if you want to perform the getEventInformation action on device! FINISH exits.";
                }
                info += text + "\n";
            }

            BGridPane pane = new BGridPane(1);

            pane.setHalign(BHalign.center);
            pane.setValign(BValign.center);

            // textfields
            BLabel label = new BLabel(lexicon.getText("BHonBacnetObjectsImporterWizard.labelStep4"));
            // Read-only text editor so the summary can be scrolled and copied but not edited.
            BTextEditorPane textEditor = new BTextEditorPane(info, 20, 100, false);
            pane.add(null, label);
            pane.add(null, textEditor);


            BEdgePane ep = new BEdgePane();
            // Note the subtitle key is "Step4" with a capital S, unlike the other pages' keys.
            ep.setTop(new BWizardHeader(null, getTitle(), lexicon.getText("BHonBacnetObjectsImporterWizard.Step4")));
            ep.setCenter(new BBorderPane(pane, 10, 10, 10, 10));
            step4Pane = ep;
        } /* end-buildStep4 */

        /**
         * Called after user presses the Browse button on a wizard step.
         *
         *********************************************************************************************
         */
        public void doSelectButton()
        {
            // Opens a CSV file chooser and writes the chosen local disk path into the field for
            // the current page; a cancelled chooser leaves both fields and lastDirectoryOrd
            // unchanged.
            logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: doSelectButton: ");

            String fileName = "";
            BFileChooser chooser = BFileChooser.makeOpen(shell);
            try {
                // Starts in the folder remembered from an earlier choice in any wizard instance;
                // on the first use the chooser keeps its own default folder.
                if (lastDirectoryOrd != null) {
                    chooser.setCurrentDirectory(lastDirectoryOrd);
                }
            } catch (RuntimeException e) {
                throw e;
            }
            // Adds a filter for the csv extension so CSV files are offered in the chooser.
            chooser.addFilter(new ExtFileFilter("csv files (.csv)", "csv"));
            // Returns null when the dialog is cancelled, which skips all updates below.
            BOrd ord = chooser.show();
            if (ord != null) {
                // get full filename including path from chooser
                BIFile f = (BIFile) ord.get();
                // the disk path of the chosen file, e.g. "C:\EDE_File.csv" or "/home/user/EDE_File.csv"
                fileName = BFileSystem.INSTANCE.pathToLocalFile(f.getFilePath()).getPath();

                // An empty path leaves both fields alone, but the folder is still remembered
                // below.
                if (fileName.length() > 0) {
                    try {
                        // Only one of these two checks can match; on any other page the path is
                        // ignored, although the directory is still stored.
                        if (this.currentStep == 2) {
                            this.edeFileField.setText(fileName);
                        }
                    } catch (RuntimeException e) {
                        throw e;
                    }

                    try {
                        if (this.currentStep == 3) {
                            this.stateTextsFileField.setText(fileName);
                        }
                    } catch (RuntimeException e) {
                        throw e;
                    }
                }

                // save last directory
                lastDirectoryOrd = chooser.getCurrentDirectory();
                // The folder is saved before this log line, so the next browse starts there even
                // if the path could not be used.
                logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: doSelectButton: fileName = " + fileName);
            }
        } /* end-doSelectButton */

        /**
         * Retrieve the title of the wizard, this method is called by BWizard.
         *
         * @return The title of this wizard
         *********************************************************************************************
         */
        public String getTitle()
        {
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: getTitle");
                }
                
            } catch (RuntimeException e) {
                throw e;
            }
            // Used as the main text of every page header, so changing the key changes the title on
            // all pages.
            return lexicon.getText("BHonBacnetObjectsImporterWizard.title");
        }

        /**
         * Preferred size for <b>all</b> of the child steps.
         *
         * @return A Size object containing the size that all steps in the wizard should have.
         ****************************************************************************************
         */
        public Size getPreferredSizeOfSteps()
        {
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: getPreferredSizeOfSteps");
                }
                
            } catch (RuntimeException e) {
                throw e;
            }
            // Every page is laid out at 800 by 400, which the 20-row by 100-column text editors on
            // pages 1 and 4 are sized to fit.
            return new Size(800, 400);
        } /* end-getPreferredSizeOfSteps */

        /**
         * Initialize the BWizard. Creates the importer for the source and shows step 1,
         * or an error dialog if no BACnet device is found.
         *****************************************************************************************
         */
        public void init()
        {
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: init");
                }
                
            } catch (RuntimeException e) {
                throw e;
            }

            try {
                // The importer is created here rather than in the constructor, so it exists only
                // after BWizard has started the model; next, finish and cancel rely on it.
                importer = new BHonBacnetObjectsImporter(sourcePath, sourceName);

                // Without a BACnet device there is nothing to import into, so the error is shown
                // and step 1 is never displayed.
                if (importer.getBacnetDevice() == null) {

                    // failed to init the ui
                    BDialog.error(
                        shell,
                        lexicon.getText("BHonBacnetObjectsImporterWizard.error"),
                        lexicon.getText("BHonBacnetObjectsImporterWizard.failedImportObjects"));
                    // Returning here skips updateToStep1, so currentStep stays 1 and no page is
                    // shown.
                    return;
                }
            } catch (RuntimeException e) {
                throw e;
            }

            // Shows the intro page and makes next the default button.
            updateToStep1();
        }

        /**
         * Called any time the user presses the back button. The currentStep value
         * determines which step the wizard will go back to.
         *
         *************************************************************************************************
         */
        public void back()
        {
            try {
                logger.info("BHonBacnetObjectsImporterWizard.CImporterWizard: back");
                // Back mirrors the forward path: page 3 always returns to page 5, page 5 to page
                // 2, and page 4 to page 3; on page 1 nothing happens.
                switch (this.currentStep) {
                case 2:
                    updateToStep1();
                    break;
                case 3:
                    updateToStep5();
                    break;
                case 4:
                    updateToStep3();
                    break;
                case 5:
                    updateToStep2();
                    break;
                }
            } catch (RuntimeException e) {
                throw e;
            }
        } /* end-back */

        /**
         * Called when the user presses the next button. The currentStep value determines
         * the action taken and the step the wizard advances to.
         *
         *********************************************************************************************
         */
        public void next()
        {
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: next");
                }
                
            } catch (Throwable ex) {
                throw ex;
            }
            // Starts true and is cleared by a failed state-texts check, a failed import of any
            // selected kind, or any Throwable during page 3 work.
            boolean bSuccessfulImported = true;

            // process changes and command for the wizard's current step
            switch (this.currentStep) {
            // From the intro, next just moves to the EDE file page.
            case 1:
                updateToStep2();
                break;

            // The EDE file is checked before leaving page 2; on failure the importer's last error
            // is shown and the wizard stays on page 2.
            case 2:
                // check EDE file before proceeding
                if (!importer.checkEdeFile(edeFileField.getText())) {
                    BDialog.error(
                        shell,
                        lexicon.getText("BHonBacnetObjectsImporterWizard.error"),
                        importer.getLastError());
                } else {
                    // A passing check also sets importer.edeDiffForImporterUI, which
                    // proceedAfterEdeCheck reads to pick the next page.
                    proceedAfterEdeCheck();
                }
                break;

            // Stores the displayed item text, for example "Default" or "@", in the static field,
            // then moves on to the state-texts page.
            case 5:
                selectedDelimiter = delimiterDropDown.getSelectedItem().toString();
                updateToStep3();
                break;

            // Page 4's next runs getEventInformation: the device connection is turned back on
            // first, since page 3 paused it before importing, and then the wizard is finished.
            case 4:
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: next: trigger getEventInformation");
                }
                importer.enableDeviceConnection();
                importer.getEventInfo();
                // finish refreshes the shell and ends the importer's process, as the Finish button
                // would.
                finish();
                break;

            // Checks the state-texts file and, if it passes, imports each selected kind in the
            // fixed order data points, notification classes, calendars and schedules.
            case 3:
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: next: get an instance of BHonBacnetPointsImporter");
                }
                try {
                    // A failed check shows the importer's error, skips all imports and, through
                    // the flag, also shows the generic failure dialog below; the wizard stays on
                    // page 3.
                    if (!importer.checkStateTextsFile(stateTextsFileField.getText())) {
                        BDialog.error(
                            shell,
                            lexicon.getText("BHonBacnetObjectsImporterWizard.error"),
                            importer.getLastError());
                        bSuccessfulImported = false;
                    }

                    // The device connection is paused before the first import and is only turned
                    // back on by page 4's next button.
                    if (bSuccessfulImported) {
                        // disable (Pause) the device connection
                        importer.disableDeviceConnection();

                        if (this.importDataPointsBox.isSelected()) {
                            // A failed kind does not stop the others; each selected kind is still
                            // imported and its counts are read even after a failure.
                            if (!importer.importBacnetObjects(BHonImportElementsEnum.importDataPoints, edeFileField.getText(), stateTextsFileField.getText())) {
                                bSuccessfulImported = false;
                            }
                            // The counts are read right after each import, before the next kind's
                            // import runs.
                            this.importedPointsCount = importer.getCountImportedPoints();
                            this.notImportedPointsCount = importer.getCountNotImportedPoints();
                            // The reason is copied only when items were left out, so it belongs to
                            // this kind's import and not to a later one.
                            if (this.notImportedPointsCount > 0) {
                                this.pointsError = importer.getLastError();
                            }
                        }
                        if (this.importNotifClassesBox.isSelected()) {
                            if (!importer.importBacnetObjects(BHonImportElementsEnum.importNotificationClasses, edeFileField.getText(), stateTextsFileField.getText())) {
                                bSuccessfulImported = false;
                            }
                            this.importedNotifClassesCount = importer.getCountImportedNotifClasses();
                            this.notImportedNotifClassesCount = importer.getCountNotImportedNotifClasses();
                            if (this.notImportedNotifClassesCount > 0) {
                                this.notifClassesError = importer.getLastError();
                            }
                        }
                        if (this.importCalendarsBox.isSelected()) {
                            if (!importer.importBacnetObjects(BHonImportElementsEnum.importCalendars, edeFileField.getText(), stateTextsFileField.getText())) {
                                bSuccessfulImported = false;
                            }
                            this.importedCalendarsCount = importer.getCountImportedCalendars();
                            this.notImportedCalendarsCount = importer.getCountNotImportedCalendars();
                            if (this.notImportedCalendarsCount > 0) {
                                this.calendarsError = importer.getLastError();
                            }
                        }
                        if (this.importSchedulesBox.isSelected()) {
                            if (!importer.importBacnetObjects(BHonImportElementsEnum.importSchedules, edeFileField.getText(), stateTextsFileField.getText())) {
                                bSuccessfulImported = false;
                            }
                            this.importedSchedulesCount = importer.getCountImportedSchedules();
                            this.notImportedSchedulesCount = importer.getCountNotImportedSchedules();
                            if (this.notImportedSchedulesCount > 0) {
                                this.schedulesError = importer.getLastError();
                            }
                        }
                        // On a failed import, page 4 is shown without the getEventInformation
                        // prompt, and the generic error dialog below then appears over it.
                        if (!bSuccessfulImported) {
                            updateToStep4(bSuccessfulImported);
                        }
                    }
                } catch (Throwable e) {
                    // Any Throwable from the check or the imports is only logged at FINER and then
                    // reported through the generic failure dialog.
                    if (logger.isLoggable(Level.FINER)) {
                        logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: next: Got an exception while importing the data points from the given .csv file: " + e.getMessage());
                    }
                    
                    // With the flag cleared here, page 4 is not shown for an exception, so the
                    // wizard stays on page 3.
                    bSuccessfulImported = false;
                }
                // Only a fully successful run reaches page 4 with the prompt and the option to go
                // on to getEventInformation.
                if (bSuccessfulImported) {
                    updateToStep4(bSuccessfulImported);
                } else {
                    BDialog.error(
                        shell,
                        lexicon.getText("BHonBacnetObjectsImporterWizard.error"),
                        lexicon.getText("BHonBacnetObjectsImporterWizard.failedImportObjects"));
                }
                break;
            }
        } /* end-next */

        /**
         * Called by 'next' after the EDE file check. Moves to the delimiter step (step 5)
         * for "# keyname", or to the state texts step (step 3) for "#keyname".
         */
        private void proceedAfterEdeCheck()
        {
            // For "# keyname" the user must pick a delimiter on page 5 before the state-texts
            // page; for "#keyname" the wizard goes straight to page 3.
            try {
                if (importer.edeDiffForImporterUI == "# keyname") {
                    updateToStep5();
                    return;
                }
            } catch (RuntimeException e) {
                throw e;
            }
            try {
                // When neither value matches, no page change happens and the wizard stays on page
                // 2 with currentStep unchanged.
                if (importer.edeDiffForImporterUI == "#keyname") {
                    updateToStep3();
                }
                return;
            } catch (RuntimeException e) {
                throw e;
            }
        }

        /**
         * Called to update step 5
         *
         **********************************************************************
         */
        private void updateToStep5()
        {
            boolean nextEnable;
            try {
                logger.finer("BClBacnetObjectsImporterWizard: updateTo5");
                // Shows the delimiter page before the next-button rule below is applied.
                update(step5Pane, 3);
                // The rule reads delimiterField, not the drop-down; that field starts with the
                // lexicon text or "Select delimiter", so next starts enabled.
                nextEnable = delimiterField.getText().length() != 0;
            } catch (RuntimeException e) {
                throw e;
            }

            // rule: The next button is enabled if the delimiter text is not empty
            super.getWizard().setNextEnabled(nextEnable);
            // Set last so doSelectButton and the text models still see the previous page while the
            // new one is being shown.
            this.currentStep = 5;
        }

        /**
         * Called if cancel is clicked in wizard. Finishes the import process
         * and stops the wizard.
         *
         ********************************************************************
         */
        public boolean cancel()
        {
            // Ends the importer's process before the wizard closes; returning true lets the cancel
            // go ahead.
            importer.finishImportProcess();
            return true;
        } /* end-cancel */

        /**
         * Called if the finish button is clicked on the wizard. Refreshes the shell,
         * finishes the import process and stops the wizard.
         *
         **********************************************************************
         */
        public boolean finish()
        {
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: finish");
                }
                
            } catch (Exception e) {
                throw e;
            }

            // Refresh the workbench shell
            try {
                // Only a workbench shell has a refresh command; any other shell skips the refresh.
                if (shell instanceof BWbShell) {
                    ((BWbShell)shell).getRefreshCommand().invoke();
                }
            } catch (Exception e) {
                try {
                    if (logger.isLoggable(Level.SEVERE)) {
                        logger.log(Level.SEVERE, "Unable to finish import wizard ", e);
                    }
                } catch (Exception e2) {
                    throw e2;
                }
            }
            // Runs even when the refresh threw, because that exception is only logged at SEVERE.
            importer.finishImportProcess();
            return true;
        }

        
        /**
         * Called to update wizard to step 1
         *
         *******************************************************
         */
        private void updateToStep1()
        {
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: updateTo1");
                }
                
            } catch (RuntimeException e) {
                throw e;
            }
            // Swaps in the intro page; the second argument is the value passed to BWizard's update
            // together with the pane.
            update(step1Pane, 2);
            // Marks next as the default button on the intro page.
            getWizard().setNextAsDefault(); // the next button is always default
            // Resets currentStep to 1, also when back returns here from page 2.
            this.currentStep = 1;
        } /* end-updateToStep1 */

        /**
         * Called to update wizard to step 2
         *************************************************
         */
        private void updateToStep2()
        {
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: updateTo2");
                }
                
            } catch (RuntimeException e) {
                throw e;
            }


            boolean nextEnable = true;
            try {
                // Shows the EDE page, then enables next only when the EDE file name is non-empty,
                // the same rule FileNameTextModel applies while the user types.
                update(step2Pane, 3);
                nextEnable = edeFileField.getText().length() != 0;
            } catch (RuntimeException e) {
                throw e;
            }

            // rule: The next button is enabled if the EDE file name is not empty
            super.getWizard().setNextEnabled(nextEnable);
            // From here next runs the EDE check, and the Browse button writes into edeFileField.
            this.currentStep = 2;
        } /* end-updateToStep2 */
        
        /**
         * Called to update wizard to step 3
         *************************************************
         */
        private void updateToStep3()
        {
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: updateTo3");
                }
                
            } catch (RuntimeException e) {
                throw e;
            }


            boolean nextEnable = true;
            try {
                // Shows the state-texts page; next is enabled only for a non-empty file name, as
                // on page 2.
                update(step3Pane, 3);
                nextEnable = stateTextsFileField.getText().length() != 0;
            } catch (RuntimeException e) {
                throw e;
            }

            // rule: The next button is enabled if the state texts file name is not empty
            super.getWizard().setNextEnabled(nextEnable);
            // From here next runs the state-texts check and the import, and Browse writes into
            // stateTextsFileField.
            this.currentStep = 3;
        } /* end-updateToStep3 */

        /**
         * Called to update wizard to step 4
         *************************************************
         */
        private void updateToStep4(boolean deviceConnectionHonor)
        {
            try {
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("BHonBacnetObjectsImporterWizard.CImporterWizard: updateTo4");
                }
                
            } catch (RuntimeException e) {
                throw e;
            }

            try {
                // Rebuilds the summary so it shows the latest counts; a true argument adds the
                // getEventInformation prompt.
                buildStep4(deviceConnectionHonor);
                // Success and failure pass different values to update, 6 for a successful import
                // and 4 for a failed one.
                if (deviceConnectionHonor) {
                    update(step4Pane, 6);
                } else {
                    update(step4Pane, 4);
                }
            } catch (RuntimeException e) {
                throw e;
            }

            // Cancel is switched off once the summary is shown, so the wizard can only be left
            // through finish or page 4's next.
            super.getWizard().setCancelEnabled(false);
            this.currentStep = 4;
        } /* end-updateToStep4 */

        /**
         * Called when the user changes a check box selection. Enables next only if
         * at least one import option is selected.
         *
         * @param event Instance of BWidgetEvent
         * @param context Instance of Context
         *********************************************************************************************
         */
        public void doChangeSelectionHandler(BWidgetEvent event, Context context)
        {
            try {
                // Next is disabled only when all four import boxes are unticked, since an import
                // with nothing selected would do no work; any ticked box enables it.
                if (!importDataPointsBox.isSelected()) {
                    if (!this.importNotifClassesBox.isSelected()) {
                        if (!importSchedulesBox.isSelected()) {
                            if (!importCalendarsBox.isSelected()) {
                                super.getWizard().setNextEnabled(false);
                                return;
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                throw e;
            }
            // Reached when at least one box is ticked; this enables next regardless of the file
            // name field on the current page.
            super.getWizard().setNextEnabled(true);
        } /* end-doChangeSelectionHandler */


        /**
         * FileNameTextModel listens for text changes in the file name.
         *
         *********************************************************************************************
         */
        class FileNameTextModel extends TextModel
        {
            /**
             * Called when the text model has been updated. "textModified" calls getWizard() which 
             * returns the current BWizard that could be null during the WizardModel instantiation.

             * This method should be called AFTER open() has been called on the WizardModel.
             ****************************************************************************************
             */
            protected void textModified()
            {
                // Runs on every edit of a file-name field, including the setText calls made while
                // the pages are built, when the wizard is still null.
                try {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.finer("FileNameTextModel: textModified: edeFileName = " + edeFileField.getText() + "; stateTextsFileName = " + stateTextsFileField.getText());
                    }
                    
                } catch (RuntimeException e) {
                    throw e;
                }

                // return if not initialized
                try {
                    // Returns early while the wizard does not exist yet, because the setText calls
                    // in buildStep2 and buildStep3 run during construction.
                    if (CImporterWizard.this.getWizard() == null) {
                        return; // wizard has not been initialized yet
                    }

                    // validate file names based on wizard step
                    try {
                        // the next button should be enabled if the text fields are not empty
                        if (CImporterWizard.this.currentStep == 2) {
                            // On page 2 only the EDE field decides, for example an empty field
                            // after the user deletes the default name disables next.
                            boolean nextEnable = edeFileField.getText().length() > 0;
                            CImporterWizard.this.getWizard().setNextEnabled(nextEnable);
                            return;
                        }
                    } catch (RuntimeException e) {
                        throw e;
                    }

                } catch (RuntimeException e) {
                    throw e;
                }

                try {
                    // On pages 1, 4 and 5 edits change nothing; only page 3 reaches the
                    // state-texts rule below.
                    if (CImporterWizard.this.currentStep != 3) {
                        return;
                    }

                    // the next button should be enabled if the text fields are not empty
                    boolean nextEnable = stateTextsFileField.getText().length() > 0;
                    // Both models check both fields, so an edit in either field re-evaluates the
                    // field of the current page.
                    CImporterWizard.this.getWizard().setNextEnabled(nextEnable);
                } catch (RuntimeException e) {
                    throw e;
                }
            } /* end-textModified */
        } /* end-FileNameTextModel */

        /**
         * BrowseCommand
         ****************************************************************************************
         */
        class BrowseCommand extends Command
        {
            /**
             * The wizard model whose doSelectButton this command calls; both Browse buttons get
             * their own command with the same owner.
             */
            CImporterWizard owner;

            public BrowseCommand(CImporterWizard owner)
            {
                // Binds the command to the wizard's shell and labels the button "...".
                super(shell, "...");
                this.owner = owner;
            }

            @Override
            public CommandArtifact doInvoke()
            {
                // The owner's currentStep at click time decides which file field receives the
                // chosen path.
                owner.doSelectButton();
                // Returns no artifact, so there is nothing to undo for a file selection.
                return null;
            }
        } /* end-BrowseCommand */


    } /* end-CImporterWizard */


}
