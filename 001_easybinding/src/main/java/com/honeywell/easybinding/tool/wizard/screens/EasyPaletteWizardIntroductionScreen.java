package com.honeywell.easybinding.tool.wizard.screens;

import com.honeywell.easybinding.logger.EasyBindingLogger;
import com.honeywell.easybinding.tool.wizard.EasyPaletteWizardScreen;
import com.honeywell.easybinding.tool.wizard.handler.BWizardHeaderHandler;
import com.honeywell.easybinding.util.EbConstants;

import javax.baja.gx.BInsets;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;

/**
 * This wizard screen shows the introduction for EasyPalette Widget Library Builder.
 */
public class EasyPaletteWizardIntroductionScreen implements EasyPaletteWizardScreen 
{
    
    /** Mode - Next or finish. */
    private int mode = 0;
    
    /** Header widget handler that gets the widget to be put in the header for all the wizards. */
    private BWizardHeaderHandler headerHandler;
    
    /**
     * Constructor.
     */
    public EasyPaletteWizardIntroductionScreen(BWizardHeaderHandler headerHandler)
    {
        // Stored as given and used as the top of the pane each time the screen is built.
        this.headerHandler = headerHandler;
    }
    
    /**
     * Make the wizard screen for this panel.
     * @return Introduction screen widget.
     */
    @Override
    public BWidget makeWizardScreen()
    {
        // Add the label for the page
        BEdgePane mainPane = new BEdgePane();
        try {
        	// Add paragrpah one
        	BGridPane paragraphOne = new BGridPane(1);
        	paragraphOne.add(null, new BLabel(EbConstants.lex.get("eb.easyPaletteWizard.introduction.screen.paragraphOne"),
                    EbConstants.FIRSTSCREEN_LABEL_FONT, BHalign.make(0)));
        	// Add paragraph two
        	BGridPane paragraphTwo = new BGridPane(1);
        	paragraphTwo.add(null, new BLabel(EbConstants.lex.get("eb.easyPaletteWizard.introduction.screen.paragraphTwo"),
                    EbConstants.FIRSTSCREEN_LABEL_FONT, BHalign.make(0)));
        	// Add paragraph three
        	BGridPane paragraphThree = new BGridPane(1);
        	paragraphThree.add(null, new BLabel(EbConstants.lex.get("eb.easyPaletteWizard.introduction.screen.paragraphThree"),
                    EbConstants.FIRSTSCREEN_LABEL_FONT, BHalign.make(0)));
        	// Add all the paragraphs in the container
        	BGridPane container = new BGridPane(1);
        	container.setValign(BValign.top);
        	// The gap applies between every row, including the blank spacer row, so the first
        	// paragraph sits two gaps below the top.
        	container.setRowGap(20);
        	
        	// Add empty label so that we have some space between the header handler and the paragraghs
        	container.add(null, new BLabel(""));
        	container.add(null, paragraphOne);
        	container.add(null, paragraphTwo);
        	container.add(null, paragraphThree);
        	
        	BEdgePane centerPane = new BEdgePane();
        	centerPane.setCenter(container);
        	// Add this center pane in a padded border pane as the content area.
        	BBorderPane contentArea = new BBorderPane(centerPane);
        	// These padding and margin values are the same as on the file selector screen, so both
        	// screens space their content alike.
        	contentArea.setPadding(BInsets.make(10, 22, 10, 22));
        	contentArea.setMargin(BInsets.make(5, 10, 5, 10));
        	
        	// The handler is itself the header widget and is placed above the content on each
        	// build.
        	mainPane.setTop(headerHandler);
        	mainPane.setCenter(contentArea);
        	// Set only after every widget above has been built. If any step throws, this is
        	// skipped and the mode keeps its previous value, which is 0 before the first build.
        	setMode(2);
        }
        catch(Exception e)
        {
            // The failure is logged and not rethrown, so the wizard still receives a pane,
            // possibly empty or only partly filled.
            EasyBindingLogger.infoWithException("EasyPaletteWizardMain: Error while creating introduction screen.", e);
        }
        // Always returns a pane, never null, even after a failure.
        return mainPane;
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
}
