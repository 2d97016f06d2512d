/*
 * Boots a workbench in a temporary home and adds a BACnet network under Drivers. It then views the
 * network with EasyDatabaseManagerWidget named, and the Drivers folder with no view named. The
 * test checks that both views open the widget, that its JS file is reported, and that every file
 * of the JS build is a classpath resource.
 */
package com.honeywell.galileo.point.data.manager.ux;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;

import javax.baja.naming.BOrd;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BEasyDatabaseManagerWidgetTest {

    @TempDir
    File home;

    /** M6: the widget opens on a driver network and the JS files it and its build name ship. */
    @Test
    void widgetOpensOnDriverNetworks() throws Exception {
        String out = Nre.run(home, String.join("\n",
                "add station:|slot:/Drivers BacnetNetwork bacnet:BacnetNetwork",
                "view station:|slot:/Drivers/BacnetNetwork easyDatabaseManager:EasyDatabaseManagerWidget",
                "view station:|slot:/Drivers"));

        assertTrue(out.contains("view easyDatabaseManager:EasyDatabaseManagerWidget on station:|slot:/Drivers/BacnetNetwork\n"
                + "js: module://easyDatabaseManager/rc/js/EasyDatabaseManagerWidget.js (exists)"), out);
        // Drivers is viewed without naming a view, yet the widget is expected as its view.
        assertTrue(out.contains("view easyDatabaseManager:EasyDatabaseManagerWidget on station:|slot:/Drivers\n"), out);
        for (BOrd ord : BEasyDatabaseManagerJsBuild.INSTANCE.getFiles()) {
            String path = ord.toString().substring("module://".length());
            assertNotNull(getClass().getClassLoader().getResource(path), path);
        }
    }
}
