/*
 * Static helpers for an easy-binding feature. They find the BEasyValueBinding on a label, pick a
 * license feature from the brand in the license, extract zip-exported widgets, delete folders,
 * list installed modules and encrypt image files in place. Zip extraction runs from
 * extractWidgetsFromZipFile into unzip, which builds each entry path with buildEntryPath, checks
 * it with isInsideFolder and writes file contents with writeStreamToFile. collectEbModules rescans
 * the module registry on every call and also fills the shared static ebModulesData map. Caught
 * exceptions are logged through the one shared logger.
 */
package com.honeywell.easybinding.util;

import com.honeywell.easybinding.bindings.BEasyValueBinding;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.baja.file.BDirectory;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.license.Feature;
import javax.baja.registry.ModuleInfo;
import javax.baja.sys.Sys;
import javax.baja.ui.BBinding;
import javax.baja.ui.BLabel;

public class Utils
{
	private static Logger logger = Logger.getLogger("easyBinding");

	/**
	 * Maps module name to module description, filled by collectEbModules; entries with the same
	 * name are overwritten, and nothing here removes them.
	 */
	private static Map<String,String> ebModulesData = new HashMap<String,String>();
	/**
	 * Lower-case extensions compared against each file's lower-cased extension in encryptImages.
	 */
	private static List<String> imageExtensions = new ArrayList<>();

	static{
		imageExtensions.add("jpg");
		imageExtensions.add("svg");
		imageExtensions.add("png");
		imageExtensions.add("bmp");
		imageExtensions.add("gif");

	}
	private Utils()
	{
	}

	public static Logger getLogger()
	{
		return logger;
	}

	/**
	 * Returns the first binding whose type equals BEasyValueBinding.TYPE, or null when the label
	 * has none.
	 */
	public static BEasyValueBinding returnBinding(BLabel label)
	{
		BEasyValueBinding eb = null;
		//a lable could have a multi binding, and we need to know which binding is eb so that we can get its value
		for(BBinding bn:label.getBindings())
		{
			if(bn.getType().equals(BEasyValueBinding.TYPE))
			{
				return (BEasyValueBinding) bn;
			}
		}
		return eb;
	}



	public static String getBrandFromLicenseFile() {
		return Sys.getLicenseManager().getFeature("Tridium", "brand").get("brandId");
	}

	/**
	 * The brand id must match one of the case labels exactly, case and trailing characters
	 * included. A null or unknown brand yields null without querying the license manager. Two of
	 * the brands resolve to the same vendor feature.
	 */
	public static Feature obtainEBFeatureFromLicense(String brandName) {
		Feature eb = null;
		if(brandName != null)
		{
			switch(brandName)
			{
			case "SBC":
				eb = Sys.getLicenseManager().getFeature("SaiaBurgessControls", "honEasyBinding");
				break;
			case "Trend":
				eb = Sys.getLicenseManager().getFeature("Tridium", "honEasyBinding");
				break;
			case "CentraLine":
				eb = Sys.getLicenseManager().getFeature("HoneywellCentraLine", "honEasyBinding");
				break;
			case "Webs":
				eb = Sys.getLicenseManager().getFeature("Honeywell", "honEasyBinding");
				break;
			case "Alerton-":
				eb = Sys.getLicenseManager().getFeature("Alerton", "honEasyBinding");
				break;
			case "ComfortAndEnergy":
				eb = Sys.getLicenseManager().getFeature("Honeywell", "honEasyBinding");
				break;
			default:
				eb = null;
				break;
			}
		}
		return eb;
	}

