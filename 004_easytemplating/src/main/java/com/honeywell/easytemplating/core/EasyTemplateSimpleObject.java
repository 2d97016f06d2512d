/*
 * Turns a selected Px template into a read-only simple-object template inside a library folder,
 * and reports the outcome to the user. handleObjectCreation checks the template name, finds the
 * common root component of the template and its popup-linked files, then calls
 * createSimpleObjectFile. That method has buildEtsoStruct copy the template as an .etso file,
 * together with popup targets and graphics, into a new folder. It then runs updateBindings on each
 * copied Px or .etso file to convert popups, point bindings at $(var) and add a neql query or
 * virtual paths. buildEtsoStruct sets the inherited isNewLibrary flag, and versioning reads it
 * afterwards; the popup mode comes from a static getter on the creator.
 */
package com.honeywell.easytemplating.core;

import com.honeywell.easytemplating.bindings.BEasyHistoryPopupBinding;
import com.honeywell.easytemplating.bindings.BEasyPopupBinding;
import com.honeywell.easytemplating.enums.BEasyTemplatingToastEnum;
import com.honeywell.easytemplating.logger.EasyTemplatingBindingException;
import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.simpleobject.BEasyTemplatingSimpleObjectCreator;
import com.honeywell.easytemplating.simpleobject.BPxBrowser;
import com.honeywell.easytemplating.util.BEasyTemplatingDialog;
import com.honeywell.easytemplating.util.EasyTemplateUtil;
import com.honeywell.easytemplating.util.EasyTemplatingProperties;
import com.honeywell.easytemplating.util.EasyTemplatingPxUtils;
import com.honeywell.easytemplating.util.EasyTemplatingSimpleObjectUtils;
import com.honeywell.easytemplating.util.EasyTemplatingUtils;
import com.honeywell.easytemplating.util.EasyTemplatingVersioning;
import com.honeywell.easytemplating.util.EasyTemplatingVirtualUtils;
import com.honeywell.easytemplating.util.EtsoStruct;
import com.honeywell.easytemplating.util.FilePair;
import com.honeywell.easytemplating.util.GraphicHelper;
import com.honeywell.easytemplating.wizard.EtWizardConstants;
import com.tridium.history.BHistory;
import com.tridium.kitpx.BActionBinding;
import com.tridium.kitpx.BPopupBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.file.BIFile;
import javax.baja.file.types.text.BPxFile;
import javax.baja.gx.BImage;
import javax.baja.gx.BSize;
import javax.baja.history.ext.BHistoryExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.ui.BBinding;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BPane;
import javax.baja.ui.px.PxEncoder;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.fieldeditor.BWbFieldEditorBinding;

/**
 * Creates simple objects; the validation, copying and binding rewrite all happen inside a single
 * handleObjectCreation call.
 */
public class EasyTemplateSimpleObject extends EasyTemplateObject {

    /**
     * Message texts for captions, errors and dialogs are looked up here, keyed by the creator
     * class's lexicon.
     */
    private static final Lexicon lexicon = Lexicon.make(BEasyTemplatingSimpleObjectCreator.class);
    /**
     * Only convertHistoryPopupBindings reads this field; handleObjectCreation uses its own shell
     * parameter, which hides the field inside that method.
     */
    private BWbShell shell = null;
    private BPxBrowser browser = null;
    /**
     * Supplies the template and library names entered by the user; they are read once at the start
     * of handleObjectCreation.
     */
    private BEasyTemplatingSimpleObjectCreator creator = null;

    public EasyTemplateSimpleObject(BWbShell shell, BPxBrowser browser, BEasyTemplatingSimpleObjectCreator BEasyTemplatingSimpleObjectCreator) {
        this.shell = shell;
        this.browser = browser;
        this.creator = BEasyTemplatingSimpleObjectCreator;
    }

