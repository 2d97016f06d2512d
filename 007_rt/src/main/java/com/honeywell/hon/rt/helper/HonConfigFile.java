package com.honeywell.hon.rt.helper;

import com.tridium.fox.sys.BFoxSession;

import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.file.BIDirectory;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

/**
This class is used to manage config data
saved in a uses module.
*/
public class HonConfigFile 
{
	// Private constructor prevents instantiation
  private HonConfigFile() {}

    // Logger
  private static Logger uiLogger = Logger.getLogger("honBACnetUtilities.ui");
	
  /**
  Load config files of the user module 
  honBACnetUtilities.
  **/
  private static BIFile[] loadConfigFiles(BFoxSession session) {
    // Stays null if the directory cannot be resolved or listed. The error is logged and not
    // thrown.
    BIFile[] configFiles = null;
    // With no session, the local station's ord is the base.
    BOrd sessionORD = (session == null) ? Sys.getStation().getAbsoluteOrd() : session.getAbsoluteOrd();
    try {
      BIDirectory directory;
      BOrd      baseOrd = BOrd.make(sessionORD, "module://honBACnetUtilities/configFiles" );
      BObject   baseObj = baseOrd.resolve(sessionORD.get()).get();
      directory = (BIDirectory)baseObj ;
      configFiles = directory.listFiles();
    } catch (Exception e) {
      uiLogger.log(Level.SEVERE,"Unable to get Object Mappings File\n " + e);
    }
    return configFiles;
  }
  
  /**
  Reads the config xml files and parses the content
  to get the available property identifiers for every
  object type from the devices.
  
  @return HashMap with deviceId as key and a HashMap of objectType to Set of property specifications as values
  **/
	public static HashMap loadPropertyAssignmentMap() throws Exception {
		return loadPropertyAssignmentMap(null);
	}
	
	public static HashMap loadPropertyAssignmentMap(BFoxSession session) throws Exception {
		HashMap propertyAssignmentMap = new HashMap();
		
		BIFile[] files = loadConfigFiles(session);
		
		// A null or empty file list gives an empty map, not an exception.
		if (files == null || files.length <= 0) {
			return propertyAssignmentMap;
		}
		
		for (int i = 0; i < files.length; i++) {
			// a file named exactly "deviceconfig" is skipped
			if (!"deviceconfig".equalsIgnoreCase(files[i].getFileName())) {
				/**
				 * XML Configuration File Structure:
		 
				 <deviceId v=""/>
				 
				 <objType v="">
				   <propId v=""/>
				   ...
				   <propId v=""/>
				 </objType>
				 ...
				 <objType v="">
				   <propId v=""/>
				   ...
				   <propId v=""/>
				 </objType>
				*/
				try {
					HashMap objectProperties = new HashMap();
					XElem dataset = XParser.make(files[i].getInputStream()).parse(true);
					// A missing deviceId element throws here. The catch below then skips the whole
					// file. A missing v attribute gives "-1".
					String deviceId = dataset.elems("deviceId")[0].get("v","-1");
					XElem[] xObjectTypes = dataset.elems("objType");
					uiLogger.finer("CentralineConfigFile: loadPropertyAssignmentMap:");
					// for-loop for every objectType
					for (int j = 0; j < xObjectTypes.length; j++) {
						String objectTypeCode = xObjectTypes[j].get("v","");
						// An objType with an empty or missing v is skipped.
						if ("".equals(objectTypeCode)) continue;
						BBacnetObjectType objectType = BBacnetObjectType.make(BacnetHelper.objTypeFromShortTag(objectTypeCode));
						HashSet propertyList = new HashSet();
						XElem[] xPropertyIds = xObjectTypes[j].elems("propId");
						// for-loop for every propertyID
						for (int k = 0; k < xPropertyIds.length; k++) {
							int propertyId = xPropertyIds[k].geti("v",-1);
							// A propId with a missing v is skipped, and so is one that is
							// literally -1.
							if (-1 == propertyId) continue;
							boolean writable = false;
							int attrIndex = xPropertyIds[k].attrIndex("writable");
							
							// Writable only when the writable attribute is "y", in any case. Any
							// other value or no attribute means read-only.
							if (attrIndex != -1 && "y".equalsIgnoreCase(xPropertyIds[k].attrValue(attrIndex))) {
								writable = true;
							}
							
							uiLogger.finer("CentralineConfigFile: loadPropertyAssignmentMap: ObjT: "+objectType.toString()+" propId="+propertyId+" AttrIdx="+attrIndex);
							
							propertyList.add(new BPropertySpecification(propertyId,
	        							SlotPath.escape(BacnetHelper.getPropertyName(propertyId)),
	        							writable));
						}
						// A repeated objType in one file replaces the earlier property set.
						objectProperties.put(objectType, propertyList);
					}
					// When two files share a deviceId, the file read later replaces the earlier
					// entry.
					propertyAssignmentMap.put(deviceId, objectProperties);
				} catch (Exception e) {
					// A failing file adds nothing, even what it had parsed so far. Loading
					// continues with the next file.
					uiLogger.log(Level.SEVERE, "unable to load Property Assignment Map\n"+e);
				}
			}
		}
		return propertyAssignmentMap;
	}
}
