/*
 * Builds the wizard screen where the user either names a new palette or picks an existing one to
 * update, and keeps the shared data model in step with each choice. Two mode radio buttons sit
 * above a "toggleView" slot in optionsGrid. That slot holds either the name and description fields
 * or a searchable palette list, and it is rebuilt whenever a radio button is pressed. Text models
 * on the fields and the list controller check the input, set the mode used for the next-button
 * control, and push name, description and new-or-update status through updateEbModuleData, which
 * also refreshes the wizard buttons. The static createMode flag is shared by every instance and,
 * with the data model, decides which view a new screen starts in.
 */
package com.honeywell.easybinding.tool.wizard.screens;

import com.honeywell.easybinding.tool.wizard.EasyPaletteWizardScreen;
import com.honeywell.easybinding.tool.wizard.dom.EasyPaletteWizardDataModel;
import com.honeywell.easybinding.tool.wizard.handler.BWizardHeaderHandler;
import com.honeywell.easybinding.tool.wizard.handler.WizardButtonHandler;
import com.honeywell.easybinding.util.EbConstants;
import com.honeywell.easybinding.util.Utils;
import com.tridium.ui.theme.Theme;

import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.Graphics;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.list.BList;
import javax.baja.ui.list.ListController;
import javax.baja.ui.list.ListModel;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.text.TextModel;
import javax.baja.ui.text.TextRenderer;

/**
 * This class BEasyPaletteWizardPaletteCreator is used for the creation and
 * update of a palette.
 */

@NiagaraType
public class BEasyPaletteWizardPaletteCreator extends BWidget implements EasyPaletteWizardScreen
{
    /*-
     ========================================================================
     types and constants
     ========================================================================
     */

    /**
     * Useful constant for the type of this component.
     */

    public static final Type TYPE = Sys.loadType(BEasyPaletteWizardPaletteCreator.class);

    /**
     * @{inheritDoc}
     */

    @Override
    public Type getType()
    {

        return TYPE;

    }

    /*-
         ========================================================================
         Attributes
         ========================================================================
         */

    /**
     * Create / update radio buttons and the pane holding them.
     */
    private BRadioButton createRadioButton;
    private BRadioButton updateRadioButton;
    /**
     * One-column grid holding both radio buttons and the "toggleView" slot; ModeRadioButton tells
     * the buttons apart by these slot names and swaps the slot's content.
     */
    private BGridPane optionsGrid;

    /**
     * Warning messages
     */
    private BLabel warningLabel;

    /**
     * Palette creation/updation fields
     */
    private BTextField paletteNameField;
    private BTextField descriptionField;

    /**
     * Lables
     */
    private String moduleNameLabelText = EbConstants.lex.get("eb.easyBatchWizard.moduleName");
    private String moduleDescriptionLabelText = EbConstants.lex.get("eb.easyBatchWizard.moduleDescription");
    private String warningText = EbConstants.lex.get("eb.easyPaletteWizard.paletteCreator.warningText");
    private String nameFormatWarningText = EbConstants.lex.get("eb.easyPaletteWizard.paletteCreator.nameFormatWarningText");

    /**
     * Used for text rendering.
     */
    
    private BFont labelFont = BFont.make(EbConstants.commonLabelFont, EbConstants.commonLabelFont.getSize());
    /**
     * Static, so it is initialised before the instance field warningFont below copies it.
     */
    public static final BFont warningLabelFont = BFont.make("Calibri", 11);
    private BFont warningFont = BFont.make(warningLabelFont, warningLabelFont.getSize());

    /**
     * Pane
     */
    private BBorderPane nameBorderPane;

    /**
     * Components for the palette list
     */
    private BList paletteList;
    private PaletteFilterCommand filterCommand;              // Filters the palette list by the search text
  
    private boolean isNewWidget = true;                      // Should create a new palette
    private String moduleName;
    private String moduleDescription;

