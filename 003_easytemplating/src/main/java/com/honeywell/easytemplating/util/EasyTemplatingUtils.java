package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.beans.VirtualCommonRootInfo;
import com.honeywell.easytemplating.beans.VirtualOrdInfo;
import com.honeywell.easytemplating.bindings.BEasyHistoryPopupBinding;
import com.honeywell.easytemplating.bindings.BEasyTemplatingBinding;
import com.honeywell.easytemplating.px.BSimpleObjectFile;
import com.tridium.kitpx.BPopupBinding;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.baja.control.BControlPoint;
import javax.baja.file.BIFile;
import javax.baja.file.types.text.BPxFile;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.BPxInclude;
import javax.baja.ui.px.PxDecoder;
import javax.baja.ui.px.PxEncoder;
import javax.baja.util.BFolder;

/**
 * EasyTemplating Utils: common roots and neql of templates, binding ords of px files, and the
 * read-only handling of the etso files.
 */
public final class EasyTemplatingUtils {

    private EasyTemplatingUtils() {
    }

    ////////////////////////////////////////////////////////////////
    // Common root
    ////////////////////////////////////////////////////////////////

    /**
     * Finds the component that all the bound points of the given px files share. Each binding ord
     * is taken to its control point (walking up from a slot of the point) and the point's parent
     * counts; the result is the deepest slot path those parents share, for example
     * "station:|slot:/Building/AHU1". With nothing bound the station root "station:|slot:/" is
     * returned.
     *
     * @param includePopups      count the component ords of popup bindings (cut at "|view")
     * @param includeVirtual     count virtual ords; when all bound ords lie in the virtual space of one
     *                           device the root is found there and kept in
     *                           EasyTemplatingVirtualUtils.virtualCommonRootInfo
     * @param files              the px files
     * @return ord of the common root
     * @throws EasyTemplatingBuilderException when a file cannot be decoded
     */
    public static BOrd getCommonRootBComponent(boolean includePopups, boolean includeVirtual, BIFile... files)
            throws EasyTemplatingBuilderException {
        List<BOrd> ords = new ArrayList<>();
        for (BIFile file : files) {
            try {
                BWidget root = decodePxFile(file);
                for (BBinding binding : getBindingsRecursive(root)) {
                    if (binding instanceof BPopupBinding && !includePopups) {
                        continue;
                    }
                    ords.addAll(getRealOrd(binding).values());
                }
            } catch (Exception e) {
                throw new EasyTemplatingBuilderException(String.format(EasyTemplatingConst.ET_PX_ORD_ERR + "%s", file), e);
            }
        }

        List<String> ordStrings = EasyTemplatingVirtualUtils.toOrdStringList(ords);
        List<String> virtualOrds = new ArrayList<>();
        List<String> componentPaths = new ArrayList<>();
        for (String ord : ordStrings) {
            if (!ord.startsWith(EasyTemplatingConst.BASE_SLOT) || isRelativised(ord)) {
                continue;
            }
            if (ord.contains(EasyTemplatingVirtualUtils.ET_VIRTUAL)) {
                virtualOrds.add(ord);
                continue;
            }
            String path = ord.substring("station:|slot:".length());
            if (path.contains("|")) {
                path = path.substring(0, path.indexOf('|'));
            }
            componentPaths.add(pointParentPath(path));
        }

        EasyTemplatingVirtualUtils.hasVirtualOrd = EasyTemplatingVirtualUtils.hasVirtualOrds(virtualOrds);
        EasyTemplatingVirtualUtils.isVirtualRelativization = false;
        EasyTemplatingVirtualUtils.virtualCommonRootInfo = null;
        if (includeVirtual && componentPaths.isEmpty()
                && EasyTemplatingVirtualUtils.isCommonRootUnderVirtualComponentSpace(virtualOrds)) {
            VirtualCommonRootInfo info = getVirtualCommonRoot(virtualOrds);
            EasyTemplatingVirtualUtils.virtualCommonRootInfo = info;
            EasyTemplatingVirtualUtils.isVirtualRelativization = true;
            return BOrd.make(info.getRootOrd());
        }
        String common = commonPath(componentPaths);
        return BOrd.make(common.isEmpty() ? EasyTemplatingConst.BASE_SLOT : "station:|slot:" + common);
    }

