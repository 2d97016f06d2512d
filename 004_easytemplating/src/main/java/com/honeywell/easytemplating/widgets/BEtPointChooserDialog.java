/*
 * Shows a dialog for picking one point. A column of eight filter checkboxes sits on the left, a
 * current-path field and a search field sit above a scrolling BEtPointChooserTree, and Choose and
 * Cancel buttons sit below. Every checkbox toggle and every search edit runs applyFilters, which
 * pushes the whole filter state into the tree and refreshes it. A custom tree controller keeps the
 * tree's selected component and the Choose button's enabled state in step, and it accepts only
 * control points and virtual components. After the dialog closes, callers read
 * getSelectedComponent, which Cancel and window closing set to null while Choose leaves it intact.
 */
package com.honeywell.easytemplating.widgets;

import com.honeywell.easytemplating.util.EasyTemplatingOrdPairHelper;

import javax.baja.control.BControlPoint;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.text.TextModel;
import javax.baja.ui.tree.TreeController;
import javax.baja.ui.tree.TreeNode;
import javax.baja.util.Lexicon;
import javax.baja.virtual.BVirtualComponent;

@NiagaraType
public class BEtPointChooserDialog extends BDialog
{
    private static final Lexicon lexicon = Lexicon.make(BEtPointChooserDialog.class);
    private static final BBrush transparentBrush = BColor.transparent.toBrush();
    private static final BBrush borderBrush = BBrush.make("#B7B7B7");

    private BEasyCheckBox filterBooleanCheckBox;
    private BEasyCheckBox filterSecureBooleanCheckBox;
    private BEasyCheckBox filterNumericCheckBox;
    private BEasyCheckBox filterSecureNumericCheckBox;
    private BEasyCheckBox filterEnumCheckBox;
    private BEasyCheckBox filterSecureEnumCheckBox;
    private BEasyCheckBox filterStringCheckBox;
    private BEasyCheckBox filterSecureStringCheckBox;
    private BEasyTextField currentPathTextField;
    private BEasySearchTextField searchTextField;
    private BEtPointChooserTree pointTree;
    private BButton chooseButton;
    private BButton cancelButton;

    /**
     * False while buildContent wires widgets together; applyFilters and the tree controller return
     * early until it is true, so callbacks fired during setup cannot reach pointTree or
     * chooseButton before they are assigned.
     */
    private boolean initialized;

    public static final Type TYPE = Sys.loadType(BEtPointChooserDialog.class);
    public Type getType() { return TYPE; }

    /**
     * currentOrd is used twice: it is formatted for display in the path field and passed
     * unformatted to the tree.
     */
    public BEtPointChooserDialog(BWidget owner, String currentOrd)
    {
        super(owner, lexicon.get("EasyTemplate.PointChooser.Title"), true);
        setContent(buildContent(currentOrd));
        setBoundsCenteredOnOwner();
    }

    /**
     * Returns whatever the tree holds: the last accepted point after Choose, or null after Cancel,
     * window closing, or a click on anything that is not a control point or virtual component.
     */
    public BComponent getSelectedComponent()
    {
        return pointTree.getSelectedComponent();
    }

