package com.honeywell.point.data.manager.util;

import com.honeywell.point.data.manager.services.BEasyDatabaseManagerService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.history.BHistoryImport;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.file.BDirectory;
import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BControlSchedule;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.baja.xml.XWriter;

public class PointsFileUtil {
  private static final Logger LOGGER = Logger.getLogger("easyDatabaseManager");

  private BEasyDatabaseManagerService easyDatabaseManagerService;
  private ArrayList<String> deletedItems;
  private boolean writeLogFiles, deleteEnabled;
  private String ord;

  public PointsFileUtil() {}

  /**
   * Constructor
   * 
   * @param edmService
   * @param isLogFilesChecked
   * @param deleteEnabled
   * @param ord
   */
  public PointsFileUtil(BEasyDatabaseManagerService edmService, boolean isLogFilesChecked, boolean deleteEnabled, String ord) {
    this();
    this.easyDatabaseManagerService = edmService;
    this.deletedItems = new ArrayList<>();
    this.writeLogFiles = isLogFilesChecked;
    this.deleteEnabled = deleteEnabled;
    this.ord = ord;
  }

  /**
   * Write unused points to the file for using it later while selected items are deleted.
   * 
   * @param unusedPoints
   */
  public void writeToFile(Set<BComponent> unusedPoints) {
    try {
      BIFile file = getUnusedPointsFile();
      writeComponents(file, unusedPoints);
    } catch (Exception e) {
      LOGGER.log(Level.FINER, "Unexpected error while creating/storing points to file.", e);
    }
  }

  /**
   * Write the given components in the given file.
   * 
   * @param file
   * @param unusedPoints
   */
  private void writeComponents(BIFile file, Set<BComponent> unusedPoints) {
    if (file == null) {
      if (LOGGER.isLoggable(Level.FINER)) {
        LOGGER.log(Level.FINER, "Unable to write the data to file as file object is null.");
      }

      return;
    }

    XParser parser = null;

    // The stream reads the edm.xml that getUnusedPointsFile has just created, so the parser made
    // from it holds no earlier content.
    try (InputStream input = file.getInputStream()) {
      try (OutputStream output = file.getOutputStream()) {
        parser = XParser.make(input);

        XElem items = new XElem("Items");
        Map<String, Set<BComponent>> pointsMap = groupByNetwork(unusedPoints);

        for (Map.Entry<String, Set<BComponent>> networkPoints : pointsMap.entrySet()) {
          // The type comes from the first point only, so every point grouped under one name must
          // share the same network ancestor.
          String networkType = getNetworkType(networkPoints.getValue());
          Set<BComponent> components = networkPoints.getValue();
          XElem network = new XElem("Network");

          for (BComponent point : components) {
            addPointItem(network, point, networkType);
          }

          // Name and type are added after the items, once the type is known for the whole group.
          network.addAttr("name", networkPoints.getKey());
          network.addAttr("type", networkType);
          items.addContent(network);
        }

        XWriter writer = new XWriter(output);
        items.write(writer);
        writer.flush();
      }
    } catch (Exception e) {
      LOGGER.log(Level.FINER, "Unable to write unused points the file.", e);
    } finally {
      if (parser != null) {
        parser.close();
      }
    }
  }

  /**
   * Return the type of network e.g. Bacnet, Modbus etc. It uses type of the first item in given group for finding the type. Hence, after
   * grouping of points, it is important to all the items should be linked to same network.
   * 
   * @param points
   * @return network type, or "Others" if no network ancestor is found
   */
  private String getNetworkType(Set<BComponent> points) {
    String type = "Others";

    if (points.isEmpty() == false) {
      BComplex network = findNetworkAncestor(points.iterator().next());

      if (network instanceof BDeviceNetwork) {
        type = network.getType().toString();
      }
    }

    return type;
  }

  /**
   * Groups the points in a map of network wise.
   * 
   * @param unusedPoints
   * @return map of network wise points.
   */
  private Map<String, Set<BComponent>> groupByNetwork(Set<BComponent> unusedPoints) {
    Map<String, Set<BComponent>> pointsMap = new HashMap<>();

    // Points are keyed by network display name. Points with no network ancestor share the key
    // "Others".
    for (BComponent component : unusedPoints) {
      String networkName = getNetworkName(component);

      if (pointsMap.containsKey(networkName)) {
        Set<BComponent> set = pointsMap.get(networkName);
        set.add(component);
      } else {
        Set<BComponent> set = new HashSet<>();
        set.add(component);
        pointsMap.put(networkName, set);
      }
    }

    return pointsMap;
  }

