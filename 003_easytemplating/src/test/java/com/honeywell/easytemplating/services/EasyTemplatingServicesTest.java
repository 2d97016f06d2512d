/*
 * One test boots a station with a BACnet device and both Easy Templating services, then invokes
 * loadVirtualSlots and waits for the job it starts. It then checks that the job succeeded, that
 * the device's virtual ord was recorded, and that an .etso placed in the home's etsoFiles library
 * lost owner-write permission.
 */
package com.honeywell.easytemplating.services;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tridium.sys.Nre;

/** T1: the two services start in the station; loadVirtualSlots runs its job. */
class EasyTemplatingServicesTest
{
  @TempDir
  File home;

  @Test
  void servicesStartAndLoadVirtualSlots() throws Exception
  {
    // This is a library folder named "<library>_lib", holding Fan/Fan.etso.
    File etso = new File(home, "etsoFiles/Lib_lib/Fan/Fan.etso");
    etso.getParentFile().mkdirs();
    Files.write(etso.toPath(), "<px/>".getBytes());

    // The wait command blocks on LoadVirtualSlotsJob1 under the JobService, so show reports the
    // state after the job has ended.
    String out = Nre.run(home,
        "add station:|slot:/Drivers BacnetNetwork bacnet:BacnetNetwork\n" +
        "add station:|slot:/Drivers/BacnetNetwork Dev bacnet:BacnetDevice\n" +
        "add station:|slot:/Services EasyTemplatingService easyTemplating:EasyTemplatingService\n" +
        "add station:|slot:/Services EasyTemplatingVirtualService easyTemplating:EasyTemplatingVirtualService\n" +
        "invoke station:|slot:/Services/EasyTemplatingVirtualService loadVirtualSlots\n" +
        "wait station:|slot:/Services/JobService/LoadVirtualSlotsJob1\n" +
        "show station:|slot:/Services/EasyTemplatingVirtualService\n");

    // getPosixFilePermissions throws UnsupportedOperationException on file systems without POSIX
    // attributes.
    assertFalse(Files.getPosixFilePermissions(etso.toPath()).contains(PosixFilePermission.OWNER_WRITE), out);
    assertTrue(out.contains("jobState = success"), out);
    assertTrue(out.contains("virtualComponentOrds = station:|slot:/Drivers/BacnetNetwork/Dev/virtual|virtual:/"), out);
  }
}
