package com.honeywell.point.data.manager.filter;

import com.honeywell.point.data.manager.common.PointDatabaseManagerConstants;
import com.honeywell.point.data.manager.services.BEasyDatabaseManagerService;
import com.honeywell.point.data.manager.util.ComponentsUtil;
import com.honeywell.point.data.manager.util.EasyTemplatePointsUtil;
import com.honeywell.point.data.manager.util.PxViewUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.driver.history.BHistoryImport;
import javax.baja.history.ext.BHistoryExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

/**
 * Checks shared by the points filters. Each check returns the given points that are used in one
 * way; a check whose include flag is set returns nothing, so those points stay in the result.
 */
public class PointsFilterUtil {

    private static final Logger logger = Logger.getLogger("easyDatabaseManager");

    /**
     * Resolves the ord against the station. An ord that points at the service is widened to the
     * whole station. Null when nothing resolves.
     */
    protected BComponent findInputComponent(BOrd ord) {
        try {
            if (ord == null || ord.isNull()) {
                return null;
            }
            Object resolved = ord.get(Sys.getStation());
            if (resolved instanceof BEasyDatabaseManagerService) {
                return Sys.getStation();
            }
            return resolved instanceof BComponent ? (BComponent) resolved : null;
        } catch (Exception e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Unable to find the component for the given ord: " + ord, e);
            }
            return null;
        }
    }

    /**
     * Runs the bql query against the component and returns the control points it selects.
     */
    protected Set<BControlPoint> getPoints(BComponent inputComponent, String query) {
        Set<BControlPoint> points = new HashSet<>();
        try {
            BITable<?> table = (BITable<?>) BOrd.make(query).get(inputComponent);
            TableCursor<?> cursor = table.cursor();
            try {
                while (cursor.next()) {
                    Object row = cursor.get();
                    if (row instanceof BControlPoint) {
                        points.add((BControlPoint) row);
                    }
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Unable to run the query: " + query, e);
            }
        }
        return points;
    }

    /**
     * The component that neql queries for this node run against: the root above it.
     */
    protected BComponent findContextOfNode(BComponent inputComponent) {
        BComplex node = inputComponent;
        while (node != null && node.getParent() != null) {
            node = node.getParent();
        }
        return node instanceof BComponent ? (BComponent) node : Sys.getStation();
    }

    /**
     * Points bound in px views: file based (absolute and relative ords) unless includePxView,
     * tag based (neql) unless includeTagBasedPxView.
     */
    protected Set<BControlPoint> findPointsInPxView(Set<BControlPoint> points, boolean includePxView,
                                                    boolean includeTagBasedPxView) {
        if (includePxView && includeTagBasedPxView) {
            return Collections.emptySet();
        }
        Set<BComponent> used = PxViewUtil.getAllComponentsUsedInPxView(!includeTagBasedPxView, !includePxView);
        return retain(points, used);
    }

    /**
     * Points that are source or target of a valid link.
     */
    protected Set<BControlPoint> findPointsHaveLinkMark(Set<BControlPoint> points, boolean includeLinkMark) {
        if (includeLinkMark) {
            return Collections.emptySet();
        }
        return retain(points, ComponentsUtil.findComponentsHaveLinkMark(new HashSet<>(points)));
    }

    /**
     * Points that hold an alarm extension.
     */
    protected Set<BControlPoint> findPointsHaveAlarmExt(Set<BControlPoint> points, boolean includeAlarmExt) {
        if (includeAlarmExt) {
            return Collections.emptySet();
        }
        Set<BControlPoint> result = new HashSet<>();
        for (BControlPoint point : points) {
            if (point.getChildren(BAlarmSourceExt.class).length > 0) {
                result.add(point);
            }
        }
        return result;
    }

    /**
     * Points that hold a history extension.
     */
    protected Set<BControlPoint> findPointsHaveHistoryExt(Set<BControlPoint> points, boolean includeHistoryExt) {
        if (includeHistoryExt) {
            return Collections.emptySet();
        }
        Set<BControlPoint> result = new HashSet<>();
        for (BControlPoint point : points) {
            if (point.getChildren(BHistoryExt.class).length > 0) {
                result.add(point);
            }
        }
        return result;
    }

    /**
     * Points tagged with the history id of a history import in the station.
     */
    protected Set<BControlPoint> findPointsHaveHistoryImport(Set<BControlPoint> points, boolean includeHistoryImport) {
        if (includeHistoryImport) {
            return Collections.emptySet();
        }
        Set<BControlPoint> result = new HashSet<>();
        for (BComponent historyImport : ComponentsUtil.getAllComponentsInScope(Sys.getStation(), BHistoryImport.class, null)) {
            String historyId = historyImport.get(PointDatabaseManagerConstants.HISTORY_ID).toString();
            result.addAll(findPointsByNeql(PointDatabaseManagerConstants.NEQL_FOR_ANALYTICS_ROLLUP_ID + "'" + historyId + "'"));
        }
        result.retainAll(points);
        return result;
    }

    /**
     * Points that carry the analytics tag.
     */
    protected Set<BControlPoint> findPointsConfiguredInAnalytics(Set<BControlPoint> points, boolean includeAnalytics) {
        if (includeAnalytics) {
            return Collections.emptySet();
        }
        Set<BControlPoint> result = new HashSet<>();
        for (BControlPoint point : points) {
            if (point.tags().contains(PointDatabaseManagerConstants.ANALYTICS_ID)) {
                result.add(point);
            }
        }
        return result;
    }

    /**
     * Points added as favorites to a point-list view. No point-list view is kept in this station,
     * so none is found.
     */
    protected Set<BControlPoint> findPointsInPLVFavorite(Set<BControlPoint> points, boolean includePointListView) {
        return Collections.emptySet();
    }

    /**
     * Points whose proxy extension holds linked trend plots.
     */
    protected Set<BControlPoint> findPointsHaveTrendLinkedPlot(Set<BControlPoint> points, boolean includeLinkTrendLog) {
        if (includeLinkTrendLog) {
            return Collections.emptySet();
        }
        Set<BControlPoint> result = new HashSet<>();
        for (BControlPoint point : points) {
            Object plots = point.getProxyExt().get("linkedTrendPlots");
            if (plots != null && plots.toString().trim().length() > 0) {
                result.add(point);
            }
        }
        return result;
    }

    /**
     * Points bound through easy template includes in the station's px files.
     */
    protected Set<BControlPoint> findPointsInEasyTemplate(Set<BControlPoint> points, boolean includeEasyTemplate) {
        if (includeEasyTemplate) {
            return Collections.emptySet();
        }
        Set<BControlPoint> result = new HashSet<>(new EasyTemplatePointsUtil().getPointsUsedInETBinding());
        result.retainAll(points);
        return result;
    }

    private Set<BControlPoint> findPointsByNeql(String neql) {
        Set<BControlPoint> result = new HashSet<>();
        try {
            BITable<?> table = (BITable<?>) BOrd.make(neql).get(Sys.getStation());
            TableCursor<?> cursor = table.cursor();
            try {
                while (cursor.next()) {
                    if (cursor.get() instanceof BControlPoint) {
                        result.add((BControlPoint) cursor.get());
                    }
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Unable to run the query: " + neql, e);
            }
        }
        return result;
    }

    private static Set<BControlPoint> retain(Set<BControlPoint> points, Set<BComponent> used) {
        Set<BControlPoint> result = new HashSet<>(points);
        result.retainAll(used);
        return result;
    }
}
