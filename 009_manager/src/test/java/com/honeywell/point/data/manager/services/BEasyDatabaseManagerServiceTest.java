package com.honeywell.point.data.manager.services;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BEasyDatabaseManagerServiceTest {

    @TempDir
    File home;

    /** M1: starting the service removes the older point database manager service; its action runs a find job. */
    @Test
    void startRemovesOldServiceAndCheckFindsUnwantedPoints() throws Exception {
        String out = Nre.run(home, String.join("\n",
                "add station:|slot:/Services PointDatabaseManagerService platform:SystemPlatformService",
                "add station:|slot:/Services EasyDatabaseManagerService easyDatabaseManager:EasyDatabaseManagerService",
                "show station:|slot:/Services",
                "set station:|slot:/Services/EasyDatabaseManagerService/unwantedPointsConfig enabled true",
                "add station:|slot:/Drivers Net bacnet:BacnetNetwork",
                "add station:|slot:/Drivers/Net Dev bacnet:BacnetDevice",
                "add station:|slot:/Drivers/Net/Dev/points SupplyFan control:BooleanPoint",
                "add station:|slot:/Drivers/Net/Dev/points Pressure control:NumericPoint",
                "invoke station:|slot:/Services/EasyDatabaseManagerService checkUnwantedPoints",
                "wait station:|slot:/Services/JobService/PointFindJob1"));

        String services = out.substring(out.indexOf("(baja:ServiceContainer)"));
        assertFalse(services.substring(0, services.indexOf("> set")).contains("PointDatabaseManagerService ="), out);
        assertTrue(out.contains("jobState = success"), out);
        String edm = Files.readString(new File(home, "edm/edm.xml").toPath());
        assertTrue(edm.contains("name=\"SupplyFan\""), edm);
        assertFalse(edm.contains("Pressure"), edm);
    }
}
