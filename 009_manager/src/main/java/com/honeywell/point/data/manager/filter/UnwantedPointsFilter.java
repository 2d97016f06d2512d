/*
 * Finds control points, history imports, control schedules and schedule exports whose name or
 * display name contains one of the keywords given at construction, within the scope an ord names.
 * Keywords are split into lowercase words, words with quotes are dropped, special characters are
 * escaped, and the words are joined into a BQL where clause of OR'd like tests. Candidates are
 * then narrowed according to the unwanted-points configuration: points by the inherited checks,
 * other components by link mark and Px view lookups. History imports tied to analytics are found
 * by resolving each import's history id to a point.
 */
package com.honeywell.point.data.manager.filter;

import com.honeywell.point.data.manager.common.PointDatabaseManagerConstants;
import com.honeywell.point.data.manager.container.BUnwantedPointsConfiguration;
import com.honeywell.point.data.manager.services.BEasyDatabaseManagerService;
import com.honeywell.point.data.manager.util.ComponentsUtil;
import com.tridium.bacnet.history.BBacnetHistoryImport;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.history.BHistoryDeviceExt;
import javax.baja.driver.history.BHistoryImport;
import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.driver.schedule.BScheduleImportExt;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.schedule.BControlSchedule;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;

public class UnwantedPointsFilter extends PointsFilterUtil implements PointsFilter, HistoriesFilter, SchedulesFilter {

    /**
     * Taken from the service in the constructor; findHistoryImportsConfiguredWithAnalytics writes
     * two of its flags for the length of one search.
     */
    private BUnwantedPointsConfiguration config;
    /**
     * Read-only view of the caller's keyword list; a null list makes the constructor throw
     * NullPointerException.
     */
    private List<String> textCriteria;
    private final static Logger logger = Logger.getLogger("easyDatabaseManager");

    public UnwantedPointsFilter(BEasyDatabaseManagerService easyDatabaseManagerService, List<String> keywords) {
        this.config = easyDatabaseManagerService.getUnwantedPointsConfig();
        this.textCriteria = Collections.unmodifiableList(keywords);
    }

    @Override
    public Set<BControlPoint> findPoints(BOrd ord) {
        // When point search is switched off, the ord is not even resolved.
        if (!config.getPoints()) {
            return Collections.emptySet();
        }

        BComponent inputComponent = findInputComponent(ord);
        if (inputComponent == null) {
            return Collections.emptySet();
        }

        // Only points matching a keyword are candidates, so no usable keywords means an empty
        // result.
        Set<BControlPoint> points = findPointsMatchingText(inputComponent, textCriteria);

        return findPoints(points);
    }

    /**
     * Uses the same difference approach as the unused-points filter but with four checks, and the
     * trend plot check is given the delete-linked-histories flag. A point is returned only if none
     * of the four checks reports it.
     */
    public Set<BControlPoint> findPoints(Set<BControlPoint> points) {
        Set<BControlPoint> filtered = new HashSet<>();

        // find pxView points
        Set<BControlPoint> pxViewPoints = findPointsInPxView(points,
                config.getIncludePxView(), config.getIncludeTagBasedPxView());
        filtered.addAll(pxViewPoints);

        // find linked points
        Set<BControlPoint> linkedPoints = findPointsHaveLinkMark(points, config.getIncludeLinkMark());
        filtered.addAll(linkedPoints);

        // find points configured in analytics
        Set<BControlPoint> analyticPoints = findPointsConfiguredInAnalytics(points,
                config.getIncludeAnalytics());
        filtered.addAll(analyticPoints);

        // find points referenced in Trend Plots
        Set<BControlPoint> trendPlotPoints = findPointsHaveTrendLinkedPlot(points,
                config.getDeleteLinkedHistories());
        filtered.addAll(trendPlotPoints);

        // get difference of the two sets
        Set<BControlPoint> matchingPoints = new HashSet<>(points);
        matchingPoints.removeAll(filtered);

        return matchingPoints;
    }

    private Set<BControlPoint> findPointsMatchingText(BComponent inputComponent, List<String> textCriteria) {
        // Sanitizing can leave nothing, for example when every word contains a quote, and then no
        // query runs.
        List<String> terms = sanitizeTerms(textCriteria);
        if (terms.isEmpty()) {
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Text based criteria is null or empty");
            }
            return Collections.emptySet();
        }

