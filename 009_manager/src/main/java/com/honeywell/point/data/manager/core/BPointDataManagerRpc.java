/*
 * Provides static RPC entry points, reachable over box and web transports, that read license and
 * capacity details, read and save the unused and unwanted point search criteria, submit find,
 * delete and backup jobs, and report license, edge-controller and brand state. Most methods run
 * their work inside AccessController.doPrivileged and return JSON as a string, falling back to an
 * empty array or object when the work yields null or throws. Save calls, license and capacity
 * reads, and job submissions first check PrivilegesUtil.isAdminRWIAvailable; criteria reads, the
 * XML load, the deletion summary and the status checks do not. The database manager service is
 * looked up through Sys.getService on each call, and the only state shared between calls is the
 * static logger.
 */
package com.honeywell.point.data.manager.core;

import com.honeywell.point.data.manager.jobs.BBackupStationJob;
import com.honeywell.point.data.manager.jobs.BPointDeleteJob;
import com.honeywell.point.data.manager.jobs.BPointFindJob;
import com.honeywell.point.data.manager.jobs.BSecurePointDeleteJob;
import com.honeywell.point.data.manager.services.BEasyDatabaseManagerService;
import com.honeywell.point.data.manager.util.LicenseScanner;
import com.honeywell.point.data.manager.util.LicenseUtil;
import com.honeywell.point.data.manager.util.PrivilegesUtil;
import com.honeywell.point.data.manager.util.UnwantedUnusedPointsXMLParser;
import com.honeywell.point.data.manager.xml.XmlUtil;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.license.FeatureNotLicensedException;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.rpc.NiagaraRpc;
import javax.baja.rpc.Transport;
import javax.baja.rpc.TransportType;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This class represents the RPC based service which can be called from the UI of the Tool.
 */