    private BWidget buildContent(String currentOrd)
    {
        // Keeps applyFilters inert during construction, because setSelected and setModel below
        // could otherwise trigger it while pointTree is still null.
        initialized = false;

        BEtPointChooserFilters filters = new BEtPointChooserFilters();
        BEtPointChooserCurrentPath currentPath = new BEtPointChooserCurrentPath();
        BEtPointChooserSearch search = new BEtPointChooserSearch();

        // Filters

        filterBooleanCheckBox = filters.getFilterBooleanCheckBox();
        filterSecureBooleanCheckBox = filters.getFilterSecureBooleanCheckBox();
        filterNumericCheckBox = filters.getFilterNumericCheckBox();
        filterSecureNumericCheckBox = filters.getFilterSecureNumericCheckBox();
        filterEnumCheckBox = filters.getFilterEnumCheckBox();
        filterSecureEnumCheckBox = filters.getFilterSecureEnumCheckBox();
        filterStringCheckBox = filters.getFilterStringCheckBox();
        filterSecureStringCheckBox = filters.getFilterSecureStringCheckBox();

        // Each checkbox gets its own command instance, but every one just calls applyFilters,
        // which rereads all eight boxes, so no command needs to know which box changed.
        filterBooleanCheckBox.setCommand(new FilterToggleCommand(this), false, false);
        filterSecureBooleanCheckBox.setCommand(new FilterToggleCommand(this), false, false);
        filterNumericCheckBox.setCommand(new FilterToggleCommand(this), false, false);
        filterSecureNumericCheckBox.setCommand(new FilterToggleCommand(this), false, false);
        filterEnumCheckBox.setCommand(new FilterToggleCommand(this), false, false);
        filterSecureEnumCheckBox.setCommand(new FilterToggleCommand(this), false, false);
        filterStringCheckBox.setCommand(new FilterToggleCommand(this), false, false);
        filterSecureStringCheckBox.setCommand(new FilterToggleCommand(this), false, false);

        // All eight filters start checked, but initialized is still false, so this does not
        // refresh the tree; the tree's starting visibility comes from BEtPointChooserTree itself
        // until the first toggle or search edit.
        filterBooleanCheckBox.setSelected(true);
        filterSecureBooleanCheckBox.setSelected(true);
        filterNumericCheckBox.setSelected(true);
        filterSecureNumericCheckBox.setSelected(true);
        filterEnumCheckBox.setSelected(true);
        filterSecureEnumCheckBox.setSelected(true);
        filterStringCheckBox.setSelected(true);
        filterSecureStringCheckBox.setSelected(true);

        // Current Path

        currentPathTextField = currentPath.getCurrentPathTextField();

        // When the formatter returns the lexicon's location-error text as its display text, the
        // field is left blank instead of showing that message as a path.
        String formattedOrd = EasyTemplatingOrdPairHelper.formatOrd(currentOrd).getFormattedDisplayOrd();
        if (formattedOrd.equals(lexicon.getText("EasyTemplate.Binding.Location.Error")))
        {
            formattedOrd = "";
        }

        currentPathTextField.setText(formattedOrd);

        // Search

        searchTextField = search.getSearchTextField();
        // Replacing the model routes every text edit into applyFilters; for example, typing three
        // characters refreshes the tree three times.
        searchTextField.setModel(new FilterTextModel());

        // Point Tree

        pointTree = new BEtPointChooserTree(currentOrd);
        // This controller is the only code here that updates the selection and enables Choose, so
        // without it Choose would stay disabled.
        pointTree.setController(new TreeSelectionController());

        // Buttons

        chooseButton = new BButton(lexicon.get("EasyTemplate.PointChooser.Button.Choose"));
        // Choose passes false so the selection survives the close and the caller can read it;
        // Cancel passes true to clear it.
        chooseButton.setCommand(new DialogButtonCommand(this, this, false), false, false);
        // Stays disabled until the controller accepts a control point or virtual component.
        chooseButton.setEnabled(false);

        cancelButton = new BButton(lexicon.get("EasyTemplate.PointChooser.Button.Cancel"));
        cancelButton.setCommand(new DialogButtonCommand(this, this, true), false, false);

        // Set only after every widget the callbacks touch has been created.
        initialized = true;

        // Create containers

        BBorderPane filterWrapper = new BBorderPane(filters);
        filterWrapper.setPadding(BInsets.make(0.0));
        filterWrapper.setMargin(BInsets.make(0.0));
        // Only the right edge has a nonzero width, and it draws the line that separates the filter
        // column from the search and tree area.
        filterWrapper.setBorder(BBorder.make(
                0.0, 1, transparentBrush, // top
                1.0, 1, borderBrush, // right
                0.0, 1, transparentBrush, // bottom
                0.0, 1, transparentBrush)); // left

        BBorderPane currentPathWrapper = new BBorderPane(currentPath);
        currentPathWrapper.setPadding(BInsets.make(0.0));
        currentPathWrapper.setMargin(BInsets.make(0.0));

        BBorderPane searchWrapper = new BBorderPane(search);
        searchWrapper.setPadding(BInsets.make(0.0));
        searchWrapper.setMargin(BInsets.make(0.0));

        BScrollPane scrollPane = new BScrollPane();
        scrollPane.setVpolicy(BScrollBarPolicy.asNeeded);
        scrollPane.setHpolicy(BScrollBarPolicy.asNeeded);
        scrollPane.setContent(pointTree);

        BBorderPane treeWrapper = new BBorderPane(scrollPane);
        treeWrapper.setPadding(BInsets.make(0.0));
        treeWrapper.setMargin(BInsets.make(0.0));
        // Top and right lines frame the tree; its left side meets the filter column's right line,
        // and the outer wrapper supplies the bottom line.
        treeWrapper.setBorder(BBorder.make(
                1.0, 1, borderBrush, // top
                1.0, 1, borderBrush, // right
                0.0, 1, transparentBrush, // bottom
                0.0, 1, transparentBrush)); // left

        // Container for current path and search filter fields
        BGridPane searchWrapperLayout = new BGridPane(1);
        searchWrapperLayout.setStretchColumn(0);
        searchWrapperLayout.setColumnAlign(BHalign.fill);
        searchWrapperLayout.add(null, currentPathWrapper);
        searchWrapperLayout.add(null, searchWrapper);

        BEdgePane searchAndTreeWrapperLayout = new BEdgePane();
        searchAndTreeWrapperLayout.setTop(searchWrapperLayout);
        searchAndTreeWrapperLayout.setCenter(treeWrapper);

        BBorderPane searchAndTreeWrapper = new BBorderPane(searchAndTreeWrapperLayout);
        searchAndTreeWrapper.setPadding(BInsets.make(0.0));
        searchAndTreeWrapper.setMargin(BInsets.make(0.0));

        // The empty first cell takes the stretch, which pushes both buttons to the right end of
        // the row.
        BGridPane buttonWrapperLayout = new BGridPane(3);
        buttonWrapperLayout.setStretchColumn(0);
        buttonWrapperLayout.setColumnAlign(BHalign.fill);
        buttonWrapperLayout.setColumnGap(10.0);
        buttonWrapperLayout.add(null, new BNullWidget());
        buttonWrapperLayout.add(null, chooseButton);
        buttonWrapperLayout.add(null, cancelButton);

        BBorderPane buttonWrapper = new BBorderPane(buttonWrapperLayout);
        // The 232 right padding keeps the buttons that far from the right edge, so they sit to the
        // left of that gap rather than flush with the edge.
        buttonWrapper.setPadding(BInsets.make(
                10.0,   // top
                232.0,  // right
                0.0,    // bottom
                0.0));  // left
        buttonWrapper.setMargin(BInsets.make(0.0));

        // Container for all elements
        BEdgePane wrapperLayout = new BEdgePane();
        wrapperLayout.setLeft(filterWrapper);
        wrapperLayout.setCenter(searchAndTreeWrapper);

        BBorderPane wrapper = new BBorderPane(wrapperLayout);
        wrapper.setPadding(BInsets.make(0.0));
        wrapper.setMargin(BInsets.make(0.0));
        // The right edge is left open here because the tree wrapper's right line already closes
        // the box on that side.
        wrapper.setBorder(BBorder.make(
                1.0, 1, borderBrush, // top
                0.0, 1, transparentBrush, // right
                1.0, 1, borderBrush, // bottom
                1.0, 1, borderBrush)); // left

        BEdgePane wrapperLayoutWrapper = new BEdgePane();
        wrapperLayoutWrapper.setCenter(wrapper);
        wrapperLayoutWrapper.setBottom(buttonWrapper);

        BBorderPane wrapperWrapper = new BBorderPane(wrapperLayoutWrapper);
        // No top padding; 10 on the right, bottom and left.
        wrapperWrapper.setPadding(BInsets.make(0.0, 10.0, 10.0, 10.0));
        wrapperWrapper.setMargin(BInsets.make(0.0));

        BConstrainedPane frame = new BConstrainedPane();
        // Fixes the content at 568 by 370, so a long point list is handled by the tree's scroll
        // pane rather than by growing the dialog.
        frame.setFixedSize(568.0, 370.0);
        frame.setContent(wrapperWrapper);

        return frame;
    }