    /**
     * Outcomes fall into three paths: a success toast with the error flag cleared, a silent return
     * for an empty name, or an error dialog with the error flag set. Every failing branch only
     * sets message, and the dialog is shown once after the nested checks finish.
     */
    @Override public void handleObjectCreation(BWbShell shell, BPxBrowser browser) {
        String caption = lexicon.getText("EasyTemplate.ETSO.Error");
        String message = "";
        boolean success = false;
        boolean invalidFileName = false;
        String templateName = creator.getTemplateName();
        String libraryName = creator.getLibraryName();

        try {
            // The pattern allows only letters, digits and underscores, and the * means an empty
            // name also matches. For example "Ahu_1" passes, "Ahu-1" fails here, and "_Ahu" passes
            // the pattern but is rejected by the startsWith test.
            Matcher matcher = Pattern.compile("^[a-zA-Z0-9_]*$").matcher(templateName);

            if (matcher.find() && !templateName.startsWith("_")) {
                // The browser returns the selected template as an ord string, and this resolves it
                // to the file object to be copied.
                BIFile baseFile = (BIFile) BOrd.make(browser.getSelectedPxTemplateFile()).resolve().get();

                if (EasyTemplatingPxUtils.needCheckInvalidOrds()) {
                    EasyTemplateUtil.checkInvalidOrdsForPxTemplate(shell, baseFile, true, lexicon);
                }

                // The popup-linked files are included so that the common root covers the
                // components used by popups as well as by the main graphic.
                List<BIFile> allFiles = EasyTemplatingSimpleObjectUtils.getEtsoPopupBindings(baseFile);
                allFiles.add(baseFile);

                EasyTemplatingLogger.info("allFiles is: " + allFiles);

                BOrd commonRoot = EasyTemplatingUtils.getCommonRootBComponent(true, true, allFiles.toArray(new BIFile[] {}));

                if (templateName != null && !"".equals(templateName)) {
                    if (!templateName.endsWith("_dir")) {
                        // A common root equal to the bare station root means no narrower shared
                        // component was found, so creation stops with a not-found message.
                        if ("station:|slot:/".equals(commonRoot.toString())) {
                            message = lexicon.getText("EasyTemplate.CommonRoot.NotFound", new Object[] { baseFile.toString() });

                        } else {
                            // Only a plain Px file is accepted; a file that already is a simple
                            // object, or any other file type, gets the must-be-simple-object
                            // message.
                            if (EasyTemplatingUtils.isSimpleObjectFile(baseFile) || baseFile.getType() != BPxFile.TYPE) {
                                message = lexicon.getText("EasyTemplate.Must.SimpleObjectFile");
                            } else {
                                BComponent rootComponent = determineRootComponent(commonRoot);
                                if (null == rootComponent) {
                                    message = lexicon.getText("EasyTemplate.CommonRoot.MustComponent");
                                } else {
                                    // The chosen destination folder name is transformed into a
                                    // sub-library path before use; the returned file is the
                                    // top-level .etso copy.
                                    BIFile newFile = createSimpleObjectFile(baseFile, rootComponent, EasyTemplatingSimpleObjectUtils.transformFolderPath(browser.getDestFolderName()), templateName, libraryName);

                                    caption = lexicon.getText("EasyTemplate.Simple.Object.Creator");
                                    message = lexicon.getText("EasyTemplate.File.WithDependencies.Created", new Object[] { newFile.getFileName() });

                                    success = true;
                                    browser.initLibsAndDirs();

                                    // isNewLibrary is read below and was set by buildEtsoStruct
                                    // during createSimpleObjectFile, so this step has to follow
                                    // the file creation.
                                    EasyTemplatingVersioning versioning = new EasyTemplatingVersioning();

                                    EasyTemplatingProperties properties = new EasyTemplatingProperties();
                                    // When the last library and object type in the stored
                                    // properties match this library and "Simple Object", only the
                                    // sync button is enabled; otherwise versioning starts on the
                                    // library path.
                                    if (properties.getLastLibrary().equals(libraryName) && properties.getEtObjectType().equals("Simple Object")) {
                                        EasyTemplatingVersioning.setEnableSyncButton(true);
                                    } else {
                                        versioning.startVersioning(EasyTemplateUtil.findLibraryPath(true, false, libraryName), isNewLibrary);
                                    }
                                    EasyTemplatingSimpleObjectUtils.refreshEtsoSideBar(shell);
                                }
                            }
                        }
                    } else {
                        message = lexicon.getText("EasyTemplate.Invalid.EndOfFileName", new Object[] { "_dir" });
                    }
                } else {
                    invalidFileName = true;
                }

                // A toast shown for 3500 milliseconds; the method returns here so that no error
                // dialog follows.
                if (success) {
                    BEasyTemplatingDialog.toast(caption, BImage.make("module://icons/x16/check.png"), message, null, 3500, BEasyTemplatingToastEnum.make(BEasyTemplatingToastEnum.SUCCESS), shell);
                    browser.setErrorInCreation(false);
                    return;
                }

                // An empty template name ends the method with no dialog and without touching the
                // browser's error flag.
                if (invalidFileName) {
                    return;
                }
                // Reached for every non-success message: name ending in _dir, missing common root,
                // wrong file type or no root component.
                BEasyTemplatingDialog.showTemplateUpdateDialog(shell, caption, message);
                browser.setErrorInCreation(true);
            } else {
                BDialog.error(shell, lexicon.get("ETSO.Template.name.special.character.error"));
                browser.setErrorInCreation(true);
            }

        } catch (Exception e) {
            // Any failure, including one thrown from createSimpleObjectFile, marks the browser as
            // failed and is handed to the inherited handleError with the generic caption.
            browser.setErrorInCreation(true);
            handleError(shell, browser, e, lexicon.getText("EasyTemplate.ETSO.Error"));
        }
    }

