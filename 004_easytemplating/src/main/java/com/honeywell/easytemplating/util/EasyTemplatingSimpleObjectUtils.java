package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.tridium.kitpx.BPopupBinding;
import com.tridium.platform.BSystemPlatformService;
import com.tridium.template.ui.sidebar.BTemplateSideBar;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.baja.file.BIFile;
import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.sidebar.BIWbSideBar;

/**
 * Helpers of the simple (and complex) object creation: licence, library folders, names.
 */
public final class EasyTemplatingSimpleObjectUtils {

    private EasyTemplatingSimpleObjectUtils() {
    }

    ////////////////////////////////////////////////////////////////
    // Licence
    ////////////////////////////////////////////////////////////////

    /**
     * True when the honEasyTemplate feature is licensed for the vendor of the installed brand.
     */
    public static boolean isLicensedForETFeature() {
        try {
            checkEasyTemplateFeature().check();
            return true;
        } catch (FeatureNotLicensedException e) {
            EasyTemplatingLogger.info(EasyTemplatingWBConst.ET_FEATURE_UNLICENSED);
            return false;
        }
    }

    /**
     * The honEasyTemplate feature of the vendor that matches the licence's brand (Tridium brand
     * feature, brandId attribute).
     *
     * @throws FeatureNotLicensedException when the brand or the feature is not licensed
     */
    public static Feature checkEasyTemplateFeature() {
        Feature brand = Sys.getLicenseManager().getFeature(EasyTemplatingWBConst.TRIDIUM, EasyTemplatingWBConst.BRAND_FEATURE);
        String vendor = getVendor(brand.get(EasyTemplatingWBConst.BRANDID, ""));
        return Sys.getLicenseManager().checkFeature(vendor, EasyTemplatingWBConst.ET_FEATURE);
    }

    private static String getVendor(String brandId) {
        if (brandId.startsWith(EasyTemplatingWBConst.SBC)) {
            return EasyTemplatingWBConst.SBC_VENDOR;
        } else if (brandId.startsWith(EasyTemplatingWBConst.TREND)) {
            return EasyTemplatingWBConst.TREND_VENDOR;
        } else if (brandId.startsWith(EasyTemplatingWBConst.CENTRALINE)) {
            return EasyTemplatingWBConst.CENTRALINE_VENDOR;
        } else if (brandId.startsWith(EasyTemplatingWBConst.ALERTON)) {
            return EasyTemplatingWBConst.ALERTON_VENDOR;
        } else if (brandId.startsWith(EasyTemplatingWBConst.WEBS)) {
            return EasyTemplatingWBConst.WEBS_VENDOR;
        } else if (brandId.startsWith(EasyTemplatingWBConst.COMFORTANDENERGY) || brandId.startsWith(EasyTemplatingWBConst.COMFORTPOINT)) {
            return EasyTemplatingWBConst.HBS_VENDOR;
        }
        return EasyTemplatingWBConst.TRIDIUM;
    }

    /**
     * True when the host named by the include's base ("local " or "ip &lt;host&gt;", the ord's first
     * query with ':' made a space) is an edge controller, as its platform's OS name tells. A host
     * whose platform cannot be reached is taken as no edge controller.
     */
    public static boolean checkEdgeController(String baseName) {
        String base = baseName.trim();
        String ord = base.isEmpty() || base.startsWith("local") ? "local:" : base.replaceFirst(" ", ":");
        try {
            BObject service = BOrd.make(ord + EasyTemplatingWBConst.ET_PLATFORMSERVICES_ORD).get();
            return service instanceof BSystemPlatformService
                    && ((BSystemPlatformService) service).getOsName().toLowerCase().contains("edge");
        } catch (Exception e) {
            EasyTemplatingLogger.infoWithException("Platform service not reachable: " + ord, e);
            return false;
        }
    }

    ////////////////////////////////////////////////////////////////
    // Libraries
    ////////////////////////////////////////////////////////////////

    /**
     * Creates the simple and complex object homes with their Default libraries.
     */
    public static void createFolders() {
        for (String path : new String[]{EasyTemplatingWBConst.ET_SO_DEFAULT_LIB_HOME, EasyTemplatingWBConst.ET_CO_DEFAULT_LIB_HOME}) {
            File folder = new File(path);
            if (!folder.exists() && !folder.mkdirs()) {
                EasyTemplatingLogger.info("Can't create directory: " + path);
            }
        }
    }

    /**
     * A destination folder as chosen in the wizard ("Main\Sub" or "Main/Sub") as the OS path of
     * the library's folders: each folder carries the "_dir" marker, "Main_dir/Sub_dir".
     */
    public static String transformFolderPath(String destFolder) {
        List<String> parts = new ArrayList<>();
        for (String part : destFolder.split("[/\\\\]")) {
            if (!part.isEmpty()) {
                parts.add(part + EasyTemplatingWBConst.ET_DIR_MARKER);
            }
        }
        return String.join(File.separator, parts);
    }

    /**
     * True when the library's destination folder holds no object of that name yet.
     */
    public static boolean isSoNameUnique(String destFolder, String name, String libraryName, boolean isEtso) {
        return !getObjectFolder(destFolder, name, libraryName, isEtso).exists();
    }

    /**
     * The name with the lowest number appended (1, 2, ...) that is unique there.
     */
    public static String suggestSoName(String destFolder, String name, String libraryName, boolean isEtso) {
        int i = 1;
        while (!isSoNameUnique(destFolder, name + i, libraryName, isEtso)) {
            i++;
        }
        return name + i;
    }

    private static File getObjectFolder(String destFolder, String name, String libraryName, boolean isEtso) {
        File folder = new File(EasyTemplateUtil.findLibraryPath(isEtso, false, libraryName));
        String subFolder = transformFolderPath(destFolder);
        if (!subFolder.isEmpty()) {
            folder = new File(folder, subFolder);
        }
        return new File(folder, name);
    }

    /**
     * Updates the template side bars of the shell, so new objects show up.
     */
    public static void refreshEtsoSideBar(BWbShell shell) {
        if (shell instanceof BNiagaraWbShell) {
            for (BIWbSideBar sideBar : ((BNiagaraWbShell) shell).pane.getSideBar().list()) {
                if (sideBar instanceof BTemplateSideBar) {
                    ((BTemplateSideBar) sideBar).updateTree();
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////
    // Popups
    ////////////////////////////////////////////////////////////////

    /**
     * The px and etso files that the popup bindings of the file open.
     */
    public static List<BIFile> getEtsoPopupBindings(BIFile file) throws Exception {
        List<BIFile> files = new ArrayList<>();
        BWidget root = EasyTemplatingUtils.decodePxFile(file);
        for (BBinding binding : EasyTemplatingUtils.getBindingsRecursive(root)) {
            if (!(binding instanceof BPopupBinding) || binding.getOrd().isNull()) {
                continue;
            }
            if (!"file".equals(binding.getOrd().parse()[0].getScheme())) {
                continue;
            }
            String ord = binding.getOrd().toString();
            if (ord.contains(EasyTemplatingWBConst.ET_ETSO_VIEW_REQ_EXT)) {
                ord = ord.substring(0, ord.indexOf(EasyTemplatingWBConst.ET_ETSO_VIEW_REQ_EXT));
            }
            try {
                BObject target = BOrd.make(ord).get();
                if (target instanceof BIFile) {
                    files.add((BIFile) target);
                }
            } catch (Exception e) {
                EasyTemplatingLogger.infoWithException("Cannot resolve popup ord: " + ord, e);
            }
        }
        return files;
    }
}
