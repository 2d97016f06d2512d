package com.honeywell.easytemplating.wizard;

import com.honeywell.easytemplating.simpleobject.BPxBrowser;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardDestinationTree;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardLibraryList;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardSearchTextField;
import com.honeywell.easytemplating.wizard.widgets.BEtWizardTextField;

import javax.baja.gx.Size;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.wizard.WizardModel;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;

/**
 * EtWizardModel class to create the model for TemplateWizard
 * 
 */
public class EtWizardModel extends WizardModel
{
    
    /*-
     class EtWizardModel
       extends WizardModel

     hierarchy
       EtWizardModel -> WizardModel -> Object
             
     model
       extends WizardModel to drive the wizard dialog
    -*/

    /*-
    ATTRIBUTES:
     static field: lexicon
      lexicon value for Easy Template Wizard to get properties for 
      the various components used
    -*/
    /**
     *  lexicon value for Easy Template Wizard
     */
    private static final Lexicon lexicon = Lexicon.make(EtWizardModel.class);

    /*-
    COMPONENTS:
     category: [DATA (OBJECT) STEPS]
     field: step1 ~
       object of type BEtWizardStep1
     field: step2 ~
       object of type BEtWizardStep2
     field: step3 ~
       object of type BEtWizardStep3
     field: step4 ~
       object of type BEtWizardStep4
     field: step5 ~
       object of type BEtWizardStep5
     field: step6 ~
       object of type BEtWizardStep6
     field: steps ~
       collection of all 6 wizard steps
   -*/
    /**
       * Use this constant to access step 1 in steps object.
       * Value: ({@value}).
       */
    public static final int STEP_ONE = 1;
    /**
    * Use this constant to access step 2 in steps object.
    * Value: ({@value}).
    */
    public static final int STEP_TWO = 2;
    /**
    * Use this constant to access step 3 in steps object.
    * Value: ({@value}).
    */
    public static final int STEP_THREE = 3;
    /**
    * Use this constant to access step 4 in steps object.
    * Value: ({@value}).
    */
    public static final int STEP_FOUR = 4;
    /**
    * Use this constant to access step 5 in steps object.
    * Value: ({@value}).
    */
    public static final int STEP_FIVE = 5;
    /**
    * Use this constant to access step 6 in steps object.
    * Value: ({@value}).
    */
    public static final int STEP_SIX = 6;
    /**
    * Use this constant to access last step in steps object.
    * Value: ({@value}).
    */
    public static final int STEP_LAST = STEP_SIX;
    
    private BEtWizardStep1 step1;
    private BEtWizardStep2 step2;
    private BEtWizardStep3 step3;
    private BEtWizardStep4 step4;
    private BEtWizardStep5 step5;
    private BEtWizardStep6 step6;

    private BEtWizardStep[] steps;

    /*-
      field: shell
       Workbench shell instance.
    -*/
    private BWbShell shell;

    /*-
      field: pxBrowser  
       used to create objects using px file.
    -*/
    private BPxBrowser pxBrowser;

    /*-
      field: currentStep
       to display the current step of the wizard.
    -*/
    private int currentStep;
    
    /**
     * The class file constructor which takes 2 arguments
     * @param  shell
     *        BWbShell of the workbench
     * @param  pxBrowser
     *        pxBrowser used to create objects using px file
     */

    public EtWizardModel(BWbShell shell, BPxBrowser pxBrowser)
    {
        // Shell and browser are set before the steps are built, so every step receives a model
        // whose getShell and getPxBrowser are already assigned.
        this.shell = shell;
        this.pxBrowser = pxBrowser;

        // Each step is created once per model and reused. Going back or restarting shows the same
        // instances, which is why clearAllSteps has to reset their data.
        step1 = new BEtWizardStep1(this);
        step2 = new BEtWizardStep2(this);
        step3 = new BEtWizardStep3(this);
        step4 = new BEtWizardStep4(this);
        step5 = new BEtWizardStep5(this);
        step6 = new BEtWizardStep6(this);

        // Array order defines the mapping: STEP_n is steps[n - 1]. showStep and clearAllSteps
        // depend on it, so a new step must go in here and in the step constants.
        steps = new BEtWizardStep[] 
        {step1, step2, step3, step4, step5, step6};
    }
    
    /*-
       methodtype: init
        Used to initially set the step to 1
      -*/
    /**
       * Used to initially set wizard step to 1
       */
    @Override
    public void init()
    {
        // currentStep is 0 until this call.
        showStep(STEP_ONE);
    }
    
