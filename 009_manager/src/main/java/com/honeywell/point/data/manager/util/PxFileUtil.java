package com.honeywell.point.data.manager.util;

import com.honeywell.point.data.manager.beans.PxFileInfo;
import com.honeywell.point.data.manager.services.BEasyDatabaseManagerService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.baja.agent.BPxView;
import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.driver.history.BHistoryImport;
import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.file.BDirectory;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.naming.InvalidOrdBaseException;
import javax.baja.naming.NullOrdException;
import javax.baja.naming.SyntaxException;
import javax.baja.naming.UnresolvedException;
import javax.baja.nav.BINavNode;
import javax.baja.schedule.BControlSchedule;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;

/**
 * Collected components build up in one set per instance, so create a fresh instance for an
 * independent scan.
 */
public class PxFileUtil {

  private static final Logger logger = Logger.getLogger("PointsDatabaseManager");
  /**
   * Never cleared. Repeated findAllComponentsFromPxFile calls on one instance return the union of
   * every file processed so far.
   */
  private Set<BComponent> collectedComponents = new HashSet<>();
  /**
   * Base object for resolving the station file root. It stays null when the no-argument
   * constructor is used.
   */
  private BEasyDatabaseManagerService databaseService;

  /**
   * Default constructor without a parameter.
   */
  public PxFileUtil() {
  }

  /**
   * Constructor with database service parameter.
   */
  public PxFileUtil(BEasyDatabaseManagerService databaseService) {
    this();
    this.databaseService = databaseService;
  }

  /**
   * Finds all control points used in all px files.
   *
   * @param withChildren flag to determine if points should be included from children.
   * @param withBindings flag to determine if points should be included from bindings.
   * @return Set of control points.
   */
  public Set<BControlPoint> findAllControlPointsFromAllComponents(Boolean withChildren,
      boolean withBindings) {

    final Set<BComponent> allComponents =
        findAllComponentFromAllPxPages(withChildren, withBindings);

    if (isNullOrEmpty(allComponents)) {
      return Collections.emptySet();
    }

    // The filter runs before the cast, so the cast cannot fail.
    return allComponents.stream()
        .filter(this::isControlPoint)
        .map(BControlPoint.class::cast)
        .collect(Collectors.toSet());
  }

  /***
   * Find all control schedules from all px files.
   * @param withChildren flag passed on to findAllComponentFromAllPxPages.
   * @param withBindings flag passed on to findAllComponentFromAllPxPages.
   * @return set of control schedules
   */
  public Set<BControlSchedule> findAllScheduleImportsFromAllComponents(boolean withChildren,
      boolean withBindings) {

    final Set<BComponent> allComponents =
        findAllComponentFromAllPxPages(withChildren, withBindings);

    if (isNullOrEmpty(allComponents)) {
      return Collections.emptySet();
    }

    return allComponents.stream()
        .filter(this::isControlSchedule)
        .map(BControlSchedule.class::cast)
        .collect(Collectors.toSet());
  }

  /***
   * Find all schedule exports from all px files.
   * @param withChildren flag passed on to findAllComponentFromAllPxPages.
   * @param withBindings flag passed on to findAllComponentFromAllPxPages.
   * @return set of components
   */
  public Set<BScheduleExport> findAllScheduleExportsFromAllComponents(boolean withChildren,
      boolean withBindings) {

    final Set<BComponent> allComponents =
        findAllComponentFromAllPxPages(withChildren, withBindings);

    if (isNullOrEmpty(allComponents)) {
      return Collections.emptySet();
    }

    return allComponents.stream()
        .filter(this::isScheduleExport)
        .map(BScheduleExport.class::cast)
        .collect(Collectors.toSet());
  }

  /***
   * Find All History imports from all px files.
   * @param withChildren flag passed on to findAllComponentFromAllPxPages.
   * @param withBindings flag passed on to findAllComponentFromAllPxPages.
   * @return all history imports
   */
  public Set<BHistoryImport> findAllHistoryImportsFromAllComponents(boolean withChildren,
      boolean withBindings) {

    final Set<BComponent> allComponents =
        findAllComponentFromAllPxPages(withChildren, withBindings);

    if (isNullOrEmpty(allComponents)) {
      return Collections.emptySet();
    }

    return allComponents.stream()
        .filter(this::isHistoryImport)
        .map(BHistoryImport.class::cast)
        .collect(Collectors.toSet());
  }