  /**
   * Find name of the nearest network ancestor of the given component.
   * 
   * @param component
   * @return network name, or "Others" if no network ancestor is found
   */
  private String getNetworkName(BComponent component) {
    BComplex network = findNetworkAncestor((BComplex) component);
    String networkName = "Others";

    if (network instanceof BDeviceNetwork) {
      networkName = network.getDisplayName(null);
    }

    return networkName;
  }

  /**
   * Finds the network ancestor of the given component.
   * 
   * @param component
   * @return the network ancestor, or null if there is none
   */
  private BComplex findNetworkAncestor(BComplex component) {
    // This walks up the parent chain to the nearest BDeviceNetwork. It returns null when the root
    // is reached without finding one.
    if (component == null || component instanceof BDeviceNetwork) {
      return component;
    }

    component = (BComplex) component.getParent();
    return findNetworkAncestor(component);
  }

  /**
   * Add the given point as an item into the given XElem object.
   * 
   * @param pointsElem
   * @param point
   * @param networkType
   */
  private void addPointItem(XElem pointsElem, BComponent point, String networkType) {
    try {
      XElem item = new XElem("Item");
      item.addAttr("name", point.getDisplayName(null));
      item.addAttr("path", point.getSlotPath().toString());
      item.addAttr("handle", point.getHandleOrd().toString());

      if (point instanceof BControlPoint) {
        item.addAttr("type", "Points");
        // A secure flag of "1" keeps the item from ever being deleted through the file.
        if (PointsUtil.isSecureControlPoint(point)) {
          item.addAttr("secure", "1");
        } else {
          item.addAttr("secure", "0");
        }
        addPointType((BControlPoint) point, networkType, item);
      } else if (point instanceof BHistoryImport) {
        item.addAttr("type", "Histories");
      } else if (point instanceof BControlSchedule || point instanceof BScheduleExport) {
        item.addAttr("type", "Schedules");
      } else {
        if (LOGGER.isLoggable(Level.FINER)) {
          LOGGER.log(Level.FINER, "Unsupported point type: " + point.getType().toString());
        }

        // Return before addContent, so components of other types are left out of the file.
        return;
      }

      // Every point is written unmarked. Only items later set to delete="1" are acted on by
      // deletePointsFromFile.
      item.addAttr("delete", "0");
      pointsElem.addContent(item);
    } catch (Exception e) {
      if (LOGGER.isLoggable(Level.FINER)) {
        LOGGER.log(Level.FINER, String.format("Unable to write point %s to file.", point.getSlotPath().toString()), e);
      }
    }
  }

  /**
   * Add type of the proxy point to the given item.
   * 
   * @param point
   * @param networkType
   * @param item
   */
  private void addPointType(BControlPoint point, String networkType, XElem item) {
    // Trend and Niagara are told apart only on TrendN4:TrendNetwork. Any other network gets an
    // empty pointtype.
    if (networkType.equals("TrendN4:TrendNetwork")) {
      if (isTrendProxy(point.getProxyExt())) {
        item.addAttr("pointtype", "Trend");
      } else {
        item.addAttr("pointtype", "Niagara");
      }
    } else {
      item.addAttr("pointtype", "");
    }
  }

  /**
   * Deletes any existing unused points file in the edm folder and creates a new one.
   * 
   * @return the new file, or null if it could not be created
   */
  private BIFile getUnusedPointsFile() {
    BIFile file = null;

    try {
      BDirectory edmFolder = getEdmDirectory();

      if (edmFolder == null) {
        return file;
      }

      file = findUnusedPointsFile(edmFolder);

      if (file != null) {
        // Any earlier edm.xml is removed first, so the delete and status marks from a previous run
        // are lost on each write.
        file.delete();
      }

      file = edmFolder.getFileSpace().makeFile(edmFolder.getFilePath().merge("edm.xml"));
    } catch (Exception e) {
      LOGGER.log(Level.FINER, "Unable to create file for storing unused points.", e);
    }

    return file;
  }