    //-----------------------------------------------------------------------
    // back
    //-----------------------------------------------------------------------
    
    /*-
       methodtype: back
        Used to perform back operation of the wizard.
      -*/
    /**
       * Go to previous step
       */
    @Override
    public void back()
    {
        // Precondition: currentStep is above STEP_ONE, since showStep(0) would index steps[-1].
        currentStep--;
        showStep(currentStep);
    }
    
    //-----------------------------------------------------------------------
    // next
    //-----------------------------------------------------------------------
    
    /*-
       methodtype: next
        Used to perform Next operation of the wizard. This method perform
        the action based on current step. If current step is 5 then 'next'
        will try to create object. If a rename is required the wizard stays
        on the current step; if creation failed the wizard is cancelled.
      -*/
    /**
       * First perform certain action based on current step. Then go to
       * next step.
       */
    @Override
    public void next()
    {
        // The template object is created on leaving step 5, not on finish.
        if (currentStep == STEP_FIVE)
        {
            // Uses the popup type selected in step 2 at this moment, so a change made by going
            // back to step 2 is picked up.
            pxBrowser.createEasyTemplateObject(getSelectedPopupType());
            // Rename is checked before error. When the browser asks for a rename, the method
            // returns without advancing, so the user stays on step 5 and can press Next again.
            if (pxBrowser.isRequireRenameInCreation())
            {
                return;
            }
            else if (pxBrowser.isErrorInCreation())
            {
                // On a creation error the wizard is cancelled and currentStep is left at 5.
                cancel();
                return;
            }
        }
        // Reached only on a successful creation or on steps other than 5. Precondition:
        // currentStep is below STEP_LAST, as a step 7 has no entry in steps.
        currentStep++;
        showStep(currentStep);
    }
    
    //-----------------------------------------------------------------------
    // finish
    //-----------------------------------------------------------------------
    
    /*-
       methodtype: finish
        Used to perform finish operation of the wizard.
      -*/
    /**
       * Check if user has selected create another template option.
       * 
       * @return false if create another option is selected and the wizard
       *         restarts at step 2, true otherwise.
       */
    @Override
    public boolean finish()
    {
        
        // Create another only counts on step 6. When it is checked, every step is cleared first
        // and then step 2 is shown, so step 2 appears empty and step 1 is skipped on later runs.
        // Returning false keeps the wizard open; returning true lets it close.
        if (currentStep == STEP_SIX && step6.isCreateAnotherSelected())
        {
            // as create another is selected all the steps needs to be cleared
            clearAllSteps();
            // Clearing also unchecks the step 6 box, so the next finish closes the wizard unless
            // the user checks it again. currentStep becomes 2, so Back from here still reaches
            // step 1.
            showStep(STEP_TWO);
            return false;
        }
        else
        {
            return true;
        }
    }

    
    
    //-----------------------------------------------------------------------
    // getPreferredSize
    //-----------------------------------------------------------------------
    
    /*-
       methodtype: getPreferredSizeOfSteps
        Used to obtain preferred size of various steps of the wizard
      -*/
    /**
       * Returns preferred size of steps.
       * 
       * @return Size instance
       */
    @Override
    public Size getPreferredSizeOfSteps()
    {
        // 740 by 300; step 6 wraps its path label against this same width.
        return new Size(EtWizardConstants.WIZARD_WIDTH, EtWizardConstants.WIZARD_HEIGHT);
    }

    
    //-----------------------------------------------------------------------
    // getTitle
    //-----------------------------------------------------------------------
    
    /*-
       methodtype: getTitle
        Used to obtain the default title of the wizard.
      -*/
    /**
       * @return default title of the Easy Template Wizard
       */
    @Override
    public String getTitle()
    {
        return lexicon.get("EasyTemplate.Wizard.Title");
    }
    
