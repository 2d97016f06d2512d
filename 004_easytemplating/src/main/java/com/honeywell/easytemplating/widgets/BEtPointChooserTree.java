/*
 * A single-selection Niagara tree that shows control points under a root ord, plus virtual
 * components from a running virtual gateway, laid out along their slot paths. The constructor
 * resolves the root and builds a PointTreeModel. It then caches the control points found by BQL
 * and the virtual components whose ords the EasyTemplatingVirtualService lists, and draws the tree
 * once. refreshTree filters that cached list by the text filter and the per-kind show flags, and
 * the model rebuilds every node from each survivor's nav ord. The setters only change state, so
 * callers must call refreshTree afterwards to see the effect.
 */
package com.honeywell.easytemplating.widgets;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.services.BEasyTemplatingVirtualService;
import com.honeywell.easytemplating.util.EasyTemplatingUtils;
import com.tridium.data.BDataRow;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.driver.BDevice;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.tree.BTree;
import javax.baja.ui.tree.TreeModel;
import javax.baja.ui.tree.TreeNode;
import javax.baja.virtual.BVirtualComponent;
import javax.baja.virtual.BVirtualGateway;

/**
 * BEtPointChooserTree
 * <p>
 * This class is used to fetch and display the Control Points in Tree Structure.
 */

@NiagaraType
public class BEtPointChooserTree extends BTree {

    //region Fields

    private BComponent rootComponent;

    /**
     * Set by callers through setSelectedComponent; every model rebuild resets it to null.
     */
    private BComponent selectedComponent = null;

    /**
     * Filled once in the constructor and never re-queried, so refreshTree only re-filters it; it
     * is null when the root ord does not resolve.
     */
    private List<BComponent> components = new ArrayList<BComponent>();

    /**
     * Matched case-insensitively as a substring of each control point's slot path ord; null or
     * empty disables text filtering.
     */
    private String filterString = "";

    /**
     * All eight show flags default to true, so every point kind is listed until a setter turns one
     * off and refreshTree is called.
     */
    private boolean showBooleanPoint = true;

    private boolean showNumericPoint = true;

    private boolean showEnumPoint = true;

    private boolean showStringPoint = true;

    /**
     * The secured flags govern the electronicSignature point types, which are recognised by type
     * name and are not governed by the plain flags.
     */
    private boolean showSecuredBooleanPoint = true;

    private boolean showSecuredNumericPoint = true;

    private boolean showSecuredEnumPoint = true;

    private boolean showSecuredStringPoint = true;

    /**
     * Null when the root ord does not resolve; refreshTree never reaches it in that case because
     * components is null too.
     */
    private PointTreeModel treeModel;

    /**
     * Kept so that an empty filter result still draws the root's own path.
     */
    private String rootOrd = "";

    public static final Type TYPE = Sys.loadType(BEtPointChooserTree.class);

    //endregion

    //region Definitions

    /**
     * Constructor.
     *
     * @param rootSlotPathOrd string of point's slot path ord
     */
    public BEtPointChooserTree(String rootSlotPathOrd) {
        // Also the source path from which findVirtualComponents derives the device path that
        // precedes the virtual segment.
        rootOrd = rootSlotPathOrd;
        this.setMultipleSelection(false);
        // Null when the ord cannot be resolved or is not a component; the else branch then leaves
        // the tree empty.
        rootComponent = resolveComponent(rootSlotPathOrd);
        if (rootComponent != null) {
            treeModel = new PointTreeModel(rootComponent);
            this.setModel(treeModel);
            // Exceptions from the control point query are not caught here, so they propagate to
            // the constructor's caller; virtual lookup failures are only logged.
            components.addAll(getControlPoints(rootComponent));
            components.addAll(findVirtualComponents(rootOrd));
            // Builds the initial tree with all show flags on and no text filter.
            refreshTree();
        } else {
            // Both set to null, so refreshTree returns at once and later setters have no visible
            // effect.
            treeModel = null;
            components = null;
        }

    }
    //endregion

    /**
     * Gets the type.
     *
     * @return the type of this tree
     */
    public Type getType() {
        return TYPE;
    }