  /**
   * Finds all components used in all px views.
   *
   * @param withChildren withChildren flag
   * @param withBindings withBindings flag
   * @return Set of components
   */
  public Set<BComponent> findAllComponentFromAllPxPages(boolean withChildren, boolean withBindings) {
    // Delegates to PxViewUtil and does not touch collectedComponents of this instance.
    return PxViewUtil.getAllComponentsUsedInPxView(withChildren, withBindings);
  }

  /**
   * Finds all components used in the px file.
   *
   * @param pxFile px file to traverse and finds all components.
   * @return set of components.
   */
  public Set<BComponent> findAllComponentsFromPxFile(BIFile pxFile) {

    // Failures are logged and swallowed. Components found before the failure are still returned.
    try {

      collectComponentsFromPxFile(pxFile, true, true);

    } catch (Exception exe) {

      if (logger.isLoggable(Level.FINER)) {

        logger.log(Level.FINER,
            "Unexpected error while finding all control points from px file.", exe);
      }

    }

    // Returns a copy, so callers cannot alter the accumulated set.
    return new HashSet<>(collectedComponents);
  }

  /**
   * Finds all the px files and sub folders under the station's file root.
   *
   * @return All px files.
   */
  public List<BIFile> findAllPxFiles() {

    // Stays an empty list if anything below fails, including a root that is not a BDirectory.
    List<BIFile> pxFiles = new ArrayList<>();

    try {

      final BOrd ord = BOrd.make("file:^");
      final BObject resolved = ord.resolve(databaseService).get();

      if (resolved != null) {

        final BDirectory easyDbDirectory = (BDirectory) resolved;

        pxFiles = collectPxFiles(easyDbDirectory);
      }

    } catch (Exception exe) {

      if (logger.isLoggable(Level.FINER)) {

        logger.log(Level.FINER, "Error while finding all the px files.", exe);
      }

    }

    return pxFiles;
  }

  /**
   * Collects the px files from children and folder.
   *
   * @param easyDbDirectory Directory object
   * @return List of px files.
   */
  private List<BIFile> collectPxFiles(BDirectory easyDbDirectory) {

    // Files from subfolders come first in the list. Px files directly in the root directory are
    // appended after them.
    List<BIFile> collectedPxFiles = collectPxFilesFromChildren(easyDbDirectory);

    for (BIFile bifile : easyDbDirectory.listFiles()) {

      try {

        // Directories are covered by collectPxFilesFromChildren, so only plain files are checked
        // here.
        if (bifile.isDirectory()) {
          continue;
        }

        if ("px".equals(bifile.getExtension())) {

          collectedPxFiles.add(bifile);
        }
      } catch (UnresolvedException exe) {
        // Rethrown to findAllPxFiles, which then returns an empty list and discards everything
        // gathered so far.
        throw exe;
      }
    }

    return collectedPxFiles;
  }

  /**
   * Finds px files from the directory's children, skipping the EasyTemplates folder.
   *
   * @param directory reference to the root directory
   * @return List of all px files
   */
  private List<BIFile> collectPxFilesFromChildren(BDirectory directory) {

    List<BIFile> pxFiles = new ArrayList<>();

    for (BINavNode item : directory.getNavChildren()) {

      final String ordPathString = item.toString();

      try {

        // Skips the folder whose string form is exactly this, together with its whole subtree.
        if (ordPathString.equals("file:^EasyTemplates")) {
          continue;
        }

      } catch (UnresolvedException exe) {

        throw exe;
      }

      pxFiles.addAll(collectPxFilesFromNavNode(item));
    }

    return pxFiles;
  }

