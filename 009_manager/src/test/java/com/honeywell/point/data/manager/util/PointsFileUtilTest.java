/*
 * Boots the shared station, writes edm.xml through PointsFileUtil.writeToFile, and edits its text
 * with mark to set per-item flags. The summary is read back through UnwantedUnusedPointsXMLParser.
 * The private processItem and deletePoints are called by reflection, so deletion is checked
 * without passing the licence check in front of it. Points are then looked up again by ord to see
 * which were removed.
 */
package com.honeywell.point.data.manager.util;

import static com.honeywell.point.data.manager.EdmStation.POINTS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.honeywell.point.data.manager.EdmStation;
import com.honeywell.point.data.manager.services.BEasyDatabaseManagerService;
import com.tridium.json.JSONObject;
import com.tridium.sys.Nre;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PointsFileUtilTest {

    @TempDir
    File home;

    private Nre nre;

    @AfterEach
    void shutdown() {
        nre.shutdown();
    }

    /** The points file written after a find is what the deletion summary reads back, marks included. */
    @Test
    void edmXmlRoundTrip() throws Exception {
        nre = EdmStation.boot(home);
        new PointsFileUtil().writeToFile(points("FanSpeed", "ZoneTemp"));
        JSONObject network = summary();
        assertEquals("BacnetNetwork", network.getString("networkName"));
        assertEquals("bacnet:BacnetNetwork", network.getString("networkType"));
        // Both written points are counted and none is marked, since items are written with
        // delete="0".
        assertEquals(2, network.getInt("totalUsedAndUnusedPoints"));
        assertEquals(0, network.getInt("totalPointsToDelete"));

        // Marking FanSpeed raises the number of points to delete from 0 to 1.
        mark("FanSpeed", "delete=\"0\"", "delete=\"1\"");
        assertEquals(1, summary().getInt("totalPointsToDelete"));
        // With no secure point chosen, the summary holds the text null.
        assertEquals("null", summary().getString("securePointSelected"));
    }

    /** Behind the licence check: only items marked delete="1", not secure and not yet deleted go. */
    @Test
    void deletesOnlyMarkedItems() throws Exception {
        nre = EdmStation.boot(home);
        new PointsFileUtil().writeToFile(points("FanSpeed", "ZoneTemp", "Valve"));
        mark("FanSpeed", "delete=\"0\"", "delete=\"1\"");
        // ZoneTemp is marked for deletion too, but as secure, so processItem must leave it in
        // place.
        mark("ZoneTemp", "secure=\"0\" pointtype=\"\" delete=\"0\"", "secure=\"1\" pointtype=\"\" delete=\"1\"");

        PointsFileUtil util = new PointsFileUtil(
                (BEasyDatabaseManagerService) Sys.getService(BEasyDatabaseManagerService.TYPE), true, false, null);
        Method processItem = PointsFileUtil.class.getDeclaredMethod("processItem",
                XElem.class, ArrayList.class, boolean.class, boolean.class);
        processItem.setAccessible(true);
        XElem root;
        try (FileInputStream in = new FileInputStream(edm().toFile())) {
            root = XParser.make(in).parse();
        }
        ArrayList<String> selected = new ArrayList<>();
        // The root's first child is the network element, and its children are the item elements
        // that processItem takes one at a time.
        for (XElem item : root.elems()[0].elems()) {
            processItem.invoke(util, item, selected, false, false);
        }

        // Only FanSpeed is selected and removed, while the secure ZoneTemp and the unmarked Valve
        // stay.
        assertEquals(1, selected.size());
        assertNull(point("FanSpeed"));
        assertNotNull(point("ZoneTemp"));
        assertNotNull(point("Valve"));
        // The three status attributes joined give "1", so exactly one item got status 1 and the
        // other two have none or an empty one.
        assertEquals("1", root.elems()[0].elems()[0].get("status", "")
                + root.elems()[0].elems()[1].get("status", "") + root.elems()[0].elems()[2].get("status", ""));
    }

    /** Behind the licence check: the secure delete keeps the point and logs it as selected only. */
    @Test
    void secureDeleteWritesItsLogs() throws Exception {
        nre = EdmStation.boot(home);
        PointsFileUtil util = new PointsFileUtil(
                (BEasyDatabaseManagerService) Sys.getService(BEasyDatabaseManagerService.TYPE), true, true, POINTS + "/FanSpeed");
        Method deletePoints = PointsFileUtil.class.getDeclaredMethod("deletePoints", boolean.class, boolean.class);
        deletePoints.setAccessible(true);
        // Called directly, so the licence check in front of deleting is never reached.
        deletePoints.invoke(util, false, true);

        assertNotNull(point("FanSpeed"));
        // ItemsSelected.txt gets one line: the name, a dash and the slot path, ending with the
        // platform line separator.
        assertEquals("FanSpeed - slot:/Drivers/BacnetNetwork/Dev1/points/FanSpeed" + System.lineSeparator(),
                Files.readString(new File(home, "edm/ItemsSelected.txt").toPath()));
        // ItemsDeleted.txt exists but stays empty because the point was kept.
        assertEquals("", Files.readString(new File(home, "edm/ItemsDeleted.txt").toPath()));
    }

    private Path edm() {
        return new File(home, "edm/edm.xml").toPath();
    }

    /**
     * Edits edm.xml as text, and the replacement only touches lines containing name="…" for that
     * item. This relies on each item sitting on its own line. A from string that does not occur
     * leaves the file unchanged without any error.
     */
    private void mark(String name, String from, String to) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String line : Files.readAllLines(edm())) {
            out.append(line.contains("name=\"" + name + "\"") ? line.replace(from, to) : line).append('\n');
        }
        Files.writeString(edm(), out);
    }

    private static JSONObject summary() {
        return (JSONObject) new UnwantedUnusedPointsXMLParser().pointsDeletionSummary().get(0);
    }

    /**
     * A missing point makes the ord lookup throw, and that is turned into null so deletions can be
     * asserted with assertNull.
     */
    private static BComponent point(String name) {
        try {
            return (BComponent) BOrd.make(POINTS + "/" + name).get(Sys.getStation());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * LinkedHashSet keeps the given order. A name that does not resolve adds null to the set.
     */
    private static Set<BComponent> points(String... names) {
        Set<BComponent> set = new LinkedHashSet<>();
        for (String name : names) {
            set.add(point(name));
        }
        return set;
    }
}