  /**
   * Find the file, which holds the unused points.
   * 
   * @param edmFolder
   * @return the file, or null if it does not exist
   */
  private BIFile findUnusedPointsFile(BDirectory edmFolder) {
    BIFile file = null;

    try {
      if (edmFolder != null) {
        file = (BIFile) edmFolder.getNavChild("edm.xml");
      }
    } catch (Exception e) {
      LOGGER.log(Level.FINER, "Unable to create file for storing unused points.", e);
    }

    return file;
  }

  /**
   * Returns the edm folder in the file directory, creating it if missing.
   * 
   * @return the edm folder, or null if it could not be found or created
   */
  private BDirectory getEdmDirectory() {
    // The cast and resolve sit outside the try, so a failure here reaches the caller instead of
    // returning null.
    BDirectory fileDirectory = (BDirectory) BOrd.make("file:^").resolve().get();
    BDirectory edmFolder = null;

    try {
      edmFolder = (BDirectory) fileDirectory.getNavChild("edm");

      if (edmFolder == null) {
        edmFolder = fileDirectory.getFileSpace().makeDir(fileDirectory.getFilePath().merge("edm"));
      }
    } catch (Exception e) {
      LOGGER.log(Level.FINER, "Unable to create unused folder.", e);
    }

    return edmFolder;
  }

  /**
   * Deletes the linked histories of the point at the configured ord, if deletion is enabled.
   */
  public void deleteSelectedSecurePoint() {
    // Does nothing unless deletion is enabled and an ord was given.
    if (!deleteEnabled || ord == null) {
      return;
    }
    try {
      boolean isTrendLicense = LicenseUtil.isTrendLicense();
      boolean isDeletePlot = easyDatabaseManagerService.getUnwantedPointsConfig().getDeleteLinkedHistories();

      deletePoints(isTrendLicense, isDeletePlot);
    } catch (Exception e) {
      LOGGER.log(Level.FINER, "Unable to parse unused points file.", e);
    }
  }

  private void deletePoints(boolean isTrendLicense, boolean isDeletePlot) {

    BOrd ordResult = BOrd.make(ord);
    // A default or null ord names no component, so there is nothing to delete.
    if (ordResult.equals(BOrd.DEFAULT) || ordResult.equals(BOrd.NULL)) {
      return;
    }
    BComponent component = (BComponent) ordResult.get(Sys.getStation());
    // Only the point's linked histories are removed here; the point itself stays in place.
    deletePointHistories(component, isTrendLicense, isDeletePlot);
    if (writeLogFiles) {
      // Here deletedItems holds only the histories removed by this call.
      List<String> selectedItems = new ArrayList<>();
      selectedItems.add(component.getDisplayName(null) + " - " + component.getSlotPath().toString());
      writeLog(selectedItems, "^edm/ItemsSelected.txt");
      writeLog(deletedItems, "^edm/ItemsDeleted.txt");
    }
  }

  /**
   * Deletes the points marked for deletion in the unused points file, skipping those marked as secure.
   */
  public void deleteSelectedUnusedPoints() {
    try {
      BIFile file = findUnusedPointsFile(getEdmDirectory());

      if (file != null) {
        deletePointsFromFile(file);
      } else if (LOGGER.isLoggable(Level.FINEST)) {
        LOGGER.log(Level.FINEST, "Not able to find the unused points file.");
      }
    } catch (Exception e) {
      LOGGER.log(Level.FINER, "Unexpected error while deleting selected items.", e);
    }
  }

  /**
   * Delete points written in the unused points file.
   * 
   * @param file
   */
  private void deletePointsFromFile(BIFile file) {
    ArrayList<String> selectedItemsLog = new ArrayList<>();
    // Reset so the ItemsDeleted log lists only this run's deletions.
    deletedItems = new ArrayList<>();

    boolean isTrendLicense = LicenseUtil.isTrendLicense();
    boolean isDeletePlot = easyDatabaseManagerService.getUnwantedPointsConfig().getDeleteLinkedHistories();

    XParser parser = null;

    try (InputStream input = file.getInputStream()) {
      parser = XParser.make(input);
      XElem root = parser.parse();
      XElem[] elems = root.elems();

      // Root children are Network elements, and their children are the Item elements.
      for (XElem pointsElem : elems) {
        XElem[] items = pointsElem.elems();

        for (XElem item : items) {
          processItem(item, selectedItemsLog, isTrendLicense, isDeletePlot);
        }
      }

      // The whole tree is written back with the new status attributes, so a later run skips items
      // already marked status "1".
      XWriter sw = new XWriter(file.getOutputStream());
      root.write(sw);
      sw.flush();
      sw.close();

      if (writeLogFiles) {
        writeLog(selectedItemsLog, "^edm/ItemsSelected.txt");
        writeLog(deletedItems, "^edm/ItemsDeleted.txt");
      }
    } catch (Exception e) {
      LOGGER.log(Level.FINER, "Unable to parse unused points file.", e);
    } finally {
      if (parser != null) {
        parser.close();
      }
    }
  }

