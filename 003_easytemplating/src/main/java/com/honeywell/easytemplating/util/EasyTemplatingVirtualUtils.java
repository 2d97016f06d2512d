package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.beans.VirtualCommonRootInfo;
import com.honeywell.easytemplating.services.BEasyTemplatingVirtualService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.baja.naming.BOrd;

/**
 * EasyTemplating Virtual Utils
 * 
 *
 */
public class EasyTemplatingVirtualUtils {
	
	/** The Constant ET_VIRTUAL. */
	public static final String ET_VIRTUAL = "/virtual|virtual:/"; /*$NON-NLS-1$*/
	
	/** The Constant ET_VIRTUAL_SPACE. */
	public static final String ET_VIRTUAL_SPACE = "|virtual:/"; /*$NON-NLS-1$*/
	
	/** Virtual ord form that is not supported. */
	public static final String ET_NON_SUPPORTED_VIRTUAL = "/virtual/virtual/"; /*$NON-NLS-1$*/

	
	/** The Constant KEY_EXACT_MATCH. */
	public static final String KEY_EXACT_MATCH = "exactMatchResults"; /*$NON-NLS-1$*/
	
	/** The Constant KEY_PARTIAL_MATCH. */
	public static final String KEY_PARTIAL_MATCH = "partialMatchResults"; /*$NON-NLS-1$*/
	
	/** The is virtual relativization. */
	//false by default
	public static boolean isVirtualRelativization = false;
	
	/** The has virtual ord. */
	public static boolean hasVirtualOrd = false;
	
	/** The virtual common root info. */
	public static VirtualCommonRootInfo virtualCommonRootInfo = null;

	
	private EasyTemplatingVirtualUtils() {
	}