    /**
     * The common root of virtual ords of one device: the deepest virtual component the ords share,
     * with the paths of the bound virtual components below it.
     */
    private static VirtualCommonRootInfo getVirtualCommonRoot(List<String> virtualOrds) {
        List<String> paths = new ArrayList<>();
        String rootOrd = null;
        for (String ord : virtualOrds) {
            VirtualOrdInfo info = new VirtualOrdInfo(ord);
            rootOrd = info.getVirtualRootOrd();
            String path = info.getVirtualPath();
            paths.add(path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "");
        }
        String common = commonPath(paths).replaceFirst("^/", "");
        List<String> relative = new ArrayList<>();
        for (String ord : virtualOrds) {
            String path = new VirtualOrdInfo(ord).getVirtualPath();
            relative.add(common.isEmpty() ? path : path.substring(Math.min(path.length(), common.length() + 1)));
        }
        return new VirtualCommonRootInfo(rootOrd + common, relative);
    }

    /**
     * Slot path of the parent of the control point that the path points at or into. A path that
     * does not lead to a control point is kept as it is.
     */
    private static String pointParentPath(String path) {
        String p = path;
        while (p.length() > 1) {
            try {
                BObject o = BOrd.make("slot:" + p).get(Sys.getStation());
                if (o instanceof BControlPoint) {
                    return p.substring(0, p.lastIndexOf('/'));
                }
            } catch (Exception e) {
                // not resolvable at this level: try the parent
            }
            p = p.substring(0, p.lastIndexOf('/'));
        }
        return path;
    }

    /**
     * The longest run of leading path segments that all paths share, as "/A/B" (no trailing
     * slash), or "" when they share none.
     */
    private static String commonPath(List<String> paths) {
        if (paths.isEmpty()) {
            return "";
        }
        String[] common = split(paths.get(0));
        int n = common.length;
        for (String path : paths) {
            String[] parts = split(path);
            int i = 0;
            while (i < n && i < parts.length && parts[i].equals(common[i])) {
                i++;
            }
            n = i;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('/').append(common[i]);
        }
        return sb.toString();
    }