    /**
     * Static, so a value set by one screen carries into every later instance in the same VM; while
     * true, makeWizardScreen starts in the create view even for an existing widget.
     */
    private static boolean createMode = true;
    /**
     * Set to 1 when the typed name fails the folder-name check, and to 2 once a usable name or a
     * list entry is chosen; the wizard reads it through getMode.
     */
    private int mode = 0;                                    //mode for the next button control.

    private BFont textFont = BFont.make(Theme.textEditor().getFixedWidthFont(), 15);
    private EasyPaletteWizardDataModel dataModel = null;
    private WizardButtonHandler buttonHandler = null;
    private BWizardHeaderHandler headerHandler;
  
    /**
     * Constructor: BEasyPaletteWizardPaletteCreator
     */
    public BEasyPaletteWizardPaletteCreator(BWizardHeaderHandler headerHandler , EasyPaletteWizardDataModel dataModel, WizardButtonHandler buttonHandler)
    {
        this.headerHandler = headerHandler;
        this.dataModel = dataModel;
        this.buttonHandler = buttonHandler;

        // Starting values are copied from the data model. Later edits go back to the model, but
        // these fields keep the copied values, which ModeRadioButton sends again on every press.
        this.isNewWidget = dataModel.isNewWidget();
        this.moduleName = dataModel.getModuleName();
        this.moduleDescription = dataModel.getModuleDescription();
    }

    /**
     * This method is used for creating the UI components required for the
     * wizard.
     * 
     * @return BWidget object
     */
    @Override
    public BWidget makeWizardScreen()
    {
        
        // Example: a new widget, or createMode still true, selects Create. Only when the model
        // says the widget exists and createMode is false does Update start selected, with the list
        // view below.
        boolean createWidgetSelected = isNewWidget || createMode;

        createRadioButton = new ModeRadioButton(EbConstants.lex.get("eb.easyPaletteWizard.radioButton.createPalette"), createWidgetSelected);
        createRadioButton.setFont(EbConstants.commonLabelFont);

        updateRadioButton = new ModeRadioButton(EbConstants.lex.get("eb.easyPaletteWizard.radioButton.updatePalette"), !createWidgetSelected);
        updateRadioButton.setFont(EbConstants.commonLabelFont);

        optionsGrid = new BGridPane(1);
        optionsGrid.setHalign(BHalign.left);
        optionsGrid.setValign(BValign.top);
        optionsGrid.setRowGap(5);
        optionsGrid.add("radioButtonCreatePalette", createRadioButton);
        optionsGrid.add("radioButtonUpdatePalette", updateRadioButton);

        // The view below the radio buttons depends on whether a palette is created or updated.

        if (!isNewWidget && !createMode) 
        {
            optionsGrid.add("toggleView", createPaletteListPane());           // Update palette and it goes to list view of palettes. 
        } 
        else 
        {
            optionsGrid.add("toggleView", createPaletteDetailsPane());        // create palette: name and description fields
        }

        BEdgePane pane = new BEdgePane();
        pane.setLeft(this.optionsGrid); 
        BBorderPane paletteOptionsBorderPane = new BBorderPane(pane);
        paletteOptionsBorderPane.setPadding(BInsets.make(10, 22, 10, 22));
        paletteOptionsBorderPane.setMargin(BInsets.make(5, 10, 5, 10));
        paletteOptionsBorderPane.setFill(BColor.white.toBrush());

        BEdgePane wizardPane = new BEdgePane();
        wizardPane.setTop(headerHandler);
        wizardPane.setCenter(paletteOptionsBorderPane);
        
        return wizardPane;

    }

    @Override
    public int getMode()
    {
        return this.mode;
    }

