/*
 * Turns a binding ord string into three forms held in an immutable object: the original text, a
 * shortened form with the station slot prefix removed, and a display form with slot path escapes
 * undone. An empty ord, or one equal to the binding location error text, yields an empty original
 * and the error text in both formatted forms. toString returns the display form.
 */
package com.honeywell.easytemplating.util;

import javax.baja.naming.SlotPath;
import javax.baja.util.Lexicon;

/**
 * EasyTemplatingOrdPairHelper
 * Helper class that generates original and formatted ords of BBindings
 *
 */
public final class EasyTemplatingOrdPairHelper {
    private static final Lexicon lexicon = Lexicon.make(EasyTemplatingOrdPairHelper.class);

	/**
	 * Read from the lexicon once, when the class loads. It is both the marker checked in formatOrd
	 * and the value stored there for an unusable ord.
	 */
	private static final String bindingLocationError = lexicon.getText("EasyTemplate.Binding.Location.Error");
	
    private String originalOrd;
    private String formattedOrd;
    private String formattedDisplayOrd;
    
    private EasyTemplatingOrdPairHelper(String originalOrd, String formattedOrd, String formattedDisplayOrd) {
    	this.originalOrd = originalOrd;
    	this.formattedOrd = formattedOrd;
    	this.formattedDisplayOrd = formattedDisplayOrd;
    }

	/**
	 * @return the originalOrd
	 */
	public String getOriginalOrd() {
		return originalOrd;
	}

	/**
	 * @return the formattedOrd
	 */
	public String getFormattedOrd() {
		return formattedOrd;
	}

	/**
	 * @return the formattedDisplayOrd
	 */
	public String getFormattedDisplayOrd() {
		return formattedDisplayOrd;
	}
	
	@Override
	public String toString() {
		return this.formattedDisplayOrd;
	}

	public static EasyTemplatingOrdPairHelper formatOrd(String ord) {
        String originalOrd = ord;
        // Ords without "/" are unescaped first; ords containing "/" are used as given.
        String tempOrd = (ord.contains("/")) ? ord : SlotPath.unescape(ord);
        String formattedOrd;
        String formattedDisplayOrd;
        if (!"".equals(tempOrd) && !tempOrd.equals(bindingLocationError)) {
            // The first matching prefix wins, and replace changes every occurrence.
            // "station:|slot:/Drivers/Modbus" gives "Drivers/Modbus", "station:|slot:/Drivers"
            // gives "Drivers", and "station:|slot:/Config/x" gives "Config/x".
            if(tempOrd.contains("station:|slot:/Drivers/")) {
            	// Remove "station:|slot:/Drivers/"
                formattedOrd = tempOrd.replace("station:|slot:/Drivers/", "Drivers/");
            } else if(tempOrd.contains("station:|slot:/Drivers")) {
            	// Remove "station:|slot:/Drivers"
                formattedOrd = tempOrd.replace("station:|slot:/Drivers", "Drivers");
            } else if(tempOrd.contains("station:|slot:/")) {
            	// Remove "station:|slot:/"
                formattedOrd = tempOrd.replace("station:|slot:/", "");
            } else {
                formattedOrd = tempOrd;
            }
        } else {
            originalOrd = "";
        	formattedOrd = bindingLocationError;
        }
        // The display form unescapes the formatted text again, so names escaped inside an ord
        // containing "/" are readable when shown.
        formattedDisplayOrd = SlotPath.unescape(formattedOrd);
        return new EasyTemplatingOrdPairHelper(originalOrd, formattedOrd, formattedDisplayOrd);
	}
	
}