  /**
   * Process and delete selected items.
   * 
   * @param item
   * @param selectedItemLog
   * @param isTrendLicense
   * @param isDeletePlot
   */
  private void processItem(XElem item, ArrayList<String> selectedItemLog, boolean isTrendLicense, boolean isDeletePlot) {
    // An item is deleted only if it is marked delete="1", is not already status "1", and is not
    // secure="1". Each condition defaults to "0" when the attribute is absent.
    if ("Item".equals(item.name()) && isDeleteMarked(item) && isStatusDeleted(item) == false && isSecureMarked(item) == false) {
      deletePoint(item, isTrendLicense, isDeletePlot);

      if (writeLogFiles) {
        // Status was just set by deletePoint: "1" means the point was removed, "0" means it was
        // not found or the remove failed.
        String status = item.attrValue(item.attrIndex("status"));
        String name = item.attrValue(item.attrIndex("name")) + " - " + item.attrValue(item.attrIndex("path"));
        selectedItemLog.add(name);

        if ("1".equals(status)) {
          deletedItems.add(name);
        }
      }
    }
  }

  /**
   * Write logs in separate files in edm folder in file directory.
   * 
   * @param items
   * @param logFilePath
   */
  private void writeLog(List<String> items, String logFilePath) {
    BFileSystem fileSystem = BFileSystem.INSTANCE;

    FilePath outputPath = new FilePath("^edm");

    try {
      // Makes sure ^edm exists before the log file is created in it.
      fileSystem.makeDir(outputPath);
      OutputStream out = BFileSystem.INSTANCE.makeFile(new FilePath(logFilePath)).getOutputStream();

      try (XWriter writer = new XWriter(out)) {
        items.stream().forEach((item) -> {
          writer.write(item + System.lineSeparator());
        });

        writer.flush();
      }
    } catch (IOException e) {
      LOGGER.log(Level.FINER, "Unable to write logs in " + logFilePath, e);
    }
  }

  /**
   * Delete the component referenced by the given item and record the result in its status.
   * 
   * @param item
   * @param isTrendLicense
   * @param isDeletePlot
   */
  private void deletePoint(XElem item, boolean isTrendLicense, boolean isDeletePlot) {
    BComponent point = findPoint(item);

    if (point == null) {
      item.addAttr("status", "0");
      return;
    }

    try {
      String handle = point.getHandleOrd().toString();

      if (LOGGER.isLoggable(Level.FINEST)) {
        LOGGER.log(Level.FINEST, String.format("Started deleting point:\t%s", handle));
      }

      BComponent parent = (BComponent) point.getParent();
      // Histories go first while the point and its proxy extension are still in place. The parent
      // is taken above because the point is detached by the remove call.
      deletePointHistories(point, isTrendLicense, isDeletePlot);
      parent.remove(point.getPropertyInParent());

      item.addAttr("status", "1");

      if (LOGGER.isLoggable(Level.FINEST)) {
        LOGGER.log(Level.FINEST, String.format("Completed deleting point:\t%s", handle));
      }
    } catch (Exception e) {
      item.addAttr("status", "0");

      if (LOGGER.isLoggable(Level.FINER)) {
        LOGGER.log(Level.FINER, String.format("Unable to delete the point: %s", point.getSlotPath().toString()), e);
      }
    }
  }

  /**
   * Find the BComponent by its handle.
   * 
   * @param item
   * @return the component, or null if it cannot be resolved
   */
  private BComponent findPoint(XElem item) {
    // A missing handle becomes "0", which is still resolved as "station:|0".
    String handle = item.get("handle", "0");
    BComponent component = null;

    try {
      // The handle ord is resolved relative to the service component.
      component = (BComponent) BOrd.make("station:|" + handle).resolve(easyDatabaseManagerService).get();
    } catch (Exception e) {
      if (LOGGER.isLoggable(Level.FINER)) {
        LOGGER.log(Level.FINER, String.format("Unable to find point with handle: %s", handle), e);
      }
    }

    return component;
  }

