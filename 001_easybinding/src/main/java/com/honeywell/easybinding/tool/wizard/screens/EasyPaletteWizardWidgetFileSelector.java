package com.honeywell.easybinding.tool.wizard.screens;

import com.honeywell.easybinding.tool.wizard.EasyPaletteWizardScreen;
import com.honeywell.easybinding.tool.wizard.dom.EasyPaletteWizardDataModel;
import com.honeywell.easybinding.tool.wizard.handler.BWizardHeaderHandler;
import com.honeywell.easybinding.tool.wizard.handler.WizardButtonHandler;
import com.honeywell.easybinding.util.EbConstants;
import com.tridium.ui.theme.Theme;

import java.io.File;
import java.text.MessageFormat;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.file.BDirectoryChooser;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.file.ExtFileFilter;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.text.TextModel;
import javax.baja.ui.text.TextRenderer;
import javax.baja.workbench.BWbShell;

/**
 * This wizard screen shows the widget file selector.
 */
public class EasyPaletteWizardWidgetFileSelector implements EasyPaletteWizardScreen
{
    
    /** Mode - Next or finish. */
    private int mode = 0;
    
    /** Source Label. */
    private String sourceLabel = EbConstants.lex.get("EasyPaletteBuilder.source");
    
    /** Directory chooser. */
    private BDirectoryChooser directoryChooser;
    
    /** File chooser. */
    private BFileChooser fileChooser;
    
    /** Shell used as the owner of the browse commands. */
    private BWbShell shell;
    
    /** Path field where path is entered. */
    private BTextField pathField;
    
    /** Data model where the widget directory path is saved. */
    private EasyPaletteWizardDataModel dataModel = null;
    
    /** Button handler that gets initialized. */
    private WizardButtonHandler buttonHandler = null;
    
    /** Header widget handler that gets the widget to be put in the header for all the wizards. */
    private BWizardHeaderHandler headerHandler;
    
    /**
     * Constructor.
     */
    public EasyPaletteWizardWidgetFileSelector(BWbShell shell, BWizardHeaderHandler headerHandler, 
                EasyPaletteWizardDataModel dataModel, WizardButtonHandler buttonHandler)
    {
    	this.headerHandler = headerHandler;
        this.buttonHandler = buttonHandler;
        this.dataModel = dataModel;
        // Created once and seeded from the data model, so the path survives repeated calls to
        // makeWizardScreen.
        pathField = new BTextField(dataModel.getWidgetDirectoryPath(), EbConstants.PALETTE_LENGTH);
        this.shell = shell;
    }
    
    /**
     * Make the wizard screen for this panel.
     * @return EasyPaletteWizardWidgetFileSelector entry screen.
     */
    @Override
    public BWidget makeWizardScreen()
    {
        // Add the label for the page
        String wizardPageDescription = EbConstants.lex.get("eb.easyPaletteWizard.fileSelector.screen.description");
        BLabel label = new BLabel(wizardPageDescription, EbConstants.commonLabelFont, BHalign.make(0));
        BGridPane labelPanel = new BGridPane(1);
        labelPanel.add(null, label);

        // Setup the path entry field for font and style
        BFont fixedFont = BFont.make(Theme.textEditor().getFixedWidthFont(), 15);
        String text = pathField.getText();
        // A new model and renderer are installed on every build. The text is read before the swap
        // and written back after it, so a rebuild keeps the path already entered.
        pathField.setModel(new PathTextModel());
        pathField.setRenderer(new PathTextRenderer(fixedFont));
        pathField.setText(text);
        
        BBorderPane pathTextPanel = new BBorderPane(pathField);
        pathTextPanel.setPadding(BInsets.make(0));
        pathTextPanel.setMargin(BInsets.make(0));
        pathTextPanel.setBorder(BBorder.make(1.0, 1, BBrush.make("#A9A9A9")));

        // Create panel with buttons to browse for the location of the widget file/folder.
        BButton browseZip = new BButton(new BrowseZip(shell, pathField));
        browseZip.setButtonStyle(BButtonStyle.toolBar);

        BButton browse = new BButton(new Browse(shell, pathField));
        browse.setButtonStyle(BButtonStyle.toolBar);
        BGridPane buttonPanel = new BGridPane(10);
        buttonPanel.setHalign(BHalign.right);
        // Five blank labels fill the first five of the ten columns, pushing the prompt labels and
        // browse buttons to the right on one row.
        buttonPanel.add(null, new BLabel("        "));
        buttonPanel.add(null, new BLabel("        "));
        buttonPanel.add(null, new BLabel("        "));
        buttonPanel.add(null, new BLabel("        "));
        buttonPanel.add(null, new BLabel("        "));
        buttonPanel.add(null, new BLabel(EbConstants.lex.get("eb.easyBatchWizard.selectZip"),
                EbConstants.commonLabelFont));
        buttonPanel.add(null, browseZip);
        buttonPanel.add(null, new BLabel(EbConstants.lex.get("eb.easyBatchWizard.orSelectFolder"),
                EbConstants.commonLabelFont));
        buttonPanel.add(null, browse);
        buttonPanel.add(null, new BLabel(EbConstants.lex.get("eb.easyBatchWizard.containingWidgets"),
                EbConstants.commonLabelFont));
        
        // Add the browse button and the Widget source text box to the selection panel
        BGridPane browsePanel = new BGridPane(2);
        browsePanel.setHalign(BHalign.left);
        browsePanel.setRowGap(7);
        browsePanel.setColumnGap(30);
        // A blank first cell puts the button row in the second column, directly above the path
        // field.
        browsePanel.add(null, new BLabel(""));
        browsePanel.add(null, buttonPanel);
        browsePanel.add(null, new BLabel(sourceLabel, EbConstants.commonLabelFont));
        browsePanel.add(null, pathTextPanel);
        
        // Stack the description and the selection panel in the main panel
        BGridPane mainPanel = new BGridPane(1);
        mainPanel.add(null, new BLabel(" "));
        mainPanel.add(null, labelPanel);
        mainPanel.add(null, new BLabel(" "));
        mainPanel.add(null, new BLabel(" "));
        mainPanel.add(null, browsePanel);
        
        BScrollPane contentScrollPane = new BScrollPane();
        contentScrollPane.setBorderPolicy(BScrollBarPolicy.asNeeded);
        contentScrollPane.setContent(mainPanel);
        
        BEdgePane viewPane = new BEdgePane();
        viewPane.setTop(contentScrollPane);
        BEdgePane rootEdgePane = new BEdgePane();
        rootEdgePane.setLeft(viewPane);
       
        BBorderPane borderPanel = new BBorderPane(rootEdgePane);
        borderPanel.setPadding(BInsets.make(10, 22, 10, 22));
        borderPanel.setMargin(BInsets.make(5, 10, 5, 10));
        borderPanel.setFill(BColor.white.toBrush());
        
        BEdgePane mainPane = new BEdgePane();
        mainPane.setTop(headerHandler);
        mainPane.setCenter(borderPanel);
        
        // Runs after the layout is built so the mode is set before the screen is returned.
        refreshModeForPath();
        
        return mainPane;
    }
    
