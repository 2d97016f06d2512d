/*
 * Holds shared constants: brand and vendor strings, fonts, icons and a lexicon for the wizard
 * screens, layout sizes, gaps and step numbers, string length limits, key names, folder and path
 * parts, and pixel factors for CSS length units. The class is final and its only constructor is
 * private, so it is used through its static fields alone. The String and primitive fields are
 * compile-time constants, while the BImage, BFont and UiLexicon fields are not, so those are built
 * once when the class is initialized and then shared.
 */
package com.honeywell.easybinding.util;

import com.honeywell.easybinding.tool.wizard.EasyPaletteWizardMain;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.ui.util.UiLexicon;

/**
 * File contains constant values used throughout the program.
 */

public final class EbConstants
{
	/*
	 * Widget constants ----------------------------------------
	 */

	/** Constant value when alarmValue should be used. */
	public static final String ALARM_IMAGE = "alarmImage";

	/** Constant value when overrideValue should be used. */
	public static final String OVERRIDE_IMAGE = "overrideImage";
	
	/** Default value used when nothing else match. */
	public static final String VALUE_IMAGE = "valueImage";

	/** Constant value of underscore. */
	public static final String UNDERSCORE = "_";

	public static final String TRIDIUM = "Tridium";
	public static final String BRAND_FEATURE = "brand";
	public static final String BRANDID = "brandId";

	public static final String TREND = "Trend";

	public static final String CENTRALINE = "CentraLine";

	public static final String SBC = "SBC";

	public static final String WEBS = "Webs";

	/**
	 * The trailing hyphen is part of the value, so ALERTON is one character longer than
	 * ALERTON_VENDOR and does not equal it.
	 */
	public static final String ALERTON = "Alerton-";

	/**
	 * Holds the same text as TRIDIUM, so comparing against either constant gives the same result.
	 */
	public static final String TREND_VENDOR = "Tridium";
	public static final String CENTRALINE_VENDOR = "HoneywellCentraLine";
	public static final String ALERTON_VENDOR = "Alerton";
	public static final String SBC_VENDOR = "SaiaBurgessControls";
	public static final String WEBS_VENDOR = "Honeywell";

	public static final String HBS = "ComfortAndEnergy";
	/**
	 * Same value as WEBS_VENDOR, so a vendor string alone does not tell these two brands apart.
	 */
	public static final String HBS_VENDOR = "Honeywell";
	public static final String EB_FEATURE = "honEasyBinding";

	/*
	 * Common label constants -----------------------------------
	 */
	public static final String PANE_FONT = "Calibri";
	public static final int PANE_FONT_SIZE = 13;
	/**
	 * Reading this or any other non-constant field triggers class initialization, which creates
	 * every image, font and the lexicon in declaration order.
	 */
	public static final BImage EB_HEADER_ICON = BImage.make("module://icons/x32/newModule.png");
	public static final BImage openIcon = BImage.make("module://icons/x16/open.png");
	public static final BFont commonLabelFont = BFont.make(PANE_FONT, PANE_FONT_SIZE);
	/**
	 * Three points above the common label size: 13 + 3 = 16.
	 */
	public static final BFont FIRSTSCREEN_LABEL_FONT = BFont.make(PANE_FONT, PANE_FONT_SIZE + 3);
	/**
	 * The lexicon is looked up through EasyPaletteWizardMain's class, so text keys resolve against
	 * the module holding that class.
	 */
	public static final UiLexicon lex = new UiLexicon(EasyPaletteWizardMain.class);
	public static final int MAX_LIST_ITEMS = 5;
	public static final int FOLDER_LIST_WIDTH_PAD = 32;
	public static final int LIST_WIDTH = 670;
	public static final int SEARCH_TF_WIDTH = 74;
	public static final double FIVE = 5.0;
	public static final int STEP_ONE = 1;
	public static final int STEP_TWO = 2;
	public static final int STEP_THREE = 3;
	public static final int STEP_FOUR = 4;
	public static final int STEP_FIVE = 5;
	public static final double DOUBLE_TWENTY = 20.0;
	public static final double DOUBLE_TEN = 10.0;
	public static final double DOUBLE_TWENTY_TWO = 22.0;
	public static final double DOUBLE_FIVE = 5.0;
	public static final double DOUBLE_FOUR = 4.0;
	public static final double DOUBLE_TWO = 2.0;
	public static final double DOUBLE_TWENTYFIVE = 25.0;
	public static final double DOUBLE_SEVENTEEN = 17.0;
	public static final double DOUBLE_THIRTY = 30.0;
	public static final double DOUBLE_SIX = 6.0;
	public static final double DOUBLE_THREE = 3.0;
	public static final double DOUBLE_SIXTEEN = 16.0;
	public static final double DOUBLE_THIRTEEN = 13.0;
	public static final double THREE_HUNDRED = 300.0;
	public static final double WIDGET_STATUS_COL_WIDTH = 120.0;
	public static final double WIDGET_VALUE_COL_WIDTH = 85.0;
	public static final int INT_TWO = 2;
	public static final int INT_FOUR = 4;
	public static final int INT_THREE = 3;
	public static final int INT_FIVE = 5;
	public static final int INT_SEVEN = 7;

	/*
	 * String length constants ----------------------------------------
	 */
	public static final int PALETTE_LENGTH = 65;
	public static final int DESC_LENGTH = 60;
	public static final int MOD_LENGTH = 24;
	// number of panes
	public static final int PANE_COUNT = 2;
	public static final double SIZE_WIDTH = 740;
	public static final double SIZE_LEN = 300;

