/*
 * Workbench tool whose invoke probes the local station, checks the feature license and opens the
 * browser dialog if it is not already open. The browser then supplies template and library names
 * through the getters, and handleObjectCreation records the caller's flag in static state before
 * handing creation to a factory-built handler. Because popupType is static, every instance shares
 * the last flag set.
 */
package com.honeywell.easytemplating.simpleobject;

import com.honeywell.easytemplating.core.EasyTemplateFactory;
import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.util.BEasyTemplatingDialog;
import com.honeywell.easytemplating.util.EasyTemplatingSimpleObjectUtils;

import java.util.Objects;

import javax.baja.license.Feature;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.tool.BWbTool;

/**
 * Workbench tool that opens the Easy Templating browser dialog.
 */
@NiagaraType
public class BEasyTemplatingSimpleObjectCreator extends BWbTool {
    private static final Lexicon lexicon = Lexicon.make(BEasyTemplatingSimpleObjectCreator.class);
    /**
     * Shared by all instances; holds the flag from the most recent handleObjectCreation call, 0
     * until one is made.
     */
    private static int popupType = 0;
    /**
     * Fetched once when the tool is constructed; invoke and the name getters all read this same
     * browser.
     */
    private BPxBrowser pxBrowser = BPxBrowser.getInstance(this);
    /**
     * Fallback template name; null until setBaseName is called.
     */
    private String baseName;

    ////////////////////////////////////////////////////////////////
    //Constructor
    ////////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType(BEasyTemplatingSimpleObjectCreator.class);

    // Constructor
    public BEasyTemplatingSimpleObjectCreator() {
    }

    @Override
    public Type getType() {
        return TYPE;
    }

    public static int getPopupType() {
        return popupType;
    }

    public static void setPopupType(int popupState) {
        popupType = popupState;
    }

    // Called when the toolbar button is pressed.
    public CommandArtifact invoke(BWbShell shell) {
        try {
            // Resolves the station root over foxs first; if that fails it retries over plain fox,
            // and the error dialog appears only when both fail. Either way, execution continues to
            // the license check.
            BOrd.make("local:|foxs:|station:|slot:/").resolve().get();
        } catch (Exception e) {
            EasyTemplatingLogger.error(e.getMessage(), e);
            try {
                BOrd.make("local:|fox:|station:|slot:/").resolve().get();
            } catch (Exception ex) {
                BEasyTemplatingDialog.showTemplateUpdateDialog(shell, lexicon.getText("EasyTemplate.ETSO.Error"), lexicon.getText("EasyTemplate.Invoke.Dialog"));
                EasyTemplatingLogger.error(ex.getMessage(), ex);
            }
        }
        try {
            // Without the licensed feature the tool returns silently and opens no dialog.
            if (!EasyTemplatingSimpleObjectUtils.isLicensedForETFeature()) {
                return null;
            }

            try {
                // Prevents a second dialog when the button is pressed while one is open; the shell
                // is given to the browser before the dialog is created.
                if (!pxBrowser.isDialogOpen()) {
                    pxBrowser.setWbShell(shell);
                    pxBrowser.createDialog(shell);
                }
            } catch (Exception ex) {
                throw ex;
            }

        } catch (Exception e) {
            throw e;
        }
        return null;
    }

    /*---------------------- Business Logic--------------------------------*/

    public BPxBrowser getPxBrowser() {
        return pxBrowser;
    }

    public String getTemplateName() {
        try {
            // Returns the browser's file name unless it equals baseName, in which case baseName is
            // returned; a null browser file name throws NullPointerException here.
            if (!(pxBrowser.getTemplateFilename().equals(getBaseName()))) {
                EasyTemplatingLogger.info("templateFilename is: " + pxBrowser.getTemplateFilename());
                return pxBrowser.getTemplateFilename();
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        EasyTemplatingLogger.info("getBaseName is: " + getBaseName());
        return getBaseName();
    }

    public String getLibraryName() {
        try {
            // Logs only when a library name is present; the value, possibly null, is returned
            // either way.
            if (Objects.nonNull(pxBrowser.getLibraryName())) {
                EasyTemplatingLogger.info("libraryName is: " + pxBrowser.getLibraryName());
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return pxBrowser.getLibraryName();
    }

    /**
     *
     * @param shell : Current WbShell
     * @param browser : Current PxBrowser
     * @param isLibFolder : True if selected obj/folder is library folder
     * @param flag : flag indicates type of currently selected object in side bar tree.
     */
    public void handleObjectCreation(BWbShell shell, BPxBrowser browser, boolean isLibFolder, int flag) {
        // Stored in static popupType before delegating, so getPopupType reports this flag from
        // here on.
        setPopupType(flag);
        // The factory picks a handler from the shell, browser, this creator and isLibFolder, and
        // that handler performs the creation.
        EasyTemplateFactory.createObject(shell, browser, this, isLibFolder).handleObjectCreation(shell, browser);
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public Feature getLicenseFeature() {
        return EasyTemplatingSimpleObjectUtils.checkEasyTemplateFeature();
    }
}