    /**
     * Rewrites one copied file in place. It decodes the widget tree, adjusts popups and bindings,
     * refuses included Px files, then encodes back to the writable file. Any failure propagates to
     * the caller, which wraps it.
     */
    @Override public void updateBindings(BComponent rootComponent, List<BBinding> allBindings, BIFile file) throws Exception {

        BWidget rootWidget = EasyTemplatingUtils.decodePxFile(file);

        BIFile outputFile = EasyTemplatingUtils.getWritableBIFile(file);

        // Only the top-level .etso file gets the neql and virtualPaths properties. The binding
        // list is copied first so that the filters below don't change the caller's shared list.
        if (file.getFileName().endsWith(".etso")) {
            List<BBinding> filteredVirtualBindings = new ArrayList<BBinding>(allBindings);

            EasyTemplatingUtils.excludeNeedlessEasyBindingInstance(filteredVirtualBindings);
            EasyTemplatingUtils.filterHistoryPopupBinding(filteredVirtualBindings);

            // For a root outside the virtual space, the neql query and virtual paths are built
            // from this file's own filtered bindings. For a virtual root, the paths come from the
            // shared static virtualCommonRootInfo.
            if (!rootComponent.getNavOrd().toString().contains("/virtual|virtual:/")) {
                BString neql = buildNeqlQuery(rootComponent, filteredVirtualBindings);

                rootWidget.add("neql", neql);

                BString virtualPaths = EasyTemplateUtil.generateVirtualPaths(rootComponent, filteredVirtualBindings);

                // An empty path result equal to the default string is not stored, so the root
                // widget only gets virtualPaths when there is something to record.
                if (!virtualPaths.equals(BString.DEFAULT)) {
                    rootWidget.add("virtualPaths", virtualPaths);
                }
            } else {
                rootWidget.add("virtualPaths", BString.make(EasyTemplatingVirtualUtils.virtualCommonRootInfo.pathsToString()));
            }
        }

        // Bindings and included files are gathered from the decoded tree before popups are
        // converted, so later steps work on the widget's original bindings.
        List<BBinding> bindingsToModify = EasyTemplatingUtils.getBindingsRecursive(rootWidget);
        EasyTemplatingUtils.excludeNeedlessEasyBindingInstance(bindingsToModify);
        List<BIFile> includedPxFiles = EasyTemplatingUtils.getAllPxIncludedFilesOrd(rootWidget);

        BWidget[] topLevelWidgets = rootWidget.getChildWidgets();

        // With no popup mode, all popup bindings are stripped; otherwise they are converted, and
        // the history pass below then handles the ones the first pass left.
        if (BEasyTemplatingSimpleObjectCreator.getPopupType() == EtWizardConstants.POPUP_NONE) {
            EasyTemplatingUtils.removePopupBinding(rootWidget);
        } else {
            convertPopupBindings(topLevelWidgets);
        }

        // Runs after convertPopupBindings, which leaves history ords alone, so history popups are
        // still plain popup bindings when this pass reaches them.
        convertHistoryPopupBindings(topLevelWidgets, rootComponent);

        updateBindingsToVar(bindingsToModify, rootComponent);

        // a simple object must not include other Px files
        if (!includedPxFiles.isEmpty()) {
            // Thrown before encoding, so a file with an include is never written; the caller turns
            // it into an EasyTemplatingBindingException.
            throw new IllegalArgumentException("Simple Object cannot include Px file");
        }

        // The encoder writes the whole modified tree to the writable file, replacing the copied
        // content.
        PxEncoder pxEncoder = new PxEncoder(outputFile.getOutputStream());
        pxEncoder.encodeDocument(rootWidget);
        pxEncoder.close();

        // set read-only to discourage manual edits
        if (!EasyTemplatingUtils.getFile(outputFile).setReadOnly()) {
            EasyTemplatingLogger.info("Failed to set read-only on: " + EasyTemplatingUtils.getFile(outputFile).getPath());
        }
    }

    /**
     * Builds the copy set and then rewrites each copied Px or .etso file using bindings gathered
     * from all copies together. Each copied file is marked read-only whether or not it was
     * rewritten.
     */
    private BIFile createSimpleObjectFile(BIFile file, BComponent rootComponent, String subLibDir, String templateName, String libraryName) throws EasyTemplatingBindingException {
        try {
            EtsoStruct etsoStruct = buildEtsoStruct(file, subLibDir, templateName, libraryName);

            for (FilePair thePair : etsoStruct.getEtsoFiles()) {
                String niagaraPath = thePair.getNiagaraFile().toString();

                if (isPxOrEtso(niagaraPath)) {
                    // The .etso file comes first in the pair list, so it is rewritten before any
                    // popup target file.
                    updateBindings(rootComponent, etsoStruct.getBindings(), thePair.getNiagaraFile());
                }

                // set files as read-only so that they can't be edited manually
                if (!thePair.getOsFile().setReadOnly()) {
                    EasyTemplatingLogger.info("Failed to set read-only on: " + thePair.getOsFile().getPath());
                }
            }

            // return pointer to top level file
            return etsoStruct.getEtsoFiles()[0].getNiagaraFile();
        } catch (Exception e) {
            throw new EasyTemplatingBindingException(e.getMessage(), e);
        }
    }

