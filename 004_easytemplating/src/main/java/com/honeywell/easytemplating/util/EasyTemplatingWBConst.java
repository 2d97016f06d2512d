/*
 * Holds the shared constants of the Easy Templating workbench code: ORD scheme prefixes and folder
 * ORDs, file extensions and folder names, format strings that build relative paths and neql
 * queries, tag and attribute names for the version XML file, message texts, numeric constants and
 * two checkbox icons. Most values are literals, but several are composed from other constants or
 * from File.separator, so changing a base constant changes the constants built from it.
 * ET_OS_ETSO_HOME and the paths built from it call Sys.getNiagaraUserHome(), and the icons call
 * BImage.make. All of this runs when the class is first loaded, so the Niagara runtime must be
 * available at that point.
 */
package com.honeywell.easytemplating.util;

import java.io.File;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;

/**
 * Static constants only; it is final and its constructor is private, so it can be neither extended
 * nor instantiated.
 */
public final class EasyTemplatingWBConst
{
    /**
     * In Niagara file ORDs, "~" resolves against the user home, "^" against the station home and
     * "!" against the system home; the other file constants below follow the same convention.
     */
    public static final String FILE_USER_HOME = "file:~";
    /**
     * Holds the same text as ET_WB_LOCAL_FOXS, but the two are separate constants, so editing one
     * leaves the other unchanged.
     */
    public static final String WB_FILE_WB_BASE_SLOT = "local:|foxs:|";
    public static final String ET_WB_LOCAL_SCHEME = "local:|";
    public static final String ET_WB_FOXS_SCHEME = "foxs:|";
    public static final String ET_WB_STATION_SCHEME = "station:|";
    public static final String ET_WB_FILE_STATION_HOME = "file:^";
    public static final String ET_WB_FILE_OS_HOME = "file:/";
    public static final String ET_WB_LOCAL_FOXS = "local:|foxs:|";
    public static final String ET_WB_LOCAL_FOXS_STATION = "local:|foxs:|station:|";
    public static final String ET_WB_BASE_SLOT = "station:|slot:/";
    /**
     * A query is appended directly after "neql:", for example a string produced with
     * ET_NEQL_FORMAT.
     */
    public static final String ET_NEQL_PREFIX = "local:|foxs:|station:|neql:";
    /**
     * Built with the platform separator, so it is "\shared\" on Windows and "/shared/" elsewhere;
     * the leading and trailing separators let it be inserted between two path parts.
     */
    public static final String ET_WB_SHARED = File.separator + "shared" + File.separator;
    public static final String ET_WB_TEMPLATE = File.separator + "templates" + File.separator;

    public static final String ET_ETSO_HOME = "etsoFiles";
    public static final String ET_ETCO_HOME = "etcoFiles";
    /**
     * Has the same value as ET_WB_ETSO, which is built the same way.
     */
    public static final String ET_WB_ETSO_HOME = File.separator + ET_ETSO_HOME + File.separator;

    public static final String ET_ETSO_PALETTE = "etso.palette";
    public static final String ET_WB_ETSO_FOLDER = "~etsoFiles";
    /**
     * The ORD form of the etsoFiles folder under the user home; ET_WB_ETCO_FOLDER_PATH is the
     * matching form for etcoFiles.
     */
    public static final String ET_WB_ETSO_FOLDER_PATH = "file:~etsoFiles";
    public static final String ET_WB_ETCO_FOLDER_PATH = "file:~etcoFiles";
    /**
     * ET_DIR_MARKER holds the same "_dir" text.
     */
    public static final String ET_ETSO_DIR_MARKER = "_dir";
    public static final String ET_DIR_MARKER = "_dir";
    /**
     * These formats always join with "/", whatever the OS. With the arguments "Lib" and "Pump"
     * they give "Lib/Pump", "Lib/Popup_Pump", "etsoFiles/Lib/View_Pump", "Lib/Pump_view.px" and
     * "file:^Lib/Pump".
     */
    public static final String ET_ETSO_STRING_FORMAT = "%s/%s";
    public static final String ET_ETSO_POPUP_FORMAT = "%s/Popup_%s";
    public static final String ET_ETSO_VIEW_POPUP_FORMAT = "etsoFiles/%s/View_%s";
    public static final String ET_ETSO_POPUP_VIEW_FORMAT = "%s/%s_view.px";
    public static final String ET_ETSO_STRING_FORMAT_STATION_HOME = "file:^%s/%s";
    public static final String ET_WB_ETSO = File.separator + ET_ETSO_HOME + File.separator;
    public static final String ET_WB_ETCO = File.separator + ET_ETCO_HOME + File.separator;

