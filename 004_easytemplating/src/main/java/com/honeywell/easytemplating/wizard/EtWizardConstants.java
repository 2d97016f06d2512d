package com.honeywell.easytemplating.wizard;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;

/**
 * Constants class for keeping all the constants used in creating a Easy Template.
 * 
 */
public class EtWizardConstants
{

    /*-
     class EtWizardConstants
     
    COMMENTS:
       Constants class for keeping all the constants used in creating a Easy Template.
    -*/

    /*-
     constructor: EtWizardConstants
       default constructor
    -*/
    /**
     * Default constructor of the class. 
     */
    EtWizardConstants()
    {
    }

    /*-
     Field:  WIZARD_WIDTH
      used to set the width of the Easy Template wizard.  
    -*/
    public static final double WIZARD_WIDTH = 740;

    /*-
     Field:  WIZARD_HEIGHT
      used to set the height of the Easy Template wizard.  
    -*/
    public static final double WIZARD_HEIGHT = 300;

    /*-
     Field: IMAGE_NEW_MODULE
      Icon for Easy template wizard 
    -*/
    /** Icon for Easy Template wizard **/
    public static final BImage IMAGE_NEW_MODULE = BImage.make("module://icons/x32/newModule.png");

    /*-
     Field: IMAGE_MAGNIFYING_GLASS
      Icon for Find action
    -*/
    /** Icon for Find action **/
    public static final BImage IMAGE_MAGNIFYING_GLASS = BImage.make("module://icons/x16/magnifyingGlass.png");

    /*-
     Field: IMAGE_FOLDER
      Folder icon
    -*/
    /** Folder icon **/
    public static final BImage IMAGE_FOLDER = BImage.make("module://icons/x16/folder.png");

    /*-
     Field: IMAGE_ETSO_ICON
      Icon for etso
    -*/
    /** Icon for etso **/
    public static final BImage IMAGE_ETSO_ICON = BImage.make("module://icons/x16/objectFile.png");

    /*-
     Field: IMAGE_ETCO_ICON
      Icon for etco
    -*/
    /** Icon for etco **/
    public static final BImage IMAGE_ETCO_ICON = BImage.make("module://icons/x16/objects.png");

    /*-
     Field: COPY_PATH_ICON
     used for specifying the icon of copy path command.
    -*/
    /** Icon used for specifying the icon of 'Copy Path' command **/
    public static final BImage COPY_PATH_ICON = BImage.make("module://icons/x16/pasteSpecial.png");

    /*-
     Field: baseFont
      Base font for all the components
    -*/
    /** Base font for all the components **/
    private static final BFont baseFont = BFont.make("Verdana", 12);

    /*-
     Field: boldFont
      Bold font for all the components
    -*/
    /** Bold font for all the components (style 1 is bold) **/
    private static final BFont boldFont = BFont.make(baseFont, 1);

    /*-
     Field: FONT_LABEL
      must use in place of Font.PLAIN for label
    -*/
    /** must use in place of Font.PLAIN for label **/
    public static final BFont FONT_LABEL = baseFont;

    /*-
     Field: FONT_LABEL_BOLD
      Font used to display the heading of a wizard step.
    -*/
    /** Font used to display the heading of a wizard step **/
    public static final BFont FONT_LABEL_BOLD = boldFont;

    /*-
     Field: FONT_TEXT_FIELD used in wizard steps for text boxes
      
    -*/
    /** Font used in wizard steps for text boxes **/
    public static final BFont FONT_TEXT_FIELD = BFont.make(Theme.textEditor().getFixedWidthFont(), 14);

    /*-
     Field: FONT_CHECK_BOX
      used in wizard steps for check boxes
    -*/
    /** Font used in wizard steps for check boxes. **/
    public static final BFont FONT_CHECK_BOX = baseFont;

    /*-
     Field: FONT_RADIO_BUTTON
      used in wizard steps for Radio buttons and renaming windows radio buttons
    -*/
    /** Font used in wizard steps for Radio buttons and renaming windows radio buttons **/
    public static final BFont FONT_RADIO_BUTTON = baseFont;

    /*-
     Field: COLOR_WHITE
      used for whiteBrush color
    -*/
    /** Color constant for White **/
    public static final BBrush COLOR_WHITE = BColor.white.toBrush();

    /*-
     Field: COLOR_GREY
    -*/
    /** Color constant for Grey **/
    public static final BBrush COLOR_GREY = BBrush.make("#D9D9D9");

    /*-
     Field: COLOR_LIGHT_GREY
    -*/
    /** Color constant for Light Grey **/
    public static final BBrush COLOR_LIGHT_GREY = BBrush.make("#B7B7B7");
    
    /*-
     Field: COLOR_DARK_GREY
    -*/
    /** Color constant for Dark Grey **/
    public static final BBrush COLOR_DARK_GREY = BBrush.make("#BFBFBF");
    
    /*-
     Field: PX_FILE_CHOOSER_DEFAULT_PATH
      used for default and initial path in fileChooser
    -*/
    /** Path used for selecting the path of the px file in file chooser window **/
    public static final String PX_FILE_CHOOSER_DEFAULT_PATH = "local:|foxs:|file:^";
    
    /*-
     Field: ETSO_LIB_DIR
      used to create lib directory for ETSO  
    -*/
    /** Path used to create lib dorectory for ETSO **/
    public static final String ETSO_LIB_DIR = "local:|file:~EasyTemplates/SimpleObjects";
    
