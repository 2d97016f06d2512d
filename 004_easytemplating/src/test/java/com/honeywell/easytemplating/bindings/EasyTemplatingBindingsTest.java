/*
 * These tests boot a scripted workbench (Nre) in a temporary home. Most of them write px, etso and
 * etco pages under that home, create the POINTS tree, view a page, and then search the printed
 * output for bound ords, licence refusal messages or Hx script lines. The point chooser test
 * instead drives BEtDataSourceFe.dialog directly, using input lines queued before the dialog
 * opens.
 */
package com.honeywell.easytemplating.bindings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.baja.workbench.BWbShell;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tridium.sys.Nre;

/** T6: a px view of a page holding a complex object starts its bindings; T7: the point chooser. */
class EasyTemplatingBindingsTest
{
  @TempDir
  File home;

  /**
   * These commands create the Building and AHU1 folders and the Temp NumericWritable that the
   * bindings resolve to; each test prepends them to its script.
   */
  static final String POINTS =
      "add station:| Building baja:Folder\n" +
      "add station:|slot:/Building AHU1 baja:Folder\n" +
      "add station:|slot:/Building/AHU1 Temp control:NumericWritable\n";

  /**
   * Wraps the widgets in a px page that imports easyTemplating, inside a ScrollPane "content" and
   * a CanvasPane "canvas". Those names make up the Hx element id content_canvas_t asserted later.
   */
  void write(String path, String widgets) throws Exception
  {
    File f = new File(home, path);
    // The temporary home starts empty, so folders such as etso, etco or px must be created before
    // the write.
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), ("<px version=\"1.0\"><import><module name=\"easyTemplating\"/></import><content>" +
        "<ScrollPane name=\"content\"><CanvasPane name=\"canvas\">" + widgets + "</CanvasPane></ScrollPane></content></px>")
        .getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void pxViewFillsVariablesAndStartsBindingsBehindRefusedLicence() throws Exception
  {
    write("etso/Ahu.etso", "<Label name=\"t\"><ValueBinding name=\"b\" ord=\"$(var)/Temp\"/>" +
        "<EasyTemplateComplexBinding name=\"cb\"/></Label>");
    write("etco/Plant.etco",
        "<PxInclude name=\"ahu\" ord=\"file:^etso/Ahu.etso\" variables=\"var=s:$(var)\">" +
        "<EasyTemplatingBinding name=\"etb\"><EtDataSource name=\"data\" data=\"$(var)\"/></EasyTemplatingBinding></PxInclude>");
    // The var value flows down the chain: site.px gives station:|slot:/Building/AHU1 to
    // Plant.etco, which passes $(var) on to Ahu.etso, whose $(var)/Temp becomes
    // station:|slot:/Building/AHU1/Temp.
    write("px/site.px", "<PxInclude name=\"plant\" ord=\"file:^etco/Plant.etco\" variables=\"var=s:station:|slot:/Building/AHU1\"/>");

    // The two ok lines answer the dialogs the view is expected to raise.
    String out = Nre.run(home, POINTS + "view file:^px/site.px\nok\nok\n");

    // The value binding resolves through both includes. The count below uses split with limit -1,
    // which keeps trailing empty parts, so occurrences equal parts minus one; for example, "aXbX"
    // split on X gives 3 parts, which means 2 occurrences.
    assertTrue(out.contains("binding ValueBinding station:|slot:/Building/AHU1/Temp (bound)"), out);
    // both template bindings still needing their data meet the refused licence: a message each
    assertEquals(2, out.split("EasyTemplate.Unlicensed.Feature.Error", -1).length - 1, out);
    assertTrue(out.contains("binding EasyTemplateComplexBinding"), out);
  }

  @Test
  void simpleObjectsOnAPageMeetTheRefusedLicence() throws Exception
  {
    write("etso/Ahu.etso", "<Label name=\"t\"><ValueBinding name=\"b\" ord=\"$(var)/Temp\"/></Label>");
    String include = "<PxInclude name=\"ahu\" ord=\"file:^etso/Ahu.etso\" variables=\"var=s:station:|slot:/Building/AHU1\">" +
        "<EasyTemplatingBinding name=\"etb\"/></PxInclude>";
    // The same include appears twice, and the copy is renamed ahu2 so that the widget names
    // differ.
    write("px/page.px", include + include.replace("\"ahu\"", "\"ahu2\""));
    // The page is viewed in the default viewer and then in HxPxViewer, with two ok lines after
    // each view. That gives the expected count of 4: two bindings times two viewers.
    String out = Nre.run(home, POINTS + "view file:^px/page.px\nok\nok\nview file:^px/page.px HxPxViewer\nok\nok\n");
    // each binding finds the page's include (the page as the viewer holds it) in the workbench and in Hx;
    // the two objects share the page's canvas, which is marked once
    assertEquals(4, out.split("EasyTemplate.Unlicensed.Feature.Error", -1).length - 1, out);
    assertTrue(out.contains("binding ValueBinding station:|slot:/Building/AHU1/Temp (bound)"), out);
  }