    public static final String ET_WB_ETSO_FOLDER_ORD = "local:|foxs:|file:|~etsoFiles";
    public static final String ET_WB_POPUP_ORD_PROPERTY = "popupOrd";
    public static final String ET_WB_HISTORY_POPUP_ORD_PROPERTY = "HistoryPopupOrd";
    public static final String ET_HISTORY = "history";
    public static final String ET_HISTORY_FILE_OS_HOME = "history:/";
    public static final String ET_WB_VARIABLES_PROPERTY = "variables";
    public static final String ET_ETSO_EXT = ".etso";
    public static final String ET_ETCO_EXT = ".etco";
    public static final String ET_PX_EXT = ".px";
    /**
     * Suffix and prefix fragments that are concatenated onto an ORD or query string rather than
     * used on their own.
     */
    public static final String ET_ETSO_VIEW_REQ_EXT = "|view";
    public static final String ET_ETSO_VAR_PRE = "var=s:";
    public static final String ET_PLV_VIEW = "|view:galileoPointViewer:PointViewWidget";
    public static final String ET_VIEW_POPUP_POST = "_popup";
    public static final String ET_AND_SEPARATOR = " and ";
    public static final String ET_NEQL_NCHILD = "n:child->";
    /**
     * ET_NEQL_FORMAT is ET_NEQL_NCHILD followed by ET_NEQL_NNAME. Neither closes the parenthesis,
     * so the caller must add ")". For example, "P1" gives n:child->(n:name="P1".
     */
    public static final String ET_NEQL_NNAME = "(n:name=\"%s\"";
    public static final String ET_NEQL_FORMAT = "n:child->(n:name=\"%s\"";
    /**
     * These are the XML-escaped forms of "->" and the double quote, for text inside XML. For
     * example, "P1" gives n:child-&gt;(n:name=&#x22;P1&#x22;).
     */
    public static final String ET_N_PREFIX = "n:child-&gt;";
    /**
     * Unlike ET_NEQL_FORMAT, this already contains the closing parenthesis. The positional %1$s
     * lets a caller pass the name once even if the format is extended to use it again.
     */
    public static final String ET_NEQL_POINT_PATH_FORMAT = "n:child-&gt;(n:name=&#x22;%1$s&#x22;)";
    public static final String ET_SIMPLE_OBJECT_ERROR = "EasyTemplate.ETSO.Error";
    public static final String ET_COMPLEX_OBJECT_ERROR = "EasyTemplate.ETCO.Error";
    public static final String ET_SIMPLE_OBJECT_WARNING = "Simple Object Warning";

