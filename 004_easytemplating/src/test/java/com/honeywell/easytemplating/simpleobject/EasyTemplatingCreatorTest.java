package com.honeywell.easytemplating.simpleobject;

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

/**
 * T4: the creator tool's wizard (steps 1-6, answered from the input) writes simple objects (.etso)
 * and complex objects (.etco) into libraries with their version.xml; T5: the sync tool. One home
 * for all workbench jobs: the templates' home folder is fixed once per workbench (JVM). From the
 * start the tool stops at its licence check, so the wizard runs behind it: the creator's px
 * browser opens its dialog on the start's shell, as the tool's invoke does when licensed.
 */
class EasyTemplatingCreatorTest
{
  @TempDir
  static File home;

  static final String POINTS =
      "add station:| Building baja:Folder\n" +
      "add station:|slot:/Building AHU1 baja:Folder\n" +
      "add station:|slot:/Building/AHU1 Temp control:NumericWritable\n" +
      "add station:|slot:/Building/AHU1 Fan control:BooleanWritable\n";

  /** Boots the start, runs its commands, then opens the creator's wizard, which takes the answers. */
  static String create(String commands, String answers) throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    Nre nre = new Nre(new BufferedReader(new StringReader(commands + "quit\nnext\n" + answers)), new PrintStream(buf, true, "UTF-8"));
    nre.boot(home);
    try
    {
      nre.loop();
      BPxBrowser browser = new BEasyTemplatingSimpleObjectCreator().getPxBrowser();
      browser.setWbShell(BWbShell.getDefault());
      browser.createDialog(BWbShell.getDefault());
    }
    finally
    {
      nre.shutdown();
    }
    return buf.toString("UTF-8");
  }

  static void write(String path, String text) throws Exception
  {
    File f = new File(home, path);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  static String read(String path) throws Exception
  {
    return new String(Files.readAllBytes(new File(home, path).toPath()), StandardCharsets.UTF_8);
  }

  static String px(String widgets)
  {
    return "<px version=\"1.0\"><import><module name=\"easyTemplating\"/></import><content>" +
        "<ScrollPane name=\"content\"><CanvasPane name=\"canvas\">" + widgets + "</CanvasPane></ScrollPane></content></px>";
  }

  @Test
  void creatorToolStopsAtItsLicenceCheck() throws Exception
  {
    String out = Nre.run(home, "tool easyTemplating:EasyTemplatingSimpleObjectCreator\nnext\n");
    // no wizard opens to take the answer
    assertTrue(out.contains("SimpleObjectCreator done\n> next\nunknown command: next"), out);
  }

  @Test
  void creatorWritesSimpleAndComplexObjectsWithVersions() throws Exception
  {
    write("px/pop.px", px("<Label name=\"d\" text=\"Details\"/>"));
    write("px/ahu.px", px(
        "<Label name=\"t\"><ValueBinding name=\"b\" ord=\"station:|slot:/Building/AHU1/Temp\"/>" +
        "<PopupBinding name=\"p\" ord=\"file:^px/pop.px\" title=\"Details\"/></Label>" +
        "<Label name=\"f\"><ValueBinding name=\"b\" ord=\"station:|slot:/Building/AHU1/Fan/out\"/></Label>"));
    String out = create(POINTS,
        "press ...\nfile:^px/ahu.px\nnext\n" +
        "type 1 AhuObject\nnext\n" +
        "press EasyTemplate.Wizard.CreateLibFolder\ntype 1 HVAC\nnext\n" +
        "next\n" +
        "check EasyTemplate.Wizard.CreateAnother on\nfinish\n" +
        // step 2 again: the same page into the library now existing, so its version goes up
        "press ...\nfile:^px/ahu.px\nnext\n" +
        "type 1 AhuObject2\nnext\n" +
        "press EasyTemplate.Wizard.SelectLibFolder\nselect 1 HVAC\nnext\n" +
        "press EasyTemplate.Wizard.SelectDestFolder\nselect 1 [Root]\nnext\n" +
        "finish\n");

    String lib = "user_home/EasyTemplates/SimpleObjects/HVAC_lib/";
    String etso = read(lib + "AhuObject/AhuObject.etso");
    assertTrue(etso.contains("ord=\"$(var)/Temp\""), etso);
    assertTrue(etso.contains("ord=\"$(var)/Fan/out\""), etso);
    // the page's popup becomes the object's own popup, and the popup page is copied along
    assertTrue(etso.contains("<EasyPopupBinding name=\"popupBinding\" title=\"Details\""), etso);
    assertTrue(new File(home, lib + "AhuObject/pop.px").exists());
    assertTrue(etso.contains("neql=\"local:|foxs:|station:|neql:n:child-&gt;(n:name=&quot;Temp&quot;) and " +
        "n:child-&gt;(n:name=&quot;Fan&quot;)\""), etso);
    assertTrue(out.contains(new File(home, lib + "AhuObject2").getAbsolutePath()), out);
    String version = read(lib + "version.xml");
    assertTrue(version.contains("<library name=\"HVAC_lib\" version=\"1.1\">"), version);
    assertTrue(version.contains("<etso name=\"AhuObject2\""), version);

    // a page including a simple object with its Easy Templating binding makes a complex object
    write("px/plant.px", px(
        "<PxInclude name=\"ahu\" ord=\"file:~" + lib.substring(10) + "AhuObject/AhuObject.etso\" variables=\"var=s:station:|slot:/Building/AHU1\">" +
        "<EasyTemplatingBinding name=\"etb\" needsBinding=\"false\"><EtDataSource name=\"data\" data=\"station:|slot:/Building/AHU1\"/>" +
        "</EasyTemplatingBinding></PxInclude>"));
    create(POINTS,
        "press ...\nfile:^px/plant.px\nnext\n" +
        "type 1 Plant\nnext\n" +
        "press EasyTemplate.Wizard.CreateLibFolder\ntype 1 Plants\nnext\n" +
        "next\nfinish\n");
    String etco = read("user_home/EasyTemplates/ComplexObjects/Plants_lib/Plant/Plant.etco");
    assertTrue(etco.contains("variables=\"var=s:$(var)\""), etco);
    assertTrue(etco.contains("<EtDataSource name=\"data\" data=\"$(var)\"/>"), etco);
    assertTrue(etco.contains("etcoOrd=\"local:|file:~EasyTemplates/ComplexObjects/Plants_lib/Plant/Plant.etco\""), etco);
    assertTrue(read("user_home/EasyTemplates/ComplexObjects/Plants_lib/version.xml").contains("version=\"1.0\""));
  }

  /** Step 2 refuses a page including a complex object after another widget. */
  @Test
  void complexObjectIncludeAfterALabelIsFound() throws Exception
  {
    write("px/mixed.px", px("<Label name=\"l\" text=\"Plant\"/>" +
        "<PxInclude name=\"plant\" ord=\"file:~EasyTemplates/ComplexObjects/Plants_lib/Plant/Plant.etco\"/>"));
    String out = create("", "press ...\nfile:^px/mixed.px\nok\ncancel\n");
    assertTrue(out.contains("EasyTemplating.ComplexObjects.Found"), out);
  }

  @Test
  void installedPathOfANestedFolder() throws Exception
  {
    write("px/loop.px", px("<Label name=\"t\"><ValueBinding name=\"b\" ord=\"station:|slot:/Building/AHU1/Temp\"/></Label>"));
    String lib = "user_home/EasyTemplates/SimpleObjects/Chillers_lib/";
    new File(home, lib + "Primary_dir/Loop_dir").mkdirs();
    String out = create(POINTS,
        "press ...\nfile:^px/loop.px\nnext\n" +
        "type 1 Loop1\nnext\n" +
        "press EasyTemplate.Wizard.SelectLibFolder\nselect 1 Chillers\nnext\n" +
        "press EasyTemplate.Wizard.SelectDestFolder\nselect 1 Loop\nnext\nfinish\n");
    // each folder of the destination carries _dir
    assertTrue(out.contains(new File(home, lib + "Primary_dir/Loop_dir/Loop1").getAbsolutePath()), out);
  }

  @Test
  void componentAndHistoryPopupsBecomeRelative() throws Exception
  {
    write("px/trend.px", px(
        "<Label name=\"t\"><ValueBinding name=\"b\" ord=\"station:|slot:/Building/AHU1/Temp\"/>" +
        "<PopupBinding ord=\"history:/station/Temp\" name=\"h\" title=\"Trend\"/></Label>" +
        "<Label name=\"f\"><PopupBinding ord=\"station:|slot:/Building/AHU1/Fan|view:workbench:PropertySheet\" name=\"p\"/></Label>"));
    create(POINTS + "add station:|slot:/Building/AHU1/Temp history history:HistoryExt\n",
        "press ...\nfile:^px/trend.px\nnext\n" +
        "type 1 Trend\nnext\n" +
        "press EasyTemplate.Wizard.CreateLibFolder\ntype 1 Trends\nnext\n" +
        "next\nfinish\n");
    String etso = read("user_home/EasyTemplates/SimpleObjects/Trends_lib/Trend/Trend.etso");
    assertTrue(etso.contains("<EasyHistoryPopupBinding name=\"historyPopupBinding\" title=\"Trend\"") &&
        etso.contains("pointOrd=\"$(var)/Temp\""), etso);
    assertTrue(etso.contains("ord=\"$(var)/Fan|view:workbench:PropertySheet\""), etso);
  }

  /** An action binding's relative ord naming a child of the root gives that child's clause. */
  @Test
  void actionBindingToAChildOfTheRoot() throws Exception
  {
    write("px/fan.px", px(
        "<Label name=\"t\"><ValueBinding name=\"b\" ord=\"station:|slot:/Building/AHU1/Temp\"/></Label>" +
        "<Label name=\"f\"><ActionBinding name=\"a\" ord=\"slot:Fan\"/></Label>"));
    create(POINTS, "press ...\nfile:^px/fan.px\nnext\ntype 1 FanCmd\nnext\n" +
        "press EasyTemplate.Wizard.CreateLibFolder\ntype 1 Fans\nnext\nnext\nfinish\n");
    String etso = read("user_home/EasyTemplates/SimpleObjects/Fans_lib/FanCmd/FanCmd.etso");
    assertTrue(etso.contains("<ActionBinding name=\"a\" ord=\"$(var)/Fan\"/>"), etso);
    assertTrue(etso.contains("and n:child-&gt;(n:name=&quot;Fan&quot;)\""), etso);
  }

  @Test
  void syncCopiesNewSharedTemplatesOnly() throws Exception
  {
    write("user_home/shared/New.ntpl", "new");
    write("user_home/shared/Old.ntpl", "shared copy");
    write("user_home/templates/Old.ntpl", "local copy");
    String out = Nre.run(home, "tool easyTemplating:EasyTemplatingSync\nok\n");

    assertTrue(out.contains("1.   New.ntpl"), out);
    assertTrue(!out.contains("Old.ntpl"), out);
    assertTrue(read("user_home/templates/New.ntpl").equals("new"));
    assertTrue(read("user_home/templates/Old.ntpl").equals("local copy"));

    out = Nre.run(home, "tool easyTemplating:EasyTemplatingSync\nok\n");
    assertTrue(out.contains("EasyTemplate.Synchronise ") && !out.contains("New.ntpl"), out);
  }

  @Test
  void syncDoesNotReportWhatItCouldNotCopy() throws Exception
  {
    new File(home, "user_home/shared/Archive").mkdirs();
    String out = Nre.run(home, "tool easyTemplating:EasyTemplatingSync\nok\n");
    assertTrue(!out.contains("Archive"), out);
  }

  @Test
  void nameRulesLibraryFilterUniqueNamesAndInvalidOrdWarning() throws Exception
  {
    write("px/pump.px", px(
        "<Label name=\"t\"><ValueBinding name=\"b\" ord=\"station:|slot:/Building/AHU1/Temp\"/></Label>" +
        "<Label name=\"x\"><ValueBinding name=\"b\" ord=\"station:|slot:/Building/AHU1/Gone/out\"/></Label>"));
    new File(home, "user_home/EasyTemplates/SimpleObjects/Names_lib/Pump").mkdirs();
    new File(home, "user_home/EasyTemplates/SimpleObjects/Names_lib/Pump1").mkdirs();
    String out = create(POINTS,
        "press ...\nfile:^px/pump.px\nnext\n" +
        "type 1 Pump-1\nnext\n" +
        "type 1 Pump\nnext\n" +
        "press EasyTemplate.Wizard.SelectLibFolder\ntype 1 Nam\nback\nnext\nselect 1 Names\nnext\n" +
        "press EasyTemplate.Wizard.SelectDestFolder\nselect 1 [Root]\nnext\n" +
        "press EasyTemplate.Wizard.SetName\nnext\nok\nfinish\n");

    // letters, digits and '_' only: Next stays off
    assertTrue(out.contains("> type 1 Pump-1\n> next\n(next is not enabled)"), out);
    // the library search lists the libraries whose name holds the text
    assertTrue(out.contains("EtWizardSearchTextField [Nam]") && out.contains("EtWizardLibraryList {Names}"), out);
    // the name is taken: the lowest free number is suggested, and taken
    assertTrue(out.contains("EtWizardTextField [Pump2]"), out);
    assertTrue(new File(home, "user_home/EasyTemplates/SimpleObjects/Names_lib/Pump2/Pump2.etso").exists(), out);
    // a binding the station cannot resolve is listed before the object is made
    assertTrue(out.contains("dialog \"EasyTemplate.ETSO.Warning\""), out);
    assertTrue(out.contains("Building/AHU1/Gone/out"), out);
  }
}
