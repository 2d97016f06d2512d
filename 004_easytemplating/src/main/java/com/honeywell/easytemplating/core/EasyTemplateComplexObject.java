/*
 * This class validates the creator's template name and the selected Px page, then builds a complex
 * object library entry. The path runs handleObjectCreation, then createComplexObjectFile, then
 * buildEtcoStruct, then updateBindings. buildEtcoStruct creates the library and inner folders and
 * copies the page and its graphics, and updateBindings rewrites bindings relative to the common
 * root and makes the copy read-only. The inherited isNewLibrary is set in buildEtcoStruct and read
 * afterwards by versioning, so file creation must precede versioning. Each refusal shows a dialog
 * and flags the browser's error state, and any exception also flags it and goes to handleError.
 */
package com.honeywell.easytemplating.core;

import com.honeywell.easytemplating.enums.BEasyTemplatingToastEnum;
import com.honeywell.easytemplating.logger.EasyTemplatingBindingException;
import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.simpleobject.BEasyTemplatingSimpleObjectCreator;
import com.honeywell.easytemplating.simpleobject.BPxBrowser;
import com.honeywell.easytemplating.util.BEasyTemplatingDialog;
import com.honeywell.easytemplating.util.EasyTemplateUtil;
import com.honeywell.easytemplating.util.EasyTemplatingPxUtils;
import com.honeywell.easytemplating.util.EasyTemplatingSimpleObjectUtils;
import com.honeywell.easytemplating.util.EasyTemplatingUtils;
import com.honeywell.easytemplating.util.EasyTemplatingVersioning;
import com.honeywell.easytemplating.util.EtcoStruct;
import com.honeywell.easytemplating.util.FilePair;
import com.honeywell.easytemplating.util.GraphicHelper;
import com.honeywell.easytemplating.widgets.BEasyTemplateComplexObjectWidget;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.file.BIFile;
import javax.baja.file.types.text.BPxFile;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.ui.BBinding;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.PxEncoder;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;

/**
 * Creates a complex object (.etco): a Px page that includes simple objects, with its Easy Templating
 * bindings made relative to "$(var)", copied with its images into a complex object library.
 */
public class EasyTemplateComplexObject extends EasyTemplateObject {

    /**
     * Texts come from the simple object creator's lexicon.
     */
    private static final Lexicon lexicon = Lexicon.make(BEasyTemplatingSimpleObjectCreator.class);
    private BWbShell shell = null;
    private BPxBrowser browser = null;
    /**
     * This supplies the template and library names, read anew on each creation.
     */
    private BEasyTemplatingSimpleObjectCreator creator = null;

    public EasyTemplateComplexObject(BWbShell shell, BPxBrowser browser, BEasyTemplatingSimpleObjectCreator creator) {
        this.shell = shell;
        this.browser = browser;
        this.creator = creator;
    }