    /**
     * Sets the screen mode and refreshes the wizard buttons if the entered path exists.
     */
    private void refreshModeForPath()
    {
        // The mode is set to 1 whatever the path holds. Only the button refresh depends on the
        // path existing.
        setMode(1);
        // A relative path is resolved against the process working directory.
        File pathFile = new File(pathField.getText());
        if(pathFile.exists())
        {
            buttonHandler.refreshButtons();
        }
    }
    
    /**
     * This returns the current screen mode initialized during the creation of the screen.
     * @return Mode can be MODE_NEXT to go to next screen or MODE_FINISHED to finish the wizard.
     */
    @Override
    public int getMode()
    {
        return mode;
    }
    
    /**
     * Set the current screen mode is initialized during the creation of the screen.
     * @param mode Mode of the current screen can be MODE_NEXT to go to next screen or 
     * MODE_FINISHED to finish the wizard.
     */
    @Override
    public void setMode(int mode)
    {
        this.mode = mode;
    }
    
    private class PathTextRenderer extends TextRenderer 
    {
        public PathTextRenderer() 
        {
            super();
        }
        
        public PathTextRenderer(BFont font)
        {
             super(font);
        }
        
        @Override
        public double getLineHeight()
        {
            // Adds 3 to the inherited line height, for example 18 becomes 21, to make the path
            // field taller.
            return super.getLineHeight() + 3;
        }
        
        /**
         * Keeps the field white, matching the white fill of the border panel.
         */
        public BBrush getBackground() 
        {
            return BColor.white.toBrush();
        }
    }
    
    /**
     * For modifying the text field for path.
     */
    class PathTextModel extends TextModel
    {
        /**
         * Runs on each edit, keeping the data model equal to the field text and letting the wizard
         * buttons re-evaluate.
         */
        protected void textModified()
        {
            String path = pathField.getText();
            dataModel.setWidgetDirectoryPath(path);
            buttonHandler.refreshButtons();
        }
    }
    
    public class BrowseZip extends Command
    {
        /**
         * This shadows the outer pathField. The screen passes in its own field, so both refer to
         * the same widget.
         */
        private BTextField pathField;  
        
        public BrowseZip(BWidget owner, BTextField pathField)
        {
            // The label is empty, so the toolbar button shows only the icon.
            super(owner, "");
            this.pathField = pathField;
        }

        public BImage getIcon() { return EbConstants.openIcon; }

        public CommandArtifact doInvoke()
        {
            // The chooser is created on first use and kept in the outer field. Later clicks reuse
            // it, so the two filters are added only once.
            if (fileChooser == null)
            {
                fileChooser = BFileChooser.makeOpen(getOwner());
                
                String zipFile = "Zip file";
                String jarFile = "Easy Pallet Jar file";
                
                String zipOption = MessageFormat.format("{0}(*.zip)", zipFile);
                String jarOption = MessageFormat.format("{0}(*.jar)", jarFile);
                
                fileChooser.addFilter(new ExtFileFilter(zipOption, "zip"));
                fileChooser.addFilter(new ExtFileFilter(jarOption, "jar"));
                
            }

            BOrd selected = fileChooser.show();
            // A null result leaves the field unchanged.
            if (selected != null)
            {
                OrdQuery[] queries = selected.parse();
                // Only the body of the last query in the selected ord is kept as the path text.
                this.pathField.setText(queries[queries.length-1].getBody());
                this.pathField.repaint();
            }
            // No artifact is returned, so there is nothing to undo.
            return null;
        }
    }  
    
    public class Browse extends Command
    {
        private BTextField pathField;  
        
        public Browse(BWidget owner, BTextField pathField)
        {
            super(owner, "");
            this.pathField = pathField;
        }

        public BImage getIcon() { return EbConstants.openIcon; }

        public CommandArtifact doInvoke()
        {
            // Created on first use and reused on later clicks.
            if (directoryChooser == null)
            {
                directoryChooser = BDirectoryChooser.make(getOwner());
            }

            BOrd selected = directoryChooser.show();
            if (selected != null)
            {
                OrdQuery[] queries = selected.parse();
                this.pathField.setText(queries[queries.length-1].getBody());
                this.pathField.repaint();
            }
            return null;
        }
    } 
    
}
