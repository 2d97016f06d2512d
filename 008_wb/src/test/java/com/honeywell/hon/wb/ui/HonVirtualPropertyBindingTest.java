/*
 * Checks that the Hx agent for a virtual property binding writes its page unbound and then binds
 * at once. The script points a Hon writable at the device's analogValue:1 under the Hon tuning
 * policy and sets it to 21.5. It then places the binding on a label and views it.
 */
package com.honeywell.hon.wb.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HonVirtualPropertyBindingTest
{
  @TempDir File home;

  /** W7: on an Hx page the virtual property binding, unbound when the page is written, binds at once and updates with the device's value. */
  @Test
  void hxAgentBindsTheVirtualPropertyAtOnce() throws Exception
  {
    String net = "station:|slot:/Drivers/BacnetNetwork", dev = net + "/Dev1", av = dev + "/points/AV1";
    // Setting the point to 21.5 puts that value in the device's presentValue, which the binding
    // later reads back.
    String out = Nre.run(home, String.join("\n",
      "add station:|slot:/Services HonBacnetService honBACnetUtilities:HonBacnetService",
      "add station:|slot:/Drivers BacnetNetwork bacnet:BacnetNetwork",
      "add " + net + "/tuningPolicies Hon honBACnetUtilities:HonBacnetTuningPolicy",
      "add " + net + " Dev1 honBACnetUtilities:HonBacnetDevice",
      "set " + dev + "/address macAddress 10",
      "add " + dev + "/points AV1 honBACnetUtilities:HonBacnetNumericWritable",
      "set " + av + " proxyExt bacnet:BacnetNumericProxyExt",
      "set " + av + "/proxyExt objectId analogValue:1",
      "set " + av + "/proxyExt tuningPolicyName Hon",
      "invoke " + av + " set 21.5",
      "add station:|slot:/ l bajaui:Label",
      "add station:|slot:/l vb honBACnetUtilities:HonBacnetVirtualPropertyBinding",
      "set station:|slot:/l/vb ord " + dev + "/virtual|virtual:/analogValue_1/presentValue",
      "view station:|slot:/l/vb"));
    // The span holds null because the page is written before binding; the script line shows the
    // bound value arriving right after.
    assertTrue(out.contains("view honBACnetUtilities:HxPxHonBacnetVirtualPropertyBinding on station:|slot:/l/vb\n"
      + "<span class='valueBinding'>null</span>\n<script>hx.setValue('21.5');</script>"), out);
  }
}