    /**
     * Lays out the library folder and a uniquely named template folder, then copies the template,
     * popup targets and graphics into it. It returns OS-file and ord pairs plus the bindings of
     * every copied Px or .etso file.
     */
    private EtsoStruct buildEtsoStruct(BIFile file, String subLibDir, String templateName, String libraryName) throws Exception {
        EtsoStruct etsoStruct = new EtsoStruct();
        // A library named "Ahu" is stored in a folder "Ahu_lib" under the home directory.
        String libraryFolderName = libraryName + "_lib";
        File homePath = makeHomeDir(false);
        File dest = null;
        // library details
        String libPath = homePath.getAbsolutePath();
        File etLib = new File(libPath);
        // Records in the inherited isNewLibrary flag whether the library folder had to be created;
        // handleObjectCreation reads it later for versioning.
        if (getAlreadyExistingLibrary(etLib, libraryFolderName) == null) {
            isNewLibrary = true;
            dest = createLibraryFolder(etLib, libraryFolderName);
        } else {
            isNewLibrary = false;
            dest = getAlreadyExistingLibrary(etLib, libraryFolderName);
        }

        String destString = dest.getAbsolutePath();
        // An empty sub-library path keeps files directly in the library folder; otherwise the path
        // is appended and created with any missing parents.
        if (subLibDir.length() > 0) {
            destString += File.separator + subLibDir;
            dest = new File(destString);
        }
        if (!dest.exists()) {
            if (!dest.mkdirs()) {
                throw new EasyTemplatingBindingException("Could not create destination folder(s)", null);
            }
        }

        File[] files = dest.listFiles();
        // The folder and the .etso file share one name, for example "Ahu_1/Ahu_1.etso", chosen
        // against the files already present in the destination.
        String innerDirName = getUniqueDirName(files, templateName);
        String innerDestFolderString = destString + File.separator + innerDirName;

        String destFileString = innerDestFolderString + File.separator + innerDirName + ".etso";
        File innerDestinationFolderFile = new File(innerDestFolderString);
        File destinationFile = new File(destFileString);

        Map<String, String> fileMap = new HashMap<String, String>();

        // Popup target files are copied only when popups will be kept, which matches
        // updateBindings removing them when the mode is none.
        if (BEasyTemplatingSimpleObjectCreator.getPopupType() != EtWizardConstants.POPUP_NONE) {
            List<BIFile> filesReferencedByPopup = collectPopupBindingFiles(file);
            Map<String, String> filesReferencedByPopupMap = makeFileMap(filesReferencedByPopup, innerDestFolderString);
            fileMap.putAll(filesReferencedByPopupMap);
        }

        GraphicHelper gh = new GraphicHelper();
        List<BIFile> graphics = new ArrayList<BIFile>(gh.collectGraphics(file));
        Map<String, String> graphicsMap = makeFileMap(graphics, innerDestFolderString);
        fileMap.putAll(graphicsMap);

        // An existing .etso file is only logged, not an error; the copy below overwrites it.
        innerDestinationFolderFile.mkdir();
        try {
            if (!destinationFile.createNewFile()) {
                EasyTemplatingLogger.info("File already exists, overwriting: " + destinationFile.getName());
            }
        } catch (Exception e) {
            throw new EasyTemplatingBindingException(e.getMessage(), e);
        }

        // The same location is rebuilt as an ord string with forward slashes, because the
        // sub-library path may hold backslashes from the OS path.
        String bogDest = getHomeDir("file:~", false) + "/" + libraryFolderName + "/";

        if (subLibDir.length() > 0) {
            bogDest += subLibDir.replace('\\', '/') + "/";
        }

        bogDest += innerDirName + "/" + destinationFile.getName();
        BIFile etsoBIFile = (BIFile) BOrd.make(bogDest).resolve().get();

        // This entry is added after the graphics map, so if a key repeats, the template's mapping
        // to the .etso destination wins.
        fileMap.put(file.getFilePath().toString(), destinationFile.getAbsolutePath());

        Map<File, String> createdFiles = copyFiles(fileMap, "EasyTemplates");
        etsoStruct.addEtsoFiles(new FilePair(destinationFile, etsoBIFile));
        etsoStruct.addBindings(getAllBindingsFromFile(etsoBIFile));

        String subLibDirNiagara = "";
        if (subLibDir.length() > 0) {
            subLibDirNiagara = subLibDir.replace('\\', '/') + '/';
        }

        String manPathBase = subLibDirNiagara.replace('/', File.separatorChar);
        // The OS-relative prefix that each copied file's destination path is cut after. A value
        // ending in this prefix plus "img/fan.png" leaves "img/fan.png", which is then appended to
        // bogPathBase to form the file's ord.
        String microPathBase = "EasyTemplates" + File.separator + "SimpleObjects" + File.separator + libraryFolderName + File.separator + manPathBase + innerDirName + File.separator;
        String bogPathBase = getHomeDir("file:~", false) + "/" + libraryFolderName + "/" + subLibDirNiagara + innerDirName + "/";

        for (Map.Entry<File, String> entry : createdFiles.entrySet()) {
            // The .etso file was already paired and scanned above, so it is skipped here to avoid
            // adding it twice.
            if (entry.getKey().getPath().equals(destinationFile.getPath())) {
                continue;
            }

            String fileMapString = entry.getValue();
            int startIndex = fileMapString.indexOf(microPathBase) + microPathBase.length();
            fileMapString = fileMapString.substring(startIndex);
            fileMapString = fileMapString.replace('\\', '/');

            File toOsFile = entry.getKey();
            String fullNiagPath = bogPathBase + fileMapString;
            BIFile toNiagFile = (BIFile) BOrd.make(fullNiagPath).resolve().get();

            etsoStruct.addEtsoFiles(new FilePair(toOsFile, toNiagFile));

            // Only Px and .etso copies contribute bindings; graphics are paired for the read-only
            // step but have none.
            if (isPxOrEtso(fullNiagPath)) {
                etsoStruct.addBindings(getAllBindingsFromFile(toNiagFile));
            }
        }

        return etsoStruct;
    }