    @Override
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * This method initialises the palette name and description text fields
     * and creates a BGridPane. This BGridPane comprises two labels to hold the
     * names of the fields ( Palette Name and Description) and two text fields
     * to enter the name and description . 
     * 
     * @return BGridPane namePane
     */
    private BGridPane createPaletteDetailsPane()
    {

        // Starts empty; PaletteNameModel fills it with the format or existing-module warning and
        // clears it again.
        warningLabel = new BLabel("", warningFont, BHalign.make(3));
        paletteNameField = new BTextField(moduleName, EbConstants.MOD_LENGTH);
        descriptionField = new BTextField(moduleDescription, EbConstants.DESC_LENGTH);

        BGridPane namePane = new BGridPane(2);

        paletteNameField.setRenderer(new PaletteTextRenderer(textFont));
        // Both fields get the same model class, so typing in either one checks the name field
        // again and pushes name and description together.
        paletteNameField.setModel(new PaletteNameModel());
        // Kept in a field because both warning setters recolour this border.
        nameBorderPane = new BBorderPane(paletteNameField);
        nameBorderPane.setPadding(BInsets.make(-1));
        nameBorderPane.setMargin(BInsets.make(0));
        nameBorderPane.setBorder(BBorder.make(2, 1, BBrush.make("#A9A9A9")));

        BGridPane pane = new BGridPane(2);
        pane.add("paletteNameTextBox", nameBorderPane);
        pane.setColumnGap(20);
        pane.add("paletteNameWarningLabel", this.warningLabel);

        descriptionField.setRenderer(new PaletteTextRenderer(textFont));
        descriptionField.setModel(new PaletteNameModel());
        // The models installed above start empty, so the copied name and description are put back
        // here.
        paletteNameField.setText(this.moduleName);
        descriptionField.setText(this.moduleDescription);
        BBorderPane descBorderedTxtBx = new BBorderPane(descriptionField);
        descBorderedTxtBx.setPadding(BInsets.make(-1));
        descBorderedTxtBx.setMargin(BInsets.make(0));
        descBorderedTxtBx.setBorder(BBorder.make(2, 1, BBrush.make("#A9A9A9")));

        namePane.setHalign(BHalign.left);
        namePane.setRowGap(15);
        namePane.setColumnGap(30);
        // Two empty labels fill the first row of this two-column grid as spacing above the fields.
        namePane.add(null, new BLabel(""));
        namePane.add(null, new BLabel(""));
        // Each row pairs a caption with its field; the name row's field is the inner grid holding
        // the text box and its warning label.
        namePane.add(null, new BLabel(moduleNameLabelText, labelFont));
        namePane.add("paletteName", pane);

        namePane.add(null, new BLabel(moduleDescriptionLabelText, labelFont));
        namePane.add(null, descBorderedTxtBx);

        return namePane;

    }

