/*
 * Static helpers for the template tooling. They build library paths for simple and complex object
 * libraries and list the "_lib" directories under the local EasyTemplates folders, creating a
 * folder when its lookup fails. They scan a decoded Px widget tree for includes ending in ".etco"
 * and open a warning dialog when a Px file has invalid ords. A second group edits NEQL query
 * strings as plain text, working on fixed substrings rather than a parsed query: it removes
 * empty-name or named child clauses and pulls out the paths that reach a point name.
 * generateVirtualPaths collects the virtual component names that bindings resolve to, relative to
 * a given component. The class has no fields, so calls share no state.
 */
package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.beans.VirtualOrdInfo;
import com.honeywell.easytemplating.logger.EasyTemplatingBindingException;
import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.honeywell.easytemplating.widgets.BWarningWidget;
import com.honeywell.easytemplating.widgets.EasyTemplateObjectOrd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import javax.baja.file.BDirectory;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.ui.BBinding;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.BPxInclude;
import javax.baja.util.Lexicon;

public final class EasyTemplateUtil {

	
	/**
	 * The private constructor stops instantiation; every member is static.
	 */
	private EasyTemplateUtil() {
	}
	
	/**
	 * Picks one of four base locations from the two flags (simple or complex, local or the
	 * configured home constant), then appends the platform separator, the library name and "_lib".
	 * With isEtso=true, isLocal=true, libraryName "pumps" and "/" as separator, the result is
	 * "local:|file:~EasyTemplates/SimpleObjects/pumps_lib".
	 */
	public static String findLibraryPath(boolean isEtso, boolean isLocal, String libraryName) {
		StringBuilder libraryPath = new StringBuilder();
		
		if (isEtso) {
			if (isLocal) {
				libraryPath.append("local:|file:~EasyTemplates/SimpleObjects");
			} else {
				libraryPath.append(EasyTemplatingWBConst.ET_SO_FILES_HOME);
			}
		} else {
			if(isLocal) {
				libraryPath.append("local:|file:~EasyTemplates/ComplexObjects");
			}  else {
				libraryPath.append(EasyTemplatingWBConst.ET_CO_FILES_HOME);
			}
		}
		libraryPath.append(File.separator).append(libraryName).append("_lib");
		
		return libraryPath.toString();
	}
	
	/**
	 * Appends the separator and "version.xml" to a library path such as the one findLibraryPath
	 * returns.
	 */
	public static String findLibraryVersionFilePath(String libraryPath) {
		return libraryPath.concat(File.separator).concat("version.xml");
	}
	
    /**
     * Decodes the Px file and searches its widget tree. Any exception from decoding or searching
     * is rethrown as EasyTemplatingBindingException with the same message and cause.
     */
    public static boolean isComplexObjectConfigured(BIFile file) throws EasyTemplatingBindingException {
        try {
           	return hasComplexObjectInclude(EasyTemplatingUtils.decodePxFile(file));
		} catch (Exception e) {
			throw new EasyTemplatingBindingException(e.getMessage(), e);
		}
    }

