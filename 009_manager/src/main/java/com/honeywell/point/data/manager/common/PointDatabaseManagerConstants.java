/*
 * Holds the shared string, integer and Id constants for the database manager: the edm directory
 * and file paths, brand names with vendors and colour codes, feature names and messages, option
 * keys with their labels, tag names for the unwanted search criteria xml, and prefixes for ord,
 * bql and neql queries. The class is final and its only constructor is private, so it is never
 * instantiated and is used through its static fields.
 */
package com.honeywell.point.data.manager.common;

import javax.baja.tag.Id;

public final class PointDatabaseManagerConstants {

    public static final String PROPERTY_NAME = "PropertyName";

    public static final String DISPLAY_NAME = "DisplayName";

    public static final String PROPERTY_VALUE = "PropertyValue";

    /**
     * Spells out PDM_DIR and PDM_FILE_NAME under the station home scope "file:^" as a literal, not
     * by joining them, so renaming either one means editing this value too.
     */
    public static final String PDM_XML_FILE = "file:^edm/edm.xml";

    public static final String PDM_DIR = "edm";

    public static final String PDM_FILE_NAME = "edm.xml";

    // Constants defined for xml tag-values

    public static final String POINTS = "points";

    public static final String SCHEDULE_IMPORTS_EXPORTS = "schedules";

    public static final String TRIDIUM = "Tridium";

    public static final String WORKBENCH = "workbench";

    public static final String BRAND_FEATURE = "brand";

    public static final String BRANDID = "brandId";

    // constants for Trend
    public static final String TREND = "Trend";
    public static final String TREND_VENDOR = "Trend_Control_Systems_Ltd";
    public static final String TREND_NETWORK = "TrendN4:TrendNetwork";


    // Constants for other brands and vendors

    public static final String SBC = "SBC";

    public static final String SBC_VENDOR = "SaiaBurgessControls";

    public static final String CENTRALINE = "CentraLine";

    public static final String CENTRALINE_VENDOR = "HoneywellCentraLine";

    /**
     * Differs from ALERTON_VENDOR by a trailing hyphen; the two are separate values and are not
     * interchangeable.
     */
    public static final String ALERTON = "Alerton-";

    public static final String ALERTON_VENDOR = "Alerton";

    public static final String WEBS = "Webs";

    /**
     * WEBS_VENDOR and HBS_VENDOR hold the same string, so the vendor value alone cannot tell these
     * two brands apart.
     */
    public static final String WEBS_VENDOR = "Honeywell";

    public static final String COMFORTANDENERGY = "ComfortAndEnergy";

    public static final String COMFORTPOINT = "ComfortPoint";

    public static final String HBS_VENDOR = "Honeywell";

    // Brand color codes
    public static final String TREND_COLOR_CODE = "#FF7800";

    /**
     * Colour codes are six-digit hex RGB strings with a leading "#".
     */
    public static final String SBC_COLOR_CODE = "#0066b3";

    public static final String CENTRALINE_COLOR_CODE = "#006f3d";

    public static final String ALERTON_COLOR_CODE = "#006AC6";

    public static final String WEBS_COLOR_CODE = "#ee3123";

    // Constants defined for easy database manager feature
    public static final String PDM_FEATURE = "honPointDatabaseManager";

    public static final String EDM_FEATURE = "honEasyDatabaseManager";

    public static final String PDM_FEATURE_UNLICENSED = "Unlicensed Feature easyDatabaseManager Service ";

    public static final String PDM_SERVICE_NOT_FOUND = "Unable to find Easy Database Manager Service in the station.";

    public static final String PDM_UNEXPECTED_ERROR = "Unexpected error while finding Easy Database Manager from the station.";



    // Constants defined for user roles

    public static final String ROLE_ADMIN = "admin";

    public static final String PDM_UNWANTED_CRITERIA_FILE_NAME = "unwantedSearchCriteria.xml";

    //Generic String
    public static final String SLASH = "/";

    public static final String ROOT = "^";

    public static final String HISTORY_IMPORTS = "histories";

    public static final String INCLUDE_LINKMARKING = "includeLinkMark";

    /**
     * Each option key from INCLUDE_LINKMARKING to INCLUDE_ANALYTICS has a matching *_LABEL
     * constant below.
     */
    public static final String INCLUDE_PX = "includePxView";
    
    public static final String INCLUDE_TAG_BASED_PX = "includeTagBasedPxView";

    public static final String DELETE_LINKED_HISTORIES = "deleteLinkedHistories";

    public static final String INCLUDE_ANALYTICS = "includeAnalytics";

    public static final String SCHEDULE_IMPORTS_EXPORTS_LABEL = "schedule_imports_exports";

    public static final String HISTORY_IMPORTS_LABEL = "history_imports";

    public static final String INCLUDE_LINKMARKING_LABEL = "include_linkmarking";

    public static final String INCLUDE_PX_LABEL = "include_px";