    /**
     * Finds the virtual components.
     *
     * @param rootSlotPathOrd string of point's slot path ord
     * @return List of components with virtual slot ord
     */
    private List<BComponent> findVirtualComponents(String rootSlotPathOrd) {
        // Stays empty when no active gateway is found or any step throws; errors are logged, never
        // rethrown.
        List<BComponent> virtualComponents = new ArrayList<>();
        try {
            // For a root such as station:|slot:/Drivers/Dev/virtual|virtual:/a the result is
            // station:|slot:/Drivers/Dev, the device part before the virtual segment.
            String virtualOrd = trimToVirtualPath(rootSlotPathOrd);
            BComponent virtualRootComponent = resolveComponent(virtualOrd);
            BVirtualGateway virtualGateway = findActiveGateway(virtualRootComponent);
            if (virtualGateway != null)
                virtualComponents = collectVirtualComponents(virtualOrd, virtualGateway);
        } catch (Exception e) {
            EasyTemplatingLogger.error("Error while getting virtual points.", e);
        }
        return virtualComponents;
    }

    private String trimToVirtualPath(String rootSlotPathOrd) {
        // Splitting station:|slot:/Drivers/Dev/virtual|virtual:/a gives station:|slot:, Drivers,
        // Dev, virtual|virtual: and a.
        String[] pathSegments = rootSlotPathOrd.split("/");
        StringBuilder trimmedOrdBuilder = new StringBuilder();

        try {
            for (int i = 0; i < pathSegments.length; i++) {
                String segment = pathSegments[i];
                // Only an exact segment match stops the copy; without one, every segment is copied
                // with a trailing slash, for example station:|slot:/Drivers becomes
                // station:|slot:/Drivers/.
                if ("virtual|virtual:".equals(segment)) {
                    // Drops the slash appended after the previous segment. If the marker is the
                    // first segment, the builder is empty and this throws; the catch logs it and
                    // an empty string is returned.
                    trimmedOrdBuilder.deleteCharAt(trimmedOrdBuilder.length() - 1);
                    break;
                }
                trimmedOrdBuilder.append(segment).append("/");
            }
        } catch (Exception e) {
            EasyTemplatingLogger.error("Error while getting virtual points.", e);
        }
        return trimmedOrdBuilder.toString();
    }

