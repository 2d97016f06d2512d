/*
 * Copies files referenced by a px file into a user template library and rewrites binding ords so
 * they point at a `$(var)` variable relative to a root component, instead of at absolute station
 * paths. Subclasses implement object creation and binding updates, and use the helpers here for
 * several jobs: resolving the root component, building home and library folders, mapping and
 * copying files, and rewriting ords. Bindings come from `getAllBindingsFromFile`. Their per-key
 * ord maps are then walked by `excludeInvalidBindingOrds` or `updateBindingsToVar`. `copyFiles`
 * consumes the source-to-destination map that `makeFileMap` produces.
 */
package com.honeywell.easytemplating.core;

import com.honeywell.easytemplating.beans.OrdInfo;
import com.honeywell.easytemplating.bindings.BEasyTemplatingBinding;
import com.honeywell.easytemplating.bindings.BEasyToolTipBinding;
import com.honeywell.easytemplating.bindings.BEtDataSource;
import com.honeywell.easytemplating.logger.EasyTemplatingBindingException;
import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.simpleobject.BEasyTemplatingSimpleObjectCreator;
import com.honeywell.easytemplating.simpleobject.BPxBrowser;
import com.honeywell.easytemplating.util.BEasyTemplatingDialog;
import com.honeywell.easytemplating.util.EasyTemplatingUtils;
import com.honeywell.easytemplating.util.GraphicHelper;
import com.tridium.kitpx.BActionBinding;
import com.tridium.kitpx.BPopupBinding;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.control.BControlPoint;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.naming.NullOrdException;
import javax.baja.nre.util.FileUtil;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.ui.BBinding;
import javax.baja.ui.BValueBinding;
import javax.baja.ui.px.BPxInclude;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.fieldeditor.BWbFieldEditorBinding;
import javax.baja.workbench.view.BWbViewBinding;

public abstract class EasyTemplateObject {

    /**
     * The lexicon of the simple object creator supplies every dialog message chosen in
     * `handleError`.
     */
    private static final Lexicon lexicon = Lexicon.make(BEasyTemplatingSimpleObjectCreator.class);
    /**
     * Matches strings made only of ASCII letters, digits and underscores; because of `*` the empty
     * string matches too.
     */
    protected static final String REGEXP = "^[a-zA-Z0-9_]*$";
    protected boolean isNewLibrary = false;

    public abstract void handleObjectCreation(BWbShell shell, BPxBrowser browser);

    public abstract void updateBindings(BComponent component, List<BBinding> allBindings, BIFile pxFile) throws Exception;

    /**
     * Logs the exception under the dialog title, picks a localized message by exception type, then
     * shows it in a dialog on the given shell.
     */
    public void handleError(BWbShell shell, BPxBrowser browser, Exception e, String dialogTitle) {
        String message;
        try {
            EasyTemplatingLogger.infoWithException(dialogTitle, e);
            if (e instanceof NullOrdException) {
                // A `NullOrdException` with an empty template filename gets the px-file error
                // text; with a filename set, the raw exception text is shown instead.
                if (browser.getTemplateFilename().length() == 0) {
                    message = lexicon.getText("EasyTemplate.PxFile.Error");
                } else {
                    message = e.toString();
                }
            } else if (e instanceof IllegalArgumentException) {
                message =  lexicon.getText("EasyTemplate.Invalid.Parameter", new Object[]{e.toString()});
            } else {
                message = lexicon.getText("EasyTemplate.Create.Simple.Object.Error", new Object[]{e.toString()});
            }
            BEasyTemplatingDialog.showTemplateUpdateDialog(shell, dialogTitle, message);
        } catch (NullOrdException nullOrdException) {
            throw nullOrdException;
        }
    }

