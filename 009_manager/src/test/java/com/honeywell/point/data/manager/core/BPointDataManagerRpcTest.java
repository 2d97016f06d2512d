/*
 * Runs one station script through Nre.run and checks the console text printed for each RPC the
 * widget makes. The calls must stay in order. Criteria are saved before they are loaded. The find
 * job is waited for before the summary is asked for, because the summary reads the file that job
 * writes.
 */
package com.honeywell.point.data.manager.core;

import static com.honeywell.point.data.manager.EdmStation.RPC;
import static com.honeywell.point.data.manager.EdmStation.SERVICE;
import static com.honeywell.point.data.manager.EdmStation.SETUP;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BPointDataManagerRpcTest {

    @TempDir
    File home;

    /** M5: the RPCs the widget calls, answered as the browser gets them. */
    @Test
    void rpcsAnswerTheWidget() throws Exception {
        String out = Nre.run(home, SETUP
                + RPC + "findLicenseDetails {\"nodeOrd\":\"station:|slot:/Drivers/BacnetNetwork\"}\n"
                + RPC + "findGlobalCapacityDetails\n"
                + RPC + "saveUnusedSearchCriteria {\"includeAlarmExt\":\"true\",\"unknown\":\"true\"}\n"
                + "show " + SERVICE + "/unusedPointsConfig\n"
                + RPC + "saveUnwantedSearchCriteria {\"labels\":[\"Fan\"],\"schedules\":\"false\",\"saveRequired\":\"true\"}\n"
                + RPC + "loadUnwantedSearchCriteria\n"
                + RPC + "getUnwantedSearchCriteria\n"
                + RPC + "findAllItems {\"nodeOrd\":\"station:|slot:/Drivers\",\"labels\":[\"Fan\"]}\n"
                + "wait station:|slot:/Services/JobService/PointFindJob1\n"
                + RPC + "getDeletePointsSummary\n"
                + RPC + "checkFeatureLicense\n"
                + RPC + "checkEdgeController\n"
                + RPC + "getBrandColorCode\n");

        // existing is 3 because SETUP adds three points under the BACnet network.
        assertTrue(out.contains("[{\"type\":\"bacnet:BacnetNetwork\",\"name\":\"BacnetNetwork\",\"licenselimit\":0,"
                + "\"limit\":-1,\"existing\":3,\"available\":-1,\"visible\":true}]"), out);
        assertTrue(out.contains("{\"globalPointCapacityLimit\":0,\"networksNotConsumingGlobalPointCapacity\":[]}"), out);
        assertTrue(out.contains("includeAlarmExt = true"), out);
        // Loading returns only keys known to the criteria table, so saveRequired is dropped, and
        // the saved text "false" comes back as a boolean.
        assertTrue(out.contains("{\"labels\":[\"Fan\"],\"schedules\":false}"), out);
        // the criteria list asks the licence manager for the brand first, which refuses
        assertTrue(out.contains("> " + RPC + "getUnwantedSearchCriteria\n[]"), out);
        // findAllItems answers with the ord of the job it submitted, not with the results.
        assertTrue(out.contains("> " + RPC + "findAllItems {\"nodeOrd\":\"station:|slot:/Drivers\",\"labels\":[\"Fan\"]}\n"
                + "station:|slot:/Services/JobService/PointFindJob1\n"), out);
        // the summary counts, per network, the items the find job listed in edm.xml
        assertTrue(out.contains("> " + RPC + "getDeletePointsSummary\n[{\"networkName\":\"BacnetNetwork\""), out);
        assertTrue(out.contains("\"totalUsedAndUnusedPoints\":3"), out);
        // On this test station the feature licence, edge controller and brand checks all report
        // negative.
        assertTrue(out.contains("> " + RPC + "checkFeatureLicense\nfalse"), out);
        assertTrue(out.contains("> " + RPC + "checkEdgeController\nfalse"), out);
        assertTrue(out.contains("> " + RPC + "getBrandColorCode\n{\"isWb\":false}"), out);
    }
}
