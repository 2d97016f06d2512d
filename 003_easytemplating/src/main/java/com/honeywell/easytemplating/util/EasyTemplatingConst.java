/*
 * Collects the string, number, tag id, colour and inset constants shared by template creation, ord
 * building, binding type checks, NEQL queries and toast messages; the private constructor keeps
 * the class from being instantiated. Most String fields are compile-time constants and are inlined
 * where used. The Id, BColor, BInsets and escaped tag-name fields are set when the class loads, in
 * declaration order, so each NTPL_*_ID must stay above the tag name built from it. Several values
 * are composed from others here, so changing a base string such as ET_BINDING_ORD_PREFIX or
 * ET_ETSO_BASE_DIRECTORY also changes every value built from it.
 */
package com.honeywell.easytemplating.util;

import java.io.File;

import javax.baja.gx.BColor;
import javax.baja.gx.BInsets;
import javax.baja.naming.SlotPath;
import javax.baja.tag.Id;

/**
 * EasyTemplating Constants
 */
public final class EasyTemplatingConst {

    public static final String EMPTY                                     = "";
    /**
     * A plain forward slash on every host, unlike BASE_DEPLOY, which follows the host file system
     * separator.
     */
    public static final String SEPERATOR                                 = "/";
    public static final String ET_LINKER                                 = "EasyTemplatingLinker";
    /**
     * Also the source of TEMPLATE_RELATION, which wraps this same string as a tag Id.
     */
    public static final String ET_TAG_PARENT                             = "n:parent";
    public static final String ET_SLOT_OUT                               = "out";
    public static final String ET_SLOT_IN2                               = "in2";
    public static final String ET_SLOT_IN16                              = "in16";
    public static final int    ET_CHUNK_ONE                              = 1;
    public static final int    ET_CHUNK_TWO                              = 2;
    public static final String ET_ERROR_NORELATION                       = "No parent relation found at root";
    /**
     * Ends with a colon, so text appended after it follows directly, as in "Could not link to
     * source component :name".
     */
    public static final String ET_ERROR_LINK_FAILED                      = "Could not link to source component :";
    public static final int    ET_INDEX_GAP                              = 2;
    public static final String STATUS_OK                                 = "OK";
    /**
     * EasyTemplatingVirtualUtils cuts any ord that contains this text but does not start with it,
     * so the ord begins here: "ip:host|fox:|station:|slot:/A" becomes "station:|slot:/A". Ords
     * that already start with it, or lack it, are kept whole.
     */
    public static final String BASE_SLOT                                 = "station:|slot:/";
    public static final String SLOT                                      = "slot:";
    public static final String SLOT_PATH_PREFIX                          = "slot:/";      
    /**
     * Built from File.separator when the class loads, so it is "/px/deploy/" on Unix-like hosts
     * and "\px\deploy\" on Windows; compare it only with paths from the same host.
     */
    public static final String BASE_DEPLOY                               = File.separator+"px"+File.separator+"deploy"+File.separator;
    public static final String WB_BASE_STATION                           = "local:|foxs:|station:|";
    /**
     * Same text as WB_BASE_STATION followed by "slot:/", written out in full rather than composed.
     */
    public static final String WB_BASE_SLOT                              = "local:|foxs:|station:|slot:/";
    // Workbench file OS
    public static final String WB_FILE_BASE_SLOT                         = "local:|foxs:|";
    