    /**
     * Decodes the template and resolves the ord of each popup binding to find its target file.
     * Targets that don't resolve to a file are left out, and any failure is wrapped in
     * EasyTemplatingBindingException.
     */
    private List<BIFile> collectPopupBindingFiles(BIFile file) throws EasyTemplatingBindingException {
        List<BIFile> theFiles = new ArrayList<BIFile>();

        try {
            BWidget trim = EasyTemplatingUtils.decodePxFile(file);
            List<BBinding> bindings = EasyTemplatingUtils.getBindingsRecursive(trim);

            for (BBinding b : bindings) {
                if (b.getType().is(BPopupBinding.TYPE)) {
                    String fullOrd;
                    String popupOrd = b.getOrd().toString();
                    // Ords are made resolvable from here. "file:/x.px" becomes
                    // "local:|file:/x.px", an ord that already holds "local:|foxs:|" is kept, and
                    // "station:|slot:/A" becomes "local:|foxs:|station:|slot:/A".
                    if (popupOrd.startsWith("file:/")) {
                        fullOrd = "local:|" + popupOrd;
                    } else if (popupOrd.contains("local:|foxs:|")) {
                        fullOrd = popupOrd;
                    } else {
                        fullOrd = "local:|foxs:|" + popupOrd;
                    }
                    BOrd ord = BOrd.make(fullOrd);
                    BObject target = ord.resolve().get();
                    if (target instanceof BIFile) {
                        theFiles.add((BIFile) target);
                    }
                }
            }
        } catch (Exception e) {
            throw new EasyTemplatingBindingException(e.getMessage(), e);
        }
        return theFiles;
    }

    /**
     * Recurses into panes first, then looks only at the first popup binding of each widget.
     * Non-history file popups, and popups without a view, become BEasyPopupBinding with an empty
     * ord. Non-file popups that name a view are left unchanged.
     */
    private void convertPopupBindings(BWidget[] topLevelWidgets) {

        for (BWidget topWidget : topLevelWidgets) {
            if (topWidget instanceof BPane) {
                BWidget[] nestedChildWidgets = topWidget.getChildWidgets();
                convertPopupBindings(nestedChildWidgets);
            }

            BPopupBinding[] currentPopupBindings = topWidget.getChildren(BPopupBinding.class);

            if (currentPopupBindings.length >= 1) {
                BEasyPopupBinding newBinding;
                String popupOrd = currentPopupBindings[0].getOrd().toString();

                if (!popupOrd.contains("history:/")) {
                    // file popups and popups without a view
                    if ("file".equals(currentPopupBindings[0].getOrd().parse()[0].getScheme()) || !popupOrd.contains("|view")) {

                        newBinding = new BEasyPopupBinding();
                        // The ord is cleared because the simple object supplies the target at use
                        // time; title, position and degrade behavior are copied, and the size is
                        // padded.
                        newBinding.setOrd(BOrd.DEFAULT);
                        newBinding.setTitle(currentPopupBindings[0].getTitle());
                        newBinding.setPosition(currentPopupBindings[0].getPosition());
                        newBinding.setSize(padSize(currentPopupBindings[0].getSize()));
                        newBinding.setDegradeBehavior(currentPopupBindings[0].getDegradeBehavior());

                        if ("file".equals(currentPopupBindings[0].getOrd().parse()[0].getScheme())) {
                            // conversion of generic pointviewer file popup to easyPopup view
                            if (BEasyTemplatingSimpleObjectCreator.getPopupType() == EtWizardConstants.POPUP_PLV) {
                                newBinding.setPopupView("|view:galileoPointViewer:PointViewWidget");
                            } else if ("file".equals(currentPopupBindings[0].getOrd().parse()[0].getScheme()) && popupOrd.contains("|view")) {
                                // keep the view of file popups in the simple object
                                newBinding.setPopupView(popupOrd.substring(popupOrd.indexOf("|view")));
                            }
                        }

                        // The old binding is removed by its name before the new one is added under
                        // the fixed name "popupBinding".
                        topWidget.remove(currentPopupBindings[0].getName());
                        topWidget.add("popupBinding", newBinding);
                    }
                }
            }
        }
    }