    /**
     * Boxed as a Double, not a primitive double.
     */
    public static final Double ET_ETSO_SIDEBAR_PADDING = 5.0;
    public static final int ET_WB_PALETTE_VIEWSIZE_SIZE = 2;
    public static final String ET_WB_TOOLS_SIDEBAR_ERROR = "No etso files available";
    public static final String ET_WB_TOOLS_ERROR_SELECTING_PX = "Error when selecting a Px file";
    public static final String ET_EASY_TEMPLATING_EXPORT_DIR_ERROR = "Error when selecting target directory";
    /**
     * The separator of the OS the workbench runs on, not "/".
     */
    public static final String ET_PATH_SLASH = File.separator;
    public static final String ET_PC_PATH = "C:";
    public static final String ET_EXPORT_FAILED = "Easy Templating export Failed";
    public static final String ET_NIAGARA_PATH = "local:|file:~";
    public static final String ET_NIAGARA_SYSHOME_PATH = "local:|file:!";
    public static final String ET_LOCAL_PATH = "local:|file:/";
    public static final String ET_ETSO_BACKUP = "etsobackup";
    public static final String ET_ETSO_BACKUP_EXT = ".etsobackup";
    public static final String ET_ETCO_BACKUP = "etcobackup";
    public static final String ET_ETCO_BACKUP_EXT = ".etcobackup";
    public static final String ET_ZIP_EXT = ".zip";
    public static final int FIELD_LENGTH = 60;
    public static final int INPUT_FIELD_LENGTH_20 = 20;
    /**
     * ET_LIB_DEFAULT_LIBRARY appends ET_DEFAULT_LIB to this base, giving
     * "local:|file:~etsoFiles/Default_lib".
     */
    public static final String ET_LIB_BASE_ETSO_DIR = "local:|file:~etsoFiles/";
    public static final String ET_DEFAULT = "Default";
    public static final String ET_DEFAULT_LIB = "Default_lib";
    public static final String ET_LIB_DEFAULT_LIBRARY = ET_LIB_BASE_ETSO_DIR + ET_DEFAULT_LIB;
    /**
     * A sentinel text standing for "no library chosen". It must not collide with a real library
     * name.
     */
    public static final String ET_LIB_SELECTION_EMPTY = "NONE_SELECTED";
    public static final String ET_FEATURE = "honEasyTemplate";
    /**
     * Short names and vendor strings follow. WEBS_VENDOR and HBS_VENDOR hold the same text, so a
     * comparison against one also matches the other.
     */
    public static final String SBC = "SBC";
    public static final String SBC_VENDOR = "SaiaBurgessControls";
    public static final String ET_FEATURE_UNLICENSED = "Unlicensed Feature honEasyTemplate";
    public static final String TRIDIUM = "Tridium";
    public static final String BRAND_FEATURE = "brand";
    public static final String BRANDID = "brandId";
    public static final String TREND = "Trend";
    public static final String CENTRALINE = "CentraLine";
    public static final String WEBS = "Webs";
    public static final String ALERTON = "Alerton-";
    public static final String TREND_VENDOR = "Trend_Control_Systems_Ltd";
    public static final String CENTRALINE_VENDOR = "HoneywellCentraLine";
    public static final String ALERTON_VENDOR = "Alerton";
    public static final String WEBS_VENDOR = "Honeywell";
    public static final String COMFORTANDENERGY = "ComfortAndEnergy";
    public static final String COMFORTPOINT = "ComfortPoint";
    public static final String HBS_VENDOR = "Honeywell";
    public static final String WORKBENCH = "workbench";
    public static final String UNSUPPORTED_OS = "Your Operating System is not supported";
    public static final String MODIFIED_FILE = "modified";
    public static final String NEW_FILE = "new";
    /**
     * Names used to read and write the version XML file: its file name, its element tags and its
     * name, path and version attributes.
     */
    public static final String XML_VERSION_FILE = "version.xml";
    public static final String XML_LIBRARY_TAG = "library";
    public static final String XML_DIRECTORY_TAG = "directory";
    public static final String XML_ETSO_TAG = "etso";
    public static final String XML_FILE_TAG = "file";
    public static final String XML_NAME_ATTRIBUTE = "name";
    public static final String XML_PATH_ATTRIBUTE = "path";
    public static final String XML_VERSION_ATTRIBUTE = "version";
    public static final String DEFAULT_VERSION_NUMBER = "1.0";
    /**
     * Version text for a library with no entries, as opposed to DEFAULT_VERSION_NUMBER.
     */
    public static final String EMPTY_LIB_DEFAULT_VERSION_NUMBER = "0.0";
    public static final String LIBRARY_EXTENSION = "_lib";
    public static final String VERSION_FILE_NOT_FOUND_ERROR = "versionFileNotFound";
    public static final String ET_PROPERTIES_FILE = "easytemplating.properties";
    public static final String ET_CONFIG_PROPERTIES_FILE = "easytemplating.wb.properties";
    public static final String ET_ETSO_PALETTE_LOCK_FILE = "etso.palette.lock";
    /**
     * As a DecimalFormat pattern, "#.#" keeps at most one decimal and drops a trailing zero. For
     * example, 2.0 gives "2", and 1.25 gives "1.2" under the default half-even rounding.
     */
    public static final String XML_VERSION_DECIMAL_NUMBER_FORMAT = "#.#";
    public static final String ET_FILES_DIR = "EasyTemplates";
    public static final String SO_FILES_DIR = "SimpleObjects";
    public static final String CO_FILES_DIR = "ComplexObjects";
    public static final String SO_OBJECT_TYPE = "Simple Object";
    public static final String CO_OBJECT_TYPE = "Complex Object";
    /**
     * An absolute OS path computed once at class load. For a user home of /home/u it is
     * "/home/u/EasyTemplates", and the constants below extend it, for example to
     * "/home/u/EasyTemplates/SimpleObjects/Default_lib".
     */
    public static final String ET_OS_ETSO_HOME = Sys.getNiagaraUserHome().getAbsolutePath() + File.separator  + ET_FILES_DIR;
    public static final String ET_SO_FILES_HOME = ET_OS_ETSO_HOME + File.separator +SO_FILES_DIR;
    public static final String ET_CO_FILES_HOME = ET_OS_ETSO_HOME + File.separator +CO_FILES_DIR;
    public static final String ET_SO_DEFAULT_LIB_HOME = ET_SO_FILES_HOME + File.separator +ET_DEFAULT_LIB;
    public static final String ET_CO_DEFAULT_LIB_HOME = ET_CO_FILES_HOME + File.separator +ET_DEFAULT_LIB;
    /**
     * The ORD equivalents of ET_SO_FILES_HOME and ET_CO_FILES_HOME. They use "/" and "file:~"
     * instead of an absolute OS path.
     */
    public static final String ET_SO_LIB_LOCAL_DIR = "local:|file:~EasyTemplates/SimpleObjects";
    public static final String ET_CO_LIB_LOCAL_DIR = "local:|file:~EasyTemplates/ComplexObjects";
    public static final String ET_ETCO_PALETTE = "etco.palette";
    public static final String ET_ETCO_FILE_EXT = "etco";
    public static final String ET_ETSO_FILE_EXT = "etso";
    public static final String ET_ETSO_VIEW_POPUP_EXT = "_view.px";
    public static final String ET_ETSO_VIEW_POPUP_PREFIX = "Popup_";
    public static final String ET_ETCO_VIEW_POPUP = "_view";
    /**
     * Begins with "|", so it must be appended after a preceding ORD part that selects the host.
     */
    public static final String ET_PLATFORMSERVICES_ORD = "|foxs:|station:|slot:/Services/PlatformServices/SystemService";
    public static final String OSNAME = "osName";
    public static final String LOCALHOST = "localhost";
    public static final String ET_HELPDOCUMENT_ORD = "local:|module://docEasyTemplating/doc/About_Easy_Templating.html";
    public static final String ET_OBJECT_ERROR_PREFIX = "Unable to set file writable: ";    