	/**
	 * Checks if is common root under virtual component space.
	 *
	 * @param commonRoots the common roots
	 * @return true, if is common root under virtual component space
	 */
	public static boolean isCommonRootUnderVirtualComponentSpace(List<String> commonRoots) {
		/**
		 * Check if all the ords in list has virtual | space return true
		 */
		String commonPrefix = null;
		
		// An empty list gives false, not a vacuous true.
		if(commonRoots.isEmpty()) {
			return false;
		} //end if
		
		// Every ord must contain ET_VIRTUAL, and the text before its first occurrence must be
		// identical across all ords. For example, "…/A/virtual|virtual:/x" and
		// "…/A/virtual|virtual:/y" share the prefix "…/A".
		for (String ord : commonRoots) {
			/*
			 * Check if the current ord contains '/virtual|virtual:/' substring
			 */
			if (!ord.contains(ET_VIRTUAL)) {
				return false; // Not all ords contain '/virtual|virtual:/', so return false
			} //end if

			/**
			 * Extract the substring before '/virtual|virtual:/'
			 */
			String prefix = ord.substring(0, ord.indexOf(ET_VIRTUAL));

			/**
			 * The first prefix found becomes the reference for the others
			 */
			if (commonPrefix == null) {
				/*
				 * Set the common prefix to the first one found
				 */
				commonPrefix = prefix;
			} else if (!prefix.equals(commonPrefix)) {
				return false; // If any prefix does not match the common prefix, return false
			} //end else if
		}

		return true; // All ords have the same prefix
	} //end method

	
	/**
	 * Checks for virtual ords.
	 *
	 * @param ordStrs the ord strs
	 * @return true, if successful
	 */
	public static boolean hasVirtualOrds(List<String> ordStrs) {
		
		/*
		 * Return false if list is empty
		 */
		if(ordStrs.isEmpty()) {
			// An empty list counts as having no virtual ords.
			return false;
		}
		
        for (String ordStr : ordStrs) {
            if (ordStr.contains(ET_VIRTUAL)) {
                return true;
            }
        }
        return false;
    }

	
	/**
	 * Converts the ords to strings, skipping null ords and removing anything
	 * before 'station:|slot:/'.
	 *
	 * @param ordsList the ords list
	 * @return the list
	 */
	public static List<String> toOrdStringList(List<BOrd> ordsList) {
		List<String> ordStrList = new LinkedList<>();

		for (BOrd ord : ordsList) {
			/*
			 * Skip if its NULL
			 */
			if (ord.isNull()) {
				continue;
			}

			String ordStr = ord.toString();

			/*
			 * Check if it has remote TCP/IP, if so search and remove or else use it as it is
			 */
			if (ordStr.contains(EasyTemplatingConst.BASE_SLOT) && !ordStr.startsWith(EasyTemplatingConst.BASE_SLOT)) {
				ordStr = ordStr.substring(ordStr.indexOf(EasyTemplatingConst.BASE_SLOT));
			}

			ordStrList.add(ordStr);
		}

		return ordStrList;
	}

	
	/**
	 * Gets the common roots.
	 *
	 * @param commonRoots the common roots
	 * @return the common roots
	 */
	public static Map<String, Set<String>> getCommonRoots(List<String> commonRoots) {
		
		/*
		 * If commonRoots list is empty then build the output for all discovered command
		 * roots
		 */
		if (commonRoots.isEmpty()) {
			// Both keys get the same contents from two separate calls, so the two sets are
			// independent objects.
			Map<String, Set<String>> output = new HashMap<>();
			output.put(KEY_EXACT_MATCH, getAllVirtualComponents(true));
			output.put(KEY_PARTIAL_MATCH, getAllVirtualComponents(true));

			return output;
		}

		/*
		 * Check if the first element does not start with '/' In this case it is a
		 * tilted ord '~templates' e.g
		 */
		if (!commonRoots.get(0).startsWith("/")) { /* $NON-NLS-1$ */

			/*
			 * All virtual ords search space is base while trying to find common roots
			 */
			Set<String> basePath = getAllVirtualComponents(true);
			/*
			 * Get all virtual component ords
			 */
			Set<String> allVirtualComponents = getAllVirtualComponents(false);

			// Candidate prefixes are only the full virtual roots ending in ET_VIRTUAL. Each common
			// root is appended to them, for example "…/virtual|virtual:/" + "B".
			return buildResults(basePath, allVirtualComponents, commonRoots);
		} else {

			/*
			 * Compare against all virtual component ords and search again in all
			 * virtual component ords for partial and exact matches.
			 */
			Set<String> allVirtualComponents = getAllVirtualComponents(false);

			
			// Every virtual component ord is itself tried as a prefix for the rooted common roots.
			return buildResults(allVirtualComponents, allVirtualComponents, commonRoots);
		}
	}

	/**
	 * Helper method to fetch all virtual component ords from the
	 * EasyTemplatingVirtualService.
	 *
	 * @param includeFullVirtual keep only ords ending with '/virtual|virtual:/'
	 * @return the all virtual component ords
	 */
	public static Set<String> getAllVirtualComponents(boolean includeFullVirtual) {
		
		Set<String> ords = new HashSet<>();
		
		 try {
			    // The cast throws if the ord resolves to another type. That exception is caught
			    // below like any other failure.
			    BOrd easyTemplatingVirtualServiceOrd = BOrd.make("local:|foxs:|station:|service:easyTemplating:EasyTemplatingVirtualService");  
			    BEasyTemplatingVirtualService virtualService = (BEasyTemplatingVirtualService) easyTemplatingVirtualServiceOrd.get();

			    if (virtualService != null) {
			    	// Leased before reading so the service's properties are loaded on the client
			    	// side.
			    	virtualService.lease();
			        String virtualComponentOrds = virtualService.getVirtualComponentOrds();
			        
			        // Empty text or the null ord's text both mean there are no components.
			        if(!virtualComponentOrds.isEmpty() && !virtualComponentOrds.equals(BOrd.NULL.toString())) {
			        
			        // The property holds one ord per line, and duplicate lines collapse into one
			        // entry.
			        Set<String> ordSet = new HashSet<>(Arrays.asList(virtualComponentOrds.split("\n")));	
			        
					/*
					 * Only include the full virtual roots if we are looking for all virtual
					 * component roots
					 */
			        if(includeFullVirtual) {
			        	// In full-virtual mode, only ords ending in ET_VIRTUAL are kept.
			        	ordSet.removeIf(remOrd -> !remOrd.endsWith(ET_VIRTUAL));
			        }

					
					return ordSet;
			        }         
		        } 
			    // Collections.emptySet() is immutable, so callers must not add to this result.
			    return Collections.emptySet();
		 }catch (Exception ex) {
			  // A failure is logged at INFO and the method returns an empty set, which callers
			  // cannot tell apart from "no components".
			  EasyTemplatingLogger.infoWithException("Failed to get EasyTemplatingVirtualService", ex); 
		 }
		
		 return ords;
	}
	