    /**
     * This method creates a search area and palette list area to select the
     * palette to be updated/overridden by the new SVg widget.
     * 
     * @return BGridPane paletteListGridPane 
     */
    private BGridPane createPaletteListPane()
    {
        //Search Text area
        
        BTextField filterSearch = new BTextField();
        filterSearch.setVisibleColumns(EbConstants.SEARCH_TF_WIDTH);
        filterSearch.setEditable(true);
        filterSearch.setEnabled(true); 
        filterSearch.setRenderer(new SearchTextRenderer(textFont));
        // PaletteNameFilterModel calls filterCommand on every change, so this field must not
        // change before filterCommand is assigned further down.
        filterSearch.setModel(new PaletteNameFilterModel(this));
        BBorderPane paletteFilterSearch = new BBorderPane(filterSearch);
        paletteFilterSearch.setPadding(BInsets.make(0));
        paletteFilterSearch.setMargin(BInsets.make(0));
        paletteFilterSearch.setBorder(BBorder.make(1, 1, BBrush.make("#A9A9A9")));
        
        // Palette list
        paletteList = new BList();
        // The field is replaced on each rebuild of the list view; PaletteListController reads
        // whichever list is current.
        paletteList.setEnabled(true);
        paletteList.setMultipleSelection(false);
        paletteList.setController(new PaletteListController());

        // Setting the contents of the elements in the list to the list of EB palettes.
        List<String> listOfEBPalette = Utils.getListOfEBPalette();
        // Names that isBlank rejects are skipped here and again on each filter pass, so they never
        // appear in the list.
        for(String paletteName : listOfEBPalette)
        {
            if(isBlank(paletteName))
            {
                continue;
            }

            paletteList.getModel().addItem(paletteName);
        }
        // Built over this list's model and the search field's model, so it always filters the
        // widgets of the current list view.
        filterCommand = new PaletteFilterCommand(this ,paletteList.getModel(),filterSearch.getModel());

        //When updating an existing palette, the palette which corresponds to the moduleName is selected.
        if(isNewWidget == false  && moduleName != null && listOfEBPalette.contains(Utils.getExactModuleName(moduleName)))
        {
            isNewWidget = false;

            // Preselects the palette whose exact stored name matches the model's name, then pushes
            // that exact name so the data model and buttons match the selection.
            String exactModuleName = Utils.getExactModuleName(moduleName);
            paletteList.setSelectedItem(exactModuleName);

            updateEbModuleData(exactModuleName, moduleDescription, isNewWidget);

        } 

        //Creating a pane to add the list to show the palette names.

        BConstrainedPane constPane = new BConstrainedPane(paletteList);
        constPane.setMinWidth(EbConstants.LIST_WIDTH);
        // Min and max height are equal, which fixes the list at MAX_LIST_ITEMS rows; for instance
        // 10 items of height 18 would give 180.
        constPane.setMinHeight(paletteList.getRenderer().getItemHeight() * EbConstants.MAX_LIST_ITEMS);
        constPane.setMaxHeight(paletteList.getRenderer().getItemHeight() * EbConstants.MAX_LIST_ITEMS);

        BBorderPane paletteListBorderPane = new BBorderPane(constPane);
        paletteListBorderPane.setPadding(BInsets.make(0));
        paletteListBorderPane.setMargin(BInsets.make(0));
        paletteListBorderPane.setBorder(BBorder.make(1, 1, BBrush.make("#A9A9A9")));

        BGridPane paletteListGridPane = new BGridPane(1);
        paletteListGridPane.setHalign(BHalign.left);
        paletteListGridPane.setRowGap(15);
        paletteListGridPane.setColumnGap(30);
        paletteListGridPane.add(null, new BLabel(""));
        paletteListGridPane.add(null, paletteFilterSearch);
        paletteListGridPane.add(null, paletteListBorderPane);

        return paletteListGridPane;

    }

    private boolean isBlank(String str)
    {
        // True for an empty string and for any string containing whitespace anywhere, e.g. "my
        // palette", not just for all-whitespace strings; a null argument throws
        // NullPointerException.
        return !str.matches("\\S+");
    }

    /**
     * This method sets the module name, module description and module status
     * (new or update ) to the data model.
     */
    public void updateEbModuleData(String moduleName, String moduleDescription, boolean isNewWidget)
    {
        // Every choice made on this screen ends here: the three values go to the shared data
        // model, then the button handler refreshes the wizard buttons.
        dataModel.setModuleName(moduleName);
        dataModel.setModuleDescription(moduleDescription);
        dataModel.setNewWidget(isNewWidget);
        buttonHandler.refreshButtons();
    }

