/*
 * String constants for BACnet point type names, import keynames and log prefixes used by the
 * BACnet object importer, kept as static fields on a class that cannot be instantiated.
 */
package com.honeywell.hon.wb.util;

public class HonBacnetStringConstant {
	// BACnet component name constants
	public static final String BOOLEAN_WRITABLE = "BooleanWritable";
	public static final String NUMERIC = "Numeric";
	public static final String NUMERIC_WRITABLE = "NumericWritable";
	public static final String ENUM = "Enum";
	public static final String ENUM_WRITABLE = "EnumWritable";
	public static final String STRING = "String";
	public static final String STRING_WRITABLE = "StringWritable";
	/**
	 * SBC_KEYNAME has a space after the hash and CL_KEYNAME does not, so each matches a different
	 * header spelling exactly.
	 */
	public static final String SBC_KEYNAME = "# keyname";
	public static final String DEFAULT_DELIMITER = "Default";
	public static final String CL_KEYNAME = "#keyname";
	
	// BHonBacnetObjectsImporter constants
	public static final String THE_INPUT_FILE = "The input file ";
	public static final String CHECK_EDE_FILE = "BHonBacnetObjectsImporter: checkEdeFile: ";
	/**
	 * A newline followed by twelve spaces, for indenting continuation lines in importer messages.
	 */
	public static final String OBJECT_IMPORTER_NEXT_LINE = "\n            ";
	public static final String CHECK_STATETEXT_FILE = "BHonBacnetObjectsImporter: checkStateTextsFile: ";
	public static final String IMPORT_DATA_POINTS = "BHonBacnetObjectsImporter: ImportDataPoints: ";
	/**
	 * Same text as DEFAULT_DELIMITER, kept as a separate name for importer use.
	 */
	public static final String OBJECT_IMPORTER_DEFAULT = "Default";
	public static final String OBJECT_IMPORTER_UNUSED = "(unused)";
	public static final String OBJECT_IMPORTER_ACCUMULATOR = "Accumulator";
	public static final String OBJECT_IMPORTER_AVERAGING = "Averaging";
	public static final String BOOLEAN = "Boolean";  // bacnet point type
	
	
	/**
	 * Being private, this constructor keeps the class usable only through its static fields.
	 */
	private HonBacnetStringConstant(){
		// not called
	}
}