    // function to remove history bindings and convert to EasyHistoryPopupBindings.
    // gets history ord from popupBindings, maps that ord to a history
    // from the history component, the sourcePropOrd (field) will be used to get also its parent
    // the sourceparentpoint ord is the ord that will be stored for the binding
    private void convertHistoryPopupBindings(BWidget[] topLevelWidgets, BComponent rootComponent) {
        // Like convertPopupBindings, this recurses into panes and handles only the first popup
        // binding of each widget.
        for (BWidget topWidget : topLevelWidgets) {
            if (topWidget instanceof BPane) {
                BWidget[] nestedChildWidgets = topWidget.getChildWidgets();
                convertHistoryPopupBindings(nestedChildWidgets, rootComponent);
            }

            BPopupBinding[] currentPopupBindings = topWidget.getChildren(BPopupBinding.class);
            if (currentPopupBindings.length >= 1) {
                BEasyHistoryPopupBinding newHistoryBinding;
                String popupOrd = currentPopupBindings[0].getOrd().toString();
                // the ord will be the pointOrd on the point that has the historyExt, with the variable part tagged

                if (!"history".equals(currentPopupBindings[0].getOrd().parse()[0].getScheme()) && popupOrd.contains("|view")) {
                    continue;
                }

                try {
                    BObject popupBindingResolve = BOrd.make("local:|foxs:|" + currentPopupBindings[0].getOrd().toString()).resolve().get(); // get the related history
                    if (popupBindingResolve instanceof BHistory) {
                        BHistory associatedHistory = (BHistory) BOrd.make("local:|foxs:|" + currentPopupBindings[0].getOrd().toString()).resolve().get();

                        // The history's "source" slot is resolved, and only a history extension is
                        // used; its parent point becomes the binding target.
                        BObject pointOrd = BOrd.make("local:|foxs:|" + associatedHistory.get("source").toString()).resolve().get();
                        if (pointOrd instanceof BHistoryExt) {
                            BHistoryExt historyExtension = ((BHistoryExt) pointOrd);
                            String convertedHistoryLink = historyExtension.getParentPoint().getNavOrd().toString()
                                    .replace("local:|foxs:|", "");
                            newHistoryBinding = new BEasyHistoryPopupBinding();
                            newHistoryBinding.setOrd(BOrd.DEFAULT);
                            // With a root slot path "slot:/Ahu1", this gives
                            // "station:|slot:/Ahu1". A point link "station:|slot:/Ahu1/Fan/Status"
                            // then becomes "$(var)/Fan/Status".
                            String pointOrdString =   "station:|" + rootComponent.getSlotPathOrd().toString();

                            // always use the $(var)
                            newHistoryBinding.setPointOrd(BOrd.make(convertedHistoryLink.replace(pointOrdString, "$(var)")));
                            newHistoryBinding.setTitle(currentPopupBindings[0].getTitle());
                            newHistoryBinding.setPosition(currentPopupBindings[0].getPosition());
                            newHistoryBinding.setSize(padSize(currentPopupBindings[0].getSize()));
                            newHistoryBinding.setDegradeBehavior(currentPopupBindings[0].getDegradeBehavior());

                            if ("history".equals(currentPopupBindings[0].getOrd().parse()[0].getScheme()) && popupOrd.contains("|view")) {
                                newHistoryBinding.setPopupView(popupOrd.substring(popupOrd.indexOf("|view")));
                            }
                            topWidget.remove(currentPopupBindings[0].getName());

                            topWidget.add("historyPopupBinding", newHistoryBinding);
                        }
                    }
                } catch (Exception e) {
                    // A failed resolve shows an info dialog naming the ord and leaves that binding
                    // unchanged; the loop then carries on with the next widget.
                    BDialog.info(shell, lexicon.get("EasyTemplate.HistoryBinding.Dialog.Title"), lexicon.get("EasyTemplate.HistoryBinding.Display.Message") + popupOrd);
                }
            }
        }
    }