        String queryText = buildTextQuery(terms);
        String query = "bql:select * from control:ControlPoint ";
        // buildTextQuery returns null only for an empty term list, which the check above already
        // excludes.
        if (Objects.nonNull(queryText)) {
            query = query.concat(queryText);
        }
        return getPoints(inputComponent, query);
    }

    /**
     * Each word yields two substring tests against lowercased fields, all joined by or; for terms
     * ahu and fan the clause is where displayName.toLowerCase like '%ahu%' or name.toLowerCase
     * like '%ahu%' or the same two tests for fan.
     */
    private String buildTextQuery(List<String> terms) {
        StringBuilder builder = new StringBuilder();
        if (!terms.isEmpty()) {
            builder.append("where ");

            ListIterator<String> listIterator = terms.listIterator();
            while (listIterator.hasNext()) {
                String element = listIterator.next();
                // Terms arrive already split on spaces; this split on any whitespace also
                // separates words joined by tabs.
                String[] words = element.trim().split("\\s+");
                for (int i = 0; i < words.length; i++) {
                    builder.append("displayName.toLowerCase like '%");
                    builder.append(words[i]);
                    builder.append("%' or ");

                    builder.append("name.toLowerCase like '%");
                    builder.append(words[i]);
                    builder.append("%' or ");
                }
            }
        }
        String query = builder.toString();

        // strip the trailing " or "; nothing beyond "where " means no condition
        if(query.length() > 6) {
            query = query.substring(0, query.length() - 4);
            return query;
        } else {
            return null;
        }
    }

    // Splits the criteria into lowercase words, skipping words that contain quotes,
    // and escapes characters that have a special meaning in the query
    private List<String> sanitizeTerms(List<String> textCriteria) {
        // A set removes duplicates, so Fan fan becomes one term fan, and the returned order does
        // not follow the input.
        Set<String> terms = new HashSet<>();
        textCriteria.forEach(textElement -> {
            String[] split = textElement.split(" ");
            for (String s : split) {
                String word = s.trim();
                // A word containing a single quote is dropped whole, since a quote would end the
                // like literal.
                if (!word.isEmpty() && !word.contains("'")) {
                    terms.add(word.toLowerCase());
                }
            }
        });

        // Backslash is escaped first so the backslashes added later for percent, star and
        // underscore are not doubled; dollar is handled before the pipe so the dollar in the
        // pipe's replacement is left alone. For example a_b% becomes a\_b\%.
        return terms.stream()
                .map(s -> s.replace("\\", "\\\\"))
                .map(s -> s.replace("$", "$24"))
                .map(s -> s.replace("%", "\\%"))
                .map(s -> s.replace("*", "\\*"))
                .map(s -> s.replace("_", "\\_"))
                .map(s -> s.replace("|", "$7c"))
                .collect(Collectors.toList());
    }

    @Override
    public Set<BHistoryImport> findHistoryImports(BOrd ord) {
        // The histories flag acts as the enable switch, so a disabled setting or no usable
        // keywords gives no imports.
        Set<BComponent> histories = getComponentsFiltered(
                ord,
                BHistoryImport.class,
                config.getHistories(),
                config.getIncludeLinkMark(),
                config.getIncludePxView(),
                config.getIncludeTagBasedPxView(),
                textCriteria);

        Set<BHistoryImport> historyImports = new HashSet<>();
        for (BComponent h : histories) {
            if (h instanceof BHistoryImport) {
                historyImports.add((BHistoryImport)h);
            }
        }

        // When analytics imports are not included, the imports matched to analytics are subtracted
        // from the keyword matches.
        if (!config.getIncludeHistoryImportAnalytics()){
            Set<BHistoryImport> analyticsHistoryImports = filterAnalyticsHistoryImports(historyImports, ord);
            historyImports.removeAll(analyticsHistoryImports);
        }

        return historyImports;
    }

    /**
     * Runs only when histories are switched off while analytics imports are included, and returns
     * an empty set otherwise. Its result is the keyword-matching history imports that are tied to
     * analytics.
     */
    public Set<BHistoryImport> findHistoryImportsConfiguredWithAnalytics(BOrd ord) {
        // Both flags are set on the service's configuration for this search only and put back
        // before it returns. Once histories are enabled, findHistoryImports no longer returns early.
        // Because analytics imports are included, findHistoryImports keeps them for the filtering
        // below.
        if (!config.getHistories() && config.getIncludeHistoryImportAnalytics()) {
            // The link mark flag is saved for restoring, while histories is set back to false
            // directly because the guard required it to be false.
            boolean includeLinkMark = config.getIncludeLinkMark();
            config.setHistories(true);
            config.setIncludeLinkMark(true);
            // With link marks included, getComponentsFiltered keeps link-marked imports, so they
            // reach the analytics match.
            Set<BHistoryImport> imports = filterAnalyticsHistoryImports(findHistoryImports(ord), ord);
            config.setHistories(false);
            config.setIncludeLinkMark(includeLinkMark);
            return imports;
        }
        return Collections.emptySet();
    }

    /**
     * Returns the subset of the given imports tied to analytics. The analytics points and the
     * context node are gathered once, and then each import is matched. A failure on one import is
     * logged at FINER and only that import is skipped.
     */
    private Set<BHistoryImport> filterAnalyticsHistoryImports(Set<BHistoryImport> historyImports, BOrd ord) {
        Set<BHistoryImport> filtered = new HashSet<>();
        try {
            Set<BControlPoint> points = findAnalyticsPoints(ord);
            BComponent inputComponent = findInputComponent(ord);
            BComponent context = findContextOfNode(inputComponent);
            for (BHistoryImport h : historyImports) {
                try {
                    matchAnalyticsHistoryImport(filtered, points, context, h);
                } catch (Exception e) {
                    logger.log(Level.FINER, "Unable to match HistoryImport with analytics. " + e.getMessage());
                }
            }
        } catch (Exception e) {
            // A failure while gathering points or context ends the scan, and only the imports matched so far are returned.
            logger.log(Level.FINER, "Unable to get HistoryImport configured with analytics. " + e.getMessage());
        }
        return filtered;
    }

    private void matchAnalyticsHistoryImport(Set<BHistoryImport> filtered,
                                             Set<BControlPoint> points,
                                             BComponent context,
                                             BHistoryImport historyImport) {
        // Types are compared by their string form. A Trend import matches when the point found by
        // its historyId carries the analytics tag and its proxy's trendItemReference equals the
        // import's plotSource. When no point is found, it matches if isTrendPointMatching accepts
        // it.
        if ("TrendN4:TrendHistoryImport".equals(historyImport.getType().toString())) {
            String plotSource = historyImport.get("plotSource").toString();
            String historyId = historyImport.get("historyId").toString();

            BControlPoint linkedPoint = findPointByHistoryId(context, historyId);
            boolean andLocationCondition = linkedPoint != null
                    && linkedPoint.tags().contains(PointDatabaseManagerConstants.ANALYTICS_ID)
                    && linkedPoint.getProxyExt().get("trendItemReference").toString().equals(plotSource);
            boolean orLocationCondition = linkedPoint == null && isTrendPointMatching(points, historyId, plotSource);
            if (andLocationCondition || orLocationCondition) {
                filtered.add(historyImport);
            }
        } else if ("bacnet:BacnetHistoryImport".equals(historyImport.getType().toString())) {
            addBacnetAnalyticsImport(filtered, context, historyImport);
        }
    }

    private void addBacnetAnalyticsImport(Set<BHistoryImport> filtered, BComponent context, BHistoryImport bhi) {
        BControlPoint analyticsPoint = findPointByHistoryId(context, buildBacnetHistoryId((BBacnetHistoryImport) bhi));
        if (analyticsPoint != null && analyticsPoint.tags().contains(PointDatabaseManagerConstants.ANALYTICS_ID)) {
            filtered.add(bhi);
        }
    }

    /**
     * Walks up from the import, collecting each parent's name until a BDevice is reached and
     * skipping any BHistoryDeviceExt, then joins the names device first with slashes. For import
     * Temp in folder F of device Dev1 the list is Temp, F, Dev1 and the id is /Dev1/F/Temp.
     */
    private String buildBacnetHistoryId(BBacnetHistoryImport bbhi) {
        LinkedList list = new LinkedList<>();
        try {
            list.add(bbhi.getName());

            BComplex parent = bbhi;
            while(!(parent instanceof BDevice)) {
                parent = parent.getParent();
                if (!(parent instanceof BHistoryDeviceExt)) {
                    list.add(parent.getName());
                }
            }
        } catch (Exception e) {
            logger.log(Level.FINER, "Unable to get historyId for BacnetHistoryImport. " + e.getMessage());
        }

        Iterator iterator = list.descendingIterator();

        StringBuilder sb = new StringBuilder();
        try {
            while(iterator.hasNext()) {
                sb.append("/" + (String) iterator.next());
            }
        } catch (Exception e) {
            throw e;
        }

        return sb.toString();
    }

    /**
     * Points without a Trend device path are skipped, and the first point that has one decides the
     * result. It matches when the second historyId token equals that path with slashes turned into
     * underscores, and its trendItemReference equals plotSource. For /Sub_Dev1/x, device path
     * Sub/Dev1 matches. Exceptions, such as a historyId with fewer than two tokens, are logged and
     * give false.
     */
    private boolean isTrendPointMatching(Set<BControlPoint> points, String historyId, String plotSource) {
        try {
            for (BControlPoint point : points) {
                String devicePath = getDevicePath(point.getNavParent());
                if (devicePath == null) {
                    continue;
                }
                String trendNetworkPathKey = devicePath.replace("/", "_");

                // the second token of the historyId identifies the device
                String[] historyIdPathTokens = historyId.split("/");

                try {
                    if (trendNetworkPathKey == null || !historyIdPathTokens[1].equals(trendNetworkPathKey)) {
                        return false;
                    }

                    String trendItemReference = point.getProxyExt().get("trendItemReference").toString();
                    if (!trendItemReference.equals(plotSource)) {
                        return false;
                    }

                } catch (Exception e) {
                    throw e;
                }

                return true;
            }
        } catch (Exception e) {
            logger.log(Level.FINER, "Unable to find point for historyId=" + historyId + ". Error:" + e.getMessage());
            return false;
        }

        return false;
    }

    /**
     * Walks up nav parents to the nearest BDevice and returns its path relative to its network. It
     * returns null when a BDeviceNetwork is met first, when the device's network is not named
     * TREND, or when the walk fails.
     */
    private String getDevicePath(BINavNode parentNode) {
        String devicePath = null;
        try {
            BINavNode next = parentNode;
            while (true) {
                if (next instanceof BDevice) {
                    break;
                } else if (next instanceof BDeviceNetwork) {
                    return null;
                }
                next = next.getNavParent();
            }
            if (next instanceof BDevice) {
                BDevice de = (BDevice) next;
                if (de.getNetwork().getName().equals("TREND")) {
                    String networkPath = de.getNetwork().toPathString();
                    devicePath = ((BDevice) next).toPathString();
                    devicePath = devicePath.replace(networkPath + "/", "");
                }
            }
        } catch (Exception e) {
            logger.log(Level.FINER, "Unable to get parent device path for historyImport. " + e.getMessage());
        }

        return devicePath;
    }

    @Override
    public Set<BControlSchedule> findSchedules(BOrd ord) {
        // Candidates come from the schedules flag and the keywords, then are narrowed to control
        // schedules.
        Set<BComponent> schedules = ComponentsUtil.removeDuplicatedComponents(getComponentsFiltered(
                ord,
                BControlSchedule.class,
                config.getSchedules(),
                config.getIncludeLinkMark(),
                config.getIncludePxView(),
                config.getIncludeTagBasedPxView(),
                textCriteria));

        Set<BControlSchedule> set = new HashSet<>();
        for (BComponent component : schedules) {
            if (component instanceof BControlSchedule) {
                set.add((BControlSchedule)component);
            }
        }
        return set;
    }

    @Override
    public Set<BScheduleExport> findScheduleExports(BOrd ord) {

        // Shares the schedules flag with findSchedules, so both are enabled or disabled together.
        Set<BComponent> exports = ComponentsUtil.removeDuplicatedComponents(getComponentsFiltered(
                ord,
                BScheduleExport.class,
                config.getSchedules(),
                config.getIncludeLinkMark(),
                config.getIncludePxView(),
                config.getIncludeTagBasedPxView(),
                textCriteria));

        Set<BScheduleExport> set = new HashSet<>();
        for (BComponent component : exports) {
            if (component instanceof BScheduleExport) {
                set.add((BScheduleExport)component);
            }
        }
        return set;
    }

    /**
     * Shared pipeline for components that are not points. It returns empty when disabled or
     * without usable keywords. Otherwise it queries components of the class in the ord's scope
     * with the keyword clause, drops those under a schedule import extension, and removes
     * link-marked and Px view components for each include flag that is false.
     */
    private Set<BComponent> getComponentsFiltered(
            BOrd ord,
            final Class<? extends BComponent> componentClass,
            boolean isEnabled,
            boolean includeLinkMark,
            boolean includePxView,
            boolean includeTagBasedPxView,
            List<String> textCriteria) {

        if (!isEnabled) {
            return Collections.emptySet();
        }

        // Checked before sanitizing; the second check below covers keywords that sanitize to
        // nothing.
        if ((textCriteria == null) || textCriteria.isEmpty()) {
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Text based criteria is null or empty");
            }
            return Collections.emptySet();
        }

        List<String> terms = sanitizeTerms(textCriteria);
        if (terms.isEmpty()) {
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Text based criteria is null or empty");
            }
            return Collections.emptySet();
        }

        String query = buildTextQuery(terms);

        Set<BComponent> components = ComponentsUtil.getAllComponentsInScope(ord, componentClass, query);
        components = excludeScheduleImports(components);

        if (!includeLinkMark){
            // Descendants of the components that hold link-marked items are dropped first, and
            // then the link-marked components themselves.
            Set<BComponent> linkMarkComponents = ComponentsUtil.findComponentsHaveLinkMark(components);
            components = excludeNestedComponents(components, linkMarkComponents);
            components.removeAll(linkMarkComponents);
        }
        if (!includePxView) {
            // The two lookups pass opposite flag pairs, one for each Px view setting, and each
            // removes only what its own lookup reports.
            Set<BComponent> pxViewComponents = ComponentsUtil.findComponentsInPxView(components, componentClass, false, true);
            components.removeAll(pxViewComponents);
        }
        if (!includeTagBasedPxView) {
            Set<BComponent> pxViewComponents = ComponentsUtil.findComponentsInPxView(components, componentClass, true, false);
            components.removeAll(pxViewComponents);
        }

        return components;
    }

    /**
     * When a candidate is a link-marked component or one of its ancestors, every candidate below
     * that candidate's slot path is dropped. The candidate itself is kept.
     */
    private Set<BComponent> excludeNestedComponents(Set<BComponent> components, Set<BComponent> linkMarkComponents) {
        Set<BComponent> cleared = new HashSet<>();
        cleared.addAll(components);

        for (BComponent element : components) {
            for (BComponent linkMark : linkMarkComponents) {
                // The appended slash makes the test match whole path segments, so /a/bc does not
                // count as under /a. For element /Folder and link mark /Folder/Pt, /Folder/Pt and
                // /Folder/X are removed and /Folder is kept, by an equality test that ignores
                // case.
                if ((linkMark.getSlotPath().toString() + "/").startsWith(element.getSlotPath().toString() + "/")) {
                    cleared.removeIf(component -> component.getSlotPath().toString().startsWith(element.getSlotPath().toString() + "/")
                            && !component.getSlotPath().toString().equalsIgnoreCase(element.getSlotPath().toString()));
                }
            }
        }

        return cleared;
    }

    private Set<BComponent> excludeScheduleImports(Set<BComponent> components) {
        Set<BComponent> cleared = new HashSet<>();
        cleared.addAll(components);

        for (BComponent element : components) {
            // Only the direct parent is checked, so components deeper inside a schedule import
            // extension remain.
            if (element.getParent() != null && element.getParent() instanceof BScheduleImportExt) {
                cleared.remove(element);
            }
        }

        return cleared;
    }

    /**
     * Runs an NEQL query for points whose history tag equals the id in the context's scope and
     * reads every row, keeping the last. It returns null when no row matches, and the cursor is
     * closed even if reading fails.
     */
    private BControlPoint findPointByHistoryId(BComponent context, String historyId) {
        BOrd bql = BOrd.make("neql:n:history='" + historyId + "'");

        Object obj = bql.get(context);
        BITable results = (BITable) obj;
        TableCursor<BControlPoint> cursor = results.cursor();
        BControlPoint ret = null;
        try {
            while (cursor.next()) {
                ret = cursor.get();
            }
        } finally {
            cursor.close();
        }
        return ret;
    }

    /**
     * Collects every control point under the ord's input component and returns what the inherited
     * analytics check reports for them with the include flag false. An unresolved ord gives an
     * empty set.
     */
    private Set<BControlPoint> findAnalyticsPoints(BOrd ord) {
        BComponent inputComponent = findInputComponent(ord);
        if (inputComponent == null) {
            return Collections.emptySet();
        }
        Set<BControlPoint> points = getPoints(inputComponent, "bql:select * from control:ControlPoint");
        return findPointsConfiguredInAnalytics(points, false);
    }
}