    //-----------------------------------------------------------------------
    //===================================================================
    // GETTERS FOR STEP CLASS FIELDS
    //===================================================================
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getShell
       Returns the workbench shell
     -*/
    /**
       * Returns reference of workbench shell.
       * 
       * @return the BWbShell
       */
    public BWbShell getShell()
    {
        return shell;
    }

    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getPxBrowser
       Returns the pxBrowser 
     -*/
    /**
       * Returns pxBrowser instance.
       * 
       * @return the BPxBrowser
       */
    public BPxBrowser getPxBrowser()
    {
        return pxBrowser;
    }

    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getStep1Widget
       Returns the step one widget information 
     -*/
    /**
       * Returns reference of wizard step 1.
       * 
       * @return the BEtWizardStep1
       */
    public BEtWizardStep1 getStep1Widget()
    {
        return step1;
    }

    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getStep2Widget
       Returns the step 2 widget information 
     -*/
    /**
       * Returns reference of wizard step 2.
       * 
       * @return the BEtWizardStep2
       */
    public BEtWizardStep2 getStep2Widget()
    {
        return step2;
    }
    
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getStep3Widget
       Returns the step 3 widget information 
     -*/
    /**
       * Returns reference of wizard step 3.
       * 
       * @return the BEtWizardStep3
       */
    public BEtWizardStep3 getStep3Widget()
    {
        return step3;
    }

    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getStep4Widget
       Returns the step 4 widget information 
     -*/
    /**
       * Returns reference of wizard step 4.
       * 
       * @return the BEtWizardStep4
       */
    public BEtWizardStep4 getStep4Widget()
    {
        return step4;
    }

    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getStep5Widget
       Returns the step 5 widget information 
     -*/
    /**
       * Returns reference of wizard step 5.
       * 
       * @return the BEtWizardStep5
       */
    public BEtWizardStep5 getStep5Widget()
    {
        return step5;
    }
    

    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getStep6Widget
       Returns the step 6 widget information 
     -*/
    /**
       * Returns reference of wizard step 6.
       * 
       * @return the BEtWizardStep6
       */
    public BEtWizardStep6 getStep6Widget()
    {
        return step6;
    }

    //-----------------------------------------------------------------------
    // wizard step 2 fields
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getSelectedPopupType
       Returns the selected popup type information 
       This is needed inside pxBrowser so returned this details from step 2
     -*/
    /**
       * Returns selected popup value of wizard step 2.
       * 
       * @return integer key for popup
       */
    public int getSelectedPopupType()
    {
        // Step 2 owns the popup choice; next() reads it through here when creating the object on
        // step 5.
        return step2.getSelectedPopupType();
    }
    
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getPxFilePathTextField
       Returns the text field of step2 which is used to display/type px file 
       path
     -*/
    /**
       * Returns px file path text field of wizard step 2.
       * 
       * @return the BEtWizardTextField
       */
    public BEtWizardTextField getPxFilePathTextField()
    {
        return step2.getPxFilePathTextField();
    }
    
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getSelectPxFileButton
       Returns step two button used for browsing for px file
     -*/
    /**
       * Returns button of wizard step 2 for browse click.
       * 
       * @return the BButton
       */
    public BButton getSelectPxFileButton()
    {
        return step2.getSelectPxFileButton();
    }

    //-----------------------------------------------------------------------
    //wizard step 1 fields
    //-----------------------------------------------------------------------
    
    /*-
     * methodtype: getHelpDocHyperlink
       Returns the HyperLink button from step1 used 
       to display help document
     -*/
    /**
     * Returns button of wizard step 1 for link.
     * 
     * @return the BButton
     */
    public BButton getHelpDocHyperlink()
    {
        return step1.getHelpDocHyperlink();
    }
    //-----------------------------------------------------------------------
    //wizard step 3 fields
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getTemplateNameTextField
       Returns step 3 text field for entering template name 
     -*/
    /**
       * Returns text field of wizard step 3 for entering name.
       * 
       * @return the BEtWizardTextField
       */   
    public BEtWizardTextField getTemplateNameTextField()
    {
        return step3.getTemplateNameTextField();
    }