    /**
     * Rebuilds the tree from the full state each time: all eight type flags plus the current
     * search text, followed by one refresh. Because nothing is applied incrementally, the order of
     * toggles does not matter.
     */
    private void applyFilters()
    {
        if (!initialized)
        {
            return;
        }

        pointTree.setShowBooleanPoint(filterBooleanCheckBox.isSelected());
        pointTree.setShowNumericPoint(filterNumericCheckBox.isSelected());
        pointTree.setShowEnumPoint(filterEnumCheckBox.isSelected());
        pointTree.setShowStringPoint(filterStringCheckBox.isSelected());
        pointTree.setShowSecuredBooleanPoint(filterSecureBooleanCheckBox.isSelected());
        pointTree.setShowSecuredNumericPoint(filterSecureNumericCheckBox.isSelected());
        pointTree.setShowSecuredEnumPoint(filterSecureEnumCheckBox.isSelected());
        pointTree.setShowSecuredStringPoint(filterSecureStringCheckBox.isSelected());
        pointTree.setFilterString(searchTextField.getText());
        pointTree.refreshTree();
    }

    @Override
    public void windowClosing(BWindowEvent e)
    {
        // Closing from the window frame counts as a cancel, so a point highlighted before closing
        // is not returned.
        pointTree.setSelectedComponent(null);
        super.windowClosing(e);
    }