    /**
     * Resolves the root through the local fox session. `BOrd.NULL` means the station root
     * `slot:/`. Other ords get the `local:|foxs:|` prefix unless they already contain it, so
     * `station:|slot:/Building` becomes `local:|foxs:|station:|slot:/Building`. A target that is
     * not a `BComponent` yields null.
     */
    protected BComponent determineRootComponent(BOrd baseOrd) {
        BComponent component = null;
        try {
            if (baseOrd.equals(BOrd.NULL)) {
                component = (BComponent) BOrd.make("local:|foxs:|station:|slot:/").resolve().get();
            } else {
                String baseOrdString = baseOrd.toString();
                String ordString = baseOrdString.contains("local:|foxs:|") ? baseOrdString : "local:|foxs:|" + baseOrdString;
                BObject object = BOrd.make(ordString).resolve().get();
                if (object instanceof BComponent) {
                    component = (BComponent) object;
                }
            }
            if (null != component) {
                EasyTemplatingLogger.info("rootComp is: " + component.getNavOrd());
            }
            return component;
        } catch (NullOrdException nullOrdException) {
            throw nullOrdException;
        }
    }

    /**
     * Returns the first child of `libraryRoot` whose name equals `library` exactly, or null when
     * none matches; plain files match as well as folders.
     */
    protected File getAlreadyExistingLibrary(File libraryRoot, String library) {
        try {
            for (File folder : libraryRoot.listFiles()) {
                if (folder.getName().equals(library)) {
                    return folder;
                }
            }
        } catch (NullOrdException nullOrdException) {
            throw nullOrdException;
        }
        return null;
    }

    /**
     * Only directories count as taken names, so a plain file with the proposed name does not force
     * a suffix.
     */
    protected String getUniqueDirName(File[] folders, String startingName) {
        List<String> existingNames = new ArrayList<String>();
        Arrays.stream(folders).forEach(folder -> {
            if (folder.isDirectory()) {
                existingNames.add(folder.getName());
            }
        });
        return makeUniqueName(existingNames, startingName);
    }

    /**
     * Maps each source file's path string to a destination path under `destLibrary`. A non-graphic
     * file keeps only its file name, so `notes.txt` with `destLibrary` `/lib` maps to
     * `/lib/notes.txt` on a '/' separator. A graphic file uses its user-absolute path. A graphic
     * that is not user-absolute still gets an entry, pointing only at `destLibrary` plus the
     * separator.
     */
    protected Map<String, String> makeFileMap(Collection<BIFile> files, String destLibrary) {
        EasyTemplatingLogger.info("makeFileMap() for: " + destLibrary);
        Map<String, String> fileMap = new HashMap<String, String>();
        for (BIFile file : files) {
            String filePath = file.getFilePath().toString();
            String filePathString = destLibrary + File.separator;
            if (GraphicHelper.isGraphicFormat(filePath))
                if (GraphicHelper.isGraphicUserAbsolute(filePath)) {
                    filePathString += GraphicHelper.getUserAbsolutePath(filePath);
                } else {
                    EasyTemplatingLogger.info("Only 'User Absolute' image refs are supported");
                }
            else {
                filePathString += file.getFileName();
            }
            EasyTemplatingLogger.fine(String.format("makeFileMap() adding: %s --> %s",
                file.getFilePath().toString(), filePathString));
            fileMap.put(file.getFilePath().toString(), filePathString);
        }
        return fileMap;
    }

    /**
     * `mkdirs` reports nothing back here, so an already existing folder is returned unchanged; any
     * exception while building the path becomes an `EasyTemplatingBindingException`.
     */
    protected File createLibraryFolder(File destFolder, String library) throws EasyTemplatingBindingException {
        try {
            StringBuilder builder = new StringBuilder(destFolder.getAbsolutePath()).append(File.separator).append(library);
            File newDir = new File(builder.toString());
            newDir.mkdirs();
            return newDir;
        } catch (Exception e) {
            throw new EasyTemplatingBindingException("Could not create destination library", null);
        }
    }