    //-----------------------------------------------------------------------
    //wizard step 4 fields
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: isCreateLibFolderSelected
       Returns whether new directory for ETSO/ETCO lib is selected 
     -*/
    /**
       * Returns whether new library folder option is selected in 
       * wizard step 4.
       * 
       * @return the boolean
       */ 
    public boolean isCreateLibFolderSelected()
    {
        return step4.isCreateLibFolderSelected();
    }

    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getNewLibNameTextField
       Returns new ETSO/ETCO library name text field if needed to 
       create new library 
     -*/
    /**
       * Returns text field of wizard step 4 for entering new folder name
       * option is selected .
       * 
       * @return the BEtWizardTextField
       */ 
    public BEtWizardTextField getNewLibNameTextField()
    {
        return step4.getNewLibNameTextField();
    }
 
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getLibrarySearchTextField
       Returns the select the library Search Text field of 
       wizard step 4 
     -*/
    /**
       * Returns text field of wizard step 4 search box.
       * 
       * @return the BEtWizardSearchTextField
       */ 
    public BEtWizardSearchTextField getLibrarySearchTextField()
    {
        return step4.getSearchTextField();
    }
    
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getLibraryList
       Returns the select the library List of wizard step 4
     -*/
    /**
       * Returns the list of wizard step 4.
       * 
       * @return the BEtWizardLibraryList
       */  
    public BEtWizardLibraryList getLibraryList()
    {
        return step4.getLibraryList();
    }

    
    //-----------------------------------------------------------------------
    //wizard step 5 fields
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: isCreateDestFolderSelected
       to check if the create new folder is selected or not
     -*/
    /**
       * Returns whether new destination folder option is selected in 
       * wizard step 5.
       * 
       * @return the boolean
       */ 
    public boolean isCreateDestFolderSelected()
    {
        return step5.isCreateDestFolderSelected();
    }
    
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getNewDestPathTextField
       new destination path
     -*/
    /**
       * Returns text field of wizard step 5 for entering new folder name.
       * 
       * @return the BEtWizardTextField
       */  
    public BEtWizardTextField getNewDestPathTextField()
    {
        return step5.getNewDestPathTextField();
    }
    
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getDestinationSearchTextField
       Returns the select the template Search Text field of wizard step 5 
     -*/
    /**
       * Returns text field of wizard step 5 search box.
       * 
       * @return the BEtWizardSearchTextField
       */ 
    public BEtWizardSearchTextField getDestinationSearchTextField()
    {
        return step5.getSearchTextField();
    }
    
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getDestinationTree
       Returns the select the destination tree view of wizard step 5
     -*/
    /**
       * Returns the tree of wizard step 5.
       * 
       * @return the BEtWizardDestinationTree
       */ 
    public BEtWizardDestinationTree getDestinationTree()
    {
        return step5.getDestinationTree();
    }
    
    //-----------------------------------------------------------------------
    // wizard step 6 fields
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: getCreatedTemplatePathLabel
       path of created template
     -*/
    /**
       * Returns label of wizard step 6 which is used to display template
       * path.
       * 
       * @return the BLabel
       */ 
    public BLabel getCreatedTemplatePathLabel()
    {
        // This is the same label instance that step 6 shows and that its Copy Path command copies
        // from.
        return step6.getCreatedTemplatePathLabel();
    }
    
    //-----------------------------------------------------------------------

    /*-
      methodtype: getCurrentStep
       Returns the current step
     -*/
    /**
       * Returns current step of wizard.
       * 
       * @return the int key value of step
       */ 
    public int getCurrentStep()
    {
        // Returns 0 before init, otherwise a value from 1 to 6.
        return currentStep;
    }

    
    //-----------------------------------------------------------------------
    // PRIVATE METHODS
    //-----------------------------------------------------------------------
    
    //-----------------------------------------------------------------------
    // showStep
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: showStep (private)
       Whenever 'Next' / 'Back' is clicked control always comes here before
       displaying the widgets. When we pass step as parameter, corresponding
       viewPanel will get displayed and the status of the wizard buttons
       is refreshed.
     -*/
    /**
     *  For the given step number the corresponding step will be displayed.
     * 
     * @param stepNo
     *            the step id for which widgets are to be displayed.
     */
    private void showStep(int stepNo)
    {
        // Set before update so getCurrentStep already returns the new step while it is shown and
        // its buttons are refreshed.
        currentStep = stepNo;
        // The second argument to update depends only on position: 2 for the first step, 4 for the
        // last, 3 for any step in between. steps is zero-based while step numbers start at 1, so
        // stepNo must be 1 to 6 or steps[stepNo - 1] throws ArrayIndexOutOfBoundsException.
        // STEP_LAST must track the final step if steps are added.
        if (stepNo == STEP_ONE)
        {
            // first step
            update(steps[stepNo - 1], 2);
        }
        else if (stepNo == STEP_LAST)
        {
            // last step
            update(steps[stepNo - 1], 4);
        }
        else
        {
            // intermediate steps
            update(steps[stepNo - 1], 3);
        }

        // Runs after update for every shown step, so each step sets its own button states once it
        // is current.
        steps[stepNo - 1].refreshWizardButtonStatus();
    }

    //-----------------------------------------------------------------------
    //clear all steps
    //-----------------------------------------------------------------------
    
    /*-
      methodtype: clearAllSteps (private)
       This method is called when create another button is selected.
       -For loop traversing through every step and calls clearData()
       which is responsible for clearing the data typed by the user in step.
     -*/
    /**
     * This method is called when create another option from the step 6
     * is clicked
     */
    private void clearAllSteps()
    {
        // Clears all six steps in step order, including step 1, even though the restart shows step
        // 2.
        for (BEtWizardStep step : steps)
        {
            step.clearData();
        }
    }


}