    /**
     * Refills the list model with the palettes whose names contain the search text.
     */
    public CommandArtifact collateBeforeInvoke(List<String> listOfEBPalette, TextModel textModel, ListModel listModel)
    {
        // Selection is cleared first, so a refilled list never keeps a highlighted entry from
        // before.
        listModel.getList().setSelectedIndex(-1);
        // Both slash kinds become the platform separator, e.g. "a/b" becomes "a\b" where the
        // separator is a backslash.
        String searchText = textModel.getText().replace('\\', File.separatorChar).replace('/', File.separatorChar);
        
        int searchTextLength = searchText.length();
        // The model is emptied and refilled from the full list passed in, so each call filters
        // from scratch rather than narrowing the previous result.
        listModel.removeAllItems();
        for (String moduleName : listOfEBPalette)
        {
            // The while loop with an immediate break acts as a single if. Blank names are left out,
            // as in the list's first fill; an empty search keeps every other palette. Matching
            // ignores case using English rules, so the user's locale does not change the result.
            while (!isBlank(moduleName) && (searchTextLength == 0 || moduleName.toLowerCase(Locale.ENGLISH).contains(searchText.toLowerCase(Locale.ENGLISH))))
            {
                listModel.addItem(moduleName);
                break;
            }
        }
        
        // Always returns null; callers get no artifact.
        return null;
    }

    /**
     * Text model of the search field. It trims a rejected last keystroke, filters the list again,
     * then pushes the search text as the module name, marked new when no such module exists.
     */
    private final class PaletteNameFilterModel extends TextModel 
    {
        private BEasyPaletteWizardPaletteCreator creator;
            
        private PaletteNameFilterModel(BEasyPaletteWizardPaletteCreator creator)
        {
            // Enables the outer screen widget, not this model.
            BEasyPaletteWizardPaletteCreator.this.setEnabled(true);
            this.creator = creator;
        }
        
        /* If any of the following criteria are met, then special characters should not be allowed which include "\\/" , "\\\\" , "//" , "/\\" 
           Combinations like "/_" and "\\_" and "/<integer>" should not be allowed. If any of these special characters are directly 
           preceded or followed by each other is not allowed and when one of these characters are invoked, the last typed character is 
           removed and we are back with the previous searchText value except when we are in the first character */
        
        private boolean isNotAllowedCharacter(char character)
        {
            // True for anything other than a letter, digit, backslash, slash or underscore; e.g.
            // '-' or a space is rejected.
            return !Character.isLetterOrDigit(character) && character != '\\' && character != '/' && character != '_';
        }
        
        private boolean containSpecialCharacters(String searchText)
        {
            return searchText.contains("\\/") || searchText.contains("\\\\") || searchText.contains("//") || searchText.contains("/\\");
        }
        
        private boolean digitAfterSlash(String searchText)
        {
            // Matches a slash or backslash followed by a digit anywhere in the text, e.g. "abc/1".
            return searchText.matches("^.*[/\\\\]\\d.*$");
        }
        
        private boolean underscoreAfterSlash(String searchText)
        {
            return searchText.matches("^.*[/\\\\]_.*$");
        }
       
        protected void textModified()
        {
            // At most the last character is removed per change: "ab-" becomes "ab", a lone "9"
            // becomes empty because the first character must be a letter, and "pal/_" becomes
            // "pal/".
            String searchText = getText();
            
            int searchTextLength = searchText.length();
            boolean lastCharNotUnderscore = false;
            boolean containSpecialCharacters = false;
            boolean lastCharUnderscore = false;
            String lastCharString = "";
            
            if (searchTextLength > 0)
            {
                char lastChar = searchText.charAt(searchTextLength - 1);
                
                boolean characterFilterCheck = isNotAllowedCharacter(lastChar);

                if (searchTextLength == 1)
                {
                    // With one character, anything not alphabetic is rejected, including a digit,
                    // slash or underscore.
                    lastCharNotUnderscore = !Character.isAlphabetic(lastChar);
                }   
                else
                {
                    containSpecialCharacters = containSpecialCharacters(searchText);
                    lastCharUnderscore = digitAfterSlash(searchText) || underscoreAfterSlash(searchText);
                }
               
                if (characterFilterCheck || lastCharNotUnderscore || containSpecialCharacters || lastCharUnderscore)
                {
                    setText(searchText.substring(0, searchTextLength - 1));
                }
            }
            
            // Filters from the possibly trimmed text; filterCommand must already be assigned by
            // createPaletteListPane.
            creator.filterCommand.doInvoke();
            
            // The text is read again after trimming. A name Utils.isModuleAvailable does not find
            // counts as new, and the description copied at construction is sent unchanged.
            String name =  getText();  
            boolean isNew = false;
            
            if(!Utils.isModuleAvailable(name))
            {
                isNew = true;
            }
            
                updateEbModuleData(name, moduleDescription, isNew);
            
        }
    }

