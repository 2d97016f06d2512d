/*
 * Opens the station root in EasyBindingView and then in EasyBinding within one runtime session. It
 * checks that the output names the EasyBinding web widget with its JavaScript module, and that it
 * reports the module file as existing.
 */
package com.honeywell.easybinding.easybinding;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EasyBindingViewTest
{
  @TempDir File home;

  /** B5: the workbench view hosts the easy binding JavaScript view on the station. */
  @Test
  void viewOpensTheEasyBindingView() throws Exception
  {
    String out = Nre.run(home, "view station:|slot:/ easyBinding:EasyBindingView\nview station:|slot:/ easyBinding:EasyBinding\nquit\n");
    assertTrue(out.contains("WebWidget easyBinding:EasyBinding js module://easyBinding/rc/EasyBinding.js on station:|slot:/"), out);
    assertTrue(out.contains("js: module://easyBinding/rc/EasyBinding.js (exists)"), out);
  }
}
