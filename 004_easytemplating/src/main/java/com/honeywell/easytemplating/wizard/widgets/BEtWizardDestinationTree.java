package com.honeywell.easytemplating.wizard.widgets;

import com.honeywell.easytemplating.wizard.BEtWizardStep;
import com.honeywell.easytemplating.wizard.EtWizardConstants;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BImage;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.tree.BTree;
import javax.baja.ui.tree.TreeModel;
import javax.baja.ui.tree.TreeNode;

/**
 * Represents the easy templator wizard destination tree.
 *
 */
@NiagaraType
public class BEtWizardDestinationTree extends BTree {
    private String selectedDestination = "";
    private List<String> destinations;
    private BEtWizardStep stepWidget;
    
    public static final Type TYPE = Sys.loadType(BEtWizardDestinationTree.class);
    @Override
    public Type getType() { return TYPE; }
    
    public BEtWizardDestinationTree(BEtWizardStep stepWidget) {
        super();
        this.stepWidget = stepWidget;
        
        // The model is set before refreshData, because refreshData casts getModel() to
        // FolderTreeModel.
        setModel(new FolderTreeModel());
        setMultipleSelection(false);
        // Starts as a blank tree: the root stays null and getRootCount returns 0.
        refreshData(new ArrayList<String>());
    }
    

    /**
     * Refresh, update, or re-populate the Destination Tree with the given list of folder paths,
     * or a blank tree, given a list of no entries.
     * 
     * @param destinations List of folder paths that will describe the Tree nodes
     */
    public void refreshData(List<String> destinations) {
        ((FolderTreeModel) getModel()).refreshData(destinations);
    }
    
    /**
     * Get the Step that stores this instance to get information about the templates selected
     * 
     * @return the BEtWizardStep that stores this instance
     */
    public BEtWizardStep getStepWidget() { return stepWidget; }
    
    /**
     * Get the selected Destination
     * 
     * @return the currently selected Destination
     */
    public String getSelectedDestination() {
        return selectedDestination;
    }
    
    /**
     * Set the selected Destination to a given String
     * 
     * @param newDest the path of the new selected destination
     */
    public void setSelectedDestination(String newDest) {
        selectedDestination = newDest;
    }
    
    /**
     * Returns whether the destination tree contains nothing
     * 
     * @return whether the destination tree contains nothing
     */
    public boolean isEmpty() {
        if (destinations == null || destinations.isEmpty())
            return true;
        return false;
    }
    
    /**
     * Tree node representing a destination folder
     *
     */
    public class DefaultTreeNode extends TreeNode {
        private List<DefaultTreeNode> children;
        private String destFolderPath;
        
        public DefaultTreeNode(TreeModel model, DefaultTreeNode parent, String destFolderPath) {
            super(model, parent);
            this.destFolderPath = destFolderPath;
            children = new ArrayList<>();
            // The node adds itself to its parent, so callers must not call appendChild again or
            // the child would appear twice.
            if (parent != null) {
                parent.appendChild(this);
            }
        }
        
        /**
         * Get the path of this Tree Node
         * 
         * @return the path of this Tree Node
         */
        public String getDestFolderPath() {
            return destFolderPath;
        }
        
        @Override
        public String getText() {
            // Takes the last path segment, accepting either separator; for example, "A\\B\\C" or
            // "A/B/C" shows as "C".
            String[] splitDestName = destFolderPath.replaceAll("\\\\", "/").split("/");
            String destName = splitDestName[splitDestName.length - 1];
            return destName;
        }
        
        /**
         * Get the Folder Icon
         * 
         * @return the Folder Icon
         */
        public BImage getIcon() {
            return EtWizardConstants.IMAGE_FOLDER;
        }
        
        
        /**
         * Get the count of this TreeNode's children
         * 
         * @return the count of this TreeNode's children
         */
        public int getChildCount() { 
            return children.size(); 
        }
        
        /**
         * Get the child TreeNode of this TreeNode at a given index
         * 
         * @param index the index of this TreeNode's child to return
         * @return the child TreeNode at the given index
         */
        public TreeNode getChild(int index) {
            return children.get(index);
        }
        
        /**
         * Appends a given TreeNode to the end of this TreeNode's child list
         * 
         * @param child the TreeNode to be appended as a child of this TreeNode
         */
        public void appendChild(DefaultTreeNode child) {
            children.add(child);
        }
        
        /**
         * Deletes all TreeNode objects in this TreeNode's child list
         */
        public void removeAllChilds() {
            children.clear();
        }
        
        /**
         * Matches on the full stored path, case-sensitively, not on the displayed name. Returns
         * null when no child matches.
         */
        public DefaultTreeNode findChild(String destFolderPath) {
            for (DefaultTreeNode child : children) {
                if (child.getDestFolderPath().equals(destFolderPath))
                    return child;
            }
            return null;
        }
    }
    

    /**
     * Tree model built from a list of destination folder paths
     *
     */
    private class FolderTreeModel extends TreeModel {
        private DefaultTreeNode root;
        
        public FolderTreeModel() {
            root = null;
        }
     
        @Override
        public int getRootCount() { 
            return root == null ? 0 : 1; 
        }
        
        @Override
        public TreeNode getRoot(int index) { 
            // The index is ignored because the model holds at most one root.
            return root;   
        }
        
        
        public void refreshData(List<String> destinations) {
            // Selection and focus are cleared first so nothing still refers to nodes that are
            // about to be dropped.
            getSelection().deselectAll();
            getController().setFocus(null);
            
            if ( root != null) {
                root.removeAllChilds();
                root = null;
            }
            
            selectedDestination = "";
            
            // Works on a copy, so later changes to the caller's list do not alter the tree.
            BEtWizardDestinationTree.this.destinations = new ArrayList<>(destinations);
            // An empty list leaves root null, which gives a blank tree.
            if (BEtWizardDestinationTree.this.destinations.isEmpty()) {
                updateTree();
                return;
            }
 
            // A single "[Root]" node holds every path; an entry that names "[Root]" itself is
            // skipped.
            root = new DefaultTreeNode(this, null, "[Root]");
 
            for (String destPath : BEtWizardDestinationTree.this.destinations) {
                if (destPath.replace("/", "\\").equals("[Root]"))
                    continue;
                
                // parse for nested path
                destPath = destPath.replace("/", "\\");
                // Example: "A/B\\C" becomes ["A","B","C"], and the loop walks or creates the nodes
                // "A", "A\\B" and "A\\B\\C". Shared prefixes reuse existing nodes, so duplicate
                // paths collapse.
                String[] destFolders = destPath.split("\\\\");
 
                DefaultTreeNode pathTree = root;

                for (int i = 0; i < destFolders.length; i++) {
                    String currFolderPath = pathPrefix(destFolders, i + 1);
                    DefaultTreeNode nextTree = pathTree.findChild(currFolderPath);
                    if (nextTree == null) {
                        DefaultTreeNode newTree = new DefaultTreeNode(this, pathTree, currFolderPath);
                        nextTree = newTree;
                    }
                    pathTree = nextTree;
                }
            }

            updateTree();
        }
 
        /**
         * Get the nested Path Prefix given an array of Folder Names to splice together
         * 
         * @param names the array of Folder Names
         * @param length the number of Folder Names to splice into a nested Path Prefix
         * @return the first length Folder Names joined with backslashes
         */
        private String pathPrefix(String[] names, int length) {
            String[] arr = new String[length];
            for (int i = 0; i < length; i++) {
                arr[i] = names[i];
            }
            String str = String.join("\\", arr);
            return str;
        }
    }
}
