/*
 * Reads the deletion summary XML at file:^edm/edm.xml and, for each Network element, tallies its
 * Item children by type, delete flag and point type. The tallies become one JSON object per
 * network, and the objects are returned in document order.
 */
package com.honeywell.point.data.manager.util;

import com.honeywell.point.data.manager.common.PointDatabaseManagerConstants;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class UnwantedUnusedPointsXMLParser {
  /** Logger instance to log all level messages */
  private static final Logger logger = Logger.getLogger("easyDatabaseManager");

  /**
   * This method is used to parse the deletion summary xml file. Pattern seen in the xml file is as follows:
   * <pre>
   * {@literal
   * <Network name = networkName type = Type>
   * 		<Item type=Points|Histories|Schedules delete = 1|0 secure = 1|0 path = Path of point
   * 			pointtype= Trend|Niagara />
   * </Network>
   * }
   * </pre>
   *
   * @return JSONArray of all networks with all the points.
   */
  public JSONArray pointsDeletionSummary() {
    // listOfNetworks will hold the summary of each network
    JSONArray listOfNetworks = new JSONArray();
    // xml parser
    XParser xmlParser;
    // Any exception stops parsing. Networks added before the failure stay in the returned array,
    // so a missing file yields an empty array.
    try {
      // Parsing the XML File
      BIFile file = (BIFile) BOrd.make("file:^edm/edm.xml").resolve().get();
      InputStream input = file.getInputStream();
      xmlParser = XParser.make(input);
      XElem root = xmlParser.parse(true);
      XElem[] arrayNetworks = root.elems("Network");

      for (int networkIndex = 0; networkIndex < arrayNetworks.length; networkIndex++) {
        // get returns the attribute text, which may be null when the attribute is absent.
        String networkName = arrayNetworks[networkIndex].get("name");
        String networkType = arrayNetworks[networkIndex].get("type");

        XElem[] arrayItems = arrayNetworks[networkIndex].elems("Item");
        JSONObject networkPoints = buildNetworkSummary(arrayItems, networkName, networkType);

        listOfNetworks.put(networkPoints);
      }
    } catch (ParserConfigurationException e) {
      if (logger.isLoggable(Level.FINER))
        logger.log(Level.FINER, "ParserConfigurationException occured while parsing the XML file.", e);
    } catch (IOException e) {
      if (logger.isLoggable(Level.FINER))
        logger.log(Level.FINER, "IOException occured while reading the XML file.", e);
    } catch (SAXException e) {
      if (logger.isLoggable(Level.FINER))
        logger.log(Level.FINER, "SAXParseException occured while parsing XML file.", e);
    } catch (Exception e) {
      if (logger.isLoggable(Level.FINER))
        logger.log(Level.FINER, "Something went wrong while parsing XML file.", e);
    }
    return listOfNetworks;
  }

  /**
   * Items whose type is not Points, Schedules or Histories are ignored. A delete value counts only
   * when it is exactly "1".
   */
  private JSONObject buildNetworkSummary(XElem[] arrayItems, String networkName, String networkType) {
    PointCounts counts = new PointCounts();

    for (int itemIndex = 0; itemIndex < arrayItems.length; itemIndex++) {
      String pointsType = arrayItems[itemIndex].get("type");
      String delete = arrayItems[itemIndex].get("delete");

      // Every Points item adds to the total whatever its delete flag. For example, three Points
      // items with delete values 1, 0 and 1 give a total of 3 and 2 points to delete.
      if ("Points".equals(pointsType)) {
        captureSecurePoint(counts, arrayItems, itemIndex);
        counts.totalUnusedAndUnwantedPoints++;
        if ("1".equals(delete)) {
          counts.totalPointsToDelete++;
        }
        countTrendOrNiagaraPoint(networkType, arrayItems, itemIndex, delete, counts);
      } else if ("Schedules".equals(pointsType)) {
        counts.totalSchedules++;
        if ("1".equals(delete)) {
          counts.totalSchedulesToDelete++;
        }
      } else if ("Histories".equals(pointsType)) {
        counts.totalHistories++;
        if ("1".equals(delete)) {
          counts.totalHistoriesToDelete++;
        }
      }
    }
    return toJson(networkName, networkType, counts);
  }

  /**
   * Per-network counters. securePointSelected starts as the four-character text "null", not a null
   * reference, and that text is emitted when no secure item is marked for deletion.
   */
  private class PointCounts {
    public int totalUnusedAndUnwantedPoints;
    public int totalSchedules = PointDatabaseManagerConstants.ZERO;
    public int totalHistories = PointDatabaseManagerConstants.ZERO;
    public int totalPointsToDelete = PointDatabaseManagerConstants.ZERO;
    public int totalSchedulesToDelete = PointDatabaseManagerConstants.ZERO;
    public int totalHistoriesToDelete = PointDatabaseManagerConstants.ZERO;
    public String securePointSelected = "null";
    public int totalTrendPointsToDelete = PointDatabaseManagerConstants.ZERO;
    public int totalNiagaraPointsToDelete = PointDatabaseManagerConstants.ZERO;
    public int totalUnusedAndUnwantedTrendPoints = PointDatabaseManagerConstants.ZERO;
    public int totalUnusedAndUnwantedNiagaraPoints = PointDatabaseManagerConstants.ZERO;
  }

  private JSONObject toJson(String networkName, String networkType, PointCounts counts) {
    JSONObject totalPointsCount = new JSONObject();
    totalPointsCount.put("networkName", networkName);
    totalPointsCount.put("networkType", networkType);
    totalPointsCount.put("totalTrendPointsToDelete", counts.totalTrendPointsToDelete);
    totalPointsCount.put("totalNiagaraPointsToDelete", counts.totalNiagaraPointsToDelete);
    totalPointsCount.put("totalUnusedAndUnwantedTrendPoints", counts.totalUnusedAndUnwantedTrendPoints);
    totalPointsCount.put("totalUnusedAndUnwantedNiagaraPoints", counts.totalUnusedAndUnwantedNiagaraPoints);
    // The JSON key differs from the field name; it carries the count of all Points items.
    totalPointsCount.put("totalUsedAndUnusedPoints", counts.totalUnusedAndUnwantedPoints);
    totalPointsCount.put("totalSchedules", counts.totalSchedules);
    totalPointsCount.put("totalHistories", counts.totalHistories);
    totalPointsCount.put("totalPointsToDelete", counts.totalPointsToDelete);
    totalPointsCount.put("totalSchedulesToDelete", counts.totalSchedulesToDelete);
    totalPointsCount.put("totalHistoriesToDelete", counts.totalHistoriesToDelete);
    totalPointsCount.put("securePointSelected", counts.securePointSelected);
    return totalPointsCount;
  }

  /**
   * Only one path is kept, so when several secure items are marked for deletion, the last one in
   * document order wins.
   */
  private void captureSecurePoint(PointCounts counts, XElem[] arrayItems, int itemIndex) {
    String securedPoint = arrayItems[itemIndex].get("secure");
    String delete = arrayItems[itemIndex].get("delete");
    if ("1".equals(securedPoint) && "1".equals(delete)) {
      counts.securePointSelected = arrayItems[itemIndex].get("path");
    }
  }

  private void countTrendOrNiagaraPoint(String networkType, XElem[] arrayItems, int itemIndex, String delete,
      PointCounts counts) {
    // The point-type split applies only to networks of exactly this type. If a Network has no type
    // attribute, networkType is null, this call throws, and the catch in pointsDeletionSummary
    // ends parsing there.
    if (networkType.equals("TrendN4:TrendNetwork")) {
      String pointType = arrayItems[itemIndex].get("pointtype");
      // A pointtype other than the two handled values adds only to the general Points totals.
      if ("Trend".equals(pointType)) {
        counts.totalUnusedAndUnwantedTrendPoints++;

        if ("1".equals(delete)) {
          counts.totalTrendPointsToDelete++;
        }
      } else if ("Niagara".equals(pointType)) {
        counts.totalUnusedAndUnwantedNiagaraPoints++;
        if ("1".equals(delete)) {
          counts.totalNiagaraPointsToDelete++;
        }
      }
    }
  }
}
