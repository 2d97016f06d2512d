/*
 * Each test boots an Nre station in a fresh temporary home, feeds it text commands (add, set,
 * invoke, show), and then checks the files and printed output the station leaves. The template
 * tests write a px page and invoke generateTemplate. One checks the written .ntpl, and the other
 * checks that refusals leave no file and show toasts. The linker tests relate AHU2 to AHU1 by a
 * parent relation, then check the links, the rewritten px include variables and the recorded
 * failure cause. The helpers write and read files under the home, and run boots the Nre itself so
 * it can wait for toast output that appears late.
 */
package com.honeywell.easytemplating.components;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tridium.sys.Nre;

/** T2: generateTemplate; T3: the linker links points and resets the etso variables. */
class EasyTemplateComponentsTest
{
  /**
   * JUnit gives each test its own empty directory, so px pages and shared templates from one test
   * never reach another; the assertFalse on user_home/shared depends on this.
   */
  @TempDir
  File home;

  /**
   * Each line reads "add <parent ord> <name> <type>", building the folder Building/AHU1 with a
   * numeric point Temp and a boolean point Fan.
   */
  static final String POINTS =
      "add station:| Building baja:Folder\n" +
      "add station:|slot:/Building AHU1 baja:Folder\n" +
      "add station:|slot:/Building/AHU1 Temp control:NumericWritable\n" +
      "add station:|slot:/Building/AHU1 Fan control:BooleanWritable\n";

  /**
   * The minimal px document, so a test supplies only the widgets whose bindings matter.
   */
  static String px(String widgets)
  {
    return "<px version=\"1.0\"><content><ScrollPane name=\"content\"><CanvasPane name=\"canvas\">" + widgets +
        "</CanvasPane></ScrollPane></content></px>";
  }