  @Test
  void pxViewBindingPointsTheIncludeAtTheViewedComponent() throws Exception
  {
    write("etso/Obj.etso", "<Label name=\"t\"><ValueBinding name=\"b\" ord=\"$(var)/Temp\"/></Label>");
    // The include sets no variables; the PxViewBinding is meant to supply the viewed component as
    // the base for $(var).
    write("px/popup.px", "<PxInclude name=\"inc\" ord=\"file:^etso/Obj.etso\"><PxViewBinding name=\"pv\"/></PxInclude>");
    // A PxView under AHU1 shows popup.px, so viewing it makes $(var)/Temp resolve to AHU1's Temp
    // point.
    String out = Nre.run(home, POINTS +
        "add station:|slot:/Building/AHU1 PopupView baja:PxView\n" +
        "set station:|slot:/Building/AHU1/PopupView pxFile file:^px/popup.px\n" +
        "view station:|slot:/Building/AHU1/PopupView\n");
    assertTrue(out.contains("binding ValueBinding station:|slot:/Building/AHU1/Temp (bound)"), out);
  }

  @Test
  void hxPageWritesToolTipAndPopupOfTheirWidget() throws Exception
  {
    // %out.value% is replaced by the point's out value; the newly added point gives 0.0, hence
    // "Temp is 0.0" below.
    write("px/hx.px", "<Label name=\"t\"><EasyToolTipBinding name=\"tip\" ord=\"station:|slot:/Building/AHU1/Temp\" " +
        "toolTip=\"Temp is %out.value%\"/><EasyPopupBinding name=\"pop\" ord=\"station:|slot:/Building/AHU1/Temp\"/></Label>");
    String out = Nre.run(home, POINTS + "view file:^px/hx.px HxPxViewer\n");

    assertTrue(out.contains("document.getElementById('content_canvas_t').title='Temp is 0.0'"), out);
    // The popup binding is expected to show up in Hx as a pointer cursor on its widget.
    assertTrue(out.contains("document.getElementById('content_canvas_t').style.cursor='pointer'"), out);
  }

  @Test
  void pointChooserSetsChosenPointIntoDataSource() throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // The first dialog uses the lines up to the second Choose. The last two lines feed the second
    // dialog, which is cancelled.
    Nre nre = new Nre(new BufferedReader(new StringReader(
        "select 1 Secure\n" + "check EasyTemplate.PointChooser.Filters.SecureNumeric off\n" + "select 1 Secure\n" +
        "select 1 AHU1\n" + "press EasyTemplate.PointChooser.Button.Choose\n" +
        "select 1 Temp\n" + "press EasyTemplate.PointChooser.Button.Choose\n" +
        "select 1 Temp\n" + "cancel\n")), new PrintStream(buf, true, "UTF-8"));
    // The test boots and shuts down the workbench itself, instead of calling Nre.run, because it
    // calls the dialog directly while the workbench is running.
    nre.boot(home);
    try
    {
      for (String line : POINTS.split("\n")) nre.execute(line);
      // This secured point sits beside Temp and gives the secure numeric filter something to hide.
      nre.execute("add station:|slot:/Building/AHU1 Secure electronicSignature:SecuredNumericWritable");
      // a new binding's data source is empty: the chooser starts at the station's root
      BEtDataSource data = new BEtDataSource();

      // the secure numeric filter hides the secured point at once; a folder is no point: Choose
      // stays disabled, the next line picks the point
      assertTrue(BEtDataSourceFe.dialog(BWbShell.getDefault(), "Data", data));
      assertEquals("station:|slot:/Building/AHU1/Temp", data.getData());
      String out = buf.toString("UTF-8");
      // The output repeats each input line after "> ", so this checks that the failed selection
      // happened before the filter was switched off.
      assertTrue(out.contains("> select 1 Secure\n> check") && out.contains("no node \"Secure\""), out);
      assertTrue(out.contains("is disabled"), out);

      // cancel keeps the data source as it was
      assertFalse(BEtDataSourceFe.dialog(BWbShell.getDefault(), "Data", data));
      assertEquals("station:|slot:/Building/AHU1/Temp", data.getData());
    }
    finally
    {
      // Shutdown sits in finally so the workbench stops even when an assertion fails.
      nre.shutdown();
    }
  }
}