    public static final String INCLUDE_TAG_BASED_PX_LABEL = "include_tag_based_px";

    public static final String DELETE_LINKED_HISTORIES_LABEL = "delete_linked_histories";

    public static final String INCLUDE_ANALYTICS_LABEL = "include_analytics";

    // tags for the unwanted search criteria xml

    public static final String UNWANTED_XML_LABELS = "labels";

    public static final String UNWANTED_XML_LABEL = "label";

    public static final String UNWANTED_XML_NAME = "name";

    public static final String UNWANTED_XML_SEARCH_OPTIONS = "search_options";

    public static final String UNWANTED_XML_POINT_SEARCH_CRITERIA = "unwanted_point_search_criteria";

    /**
     * Result codes are plain ints: 1 for success and 0 for failure.
     */
    public static final int GENERATE_XML_SUCCESS = 1;

    public static final int GENERATE_XML_FAILURE = 0;

    public static final String CRITERIA = "criteria";
    
    // Files that hold the list of points selected for deletion and deleted
    public static final String LOG_FILE_POINTS_TOBE_DELETED = "^edm/ItemsSelected.txt";
    /**
     * Unlike PDM_XML_FILE, these log file paths start at "^" with no "file:" scheme, so a caller
     * must add the scheme if it needs a file ord.
     */
    public static final String LOG_FILE_POINTS_DELETED = "^edm/ItemsDeleted.txt";
    public static final Integer ZERO = 0;
    /**
     * A string "1", not an int, so it must be compared as text.
     */
    public static final String NEED_TO_DELETE = "1";


    /**
     * Created once, when the class loads, through Id.newId.
     */
    public static final Id ANALYTICS_ID = Id.newId("a", "a");

    /**
     * Ends with "=", so the history value is appended directly after it to form the query.
     */
    public static final String NEQL_FOR_ANALYTICS_ROLLUP_ID =  "neql:n:history=" ;

    /**
     * Has the form "$(" + VAR + ")", the same pattern PxFileInfo.substituteVariables replaces;
     * with a facet named "var", an ord like "$(var)/points/a" gets that facet's value in place of
     * the prefix.
     */
    public static final String RELATIVE_ORD_VAR_PREFIX = "$(var)";

    public static final String VAR = "var";

    public static final String ETSO_FILE_EXTENSION = ".etso";

    public static final String ETCO_FILE_EXTENSION = ".etco";

    public static final String EASY_TEMPLATE_BINDING = "EasyTemplatingBinding";

    public static final String EASY_TEMPLATE_COMPLEX_BINDING = "EasyTemplateComplexBinding";

    public static final String EASY_TEMPLATE_DATA_SOURCE = "data";

    public static final String POPUP_ORD_STRING = "popupOrd";

    public static final String BACNET_HISOTRY_IMPORT_TYPE = "bacnet:BacnetHistoryImport";

    public static final String TREND_HISOTRY_IMPORT_PARENT_COMP_TYPE = "TrendN4:TrendHistoryImport";

    public static final String BQL_FOR_HISOTRY_IMPORT = "bql:select * from bacnet:BacnetHistoryImport";

    public static final String PLOT_SOURCE = "plotSource";

    public static final String HISTORY_ID = "historyId";

    public static final String TREND_ITEM_REFERENCE = "trendItemReference";

    public static final String ET_USED_TEMPLATE_FOLDER = "file:^EasyTemplates";

    /**
     * Scheme chain separated by "|"; the EDM variant below is the same chain without "foxs:".
     */
    public static final String ET_NEQL_PREFIX = "local:|foxs:|station:|neql:";

    public static final String ET_NEQL_PREFIX_EDM = "local:|station:|neql:";

    /**
     * Extensions joined by "|" without dots, unlike ETSO_FILE_EXTENSION and ETCO_FILE_EXTENSION,
     * which include the dot.
     */
    public static final String ET_TEMPLATE_FILE_EXT = "etso|etco";

    public static final String TRIDIUM_NAME = "tridium";

    public static final String GLOBAL_CAPACITY = "globalCapacity";

    public static final String EXCLUDED_POINTS = "excludedPoints";

    public static final String TREND_STRING = "TREND";

    /**
     * Ends with an opening single quote, so the caller must append the px file ord and then a
     * closing quote to complete the where clause.
     */
    public static final String PXVIEW_BQL_QUERY = "local:|station:|slot:|bql:select * from baja:PxView where pxFile ='";

    public static final String FILE_SCOPE_USER_HOME = "file:~";

    /**
     * "file:~" resolves from the user home and "file:^" from the station home; PDM_XML_FILE and
     * ET_USED_TEMPLATE_FOLDER start with the station form.
     */
    public static final String FILE_SCOPE_STATION_HOME = "file:^";

    /**
     * Private and empty so the constants class cannot be instantiated.
     */
    private PointDatabaseManagerConstants() {

    }

}