    /**
     * Command whose doInvoke fetches the palette list from Utils again on every call, so newly
     * available palettes show up when filtering.
     */
    private final class PaletteFilterCommand extends Command 
    {
        private ListModel listModel;
        private TextModel textModel;
    
        private PaletteFilterCommand(BEasyPaletteWizardPaletteCreator creator ,ListModel lModel, TextModel tModel)
        {
            super(creator , "");
            listModel = lModel;
            textModel = tModel;
        }
    
        public CommandArtifact doInvoke()
        {
            return collateBeforeInvoke(Utils.getListOfEBPalette(),textModel,listModel);
        }
    }
    
    private final class PaletteListController extends ListController
    {
        @Override
        protected void itemReleased(BMouseEvent event, int index)
        {
            super.itemReleased(event, index);

            // Read after super.itemReleased has run. The name goes out with an empty description,
            // mode 2 and the current isNewWidget.
            String selectedPaletteName = paletteList.getSelectedItem().toString();
            setMode(2);
            updateEbModuleData(selectedPaletteName, "", isNewWidget);
        }
    }
    
    /**
     * Text model for both the name and description fields; each change checks the name field and
     * updates the warnings, the mode and the data model.
     */
    private class PaletteNameModel extends TextModel
    {
        public PaletteNameModel()
        {
        }

        protected void textModified()
        {
            String paletteName = paletteNameField.getText();
            String desc = descriptionField.getText();

            // Valid and existing: warning shown, name replaced by its exact stored form,
            // isNewWidget false, mode 2. Valid and new: warning cleared, isNewWidget true, mode 2.
            // Invalid: format warning, mode 1, and an empty name is sent.
            if (Utils.isValidFolderName(paletteName))
            {
                // clear the name format warning
                setFormatWarning(false);

                if (Utils.isModuleAvailable(paletteName))
                {
                    showExistingModuleWarning();
                    paletteName = Utils.getExactModuleName(paletteName);

                    isNewWidget = false;
                    // Keeps the create view as the start view for later screens, even though the
                    // name refers to an existing palette.
                    createMode = true;
                }
                else
                {
                    isNewWidget = true;
                    setNameWarning(false);
                }
                
                setMode(2);
                updateEbModuleData(paletteName, desc, isNewWidget);
            }
            else
            {
                setFormatWarning(true);
                setMode(1);
                // isNewWidget keeps whatever the last valid name set.
                updateEbModuleData("", desc, isNewWidget);

            }
        }
   
        private void showExistingModuleWarning()
        {
            setNameWarning(true);
        }
      
        /**
         * Both warning setters write the same label and border, so whichever runs last decides
         * what shows; the red foreground is set even when the text is cleared.
         */
        private void setNameWarning(final boolean warn)
        {
            String msg = warn ? warningText : "";
            warningLabel.setText(msg); 
            warningLabel.setForeground(BBrush.makeSolid(BColor.red));
            if (warn)
            {
                nameBorderPane.setBorder(BBorder.make(2, 1, BColor.red.toBrush()));
            }
            else
            {
                nameBorderPane.setBorder(BBorder.make(2, 1, BBrush.make("#A9A9A9")));
            }
        }
    