@NiagaraType
public class BPointDataManagerRpc
  extends BObject
{

  public Type getType() { return TYPE; }
  /**
   * Niagara type registration: the type is loaded once from this class, and getType reports it for
   * every instance.
   */
  public static final Type TYPE = Sys.loadType(BPointDataManagerRpc.class);

  /**
   * Gets the license details
   *
   * @return details as JSON array
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
  public static  String findLicenseDetails( Map<String,Object> map, Context ctx)
  {

    // The lambda runs with this module's own permissions, not those of the code calling in. Every
    // failure inside it ends in "[]" rather than an exception reaching the caller.
    return AccessController.doPrivileged((PrivilegedAction<String>)
                                           () -> {
                                           
                                           JSONArray licenseDetails = null;
    	                                   // The node ord arrives as an arbitrary object in the
    	                                   // request map and is used in its string form.
    	                                   final String nodeOrd = map.get("nodeOrd").toString();
                                           try
                                             {
                                               // The scan runs only when the caller's context
                                               // passes the admin privilege check. Otherwise
                                               // licenseDetails stays null and the caller receives
                                               // an empty array.
                                               if (PrivilegesUtil
                                                           .isAdminRWIAvailable(
                                                             ctx))
                                                 {

                                                             licenseDetails = scanNodeLicenses(
                                                                     ctx,
                                                                     nodeOrd);
                                                     

                                                 }
                                               else
                                                 {
                                                   if (logger.isLoggable(
                                                     Level.FINER))
                                                     {
                                                       logger.log(Level.FINER,
                                                         "No Admin privilege available to view PointDatabaseManagerService");
                                                     }
                                                 }
                                             }
                                           catch (Exception exc)
                                             {
                                               // Any exception from the privilege check or the scan
                                               // is logged at FINER only, and licenseDetails keeps
                                               // whatever it held before the throw, normally null.
                                               if (logger.isLoggable(
                                                 Level.FINER))
                                                 {
                                                   logger.log(Level.FINER,
                                                     "Unexpected error while updating point value",
                                                     exc);
                                                 }
                                             }
                                           // Substituting an empty array means the UI always gets
                                           // text that parses as a JSON array, even on denial or
                                           // error.
                                           if(licenseDetails == null){
                                        	   return new JSONArray().toString();
                                           }
                                           return licenseDetails.toString();
                                         });
  }

/**
 * Scans the licenses below the given node.
 *
 * @param nodeOrd ord of the node to scan
 */
private static JSONArray scanNodeLicenses(Context ctx, final String nodeOrd) {
	// Returns null when nodeOrd is null, which findLicenseDetails then turns into "[]".
	JSONArray licenseDetails = null;
	if(nodeOrd != null){
		    // The scanner is bound to the given ord, and the caller's context is passed on to the
		    // scan.
		    LicenseScanner licenseScanner = new LicenseScanner(nodeOrd);
		    licenseDetails =  licenseScanner.scan(ctx);
	}else{
		if (logger.isLoggable(
				Level.FINER))
		  {
		    logger.log(Level.FINER,
		      "Input Ord is null.");
		  }
	}
	return licenseDetails;
}
  
  /**
   * Gets the Global Capacity Details.
   *
   * @return details as JSON Object
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
  public static  String findGlobalCapacityDetails(Context ctx)
  {
	    // Works like findLicenseDetails, but produces a JSON object, so denial or error yields
	    // "{}" instead of "[]".
	    return AccessController.doPrivileged((PrivilegedAction<String>)
                () -> {
                   
                    JSONObject globalCapacityDetails = null;
                    try
                      {
                        if (PrivilegesUtil
                                    .isAdminRWIAvailable(
                                      ctx))
                          {
                            // The no-argument scanner is not bound to a node, so these capacity
                            // details do not depend on anything in the request.
                            LicenseScanner licenseScanner = new LicenseScanner();
                            globalCapacityDetails =
                              licenseScanner.getGlobalCapacityDetails();
                          }
                        else
                          {
                            if (logger.isLoggable(
                              Level.FINER))
                              {
                                logger.log(Level.FINER,
                                  "No Admin privilege available to view PointDatabaseManagerService");
                              }
                          }
                      }
                    catch (Exception exc)
                      {
                        if (logger.isLoggable(
                          Level.FINER))
                          {
                            logger.log(Level.FINER,
                              "Unexpected error while reading global capacity details",
                              exc);
                          }
                      }
                    if(globalCapacityDetails == null){
                        return new JSONObject().toString();
                    }
                    return globalCapacityDetails.toString();
                  });
  }
  
  /**
   * Gets the unused search criteria.
   *
   * @return details as JSON Array
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
  public static  String getUnusedSearchCriteria(Context ctx)
{
		return AccessController.doPrivileged((PrivilegedAction<String>)
         () -> {
		        	// This read has no privilege check, so any caller allowed to invoke the RPC
		        	// gets the stored unused criteria.
		        	JSONArray unusedSearchCriteria = null;
		        	try {	  
		        		// Sys.getService reports an absent service by throwing
		        		// ServiceNotFoundException, which is caught below. The null check also
		        		// covers a null return, and both cases give "[]".
		        		BEasyDatabaseManagerService ppds = (BEasyDatabaseManagerService)Sys.getService(BEasyDatabaseManagerService.TYPE);
		        		if (ppds != null)
		        		  {
		        			  // The criteria are held by the unused-points configuration of the
		        			  // service, so they reflect whatever was last saved there.
		        			  unusedSearchCriteria = ppds.getUnusedPointsConfig().getUnusedCriteria();
		        		  }
		        		
		        	}
		        	catch (ServiceNotFoundException exc)
		            {
		              if (logger.isLoggable(Level.FINER))
		                {
		                  logger.log(Level.FINER,
		                    "Unable to find Easy Database Manager Service in the station.",
		                    exc);
		                }
		            }
		            catch (Exception exc)
		            {
		              // Any other failure, for example from the configuration object, is logged at
		              // FINER and also produces an empty array.
		              if (logger.isLoggable(Level.FINER))
		                {
		                  logger.log(Level.FINER,
		                    "Unexpected error while finding Easy Database Manager from the station.",
		                    exc);
		                }
		            }
		        	
		        	// An empty array is returned whether the service is missing, the configuration
		        	// returned null, or an exception was thrown; the caller cannot tell these
		        	// cases apart.
		        	if(unusedSearchCriteria == null){
		        		return new JSONArray().toString();
		        	}
		        	return unusedSearchCriteria.toString();

		        }
);
}
  /**
   * Gets the unwanted search  criteria.
   *
   * @return details as JSON Array
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
  public static  String getUnwantedSearchCriteria(Context ctx)
{
		return AccessController.doPrivileged((PrivilegedAction<String>)
         () -> {
		        	// Mirrors getUnusedSearchCriteria but reads the unwanted-points configuration,
		        	// with the same lookup, error handling and empty-array fallback.
		        	JSONArray unwantedSearchCriteria = null;
		        	try {	  
		        		BEasyDatabaseManagerService ppds = (BEasyDatabaseManagerService)Sys.getService(BEasyDatabaseManagerService.TYPE);
		        		if (ppds != null)
		        		  {
		        			  // Only the unwanted configuration is read here; the XML-based view
		        			  // of unwanted criteria is served separately by
		        			  // loadUnwantedSearchCriteria.
		        			  unwantedSearchCriteria = ppds.getUnwantedPointsConfig().getUnwantedCriteria();
		        		  }
		        		
		        	}
		        	catch (ServiceNotFoundException exc)
		            {
		              if (logger.isLoggable(Level.FINER))
		                {
		                  logger.log(Level.FINER,
		                    "Unable to find Easy Database Manager Service in the station.",
		                    exc);
		                }
		            }
		            catch (Exception exc)
		            {
		              if (logger.isLoggable(Level.FINER))
		                {
		                  logger.log(Level.FINER,
		                    "Unexpected error while finding Easy Database Manager from the station.",
		                    exc);
		                }
		            }
		        	
		        	if(unwantedSearchCriteria == null){
		        		return new JSONArray().toString();
		        	}
		        	return unwantedSearchCriteria.toString();

		        }
);
}


  /**
   * Saves the unused search  criteria.
   *
   * @return whether the criteria were saved, as a string
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
  public static  String saveUnusedSearchCriteria( Map<String,Object> map, Context ctx)
  {
    	return AccessController.doPrivileged((PrivilegedAction<String>)
                  () -> {
		              // Starts as false, so a missing service, a failed privilege check or any
		              // exception all make the reply "false". Only a true result from the save
		              // produces "true".
		              Boolean savedCriteria = false;
		              try {	  
		            	  BEasyDatabaseManagerService ppds = (BEasyDatabaseManagerService)Sys.getService(BEasyDatabaseManagerService.TYPE);
		            	  // The service is tested before the privilege check, and &&
		            	  // short-circuits, so a null service skips the privilege check entirely.
		            	  if (ppds != null && PrivilegesUtil.isAdminRWIAvailable(ctx))
		            	    {
		            		  // The whole request map is handed to the configuration, which
		            		  // decides which keys it uses.
		            		  savedCriteria =ppds.getUnusedPointsConfig().saveUnusedCriteria(map);
		            	    }
		              }
		              catch (ServiceNotFoundException exc)
		              {
		                if (logger.isLoggable(Level.FINER))
		                  {
		                    logger.log(Level.FINER,
		                      "Unable to find Easy Database Manager Service in the station.",
		                      exc);
		                  }
		              }
		              catch (Exception exc)
		              {
		                if (logger.isLoggable(Level.FINER))
		                  {
		          	        logger.log(Level.FINER,
		          	          "Unexpected error while finding Easy Database Manager from the station.",
		          	          exc);
		                  }
		            }
		        	// Boolean.toString gives exactly "true" or "false", which is the whole reply
		        	// body.
		        	return savedCriteria.toString();

		        }
    			);
  }
  
  /**
   * Saves the unwanted search  criteria.
   *
   * @return whether the criteria were saved, as a string
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
  public static  String saveUnwantedSearchCriteria( Map<String,Object> map, Context ctx)
	  {
    		return AccessController.doPrivileged((PrivilegedAction<String>)
                                           () -> {
		              // Same result rules as saveUnusedSearchCriteria: "false" unless the unwanted
		              // configuration reports a successful save.
		              Boolean savedCriteria = false;
		              try {	  
		            	  BEasyDatabaseManagerService ppds = (BEasyDatabaseManagerService)Sys.getService(BEasyDatabaseManagerService.TYPE);
		            	  if (ppds != null && PrivilegesUtil.isAdminRWIAvailable(ctx))
		            	    {
		            		  // The whole request map goes to the unwanted configuration, and
		            		  // admin privilege is required as for the unused save.
		            		  savedCriteria =ppds.getUnwantedPointsConfig().saveUnwantedCriteria(map);
		            	    }
		              }
		              catch (ServiceNotFoundException exc)
		              {
		                if (logger.isLoggable(Level.FINER))
		                  {
		                    logger.log(Level.FINER,
		                      "Unable to find Easy Database Manager Service in the station.",
		                      exc);
		                  }
		              }
		              catch (Exception exc)
		              {
		                if (logger.isLoggable(Level.FINER))
		                  {
		          	        logger.log(Level.FINER,
		          	          "Unexpected error while finding Easy Database Manager from the station.",
		          	          exc);
		                  }
		            }
		        	return savedCriteria.toString();

		        }
    			);
  }

  /**
   * Loads the unwanted search  criteria.
   *
   * @return details as JSON Object
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
  public static  String loadUnwantedSearchCriteria( Context ctx)
	  {
    		return AccessController.doPrivileged((PrivilegedAction<String>)
                                           () -> {
		              // XmlUtil.convertXmlToJson takes no input from the request and is called
		              // without a privilege check. Its null result is turned into "{}" below.
		              JSONObject jsonXml = XmlUtil.convertXmlToJson();
		              if (Objects.isNull(jsonXml))
		              {
		                  return new JSONObject().toString();
		              }

		              return jsonXml.toString();

		        }
    			);
  }

  /**
   * Submits a job deleting the selected items.
   *
   * @return ord of the submitted job, or null without admin privilege
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
  public static  String deleteSelectedItems(Map<String,Object> map, Context ctx)
  {

            // Unlike the read methods, this one runs directly rather than inside doPrivileged, so
            // the job is submitted with the caller's own permissions.
            if(logger.isLoggable(Level.FINEST)){
               logger.log(Level.FINEST, "Started deleting all selected items.");
            }
    try {           
        // Returns null both when the caller lacks the privilege and when the check itself throws;
        // in both cases no job is submitted.
        if (PrivilegesUtil.isAdminRWIAvailable(ctx) == false) {
            return null;
        }
    } catch (Exception e) {
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "User doesn't have admin privilege." + e);
        }
        return null;
    }
       
            // Unlike the criteria methods, a ServiceNotFoundException from this lookup is not
            // caught here and propagates out of the RPC call.
            final BEasyDatabaseManagerService ppds = (BEasyDatabaseManagerService)Sys.getService(BEasyDatabaseManagerService.TYPE);                        
            if (ppds == null)
            {
              return null;
            }

            // Both flags compare the string form of the map value to "true" ignoring case, so
            // "TRUE" counts as true while "yes" or "1" count as false.
            final boolean isMaintainLog = "true".equalsIgnoreCase(map.get("isMaintainLog").toString());
            
            final boolean currentSecurePointDeletion = "true".equalsIgnoreCase(map.get("isSecurePointAuthenticated").toString());  
            
            // A secure deletion names a single point through "pointTobeDeleted" and uses the
            // secure job. The flag passed along is always true on this branch.
            if(currentSecurePointDeletion){
            	   String pointTobeDeleted=map.get("pointTobeDeleted").toString();
            	// submit hands the job to the station's job service with the caller's context and
            	// returns the job's ord, which is sent back as a string.
            	BOrd jobOrd =new BSecurePointDeleteJob(ppds, isMaintainLog,currentSecurePointDeletion,pointTobeDeleted).submit(ctx);
           		   return jobOrd.toString();
            }
                       
            	            
           
            // Every other request deletes with the ordinary job, passing false for the secure flag
            // and null as the point.
            BOrd jobOrd =new BPointDeleteJob(ppds, isMaintainLog,currentSecurePointDeletion, null).submit(ctx);
  		   return jobOrd.toString();
  }

  /**
   * Submits a job finding all points below a node by the given labels.
   *
   * @return ord of the submitted job, or null without admin privilege
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
  public static  String findAllItems(Map<String,Object> map, Context ctx)
  {
	  
	  // Only the privilege check guards this job; unlike deleteSelectedItems, an exception from
	  // that check is not caught here.
	  if (!PrivilegesUtil.isAdminRWIAvailable(ctx)) {
	      return null;
	  }
	  final String nodeOrd = map.get("nodeOrd").toString();
	  // Each element of the "labels" list is converted with String.valueOf, so a numeric label 5
	  // becomes "5" and a null element becomes "null".
	  final List<String> labelMap = new ArrayList<>();
	  ((List<Object>) map.get("labels")).forEach(label -> labelMap.add(String.valueOf(label)));
	  // The find job receives the node ord and the converted labels, and only the ord of the
	  // submitted job is returned.
	  BOrd jobOrd =new BPointFindJob(nodeOrd, labelMap).submit(ctx);
	     return jobOrd.toString();
    
  }
  
  /**
   * Gets the summary of deleted points parsed from XML.
   *
   * @return details as JSON Array
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
            public static  String getDeletePointsSummary(Context ctx)
      {
              return AccessController.doPrivileged((PrivilegedAction<String>)
                                             () -> {
                         // There is no privilege check here; the summary comes entirely from the
                         // XML parser, and any failure yields "[]".
                         JSONArray pointsdeletionSummary = null;
                         try {
                         		UnwantedUnusedPointsXMLParser parser = new UnwantedUnusedPointsXMLParser();
                         		// A new parser is created on every call, so each request re-reads
                         		// the summary rather than using a cached copy.
                         		pointsdeletionSummary =parser.pointsDeletionSummary();
                         		
                         	}
              			catch (Exception exc)
                         {
                           if (logger.isLoggable(Level.FINER))
                             {
               	        logger.log(Level.FINER,
               	          "Unexpected error while parsing XML",
               	          exc);
               	        
                             }
                     }

                         if(pointsdeletionSummary == null){
                 		return new JSONArray().toString();
                 		}
                         return pointsdeletionSummary.toString();
                   }
          );
      }
  

     
    /**
   * Backs up the station.
   *
   *
   * @param map The map passed by the caller
   * @param ctx The context for the call
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
            public static  String stationBackup(Map<String,Object> map, Context ctx)
      {
                // Without admin privilege the call returns null and no backup job is created. With
                // it, the reply is the new job's ord as a string.
                if (!PrivilegesUtil.isAdminRWIAvailable(ctx)) {
                    return null;
                }
                BOrd jobOrd =new BBackupStationJob().submit(ctx);
   		 return jobOrd.toString();
      }
            
            
    /**
   * Checks whether Point DM feature is licensed.
   *
   *
   * @param ctx The context for the call
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
            public static  boolean checkFeatureLicense(Context ctx)
      {
              // Returns a boolean rather than a JSON string. The result is true only when the
              // license check completes without throwing.
              return AccessController.doPrivileged((PrivilegedAction<Boolean>)
                                             () -> {
                         		boolean isPDMTBusinessFeaturePresent = false;
                             try
                             {
                             	// The check reports a missing feature by throwing
                             	// FeatureNotLicensedException; only that exception is caught
                             	// below.
                             	LicenseUtil.checkPointDatabaseManagerLicenseFeature();
                             	isPDMTBusinessFeaturePresent = true;
                                 
                             }
                             catch (FeatureNotLicensedException ex)
                             {
                             	// Any other exception type is not caught here and leaves the
                             	// lambda.
                             	isPDMTBusinessFeaturePresent = false;
                             	if (logger.isLoggable(Level.FINER))
                                     {
                                 logger.log(Level.FINER,
                               "Invalid License",
                               ex);
                                     }
                             }
                             return isPDMTBusinessFeaturePresent;
                   }
          );
      }
            
            
    /**
   * Checks whether the station is connected to an edge controller.
   *
   *
   * @param ctx The context for the call
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
            public static  boolean checkEdgeController(Context ctx)
      {
              return AccessController.doPrivileged((PrivilegedAction<Boolean>)
                                             () -> {
                          // The flag starts at true, so when the edge-controller check throws, the
                          // method still reports true.
                          boolean isSupervisorOrigin = true;
                             try
                             {
                            	 
                            	 // When the check completes, its result is returned unchanged.
                            	 isSupervisorOrigin = LicenseUtil.isConnectedToEdgeController();

                             }
                              
                             
                             catch (Exception ex)
                             {
                             	if (logger.isLoggable(Level.FINER))
                                     {
                                 logger.log(Level.FINER,
                               "Error in Checking Supervisor",
                               ex);
                                     }
                             }
                             // Equivalent to returning isSupervisorOrigin itself; a false result
                             // is passed through as false.
                             if(isSupervisorOrigin == false) {
                  		return false;
                  		}
                          return true;
                   }
                       );
         

      }
            
            /**
   * Returns the color code for a brand
   *
   *
   * @param ctx The context for the call
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box),
          @Transport(type = TransportType.web)})
            public static  JSONObject getBrandColorCode(Context ctx)
      {
              // Returns the JSONObject itself rather than its string form, with the keys colorCode
              // and isWb.
              return AccessController.doPrivileged((PrivilegedAction<JSONObject>)
                                             () -> {

                                                 String colorCode = null;
                                               final JSONObject colorCodeObject=new JSONObject();
                                               // remoteAddr starts as an empty string so that it
                                               // has a value if the color lookup throws before the
                                               // facet is read.
                                               BString remoteAddr = BString.make("");
                             try
                             {
                            	 // If this lookup throws, colorCode stays null and the facet is
                            	 // never read, so isWb comes out false.
                            	 colorCode = LicenseUtil.getHexColorCode();
                            	
                            	 // The facet value is cast to BString and may be null, which the
                            	 // test on isWb below allows for.
                            	 remoteAddr = (BString) ctx.getFacet("remoteAddr");
                            
                             }
                              
                             
                             catch (Exception ex)
                             {
                             	if (logger.isLoggable(Level.FINER))
                                     {
                                 logger.log(Level.FINER,
                               "Error in Getting the color Code for the Brand",
                               ex);
                                     }
                             }
                             // colorCode may be null here when the lookup failed, and it is put
                             // into the object as is.
                             colorCodeObject.put("colorCode",colorCode);
                             colorCodeObject.put("isWb", remoteAddr != null && (remoteAddr.toString()).equals("127.0.0.1")?true:false);
                             
                          return colorCodeObject;
                   }
                       );
         

      }
    

  /**
   * All methods log through this single named logger, mostly at FINER, so failures only show when
   * that level is enabled for "easyDatabaseManager".
   */
  private static final Logger logger = Logger.getLogger("easyDatabaseManager");
    
}