	/*
	 * EasyPaletteWizardMainView ----------------------------------------
	 */
	public static final int GRIDPANE_COLUMNS_ONE = 1;
	public static final int GRIDPANE_COLUMNS_TWO = 2;
	public static final int GRIDPANE_COLUMNS_TEN = 10;

	// key's for hashmap keys
	public static final String GRIDPANE_RADIO_BUTTON_CREATE_PALETTE_KEY = "radioButtonCreatePalette";
	/**
	 * No two of these key strings are equal, so none of them can collide as map keys.
	 */
	public static final String GRIDPANE_RADIO_BUTTON_UPDATE_PALETTE_KEY = "radioButtonUpdatePalette";
	public static final String GRIDPANE_TOGGLE_KEY = "toggleView";
	public static final String GRIDPANE_PALETTE_NAME_TEXTBOX_KEY = "paletteNameTextBox";
	public static final String GRIDPANE_PALETTE_NAME_WARNING_LABEL_KEY = "paletteNameWarningLabel";

	// values for grid gaps in rows and columns
	public static final double GRIDPANE_ROW_GAP_SEVEN = 7.0;
	public static final double GRIDPANE_COLUMN_GAP_THIRTY = 30.0;
	public static final double GRIDPANE_ROW_GAP_FIFTEEN = 15.0;
	public static final double GRIDPANE_ROW_GAP_FIVE = 5.0;

	// folder name prefixes and path parts
	public static final String FOLDER_PREFIX = "Folder_";
	public static final String GENERIC_FOLDER_PREFIX = "Widget_";
	/**
	 * RUNTIME_SUFFIX followed by ".jar" is the text of JAR_SUFFIX, "-rt.jar"; the two must change
	 * together to stay consistent.
	 */
	public static final String RUNTIME_SUFFIX = "-rt";
	public static final String EB_FILE = "file:/";
	public static final String EB_IMAGE = "/image/";
	/**
	 * The same prefix begins the icon paths in this class, such as the one used for openIcon.
	 */
	public static final String EB_MODULE = "module://";

	// the following are Canvas default values
	public static final double VIEW_WIDTH = 120;
	/**
	 * The 120 by 120 default size is larger than the 80 by 80 minimum below, and the origin
	 * default places a view at 0, 0.
	 */
	public static final double VIEW_HEIGHT = 120;
	public static final double VIEW_X = 0;
	public static final double VIEW_Y = 0;
	public static final double VIEW_MIN_WIDTH = 80;
	public static final double VIEW_MIN_HEIGHT = 80;
	public static final int PANE_WIDTH_5 = 5;
	/**
	 * Pixels per CSS unit at 96 px per inch: in = 96, cm = 96 / 2.54 ≈ 37.795, mm = 37.795 / 10 ≈
	 * 3.7795, pt = 96 / 72 ≈ 1.3333, pc = 12 pt = 16. For example 2 cm gives 2 × 37.795 = 75.59
	 * px.
	 */
	public static final double PIXEL_PC = 16.0;
	public static final double PIXEL_CM = 37.795;
	public static final double PIXEL_MM = 3.779527559;
	public static final double PIXEL_PT = 1.3333;
	public static final double PIXEL_IN = 96.0;
	public static final double PIXEL_PX = 1.0;
	/**
	 * Bytes per kilobyte; dividing by it twice turns bytes into megabytes, as 2097152 / 1024 /
	 * 1024 = 2.
	 */
	public static final int BYTE = 1024;
	public static final String JAR_SUFFIX = "-rt.jar";
	public static final String MODULE_FOLDER = "/modules/";
	public static final String IMAGE_FOLDER = "/image";
	public static final String TEMP_FOLDER = "/temp";
	public static final String MODULE = "module";
	/**
	 * Exactly eight space characters.
	 */
	public static final String SPACE_EIGHT = "        ";
	public static final String FORWARD_SLASH = "/";
	public static final String CREATED_WIDGETS = "createdWidgets";
	public static final String PROCESS_SHOULD_FAIL = "processShouldFail";
	public static final String JAR_PATH = "jarPath";
	public static final String JAR_STEP_SUCCESS = "jarStepSuccess";
	public static final String JAR_ENCRYPTED = "jarEncrypted";
	public static final String ON = "on";
	public static final String OFF = "off";
	public static final String STATE = "state";
	public static final String ALARM = "alarm";
	public static final String OVERRIDE = "override";
	/**
	 * Three spaces of leading padding.
	 */
	public static final String TABLE_FIRST_COLUMN_LEFT_MARGIN = "   ";
	public static final BImage check = BImage.make("module://icons/x16/check.png");
	public static final BImage delete = BImage.make("module://icons/x16/delete.png");
	/**
	 * Hex RGB with 0xA9 = 169 in each of red, green and blue, an even grey.
	 */
	public static final String DARK_GREY = "#A9A9A9";
	public static final String UNZIP_NAME_PART = "tempUnzip";
	/**
	 * The Java escape of two backslashes denotes one backslash character, so this string has
	 * length 1.
	 */
	public static final String BACK_SLASH = "\\";
	/**
	 * For example |1.00005 - 1.0| = 0.00005 is below this tolerance, while a difference of 0.001
	 * is not.
	 */
	public static final double MIN_VALUE_TOLERANCE = 0.0001;
	/**
	 * A char rather than a String; it is the same character as UNDERSCORE.
	 */
	public static final char DECIMAL_CHAR_PLACE_HOLDER = '_';

	/**
	 * Private constructor to prevent this class from being instantiated.
	 */
	private EbConstants()
	{
	}
}