        private void setFormatWarning(final boolean warn)
        {
            String msg = warn ? nameFormatWarningText : "";
            warningLabel.setText(msg);
            warningLabel.setForeground(BBrush.makeSolid(BColor.red));

            if (warn)
            {
                nameBorderPane.setBorder(BBorder.make(2, 1, BColor.red.toBrush()));
            }
            else
            {
                nameBorderPane.setBorder(BBorder.make(2, 1, BBrush.make("#A9A9A9")));
            }

        }
      
    }

    private class SearchTextRenderer extends PaletteTextRenderer{

        public SearchTextRenderer()
        {
            super();
        }

        public SearchTextRenderer(BFont font)
        {
            super(font);
        }

        @Override
        public double getLineHeight()
        {

            // Adds 2 on top of PaletteTextRenderer's extra 3, so search lines are 5 taller than
            // the base TextRenderer.
            return super.getLineHeight() + 2.0;
        }

        @Override
        public void paintBackground(Graphics g)
        {
            super.paintBackground(g);
            
            // A placeholder is drawn only while the search text is empty; it disappears once any
            // character is typed.
            if ("".equals(getModel().getText()))
            {            
                // Icon at (5,4) and light-grey "Search" at (25,17) inside the field.
                g.drawImage(BImage.make(BIcon.std("magnifyingGlass.png")), 5, 4);
                double x = 25.0;
                double y = 17.0;
                g.setBrush(BColor.lightGrey.toBrush());
                g.drawString("Search", x, y);
                
            }
        }

    }

    private class PaletteTextRenderer extends TextRenderer{

        // ///////////////////////////////////////////////////////////////////////////
        // Constructors
        // ///////////////////////////////////////////////////////////////////////////

        public PaletteTextRenderer()
        {
            super();
        }

        public PaletteTextRenderer(BFont font)
        {
            super(font);
        }

        /**
         * @{inheritDoc}
         */

        @Override
        public double getLineHeight()
        {

            // Extra 3 added to the font's base line height.
            return super.getLineHeight() + 3.0;
        }

        public BBrush getBackground()
        {

            return BColor.white.toBrush();
        }
    }

    /**
     * This class creates radiobuttons for creating new palette and updating
     * exisitng palettes.
     */

    class ModeRadioButton extends BRadioButton
    {
        ModeRadioButton(String name, boolean selected)
        {
            super(name, selected);
        }

        /**
         * The branch depends on which button was pressed, found by its slot name, and on its state
         * before the press. Pressing an unselected button shows its own view; pressing a selected
         * one shows the other view. Each branch rebuilds the toggleView pane, so the text fields,
         * paletteList and filterCommand then point at new widgets.
         */
        public void mousePressed(BMouseEvent event)
        {
            if ("radioButtonCreatePalette".equals(getName()) && !getSelected())
            {
                updateRadioButton.setSelected(false);
                isNewWidget = true;
                optionsGrid.set("toggleView", createPaletteDetailsPane());
            }
            else if ("radioButtonCreatePalette".equals(getName()) && getSelected())
            {

                updateRadioButton.setSelected(true);
                isNewWidget = false;
                // Cleared so that later screens also start in the update view.
                createMode = false;
                optionsGrid.set("toggleView", createPaletteListPane());
            }
            else if ("radioButtonUpdatePalette".equals(getName()) && !getSelected())
            {

                createRadioButton.setSelected(false);
                isNewWidget = false;
                createMode = false;
                optionsGrid.set("toggleView", createPaletteListPane());
            }
            else if ("radioButtonUpdatePalette".equals(getName()) && getSelected())
            {

                createRadioButton.setSelected(true);
                // createMode is left as it is; isNewWidget true alone selects Create on the next
                // build.
                isNewWidget = true;
                optionsGrid.set("toggleView", createPaletteDetailsPane());

            }

            // Sends the name and description copied at construction with the new status,
            // overwriting anything the rebuilt view pushed.
            updateEbModuleData(moduleName, moduleDescription, isNewWidget);
        }
    }

}
