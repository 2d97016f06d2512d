package com.honeywell.point.data.manager.util;

import com.honeywell.point.data.manager.services.BEasyDatabaseManagerService;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.driver.history.BHistoryImport;
import javax.baja.driver.schedule.BScheduleExport;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.schedule.BControlSchedule;
import javax.baja.sys.BComponent;
import javax.baja.sys.BLink;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.TypeNotFoundException;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class ComponentsUtil {

    private ComponentsUtil() {
    }

    private static final Logger logger = Logger.getLogger("easyDatabaseManager");

    /**
     * Finds the given components that are source or target of a valid link in station.
     * @param allUnusedComponents set of components to filter.
     * @return subset of the given components that are source or target of a valid link in station
     */
    public static Set<BComponent> findComponentsHaveLinkMark(Set<BComponent> allUnusedComponents) {
        // collectLinkedComponents builds a new set on every call, so retainAll leaves the caller's
        // set untouched and returns the intersection.
        Set<BComponent> linkedComponents = collectLinkedComponents();
        linkedComponents.retainAll(allUnusedComponents);
        return linkedComponents;
    }

    /**
     * Finds components of the given type that are referenced within Px pages.
     * @param allPoints set of components to filter.
     * @param type type of component to look for in the Px pages.
     * @param includeTagBased whether tag based (neql) px views are searched.
     * @param includeFileBased whether file based px views are searched.
     * @return subset of the given components used in Px files, or an empty set for an unsupported type.
     */
    public static Set<BComponent> findComponentsInPxView(Set<BComponent> allPoints, Class<? extends BComponent> type,
            boolean includeTagBased, boolean includeFileBased) {
        Set<BComponent> componentsInPxView = new HashSet<>();
        PxFileUtil pxFileUtil = new PxFileUtil();
        // Types are compared by identity, so a subclass of a supported type goes to the
        // unsupported branch.
        if (type == BControlPoint.class) {
            componentsInPxView.addAll(pxFileUtil.findAllControlPointsFromAllComponents(includeTagBased, includeFileBased));
        } else if (type == BHistoryImport.class) {
            componentsInPxView.addAll(pxFileUtil.findAllHistoryImportsFromAllComponents(includeTagBased, includeFileBased));
        } else if (type == BControlSchedule.class) {
            componentsInPxView.addAll(pxFileUtil.findAllScheduleImportsFromAllComponents(includeTagBased, includeFileBased));
        } else if (type == BScheduleExport.class) {
            componentsInPxView.addAll(pxFileUtil.findAllScheduleExportsFromAllComponents(includeTagBased, includeFileBased));
        } else {
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Unsupported type: " + type.toString());
            }
            // Unsupported types return an immutable empty set, while supported ones return a
            // mutable HashSet.
            return Collections.emptySet();
        }

        // Copied so the caller's set is left unchanged.
        Set<BComponent> allComponentsInUnusedSubset = new HashSet<>(allPoints);
        allComponentsInUnusedSubset.retainAll(componentsInPxView);
        return allComponentsInUnusedSubset;
    }

    /**
     * Returns a subset each component of which contains the given match criteria in its displayName or name
     * @param componentsSubset components to search in
     * @param criteria of search
     * @return Subset of points that match the given criteria strings
     */
    public static Set<BComponent> findComponentsMatchCriteria(Set<BComponent> componentsSubset, List<String> criteria) {
        // Each criterion is split on single spaces and empty parts from repeated spaces are
        // dropped. "Zone Temp" becomes "Zone" and "Temp", so a component matches on either word
        // alone. An empty list returns an empty set.
        HashSet<String> criteriaSet = new HashSet<>();
        criteria.forEach((c) -> {
            for(String criteriaPart : c.split(" ")) {
                if(!criteriaPart.isEmpty()) {
                    criteriaSet.add(criteriaPart);
                }
            }
        });

        Set<BComponent> componentsMatchingCriteria = new HashSet<>();
        componentsSubset.forEach((component) -> {
            if (matchesAnyCriteria(component, criteriaSet)) {
                componentsMatchingCriteria.add(component);
            }
        });

        return componentsMatchingCriteria;
    }

    /**
     * Returns set of all components for the given scope in station.
     * @param cx    component the bql query is resolved against
     * @param type  Type of component
     * @param scope Scope in which the bql query must be executed.
     * @return List of components in the given ord and that are of the given type
     */
    public static Set<BComponent> getAllComponentsInScope(BComponent cx, Class<? extends BObject> type, String scope) {
        // Query results that are not components are dropped.
        Set<BObject> objects = findObjectsByBql(cx, type, scope);
        Set<BComponent> components = new HashSet<>();
        for (BObject object : objects) {
            if (object instanceof BComponent) {
                components.add((BComponent) object);
            }
        }
        return components;
    }

    public static Set<BComponent> getAllComponentsInScope(BOrd ord, Class<? extends BObject> type, String scope) {
        // A default or null ord passes a null base component into the query.
        return getAllComponentsInScope(resolveComponent(ord), type, scope);
    }

    /**
     * Returns set of components that are source or target of a valid link in station.
     * @return Set of components that are source or target of a valid link in station.
     */
    private static Set<BComponent> collectLinkedComponents() {
        Set<BComponent> linkedComponents = new HashSet<>();

        // The query runs from the station root, so every link in the station is scanned on each
        // call.
        BComponent station = Sys.getStation();
        Set<BObject> objects = findObjectsByBql(station, BLink.class, null);
        objects.forEach((object) -> {
            if (!(object instanceof BLink)) {
                return;
            }
            // Both ends are added only when both resolve.
            if (isValidLinkMark((BLink) object)) {
                linkedComponents.add(((BLink) object).getSourceComponent());
                linkedComponents.add(((BLink) object).getTargetComponent());
            }
        });

        return linkedComponents;
    }

    /**
     *
     * @param link the link to check
     * @return true if both the source and the target component of the link resolve, false otherwise.
     */
    public static boolean isValidLinkMark(BLink link) {
        // An end that cannot be resolved throws UnresolvedException, and a null end also makes the
        // link invalid.
        try {
            if (Objects.nonNull(link.getSourceComponent())) {
                if (Objects.nonNull(link.getTargetComponent())) {
                    return true;
                }
            }
        } catch (UnresolvedException e) {
            if(logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER,"link has invalid source or target component", e);
            }
            return false;
        }

        return false;
    }

    /**
     * Runs the bql query "bql:select * from " + type, followed by the scope if one is given,
     * against the given component.
     *
     * @param cx    component the bql query is resolved against
     * @param type  type of object to select
     * @param scope Scope in which the bql query must be executed.
     */
    private static Set<BObject> findObjectsByBql(BComponent cx, Class<? extends BObject> type, String scope) {
        Set<BObject> objects = new HashSet<>();
        try {
            // For a type with spec T and scope S the query becomes "bql:select * from T S".
            // Without a scope it ends after T.
            String queryString = Sys.getType(type).toString();
            String query = "bql:select * from " + queryString;
            if (scope != null && !scope.isEmpty()) {
                query = query + " " + scope;
            }

            BOrd bOrd = BOrd.make(query);
            // A failed resolve, a non-table result or an unknown type yields an empty set. Any
            // other exception propagates.
            BITable<?> table = (BITable<?>) bOrd.get(cx);
            TableCursor<?> cursor = table.cursor();

            try {
                while (cursor.next()) {
                    objects.add(((BObject) cursor.get()));
                }
            } finally {
                cursor.close();
            }
        } catch (ClassCastException | UnresolvedException | TypeNotFoundException e) {
            if(logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER,"Unable to parse bql",e);
            }
        }

        return objects;
    }

    /**
     * Resolves a component using the ord. If the component is of type EasyDatabaseManagerService, it resolves the station.
     *
     * @param ord input ord
     * @return If the component is resolved, then the resolved component is returned .
     * Otherwise the null is returned.
     */
    private static BComponent resolveComponent(BOrd ord) {
        BComponent component = null;
        try {
            // DEFAULT and NULL ords return null without resolving anything.
            if (ord.equals(BOrd.DEFAULT) || ord.equals(BOrd.NULL)) {
                return component;
            }
            component = (BComponent) ord.get(Sys.getStation());
            // An ord that points at this service is widened to the whole station.
            if (component instanceof BEasyDatabaseManagerService) {
                component = Sys.getStation();
            }
        } catch (Exception e) {
            if(logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER,String.format("Unable to find the component for the given ord: %s", ord.toString()), e);
            }
        }
        return component;
    }

    private static boolean matchesAnyCriteria(BComponent component, Set<String> criteria){
        for(String eachCriteria : criteria) {
            // Case-insensitive substring match, tried on the name first and then on the display
            // name in the default context.
            if (component.getName().toLowerCase().contains(eachCriteria.toLowerCase())) {
                return true;
            } else if (component.getDisplayName(null).toLowerCase().contains(eachCriteria.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a every component from the set whose parent contains in the set itself.
     * Eg.: Set A has component with ords as follows.
     * station:|slot:/Drivers/AccessNetwork/CCS/Points/BEnumPoint
     * station:|slot:/Drivers/AccessNetwork/CCS/Points/BEnumPoint/BEnumPoint5
     *
     * After calling this method the set A will have the component with ord "station:|slot:/Drivers/AccessNetwork/CCS/Points/BEnumPoint".
     *
     * The idea is to optimize the search queries. If we search for components around the root then it will fetch the duplicate entries.
     *
     * @param componentsSubset : set of components
     * @return : set of component without the duplicates.
     */
    public static Set<BComponent> removeDuplicatedComponents(Set<BComponent> componentsSubset) {

        //create a copy of the input set.
        Set<BComponent> componentSubsetWithoutRepeatedEntries = new HashSet<>(componentsSubset);

        // Sets with zero or one element come back as an unchanged copy.
        if (componentsSubset.size() <= 1) {
            return componentSubsetWithoutRepeatedEntries;
        }

        List<BComponent> sortedComponentList = new LinkedList<>(componentsSubset);
        // Sorting by nav ord string places a component before any whose ord extends its own, so
        // "/a/b" comes before "/a/b/c".
        sortedComponentList.sort((first, second) -> first.getNavOrd().toString()
                .compareTo(second.getNavOrd().toString()));

        int firstComponentParentIndex = 0;
        Set<BComponent> componentsToBeRemoved = new HashSet<>();
        BComponent firstComponent = sortedComponentList.get(firstComponentParentIndex);

        for (int i = 1; i < sortedComponentList.size(); i++) {
            BComponent secondComponent = sortedComponentList.get(i);
            // firstComponent is always the last component kept. A later one is dropped when its
            // ord string starts with that one's ord string plus a separator, so sorted "/a", "/a/b", "/c" drops "/a/b"
            // and then keeps "/c" as the new reference.
            String firstComponentNavOrd = firstComponent.getNavOrd().toString();
            String secondComponentNavOrd = secondComponent.getNavOrd().toString();
            String firstComponentPrefix = firstComponentNavOrd.endsWith("/") ? firstComponentNavOrd : firstComponentNavOrd + "/";
            if (secondComponentNavOrd.startsWith(firstComponentPrefix)) {
                componentsToBeRemoved.add(secondComponent);
            } else {
                firstComponent = secondComponent;
            }
        }

        // Removal works on the copy, and the input set is never modified.
        componentSubsetWithoutRepeatedEntries.removeAll(componentsToBeRemoved);

        return componentSubsetWithoutRepeatedEntries;
    }
}
