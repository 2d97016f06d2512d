/*
 * Builds a JSON report of point-licence usage per driver network, plus a separate summary of the
 * station-wide point capacity. scan resolves the configured ord and branches on the resolved
 * component: a driver container, the manager service or a single device network. It then walks
 * device networks through a BQL query, reads each network's point limit from the licence manager
 * and counts its proxied control points. Networks of the same type are merged into one entry
 * through an alreadyChecked map, which holds the running point total per type string and must be
 * shared across a single scan. filterNetworksByType then marks entries visible and, for a single
 * network, drops entries of other types.
 */
package com.honeywell.point.data.manager.util;

import com.honeywell.point.data.manager.services.BEasyDatabaseManagerService;
import com.tridium.bacnetAws.BBacnetAwsNetwork;
import com.tridium.bacnetOws.BBacnetOwsNetwork;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.BDriverContainer;
import javax.baja.license.Feature;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.util.BFolder;

public class LicenseScanner
{
  /**
   * Base object for every ord resolve in this class; only the service constructor sets it, so it
   * stays null otherwise.
   */
  private BEasyDatabaseManagerService service = null;
  /**
   * Ord string that scan resolves; only the String constructor sets it.
   */
  private String ordString = null;
  private static final Logger logger = Logger.getLogger("easyDatabaseManager");

  protected static final String[] SUPPORTED_NETWORK_TYPE = { "TrendN4:TrendNetwork", "bacnet:BacnetNetwork", "bacnetAws:BacnetAwsNetwork", "bacnetOws:BacnetOwsNetwork", "sbc:SbcNetwork", "clCBus:CBusNetwork", "ipcCommBus:IPCNetwork" };

  public LicenseScanner() { } 
  public LicenseScanner(String ordString) { this.ordString = ordString; } 
  public LicenseScanner(BEasyDatabaseManagerService service) {
    this.service = service;
  }

