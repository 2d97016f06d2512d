/*
 * Runs one station script with an older service in place. It checks that starting the new service
 * removes that service, and that invoking checkUnwantedPoints leads to a successful find job.
 */
package com.honeywell.point.data.manager.services;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BEasyDatabaseManagerServiceTest {

    @TempDir
    File home;

    /** M1: starting the service removes the older point database manager service; its action submits a find job. */
    @Test
    void startRemovesOldServiceAndCheckSubmitsFindJob() throws Exception {
        String out = Nre.run(home, String.join("\n",
                "add station:|slot:/Services PointDatabaseManagerService platform:SystemPlatformService",
                "add station:|slot:/Services EasyDatabaseManagerService easyDatabaseManager:EasyDatabaseManagerService",
                "show station:|slot:/Services",
                "invoke station:|slot:/Services/EasyDatabaseManagerService checkUnwantedPoints",
                "wait station:|slot:/Services/JobService/PointFindJob1"));

        // The listing is cut from the service container's type line up to the echoed invoke
        // command, so only what show printed is searched for the old name.
        String services = out.substring(out.indexOf("(baja:ServiceContainer)"));
        assertFalse(services.substring(0, services.indexOf("> invoke")).contains("PointDatabaseManagerService ="), out);
        assertTrue(out.contains("PointFindJob1 (easyDatabaseManager:PointFindJob)\n  jobState = success"), out);
    }
}
