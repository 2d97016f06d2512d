/*
 * Runs whole station scripts through Nre.run and checks both the console text and the files the
 * jobs leave in the temporary station home. An RPC that starts work returns at once, so each
 * script waits on the job by its ord. Jobs are numbered per kind from 1 in each fresh station,
 * which lets the ords be written out in advance.
 */
package com.honeywell.point.data.manager.jobs;

import static com.honeywell.point.data.manager.EdmStation.POINTS;
import static com.honeywell.point.data.manager.EdmStation.RPC;
import static com.honeywell.point.data.manager.EdmStation.SERVICE;
import static com.honeywell.point.data.manager.EdmStation.SETUP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EdmJobsTest {

    @TempDir
    File home;

    /** M2: the find job writes the unused and the unwanted points, histories and schedules to ^edm/edm.xml. */
    @Test
    void findJobWritesEdmXml() throws Exception {
        // A BACnet trend log import and a schedule directly under Drivers give the find job a
        // history and a schedule to list alongside the points.
        String out = Nre.run(home, SETUP
                + "add station:|slot:/Drivers/BacnetNetwork/Dev1/trendLogs FanLog bacnet:BacnetHistoryImport\n"
                + "add station:|slot:/Drivers FanSchedule schedule:BooleanSchedule\n"
                + RPC + "findAllItems {\"nodeOrd\":\"station:|slot:/Drivers\",\"labels\":[\"Fan\"]}\n"
                + "wait station:|slot:/Services/JobService/PointFindJob1\n");

        assertTrue(out.contains("station:|slot:/Services/JobService/PointFindJob1\n"), out);
        assertTrue(out.contains("jobState = success"), out);
        String edm = Files.readString(new File(home, "edm/edm.xml").toPath());
        assertTrue(edm.contains("<Network name=\"BacnetNetwork\" type=\"bacnet:BacnetNetwork\">"), edm);
        assertTrue(edm.contains("name=\"FanSpeed\" path=\"slot:/Drivers/BacnetNetwork/Dev1/points/FanSpeed\""), edm);
        assertTrue(edm.contains("name=\"ZoneTemp\""), edm);
        // History entries carry a handle ord in addition to the slot path.
        assertTrue(edm.contains("name=\"FanLog\" path=\"slot:/Drivers/BacnetNetwork/Dev1/trendLogs/FanLog\""
                + " handle=\"station:|h:"), edm);
        assertTrue(edm.contains("type=\"Histories\" delete=\"0\""), edm);
        // FanSchedule belongs to no driver network, so it is listed in an Others group.
        assertTrue(edm.contains("<Network name=\"Others\" type=\"Others\">"), edm);
        assertTrue(edm.contains("name=\"FanSchedule\" path=\"slot:/Drivers/FanSchedule\""), edm);
        // the alarm extension marks Valve as used
        assertFalse(edm.contains("Valve"), edm);
    }

    /** M2: a find job keeps the user's histories and includeLinkMark off, so the next find still leaves linked points out. */
    @Test
    void findJobKeepsTheUsersCriteria() throws Exception {
        // The same find runs twice, so the second job shows whether the first left the user's
        // unwanted settings as they were.
        String find = RPC + "findAllItems {\"nodeOrd\":\"station:|slot:/Drivers\",\"labels\":[\"fan valve zone\"]}\n";
        String out = Nre.run(home, SETUP
                + "add " + POINTS + "/ZoneTemp fromFan baja:Link\n"
                + "set " + POINTS + "/ZoneTemp/fromFan sourceOrd " + POINTS + "/FanSpeed\n"
                + "set " + SERVICE + "/unwantedPointsConfig histories false\n"
                + "set " + SERVICE + "/unwantedPointsConfig includeLinkMark false\n"
                + find + "wait station:|slot:/Services/JobService/PointFindJob1\n"
                + find + "wait station:|slot:/Services/JobService/PointFindJob2\n"
                + "show " + SERVICE + "/unwantedPointsConfig\n");

        // The show output prints each property as name = value followed by two spaces and a
        // bracket, and the match relies on that layout.
        assertTrue(out.contains("histories = false  [") && out.contains("includeLinkMark = false  ["), out);
        String edm = Files.readString(new File(home, "edm/edm.xml").toPath());
        assertTrue(edm.contains("name=\"Valve\""), edm);
        // With link marking off, the linked FanSpeed and ZoneTemp stay out of the second run's
        // edm.xml, while Valve matches its keyword.
        assertFalse(edm.contains("FanSpeed") || edm.contains("ZoneTemp"), edm);
    }

    /**
     * M3: the delete jobs run from the start, but the licence manager refuses the brand feature
     * that PointsFileUtil asks for before deleting, so every point stays (PointsFileUtilTest
     * deletes behind that check).
     */
    @Test
    void deleteJobsStopAtTheLicenceCheck() throws Exception {
        // An empty label list still runs the find. After it, a plain delete and a secure delete of
        // FanSpeed each run as a job of their own.
        String out = Nre.run(home, SETUP
                + RPC + "findAllItems {\"nodeOrd\":\"station:|slot:/Drivers\",\"labels\":[]}\n"
                + "wait station:|slot:/Services/JobService/PointFindJob1\n"
                + RPC + "deleteSelectedItems {\"isMaintainLog\":true,\"isSecurePointAuthenticated\":false}\n"
                + "wait station:|slot:/Services/JobService/PointDeleteJob1\n"
                + RPC + "deleteSelectedItems {\"isMaintainLog\":true,\"isSecurePointAuthenticated\":true,"
                + "\"pointTobeDeleted\":\"" + POINTS + "/FanSpeed\"}\n"
                + "wait station:|slot:/Services/JobService/SecurePointDeleteJob1\n"
                + "show " + POINTS + "\n");

        // Split yields one piece more than there are matches, so 2 here means three successes: the
        // find and both delete jobs.
        assertEquals(2, out.split("jobState = success").length - 2, out);
        // FanSpeed is still listed under points, so neither delete removed it.
        assertTrue(out.contains("FanSpeed = {control:NumericWritable}"), out);
        assertFalse(new File(home, "edm/ItemsDeleted.txt").exists());
    }

    /** M4: the backup job zips the station home into ^backups/*.dist and records the backup. */
    @Test
    void backupJobWritesDistAndRecord() throws Exception {
        // A file under shared gives the archive a known entry whose content can be checked.
        new File(home, "shared").mkdirs();
        Files.writeString(new File(home, "shared/notes.txt").toPath(), "kept");
        String out = Nre.run(home, SETUP
                + RPC + "stationBackup {}\n"
                + "wait station:|slot:/Services/JobService/BackupStationJob1\n"
                + "show station:|slot:/Services/BackupService/backup1\n");

        assertTrue(out.contains("jobState = success"), out);
        // Exactly one dist file matching the backup name pattern must exist in backups.
        File[] dists = new File(home, "backups").listFiles((d, n) -> n.startsWith("backup_station_") && n.endsWith(".dist"));
        assertEquals(1, dists.length);
        try (ZipFile zip = new ZipFile(dists[0])) {
            assertEquals("kept", new String(zip.getInputStream(zip.getEntry("shared/notes.txt")).readAllBytes()));
        }
        // The backup record on BackupService points at that same file and names the user as admin.
        assertTrue(out.contains("path = file:^backups/" + dists[0].getName()), out);
        assertTrue(out.contains("user = admin"), out);
    }

    /** M4: a backup that cannot be written ends the job as failed, not as success. */
    @Test
    void backupJobFailsWhenTheBackupCannotBeWritten() throws Exception {
        // A plain file named backups takes the folder's place, so the backup cannot be written
        // there.
        Files.writeString(new File(home, "backups").toPath(), "not a folder");
        String out = Nre.run(home, SETUP
                + RPC + "stationBackup {}\n"
                + "wait station:|slot:/Services/JobService/BackupStationJob1\n");

        assertTrue(out.contains("jobState = failed"), out);
    }
}