	/**
	 * Returns ord string with only root & leaf not the remote IP/TC part
	 *
	 * @param ord the ord
	 * @return the station ord
	 */
	public static String getStationOrd(String ord) {
		// Same trimming as toOrdStringList: the ord is cut at the first BASE_SLOT marker unless it
		// already starts there.
		if(ord.contains(EasyTemplatingConst.BASE_SLOT) && !ord.startsWith(EasyTemplatingConst.BASE_SLOT)) {
			return ord.substring(ord.indexOf(EasyTemplatingConst.BASE_SLOT));
		}
		
		return ord;
	}
	
	
	/**
	 * Builds the results.
	 *
	 * @param basePath the base path
	 * @param allVirtualComponents the all virtual components
	 * @param commonRoots the common roots
	 * @return the map
	 */
	private static Map<String, Set<String>> buildResults(Set<String> basePath, Set<String> allVirtualComponents,
			List<String> commonRoots) {
		
		/*
		 * Set to store discovered ORDs
		 */
		Set<String> exactMatchOrd = new HashSet<>();
        Set<String> partialMatchOrd = new HashSet<>();
        
		/*
		 * There could be 2 scenarios
		 * 
		 * 1. all common roots exist under the prefix <<Exact>>
		 * 2. only some of them exist under the prefix <<Partial>>
		 */
        for (String root : basePath) {
        	
        	/*
			 * Count the common roots that exist as prefix + common root
			 */
			 int matchCount = countMatches(root, allVirtualComponents, commonRoots);

			// Exact means every listed common root was found under this prefix. Such a prefix is
			// added to the partial set as well.
			if (matchCount == commonRoots.size()) {
				/*
				 * All common nodes exist for this prefix, so it is also a partial match
				 */
				exactMatchOrd.add(getStationOrd(root));
				partialMatchOrd.add(getStationOrd(root));

			} else if (matchCount > 0) {
				/* 
				 * some don't match, but might still be matching for partial match
				 */
				partialMatchOrd.add(getStationOrd(root));
			}
		}

        /*
         * Build the final result map
         */
        Map<String, Set<String>> result = new HashMap<>();
        result.put(KEY_EXACT_MATCH, exactMatchOrd);
        result.put(KEY_PARTIAL_MATCH, partialMatchOrd);

        return result;
	}

	
	/**
	 * Count matches.
	 *
	 * @param prefix the prefix
	 * @param allVirtualComponents the all virtual components
	 * @param commonRoots the common roots
	 * @return the int
	 */
	private static int countMatches(String prefix, Set<String> allVirtualComponents, List<String> commonRoots) {
		int count = 0;

		for (String cr : commonRoots) {
			// Plain concatenation with no separator added, so either the prefix must end with "/"
			// or the common root must carry its own.
			if (allVirtualComponents.contains(prefix + cr)) {
				count++;
			}
		}
		return count;
	}
	
	
}
