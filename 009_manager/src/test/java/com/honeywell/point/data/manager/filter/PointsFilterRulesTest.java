/*
 * Boots the shared test station for each case and calls UnusedPointsFilter and
 * UnwantedPointsFilter directly on the running service, starting from Drivers. Settings changed
 * with nre.execute between calls apply to the next filter built, so one test can compare results
 * before and after a change. Results are compared as sorted name lists. Every test must assign
 * nre, because the shutdown after each test uses it.
 */
package com.honeywell.point.data.manager.filter;

import static com.honeywell.point.data.manager.EdmStation.POINTS;
import static com.honeywell.point.data.manager.EdmStation.SERVICE;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.honeywell.point.data.manager.EdmStation;
import com.honeywell.point.data.manager.services.BEasyDatabaseManagerService;
import com.tridium.sys.Nre;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PointsFilterRulesTest {

    private static final BOrd DRIVERS = BOrd.make("station:|slot:/Drivers");

    @TempDir
    File home;

    private Nre nre;

    @AfterEach
    void shutdown() {
        nre.shutdown();
    }

    @Test
    void keywordsMatchNameOrDisplayNameWordByWord() throws Exception {
        nre = EdmStation.boot(home);
        // Matching ignores case: fan finds FanSpeed.
        assertEquals("[FanSpeed]", unwanted("fan"));
        // The double space only separates the words Zone and Temp. Both match ZoneTemp, which is
        // listed once.
        assertEquals("[ZoneTemp]", unwanted("Zone  Temp"));
        // A point matching any one word is listed: speed gives FanSpeed and valve gives Valve.
        assertEquals("[FanSpeed, Valve]", unwanted("speed valve"));
        // words with quotes are dropped; query characters match only themselves
        assertEquals("[]", unwanted("o'fan"));
        assertEquals("[]", unwanted("%"));
        // Underscore is not a one-character wildcard, so Fan_peed does not match FanSpeed.
        assertEquals("[]", unwanted("Fan_peed"));
    }

    @Test
    void linkedPointsAreUsedUnlessLinksAreIncluded() throws Exception {
        // The link from FanSpeed to ZoneTemp marks both as used by default, and Valve is already
        // used through its alarm extension. So no point is unused, while the keyword search still
        // lists all three.
        nre = EdmStation.boot(home,
                "add " + POINTS + "/ZoneTemp fromFan baja:Link",
                "set " + POINTS + "/ZoneTemp/fromFan sourceOrd " + POINTS + "/FanSpeed");
        assertEquals("[]", unused());
        assertEquals("[FanSpeed, Valve, ZoneTemp]", unwanted("fan valve zone"));

        // Including link marking in the unused search lets the linked pair count as unused.
        // Switching it off in the unwanted search leaves only the unlinked Valve.
        nre.execute("set " + SERVICE + "/unusedPointsConfig includeLinkMark true");
        nre.execute("set " + SERVICE + "/unwantedPointsConfig includeLinkMark false");
        assertEquals("[FanSpeed, ZoneTemp]", unused());
        assertEquals("[Valve]", unwanted("fan valve zone"));
    }

    /** A schedule whose name extends a sibling's is not taken for that sibling's child. */
    @Test
    void siblingSchedulesAreBothUnwanted() throws Exception {
        nre = EdmStation.boot(home,
                "add station:|slot:/Drivers FanSchedule schedule:BooleanSchedule",
                "add station:|slot:/Drivers FanSchedule2 schedule:BooleanSchedule");
        // FanSchedule2 begins with FanSchedule's name, yet both are listed, each as a schedule of
        // its own.
        assertEquals("[FanSchedule, FanSchedule2]",
                names(new UnwantedPointsFilter(service(), List.of("fan")).findSchedules(DRIVERS)));
    }

    /** Excluding tag based views only leaves a schedule bound in a plain px view unwanted. */
    @Test
    void scheduleInAPlainPxViewIsNotTakenForATagBasedOne() throws Exception {
        // The px file is written before boot, under the station home that the file:^px ord points
        // into.
        writePx("plant.px", "<Label name=\"fan\"><ValueBinding name=\"binding\" ord=\"station:|slot:/Drivers/FanSchedule/out\"/></Label>");
        nre = EdmStation.boot(home,
                "add station:|slot:/Drivers FanSchedule schedule:BooleanSchedule",
                "add station:|slot:/Drivers plant baja:PxView",
                "set station:|slot:/Drivers/plant pxFile file:^px/plant.px",
                "set " + SERVICE + "/unwantedPointsConfig includeTagBasedPxView false");
        // With tag based views excluded, the binding in the plain px view still lets FanSchedule
        // through. Turning off includePxView then removes it.
        assertEquals("[FanSchedule]",
                names(new UnwantedPointsFilter(service(), List.of("fan")).findSchedules(DRIVERS)));
        nre.execute("set " + SERVICE + "/unwantedPointsConfig includePxView false");
        assertEquals("[]", names(new UnwantedPointsFilter(service(), List.of("fan")).findSchedules(DRIVERS)));
    }

    @Test
    void pointsBoundInPxViewsAreUsed() throws Exception {
        writePx("plant.px", "<Label name=\"temp\"><ValueBinding name=\"binding\" ord=\"" + POINTS + "/ZoneTemp/out\"/></Label>");
        nre = EdmStation.boot(home,
                "add station:|slot:/Drivers/BacnetNetwork/Dev1 plant baja:PxView",
                "set station:|slot:/Drivers/BacnetNetwork/Dev1/plant pxFile file:^px/plant.px");
        // ZoneTemp's binding in the px view marks it used, and Valve is used through its alarm
        // extension, which leaves FanSpeed.
        assertEquals("[FanSpeed]", unused());

        nre.execute("set " + SERVICE + "/unusedPointsConfig includePxView true");
        assertEquals("[FanSpeed, ZoneTemp]", unused());
    }

    /** Two px views on one component: the points bound in either are used. */
    @Test
    void pointsBoundInEveryPxViewOfAComponentAreUsed() throws Exception {
        String dev = "station:|slot:/Drivers/BacnetNetwork/Dev1";
        for (String point : List.of("ZoneTemp", "FanSpeed")) {
            writePx(point + ".px", "<Label name=\"l\"><ValueBinding name=\"binding\" ord=\"" + POINTS + "/" + point + "/out\"/></Label>");
        }
        nre = EdmStation.boot(home,
                "add " + dev + " zone baja:PxView",
                "set " + dev + "/zone pxFile file:^px/ZoneTemp.px",
                "add " + dev + " fan baja:PxView",
                "set " + dev + "/fan pxFile file:^px/FanSpeed.px");
        // Each view binds one point, so both count as used. With Valve used through its alarm,
        // nothing is unused.
        assertEquals("[]", unused());
    }

    /** A point bound through an include's variable in an absolute ord is used. */
    @Test
    void pointsBoundThroughIncludeVariablesAreUsed() throws Exception {
        // The include passes dev=s:Dev1, which replaces $(dev) in device.px, so the binding
        // resolves to Dev1's ZoneTemp.
        writePx("plant.px", "<PxInclude name=\"dev\" ord=\"file:^px/device.px\" variables=\"dev=s:Dev1\"/>");
        writePx("device.px", "<Label name=\"temp\"><ValueBinding name=\"binding\""
                + " ord=\"station:|slot:/Drivers/BacnetNetwork/$(dev)/points/ZoneTemp/out\"/></Label>");
        nre = EdmStation.boot(home,
                "add station:|slot:/Drivers/BacnetNetwork plant baja:PxView",
                "set station:|slot:/Drivers/BacnetNetwork/plant pxFile file:^px/plant.px");
        assertEquals("[FanSpeed]", unused());
    }

    @Test
    void pointsWithAlarmOrHistoryExtAreUsedUnlessIncluded() throws Exception {
        nre = EdmStation.boot(home, "add " + POINTS + "/FanSpeed history history:HistoryExt");
        // The history extension makes FanSpeed used and the alarm makes Valve used, which leaves
        // ZoneTemp.
        assertEquals("[ZoneTemp]", unused());

        nre.execute("set " + SERVICE + "/unusedPointsConfig includeAlarmExt true");
        // Each include flag lets the points kept only by that kind of extension back into the
        // unused list.
        assertEquals("[Valve, ZoneTemp]", unused());
        nre.execute("set " + SERVICE + "/unusedPointsConfig includeHistoryExt true");
        assertEquals("[FanSpeed, Valve, ZoneTemp]", unused());
    }

    /** Writes px/name in the station home: a page of the given canvas widgets. */
    private void writePx(String name, String widgets) throws Exception {
        File px = new File(home, "px/" + name);
        px.getParentFile().mkdirs();
        Files.writeString(px.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<px version=\"1.0\"><content>"
                + "<CanvasPane>" + widgets + "</CanvasPane></content></px>\n");
    }

    private static BEasyDatabaseManagerService service() {
        return (BEasyDatabaseManagerService) Sys.getService(BEasyDatabaseManagerService.TYPE);
    }

    private static String unused() {
        return names(new UnusedPointsFilter(service()).findPoints(DRIVERS));
    }

    private static String unwanted(String keywords) {
        return names(new UnwantedPointsFilter(service(), List.of(keywords)).findPoints(DRIVERS));
    }

    /**
     * A TreeSet sorts the names, so the assertions do not depend on the order in which the filter
     * returns points.
     */
    private static String names(Set<? extends BComponent> points) {
        Set<String> names = new TreeSet<>();
        points.forEach(p -> names.add(p.getName()));
        return names.toString();
    }
}
