/*
 * Finds the control points that none of the inherited usage checks report, under the component an
 * ord resolves to. A BQL query selects every control point there. Nine helper checks then run on
 * that set, each given its include flag from the unused-points configuration, and their results
 * are unioned. The points returned are the ones left after that union is removed.
 */
package com.honeywell.point.data.manager.filter;

import com.honeywell.point.data.manager.container.BUnusedPointsConfiguration;
import com.honeywell.point.data.manager.services.BEasyDatabaseManagerService;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;

public class UnusedPointsFilter extends PointsFilterUtil implements PointsFilter {

    /**
     * Configuration fetched from the service in the constructor; each check reads its include flag
     * from it at call time.
     */
    private BUnusedPointsConfiguration config;

    public UnusedPointsFilter(BEasyDatabaseManagerService easyDatabaseManagerService) {
        this.config = easyDatabaseManagerService.getUnusedPointsConfig();
    }

    @Override
    public Set<BControlPoint> findPoints(BOrd ord) {
        BComponent inputComponent = findInputComponent(ord);
        // An ord that resolves to no component yields an empty set rather than an error.
        if (inputComponent == null) {
            return Collections.emptySet();
        }

        Set<BControlPoint> points = getComponentPoints(inputComponent);
        return findPoints(points);
    }

    /**
     * Can also be called directly with an already collected set. A point is returned only if no
     * check reports it: with points {A, B, C}, a Px view check returning {A} and an alarm check
     * returning {A, C}, the result is {B}. An empty input gives an empty result.
     */
    public Set<BControlPoint> findPoints(Set<BControlPoint> points) {
        Set<BControlPoint> filtered = new HashSet<>();

        // find pxView points
        Set<BControlPoint> pxViewPoints = findPointsInPxView(points,
                config.getIncludePxView(),
                config.getIncludeTagBasedPxView());
        filtered.addAll(pxViewPoints);

        // find points with link mark
        Set<BControlPoint> linkedPoints = findPointsHaveLinkMark(points, config.getIncludeLinkMark());
        filtered.addAll(linkedPoints);

        // find points with an alarm extension
        Set<BControlPoint> alarmExtPoints = findPointsHaveAlarmExt(points, config.getIncludeAlarmExt());
        filtered.addAll(alarmExtPoints);

        // find points with a history extension
        Set<BControlPoint> historyExtPoints = findPointsHaveHistoryExt(points, config.getIncludeHistoryExt());
        filtered.addAll(historyExtPoints);

        // find points have a corresponding imported Histories entry
        Set<BControlPoint> pointsHaveHistoryImport =
                findPointsHaveHistoryImport(points, config.getIncludeHistoryImport());
        filtered.addAll(pointsHaveHistoryImport);

        // find points referenced in Analytics
        Set<BControlPoint> analyticPoints = findPointsConfiguredInAnalytics(points,
                config.getIncludeAnalytics());
        filtered.addAll(analyticPoints);

        // find points added to a point-list view as a Favorite
        Set<BControlPoint> favoritePoints = findPointsInPLVFavorite(points,
                config.getIncludePointListView());
        filtered.addAll(favoritePoints);

        // find points referenced in Trend Plots
        Set<BControlPoint> trendPlotPoints = findPointsHaveTrendLinkedPlot(points,
                config.getIncludeLinkTrendLog());
        filtered.addAll(trendPlotPoints);

        // find points used as link point in Easy Template
        Set<BControlPoint> configuredPointsInEasyTemplate = findPointsInEasyTemplate(points,
                config.getIncludeEasyTemplate());
        filtered.addAll(configuredPointsInEasyTemplate);

        // get difference
        Set<BControlPoint> unusedPoints = new HashSet<>(points);
        unusedPoints.removeAll(filtered);

        return unusedPoints;
    }

    private Set<BControlPoint> getComponentPoints(BComponent inputComponent) {
        // Selects every control point under the input component, with no text condition.
        String query = "bql:select * from control:ControlPoint";
        return getPoints(inputComponent, query);
    }
}