    /**
     * Copies each mapped source file to its destination and returns new `File` to destination
     * string for copies that succeeded. A failed pipe is logged and left out of the result. Any
     * other exception stops the loop and is rethrown wrapped, so entries after it are not
     * processed.
     */
    protected Map<File, String> copyFiles(Map<String, String> fileMap, String library) throws EasyTemplatingBindingException {
        Map<File, String> newFileMap = new HashMap<>();
        for (Map.Entry<String, String> entry : fileMap.entrySet()) {
            try {
                String sKey = entry.getKey();
                // Keys starting with `file:/` get only `local:|`; other keys get `local:|foxs:|`
                // unless they already contain it, so station files are read through the fox
                // session.
                String sOrd = sKey.startsWith("file:/") ? "local:|" + sKey : sKey.contains("local:|foxs:|") ? sKey : "local:|foxs:|" + sKey;
                BIFile sourceFile = (BIFile) BOrd.make(sOrd).resolve().get();
                File thisNewFile = new File(entry.getValue());
                File parent = thisNewFile.getParentFile();
                try {
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                } catch (Exception e) {
                    throw e;
                }

                try {
                    // `createNewFile` returns false for an existing file; its content is then
                    // replaced by the pipe below.
                    if (!thisNewFile.createNewFile()) {
                        EasyTemplatingLogger.info("File already exists, overwriting: " + thisNewFile.getName());
                    }
                } catch (Exception e) {
                    throw e;
                }

                // The target ord starts from the first occurrence of the library name in the
                // destination path, with backslashes turned to slashes. For example,
                // `...\SimpleObjects\Lib1\a.png` with library `Lib1` gives `file:~Lib1/a.png`.
                String sTargetOrd = "file:~"
                    + entry.getValue().substring(entry.getValue().indexOf(library)).replace('\\', '/');
                BIFile targetFile = (BIFile) BOrd.make(sTargetOrd).get();
                if (copyFile(sourceFile, targetFile)) {
                    newFileMap.put(thisNewFile, entry.getValue());
                }
            } catch (Exception e) {
                throw new EasyTemplatingBindingException(e.getMessage(), e);
            }
        }
        return newFileMap;
    }

    /**
     * Reports a failed copy as false after logging, instead of throwing, so `copyFiles` can skip
     * that file.
     */
    private boolean copyFile(BIFile aSource, BIFile aTarget) {
        try {
            EasyTemplatingLogger.info(String.format("Utility copyFile(): %s --> %s", aSource.getFileName(), aTarget.getFileName()));
            FileUtil.pipe(aSource.getInputStream(), aTarget.getOutputStream());
        } catch (Exception e) {
            EasyTemplatingLogger.infoWithException("File copy failed: " + aSource.getFileName(), e);
            return false;
        }
        return true;
    }

    /**
     * Decodes the px file and gathers bindings from the whole decoded tree through
     * `getBindingsRecursive`.
     */
    protected List<BBinding> getAllBindingsFromFile(BIFile oldPxFile) throws Exception {
        List<BBinding> bindingList = new ArrayList<>();
        bindingList.addAll(EasyTemplatingUtils.getBindingsRecursive(EasyTemplatingUtils.decodePxFile(oldPxFile)));
        return bindingList;
    }

