/*
 * Finds the control points, control schedules, schedule exports and history imports that published
 * px views refer to. A BQL query lists the px views, and each view's station px file is walked
 * together with the px files it nests (see collectHandledOrds). The handled ORDs are grouped under
 * the component that owns the view. Tag-based (neql), absolute and relative ORDs are then resolved
 * to components. Px files under the station file space that no view reached are walked afterwards
 * and their absolute ORDs resolved as well. The pxFileInfos cache is shared by these steps and is
 * read at the end to tell used files from unused ones, so the order of steps matters.
 */
package com.honeywell.point.data.manager.util;

import com.honeywell.point.data.manager.beans.PxFileInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.BPxView;
import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.driver.history.BHistoryImport;
import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.file.BDirectory;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BControlSchedule;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;

/**
 * Provides utility methods for analyzing published px views and used px files
 */
public class PxViewUtil {
  private PxViewUtil() {
  }

  /** Find all components used in px views  */
  public static Set<BComponent> getAllComponentsUsedInPxView(boolean includeTagBased, boolean includeFileBased) {
    // The cache is emptied so that getUsedPxFileOrds later reports only px files reached during
    // this call.
    pxFileInfos.clear();

    Set<BComponent> result = new HashSet<>();
    Set<BPxView> pxViewSet = fetchAllPxViews();

    // Keys are the components that hold a view, and values are the ORDs found in that view's px
    // file tree. Views with no ORDs, or whose parent is not a BComponent, leave no entry.
    Map<BComponent, Set<String>> pxFileOrdsByComponent = collectPxFileOrdsByComponent(pxViewSet);

    if (includeTagBased) {
      result.addAll(findTagBasedComponents(pxFileOrdsByComponent));
    }

    if (includeFileBased) {
      result.addAll(findAbsoluteComponents(pxFileOrdsByComponent));
      result.addAll(findRelativeComponents(pxFileOrdsByComponent));
    }

    // Px files that no view reached have no owning component, so each is walked with BFacets.NULL
    // as its variables and only its absolute ORDs are used.
    if (includeFileBased) {
      Set<String> allOrds = getPxFileOrdsInStation();
      // At this point the cache holds every px file reached from a view, nested files included, so
      // what remains in allOrds is the station px files no view uses.
      allOrds.removeAll(getUsedPxFileOrds());

      Set<String> unusedOrds = new HashSet<>();

      for (String ord : allOrds) {
        unusedOrds.addAll(collectHandledOrds(ord, BFacets.NULL));
      }

      result.addAll(findComponentsForOrds(unusedOrds));
    }

    return result;
  }

  /** Get all published px views in station */
  private static Set<BPxView> fetchAllPxViews() {
    // Any failure of the query yields an empty set, and then only the unused-file step can add
    // components.
    try {
      Set<BPxView> result = new HashSet<>();
      BOrd primaryQuery = BOrd.make("bql:select * from baja:PxView");
      // The cursor is closed in the finally block even if reading a row throws.
      TableCursor<BPxView> cursor = (TableCursor<BPxView>) ((BITable) primaryQuery.get(Sys.getStation())).cursor();
      try {
        while (cursor.next()) {
          result.add(cursor.get());
        }
      } finally {
        cursor.close();
      }

      return result;
    } catch (Exception e) {
      if (logger.isLoggable(Level.FINER))
        logger.log(Level.FINER, "Failed to get all px views from station", e);

      return Collections.emptySet();
    }
  }

  /** Collect WYSIWYG ORDs for component of each px view */
  private static Map<BComponent, Set<String>> collectPxFileOrdsByComponent(Set<BPxView> pxViewSet) {
    Map<BComponent, Set<String>> result = new HashMap<>();

    for (BPxView pxView : pxViewSet) {
      Set<String> orderSet = resolvePxViewOrds(pxView);
      if (!orderSet.isEmpty()) {
        // The view's parent later serves as the base against which relative slot ORDs resolve.
        BComplex component = pxView.getParent();
        if (component instanceof BComponent) {
          // Several views on one component merge their ORDs into a single set.
          result.computeIfAbsent((BComponent) pxView.getParent(), k -> new HashSet<>()).addAll(orderSet);
        }
      }
    }

    return result;
  }