    private List<BComponent> collectVirtualComponents(String trimmedOrd, BVirtualGateway virtualGateway) {
        List<BComponent> virtualComponents = new ArrayList<>();
        try {
            // The root of the gateway's virtual space is the base against which each listed
            // virtual ord is resolved.
            BVirtualComponent virtualComponent = (BVirtualComponent) virtualGateway.getVirtualSpace().getRootComponent();
            // Looked up at a fixed station slot path; if something other than the service sits
            // there, the cast throws and the catch returns an empty list.
            BEasyTemplatingVirtualService easyTemplatingVirtualService = (BEasyTemplatingVirtualService) BOrd.make("local:|foxs:|station:|slot:/Services/EasyTemplatingVirtualService").resolve(Sys.getStation()).get();
            if (easyTemplatingVirtualService != null) {
                String virtualComponentOrds = easyTemplatingVirtualService.getVirtualComponentOrds();
                // The service supplies one ord per line.
                String[] virtualOrds = virtualComponentOrds.split("\n");

                for (String virtualOrd : virtualOrds) {
                    // Keeps only ords under the trimmed device path; with prefix
                    // station:|slot:/Drivers/Dev, an ord under station:|slot:/Drivers/Other is
                    // skipped.
                    if (!virtualOrd.startsWith(trimmedOrd))
                        continue;
                    if (EasyTemplatingUtils.isVirtual(virtualOrd)) {
                        // Any virtual ord whose text contains /Services is left out of the tree.
                        if (virtualOrd.contains("/Services"))
                            continue;
                        BComponent component = (BComponent) BOrd.make(virtualOrd).resolve(virtualComponent).get();
                        // Resolved objects that are not virtual components are dropped.
                        if (component instanceof BVirtualComponent) {
                            virtualComponents.add(component);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Components added before an exception remain in the returned list, so a failure
            // part-way yields a partial result.
            EasyTemplatingLogger.error("Error while getting virtual ords from BEasyTemplatingVirtualService.", e);
        }
        return virtualComponents;
    }

    private BVirtualGateway findActiveGateway(BComponent rootComponent) {
        BVirtualGateway virtualGateway = null;
        try {
            // The query's first column holds one ord string per gateway found in the station.
            BITable<?> table = (BITable<?>) BOrd.make("local:|foxs:|station:|slot:/|bql:select * from baja:VirtualGateway").get(rootComponent);
            Column column = table.getColumns().get(0);
            try (TableCursor<?> cursor = table.cursor()) {
                while (cursor.next()) {
                    BDataRow row = (BDataRow) cursor.get();
                    // Each ord string is resolved through resolveComponent, which adds the local
                    // and fox prefixes where needed.
                    BComponent component = resolveComponent(row.cell(column).toString());
                    if (component instanceof BVirtualGateway) {
                        BVirtualGateway gateway = (BVirtualGateway) component;
                        BComplex obj = gateway.getParent();
                        if (obj instanceof BDevice) {
                            BDevice device = (BDevice) obj;
                            // The first gateway whose parent device is enabled, up and in neither
                            // fault nor fatal fault wins; gateways not under a device are skipped.
                            if (!device.isDisabled() && !device.isDown() && !device.isFatalFault() && !device.isFault()) {
                                virtualGateway = gateway;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            EasyTemplatingLogger.error("Error while getting virtual gateway.", e);
        }
        // Null when no gateway qualifies or the query fails.
        return virtualGateway;
    }

    private List<BComponent> getControlPoints(BComponent rootComponent) {
        String query = "select slotPathOrd from control:ControlPoint";
        List<BComponent> controlPoints = new ArrayList<BComponent>();
        // The query is run with rootComponent as its base, so only points beneath the root are
        // returned.
        BITable<?> table = (BITable<?>) BOrd.make("bql:" + query).get(rootComponent);
        Column column = table.getColumns().get(0);
        try (TableCursor<?> cursor = table.cursor()) {
            while (cursor.next()) {
                BDataRow row = (BDataRow) cursor.get();
                // Rows whose ord does not resolve yield null and fail the instanceof test below,
                // so they are skipped.
                BComponent component = resolveComponent(row.cell(column).toString());
                if (component instanceof BControlPoint) {
                    controlPoints.add(component);
                }
            }
        }
        return controlPoints;
    }

    //region refresh tree

    /**
     * Refreshes the tree with all the available points.
     */
    public void refreshTree() {
        // Root never resolved, so there is nothing to show.
        if (components == null) {
            return;
        }
        List<BComponent> filteredPoints = new ArrayList<>();
        for (BComponent component : components) {
            if (component instanceof BControlPoint) {
                BControlPoint point = (BControlPoint) component;
                // A control point must pass the text filter and then at least one of the four kind
                // checks.
                if (this.matchesFilter(point))
                    if (this.matchesBooleanPoint(point)
                            || matchesNumericPoint(point)
                            || matchesEnumPoint(point)
                            || matchesStringPoint(point)) {
                        filteredPoints.add(point);
                    }
            } else {
                // Virtual components bypass both the text filter and the show flags.
                if (component instanceof BVirtualComponent) filteredPoints.add(component);
            }
        }

        // Rebuilds every node from scratch, which also clears the selection.
        treeModel.refreshData(filteredPoints);
    }

    /**
     * Whether the point matches the filter.
     *
     * @param point BControlPoint
     * @return boolean (true/false)
     */
    private boolean matchesFilter(BControlPoint point) {
        if (filterString == null || filterString.isEmpty()) {
            return true;
        } else {
            // Example: filter ahu matches slot:/Drivers/AHU1/Temp because both sides are
            // lower-cased first.
            return point.getSlotPathOrd().encodeToString().toLowerCase().contains(filterString.toLowerCase());
        }
    }

    /**
     * Whether the boolean point matches the show filter for the points.
     *
     * @param point BControlPoint
     * @return boolean (true/false)
     */
    private boolean matchesBooleanPoint(BControlPoint point) {
        // The secured check runs before the instanceof test, so a secured boolean point is decided
        // only by showSecuredBooleanPoint.
        if (isSecuredBooleanPoint(point)) {
            if (showSecuredBooleanPoint) {
                return true;
            } else {
                return false;
            }
        }
        if (isSecuredBooleanPoint(point) == false && point instanceof BBooleanPoint) {
            if (showBooleanPoint) {
                return true;
            } else {
                return false;
            }
        }
        // Any other kind returns false here so that one of the other three checks can accept it.
        return false;
    }

    /**
     * whether the Numeric point matches the show filter for the points.
     *
     * @param point BControlPoint
     * @return boolean (true/false)
     */
    private boolean matchesNumericPoint(BControlPoint point) {
        // Same order as the boolean check: secured numeric types are decided by
        // showSecuredNumericPoint alone.
        if (isSecuredNumericPoint(point)) {
            if (showSecuredNumericPoint) {
                return true;
            } else {
                return false;
            }
        }
        if (isSecuredNumericPoint(point) == false && point instanceof BNumericPoint) {
            if (showNumericPoint) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Whether the enum point matches the show filter for the points.
     *
     * @param point BControlPoint
     * @return boolean (true/false)
     */
    private boolean matchesEnumPoint(BControlPoint point) {
        // Secured enum types are decided by showSecuredEnumPoint before the plain enum test.
        if (isSecuredEnumPoint(point)) {
            if (showSecuredEnumPoint) {
                return true;
            } else {
                return false;
            }
        }
        if (isSecuredEnumPoint(point) == false && point instanceof BEnumPoint) {
            if (showEnumPoint) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Whether the string point matches the show filter for the points.
     *
     * @param point BControlPoint
     * @return boolean (true/false)
     */
    private boolean matchesStringPoint(BControlPoint point) {
        // Secured string types are decided by showSecuredStringPoint before the plain string test.
        if (isSecuredStringPoint(point)) {
            if (showSecuredStringPoint) {
                return true;
            } else {
                return false;
            }
        }
        if (isSecuredStringPoint(point) == false && point instanceof BStringPoint) {
            if (showStringPoint) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Whether the Boolean point is an secured point.
     *
     * @param point BControlPoint
     * @return boolean (true/false)
     */
    private boolean isSecuredBooleanPoint(BControlPoint point) {
        // The type spec is compared as exact module:Name text, so only these two names count as
        // secured boolean.
        String controlPointType = point.getType().toString();
        if (controlPointType.equals("electronicSignature:SecuredBooleanPoint") || controlPointType.equals("electronicSignature:SecuredBooleanWritable")) {
            return true;
        }
        return false;
    }

    /**
     * Whether the Numeric point is an secured point.
     *
     * @param point BControlPoint
     * @return boolean (true/false)
     */
    private boolean isSecuredNumericPoint(BControlPoint point) {
        // Exact type-name match on the two secured numeric types.
        String controlPointType = point.getType().toString();
        if (controlPointType.equals("electronicSignature:SecuredNumericPoint") || controlPointType.equals("electronicSignature:SecuredNumericWritable")) {
            return true;
        }
        return false;
    }

    /**
     * Whether the Enum point is an secured point.
     *
     * @param point BControlPoint
     * @return boolean (true/false)
     */
    private boolean isSecuredEnumPoint(BControlPoint point) {
        // Exact type-name match on the two secured enum types.
        String controlPointType = point.getType().toString();
        if (controlPointType.equals("electronicSignature:SecuredEnumPoint") || controlPointType.equals("electronicSignature:SecuredEnumWritable")) {
            return true;
        }
        return false;
    }

    /**
     * Whether the String point is an secured point.
     *
     * @param point BControlPoint
     * @return boolean (true/false)
     */
    private boolean isSecuredStringPoint(BControlPoint point) {
        // Exact type-name match on the two secured string types.
        String controlPointType = point.getType().toString();
        if (controlPointType.equals("electronicSignature:SecuredStringPoint") || controlPointType.equals("electronicSignature:SecuredStringWritable")) {
            return true;
        }
        return false;
    }

    //endregion

    //region Setters

    public void setShowBooleanPoint(boolean showBooleanPoint) {
        // None of the setters redraw the tree; call refreshTree after changing flags or the
        // filter.
        this.showBooleanPoint = showBooleanPoint;
    }

    public void setShowNumericPoint(boolean showNumericPoint) {
        this.showNumericPoint = showNumericPoint;
    }

    public void setShowEnumPoint(boolean showEnumPoint) {
        this.showEnumPoint = showEnumPoint;
    }

    public void setShowStringPoint(boolean showStringPoint) {
        this.showStringPoint = showStringPoint;
    }

    public void setShowSecuredBooleanPoint(boolean showSecuredBooleanPoint) {
        this.showSecuredBooleanPoint = showSecuredBooleanPoint;
    }

    public void setShowSecuredNumericPoint(boolean showSecuredNumericPoint) {
        this.showSecuredNumericPoint = showSecuredNumericPoint;
    }

    public void setShowSecuredEnumPoint(boolean showSecuredEnumPoint) {
        this.showSecuredEnumPoint = showSecuredEnumPoint;
    }

    public void setShowSecuredStringPoint(boolean showSecuredStringPoint) {
        this.showSecuredStringPoint = showSecuredStringPoint;
    }

    /**
     * Null is accepted and behaves like an empty filter in matchesFilter.
     */
    public void setFilterString(String filterString) {
        this.filterString = filterString;
    }

    public BComponent getSelectedComponent() {
        return selectedComponent;
    }

    /**
     * Overwritten with null by the next refreshTree.
     */
    public void setSelectedComponent(BComponent selectedComponent) {
        this.selectedComponent = selectedComponent;
    }
    //endregion

    /**
     * Resolving the slot path ord end.
     *
     * @param slotPathOrd String of component's slotPathOrd
     * @return BComponent, or null if the ord does not resolve to a component
     */
    private BComponent resolveComponent(String slotPathOrd) {
        try {
            String ord = slotPathOrd;
            // Example: slot:/Drivers becomes local:|foxs:|station:|slot:/Drivers, and
            // station:|slot:/a becomes local:|foxs:|station:|slot:/a; any other ord is used
            // unchanged.
            if (slotPathOrd.startsWith("slot:")) {
                ord = "local:|foxs:|station:|" + slotPathOrd;
            } else if (slotPathOrd.startsWith("station:|slot:")) {
                ord = "local:|foxs:|" + slotPathOrd;
            }
            BObject obj = BOrd.make(ord).get();
            // Resolved objects that are not components fall through to return null.
            if (obj instanceof BComponent) {
                BComponent component = (BComponent) obj;
                return component;
            }
        } catch (Exception e) {
            // Failures, including a null argument, are logged at INFO only and turned into null,
            // which every caller treats as skip.
            if (EasyTemplatingLogger.getLogger().isLoggable(Level.INFO)) {
                EasyTemplatingLogger.getLogger().log(Level.INFO,
                        "Error while resolving the ord", e);
            }
        }
        return null;
    }

    /**
     * Tree Node
     */
    public class DefaultTreeNode extends TreeNode {
        /**
         * Constructor.
         *
         * @param model     that defines the values of the node.
         * @param parent    node
         * @param component shown by this node
         */
        public DefaultTreeNode(TreeModel model, DefaultTreeNode parent, BComponent component) {
            // Each node lists its children, and the tree asks it for them by index.
            super(model, parent);
            this.component = component;
            children = new ArrayList<DefaultTreeNode>();

            // The node attaches itself to its parent here, so callers must not call appendChild
            // for it again.
            if (parent != null) {
                parent.appendChild(this);
            }
        }

        //region Fields
        private BComponent component;
        private List<DefaultTreeNode> children;
        //endregion

        //region Definitions

        /**
         * Get the BComponent.
         *
         * @return BComponent
         */
        public BComponent getCurrentComponent() {
            return component;
        }

        /**
         * get the text
         */
        public String getText() {
            // The station's root slot is labelled Config instead of its display name.
            if (component.getNavOrd().encodeToString().endsWith("station:|slot:/")) {
                return "Config";
            }
            return component.getNavDisplayName(null);
        }

        /**
         * Get the icon
         */
        public BImage getIcon() {
            return BImage.make(component.getNavIcon());
        }

        /**
         * get the Node child count.
         * <p>
         * This method returns the number of children that the node will have.
         *
         * @return int
         */
        public int getChildCount() {
            return children.size();
        }

        /**
         * Get a specified child of the node.
         */
        public TreeNode getChild(int index) {
            return children.get(index);
        }

        /**
         * Appends a new child node.
         */
        public void appendChild(DefaultTreeNode node) {
            children.add(node);
        }

        /**
         * Remove all children.
         */
        public void removeAllChilds() {
            children.clear();
        }

        /**
         * Find child node.
         *
         * @param component to compare the current component
         * @return Node
         */
        public DefaultTreeNode findNode(BComponent component) {
            // The node matches itself when its own nav ord ends with the given ord; otherwise only
            // its direct children are compared, by exact equality.
            String ord = component.getNavOrd().encodeToString();
            String currentOrd = this.component.getNavOrd().encodeToString();
            // This lets addPath's first prefix, which resolves to the root component, reuse the
            // root node instead of adding a duplicate child.
            if (currentOrd.endsWith(ord)) {
                return this;
            }

            for (DefaultTreeNode node : children) {
                String childOrd = node.getCurrentComponent().getNavOrd().encodeToString();
                if (childOrd.equals(ord)) {
                    return node;
                }
            }
            return null;
        }

        //endregion
    }

    /**
     * Point Tree Model
     */
    private class PointTreeModel extends TreeModel {
        /**
         * Constructor
         *
         * @param baseComponent component
         */
        public PointTreeModel(BComponent baseComponent) {
            this.baseComponent = baseComponent;
        }

        //region Fields
        private DefaultTreeNode rootNode = null;
        private BComponent baseComponent;
        //endregion

        //region Definitions

        /**
         * Get the root count.
         * <p>
         * This method should return the number of root nodes.
         *
         * @return int
         */
        public int getRootCount() {
            // The model has at most one root node, present only after addPath has run.
            return rootNode == null ? 0 : 1;
        }

        /**
         * Get a specified root.
         */
        public TreeNode getRoot(int index) {
            // The index is ignored because there is only ever one root.
            return rootNode;
        }

        /**
         * Reload the complete point data into the tree model.
         *
         * @param components The list of components whose paths are displayed in the tree
         */
        public void refreshData(List<BComponent> components) {
            // Selection and focus are cleared before the old nodes are thrown away.
            getSelection().deselectAll();
            getController().setFocus(null);
            if (rootNode != null) {
                // Clearing rootNode makes the next addPath create a fresh root.
                rootNode.removeAllChilds();
                rootNode = null;
            }
            selectedComponent = null;
            if (components.isEmpty()) {
                // With nothing to show, only the nodes along the root ord's own path are drawn.
                this.addPath(rootOrd);
            } else {
                for (BComponent component : components) {
                    String slotPathOrd = "";

                    if (component instanceof BControlPoint) {
                        slotPathOrd = ((BControlPoint) component).getNavOrd().encodeToString();
                    } else if (component instanceof BVirtualComponent) {
                        slotPathOrd = ((BVirtualComponent) component).getNavOrd().encodeToString();
                    }
                    this.addPath(slotPathOrd);
                }
            }
            // Asks the tree to redraw from the rebuilt nodes.
            updateTree();
        }

        /**
         * Add a path which to be displayed in the tree.
         */
        private void addPath(String slotPathOrd) {
            // For a nav ord such as station:|slot:/Drivers/Dev/Point this gives station:|slot:,
            // Drivers, Dev and Point.
            String[] path = slotPathOrd.split("/");
            if (rootNode == null) {
                // The first segment, resolved with its prefix added, becomes the single root for
                // all paths added until the next refreshData.
                rootNode = new DefaultTreeNode(this, null, resolveComponent(path[0]));
                rootNode.setExpanded(true);
            }

            DefaultTreeNode currentNode = rootNode;
            // Each prefix (station:|slot:, then station:|slot:/Drivers, and so on) is resolved and
            // either found among the current node's children or added as a new child. If a prefix
            // does not resolve, currentNode stays put and the next segment attaches to the last
            // resolved ancestor.
            for (int i = 0; i < path.length; i++) {
                String slotPath = joinPrefix(path, i + 1);
                BComponent slotComponent = resolveComponent(slotPath);
                if (slotComponent != null) {
                    DefaultTreeNode childNode = currentNode.findNode(slotComponent);
                    if (childNode == null) {
                        childNode = new DefaultTreeNode(this, currentNode, slotComponent);
                        String baseComponentSlotPathOrd = baseComponent.getSlotPathOrd().encodeToString();
                        String currentComponentSlotPathOrd = slotComponent.getSlotPathOrd().encodeToString();
                        // Expands nodes whose slot path is contained in the base component's, such
                        // as slot:/Drivers for base slot:/Drivers/Net, so the tree opens down to
                        // the root.
                        if (baseComponentSlotPathOrd.contains(currentComponentSlotPathOrd)) {
                            childNode.setExpanded(true);
                        }
                    }
                    currentNode = childNode;
                }
            }
        }

        /**
         * Return the joined prefix with the "/".
         *
         * @param parts  Joining parts of the string
         * @param prefix Prefix length
         * @return String
         */
        private String joinPrefix(String[] parts, int prefix) {
            // Example: parts station:|slot:, Drivers and Dev with prefix 2 give
            // station:|slot:/Drivers; prefix must not exceed parts.length.
            String[] filtered = new String[prefix];
            for (int i = 0; i < prefix; i++) {
                filtered[i] = parts[i];
            }
            return String.join("/", filtered);
        }
        //endregion
    }
}