    /**
     * Passes every ord key of every binding to `updateBindingOrd`, which rewrites that binding in
     * place.
     */
    protected void updateBindingsToVar(List<BBinding> bindings, BComponent oldRoot) {
        for (BBinding binding : bindings) {
            Map<String, BOrd> map = EasyTemplatingUtils.getRealOrd(binding);
            for (Map.Entry<String, BOrd> entry : map.entrySet()) {
                updateBindingOrd(oldRoot, binding, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Unresolvable ords are cleared to `BOrd.NULL`. Slot ords are rewritten to `$(var)` form.
     * Other ords are handled by binding kind, and popup bindings are the only other kind changed.
     */
    private void updateBindingOrd(BComponent oldRoot, BBinding binding, String key, BOrd ord) {
        try {
            if (!isResolvableOrd(ord)) {
                EasyTemplatingUtils.setRealOrd(binding, key, BOrd.NULL);
                return;
            }
            if (ord.toString().startsWith("slot:")) {
                // Bare `slot:` becomes `$(var)`. For `slot:/AHU1/Temp`, the first replace gives
                // `slot:AHU1/Temp` and the second gives `$(var)/AHU1/Temp`.
                String newOrdPath = ord.toString().equals("slot:") ? "$(var)"
                    : ord.toString().replace("slot:/", "slot:").replace("slot:", "$(var)/");
                EasyTemplatingUtils.setRealOrd(binding, key, BOrd.make(newOrdPath));
                return;
            }
            if (isFieldBinding(binding) || isTemplateBinding(binding)) {
                // `updateBindingToVar` walks all ord keys of the binding again, not just the
                // current key.
                updateBindingToVar(binding, oldRoot);
            } else if (binding instanceof BPopupBinding) {
                // Popup ords in the file scheme, or without a `|view` part, are left untouched.
                // Otherwise the root prefix is swapped, so root `slot:/Building` turns
                // `station:|slot:/Building/AHU1|view:x` into `$(var)/AHU1|view:x`.
                if ("file".equals(binding.getOrd().parse()[0].getScheme())
                    || !binding.getOrd().toString().contains("|view")) {
                    return;
                }
                binding.setOrd(BOrd
                    .make(binding.getOrd().toString()
                        .replace("station:|" + oldRoot.getSlotPathOrd().toString(), "$(var)")));
            }
        } catch (NullOrdException nullOrdException) {
            throw nullOrdException;
        }
    }

    private boolean isFieldBinding(BBinding binding) {
        try {
            return binding instanceof BValueBinding || binding instanceof BActionBinding
                || binding instanceof BWbFieldEditorBinding;
        } catch (NullOrdException nullOrdException) {
            throw nullOrdException;
        }
    }

    private boolean isTemplateBinding(BBinding binding) {
        try {
            return binding instanceof BWbViewBinding || binding instanceof BEasyTemplatingBinding
                || binding instanceof BEasyToolTipBinding;
        } catch (NullOrdException nullOrdException) {
            throw nullOrdException;
        }
    }

    /**
     * Null ords are unresolvable, while relativised or virtual ord strings count as resolvable
     * without a resolve attempt. Any other ord must resolve through the local fox session; any
     * exception is logged and gives false.
     */
    private boolean isResolvableOrd(BOrd ord) {
        try {
            if (ord.isNull())
                return false;
            if (EasyTemplatingUtils.isRelativised(ord.toString()) || EasyTemplatingUtils.isVirtual(ord.toString())) {
                return true;
            }
            String sOrd = ord.toString();
            sOrd = sOrd.startsWith("local:|foxs:|") ? sOrd : "local:|foxs:|" + sOrd;
            BOrd tOrd = BOrd.make(sOrd);
            tOrd.resolve().get();
            return true;
        } catch (Exception e) {
            EasyTemplatingLogger.infoWithException("Ord cannot be resolved: " + ord.toString(), e);
            return false;
        }
    }

    /**
     * Null `hyperlink` ords are skipped. Easy templating bindings get their data source set to the
     * `$(var)` path, and a parent include gets the same path. All other bindings go through
     * `relocateBindingOrd`.
     */
    protected void updateBindingToVar(BBinding binding, BComponent oldRoot) {
        Map<String, BOrd> map = EasyTemplatingUtils.getRealOrd(binding);
        for (Map.Entry<String, BOrd> entry : map.entrySet()) {
            String key = entry.getKey();
            BOrd ord = entry.getValue();
            try {
                if ("hyperlink".equals(key) && ord.isNull()) {
                    continue;
                }
                if (!(binding instanceof BEasyTemplatingBinding)) {
                    relocateBindingOrd(binding, oldRoot, key, ord);
                } else {
                    BEasyTemplatingBinding easyBinding = (BEasyTemplatingBinding) binding;
                    BEtDataSource dataSource = easyBinding.getData();
                    String varPath = buildVarPath(oldRoot.getSlotPathOrd().toString(), binding, key);
                    dataSource.setData(varPath);
                    setIncludeVariables(easyBinding, varPath); // for nested includes
                }
            } catch (NullOrdException nullOrdException) {
                throw nullOrdException;
            }
        }
    }

    /**
     * When the root lives under a virtual space, its nav ord is cut to start at `station:|slot:/`
     * and used as the root path for every key. Otherwise the ord is rewritten only if
     * `isComponentOrd` finds a control point on its path; anything else keeps its ord.
     */
    private void relocateBindingOrd(BBinding binding, BComponent oldRoot, String key, BOrd ord) {
        if (oldRoot.getNavOrd().toString().contains("/virtual|virtual:/")) {
            String virtOrd = oldRoot.getNavOrd().toString();
            if (virtOrd.contains("station:|slot:/") &&
                !virtOrd.startsWith("station:|slot:/")) {
                virtOrd = virtOrd.substring(virtOrd.indexOf("station:|slot:/"));
            }
            EasyTemplatingUtils.setRealOrd(binding, key, BOrd.make(buildVarPath(virtOrd, binding, key)));

        } else if (isComponentOrd(ord)) {
            EasyTemplatingUtils.setRealOrd(binding, key,
                BOrd.make(buildVarPath(oldRoot.getSlotPathOrd().toString(), binding, key)));
        }
    }

    /**
     * Sets the `var` facet only on a parent `BPxInclude` whose ord is neither null nor default and
     * ends in `.etso`, so the included object resolves `$(var)` to the same path.
     */
    private void setIncludeVariables(BEasyTemplatingBinding easyBinding, String varPath) {
        BComplex parent = easyBinding.getParent();
        if (parent instanceof BPxInclude) {
            BPxInclude include = ((BPxInclude) parent);
            BOrd includeOrd = include.getOrd();
            if (includeOrd.equals(BOrd.NULL) || includeOrd.equals(BOrd.DEFAULT)
                || !includeOrd.toString().endsWith(".etso")) {
                return;
            }
            include.setVariables(BFacets.make("var", varPath));
        }
    }

    private String buildVarPath(String oldRootPath, BBinding binding, String key) {
        StringBuilder builder = new StringBuilder();
        String dataPath = getBindingData(binding, key);
        // Keeps what follows the old root in the data path. For example, root "slot:/Building" and
        // data "station:|slot:/Building/AHU1/Temp" give "$(var)/AHU1/Temp". A data path without
        // the old root is kept as it is.
        int rootIndex = dataPath.indexOf(oldRootPath);
        if (rootIndex < 0) {
            return dataPath;
        }
        String bindingValue = dataPath.substring(rootIndex + oldRootPath.length(), dataPath.length());
        builder.append("$(var)").append(bindingValue);
        return builder.toString();
    }

    /**
     * Easy templating bindings read the string stored in their data source; any other binding
     * reads the slot named by `key` and uses its string form.
     */
    private String getBindingData(BBinding binding, String key) {
        String data = null;
        if (binding instanceof BEasyTemplatingBinding) {
            BEasyTemplatingBinding tmplBinding = (BEasyTemplatingBinding) binding;
            data = tmplBinding.getData().getData();
        } else {
            data = binding.get(key).toString();
        }
        return data;
    }

    /**
     * Walks up the ord one '/' segment at a time until it is shorter than the station root.
     * Virtual ords accept any `BComponent`, and other ords require a `BControlPoint`. For
     * `station:|slot:/AHU1/Temp/out`, it tries `.../Temp/out` and then `.../Temp`, and stops with
     * true if that is a control point. Resolve failures are logged and the walk continues upward.
     */
    private boolean isComponentOrd(BOrd ord) {
        String orString = "local:|foxs:|station:|slot:/";
        String sOrd = ord.toString();
        boolean isComponent = false;
        sOrd = sOrd.contains("local:|foxs:|") ? sOrd : "local:|foxs:|" + sOrd;
        try {
            while (orString.equals(sOrd) || sOrd.length() > orString.length()) {
                try {
                    if (EasyTemplatingUtils.isVirtual(sOrd)) {
                        BOrd tOrd = BOrd.make(sOrd);
                        if (tOrd.resolve().get().getType().is(BComponent.TYPE)) {
                            isComponent = true;
                            break;
                        }
                    } else {
                        BOrd tOrd = BOrd.make(sOrd);
                        if (tOrd.resolve().get().getType().is(BControlPoint.TYPE)) {
                            isComponent = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    EasyTemplatingLogger.infoWithException("Resolve BControlPoint failed", e);
                }
                // At the station root itself this cut gives `local:|foxs:|station:|slot:`, which
                // is shorter than the root string and ends the loop.
                sOrd = sOrd.substring(0, sOrd.lastIndexOf('/'));
            }
        } catch (Exception e1) {
            throw e1;
        }
        return isComponent;
    }

    /**
     * `mkdir` creates only the last folder, so `ComplexObjects` or `SimpleObjects` appears only
     * when `EasyTemplates` already exists in the user home.
     */
    protected File makeHomeDir(boolean isComplexObject) throws IOException {

        String sDir = getHomeDir(Sys.getNiagaraUserHome().getAbsolutePath() + File.separator, isComplexObject);
        File file = new File(sDir);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * The caller supplies the trailing separator; `/home/u/` with true gives
     * `/home/u/EasyTemplates/ComplexObjects`.
     */
    protected String getHomeDir(String homeDir, boolean isComplexObject) {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append(homeDir).append("EasyTemplates").append("/");
            if (isComplexObject) {
                builder.append("ComplexObjects");
            } else {
                builder.append("SimpleObjects");
            }
        } catch (NullOrdException nullOrdException) {
            throw nullOrdException;
        }
        return builder.toString();
    }

    /**
     * Appends a counter to the original prefix until the name is free. With names `Lib` and
     * `Lib1`, proposed `Lib` becomes `Lib2`; comparison is case-sensitive.
     */
    private String makeUniqueName(List<String> names, String proposed) {
        int i = 1;
        final int proposedLength = proposed.length();
        while (containsName(names, proposed)) {
            proposed = proposed.substring(0, proposedLength) + i++;
        }
        return proposed;
    }

    private boolean containsName(List<String> names, String name) {
        return names.stream().anyMatch(listName -> name.equals(listName));
    }

    /**
     * Suffix checks are case-sensitive, so `.PX` is not accepted.
     */
    protected boolean isPxOrEtso(String filename) {
        try {
            return filename.endsWith(".px") || filename.endsWith(".etso") || filename.endsWith(".etco");
        } catch (NullOrdException nullOrdException) {
            throw nullOrdException;
        }
    }

    /**
     * Flattens bindings into one `OrdInfo` per binding and key, skipping null ords and bare
     * `slot:`; no resolve check is made here.
     */
    protected List<OrdInfo> excludeInvalidBindingOrds(List<BBinding> allBindings) {
        List<OrdInfo> ordInfoList = new ArrayList<>();
        for (BBinding binding : allBindings) {
            Map<String, BOrd> map = EasyTemplatingUtils.getRealOrd(binding);
            for (Map.Entry<String, BOrd> entry : map.entrySet()) {
                String key = entry.getKey();
                BOrd ord = entry.getValue();
                try {
                    if (ord.isNull()) {
                        continue;
                    }
                    if ("slot:".equals(ord.toString())) {
                        continue;
                    }
                    ordInfoList.add(new OrdInfo(binding, key, ord));
                } catch (NullOrdException nullOrdException) {
                    throw nullOrdException;
                }
            }
        }
        return ordInfoList;
    }

}