    // enlarges the popup size
    private BSize padSize(BSize size) {
        // A 200 by 150 popup becomes 270 by 240.
        return BSize.make(size.width + 70, size.height + 90);
    }

    /**
     * Builds a station neql string that matches the relative paths used by the bindings. Absolute
     * ords are reduced to control points below the root, relative ords are used directly, and
     * every path becomes one n:child-> per segment followed by a name test on the last segment,
     * joined with " and ".
     */
    private BString buildNeqlQuery(BComponent rootComponent, List<BBinding> bindingsToModify) {
        // for each binding, getRealOrd returns map for (orgOrd, filledOrd); same if not relative
        // get values in map, these are the filled ords (which could also be "global" in the case of foreign references)
        List<BOrd> collectedAllBindingOrds = new ArrayList<BOrd>();
        List<Map<BOrd, BBinding>> collectedAllVirtualBindingOrds = new ArrayList<Map<BOrd, BBinding>>();

        // get ords in bindings and nestedBindings
        collectRelativeOrds(bindingsToModify, collectedAllBindingOrds, collectedAllVirtualBindingOrds);

        List<BOrd> collectedHardOrdsFullRelative = new ArrayList<BOrd>();

        for (BOrd ord : collectedAllBindingOrds) {
            BOrd convertedVOrd = EasyTemplatingUtils.convertVirtualOrd(ord);
            BOrd ctl = resolveControlOrd(convertedVOrd);
            try {
                String ctlOrdStr = ctl.toString();
                String rootOrdStr = rootComponent.getSlotPathOrd().toString();

                // Ords with no control point, and the root component itself, are dropped, since
                // they add no child path to match.
                if (!ctl.equals(BOrd.NULL) && !ctlOrdStr.equals("local:|foxs:|station:|" + rootOrdStr)) {
                    collectedHardOrdsFullRelative.add(ctl);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }

        // build the neql
        StringBuilder queryBuilder = new StringBuilder();

        // for all relative Ords, remove the root and make neql
        for (int i = 0; i < collectedHardOrdsFullRelative.size(); i++) {
            // With root slot path "slot:/Ahu1" and control ord
            // "local:|foxs:|station:|slot:/Ahu1/Fan/Status", the +1 skips the slash, leaving
            // "Fan/Status" and the parts [Fan, Status].
            String ctlOrdStr = collectedHardOrdsFullRelative.get(i).getOrd().toString();
            int idxOfRoot = ctlOrdStr.indexOf(rootComponent.getSlotPathOrd().toString());
            if (idxOfRoot != ctlOrdStr.length() - 1) {
                String keyString = rootComponent.getSlotPathOrd().toString();
                int idxOfRootComponent = ctlOrdStr.indexOf(keyString) + keyString.length();
                String branchString = ctlOrdStr.substring(idxOfRootComponent + 1);
                String[] parts = branchString.split("/");

                appendNeqlPath(queryBuilder, parts);

                if (i < collectedHardOrdsFullRelative.size() - 1) {
                    queryBuilder.append(" and ");
                }
            }
        }

        // Joins the absolute-ord part and the relative-ord part only when both have content.
        if (queryBuilder.length() > 0 && !collectedAllVirtualBindingOrds.isEmpty()) {
            queryBuilder.append(" and ");
        }

        for (int i = 0; i < collectedAllVirtualBindingOrds.size(); i++) {
            Map<BOrd, BBinding> virtualOrdsMap = collectedAllVirtualBindingOrds.get(i);

            for (Map.Entry<BOrd, BBinding> ords : virtualOrdsMap.entrySet()) {
                BOrd convertedVOrd = EasyTemplatingUtils.convertVirtualOrd(ords.getKey());
                BBinding binding = ords.getValue();

                // For a relative ord "slot:Fan/Status" the parts are [Fan, Status], which gives
                // "n:child->n:child->(n:name=\"Status\")". An action binding on "slot:Fan/Out"
                // drops "Out" and gives "n:child->(n:name=\"Fan\")".
                String[] parts = convertedVOrd.toString().replace("slot:", "").split("/");
                List<String> partsList = new ArrayList<String>(Arrays.asList(parts));

                // If the parentOrd is link/value (Action/ WbFieldEditorBindings)

                if ((binding instanceof BActionBinding || binding instanceof BWbFieldEditorBinding)
                    && partsList.size() > 1) {
                    // Ords of action and field editor bindings end in a slot of the component, not
                    // the component itself. Dropping that last segment makes the name test match
                    // the component. A single segment is kept, as the get on the line below needs
                    // one.
                    partsList.remove(partsList.size() - 1);
                }

                for (int jj = 0; jj < partsList.size(); jj++) {
                    queryBuilder.append("n:child->");
                }

                queryBuilder.append(String.format("(n:name=\"%s\")", partsList.get(partsList.size() - 1)));
                // Each map holds a single entry, as collectRelativeOrds builds them, so the outer
                // index decides whether a separator follows.
                if (i < collectedAllVirtualBindingOrds.size() - 1) {
                    queryBuilder.append(" and ");
                }
            }
        }

        String neqlFinal = queryBuilder.toString();

        // "hard-wire" the station in front of neql expression
        BString neql = BString.make("local:|foxs:|station:|neql:" + neqlFinal);

        return neql;
    }

    /**
     * Sorts every ord of every binding into two lists. Null bindings and null ords are skipped.
     * Relative ords, apart from a bare "slot:", each go in their own one-entry map together with
     * their binding so the binding type stays available; all other ords go to the absolute list.
     */
    private void collectRelativeOrds(List<BBinding> bindingsToModify, List<BOrd> collectedHardOrds, List<Map<BOrd, BBinding>> collectedVirtualOrds) {
        for (BBinding binding : bindingsToModify) {
            try {
                if (binding == null) {
                    continue;
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }

            // get ORDS from each binding (may be > 1, e.g. Adapter Bindings that have multiple ORDs)
            Set<Map.Entry<String, BOrd>> ordMapping = EasyTemplatingUtils.getRealOrd(binding).entrySet();

            for (Map.Entry<String, BOrd> ords : ordMapping) {
                // skip null ords
                BOrd filledOrd = ords.getValue();

                try {
                    if (filledOrd.isNull()) {
                        continue;
                    }
                } catch (IllegalArgumentException e) {
                    throw e;
                }

                // relative Ords (slot paths) are collected separately
                if (EasyTemplatingUtils.isRelativised(filledOrd.toString()) && !"slot:".equals(filledOrd.toString())) {
                    HashMap<BOrd, BBinding> bindingsmap = new HashMap<BOrd, BBinding>();
                    bindingsmap.put(filledOrd, binding);

                    collectedVirtualOrds.add(bindingsmap);

                } else {
                    collectedHardOrds.add(filledOrd);
                }
            }
        }
    }

    /**
     * Returns the ord of the control point that an absolute binding ord refers to, or NULL. Null
     * and file ords give NULL. An ord with a view is cut before the view and returned only if it
     * resolves against the station. Any other ord is walked up its parents until a valid control
     * point is found.
     */
    private BOrd resolveControlOrd(BOrd ordToTest) {
        BOrd ctlPntOrd;

        try {
            if (ordToTest.equals(BOrd.NULL)) {
                return BOrd.NULL;
            }
        } catch (Exception e) {
            throw e;
        }

        String ordTestString = ordToTest.toString();

        // A trailing slash is removed first, so "station:|slot:/Ahu1/Fan/" is tested as ".../Fan".
        if (ordTestString.endsWith("/")) {
            ordTestString = ordTestString.substring(0, ordTestString.length() - 1);
            ordToTest = BOrd.make(ordTestString);
        }

        try {
            if ("file".equals(ordToTest.parse()[0].getScheme())) {
                return BOrd.NULL;
            }
        } catch (Exception e) {
            throw e;
        }

        if (ordTestString.contains("|view")) {
            ordTestString = ordTestString.substring(0, ordTestString.indexOf("|view"));

            if (!ordTestString.contains("local:|foxs:|")) {
                ordTestString = "local:|foxs:|" + ordTestString;
            }

            ctlPntOrd = BOrd.make(ordTestString);
            try {
                ctlPntOrd.get(Sys.getStation());
            } catch (Exception e) {
                return BOrd.NULL;
            }

            return ctlPntOrd;
        } else {
            if (!ordTestString.contains("local:|foxs:|")) {
                ordTestString = "local:|foxs:|" + ordTestString;
            }

            ctlPntOrd = BOrd.make(ordTestString);

            // walk up until a valid control point is found
            while (!EasyTemplatingUtils.isValidControlPoint(ctlPntOrd)) {
                ctlPntOrd = ctlPntOrd.getParent();

                if (ctlPntOrd == null) {
                    return BOrd.NULL;
                }
            }

            return ctlPntOrd;
        }
    }

    /**
     * Both branches produce the same form: one "n:child->" per part, then a name test on the last
     * part. For example [Fan, Status] gives "n:child->n:child->(n:name=\"Status\")", and an empty
     * array appends nothing.
     */
    private void appendNeqlPath(StringBuilder queryBuilder, String[] parts) {
        if (parts.length == 0) {
            return;
        }

        if (parts.length == 1) {
            queryBuilder.append("n:child->");
            String quotedPart = "\"" + parts[0] + "\"";
            queryBuilder.append("(n:name=" + quotedPart + ")");
        } else {

            for (int jj = 0; jj < parts.length; jj++) {
                queryBuilder.append("n:child->");
            }
            String lastPart = "\"" + parts[parts.length - 1] + "\"";
            queryBuilder.append("(n:name=" + lastPart + ")");
        }
    }
}