    /**
     * The refusal checks run in order, and the first that matches sets the message. A name ending
     * "_dir" wins over a station-root failure, so "Pump_dir" gets Invalid.EndOfFileName even when
     * the root is the station. Only the success branch clears the browser's error flag.
     */
    @Override public void handleObjectCreation(BWbShell shell, BPxBrowser browser) {
        String caption = lexicon.getText("EasyTemplate.ETCO.Error");
        String message;
        String templateName = creator.getTemplateName();
        String libraryName = creator.getLibraryName();

        try {
            // An empty name returns without touching the browser's error flag.
            if (templateName == null || templateName.isEmpty()) {
                return;
            }
            if (!templateName.matches(REGEXP) || templateName.startsWith("_")) {
                BDialog.error(shell, lexicon.get("ETSO.Template.name.special.character.error"));
                browser.setErrorInCreation(true);
                return;
            }
            // A failed resolve or a non-file target throws into the catch below.
            BIFile baseFile = (BIFile) BOrd.make(browser.getSelectedPxTemplateFile()).resolve().get();
            if (EasyTemplatingPxUtils.needCheckInvalidOrds()) {
                EasyTemplateUtil.checkInvalidOrdsForPxTemplate(shell, baseFile, false, lexicon);
            }
            // When the page's bindings share only the station, this yields "station:|slot:/",
            // which is refused below.
            BOrd commonRoot = EasyTemplatingUtils.getCommonRootBComponent(true, true, baseFile);

            if (templateName.endsWith("_dir")) {
                message = lexicon.getText("EasyTemplate.Invalid.EndOfFileName", new Object[] { "_dir" });
            } else if ("station:|slot:/".equals(commonRoot.toString())) {
                message = lexicon.getText("EasyTemplate.CommonRoot.NotFound", new Object[] { baseFile.toString() });
            } else if (baseFile.getType() != BPxFile.TYPE || EasyTemplateUtil.isComplexObjectConfigured(baseFile)) {
                message = lexicon.getText("EasyTemplate.Must.SimpleObjectFile");
            } else {
                BComponent rootComponent = determineRootComponent(commonRoot);
                if (null == rootComponent) {
                    message = lexicon.getText("EasyTemplate.CommonRoot.MustComponent");
                } else {
                    // Sets isNewLibrary, which the versioning below reads.
                    BIFile newFile = createComplexObjectFile(baseFile, rootComponent,
                        EasyTemplatingSimpleObjectUtils.transformFolderPath(browser.getDestFolderName()), templateName, libraryName);
                    // The browser rereads libraries and folders after creation, so the new library
                    // appears.
                    browser.initLibsAndDirs();
                    // This must follow createComplexObjectFile, which sets isNewLibrary.
                    new EasyTemplatingVersioning().startVersioning(EasyTemplateUtil.findLibraryPath(false, false, libraryName), isNewLibrary);
                    EasyTemplatingSimpleObjectUtils.refreshEtsoSideBar(shell);
                    BEasyTemplatingDialog.toast(lexicon.getText("EasyTemplate.Complex.Object.Creator"), BImage.make("module://icons/x16/check.png"),
                        lexicon.getText("EasyTemplate.File.WithDependencies.Created", new Object[] { newFile.getFileName() }), null, 3500,
                        BEasyTemplatingToastEnum.make(BEasyTemplatingToastEnum.SUCCESS), shell);
                    browser.setErrorInCreation(false);
                    return;
                }
            }
            // This is reached only by the refusal branches, each of which set the message.
            BEasyTemplatingDialog.showTemplateUpdateDialog(shell, caption, message);
            browser.setErrorInCreation(true);
        } catch (Exception e) {
            browser.setErrorInCreation(true);
            handleError(shell, browser, e, caption);
        }
    }

    /**
     * Makes the Easy Templating bindings of the file relative to the root, and marks an .etco with
     * the complex object widget and the neql of the root's hierarchy; the file is then read-only.
     */
    @Override public void updateBindings(BComponent rootComponent, List<BBinding> allBindings, BIFile file) throws Exception {
        BWidget rootWidget = EasyTemplatingUtils.decodePxFile(file);
        // The page is decoded from the given file and re-encoded into its writable counterpart.
        BIFile outputFile = EasyTemplatingUtils.getWritableBIFile(file);

        List<BBinding> bindingsToModify = EasyTemplatingUtils.getBindingsRecursive(rootWidget);
        EasyTemplatingUtils.excludeNeedlessEasyBindingInstance(bindingsToModify);
        updateBindingsToVar(bindingsToModify, rootComponent);

        // Only an .etco gets the neql query of the root's hierarchy and a complex object widget
        // holding its own nav ord; an .etso gets just the rewritten bindings.
        if (file.getFileName().endsWith(".etco")) {
            rootWidget.add("neql", BString.make(EasyTemplatingUtils.getNeqlQueryFromComponentHierarchy(rootComponent)));
            BEasyTemplateComplexObjectWidget etcoWidget = new BEasyTemplateComplexObjectWidget();
            etcoWidget.setEtcoOrd(file.getNavOrd());
            rootWidget.add("etcoWidget", etcoWidget);
        }

        // Encoding writes the whole widget tree; close flushes it.
        PxEncoder pxEncoder = new PxEncoder(outputFile.getOutputStream());
        pxEncoder.encodeDocument(rootWidget);
        pxEncoder.close();

        // A failure to set read-only is only logged.
        if (!EasyTemplatingUtils.getFile(outputFile).setReadOnly()) {
            EasyTemplatingLogger.info("Failed to set read-only on: " + EasyTemplatingUtils.getFile(outputFile).getPath());
        }
    }