    /**
     * Easy Templating Service View
     */
    public static final String ET_FILE                                    = "file";
    public static final String ET_FILE_OS                                 = "file:/";
    public static final String ET_HISTORY_OS                              = "history:/";
    /**
     * Starts with the ord separator "|", so it is appended to an existing ord rather than used on
     * its own.
     */
    public static final String ET_VIEW_REQ_EXT                            = "|view";       
    public static final String ET_POPUP_BINDING                            = "PopupBinding";
    public static final String ET_BOUNDLABEL_BINDING                       = "BoundLabelBinding";
    public static final String ET_ANY_BINDING                              = "Binding";
    public static final String ET_POPUP_BINDING_PREFIX                     = "file:^px/deploy/";
    /**
     * Differs from ET_POPUP_BINDING_PREFIX only by the leading "local:|foxs:|", which is the same
     * text as ET_WB_COMPONENT_SPACE.
     */
    public static final String ET_POPUP_BINDING_PREFIX_TEST                = "local:|foxs:|file:^px/deploy/";
    public static final String ET_ORD                                      = "ord";
    public static final String ET_VARIABLES                                = "variables";    
    /**
     * Each object extension comes in a bare form and a dotted form, and the two forms of each pair
     * must be kept in step.
     */
    public static final String ET_SIMPLE_OBJ_FILE_EXT                      = "etso";
    public static final String ET_SIMPLE_OBJ_FILE_EXTE_DOT                 = ".etso";
    public static final String ET_COMPLEX_OBJ_FILE_EXT                     = "etco";
    public static final String ET_COMPLEX_OBJ_FILE_EXTE_DOT                = ".etco";    
    public static final String ET_PX_FILE_EXT                              = "px";
    public static final String ET_SVG_FILE_EXT                             = "svg";
    public static final String ET_PX_FILE_DOT_EXT                          = ".px";
    public static final String ET_PALETTE_FILE_EXT                         = "palette";
    public static final String ET_VERSION_XML_FILE_EXT                     = "xml";
    /**
     * ET_BINDING_ORD_PREFIX starts with this text, so a contains check on "$(" also finds "$(var)"
     * ords.
     */
    public static final String ET_ETSO_BINDING_STRING                      = "$(";
    /**
     * An alias of EMPTY, so it always holds the same value as EMPTY.
     */
    public static final String ET_WB_EMPTY_VARIABLES                       = EMPTY;    
    public static final String ET_BINDING_ORD_PREFIX                       = "$(var)";
    public static final String ET_POPUP_VIEW_IN_POPUP_PX_FILE              = "popupView";
    /**
     * Evaluates to ord="$(var) with an opening quote but no closing one, so it matches the start
     * of an ord attribute whose value begins with the variable.
     */
    public static final String ET_ORD_PATH                                 = "ord=\""+ET_BINDING_ORD_PREFIX;
    public static final String ET_HYPERLINK                                = "hyperlink";
    /**
     * Shared template folder
     */
    public static final String ET_TEMPLATE_FOLDER                          = "~shared";
    /**
     * Evaluates to "local:|file:~shared".
     */
    public static final String ET_TEMPLATE_FOLDER_ORD                      = "local:|file:"+ET_TEMPLATE_FOLDER;
    /**
     * Default template vendor
     */
    public static final String ET_TEMPLATE_VENDOR                          = "ExampleVendor";    
    public static final String ET_ERROR_INMEM_NTPL                         = "Could not create in-memory template file";
    /**
     * Format string with one %s slot for String.format, giving for example "Error resolving ord
     * string: station:|slot:/A".
     */
    public static final String ET_ERROR_ORD_RESOLUTION                     = "Error resolving ord string: %s";
    public static final String ET_OK_NTPL_CREATION                         = "Template successfully created";
    public static final String ET_ERROR_NTPL_CREATION                      = "Easy Templating Error";
    /**
     * Takes its single argument the same way as ET_ERROR_ORD_RESOLUTION.
     */
    public static final String ET_OK_NTPL_CREATION_W_PARAM                 = "Template successfully created: %s";
    public static final String ET_ERROR_NTPL_IO                            = "I/O error when creating template file";
    public static final String ET_TITLE                                    = "Easy Templating";
    public static final String ET_MAIN_VIEW                                = "MainView";
    public static final String ET_POPUP_VIEW                               = "PopupView";
    public static final String ET_ERROR_CREATING_MEMORY_BASED_PX_FILES     = "Failed to create memory based PX files";
    // home directory shortcut in Runtime for Easy Templating
    public static final String ET_RT_ETSO_HOME                             = "etsoFiles";
    /**
     * Comes handy in Toast Functionality
     */
    public static final int    ET_TOAST_ERROR                              = 0;
    public static final int    ET_TOAST_SUCCESS                            = 1;
    public static final int    ET_TOAST_WARNING                            = 2;
    // Defines below values are used for NTPL creation
    private static final Id    NTPL_FILE_NAME_ID                           = Id.newId("ntpl:fileName");
    private static final Id    NTPL_TEMPLATE_ID                            = Id.newId("ntpl:template");
    private static final Id    NTPL_VENDOR_ID                              = Id.newId("ntpl:vendor");
    private static final Id    NTPL_VERSION_ID                             = Id.newId("ntpl:version");
    private static final Id    NTPL_TITLE_ID                               = Id.newId("ntpl:title");
    private static final Id    NTPL_DESC_ID                                = Id.newId("ntpl:desc");
    private static final Id    NTPL_UID_ID                                 = Id.newId("ntpl:id");
    public  static final Id    TEMPLATE_RELATION                           = Id.newId(ET_TAG_PARENT);
    /**
     * SlotPath.escape turns characters that are not legal in a slot name, such as the colon in
     * "ntpl:template", into escape sequences, so each result can be used directly as a slot name.
     */
    public static final String ET_ROOT_TAG_NAME                            = SlotPath.escape(NTPL_TEMPLATE_ID.getQName());
    public  static final String ET_NTPL_FILE_TAG_NAME                      = SlotPath.escape(NTPL_FILE_NAME_ID.getQName());
    public  static final String ET_VENDOR_TAG_NAME                         = SlotPath.escape(NTPL_VENDOR_ID.getQName());
    public  static final String ET_TITLE_TAG_NAME                          = SlotPath.escape(NTPL_TITLE_ID.getQName());
    public  static final String ET_VERSION_TAG_NAME                        = SlotPath.escape(NTPL_VERSION_ID.getQName());
    public  static final String ET_INFO_TAG_NAME                           = SlotPath.escape(NTPL_DESC_ID.getQName());
    public  static final String ET_UID_TAG_NAME                            = SlotPath.escape(NTPL_UID_ID.getQName()); 
    