  private boolean isDeleteMarked(XElem item) {
    // A non-numeric value is treated as not marked, so the remaining items are still processed.
    try {
      return Integer.parseInt(item.get("delete", "0")) == 1;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  private boolean isSecureMarked(XElem item) {
    return Integer.parseInt(item.get("secure", "0")) == 1;
  }

  private boolean isStatusDeleted(XElem item) {
    return Integer.parseInt(item.get("status", "0")) == 1;
  }

  /**
   * Find and delete the histories of Trend proxies.
   * 
   * @param component
   * @param isTrendLicense
   * @param isDeletePlot
   */
  private void deletePointHistories(BComponent component, boolean isTrendLicense, boolean isDeletePlot) {
    // Histories are removed only when linked-history deletion is configured, a Trend license is
    // present, and the component passes PointsUtil.isNeededControlPoint.
    if (isDeletePlot && isTrendLicense && PointsUtil.isNeededControlPoint(component)) {
      BControlPoint point = (BControlPoint) component;
      BAbstractProxyExt proxy = point.getProxyExt();

      // A BNullProxyExt means the point has no driver proxy, so there are no Trend histories to
      // look for.
      if ((proxy instanceof BNullProxyExt) == false && isTrendProxy(proxy)) {
        deleteHistoriesOfProxy(proxy);
      }
    }
  }

  /**
   * Delete the histories of the proxy if it has a Trend item reference and linked plots.
   * 
   * @param proxy
   */
  private void deleteHistoriesOfProxy(BAbstractProxyExt proxy) {
    String trendItemReference = proxy.get("trendItemReference").toString();
    String linkedTrendPlots = proxy.get("linkedTrendPlots").toString();

    // Both the item reference and the linked plots must be non-blank; otherwise no history is
    // touched.
    if (Objects.nonNull(trendItemReference) && trendItemReference.trim().length() > 0 && Objects.nonNull(linkedTrendPlots)
        && linkedTrendPlots.trim().length() > 0) {
      deleteHistoriesByPlot(proxy, trendItemReference);
    }
  }

  /**
   * Delete the histories those are linked with the given plot.
   * 
   * @param proxy
   * @param plotRef
   */
  private void deleteHistoriesByPlot(BAbstractProxyExt proxy, String plotRef) {
    try {
      BDevice device = ((BProxyExt) proxy).getDevice();
      // plotRef is placed unescaped inside single quotes in the BQL, so a quote in it changes the
      // query.
      BOrd query = BOrd.make("bql:select * from TrendN4:TrendHistoryImport where plotSource='" + plotRef + "'");
      BITable<BComponent> table = (BITable<BComponent>) query.resolve(device).get();
      TableCursor<BComponent> cursor = table.cursor();
      // All matches are collected before any is removed, so the query cursor is never read while
      // histories are being removed from the device.
      List<BComponent> histories = new ArrayList<>();

      try {
        while (cursor.next()) {
          histories.add(cursor.get());
        }
      } finally {
        cursor.close();
      }

      for (BComponent history : histories) {
        deleteHistory(history);
      }
    } catch (Exception e) {
      if (LOGGER.isLoggable(Level.FINER)) {
        LOGGER.log(Level.FINER, String.format("Unexpected error while finding all the linked histories of %s", plotRef), e);
      }
    }
  }

  /**
   * Gets parent info of the history and then deletes it.
   * 
   * @param history
   */
  private void deleteHistory(BComponent history) {
    try {
      BComponent parent = (BComponent) history.getParent();

      // The log entry is built before removal but added only after the remove call succeeds.
      String historyItem = history.getDisplayName(null) + " - " + history.getSlotPath().toString();

      parent.remove(history);

      if (writeLogFiles) {
        deletedItems.add(historyItem);
      }
    } catch (Exception e) {
      if (LOGGER.isLoggable(Level.FINER)) {
        LOGGER.log(Level.FINER, String.format("Unable to delete history: %s", history.getSlotPath().toString()), e);
      }
    }
  }

  /**
   * Checks if the given proxy extension is of Trend.
   * 
   * @param ext
   * @return true if the extension is a Trend proxy
   */
  private boolean isTrendProxy(BAbstractProxyExt ext) {
    // Matched case-insensitively against the full type spec string.
    return "TrendN4:TrendProxyExt".equalsIgnoreCase(ext.getType().toString());
  }
}