    /**
     * Any failure is rethrown as EasyTemplatingBindingException, keeping its message and cause.
     */
    private BIFile createComplexObjectFile(BIFile file, BComponent rootComponent, String subLibDir, String templateName, String libraryName) throws EasyTemplatingBindingException {
        try {
            EtcoStruct etcoStruct = buildEtcoStruct(file, subLibDir, templateName, libraryName);
            for (FilePair thePair : etcoStruct.getEtcoFiles()) {
                // Only px and etso pages get their bindings rewritten; the copied images are just
                // made read-only.
                if (isPxOrEtso(thePair.getNiagaraFile().toString())) {
                    updateBindings(rootComponent, etcoStruct.getBindings(), thePair.getNiagaraFile());
                }
                if (!thePair.getOsFile().setReadOnly()) {
                    EasyTemplatingLogger.info("Failed to set read-only on: " + thePair.getOsFile().getPath());
                }
            }
            // buildEtcoStruct adds the .etco pair first, so index 0 is the created complex object.
            return etcoStruct.getEtcoFiles()[0].getNiagaraFile();
        } catch (Exception e) {
            throw new EasyTemplatingBindingException(e.getMessage(), e);
        }
    }

    /**
     * Library folder "&lt;library&gt;_lib" (created when new), then the sub folders, then a folder named
     * after the object holding &lt;name&gt;.etco (a copy of the Px page) and the images it uses.
     */
    private EtcoStruct buildEtcoStruct(BIFile file, String subLibDir, String templateName, String libraryName) throws Exception {
        EtcoStruct etcoStruct = new EtcoStruct();
        // For example, library "HVAC" lives in the folder "HVAC_lib".
        String libraryFolderName = libraryName + "_lib";
        File etLib = makeHomeDir(true);
        File dest = getAlreadyExistingLibrary(etLib, libraryFolderName);
        // This sets the inherited flag that handleObjectCreation later passes to versioning.
        isNewLibrary = dest == null;
        if (isNewLibrary) {
            dest = createLibraryFolder(etLib, libraryFolderName);
        }
        String destString = dest.getAbsolutePath();
        // An empty subLibDir places the object directly in the library folder.
        if (subLibDir.length() > 0) {
            destString += File.separator + subLibDir;
            dest = new File(destString);
        }
        if (!dest.exists() && !dest.mkdirs()) {
            throw new EasyTemplatingBindingException("Could not create destination folder(s)", null);
        }

        // The inner folder and the .etco share a name made unique among the entries already in
        // dest.
        String innerDirName = getUniqueDirName(dest.listFiles(), templateName);
        File innerFolder = new File(destString + File.separator + innerDirName);
        File destinationFile = new File(innerFolder, innerDirName + ".etco");
        innerFolder.mkdir();
        // An existing .etco is only logged, then overwritten by the copy below.
        if (!destinationFile.createNewFile()) {
            EasyTemplatingLogger.info("File already exists, overwriting: " + destinationFile.getName());
        }

        // This maps each source path to its destination: the graphics go into the inner folder,
        // and the page goes to the .etco. The page is put last, so its entry wins if it is also
        // listed as a graphic.
        Map<String, String> fileMap = new HashMap<>();
        fileMap.putAll(makeFileMap(new GraphicHelper().collectGraphics(file), innerFolder.getAbsolutePath()));
        fileMap.put(file.getFilePath().toString(), destinationFile.getAbsolutePath());
        copyFiles(fileMap, "EasyTemplates");

        // The file-system sub path becomes part of an ord, so backslashes turn into slashes:
        // "Sub\Deep" becomes "Sub/Deep/".
        String subLibDirNiagara = subLibDir.length() > 0 ? subLibDir.replace('\\', '/') + "/" : "";
        String bogPathBase = getHomeDir("file:~", true) + "/" + libraryFolderName + "/" + subLibDirNiagara + innerDirName + "/";
        // The copy is resolved through the file:~ home ord, so updateBindings works on a Niagara
        // file rather than on the OS file.
        BIFile etcoFile = (BIFile) BOrd.make(bogPathBase + destinationFile.getName()).resolve().get();
        etcoStruct.addEtcoFiles(new FilePair(destinationFile, etcoFile));
        // The bindings are read from the copied .etco, not from the source page.
        etcoStruct.addBindings(getAllBindingsFromFile(etcoFile));
        return etcoStruct;
    }
}