    /**
     * Bound to one checkbox; invoking it ignores the box's own state and defers entirely to
     * applyFilters.
     */
    private class FilterToggleCommand extends ToggleCommand
    {
        public FilterToggleCommand(BWidget owner)
        {
            super(owner, null);
        }

        @Override
        public CommandArtifact doInvoke() throws Exception
        {
            applyFilters();
            return null;
        }
    }

    /**
     * An inner class, so text edits reach the enclosing dialog's applyFilters.
     */
    private class FilterTextModel extends TextModel
    {
        @Override
        protected void textModified()
        {
            applyFilters();
        }
    }

    /**
     * Shared by both buttons; clearSelection decides whether closing also discards the tree
     * selection.
     */
    private class DialogButtonCommand extends Command
    {
        private BEtPointChooserDialog dialog;
        private boolean clearSelection = false;

        public DialogButtonCommand(BWidget owner, BEtPointChooserDialog dialog, boolean clearSelection)
        {
            super(owner, null);
            this.dialog = dialog;
            this.clearSelection = clearSelection;
        }

        @Override
        public CommandArtifact doInvoke() throws Exception
        {
            // The selection is cleared after close, but getSelectedComponent reads the tree each
            // time it is called, so after Cancel the caller still sees null.
            dialog.close();

            if (clearSelection)
            {
                pointTree.setSelectedComponent(null);
            }

            return null;
        }
    }

    /**
     * Decides which component counts as selected, separately from the tree's own node highlight.
     */
    private class TreeSelectionController extends TreeController
    {
        @Override
        protected void mouseSelection(TreeNode node, BMouseEvent event)
        {
            // Default tree handling runs first; the checks below adjust only the dialog's
            // selection state and the Choose button.
            super.mouseSelection(node, event);

            if (!initialized)
            {
                return;
            }

            // Event id 502 with no node drops the selection and disables Choose.
            if (event.getId() == 502 && node == null)
            {
                pointTree.setSelectedComponent(null);
                chooseButton.setEnabled(false);
                return;
            }

            // Any other event id leaves the current selection and button state unchanged.
            if (event.getId() != 502 || node == null)
            {
                return;
            }

            // Assumes every node in this tree is a BEtPointChooserTree.DefaultTreeNode; any other
            // node type would throw ClassCastException here.
            BComponent nodeComponent = ((BEtPointChooserTree.DefaultTreeNode)node).getCurrentComponent();

            // Clicking a component that is neither a control point nor a virtual component clears
            // the previous choice instead of keeping it.
            if (!(nodeComponent instanceof BControlPoint) &&
                    !(nodeComponent instanceof BVirtualComponent))
            {
                pointTree.setSelectedComponent(null);
                chooseButton.setEnabled(false);
                return;
            }

            // Stored in the tree so that getSelectedComponent can return it after the dialog
            // closes.
            pointTree.setSelectedComponent(nodeComponent);
            chooseButton.setEnabled(true);
        }
    }
}