  /**
   * Looks all the px files under the BINavNode type.
   *
   * @param ufolder BINavNode object which we want to traverse to find px files.
   * @return All px files under the BINavNode.
   */
  private List<BIFile> collectPxFilesFromNavNode(BINavNode ufolder) {

    List<BIFile> pxFiles = new ArrayList<>();
    try {

      // A failure part way through the walk keeps the files found before it.
      final Iterator<BINavNode> it = ufolder.iterateNavDescendants();

      while (it.hasNext()) {

        final BINavNode bINavNode = it.next();

        if (!(bINavNode instanceof BIFile)) {
          continue;
        }

        if (((BIFile) bINavNode).isDirectory()) {
          continue;
        }

        // The comparison is case-sensitive.
        if ("px".equals(((BIFile) bINavNode).getExtension())) {

          pxFiles.add(((BIFile) bINavNode));
        }
      }

    } catch (Exception exe) {

      if (logger.isLoggable(Level.FINER)) {

        logger.log(Level.FINER,
            "Error while looking px files under all the folders.", exe);
      }

    }

    return pxFiles;
  }


  /**
   * Decodes the px file into an object type and calls another method to traverse widgets to
   * extract all the components which is used in the px page.
   *
   * @param pxFile px file to be decoded
   * @param withBindings flag
   */
  private void collectComponentsFromPxFile(BIFile pxFile, boolean withChildren,
      boolean withBindings) {

    BWidget document = null;

    try {
      // A file that fails to decode is logged and adds nothing.
      document = PxFileInfo.decodeFile(pxFile);
    } catch (Exception exception) {

      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER,
            String.format("Unable to decode px file: %s", pxFile.getFileName()), exception);
      }

    }

    if (document == null) {
      return;
    }

    collectComponentsFromWidget(document, pxFile, withChildren, withBindings);
  }

  /**
   * Traverses the child widgets recursively and extracts the points of their bindings
   * based on the withChildren and withBindings flags.
   *
   * @param document widget file object which need to process.
   * @param bifile File reference which is going to be px file only.
   * @param withBindings flag
   */
  private void collectComponentsFromWidget(final BWidget document, final BIFile bifile,
      boolean withChildren, boolean withBindings) {

    // Leases the widget so its child widgets are loaded when read.
    document.lease();

    final BWidget[] childWidgets = document.getChildWidgets();

    for (BWidget widget : childWidgets) {

      BBinding[] eventBindings = widget.getChildren(BBinding.class);

      for (BBinding bbinding : eventBindings) {

        // Bindings containing "neql" are resolved once per PxView that uses this file, and only
        // when withChildren is set. If withBindings is also set, the same binding is handled again
        // below; the set removes the duplicates.
        if (bbinding.toString(null).contains("neql") && withChildren) {
          collectPointsFromBinding(bifile, bbinding);
        }

        if (withBindings) {
          collectPointFromOrd(bbinding.getOrd(), bifile);
        }
      }

      // Recursion depth follows widget nesting depth.
      collectComponentsFromWidget(widget, bifile, withChildren, withBindings);
    }
  }

  /**
   * Resolves the binding's ord against the parent of every px view using the px file
   * and collects the control points found.
   *
   * @param pxFile px file of the views.
   * @param bbinding binding whose ord is resolved.
   */
  private void collectPointsFromBinding(BIFile pxFile, BBinding bbinding) {

    final String slotPath = bbinding.getOrd().toString();
    final String ql = "local:|station:|slot:|bql:select * from baja:PxView where pxFile ='"
        + pxFile + "'";

    final BOrd ordQuery = BOrd.make(ql);
    // Exceptions thrown here are not caught in this method. They end the traversal of the whole
    // file and reach findAllComponentsFromPxFile.
    final BObject componentFromOrd = ordQuery.get(Sys.getStation());
    try (TableCursor cursor = ((BITable) componentFromOrd).cursor()) {
      while (cursor.next()) {
        // Each row is a PxView. The target is the view parent's nav ord, then "|", then the
        // binding ord. For example, "station:|slot:/Floor1" and "slot:Temp" give
        // "station:|slot:/Floor1|slot:Temp".
        final BOrd ordPath = BOrd.make(((BPxView) cursor.get())
            .getParentComponent().getNavOrd().toString() + "|" + slotPath);
        final BObject bObject = ordPath.get();
        try {
          if (bObject instanceof BControlPoint) {
            addComponent((BControlPoint) bObject);
          }
        } catch (Exception exe) {
          logger.finer("unexpected type while fetching point type "
              + exe.getMessage());
        }
      }
    }
  }

  /**
   * Traverses the ord and resolves the point's object from the ord. If point is not resolved using
   * slot path, it will find the point using its parent's slot path.
   *
   * @param ord BOrd object.
   * @param bifile File reference which is going to be px file only.
   */
  private void collectPointFromOrd(BOrd ord, BIFile bifile) {

    try {

      // DEFAULT and NULL ords point at nothing and are skipped.
      if (ord.equals(BOrd.DEFAULT) || ord.equals(BOrd.NULL)) {
        return;
      }

      final BObject bObject = ord.resolve().get();

      if (isControlPoint(bObject)
          || isControlSchedule(bObject)
          || isScheduleExport(bObject)
          || isHistoryImport(bObject)
      ) {
        addComponent((BComponent) bObject);
      } else {
        // The ord resolved to something else, such as a slot inside a point. resolveComponent
        // looks for the nearest supported ancestor.
        addComponent(resolveComponent(ord));
      }

    } catch (UnresolvedException | NullOrdException | ClassCastException exe) {

      if (logger.isLoggable(Level.FINER)) {

        logger.log(Level.FINER,
            String.format("Unable to resolve control point from ord: %s", ord), exe);
      }

    } catch (InvalidOrdBaseException exe) {

      if (logger.isLoggable(Level.FINER)) {

        logger.log(Level.FINER,
            String.format("Looks we found relative ord in px: %s", ord), exe);
        logger.log(Level.FINER,
            "Looking alternative mechanism (relative ord) to find the point.");
      }

      // Thrown for ords without an absolute base. The ord is rebuilt against each PxView parent
      // and tried again.
      resolveRelativeOrd(bifile, ord);

    } catch (Exception exe) {

      if (logger.isLoggable(Level.FINER)) {

        logger.log(Level.FINER,
            String.format("Unexpected error while getting point from ord: %s", ord), exe);
      }

    }
  }

  /**
   * Resolved the BComponent object from a BOrd object.
   *
   * @param ord BOrd object which we need to resolve to BComponent object.
   * @return BComponent object.
   */
  private BComponent resolveComponent(BOrd ord) {

    // Returns null for DEFAULT or NULL ords, when nothing is found, or on error. addComponent
    // ignores null.
    if (!ord.equals(BOrd.DEFAULT) && !ord.equals(BOrd.NULL)) {

      BComponent component = null;

      final String ordString = ord.encodeToString();

      try {

        final BObject bObject = ord.resolve().get();

        if (isControlPoint(bObject)
            || isControlSchedule(bObject)
            || isScheduleExport(bObject)
            || isHistoryImport(bObject)) {
          component = (BComponent) bObject;
        } else {
          component = resolveComponentFromOrdPath(ordString);
        }

      } catch (UnresolvedException | SyntaxException exe) {

        if (logger.isLoggable(Level.FINER)) {

          logger.log(Level.FINER,
              String.format("Unable to resolving point: %s", ord), exe);
        }

      } catch (Exception exe) {

        if (logger.isLoggable(Level.FINER)) {

          logger.log(Level.FINER,
              String.format("Unexpected error while resolving point: %s", ord), exe);
        }
      }

      return component;
    }
    return null;
  }

  /**
   * It resolves BComponent object from orderPath string.
   *
   * @param ordPath ordPath of point or point's parent.
   * @return BComponent object.
   */
  private BComponent resolveComponentFromOrdPath(String ordPath) {

    BComponent component = null;
    boolean statePoint = true;
    String processingPath = ordPath;

    while (statePoint) {

      // Trims the last "/" segment on each pass. For example, "station:|slot:/A/B/out" tries
      // "station:|slot:/A/B", then "station:|slot:/A", then "station:|slot:", and stops when no
      // "/" remains.
      if (processingPath.lastIndexOf("/") == -1) {
        break;
      }

      processingPath = processingPath.substring(0, processingPath.lastIndexOf("/"));

      final BOrd ordFromNavOrd = BOrd.make(processingPath);
      // A resolve failure at any level ends the walk with an exception, which resolveComponent
      // catches and turns into null.
      final BObject obj = ordFromNavOrd.resolve().get();

      if (isControlPoint(obj)
          || isControlSchedule(obj)
          || isScheduleExport(obj)
          || isHistoryImport(obj)) {

        component = (BComponent) obj;
        statePoint = false;
      }
    }

    return component;
  }

  /**
   * Adds the supported type (Control Point, Control Schedule,
   * Schedule Export and History Import) components into
   * collectedComponents which is used later for return purpose.
   *
   * @param bComponent BComponent object.
   */
  private void addComponent(BComponent bComponent) {

    // Null is ignored. Duplicate components collapse because the target is a set.
    if (Objects.nonNull(bComponent)) {
      collectedComponents.add(bComponent);
    }
  }

  /**
   * Resolves the relative point ord. It finds all points from all
   * parent's slot paths.
   *
   * @param bifile IFile object.
   * @param ord Relative point's ord.
   */
  private void resolveRelativeOrd(BIFile bifile, BOrd ord) {

    try {

      // Lists the parent slot path of every PxView whose pxFile is this file.
      final BOrd ordSlotPath = BOrd.make(
          "bql:select parent.slotPath from baja:PxView where pxFile="
              + "'" + bifile.getFilePath().toString() + "'");
      final BITable tableSlotpath = (BITable) ordSlotPath.resolve(Sys.getStation()).get();

      ColumnList columnList = tableSlotpath.getColumns();

      try (TableCursor cursor = tableSlotpath.cursor()) {
        while (cursor.next()) {
          //construct ord using station and slotpath with relative ord string
          final String ordString = ord
              .toString()
              .replace("slot:", "station:|"
                  .concat(cursor.cell(columnList.get(0)).toString())
                  .concat("/"));

          if (ordString != null) {
            final BOrd ordPath = BOrd.make(ordString);
            // Goes back through collectPointFromOrd, so the rebuilt ord gets the same type check
            // and parent walk.
            collectPointFromOrd(ordPath, bifile);
          }
        }
      }
    } catch (UnresolvedException exe) {

      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER,
            String.format("Unable to resolving relativeOrd: %s", ord.toString()), exe);
      }

    } catch (Exception exe) {

      if (logger.isLoggable(Level.FINER)) {
        logger.log(Level.FINER,
            String.format("Unexpected error while resolving relativeOrd: %s", ord.toString()), exe);
      }

    }
  }

  /***
   * Determines whether BComponent instance is instanceof BControlPoint.
   * @param bObject BComponent instance
   * @return boolean value
   */
  private boolean isControlPoint(BObject bObject) {
    return bObject instanceof BControlPoint;
  }

  /***
   * Determines whether BComponent instance is instanceof BControlSchedule.
   * @param bObject object instance.
   * @return boolean value
   */
  private boolean isControlSchedule(BObject bObject) {
    return bObject instanceof BControlSchedule;
  }

  /***
   * Determine whether BComponent instance is instanceof BScheduleExport.
   * @param bObject BComponent instance
   * @return boolean value
   */
  private boolean isScheduleExport(BObject bObject) {
    return bObject instanceof BScheduleExport;
  }

  /***
   * Determine whether BComponent instance is instanceof BHistoryImport.
   * @param bObject object instance
   * @return boolean value
   */
  private boolean isHistoryImport(BObject bObject) {
    return bObject instanceof BHistoryImport;
  }

  /***
   * Determine if collection is null or empty.
   * @param collection collection instance
   * @return boolean value true if collection is null or empty else false
   */
  private boolean isNullOrEmpty(Collection<?> collection) {
    return Objects.isNull(collection) || collection.isEmpty();
  }

  /**
   * Returns the same list as findAllPxFiles; it is protected so subclasses can reach it.
   */
  protected List<BIFile> findAllPxFilesForEt() {
    return findAllPxFiles();
  }
}