	/**
	 * Depth-first search that returns true at the first BPxInclude whose ord text ends in ".etco".
	 * A BPxInclude with any other ending is not descended into, while every other child widget is
	 * searched recursively.
	 */
	private static boolean hasComplexObjectInclude(BWidget widgets) {
		for (BWidget childWidget : widgets.getChildWidgets()) {
			if (childWidget instanceof BPxInclude) {
				BPxInclude pxInclude = (BPxInclude) childWidget;
				if (pxInclude.getOrd().toString().endsWith(".etco")) {
					return true;
				}
			} else if (hasComplexObjectInclude(childWidget)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gathers invalid ords and invalid popup ords from the Px file into two sets, which drops
	 * duplicates, and loads them into the warning widget's two tables. The title comes from the
	 * lexicon key for simple or complex objects, and the dialog opens over the given widget only
	 * when at least one set is non-empty.
	 */
	public static void checkInvalidOrdsForPxTemplate(BWidget widget, BIFile pxFile,
			boolean isEasyTemplatingSimpleObject, Lexicon lexicon) {
		Set<String> invalidOrds = new HashSet<>();
		Set<String> invalidPopupOrds = new HashSet<>();
        EasyTemplatingUtils.getInvalidOrdsFromPxFile(pxFile, null, invalidOrds, invalidPopupOrds);
		
		BWarningWidget warningWidget = new BWarningWidget(BWarningWidget.CREATING_WARNING_WIDGET);
        warningWidget.setInvalidPopupOrdsTableData(invalidPopupOrds);
        warningWidget.setInvalidOrdsTableData(invalidOrds);
        
        String warningTitle;
        if(isEasyTemplatingSimpleObject) {
        	warningTitle = lexicon.getText("EasyTemplate.ETSO.Warning");
        } else {
        	warningTitle = lexicon.getText("EasyTemplate.ETCO.Warning");
        }
        if (!invalidOrds.isEmpty() || !invalidPopupOrds.isEmpty()) {
            BDialog.open(widget, warningTitle, warningWidget, 1);
        }
	}
	
    /**
     * Returns the text after the last dot, or "" when there is no dot or the only dot is the first
     * character. For example "a/b.px" gives "px", ".px" gives "" and "file." gives "".
     */
    public static String getFileExtension(String ord) {
        String extension = "";
        int i = ord.lastIndexOf(".");
        if (i > 0) {
        	extension = ord.substring(i + 1);
        }
        return extension;
    }
    
    /**
     * Removes each empty-name clause n:child->(n:name="") together with a directly following "
     * and" and any run of "n:child->" directly before it. This method matches the plain form; the
     * methods below match the entity-escaped form (&gt;, &#x22;).
     */
    public static String removeEmptyEntriesFromObjectNeql(String objNeql) {
    	String tempObjectNeql = objNeql;
    	String emptyNeql = "n:child->(n:name=\"\")";
    	
    	// Each pass removes the first remaining clause, and the loop stops once no clause is left.
    	while (tempObjectNeql.contains(emptyNeql)) {
    	    String divider = "n:child->";
    	    String andText = " and";
    	    
    	    int index = tempObjectNeql.indexOf(emptyNeql);
    	    if (index < 0) {
    	        continue;
    	    }
    	    
    	    String substringAfterIndex = tempObjectNeql.substring(index + emptyNeql.length());
    	    String substringAfterDivider = substringAfterIndex;
    	    // Only an " and" right after the clause is dropped; an " and" in front of it stays.
    	    if(substringAfterIndex.startsWith(andText)) {
    	    	substringAfterDivider = substringAfterIndex.substring(andText.length());
    	    }
    	    
    	    String substringBeforeEmptyNeql = tempObjectNeql.substring(0, index);
    	    
    	    // check if the substring before the empty neql ends with "n:child->" then remove it
    	    while (substringBeforeEmptyNeql.endsWith(divider)) {
    	    	substringBeforeEmptyNeql = substringBeforeEmptyNeql.substring(0, substringBeforeEmptyNeql.lastIndexOf(divider));
    	    }
    	    
    	    // For "n:child->n:child->(n:name=\"\") and x" the clause is found at index 18; the two
    	    // dividers before it and the " and" after it go, leaving " x".
    	    tempObjectNeql = substringBeforeEmptyNeql + substringAfterDivider;
    	}
    	
    	return tempObjectNeql;
    }
    
    /**
     * Builds a clause from the last path segment only. Each earlier non-empty segment adds one
     * divider in front. "a/b/c" gives
     * "n:child-&gt;n:child-&gt;n:child-&gt;(n:name=&#x22;c&#x22;)". An empty path gives "". Empty
     * segments such as a leading "/" add nothing.
     */
    public static String getNeqlForPointsPath(String pointsPath) {
    	String neqlForPointsPath = "";
    	if (pointsPath.isEmpty()) {
    		return neqlForPointsPath;
    	}
    	
    	String format = "n:child-&gt;(n:name=&#x22;%1$s&#x22;)";
    	String divider = "n:child-&gt;";
    	
    	// split drops trailing empty strings, so "a/b/" yields [a, b] and the clause names "b".
    	String[] pathNamesArr = pointsPath.split("/");
        
        // A path made only of slashes splits into an empty array, so the loop does nothing and ""
        // is returned.
        for (int index = pathNamesArr.length - 1; index >= 0; --index) {
        	if (index == pathNamesArr.length - 1) {
        		neqlForPointsPath = String.format(format, pathNamesArr[pathNamesArr.length - 1]);
        	} else if ( !pathNamesArr[index].isEmpty() ) {
        		neqlForPointsPath = divider + neqlForPointsPath;
        	}
        }
        
        return neqlForPointsPath;
    }
    
    /**
     * Walks the text backwards from the last occurrence of the escaped clause for sourcePointName.
     * For each occurrence with a divider after it, the path runs from the last divider in the
     * following text to the end. One divider is prefixed for each divider that the text before
     * that point, minus its last character, ends with. The list therefore holds paths in order
     * from the end of the input toward its start.
     */
    public static ArrayList<String> getNeqlPathContainingPoint(String pointsNeql, String sourcePointName) {
    	ArrayList<String> neqlPathContainingPointList = new ArrayList<>();
    	String neqlForPointsPathFormat = "n:child-&gt;(n:name=&#x22;%1$s&#x22;)";
    	String divider = "n:child-&gt;";
    	
        String neqlSearchString = String.format(neqlForPointsPathFormat, sourcePointName);
        String neqlToBeSorted = pointsNeql;
        String neqlPath = "";
        String endOfNeqlPath = "";

        while (neqlToBeSorted.contains(neqlSearchString)) {
            int beginIndexOfSearchString = neqlToBeSorted.lastIndexOf(neqlSearchString);
            int endIndexOfSearchString = beginIndexOfSearchString + neqlSearchString.length();
            endOfNeqlPath = neqlToBeSorted.substring(endIndexOfSearchString);
            // The path taken runs from the last divider after the clause to the end of the
            // remaining text. A clause with no divider after it has no path to take, so the walk
            // goes on before it.
            if (endOfNeqlPath.lastIndexOf(divider) < 0) {
                neqlToBeSorted = neqlToBeSorted.substring(0, beginIndexOfSearchString);
                continue;
            }
            neqlPath = endOfNeqlPath.substring(endOfNeqlPath.lastIndexOf(divider));
            
            String beginningOfNeqlPath = endOfNeqlPath.substring(0, endOfNeqlPath.lastIndexOf(divider) - 1);
            
            // Check if new neql path ends with "n:child-&gt;", then remove it and concatenate "n:child-&gt;" to the next neql path
            while (beginningOfNeqlPath.endsWith(divider)) {
            	int indexBeforeDivider = beginningOfNeqlPath.lastIndexOf(divider) - 1;
            	neqlPath = divider + neqlPath;
            	beginningOfNeqlPath = beginningOfNeqlPath.substring(0, indexBeforeDivider);
            }
            
            neqlPathContainingPointList.add(neqlPath);
            // The remaining text is cut one character before the last place the built path occurs,
            // so the next pass only sees earlier text.
            neqlToBeSorted = neqlToBeSorted.substring(0, neqlToBeSorted.lastIndexOf(neqlPath) - 1);
        }
        return neqlPathContainingPointList;
    }
    
    /**
     * Removes clauses the same way as removeEmptyEntriesFromObjectNeql, but matches the
     * entity-escaped clause naming sourcePointName. Each occurrence is dropped together with a
     * directly following " and" and any run of escaped dividers directly before it. For point "p",
     * "n:child-&gt;n:child-&gt;(n:name=&#x22;p&#x22;) and q" becomes " q".
     */
    public static String removePointEntriesFromRawNeql(String objNeql, String sourcePointName) {
    	String tempObjectNeql = objNeql;
    	String neqlForPointsPathFormat = "n:child-&gt;(n:name=&#x22;%1$s&#x22;)";
        String neqlToBeRemoved = String.format(neqlForPointsPathFormat, sourcePointName);
    	
    	while (tempObjectNeql.contains(neqlToBeRemoved)) {
    	    String divider = "n:child-&gt;";
    	    String andText = " and";
    	    
    	    int index = tempObjectNeql.indexOf(neqlToBeRemoved);
    	    if (index < 0) {
    	        continue;
    	    }
    	    
    	    String substringAfterIndex = tempObjectNeql.substring(index + neqlToBeRemoved.length());
    	    String substringAfterDivider = substringAfterIndex;
    	    if(substringAfterIndex.startsWith(andText)) {
    	    	substringAfterDivider = substringAfterIndex.substring(andText.length());
    	    }
    	    
    	    String substringBeforeEmptyNeql = tempObjectNeql.substring(0, index);
    	    
    	    // check if the substring before the removed neql ends with "n:child-&gt;" then remove it
    	    while (substringBeforeEmptyNeql.endsWith(divider)) {
    	    	substringBeforeEmptyNeql = substringBeforeEmptyNeql.substring(0, substringBeforeEmptyNeql.lastIndexOf(divider));
    	    }
    	    
    	    tempObjectNeql = substringBeforeEmptyNeql + substringAfterDivider;
    	}
    	
    	return tempObjectNeql;
    }
    
    /**
     * Matched ords come first, each flagged true, then unmatched ords flagged false. Each input
     * list keeps its order, and duplicates are kept.
     */
    public static List<EasyTemplateObjectOrd> getMatchedAndUnmatchedInSingeList(List<String> matchedOrds, List<String> unmatchedOrds) {
    	List<EasyTemplateObjectOrd> allPointsList = new ArrayList<>();
    	for(String ord: matchedOrds) {
    		allPointsList.add(new EasyTemplateObjectOrd(ord, true));
    	}
    	
    	for(String ord: unmatchedOrds) {
    		allPointsList.add(new EasyTemplateObjectOrd(ord, false));
    	}
    	
    	return allPointsList;
    }
    
    /**
     * All the ETSO are discovered based on the files home
     */
    public static List<File> getEtsoLibraries(List<File> etsoLibraries) {
        BDirectory etsoFilesDir = null;
        BOrd etsoDir = BOrd.make("local:|file:~EasyTemplates/SimpleObjects");
        // If the lookup throws, the folder is created under the user home and looked up once more.
        // An exception from that second lookup is not caught and reaches the caller.
        try {
        	etsoFilesDir = (BDirectory) etsoDir.get();
        } catch (Exception e) {
            // directory not found -> create one
            EasyTemplatingLogger.error("Can't find ~etsoFiles directory, creating", e);
            createEtsoDir();
            etsoFilesDir = (BDirectory) etsoDir.get();
        }
        // The given list is filled in place and returned.
        return collectEtsoLibraries(etsoLibraries, etsoFilesDir);
    }
    
    
    /**
     * Does the same as getEtsoLibraries for the ComplexObjects folder: it looks the folder up,
     * creates it and retries once if the lookup throws, then adds each "_lib" directory to the
     * given list.
     */
    public static List<File> getEtcoLibraries(List<File> etcoLibraries) {
        BDirectory etcoFilesDir = null;
        BOrd etcoDir = BOrd.make("local:|file:~EasyTemplates/ComplexObjects");
        try {
        	etcoFilesDir = (BDirectory) etcoDir.get();
        } catch (Exception e) {
            // directory not found -> create one
            EasyTemplatingLogger.error("Can't find ~etsoFiles directory, creating", e);
            createEtcoDir();
            etcoFilesDir = (BDirectory) etcoDir.get();
        }
        return collectEtcoLibraries(etcoLibraries, etcoFilesDir);
    }

    /**
     * Adds one File for each direct child directory whose name ends in "_lib". Plain files and
     * other directories are skipped, and no deeper level is searched. Each File holds the
     * directory's normalized path relative to SimpleObjects.
     */
    private static List<File> collectEtsoLibraries(List<File> etsoLibraries, BDirectory etsoFilesDir) {
    	for (BIFile installFile : etsoFilesDir.listFiles()) {
    		if (installFile.isDirectory()) {
    			BDirectory dir = (BDirectory) installFile;
    			
				if (installFile.getFileName().endsWith("_lib")) {
					etsoLibraries.add(new File(normalizeLibraryPath(getEtsoRelativePath(dir))));
				} 
    		}
    	}
    	return etsoLibraries;
	}
    
    /**
     * Works like collectEtsoLibraries, but paths are taken relative to ComplexObjects.
     */
    private static List<File> collectEtcoLibraries(List<File> etcoLibraries, BDirectory etcoFilesDir) {
    	for (BIFile installFile : etcoFilesDir.listFiles()) {
    		if (installFile.isDirectory()) {
    			BDirectory dir = (BDirectory) installFile;
    			
				if (installFile.getFileName().endsWith("_lib")) {
					etcoLibraries.add(new File(normalizeLibraryPath(getEtcoRelativePath(dir))));
				} 
    		}
    	}
    	return etcoLibraries;
	}
    

    /**
     * Builds the folder path from the user home with the platform separator, and mkdirs creates
     * any missing parents. Its boolean result is ignored and exceptions are only logged.
     */
    public static void createEtsoDir() {
		try {
			// create directory
			new File(Sys.getNiagaraUserHome() + File.separator + "EasyTemplates" + File.separator + "SimpleObjects")
					.mkdirs();
		} catch (Exception e) {
			EasyTemplatingLogger.error("Can't create etsoFiles directory", e);
		}
	}
    
    public static void createEtcoDir() {
    	try {
    		// create directory
    		new File(Sys.getNiagaraUserHome() + File.separator + "EasyTemplates" + File.separator + "ComplexObjects")
    		.mkdirs();
    	} catch (Exception e) {
    		EasyTemplatingLogger.error("Can't create etcoFiles directory", e);
    	}
    }

	/**
	 * Keeps the text after the last "SimpleObjects" and one more character, the separator, so an
	 * ord text ending in "SimpleObjects/pumps_lib" gives "pumps_lib".
	 */
	private static String getEtsoRelativePath(BDirectory dir) {
		String dirOrd = dir.getAbsoluteOrd().toString();
		return dirOrd.substring(dirOrd.lastIndexOf("SimpleObjects") + "SimpleObjects".length() + 1);
	}
	
	private static String getEtcoRelativePath(BDirectory dir) {
		String dirOrd = dir.getAbsoluteOrd().toString();
		return dirOrd.substring(dirOrd.lastIndexOf("ComplexObjects") + "ComplexObjects".length() + 1);
	}
	
	/**
	 * Removes every "_dir" from the relative path. Where the separator is "/", the second replace
	 * leaves the text as it is, so "a_dir/pumps_lib" becomes "a/pumps_lib".
	 */
	private static String normalizeLibraryPath(String libraryPath) {
		return libraryPath.replaceAll("_dir", "").replace("/", Matcher.quoteReplacement(File.separator));
	}
	
	/**
	 * For every binding, each resolved ord containing "/virtual|virtual:/" loses its "station:|"
	 * prefix and is parsed by VirtualOrdInfo. The text of thisComponent's slot path ord is then
	 * removed from the virtual component ord. Names go into a set, so duplicates collapse, and are
	 * joined with commas in the set's unspecified order. With no match the result is
	 * BString.DEFAULT.
	 */
	public static BString generateVirtualPaths(BComponent thisComponent, List<BBinding> bindings) {
		Set<String> virtualNames = new HashSet<>();
		for (BBinding binding : bindings) {
			Map<String, BOrd> realOrd = EasyTemplatingUtils.getRealOrd(binding);			
			Set<Map.Entry<String, BOrd>> entrySet = realOrd.entrySet();
			for (Map.Entry<String, BOrd> entry : entrySet) {
				String ord = entry.getValue().toString();
				if (!ord.contains("/virtual|virtual:/")) {
					continue;
				}

				String unresolvedOrd = ord.replace("station:|", "");
				VirtualOrdInfo virtualOrdInfo = new VirtualOrdInfo(unresolvedOrd);

				String virtualComponentName = virtualOrdInfo.getVirtualComponentOrd()
						.replace(thisComponent.getSlotPathOrd().toString(), "");
				virtualNames.add(virtualComponentName);
			}
		}
		return virtualNames.isEmpty() ? BString.DEFAULT : BString.make(String.join(",", virtualNames));		
	}
	
}