    public static final double  DOUBLE_ZERO = 0.0;
    public static final double  DOUBLE_ONE = 1.0;
    public static final double  DOUBLE_TWO = 2.0;
    public static final double  DOUBLE_THREE = 3.0;
    public static final double  DOUBLE_FOUR = 4.0;
    public static final double  DOUBLE_FIVE = 5.0;
    public static final double  DOUBLE_SIX = 6.0;
    public static final double  DOUBLE_SEVEN = 7.0;
    public static final double  DOUBLE_EIGHT = 8.0;
    public static final double  DOUBLE_NINE = 9.0;
    public static final double  DOUBLE_TEN = 10.0;
    public static final int INT_ZERO = 0;
    public static final int INT_ONE = 1;
    public static final int INT_TWO = 2;
    public static final int INT_THREE = 3;
    public static final int INT_FOUR = 4;
    public static final int INT_FIVE = 5;
    public static final int INT_SIX = 6;
    public static final int INT_SEVEN = 7;
    public static final int INT_EIGHT = 8;
    public static final int INT_NINE = 9;
    public static final int INT_TEN = 10;
    /**
     * Equals Integer.MAX_VALUE.
     */
    public static final int INT_MAX = 2147483647;
    public static final int INT_NEG_ONE = -1;
    public static final int INT_FIFTY = 50;
    public static final String LICENSE = "license";
    public static final String LICENSED = "licensed";
    public static final String ET_OBJECT_READONLY_ERR_PREFIX = "Unable to set file readonly: ";
    /**
     * A literal placeholder text; it is not expanded here.
     */
    public static final String TARGET_FILE_PATH = "$(var)";
    
    /**
     * Loaded through BImage.make from module ORDs when the class initialises.
     */
    public static final BImage CHECKBOX_SELECTED = BImage.make("module://easyTemplating/icons/checkbox.png");
    public static final BImage CHECKBOX_UNSELECTED = BImage.make("module://easyTemplating/icons/insetPane.png");
    
    public static final String UNSELECTED = "unselected";
    public static final String SELECTED = "selected";
    public static final String ET_WARNING_BTN_SHOW = "EasyTemplate.WarningDialog.Button.ShowWarning";
	
	//private to prevent someone from accidentally instantiating the EasyTemplatingWBConst class,
	//it's a final class with constants only
	private EasyTemplatingWBConst()
	{
	}
}