  void write(String path, String text) throws Exception
  {
    File f = new File(home, path);
    // The temp home starts empty, so nested paths such as px/ahu.px need their folders first.
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  String read(String path) throws Exception
  {
    return new String(Files.readAllBytes(new File(home, path).toPath()), StandardCharsets.UTF_8);
  }

  /** Runs the commands from the start; toasts show on a thread of their own, so it waits (5 s at most) for their texts. */
  String run(String commands, String... shown) throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // The buffer's PrintStream flushes automatically, so the polling loop below sees each printed
    // line as soon as it is written.
    Nre nre = new Nre(new BufferedReader(new StringReader(commands)), new PrintStream(buf, true, "UTF-8"));
    nre.boot(home);
    try
    {
      nre.loop();
      // This polls every 20 ms until every expected text is present or 5 s pass. On a timeout it
      // returns what it has, and the caller's assertion fails with the output as its message. With
      // no expected texts, allMatch is true at once.
      for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20))
      {
        String out = buf.toString("UTF-8");
        if (java.util.Arrays.stream(shown).allMatch(out::contains)) break;
      }
    }
    finally
    {
      // Inside finally, so the station stops even when loop throws.
      nre.shutdown();
    }
    return buf.toString("UTF-8");
  }

  @Test
  void generateTemplateWritesNtplOfCommonRoot() throws Exception
  {
    write("px/ahu.px", px(
        "<Label name=\"t\"><ValueBinding name=\"b\" ord=\"station:|slot:/Building/AHU1/Temp\"/></Label>" +
        "<Label name=\"f\"><ValueBinding name=\"b\" ord=\"station:|slot:/Building/AHU1/Fan/out\"/></Label>"));
    // Fans/Fan2 gives AHU1 a nested folder the px never binds, which must still appear in the
    // condition. The bound ords Temp and Fan/out share AHU1 as their root.
    Nre.run(home, POINTS +
        "add station:|slot:/Building/AHU1 Fans baja:Folder\n" +
        "add station:|slot:/Building/AHU1/Fans Fan2 control:BooleanWritable\n" +
        "add station:| ET easyTemplating:EasyTemplate\n" +
        "set station:|slot:/ET templateName AHUTemplate\n" +
        "set station:|slot:/ET templatePx file:^px/ahu.px\n" +
        "invoke station:|slot:/ET generateTemplate\n");

    // The file is named after templateName and written to the shared folder of user_home.
    String ntpl = read("user_home/shared/AHUTemplate.ntpl");
    // the common root is the points' folder AHU1: a copy of it with its points, config, linker and view
    assertTrue(ntpl.contains("<p n=\"Temp\" t=\"control:NumericWritable\">"), ntpl);
    assertTrue(ntpl.contains("<p n=\"templateName\" t=\"baja:String\" v=\"AHUTemplate\"/>"), ntpl);
    assertTrue(ntpl.contains("t=\"easyTemplating:EasyTemplatingLinker\""), ntpl);
    assertTrue(ntpl.contains("<p n=\"MainView\" t=\"baja:Ord\" v=\"file:^px/ahu.px\"/>"), ntpl);
    // one condition per point and folder below the root; with folders, empty folders are left out
    assertTrue(ntpl.contains("v=\"((n:point and n:name=&quot;Temp&quot; and n:type=&quot;control:NumericWritable&quot;) or " +
        "(n:point and n:name=&quot;Fan&quot; and n:type=&quot;control:BooleanWritable&quot;) or " +
        "(n:name=&quot;Fans&quot; and n:type=&quot;baja:Folder&quot;) or " +
        "(n:point and n:name=&quot;Fan2&quot; and n:type=&quot;control:BooleanWritable&quot;)) and " +
        "!((n:type=&quot;baja:Folder&quot;) and !(n:child-&gt;(n:point or n:type=&quot;baja:Folder&quot;)))\""), ntpl);
  }

  @Test
  void generateTemplateRefusesStationRootAndEmptyName() throws Exception
  {
    // points directly below the station share only the station itself
    write("px/root.px", px("<Label name=\"t\"><ValueBinding name=\"b\" ord=\"station:|slot:/Temp\"/></Label>"));
    // The first generateTemplate runs before templateName is set and must fail on the empty name.
    // The second has a name but fails because Temp sits directly below the station. run waits for
    // both keys, because the toasts print on their own thread.
    String out = run(
        "add station:| Temp control:NumericWritable\n" +
        "add station:| ET easyTemplating:EasyTemplate\n" +
        "set station:|slot:/ET templatePx file:^px/root.px\n" +
        "invoke station:|slot:/ET generateTemplate\n" +
        "set station:|slot:/ET templateName RootTemplate\n" +
        "invoke station:|slot:/ET generateTemplate\n", "EasyTemplate.Fill.Fields", "EasyTemplate.Root.Error");
    // Neither refused attempt may create the shared folder.
    assertFalse(new File(home, "user_home/shared").exists());
    // each refusal shows its toast in the workbench: title over two messages
    assertTrue(out.contains("Label \"EasyTemplate.Toast.Error.Title\"\n          BorderPane\n            EdgePane\n" +
        "              Label \"EasyTemplate.TemplateName.TemplatePx\"\n              Label \"EasyTemplate.Fill.Fields\""), out);
    // The second refusal's toast puts the creation-error title over the root error.
    assertTrue(out.contains("Label \"EasyTemplate.Template.Creation.Error\"\n              Label \"EasyTemplate.Root.Error\""), out);
  }

  @Test
  void linkerLinksPointsAndResetsEtsoVariables() throws Exception
  {
    // Both includes point var at the template folder /AHUTemplate, one at its child FanGroup.
    // ResetVariables is expected to re-point them at AHU2 while keeping label.
    write("px/ahu2.px", px(
        "<PxInclude name=\"fan\" ord=\"file:^etso/Fan.etso\" variables=\"var=s:station:|slot:/AHUTemplate/FanGroup,label=s:Fan\"/>" +
        "<PxInclude name=\"temp\" ord=\"file:^etso/Temp.etso\" variables=\"var=s:station:|slot:/AHUTemplate\"/>"));
    // AHU2 names AHUTemplate in its templateConfig and points its parent relation at AHU1.
    // LinkPoints then matches points by name between AHU2 and AHU1.
    String out = Nre.run(home, POINTS +
        "add station:| AHUTemplate baja:Folder\n" +
        "add station:|slot:/Building AHU2 baja:Folder\n" +
        "add station:|slot:/Building/AHU2 Temp control:NumericWritable\n" +
        "add station:|slot:/Building/AHU2 Fan control:BooleanWritable\n" +
        // a point that the related AHU1 lacks is left unlinked, and the others still link
        "add station:|slot:/Building/AHU2 Pump control:NumericWritable\n" +
        "add station:|slot:/Building/AHU2 MainView baja:Ord\n" +
        "set station:|slot:/Building/AHU2 MainView file:^px/ahu2.px\n" +
        "add station:|slot:/Building/AHU2 templateConfig template:TemplateConfig\n" +
        "set station:|slot:/Building/AHU2/templateConfig templateName AHUTemplate\n" +
        "add station:|slot:/Building/AHU2 parent baja:Relation\n" +
        "set station:|slot:/Building/AHU2/parent relationId n:parent\n" +
        "set station:|slot:/Building/AHU2/parent endpointOrd station:|slot:/Building/AHU1\n" +
        "add station:|slot:/Building/AHU2 EasyTemplatingLinker easyTemplating:EasyTemplatingLinker\n" +
        "invoke station:|slot:/Building/AHU2/EasyTemplatingLinker LinkPoints\n" +
        "invoke station:|slot:/Building/AHU2/EasyTemplatingLinker ResetVariables station:|slot:/Building/AHU2\n" +
        "show station:|slot:/Building/AHU2/EasyTemplatingLinker\n" +
        "show station:|slot:/Building/AHU2/Temp\n" +
        "show station:|slot:/Building/AHU1/Temp\n");

    // writable target gets the source's out on in2, the writable source the target's out on in16
    assertTrue(out.matches("(?s).*link\\d+ = \\{sourceOrd=slot:/Building/AHU1/Temp, sourceSlotName=out, targetSlotName=in2.*"), out);
    // The reverse direction appears on AHU1's Temp: AHU2's out feeds its in16.
    assertTrue(out.matches("(?s).*link\\d+ = \\{sourceOrd=slot:/Building/AHU2/Temp, sourceSlotName=out, targetSlotName=in16.*"), out);
    assertTrue(out.contains("isTemplateChanged = true"), out);
    // An empty cause after both actions shows that Pump, which AHU1 lacks, did not fail the run.
    assertTrue(out.contains("LastFailCause =  "), out);
    String px = read("px/ahu2.px");
    // the include's other variables stay
    assertTrue(px.contains("var=s:station:|slot:/Building/AHU2/FanGroup,label=s:Fan"), px);
    // The closing quote proves that var, the last variable, now holds exactly AHU2's ord.
    assertTrue(px.contains("var=s:station:|slot:/Building/AHU2\""), px);
  }

  @Test
  void linkerWithoutParentRelationRecordsFailure() throws Exception
  {
    // The linker sits in AHU1, which has no parent relation, so LinkPoints records the cause on
    // the linker instead of failing the run.
    String out = Nre.run(home, POINTS +
        "add station:|slot:/Building/AHU1 EasyTemplatingLinker easyTemplating:EasyTemplatingLinker\n" +
        "invoke station:|slot:/Building/AHU1/EasyTemplatingLinker LinkPoints\n" +
        "show station:|slot:/Building/AHU1/EasyTemplatingLinker\n");
    assertTrue(out.contains("LastFailCause = No parent relation found at root"), out);
    // No run succeeded, so the success time stays null.
    assertTrue(out.contains("LastOkTime = null"), out);
  }
}