	/**
	 * This method will unzip a given zip,
	 * zipFilePath:: full path to zip file with extension
	 * zipExtractFolderPath:: extraction folder path that has zip exported widgets.
	 * Returns the parent path of the first "folder_" or "widget_" directory found in the zip.
	 */
	public static String unzip(String zipFilePath, String zipExtractFolderPath) throws IOException {
		String folderLabel = "";
		File fExtractPath = new File(zipExtractFolderPath);
		// mkdir creates only the last directory level; the parent directories of each entry are
		// created later with mkdirs.
		if (!fExtractPath.exists()) {
			fExtractPath.mkdir();
		}
		try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFilePath))) {
			ZipEntry zipEntry = zipInputStream.getNextEntry();
			while (zipEntry != null) {
				String file = buildEntryPath(zipExtractFolderPath, zipEntry.getName());
				// Canonical paths resolve ".." segments, so an entry such as "../x.png" that lands
				// outside the extraction folder is logged and skipped instead of written.
				if (!isInsideFolder(fExtractPath, file)) {
					logger.log(Level.WARNING, "Skipping zip entry outside extraction folder: " + zipEntry.getName());
					zipInputStream.closeEntry();
					zipEntry = zipInputStream.getNextEntry();
					continue;
				}
				boolean isDirectory = false;
				if (zipEntry.isDirectory()) {
					isDirectory = true;
					File newFile = new File(file);
					newFile.mkdirs();
					// The check runs on the full built path. For example,
					// "/tmp/w_tempUnzip1/w/folder_A/" has its trailing slash dropped and its
					// parent "/tmp/w_tempUnzip1/w" becomes the label.
					if (file.toLowerCase().contains("/folder_") || file.toLowerCase().contains("/widget_")) {
						// only the first matching directory determines the label
						if (folderLabel == "") {
							String folderPath = file;
							if (folderPath.endsWith("/")) {
								folderPath = folderPath.substring(0, folderPath.length() - 1);
							}
							FilePath fp = new FilePath(folderPath);
							folderLabel = fp.getParentPath().toString();
							// In some cases located folder is coming as file:/somepathlocated, so
							// the "file:" prefix is stripped
							folderLabel = folderLabel.toLowerCase().startsWith("file:") ? folderLabel.substring(5) : folderLabel;
						}
					}
				}
				// Entries whose parent directory is not listed in the zip still get their folders
				// created here before the write.
				if (!isDirectory) {
					new File(file).getParentFile().mkdirs();
					writeStreamToFile(zipInputStream, file);
				}
				zipInputStream.closeEntry();
				zipEntry = zipInputStream.getNextEntry();
			}

		} catch (Exception e) {
			// Any failure, including a path check or a write, ends the whole extraction and is
			// rethrown as an IOException, so files extracted so far stay on disk.
			logException(e.getMessage(), e);
			throw new IOException(e.getMessage(), e);
		}
		// Trims one trailing separator of either kind so the caller can prefix or join the label
		// consistently.
		return folderLabel.endsWith("/") || folderLabel.endsWith("\\") ? folderLabel.substring(0, folderLabel.length() - 1) : folderLabel;
	}

	private static boolean isInsideFolder(File baseFolder, String path) throws IOException {
		String basePath = baseFolder.getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(basePrefix);
	}

	/**
	 * With zipExtractFolderPath "/tmp/w_tempUnzip1", zipFileName is "w". Both entry "w/a.png" and
	 * entry "a.png" map to "/tmp/w_tempUnzip1/w/a.png", so entries always end up under a folder
	 * named after the zip.
	 */
	private static String buildEntryPath(String zipExtractFolderPath, String childLabelName) {
		String file;
		try {
			// We need to append child path to unzip the content as per directory structure
			String[] fPathArray = zipExtractFolderPath.split("/");
			String zipFileNameWithTimeStamp = fPathArray[fPathArray.length - 1];
			String zipFileName = zipFileNameWithTimeStamp.substring(0, zipFileNameWithTimeStamp.indexOf("_tempUnzip"));
			if (childLabelName.startsWith(zipFileName)) {
				// Migrate with just child entry
				file = zipExtractFolderPath + "/" + childLabelName;
			} else
				file = zipExtractFolderPath + "/" + zipFileName + "/" + childLabelName;
		} catch (Exception e) {
			// If the last path segment has no "_tempUnzip", indexOf returns -1 and substring
			// throws, which lands here and falls back to a plain join of folder and entry name.
			logException(e.getMessage(), e);
			file = zipExtractFolderPath + "/" + childLabelName;
		}
		return file;
	}

	private static void writeStreamToFile(ZipInputStream zipIn, String file) throws IOException {
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
			byte[] bytesIn = new byte[1024];
			int read = 0;
			// Reads only the current entry: the zip stream returns -1 at the end of each entry,
			// not at the end of the archive.
			while ((read = zipIn.read(bytesIn)) != -1) {
				bos.write(bytesIn, 0, read);
			}
		} catch (Exception e) {
			logException(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * This method will unzip a given zip,
	 * zipFilePath:: full path to zip file with extension
	 * zipExtractPath:: extraction folder path that has zip exported widgets.
	 */
	public static String extractWidgetsFromZipFile(String zipFilePath, String zipExtractFolderPath) {
		String folderDetails = "";
		try {
			// Unzip and get folderLabel here
			folderDetails = "/" + unzip(zipFilePath, zipExtractFolderPath);

		} catch (Exception e) {
			logException("Unexpected error", e);

		}
		return folderDetails;
	}

	public static String getFileName(String simpleName)
	{
		String dateTime = new Date().toString();
		// The Date text has its spaces and colons removed, so the suffix changes each second and
		// holds no path-unfriendly colons.
		return simpleName + dateTime.replace(" ", "").replace(":", "");
	}

	public static void logException(String errorMsg, Exception e)
	{
		logger.log(Level.INFO,errorMsg,e);
	}


	/**
	 * Depth-first: children are deleted before their folder, because a non-empty directory cannot
	 * be deleted. Failures are logged and the walk continues.
	 */
	private static void deleteRecursive(File folder) {
		File[] files = folder.listFiles();
		for(File subFile: files) {
			if(subFile.isDirectory()) {
				deleteRecursive(subFile);
			} else {
				if (!subFile.delete()) {
					logger.log(Level.WARNING,"File deletion failed for subFile: "+subFile.getName());
				}
			}
		}
		if (!folder.delete()) {
			logger.log(Level.WARNING,"File deletion failed for File: "+folder.getName());
		}
	}
	public static void deleteFolder(String s) {
		try {
			File targetFile = new File(s);
			if (targetFile.exists()) {
				deleteRecursive(targetFile);
			}
		} catch (Exception e) {
			logException(e.getMessage(),e);
		}
	}
	public static List<String> getListOfEBPalette()
	{
		return collectEbModules();
	}

	private static List<String> collectEbModules()
	{
		List<String> ebList=null;
		ebList = new ArrayList<String>(10);
		try
		{
			ModuleInfo[] modules = Sys.getRegistry().getModules();
			for(ModuleInfo mDetails : modules)
			{
				String version = mDetails.getVendorVersion().toString();
				// Only modules whose vendor version string is exactly "1.1" are collected. On a
				// registry error the list gathered so far is returned rather than null.
				if(version.equals("1.1"))
				{
					ebModulesData.put(mDetails.getModuleName(), mDetails.getDescription());
					ebList.add(mDetails.getModuleName());
					// Each selected module is logged at WARNING level on every scan.
					if(logger.isLoggable(Level.WARNING))
						logger.log(Level.WARNING, "eb Modules added to list::  "+mDetails.getModuleName());
				}
			}
		}
		catch(Exception e)
		{
			if(logger.isLoggable(Level.SEVERE))
				logger.log(Level.SEVERE, "unable to traverse through modules in the system",e);
		}

		return ebList;
	}

	public static boolean isModuleAvailable(String mName)
	{
		// Both lookups rescan the registry and refresh ebModulesData as a side effect. Name
		// matching ignores case.
		List<String> ebList = collectEbModules();
		return ebList.stream()
				.anyMatch(name -> name.equalsIgnoreCase(mName));
	}

	public static String getExactModuleName(String mName)
	{
		List<String> ebList = collectEbModules();
		// Returns the module name with its installed casing, or null when no collected module
		// matches.
		return ebList.stream()
				.filter(name -> name.equalsIgnoreCase(mName))
				.findFirst().orElse(null);

	}

	public static Map<String,String> getEbModulesData()
	{
		// Returns the shared map itself, not a copy, so later scans show up in it and callers'
		// changes affect every user.
		return ebModulesData;
	}

	public static void setEbModulesData(Map<String, String> ebModulesData) {
		Utils.ebModulesData = ebModulesData;
	}

	/**
	 * @param filesArray given array of files
	 * @return boolean value
	 * Returns true if a file in the given array has the same name
	 * as the file to compare.
	 */
	public static boolean isFileExistsInArray(File[] filesArray, File fileToCompare) {
		boolean isLocated = false;
		for (File file : filesArray) {
			// Only names are compared, so files with the same name in different folders count as a
			// match.
			if (file.getName().equals(fileToCompare.getName())) {
				isLocated = true;
				break;
			}
		}
		return isLocated;
	}

	/**
	 * This method is reuseable to identify given file exists or not
	 */
	public static boolean isFileExists(String fileP) {
		return new File(fileP).exists();
	}

	public static boolean isValidFolderName(String folderName) {
		String REGEX = "^[a-zA-Z0-9_]*$";
		Matcher matcher = Pattern.compile(REGEX).matcher(folderName);
		// Only letters, digits and underscores are allowed, and the name may not start with an
		// underscore. For example, "Folder_1" passes while "_tmp" and "my-folder" fail.
		return (matcher.find() && !folderName.startsWith("_"));
	}

	/**
	 * The flag flows through the recursion. As soon as any image reports it is already encrypted,
	 * true is returned, which breaks the loop in this directory and in every enclosing one.
	 * Non-image or ignored files return the flag unchanged.
	 */
	public static boolean encryptImages(BIFile f,boolean isAlreadyEncrypted) {

		// Walk through the directory and encrypt the image files
		if(f.isDirectory()) {
			BIFile[] fileList = ((BDirectory) f).listFiles();
			for (BIFile file : fileList) {
				isAlreadyEncrypted=encryptImages(file,isAlreadyEncrypted);
				if(isAlreadyEncrypted)
					//Stop at the first file that is already encrypted
					break;
			}

		} else {
			try {
				if(imageExtensions.contains(f.getExtension().toLowerCase(Locale.ROOT)) && !isIgnored(f.getFilePath().toString()))
				{
					// Writes back only when readFileBytes reports the content was not already
					// encrypted, so an encrypted file is not encrypted twice.
					FileByteData fileByteData =  KitpxUtils.readFileBytes(f,true);
					isAlreadyEncrypted=fileByteData.getIsEncrypted();
					if(!isAlreadyEncrypted)
						f.write(fileByteData.getFileBytes());

				}
			} catch (Exception e) {
				// A failure on one file is logged and that file's flag is left as passed in, so
				// the walk goes on.
				if(logger.isLoggable(Level.WARNING))
					logger.log(Level.WARNING, String.format("unable to encrypt file: %s", f.getFileName()) ,e);
			}
		}

		return isAlreadyEncrypted;
	}

	private static boolean isIgnored(String ignorePath)
	{
		//Paths in the kitpx ignore list are skipped
		return KitpxUtils.isInIgnoreList(ignorePath);
	}

	public static String getDriveNameFromPath(String toCompare) {
		int startIndexForDrive = 1;
		int indexOfPathFormat1 = toCompare.toLowerCase(Locale.ROOT).indexOf(":/");
		int indexOfPathFormat2 = toCompare.toLowerCase(Locale.ROOT).indexOf(":\\");
		if (indexOfPathFormat1 > -1)
			startIndexForDrive = indexOfPathFormat1;
		else if (indexOfPathFormat2 > -1)
			startIndexForDrive = indexOfPathFormat2;
		// For "C:/data" or "C:\data" the marker is at index 1, so substring(0, 2) gives "C:".
		// Without either marker the first two characters are returned.
		return toCompare.substring(startIndexForDrive - 1, 2);
	}
}