  /**
   * Returns an empty array when the ord is default, null, fails to resolve, or points at a folder.
   * A driver container lists the networks below it, while the service lists every network in the
   * station's driver container.
   */
  public JSONArray scan(Context context) {
    JSONArray jsonResultArray = new JSONArray();
    BComponent component = null;
    // Maps each network type string to the points counted so far for that type; a fresh map per
    // call means merging only happens within this scan.
    HashMap alreadyChecked = new HashMap();

    BOrd bOrd = BOrd.make(this.ordString);
    try {
      // Default and null ords skip resolution, and a failed resolve is logged; either way
      // component stays null and the next check returns the empty array.
      if ((!bOrd.equals(BOrd.DEFAULT)) && (!bOrd.equals(BOrd.NULL)))
        component = (BComponent)bOrd.resolve(this.service).get();
    }
    catch (Exception e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER, "BOrd input value is NULL or Default.", e);
      }
    }

    if (null == component) {
      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER, "Unable to find the given component.");
      }
      return jsonResultArray;
    }

    if ((component instanceof BFolder)) {
      return jsonResultArray;
    }

    if ((component instanceof BDriverContainer)) {
      jsonResultArray = addDriverNetworkCounts((BDriverContainer)component, jsonResultArray, context, alreadyChecked);
      jsonResultArray = filterNetworksByType(null, jsonResultArray);
      return jsonResultArray;
    }
    if ((component instanceof BEasyDatabaseManagerService)) {
      jsonResultArray = addStationNetworkCounts(jsonResultArray, context, alreadyChecked);
      jsonResultArray = filterNetworksByType(null, jsonResultArray);
      return jsonResultArray;
    }
    // Scans the whole station and then keeps only entries whose type equals this network's type,
    // so the result can hold counts from other networks of that type merged into one entry.
    if ((component instanceof BDeviceNetwork)) {
      jsonResultArray = addStationNetworkCounts(jsonResultArray, context, alreadyChecked);
      jsonResultArray = filterNetworksByType(new String[] { ((BDeviceNetwork)component).getType().toString() }, jsonResultArray);
    }
    return jsonResultArray;
  }

  /**
   * With null types every entry is kept; otherwise only entries whose type string is in the given
   * set survive. Kept entries are the same objects, switched from the visible false that
   * createNetworkEntry sets to true.
   */
  private JSONArray filterNetworksByType(String[] supportedNetworkType, JSONArray jsonResultArray)
  {
    JSONArray outputJsonArray = new JSONArray();
    JSONObject networkJsonObject;
    if (null == supportedNetworkType) {
      for (int ii = 0; ii < jsonResultArray.length(); ii++) {
        networkJsonObject = (JSONObject)jsonResultArray.get(ii);
        String networkType = networkJsonObject.getString("type");
        networkJsonObject.put("visible", true);
        outputJsonArray.put(networkJsonObject);
      }
    }
    else
    {
      Set supportedNetworkTypeSet = new HashSet(Arrays.asList(supportedNetworkType));
      for (int ii = 0; ii < jsonResultArray.length(); ii++) {
        networkJsonObject = (JSONObject)jsonResultArray.get(ii);
        String networkType = networkJsonObject.getString("type");
        if (supportedNetworkTypeSet.contains(networkType)) {
          networkJsonObject.put("visible", true);
          outputJsonArray.put(networkJsonObject);
        }
      }
    }
    return outputJsonArray;
  }

  /**
   * Reads the globalCapacity feature twice, once for the point limit and once for the excluded
   * network list, and returns both under fixed keys.
   */
  public JSONObject getGlobalCapacityDetails() {
    JSONObject globalCapacityDetails = new JSONObject();
    int globalCapacityLimit = getGlobalCapacityLimit();
    Set excludedPoints = getExcludedPoints();
    globalCapacityDetails.put("globalPointCapacityLimit", globalCapacityLimit);
    globalCapacityDetails.put("networksNotConsumingGlobalPointCapacity", excludedPoints);
    return globalCapacityDetails;
  }

  private int getGlobalCapacityLimit() {
    try {
      // Gives -1 when the feature has no usable point.limit value; any exception during the lookup
      // instead ends in the 0 returned below.
      return getFeatureCount(Sys.getLicenseManager().getFeature("tridium", "globalCapacity"), "point.limit", -1);
    }
    catch (Exception ex)
    {
      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER, "Something went wrong while getting networks consuming global capacity", ex);
      }
    }return 0;
  }

  private Set<String> getExcludedPoints()
  {
    try
    {
      // An attribute value of a;b becomes the set {a, b}; any exception while fetching or
      // splitting falls back to an empty set.
      String[] excludedPoints = Sys.getLicenseManager().getFeature("tridium", "globalCapacity").get("excludedPoints").split(";");
      return new HashSet(Arrays.asList(excludedPoints));
    }
    catch (Exception ex) {
      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER, "Something went wrong while getting networks consuming global capacity", ex);
      }
    }return Collections.emptySet();
  }

  private JSONArray addDriverNetworkCounts(BDriverContainer container, JSONArray jsonResultArray, Context context, HashMap alreadyChecked)
  {
    JSONArray outputResultArray = jsonResultArray;
    try {
      BOrd bOrd = null;
      // Appends a BQL query to the container's absolute ord, so every DeviceNetwork beneath it is
      // listed.
      bOrd = BOrd.make(container.getAbsoluteOrd().toString() + "|bql:select * from driver:DeviceNetwork");
      BITable bITable = (BITable)bOrd.resolve(this.service, context).get();

      TableCursor cursor = bITable.cursor();
      // Entries are added in place to the caller's array; an exception stops the loop but keeps
      // the entries already added.
      while (cursor.next()) {
        addNetworkLicenseCount((BDeviceNetwork)cursor.get(), outputResultArray, alreadyChecked);
      }
    }
    catch (Exception ex) {
      if (logger.isLoggable(Level.FINER))
        logger.log(Level.FINER, "Something went wrong while getting license count for drivers.", ex);
    }
    return outputResultArray;
  }

  private JSONArray addNetworkLicenseCount(BDeviceNetwork currentNetwork, JSONArray jsonResultArray, HashMap alreadyChecked)
  {
    // A limit of -1 means no usable point.limit was found and is passed on as available instead of
    // being subtracted. For example, a limit of 500 with 120 existing points gives 380 available.
    int pointsLimitBasedOnLicense = 0; int countExistingPoints = 0; int pointsAvailable = 0;
    JSONArray outputResultArray = jsonResultArray;
    JSONObject networkJsonObject = new JSONObject();
    try {
      pointsLimitBasedOnLicense = getPointsLimitBasedOnLicense(currentNetwork);
      countExistingPoints = countExistingPoints(currentNetwork);

      String networkType = currentNetwork.getType().toString();
      // A repeated type is merged into the entry already in the array; a new type seeds
      // alreadyChecked with its own count and gets a new entry.
      if (alreadyChecked.containsKey(networkType)) {
        outputResultArray = addDuplicateNetworksExistingPoints(alreadyChecked, currentNetwork, pointsLimitBasedOnLicense, outputResultArray);
      }
      else
      {
        alreadyChecked.put(networkType, Integer.valueOf(countExistingPoints));
        if (pointsLimitBasedOnLicense == -1)
          pointsAvailable = pointsLimitBasedOnLicense;
        else {
          pointsAvailable = pointsLimitBasedOnLicense - countExistingPoints;
        }
        outputResultArray.put(createNetworkEntry(currentNetwork, currentNetwork.getDisplayName(null), pointsLimitBasedOnLicense, countExistingPoints, pointsAvailable));
      }
    }
    catch (Exception e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER, "Something went wrong while getting license count for network." + currentNetwork.getType().toString(), e);
      }

    }

    return outputResultArray;
  }

  // Networks of an already listed type are merged into that entry: names are joined and point counts summed.
  public JSONArray addDuplicateNetworksExistingPoints(Map alreadyChecked, BDeviceNetwork currentNetwork, int pointsLimitBasedOnLicense, JSONArray jsonResultArray)
  {
    int countExistingPoints = 0; int pointsAvailable = 0;
    countExistingPoints = countExistingPoints(currentNetwork);
    String networkType = currentNetwork.getType().toString();
    // Adds the stored total for this type. With 120 stored and 80 here, the entry shows 200
    // existing and, with a limit of 500, 300 available.
    countExistingPoints += ((Integer)alreadyChecked.get(networkType)).intValue();

    if (pointsLimitBasedOnLicense == -1) pointsAvailable = pointsLimitBasedOnLicense;
    else {
      pointsAvailable = pointsLimitBasedOnLicense - countExistingPoints;
    }
    // Stores the new total, so a third network of the same type adds onto 200 rather than 80.
    alreadyChecked.put(networkType, Integer.valueOf(countExistingPoints));

    // Replaces the first entry with a matching type and appends this network's display name after
    // a comma; the limit written is this network's own limit.
    for (int jj = 0; jj < jsonResultArray.length(); jj++) {
      JSONObject networkJsonInfo = (JSONObject)jsonResultArray.get(jj);
      if (networkJsonInfo.get("type").equals(currentNetwork.getType().toString())) {
        StringBuilder builderNetworkName = new StringBuilder(networkJsonInfo.getString("name") + ", ");
        builderNetworkName.append(currentNetwork.getDisplayName(null));

        jsonResultArray.put(jj, createNetworkEntry(currentNetwork, builderNetworkName.toString(), pointsLimitBasedOnLicense, countExistingPoints, pointsAvailable));

        break;
      }
    }
    return jsonResultArray;
  }

  /**
   * OWS and AWS BACnet networks read their limit from dedicated tridium features, while every
   * other network uses its own licence feature. The result is -1 when no feature exists, no usable
   * value is found or the lookup throws.
   */
  public int getPointsLimitBasedOnLicense(BDeviceNetwork currentNetwork)
  {
    int featureCount = -1;
    try {
      Feature feature = null;
      if (currentNetwork instanceof BBacnetOwsNetwork) {
        feature = Sys.getLicenseManager().getFeature("tridium", "bacnetOws");
      }
      else if (currentNetwork instanceof BBacnetAwsNetwork) {
        feature = Sys.getLicenseManager().getFeature("tridium", "bacnetAws");
      }
      else feature = currentNetwork.getLicenseFeature();

      featureCount = null != feature ? getFeatureCount(feature, "point.limit", -1) : -1;
    }
    catch (Exception ex)
    {
      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER, "Something went wrong while getting points limit based on License.", ex);
      }
    }
    return featureCount;
  }

  private int countExistingPoints(BComponent component)
  {
    BInteger res;
    // Counts the control points under the component that have a proxy extension.
    BOrd bOrd = BOrd.make(component.getAbsoluteOrd() + "|bql:select count(1) from control:ControlPoint where proxyExt != null");

    // Exceptions from resolving the query are not caught here; they reach the caller, which skips
    // the network.
    BITable bITable = (BITable)bOrd.resolve(this.service).get();

    Column column = (Column)bITable.getColumns().get(0);
    TableCursor cursor = bITable.cursor();
    // Reads the first column of the first row; a null or empty cursor gives 0.
    if (cursor != null) {
      if (cursor.next()) {
        res = (BInteger)cursor.cell(column);
        return res.getInt();
      }
    } else if (logger.isLoggable(Level.FINEST)) {
      logger.log(Level.FINEST, "Query result is null for finding existing points");
    }
    return 0;
  }

  private JSONArray addStationNetworkCounts(JSONArray jsonResultArray, Context context, HashMap alreadyChecked) {
    JSONArray outputResultArray = jsonResultArray;
    try {
      // Looks up the station's driver container service and scans every network in it. If the
      // service is missing, the array is returned unchanged.
      BDriverContainer instance = (BDriverContainer)Sys.getService(BDriverContainer.TYPE);
      outputResultArray = addDriverNetworkCounts(instance, jsonResultArray, context, alreadyChecked);
    }
    catch (ServiceNotFoundException e) {
      if (logger.isLoggable(Level.FINER))
        logger.log(Level.FINER, "Service not found for the station.", e);
    }
    catch (Exception e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER, "Something went wrong while getting license count for station.", e);
      }
    }
    return outputResultArray;
  }

  private int getFeatureCount(Feature feature, String pointLimitLicKey, int defaultCount) {
    try {
      // A non-numeric attribute value is caught below and falls back to defaultCount.
      return feature.geti(pointLimitLicKey, defaultCount);
    } catch (NumberFormatException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER, "Number format error while getting license feature count.", e);
      }
    }return defaultCount;
  }

  private JSONObject createNetworkEntry(BDeviceNetwork currentNetwork, String networkName, int pointsLimit, int countExistingPoints, int pointsAvailable) {
    JSONObject networkJsonObject = new JSONObject();
    try {
      networkJsonObject.put("type", currentNetwork.getType().toString());
      networkJsonObject.put("name", networkName);
      // licenselimit reports -1 as 0, while limit keeps the raw -1 for callers that need to tell
      // "no limit found" apart.
      networkJsonObject.put("licenselimit", pointsLimit == -1 ? 0 : pointsLimit);
      networkJsonObject.put("limit", pointsLimit);
      networkJsonObject.put("existing", countExistingPoints);
      networkJsonObject.put("available", pointsAvailable);
      networkJsonObject.put("visible", false);
    } catch (Exception e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER, "Error occured while saving network data to JSON Object.", e);
      }
    }
    return networkJsonObject;
  }
}