    private static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                parts.add(s);
            }
        }
        return parts.toArray(new String[0]);
    }

    ////////////////////////////////////////////////////////////////
    // Neql
    ////////////////////////////////////////////////////////////////

    /**
     * Neql that finds components laid out like the given one: one condition per folder and per
     * control point below it, joined with " or ", for example
     * (n:name="AHU" and n:type="baja:Folder") or (n:point and n:name="Temp" and
     * n:type="control:NumericPoint"). When the hierarchy has folders, empty folders are excluded.
     */
    public static String getNeqlQueryFromComponentHierarchy(BComponent root) {
        StringBuilder query = new StringBuilder();
        boolean[] hasFolder = new boolean[1];
        appendNeql(root, query, hasFolder);
        String neql = query.toString();
        if (neql.endsWith(EasyTemplatingConst.ET_NEQL_CHECK_OR)) {
            neql = neql.substring(0, neql.length() - EasyTemplatingConst.ET_NEQL_CHECK_OR.length()) + ")";
        }
        if (hasFolder[0]) {
            neql = String.format(EasyTemplatingConst.ET_NEQL_SPACE_FORMAT, "(" + neql + ")",
                    EasyTemplatingConst.ET_NEQL_AND, "!" + EasyTemplatingConst.ET_NEQL_CHECK_EMPTY_FOLDERS);
        }
        return neql;
    }

    private static void appendNeql(BComponent parent, StringBuilder query, boolean[] hasFolder) {
        for (BComponent child : parent.getChildComponents()) {
            String q = EasyTemplatingConst.ET_NEQL_CHARS_QUOTE;
            if (child.getType().is(BFolder.TYPE)) {
                hasFolder[0] = true;
                query.append(EasyTemplatingConst.ET_NEQL_CHECK_NAME).append(q).append(child.getName()).append(q)
                        .append(EasyTemplatingConst.ET_NEQL_CHECK_TYPE).append(q).append(child.getType()).append(q)
                        .append(EasyTemplatingConst.ET_NEQL_CHECK_OR);
                appendNeql(child, query, hasFolder);
            } else if (child.getType().is(BControlPoint.TYPE)) {
                query.append(EasyTemplatingConst.ET_NEQL_CHECK_NAME_OF_POINT).append(q).append(child.getName()).append(q)
                        .append(EasyTemplatingConst.ET_NEQL_CHECK_TYPE).append(q).append(child.getType()).append(q)
                        .append(EasyTemplatingConst.ET_NEQL_CHECK_OR);
            }
        }
    }

    ////////////////////////////////////////////////////////////////
    // Etso files
    ////////////////////////////////////////////////////////////////

    /**
     * Marks every file below the folder read-only. A missing folder is left alone.
     */
    public static void setEtsoFilesToReadOnly(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                setEtsoFilesToReadOnly(file);
            } else if (!file.setReadOnly()) {
                EasyTemplatingLogger.info(EasyTemplatingConst.ET_OBJECT_READONLY_ERR_PREFIX + file.getPath());
            }
        }
    }

    /**
     * Points the .etso includes of the component's Px views (its ord slots to .px files, such as
     * MainView and PopupView) at the component: in each px file the "var" variables of the .etso
     * includes keep their path below the includes' common root, and that root becomes the component.
     */
    public static void resetComplexObjectEtsoBindings(BComponent component) {
        for (Property p : component.getProperties()) {
            BValue pxFileOrd = component.get(p);
            if (!(pxFileOrd instanceof BOrd) || !pxFileOrd.toString().endsWith(EasyTemplatingConst.ET_PX_FILE_DOT_EXT)) {
                continue;
            }
            try {
                BIFile file = getWritableBIFile((BIFile) ((BOrd) pxFileOrd).get(component));
                BWidget root = decodePxFile(file);
                List<BPxInclude> includes = new ArrayList<>();
                collectEtsoIncludes(root, includes);
                List<String> vars = new ArrayList<>();
                for (BPxInclude include : includes) {
                    vars.add(include.getVariables().gets("var", ""));
                }
                if (includes.isEmpty()) {
                    continue;
                }
                String oldRoot = "station:|slot:" + commonPath(stripBase(vars));
                String newRoot = component.getSlotPathOrd().toString();
                newRoot = newRoot.startsWith("station:|") ? newRoot : "station:|" + newRoot;
                for (BPxInclude include : includes) {
                    String var = include.getVariables().gets("var", "");
                    include.setVariables(BFacets.make(include.getVariables(), "var", BString.make(newRoot + var.substring(Math.min(var.length(), oldRoot.length())))));
                }
                OutputStream out = file.getOutputStream();
                PxEncoder encoder = new PxEncoder(out);
                try {
                    encoder.encodeDocument(root);
                } finally {
                    encoder.close();
                }
            } catch (Exception e) {
                EasyTemplatingLogger.infoWithException(EasyTemplatingConst.ET_PX_ORD_ERR + pxFileOrd, e);
            }
        }
    }

    private static List<String> stripBase(List<String> ords) {
        List<String> paths = new ArrayList<>();
        for (String ord : ords) {
            paths.add(ord.startsWith(EasyTemplatingConst.BASE_SLOT) ? ord.substring("station:|slot:".length()) : ord);
        }
        return paths;
    }

    private static void collectEtsoIncludes(BWidget widget, List<BPxInclude> includes) {
        for (BWidget child : widget.getChildWidgets()) {
            if (child instanceof BPxInclude && ((BPxInclude) child).getOrd().toString().endsWith(EasyTemplatingConst.ET_SIMPLE_OBJ_FILE_EXTE_DOT)) {
                includes.add((BPxInclude) child);
            }
            collectEtsoIncludes(child, includes);
        }
    }

    ////////////////////////////////////////////////////////////////
    // Bindings and their ords
    ////////////////////////////////////////////////////////////////

    /**
     * All bindings of the widget tree, parents before children.
     */
    public static List<BBinding> getBindingsRecursive(BWidget widget) {
        List<BBinding> bindings = new ArrayList<>();
        if (widget == null) {
            return bindings;
        }
        for (BBinding binding : widget.getChildren(BBinding.class)) {
            bindings.add(binding);
        }
        for (BWidget child : widget.getChildWidgets()) {
            bindings.addAll(getBindingsRecursive(child));
        }
        return bindings;
    }

    /**
     * The ords of a binding by property name, with the variables of the enclosing px include
     * filled in ("$(var)/Temp" in an include with var "station:|slot:/AHU1" gives
     * "station:|slot:/AHU1/Temp"). For an EasyTemplatingBinding the ord is its data source.
     */
    public static Map<String, BOrd> getRealOrd(BBinding binding) {
        Map<String, BOrd> ords = new LinkedHashMap<>();
        BFacets variables = findVariables(binding);
        if (binding instanceof BEasyTemplatingBinding) {
            String data = ((BEasyTemplatingBinding) binding).getData().getData();
            ords.put(EasyTemplatingConst.ET_ORD, data == null || data.isEmpty() ? BOrd.NULL : BOrd.make(fill(data, variables)));
            return ords;
        }
        for (Property p : binding.getProperties()) {
            BValue v = binding.get(p);
            if (v instanceof BOrd) {
                BOrd ord = (BOrd) v;
                ords.put(p.getName(), ord.isNull() ? ord : BOrd.make(fill(ord.toString(), variables)));
            }
        }
        return ords;
    }

    /**
     * Sets the ord of the binding under the name getRealOrd gave it.
     */
    public static void setRealOrd(BBinding binding, String key, BOrd ord) {
        if (binding instanceof BEasyTemplatingBinding && EasyTemplatingConst.ET_ORD.equals(key)) {
            ((BEasyTemplatingBinding) binding).getData().setData(ord.isNull() ? "" : ord.toString());
            return;
        }
        binding.set(key, ord);
    }

    private static BFacets findVariables(BBinding binding) {
        for (BComplex p = binding.getParent(); p != null; p = p.getParent()) {
            if (p instanceof BPxInclude) {
                return ((BPxInclude) p).getVariables();
            }
        }
        return null;
    }

    private static String fill(String ord, BFacets variables) {
        if (variables == null || !ord.contains(EasyTemplatingConst.ET_ETSO_BINDING_STRING)) {
            return ord;
        }
        for (String key : variables.list()) {
            ord = ord.replace("$(" + key + ")", variables.gets(key, ""));
        }
        return ord;
    }

    /**
     * True for ords relative to a base: slot paths without a leading slash ("slot:Fan/out") and ords
     * made relative to a variable ("$(var)/Fan").
     */
    public static boolean isRelativised(String ord) {
        return (ord.startsWith(EasyTemplatingConst.SLOT) && !ord.startsWith(EasyTemplatingConst.SLOT_PATH_PREFIX))
                || ord.contains(EasyTemplatingConst.ET_ETSO_BINDING_STRING);
    }

    /**
     * True for ords into a virtual component space.
     */
    public static boolean isVirtual(String ord) {
        return ord.contains(EasyTemplatingVirtualUtils.ET_VIRTUAL) || ord.startsWith("virtual:");
    }

    /**
     * A virtual ord without the remote part in front of "station:|slot:/"; other ords unchanged.
     */
    public static BOrd convertVirtualOrd(BOrd ord) {
        if (ord.isNull() || !isVirtual(ord.toString())) {
            return ord;
        }
        return BOrd.make(EasyTemplatingVirtualUtils.getStationOrd(ord.toString()));
    }

    /**
     * True when the ord resolves on the station to a control point.
     */
    public static boolean isValidControlPoint(BOrd ord) {
        try {
            return ord.get(Sys.getStation()) instanceof BControlPoint;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Keeps one easyBinding binding per widget: the value, alarm and override bindings of an easy
     * binding widget carry the same ord, so the others are needless.
     */
    public static void excludeNeedlessEasyBindingInstance(List<BBinding> bindings) {
        Set<BWidget> seen = new HashSet<>();
        bindings.removeIf(binding -> binding != null && "easyBinding".equals(binding.getType().getModuleName())
                && !seen.add(binding.getWidget()));
    }

    /**
     * Drops history popup bindings: their ords lead to histories, not to components.
     */
    public static void filterHistoryPopupBinding(List<BBinding> bindings) {
        bindings.removeIf(binding -> binding instanceof BEasyHistoryPopupBinding
                || (binding instanceof BPopupBinding && binding.getOrd().toString().contains(EasyTemplatingConst.ET_HISTORY_OS)));
    }

    /**
     * Removes every popup binding from the widget tree.
     */
    public static void removePopupBinding(BWidget widget) {
        for (BPopupBinding binding : widget.getChildren(BPopupBinding.class)) {
            widget.remove(binding.getName());
        }
        for (BWidget child : widget.getChildWidgets()) {
            removePopupBinding(child);
        }
    }

    /**
     * The px files (.px, not .etso) that the widget tree includes.
     */
    public static List<BIFile> getAllPxIncludedFilesOrd(BWidget widget) {
        List<BIFile> files = new ArrayList<>();
        for (BWidget child : widget.getChildWidgets()) {
            if (child instanceof BPxInclude) {
                BOrd ord = ((BPxInclude) child).getOrd();
                if (!ord.isNull() && ord.toString().endsWith(EasyTemplatingConst.ET_PX_FILE_DOT_EXT)) {
                    try {
                        files.add((BIFile) ord.get(Sys.getStation()));
                    } catch (Exception e) {
                        EasyTemplatingLogger.infoWithException(EasyTemplatingConst.ET_PX_ORD_ERR + ord, e);
                    }
                }
            }
            files.addAll(getAllPxIncludedFilesOrd(child));
        }
        return files;
    }

    /** Decodes a px file, closing the decoder also when decoding fails. */
    public static BWidget decodePxFile(BIFile file) throws Exception {
        PxDecoder decoder = new PxDecoder(file);
        try {
            return decoder.decodeDocument();
        } finally {
            decoder.close();
        }
    }

    /**
     * Collects the binding ords of the px file that do not resolve on the station: popup bindings'
     * ords into invalidPopupOrds, all others into invalidOrds. Null, relative and file ords are not
     * checked.
     *
     * @param base ord base, or null for the station
     */
    public static void getInvalidOrdsFromPxFile(BIFile pxFile, BObject base, Set<String> invalidOrds, Set<String> invalidPopupOrds) {
        try {
            BWidget root = decodePxFile(pxFile);
            for (BBinding binding : getBindingsRecursive(root)) {
                for (BOrd ord : getRealOrd(binding).values()) {
                    String s = ord.toString();
                    if (ord.isNull() || isRelativised(s) || s.startsWith(EasyTemplatingConst.ET_FILE) || s.contains("|file:")) {
                        continue;
                    }
                    try {
                        ord.get(base == null ? Sys.getStation() : base);
                    } catch (Exception e) {
                        (binding instanceof BPopupBinding ? invalidPopupOrds : invalidOrds).add(s);
                    }
                }
            }
        } catch (Exception e) {
            EasyTemplatingLogger.infoWithException(EasyTemplatingConst.ET_PX_ORD_ERR + pxFile, e);
        }
    }

    ////////////////////////////////////////////////////////////////
    // Files
    ////////////////////////////////////////////////////////////////

    public static boolean isSimpleObjectFile(BIFile file) {
        return file.getType().is(BSimpleObjectFile.TYPE)
                || EasyTemplatingConst.ET_SIMPLE_OBJ_FILE_EXT.equals(file.getExtension());
    }

    /**
     * The OS file behind a Niagara file.
     */
    public static File getFile(BIFile file) {
        return file.getStore().getLocalFile();
    }

    /**
     * The same file, made writable first (etso files are kept read-only).
     */
    public static BIFile getWritableBIFile(BIFile file) {
        File osFile = getFile(file);
        if (osFile.exists() && !osFile.canWrite() && !osFile.setWritable(true)) {
            EasyTemplatingLogger.info(EasyTemplatingConst.ET_OBJECT_ERROR_PREFIX + osFile.getPath());
        }
        return file;
    }

    public static BPxFile getWritableBPxFile(BPxFile file) {
        return (BPxFile) getWritableBIFile(file);
    }
}