    /**
     * META Value for Hide read only property
     */
    public  static final int    ET_READONLY_HIDDEN_META                 = 16389;
    
       

    public static final String ET_NEQL_CHARS_QUOTE             = "\"";
    /**
     * The NEQL fragments are joined by concatenation. For example, ET_NEQL_CHECK_NAME + quote +
     * "A" + quote + ET_NEQL_CHECK_TYPE + quote + "baja:Folder" + quote + ET_NEQL_CHECK_OR gives
     * (n:name="A" and n:type="baja:Folder") or , with the trailing " or " left for the next
     * clause.
     */
    public static final String ET_NEQL_CHECK_NAME              = "(n:name=";
    /**
     * Same as ET_NEQL_CHECK_NAME, but it also requires the n:point tag before the name test.
     */
    public static final String ET_NEQL_CHECK_NAME_OF_POINT     = "(n:point and n:name=";
    public static final String ET_NEQL_CHECK_TYPE              = " and n:type=";
    public static final String ET_NEQL_CHECK_OR                = ") or ";
    
    /**
     * Matches baja:Folder components that have no direct child which is a point or another folder.
     * The outer parentheses let the whole test be joined to other clauses with and or or.
     */
    public static final String ET_NEQL_CHECK_EMPTY_FOLDERS     = "((n:type=\"baja:Folder\") and !(n:child->(n:point or n:type=\"baja:Folder\")))"; 
    
    /**
     * Padded with spaces on both sides, so it can sit between two clauses with no extra spacing.
     */
    public static final String ET_NEQL_AND                     = " and ";
    
    /**
     * Joins three arguments with no separator of its own, so String.format(ET_NEQL_SPACE_FORMAT,
     * a, ET_NEQL_AND, b) yields "a and b".
     */
    public static final String ET_NEQL_SPACE_FORMAT            = "%s%s%s"; 
    
    /*
     * Toast Meta Data keys for use in BOrd Map
     */
    public static final String ET_TOAST_TITLE_KEY                      = "title";
    public static final String ET_TOAST_MESSAGE1_KEY                   = "message1";
    public static final String ET_TOAST_MESSAGE2_KEY                   = "message2";
    public static final String ET_TOAST_ICON_KEY                       = "icon";
    public static final String ET_TOAST_TIMEOUT_MS_KEY                 = "timeoutMs";
    public static final String ET_TOAST_TYPE_KEY                       = "type";
    
