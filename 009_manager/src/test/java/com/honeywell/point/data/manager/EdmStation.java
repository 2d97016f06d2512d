package com.honeywell.point.data.manager;

import com.tridium.sys.Nre;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

/**
 * The station the easy database manager tests start: the service with both
 * searches enabled, and a BACnet device with three points (Valve has an alarm extension).
 */
public final class EdmStation {

    public static final String RPC = "rpc easyDatabaseManager:PointDataManagerRpc ";
    public static final String SERVICE = "station:|slot:/Services/EasyDatabaseManagerService";
    public static final String POINTS = "station:|slot:/Drivers/BacnetNetwork/Dev1/points";

    public static final String SETUP = String.join("\n",
            "add station:|slot:/Services EasyDatabaseManagerService easyDatabaseManager:EasyDatabaseManagerService",
            "set " + SERVICE + "/unusedPointsConfig enabled true",
            "set " + SERVICE + "/unwantedPointsConfig enabled true",
            "add station:|slot:/Drivers BacnetNetwork bacnet:BacnetNetwork",
            "add station:|slot:/Drivers/BacnetNetwork Dev1 bacnet:BacnetDevice",
            "add " + POINTS + " FanSpeed control:NumericWritable",
            "add " + POINTS + " ZoneTemp control:NumericPoint",
            "add " + POINTS + " Valve control:BooleanPoint",
            "add " + POINTS + "/Valve alarm alarm:AlarmSourceExt") + "\n";

    private EdmStation() {
    }

    /** Boots the station on home and runs the setup plus the given lines; the caller shuts it down. */
    public static Nre boot(File home, String... lines) throws Exception {
        Nre nre = new Nre(new BufferedReader(new StringReader("")), new PrintStream(new ByteArrayOutputStream()));
        nre.boot(home);
        for (String line : (SETUP + String.join("\n", lines)).split("\n")) {
            if (!line.isEmpty()) {
                nre.execute(line);
            }
        }
        return nre;
    }
}