  /** Get the px file for px views. Identifies all ord's used in px file */
  private static Set<String> resolvePxViewOrds(BPxView pxView) {
    BOrd pxFileOrd = pxView.getPxFile();
    if (pxFileOrd == null || pxFileOrd.isNull() || pxFileOrd.toString().isEmpty()) {
      return Collections.emptySet();
    }

    // The px files could also be stored in module.
    // We need to consider only station's px files
    if (!pxFileOrd.toString().startsWith("file:") || !pxFileOrd.toString().endsWith(".px")) {
      return Collections.emptySet();
    }

    // A parse or resolve failure is logged at FINER and treated as a view with no ORDs.
    try {
      return collectHandledOrds(pxFileOrd.toString(), BFacets.NULL);
    } catch (Exception e) {
      if (logger.isLoggable(Level.FINER))
        logger.log(Level.FINER, String.format("Failed to resolve px file: %s", pxFileOrd.toString()), e);

      return Collections.emptySet();
    }
  }

  /**
   * Analyze to find all px files used in specified px file and returns ORDs identified in the analysis results.
   */
  private static Set<String> collectHandledOrds(String fileOrdString, BFacets variableValues) {
    // Breadth-first walk over a px file and the px files it references. Each node is a file ORD
    // paired with its variable facets, so the same file with different variable values counts as a
    // separate node. Each distinct node's handled ORDs are added once.
    Set<String> result = new HashSet<>();

    List<PxFileInfo> visitedList = new LinkedList<>();

    Queue<PxFileInfo> processQueue = new LinkedList<>();
    processQueue.offer(new PxFileInfo(fileOrdString, variableValues));

    while (!processQueue.isEmpty()) {
      PxFileInfo infoToHandle = processQueue.poll();
      String refFileOrdString = infoToHandle.getFileOrd();
      BFacets refFileVariables = infoToHandle.getVariables();
      // Nodes come from the cache, so a file seen earlier with the same variables is not parsed
      // again, even by another top-level call in the same run.
      PxFileInfo pxFileInfo = getOrCreatePxFileInfo(refFileOrdString, refFileVariables);

      // A node can be queued twice before it is first polled, for example when two parents
      // reference it. This check keeps its ORDs from being added twice. Its children are rescanned
      // but only unvisited ones are queued, so reference cycles still end.
      if (!isAlreadyVisited(visitedList, refFileOrdString, refFileVariables)) {
        result.addAll(pxFileInfo.getHandledOrds());
        visitedList.add(new PxFileInfo(refFileOrdString, refFileVariables));
      }

      for (PxFileInfo refInfo : pxFileInfo.getPxFileInfos()) {
        if (!isAlreadyVisited(visitedList, refInfo.getFileOrd(), refInfo.getVariables())) {
          processQueue.offer(new PxFileInfo(refInfo.getFileOrd(), refInfo.getVariables()));
        }
      }
    }

    return result;
  }