    /**
     * module ords of icons from the x16 icon folder, used for the toast icon entry.
     */
    public static final String ET_TOAST_ICON_ORD_OK                    = "module://icons/x16/check.png";
    public static final String ET_TOAST_ICON_ORD_WARNING               = "module://icons/x16/warning.png";
    public static final String ET_TOAST_ICON_ORD_ERROR                 = "module://icons/x16/error.png";
    public static final String ET_TOAST_ICON_ORD_INFO                  = "module://icons/x16/info.png"; 
    /**
     * 3500 and 5500 give 3.5 and 5.5 seconds when read as milliseconds, which matches the
     * timeoutMs key.
     */
    public static final int    ET_TOAST_SHORT_TIMEOUT                  = 3500; 
    public static final int    ET_TOAST_LONG_TIMEOUT                   = 5500;
    public static final double ET_TOAST_TITLE_FONT_SIZE                = 15.0;
    public static final double ET_TOAST_MESSAGE_FONT_SIZE              = 14.0;
    
    /**
     * Red, green and blue components from 0 to 255; the error background below is full red with no
     * green or blue.
     */
    public static final BColor  ET_TOAST_TITLE_SUCCESS_BG_COLOR        = BColor.make(45,75,45);
    public static final BColor  ET_TOAST_TITLE_WARNING_BG_COLOR        = BColor.make(195,176,145);
    public static final BColor  ET_TOAST_TITLE_ERROR_BG_COLOR          = BColor.make(255, 0, 0);
    /**
     * A single fixed named colour, so the title text looks the same on all three background
     * colours.
     */
    public static final BColor  ET_TOAST_TITLE_FG_COLOR                = BColor.ivory;
    /**
     * The first value equals the third and the second equals the fourth, which gives 3 units of
     * padding on two opposite sides and 18 on the other two.
     */
    public static final BInsets ET_TOAST_TITLE_INSETS                  = BInsets.make(3.0, 18.0, 3.0, 18.0);
    public static final BInsets ET_TOAST_MESSAGE_WIDGET_INSETS         = BInsets.make(10.0, 0.0, 5.0, 0.0);
    
    public static final String  ET_OK_ETSO_CREATION                    = "Simple Object successfully created";
    public static final String  ET_ERROR_ETSO_CREATION                 = "Error when creating .etso file";
    
    public static final String ET_ETSO_SUCCESS                       =  "File created";
    public static final String ET_ETSO_ERROR                         = "Error create file";
    public static final String ET_ERROR_NON_PX_FILE_SELECTED          = "Selected file is not a PX page";
    // Location of A Simple Object,etso created local to PX file
    public static final String ET_ETSO_PX_TYPE                        = "file:PxFile";
    /**
     * The same folder appears with a trailing slash, so file names can be appended, and without it
     * in ET_ETSO_BASE_DIRECTORY, from which the directory ord is built.
     */
    public static final String ET_ETSO_DIRECTORY                      = "^px/etso/";
    public static final String ET_ETSO_BASE_DIRECTORY                 = "^px/etso";
    /**
     * Evaluates to "local:|file:^px/etso".
     */
    public static final String ET_ETSO_DIRECTORY_ORD                  = "local:|file:"+ET_ETSO_BASE_DIRECTORY;
    
    /**
     * Same text as ET_DEPLOY_DIRECTORY_MAKE_ORD, which builds it from ET_FILE.
     * ET_FILE_DEPLOY_DIRECTORY_ORD is the form without a scheme prefix and with a trailing slash,
     * and it equals ET_POPUP_BINDING_PREFIX.
     */
    public static final String ET_DEPLOY_DIRECTORY_ORD                  = "local:|file:^px/deploy";
    public static final String ET_FILE_DEPLOY_DIRECTORY_ORD             = "file:^px/deploy/";
    public static final String ET_DEPLOY_DIRECTORY_MAKE_ORD             = "local:|"+ET_FILE+":^px/deploy";
    
