package com.honeywell.easytemplating.wizard.widgets;

import com.honeywell.easytemplating.wizard.BEtWizardStep;
import com.honeywell.easytemplating.wizard.EtWizardConstants;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.list.BList;
import javax.baja.ui.list.ListRenderer;

/**
 * Represents the easy templator wizard BList for the libraries
 *
 */
@NiagaraType
public class BEtWizardLibraryList extends BList {

    private BEtWizardStep stepWidget;
    private String selectedLibrary = "";
    private List<String> libraries;
    
    public BEtWizardLibraryList(BEtWizardStep stepWidget) {
        this.stepWidget = stepWidget;
        
        setRenderer(new LibraryListRenderer());
        setMultipleSelection(false);
        // Starts with no items, so the icon flag has no visible effect here.
        refreshData(new ArrayList<String>(), true);
    }
    
    public static final Type TYPE = Sys.loadType(BEtWizardLibraryList.class);
    @Override
    public Type getType() { return TYPE; }
    
    /**
     * Refresh the Library List upon changes, updates, or on initialization
     * 
     * @param libraries the updated list of libraries the user has
     * @param isEtsoFormat whether the ETSO icon is shown instead of the ETCO icon
     */
    public void refreshData(List<String> libraries, boolean isEtsoFormat) {
        // The selection index is cleared before the items are removed so it never points at a row
        // that is gone. The stored selection is reset too.
        setSelectedIndex(-1);
        removeAllItems();
        selectedLibrary = "";
        
        // Works on a copy of the caller's list. An empty list leaves the list widget with no
        // items.
        this.libraries = new ArrayList<>(libraries);
        if (this.libraries.isEmpty()) return;
        
        for (String libName : this.libraries) {
            // One icon is chosen per refresh and applied to every entry, never per item.
            if (isEtsoFormat) {
                getModel().addItem(EtWizardConstants.IMAGE_ETSO_ICON, libName);
            }
            else {
                getModel().addItem(EtWizardConstants.IMAGE_ETCO_ICON, libName);
            }
        }
    }
    
    /**
     * Returns the Step Widget that this list is part of
     * 
     * @return the Step Widget that this list is part of
     */
    public BEtWizardStep getStepWidget() { return stepWidget; }
    
    /**
     * Returns the currently selected library in the Library List
     * 
     * @return the selected library String of the Library List
     */
    public String getSelectedLibrary() {
        return selectedLibrary;
    }
    
    /**
     * Sets the selected library in the Library List to a given String
     * 
     * @param newLib the selected library String to modify
     */
    public void setSelectedLibrary(String newLib) {
        selectedLibrary = newLib;
    }
    
    /**
     * Returns whether the Library List is empty
     * 
     * @return whether the Library List is empty
     */
    public boolean isEmpty() {
        if (libraries == null || libraries.isEmpty())
            return true;
        return false;
    }
    
    /**
     * Renderer for the library list
     *
     */
    private final class LibraryListRenderer extends ListRenderer {  }
}