  /** Returns true if the px file with specified parameters is already parsed for WYSIWYG nodes */
  private static boolean isAlreadyVisited(List<PxFileInfo> visitedList, String refFileOrdString, BFacets refFileVariables) {
    // Linear scan that matches both the ORD string and the facets by equals.
    for (PxFileInfo refPxFile : visitedList) {
      if (refPxFile.getFileOrd().equals(refFileOrdString) && refPxFile.getVariables().equals(refFileVariables)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Each px file is cached in memory. Retrieves the cached object if already exists, otherwise creates new one.
   */
  private static final List<PxFileInfo> pxFileInfos = new LinkedList<>();

  /**
   * The cache is searched linearly by ORD string and facets. A new entry is parsed before it is
   * added, so if parse throws, nothing is cached for that pair.
   */
  private static PxFileInfo getOrCreatePxFileInfo(String refFileOrdString, BFacets refFileVariables) {
    for (PxFileInfo pxFileInfo : pxFileInfos) {
      if (pxFileInfo.getFileOrd().equals(refFileOrdString) && pxFileInfo.getVariables().equals(refFileVariables)) {
        return pxFileInfo;
      }
    }

    PxFileInfo pxFileInfo = new PxFileInfo(refFileOrdString, refFileVariables);

    pxFileInfo.parse();
    pxFileInfos.add(pxFileInfo);

    return pxFileInfo;
  }

  /** Finds the components identified for the absolute ORDs in the specified px views' WYSIWYG bindings */
  private static Set<BComponent> findAbsoluteComponents(Map<BComponent, Set<String>> pxFileOrdsByComponent) {
    // The absolute ORDs of all views are pooled so that each one is resolved only once against the
    // station.
    Set<BComponent> result = new HashSet<>();
    Set<String> ords = new HashSet<>();

    for (Map.Entry<BComponent, Set<String>> e : pxFileOrdsByComponent.entrySet()) {
      ords.addAll(getAbsoluteOrds(e.getValue()));
    }

    for (String ord : ords) {
      BComponent component = findComponentByOrd(ord, Sys.getStation());
      if (component != null) {
        result.add(component);
      }
    }

    return result;
  }

  /** Finds the components identified for the relative ORDs in the specified px views' WYSIWYG bindings */
  private static Set<BComponent> findRelativeComponents(Map<BComponent, Set<String>> pxFileOrdsByComponent) {
    // Relative ORDs resolve against the component that holds the view, so the same ORD string can
    // yield different components for different views.
    Set<BComponent> result = new HashSet<>();

    for (Map.Entry<BComponent, Set<String>> e : pxFileOrdsByComponent.entrySet()) {
      BComponent baseComponent = e.getKey();

      for (String ord : getRelativeOrds(e.getValue())) {
        BComponent component = findComponentByOrd(ord, baseComponent);
        if (component != null) {
          result.add(component);
        }
      }
    }

    return result;
  }

  /** Finds the components identified for the px views' WYSIWYG bindings */
  private static Set<BComponent> findTagBasedComponents(Map<BComponent, Set<String>> pxFileOrdsByComponent) {
    Set<BComponent> result = new HashSet<>();

    for (Map.Entry<BComponent, Set<String>> e : pxFileOrdsByComponent.entrySet()) {
      BComponent baseComponent = e.getKey();

      for (String neql : getTagBasedOrds(e.getValue())) {
        BComponent component = findComponentByNeql(neql, baseComponent);
        if (component != null) {
          result.add(component);
        }
      }
    }

    return result;
  }

  /** Returns the absolute path ords from ords */
  public static Set<String> getAbsoluteOrds(Set<String> ords) {
    Set<String> result = new HashSet<>(ords);

    // For example, "station:|slot:/Drivers/Net/Pt" is kept, while "slot:/a" and any ORD containing
    // "bql:" or "virtual:" are dropped.
    result.removeIf(ord -> !ord.startsWith("station:|slot:") || ord.contains("bql:") || ord.contains("virtual:"));

    return result;
  }

  /** Returns the relative path ords from ords */
  public static Set<String> getRelativeOrds(Set<String> ords) {
    Set<String> result = new HashSet<>(ords);

    // Absolute ORDs start with "station:", so this filter and getAbsoluteOrds never select the
    // same ORD.
    result.removeIf(ord -> !ord.startsWith("slot:") || ord.contains("bql:") || ord.contains("virtual:"));

    return result;
  }

  /** Returns the neql ords from ords in specified PX views */
  public static Set<String> getTagBasedOrds(Set<String> ords) {
    Set<String> result = new HashSet<>(ords);

    // Only ORDs with the neql scheme prefix remain, with no further filtering.
    result.removeIf(ord -> !ord.startsWith("neql:"));

    return result;
  }

  /**
   * Finds the component based on ord string.
   */
  private static BComponent findComponentByOrd(String ordString, BObject boStart) {
    // Each pass resolves the current ORD and, on no match, moves to ord.getParent(). The loop ends
    // on a match, a null or empty ORD, or a getParent failure.
    BOrd ord = BOrd.make(ordString);
    // Walk up the ord's parents until a control component resolves
    while (true) {
      try {
        if (ord == null || ord.isNull()) {
          break;
        }

        // A resolve failure is only logged, and the loop goes on with the parent ORD.
        Object resolved = ord.get(boStart);
        if (resolved instanceof BControlPoint || resolved instanceof BControlSchedule
            || resolved instanceof BScheduleExport || resolved instanceof BHistoryImport) {
          // Only these four types count as a found component; anything else resolved leads to
          // trying the parent ORD.
          return (BComponent) resolved;
        }
      } catch (Exception e) {
        if (logger.isLoggable(Level.FINER)) {
          logger.log(Level.FINER, String.format("Failed to parse ord: %s", ord), e);
        }
      }

      try {
        ord = ord.getParent();
      } catch (Exception e) {
        if (logger.isLoggable(Level.FINER))
          logger.log(Level.FINER, String.format("Failed to get Parent for ord: %s", ord), e);

        return null;
      }
    }
    return null;
  }

  /**
   * Finds the component from neql query.
   */
  private static BComponent findComponentByNeql(String neql, BObject boRoot) {
    try {
      BOrd ord = BOrd.make(neql);
      // A neql query may resolve to a table of matches or to a single object.
      BObject resolved = ord.get(boRoot);

      if (resolved instanceof BITable) {
        TableCursor<?> tc = ((BITable) resolved).cursor();

        try {
          if (tc.next()) {
            // Only the first row is used, even when the query matches several objects.
            return findEnclosingComponent((BObject) tc.get());
          } else {
            return null;
          }
        } finally {
          tc.close();
        }
      } else {
        return findEnclosingComponent(resolved);
      }
    } catch (Exception e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER, String.format("Failed to parse neql: %s", neql), e);
      }

      return null;
    }
  }

  /** Finds the parent component of specified object till it finds control component */
  private static BComponent findEnclosingComponent(BObject resolved) {
    // A resolved value that is not a BComplex, such as a simple value, yields null.
    if (!(resolved instanceof BComplex)) {
      return null;
    }

    BComplex c = (BComplex) resolved;

    // Climbs parents, accepting the same four types as findComponentByOrd, and returns null if the
    // top is reached without a match.
    while (c != null) {
      if (c instanceof BControlPoint || c instanceof BControlSchedule) {
        return (BComponent) c;
      } else if (c instanceof BScheduleExport || c instanceof BHistoryImport) {
        return (BComponent) c;
      } else
        c = c.getParent();
    }

    return null;
  }

  /** Get all px files stored in station folders */
  private static Set<String> getPxFileOrdsInStation() {
    try {
      // "file:^" resolves to the root of the station's file space.
      BDirectory root = (BDirectory) BOrd.make("file:^").get(Sys.getStation());

      Set<BIFile> allPxFiles = listPxFiles(root);

      Set<String> result = new HashSet<>();

      // Paths are kept as strings so that they can be compared with the file ORD strings in the
      // cache.
      for (BIFile file : allPxFiles)
        result.add(file.getFilePath().toString());

      return result;
    } catch (Exception e) {
      if (logger.isLoggable(Level.FINER))
        logger.log(Level.FINER, "Failed to get all px file ords which are stored under station folder", e);

      return Collections.emptySet();
    }
  }

  /**
   * Recursive walk. A directory whose path equals either template folder path exactly is skipped
   * together with everything beneath it.
   */
  private static Set<BIFile> listPxFiles(BDirectory dir) {
    if (dir.getFilePath().toString().equals("file:^EasyTemplates")
        || dir.getFilePath().toString().equals("file:^EasyTemplatesBulkDeploy")) {
      return Collections.emptySet();
    }

    Set<BIFile> result = new HashSet<>();
    BIFile[] children = dir.listFiles();
    for (BIFile child : children) {
      if (child instanceof BDirectory) {
        result.addAll(listPxFiles((BDirectory) child));
      } else {
        // The ".px" suffix test is case-sensitive.
        if (child.getFileName().endsWith(".px"))
          result.add(child);
      }
    }
    return result;
  }

  /**
   * Reads the shared cache, so it reflects only the px files parsed so far in the current call.
   */
  private static Set<String> getUsedPxFileOrds() {
    Set<String> result = new HashSet<>();

    for (PxFileInfo info : pxFileInfos) {
      result.add(info.getFileOrd());
    }

    return result;
  }

  /**
   * Only absolute ORDs are resolved, because these files have no owning component to anchor
   * relative or neql ORDs.
   */
  private static Set<BComponent> findComponentsForOrds(Set<String> ords) {
    Set<BComponent> result = new HashSet<>();

    for (String ord : getAbsoluteOrds(ords)) {
      BComponent comp = findComponentByOrd(ord, Sys.getStation());

      if (comp != null)
        result.add(comp);
    }

    return result;
  }

  /**
   * Logs at FINER only; every failure in this class is swallowed after logging.
   */
  private static final Logger logger = Logger.getLogger("EasyDatabaseManager");
}