    // Location of easy templates PX
    public static final String ET_EASY_TEMPLATES_ORD = "file:^EasyTemplates";
    
    /*Location of BULK Deploy Ord*/
    public static final String ET_BULK_DEPLOY_ORD = "^EasyTemplatesBulkDeploy";
    
    /**
     * Same text as WB_FILE_BASE_SLOT; ET_WB_LOCAL_SPACE is just its first segment.
     */
    public static final String ET_WB_COMPONENT_SPACE                  = "local:|foxs:|";
    public static final String ET_WB_LOCAL_SPACE                      = "local:|";
    
    public static final String ET_ETSO_CREATING_DIRECTORY             = "Creating etso directory";
    public static final String ET_ETSO_CANT_CREATE_DIRECTORY          = "Can't create etso directory";
    public static final String ET_ETSO_RESOLVE_CONTROLPOINT_FAILED    = "Resolve BControlPoint failed";
    public static final String ET_ETSO_FILE_CREATION_FAILED           = "Simple object .etso file creation failed";
    /**
     * Each of these prefixes ends in ": ", so the file or ord text appended after it follows
     * directly.
     */
    public static final String ET_ETSO_FILE_EXISTS_OVERWRITE          = "File already exists, overwriting: ";
    public static final String ET_OBJECT_READONLY_ERR_PREFIX          = "Unable to set file readonly: ";
    public static final String ET_OBJECT_ERROR_PREFIX                 = "Unable to set file writable: ";
    public static final String ET_PX_ORD_ERR                          = "Cannot resolve px ord: ";
    public static final String ET_ORD_ERR                             = "Ord cannot be resolved: ";
    
    //easyTemplating:EasyTemplatingBinding
    public static final String ET_EASY_TEMPLATING_BINDING_TYPE          = "easyTemplating:EasyTemplatingBinding";
    public static final String ET_EASY_POPUP_BINDING_TYPE               = "easyTemplating:EasyPopupBinding";
    /**
     * Same text as ET_POPUP_BINDING.
     */
    public static final String ET_KITPX_POPUP_BINDING_NAME              = "PopupBinding";
    public static final String ET_EASY_BINDING_WIDGET_TYPE              = "easyBinding:EasyBindingWidget";
    public static final String ET_EASY_VALUE_BINDING_TYPE               = "easyBinding:EasyValueBinding";
    public static final String ET_EASY_ALARM_BINDING_TYPE               = "easyBinding:EasyAlarmBinding";
    public static final String ET_EASY_OVERRIDE_BINDING_TYPE             = "easyBinding:EasyOverrideBinding";
    public static final String ET_EASY_HISTORY_POPUP_BINDING             = "EasyHistoryPopupBinding";
    public static final String ET_HON_BACNET_VIRTUAL_PROPERTY_BINDING = "honBACnetUtilities:HonBacnetVirtualPropertyBinding";
    public static final String ET_HON_BACNET_HISTORY_BINDING          = "honBACnetUtilities:HonBacnetHistoryBinding";
    
    // Defines for Simple Obj Creation
    public static final String EB_EASYBINDINGWIDGET                        = "EasyBindingWidget";
    public static final String BOUNDLABEL                                  = "BoundLabel";
    public static final int    NUM_TWO                                     = 2;
    public static final String VALUEBINDING                                = "ValueBinding";
    
    
    /**
     * Languages Dictionary
     */
    public static final String ET_TOAST_ERR_TITLE                       = "EasyTemplate.Toast.Error.Title";
    public static final String ET_TEMPLATE_NAME_TEMPLATE_PX             = "EasyTemplate.TemplateName.TemplatePx";
    public static final String ET_FILL_FIELDS                           = "EasyTemplate.Fill.Fields";
    public static final String ET_TEMPLATE_CREATION_ERR                 = "EasyTemplate.Template.Creation.Error";
    public static final String ET_TEMPLATE_ROOT_ERR                     = "EasyTemplate.Root.Error";
    public static final String ET_CREATE_IN_MEMORY_TEMPLATE_FILE        = "EasyTemplate.Create.InMemory.Template.File";                

	
	
    /**
     * Default Private Constructor
     */
    private EasyTemplatingConst() {
    }

}
