package com.honeywell.point.data.manager.beans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.ui.BBinding;
import javax.baja.ui.BValueBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.BPxInclude;
import javax.baja.ui.px.PxDecoder;

/**
 * Holds the ords bound on one px file and the px files it includes. Included entries are created
 * unparsed, and each must be parsed on its own.
 */
public class PxFileInfo {
    private static final Logger logger = Logger.getLogger("EasyDatabaseManager");
    private final String fileOrd;
    private final BFacets variables;
    private final Set<String> directOrds; // set of all ords directly found on the px page
    private final Set<String> handledOrds; // set of all handled ords found on the px page after removing file ords and substituting variables
    private final LinkedList<PxFileInfo> pxFileInfos; // list of the all the included px
    private boolean parsed = false;

    public PxFileInfo(String fileOrd, BFacets variables) {
        this.fileOrd = fileOrd;
        this.variables = variables;
        directOrds = new HashSet<>();
        handledOrds = new HashSet<>();
        pxFileInfos = new LinkedList<>();
    }

    /**
     * Runs only once per instance after a success. On any failure all three collections are
     * cleared and parsed stays false, so a later call tries again. The error is logged only at
     * FINER.
     */
    public void parse() {
        try {
            if (parsed) {
                return;
            }
            // If the ord does not name a file, the cast throws, and that is caught below like any
            // other failure.
            final BIFile file = (BIFile) BOrd.make(fileOrd).get(Sys.getStation());

            // Collect all ords contained in the px file
            final Set<String> collectedOrds = collectOrds(file);
            directOrds.addAll(collectedOrds);
            // handledOrds never keeps file: ords, nor any ord whose variable could not be
            // resolved.
            handledOrds.addAll(substituteVariables(removeFileOrds(collectedOrds), variables));

            // collect all pxIncludes from the px file
            pxFileInfos.addAll(collectIncludes(file));

            // add the separate px files referenced as ords
            for (String ord : directOrds) {
                // A .px file bound as an ord is treated as an include with no variables.
                // addInclude skips it if the same ord with NULL facets is already listed.
                if (ord.startsWith("file:") && ord.endsWith(".px")) {
                    addInclude(ord, BFacets.NULL, pxFileInfos);
                }
            }
            parsed = true;
        } catch (Exception ex) {
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, String.format("Failed to parse ords from px file: %s", fileOrd), ex);
            }
            directOrds.clear();
            handledOrds.clear();
            pxFileInfos.clear();
        }
    }

    public String getFileOrd() {
        return fileOrd;
    }

    public BFacets getVariables() {
        return variables;
    }

    public Set<String> getHandledOrds() {
        return this.handledOrds;
    }

    public LinkedList<PxFileInfo> getPxFileInfos() {
        return this.pxFileInfos;
    }

    // Find all ords (points, histories, analytics, etc.) from px file
    private Set<String> collectOrds(BIFile file) throws Exception {
        // collectOrds and collectIncludes each decode the file separately.
        final BWidget rootWidget = decodeFile(file);
        final List<BBinding> bindings = collectBindings(rootWidget);
        return ordsOfBindings(bindings);
    }

    //Find all px includes from px file
    private LinkedList<PxFileInfo> collectIncludes(BIFile file) throws Exception {
        final BWidget rootWidget = decodeFile(file);
        final List<BPxInclude> includes = findIncludes(rootWidget);
        return includedFiles(includes);
    }

    // decode a px file to a BWidget tree, closing the decoder also when decoding fails
    public static BWidget decodeFile(BIFile file) throws Exception {
        BWidget decodedPx;
        final PxDecoder decoder = new PxDecoder(file);
        try {
            decodedPx = decoder.decodeDocument();
        } finally {
            decoder.close(); // must close the decoder
        }
        return decodedPx;
    }

    // collect all bindings from a px file widget and its child widgets
    private List<BBinding> collectBindings(BWidget wd) {
        final List<BBinding> bindings = new ArrayList<>();
        // Only descendants of the root are visited, so bindings on the root widget itself are not
        // collected.
        for (BWidget child : wd.getChildWidgets()) {
            bindings.addAll(Arrays.asList(child.getBindings()));
            bindings.addAll(collectBindings(child));
        }
        return bindings;
    }

    // Get all ords found on the provided px file bindings
    private Set<String> ordsOfBindings(List<BBinding> bindings) {
        final Set<String> ords = new HashSet<>();
        for (BBinding binding : bindings) {
            ords.addAll(ordsOfBinding(binding));
        }
        return ords;
    }

    // get all ords for a binding containing the information required
    private Set<String> ordsOfBinding(BBinding binding) {
        if (isTemplatingBinding(binding)) {
            // easyTemplating bindings are hidden bindings to retrieve values from easyTemplate on the px page
            // they do not contain point ords but rather data-source and px-file ords
            // for that reason we will ignore them to prevent treating the px as using those points directly
            return Collections.emptySet();
        }

        // Collect all ords possible from all bindings
        final List<BOrd> results = new ArrayList<>();
        // Type names must match exactly, so a subtype of these bindings falls through to the
        // generic branches.
        if (isBindingType(binding, "honBACnetUtilities:HonBacnetVirtualPropertyBinding")) {
            results.add((BOrd) binding.get("sourceOrdClone"));
        } else if (isBindingType(binding, "honBACnetUtilities:HonBacnetHistoryBinding")) {
            results.add((BOrd) binding.get("originatingOrd"));
        } else if (binding instanceof BValueBinding) {
            // Value bindings yield both the bound ord and the hyperlink.
            results.add(binding.getOrd());
            results.add(((BValueBinding) binding).getHyperlink());
        } else {
            results.add(binding.getOrd());
        }

        // cleanup and escape ord paths containing variables
        final Set<String> escapedOrds = new HashSet<>();
        for (BOrd ord : results) {
            // Null, null and empty ords are dropped, so a binding may contribute nothing.
            if (ord == null || ord.isNull() || ord.toString().isEmpty()) {
                continue;
            }
            // Parts holding a variable are left raw so the "$(" marker survives for
            // substituteVariables.
            if (ord.toString().contains("$(")) {
                escapedOrds.add(escapePath(ord.toString()));
            } else {
                escapedOrds.add(ord.toString());
            }
        }
        return escapedOrds;
    }

    // This method escapes each path part of the ord, except the first part (scheme) and the parts that contain a variable
    // parts with variables cannot be escaped since the starting character must remain unchanged
    private String escapePath(String path) {
        final StringBuilder ordBuilder = new StringBuilder();

        // split drops trailing empty parts, so a trailing "/" is lost. The path holds "$(", so at
        // least one part is appended and the slash removed below always exists.
        Arrays.asList(path.split("/")).stream().forEach(pathPart -> {
            if (pathPart.contains("$(") || ordBuilder.length() == 0) {
                // variables cant be escaped or the $ will be lost
                // we will assume that no special characters exist within the variable name `$(name)`
                // splitting ords by "/" will results in variables not being split in the middle
                ordBuilder.append(pathPart);
            } else {
                // escape other path parts
                ordBuilder.append(SlotPath.escape(pathPart));
            }
            ordBuilder.append("/");
        });

        ordBuilder.deleteCharAt(ordBuilder.lastIndexOf("/")); // cleanup, removing the last appended "/"
        return ordBuilder.toString();
    }

    //Easy templating bindings are hidden bindings to tag based px
    private boolean isTemplatingBinding(BBinding binding) {
        return isBindingType(binding, "easyTemplating:EasyTemplatingBinding")
                || isBindingType(binding, "easyTemplating:EasyTemplateComplexBinding")
                || isBindingType(binding, "easyTemplating:EasyPopupBinding")
                || isBindingType(binding, "easyTemplating:EasyHistoryPopupBinding")
                || isBindingType(binding, "easyTemplating:HxPxEasyPopupBinding")
                || isBindingType(binding, "easyTemplating:PxViewBinding");
    }

    private boolean isBindingType(BBinding b, String type) {
        return b.getType().toString().equals(type);
    }

    // find direct child px includes
    private List<BPxInclude> findIncludes(BWidget wd) {
        final List<BPxInclude> includes = new ArrayList<>();
        for (BWidget child : wd.getChildWidgets()) {
            // Descent stops at an include, so widgets inside it are not searched. Includes deeper
            // under other widgets are still found.
            if (child instanceof BPxInclude) {
                includes.add((BPxInclude) child);
            } else {
                includes.addAll(findIncludes(child));
            }
        }
        return includes;
    }

    private LinkedList<PxFileInfo> includedFiles(List<BPxInclude> includes) {
        final LinkedList<PxFileInfo> includePxs = new LinkedList<>();
        for (BPxInclude include : includes) {
            BOrd includeOrd = include.getOrd();
            // Only file: ords ending in .px are kept.
            if (includeOrd == null || includeOrd.isNull() || includeOrd.toString().isEmpty()
                    || !includeOrd.toString().startsWith("file:")
                    || !includeOrd.toString().endsWith(".px")) {
                continue;
            }
            String fileOrd = includeOrd.toString();
            BFacets vars = include.getVariables();
            // Null variables become BFacets.NULL so findInclude compares facets consistently.
            if (vars == null || vars.isNull()) {
                vars = BFacets.NULL;
            }
            addInclude(fileOrd, vars, includePxs);
        }
        return includePxs;
    }

    private void addInclude(String fileOrd, BFacets vars, LinkedList<PxFileInfo> fileInfoList) {
        if (findInclude(fileOrd, vars, fileInfoList) == null) {
            // only add the include if it does not exist in the list
            fileInfoList.add(new PxFileInfo(fileOrd, vars));
        }
    }

    /**
     * Entries match only when both the ord and the variables are equal. The same file with other
     * variables stays a separate entry.
     */
    private PxFileInfo findInclude(String fileOrd, BFacets vars, LinkedList<PxFileInfo> fileInfoList) {
        for (PxFileInfo include : fileInfoList) {
            if (include.getFileOrd().equals(fileOrd) && include.getVariables().equals(vars)) {
                return include;
            }
        }
        return null;
    }

    private Set<String> removeFileOrds(Set<String> ords) {
        // remove all ords to px files
        final Set<String> cleanedOrds = new HashSet<>(ords);
        cleanedOrds.removeIf(ord -> ord.startsWith("file:"));
        return cleanedOrds;
    }

    private Set<String> substituteVariables(Set<String> ords, BFacets variables) {
        // replace all variables with their values if present
        final Set<String> cleanedOrds = new HashSet<>(ords);
        // Both the original and the substituted form are kept, and the step below drops the
        // original. With room=101, "slot:/a/$(room)" leaves only "slot:/a/101". Without variables,
        // every ord holding "$(" is dropped.
        if (variables != null && !variables.isNull()) {
            String[] vars = variables.list();
            for (String ord : ords) {
                // replace any ords that contain non substituted variable
                for (String var : vars) {
                    // Values are inserted via toString.
                    String varValue = variables.get(var).toString();
                    ord = ord.replace("$(" + var + ")", varValue);
                }
                cleanedOrds.add(ord);
            }
        }

        // now remove any ord that contains the "$(" which indicates a missing value
        cleanedOrds.removeIf(ord -> ord.contains("$("));
        return cleanedOrds;
    }
}
