package com.honeywell.easytemplating.wizard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility common class for keeping all common used functions in creating a Easy Template.
 * 
 */
public class EtWizardUtil
{
    
    /*-
     class EtWizardUtil 

     hierarchy
       EtWizardUtil -> Object
             
    COMMENTS:
       Utility common class for keeping all common used functions in creating a Easy Template.
    -*/

    /*-
     constructor: EtWizardUtil
       default constructor
    -*/
    private EtWizardUtil()
    {
    }

    /**
     * A letter comes first, then letters, digits or underscores. The pattern is anchored, so
     * find() must match the whole string: "Ahu_1" passes, while "1Ahu", "a-b" and "" fail.
     */
    protected static final String REGEX_FOLDER = "^[a-zA-Z][A-Za-z0-9_]*$";

    protected static final String REGEXP_TEMPLATE_NAME = REGEX_FOLDER;
    
    public static boolean isValidFolderName(String folderName)
    {
        Matcher m = Pattern.compile(REGEX_FOLDER).matcher(folderName);
        if (m.find() && !folderName.startsWith("_"))
        {
    	return true;
        }
        return false;
    }

    public static boolean isValidDestFolderName(String folderName)
    {
	String[] namespacepieces = folderName.split("/");
	// split drops trailing empty pieces, so "a/" would pass without this check. "a//b" fails
	// through its empty middle piece, and "Plant/Ahu_1" passes.
	if(folderName.endsWith("/") || folderName.startsWith("/")){
	    return false;
	}
	for (int x = 0; x < namespacepieces.length; x++){
	    Matcher m = Pattern.compile(REGEX_FOLDER).matcher(namespacepieces[x]);
	    if (m.find() && !namespacepieces[x].startsWith("_"))
            {
		continue;
        }
        return false;
	}
        return true;
    }

    public static boolean isValidTemplateName(String templateName)
    {
        Matcher m = Pattern.compile(REGEXP_TEMPLATE_NAME).matcher(templateName);
        if (m.find() && !templateName.startsWith("_"))
        {
            return true;
        }
        return false;
    }

}