    /*-
     Field: ETCO_LIB_DIR
      used to create lib directory for ETCO  
    -*/
    /** Path used to create Lib dorectory for ETCO **/
    public static final String ETCO_LIB_DIR = "local:|file:~EasyTemplates/ComplexObjects";

    /*-
     Field: DEFAULT
      Default
    -*/
    /** Default **/
    public static final String DEFAULT = "Default";
    
    /*-
     Field: ROOT
      ROOT
    -*/
    /** [Root] **/
    public static final String ROOT = "[Root]";
    
    /*-
     Field: POPUP_UNKNOWN
      used to set the unknown popup type value
    -*/
    /** POPUP UNKNOWN **/
    public static final int POPUP_UNKNOWN = 0;
    
    /*-
     Field: POPUP_NONE
      used to set the none popup type value
    -*/
    /** POPUP NONE **/
    public static final int POPUP_NONE = 1;

    /*-
     Field: POPUP_PLV
      used to set the plv popup type value
    -*/
    /* POPUP PLV **/
    public static final int POPUP_PLV = 2;
    
    /*-
     Field: POPUP_CUSTOM
      used to set the custom popup type value
    -*/
    /* POPUP CUSTOM **/
    public static final int POPUP_CUSTOM = 3;

    /*-
     Field: DOUBLE_ONE
      double type value 1 
    -*/
    /* double value one **/
    public static final double DOUBLE_ONE = 1.0;
    
    /*-
     Field: DOUBLE_TWO
      double type value 2
    -*/
    /* double value TWO **/
    public static final double DOUBLE_TWO = 2.0;
    
    /*-
     Field: DOUBLE_TEN
      double type value 10
    -*/
    /* double value TEN **/
    public static final double DOUBLE_TEN = 10.0;
    
    /*-
     Field: DOUBLE_SEVEN
      double type value 7
    -*/
    /* double value SEVEN**/
    public static final double DOUBLE_SEVEN = 7.0;
    
    /*-
     Field: DOUBLE_FIFTEEN
      double type value 15
    -*/
    /* double value FIFTEEN**/
    public static final double DOUBLE_FIFTEEN = 15.0;

    /*-
     Field: DOUBLE_TWENTY
      double type value 20
    -*/
    /* double value TWENTY**/
    public static final double DOUBLE_TWENTY = 20.0;
    
    /*-
     Field: DOUBLE_THIRTY
      double type value 30
    -*/
    /* double value THIRTY**/
    public static final double DOUBLE_THIRTY = 30.0;

    /*-
     Field: DOUBLE_FORTY_FIVE
      double type value 45
    -*/
    /* double value FORTY FIVE**/
    public static final double DOUBLE_FORTY_FIVE = 45.0;
    
    
    /*-
     Field: DOUBLE_ONE_NEGATIVE
      double type value -1
    -*/
    /* double value ONE negative**/
    public static final double DOUBLE_ONE_NEGATIVE = -1.0;

    /*-
     Field: LIB_DEST_TF_WIDTH
      width of library and destination textfields
    -*/
    /** Width for library and destination text fields **/
    public static final int LIB_DEST_TF_WIDTH = 24;

    /*-
     Field: INT_FIVE
      Five
    -*/
    /* integer value five**/
    public static final int INT_FIVE = 5;

    /*-
     Field: INT_TEN
      Ten
    -*/
    /* integer value ten**/
    public static final int INT_TEN = 10;
    
    /*-
     Field: COLUMNS_TWO
      Two columns
    -*/
    /* used for gridpanel columns**/
    public static final int COLUMNS_TWO = 2;
    
    /*-
     Field: POINTCHOOSERDIALOG_WIDTH
      Point chooser dialog preferred width
    -*/
    public static final double POINTCHOOSERDIALOG_WIDTH = 740 / 2;
    
    /*-
     Field: POINTCHOOSERDIALOG_HEIGHT
      Point chooser dialog preferred height
    -*/
    public static final double POINTCHOOSERDIALOG_HEIGHT = 600 - 32 ;

    /*-
     Field: ETSO_SPECIAL_CHAR_ERROR
      Lexicon key of the special character error for template names
    -*/
    /** Lexicon key of the special character error for template names */
    public static final String ETSO_SPECIAL_CHAR_ERROR = "ETSO.Template.name.special.character.error";
    
    /*-
     Field: EASY_TEMPLATING_SELECTION_ERROR
      Lexicon key of the selection error
    -*/
    /** Lexicon key of the selection error */
    public static final String EASY_TEMPLATING_SELECTION_ERROR = "EasyTemplating.Selection.Error";
    
    //The below fields are used as dialog box height, width, x and y co-ordinates
    
    /*-
     Field: DIALOG_X
      double type value of x co-ordinate set as 100
    -*/
    public static final double DIALOG_X = 100.0;
	/*-
	 Field: DIALOG_Y
	  double type value of y co-ordinate set as 100
	-*/
    public static final double DIALOG_Y = 100.0;

    /*-
     Field: DIALOG_WIDTH
      double type value for width set as 800
    -*/
    public static final double DIALOG_WIDTH = 800.0;
    
    /*-
     Field: DIALOG_HEIGHT
      double type value for height set as 600
    -*/
    public static final double DIALOG_HEIGHT = 600.0;
}
