package com.honeywell.easybinding.tool.wizard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EasyPaletteWizardTest
{
  @TempDir File home;

  static void image(File dir, String name, int size) throws Exception
  {
    dir.mkdirs();
    ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
  }

  private File widgets() throws Exception
  {
    File pump = new File(home, "widgets/Folder_Pumps/Widget_Pump");
    for (String state : new String[] { "ON", "OFF", "ALARM", "OVERRIDE", "STATE" })
      image(new File(pump, state), state.toLowerCase() + ".png", 40);
    Files.write(new File(pump, "STATE/state.values").toPath(), "1=state.png\n2.5=state.png\na=b=c\n3=\n".getBytes(StandardCharsets.UTF_8));
    image(new File(home, "widgets/Widget_Fan/ON"), "on.png", 40);
    image(new File(home, "widgets/Widget_Fan/OFF"), "off.png", 40);
    return new File(home, "widgets");
  }

  private String wizard(File widgets, String... nameLines) throws Exception
  {
    return Nre.run(home, "tool easyBinding:EasyPaletteWizardTool\nnext\ntype 1 " + widgets.getAbsolutePath() + "\nnext\n"
        + String.join("\n", nameLines) + "\nnext\nnext\nfinish\nquit\n");
  }

  private static String entry(File jar, String name) throws Exception
  {
    try (ZipFile zip = new ZipFile(jar))
    {
      return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** B1: the tool's wizard builds the palette jar of a widget folder and installs it in the modules folder. */
  @Test
  void wizardInstallsThePaletteJar() throws Exception
  {
    String out = wizard(widgets(), "type 1 pumps", "type 2 Pump palette");
    File jar = new File(home, "sys_home/modules/pumps-rt.jar");
    assertTrue(jar.exists(), out);
    String xml = entry(jar, "META-INF/module.xml");
    assertTrue(xml.contains("moduleName=\"pumps\"") && xml.contains("name=\"pumps-rt\"") && xml.contains("description=\"Pump palette\""), xml);
    String palette = entry(jar, "module.palette");
    assertTrue(palette.contains("<p n=\"Pumps\" t=\"baja:Folder\">") && palette.contains("<p n=\"Pump\" t=\"easyBinding:EasyBindingWidget\">")
        && palette.contains("<p n=\"Fan\" t=\"easyBinding:EasyBindingWidget\">"), palette);
    assertTrue(palette.contains("v=\"module://pumps/image/Folder_Pumps/Widget_Pump/ON/on.png\""), palette);
    // state.values: lines of exactly one '=' become state images, '.' turned into '_'
    assertTrue(palette.contains("<p n=\"V1\" t=\"gx:Image\" v=\"module://pumps/image/Folder_Pumps/Widget_Pump/STATE/state.png\"/>")
        && palette.contains("<p n=\"V2_5\""), palette);
    assertFalse(palette.contains("n=\"Va\"") || palette.contains("n=\"V3\""), palette);
    assertTrue(entry(jar, "image/Folder_Pumps/Widget_Pump/ALARM/alarm.png").length() > 0);
  }

  /** A palette jar given as the widget source is unpacked in the temp folder and built into a new palette. */
  @Test
  void paletteJarIsAWidgetSourceToo() throws Exception
  {
    wizard(widgets(), "type 1 pumps");
    String out = wizard(new File(home, "sys_home/modules/pumps-rt.jar"), "type 1 valves");
    File jar = new File(home, "sys_home/modules/valves-rt.jar");
    assertTrue(jar.exists(), out);
    assertTrue(entry(jar, "module.palette").contains("v=\"module://valves/image/Folder_Pumps/Widget_Pump/ON/on.png\""));
  }

  /** The widget table compares the widgets with the installed module's: new, updated, unchanged, deleted. */
  @Test
  void widgetTableComparesWithTheInstalledModule() throws Exception
  {
    File widgets = widgets();
    image(new File(widgets, "Widget_Old/ON"), "on.png", 40);
    image(new File(widgets, "Folder_Pumps/Widget_Tank/ON"), "on.png", 40);
    wizard(widgets, "type 1 pumps");
    Files.walk(new File(widgets, "Widget_Old").toPath()).map(java.nio.file.Path::toFile).sorted((a, b) -> b.getPath().length() - a.getPath().length()).forEach(File::delete);
    new File(widgets, "pumps-rt.jar").delete();
    image(new File(widgets, "Folder_Pumps/Widget_Pump/ON"), "on.png", 64);
    image(new File(widgets, "Folder_Pumps/Widget_Valve/ON"), "on.png", 40);

    String out = wizard(widgets, "type 1 pumps");
    assertTrue(out.contains("Widget_Valve |    EasyPaletteBuilder.statusNew"), out);
    assertTrue(out.contains("Widget_Pump |    EasyPaletteBuilder.statusUpdated"), out);
    assertTrue(out.contains("Widget_Tank |    EasyPaletteBuilder.statusUnchanged"), out);
    // a widget is looked up under its immediate parent's name only, so one at the top counts as new
    assertTrue(out.contains("Widget_Fan |    EasyPaletteBuilder.statusNew"), out);
    assertTrue(out.contains("Widget_Old |    EasyPaletteBuilder.statusDeleted"), out);
  }

  /** The update radio lists the installed palettes; the one picked is rebuilt under its name and description. */
  @Test
  void updateRadioRebuildsAnInstalledPalette() throws Exception
  {
    File widgets = widgets();
    wizard(widgets, "type 1 pumps", "type 2 Pump palette");
    image(new File(widgets, "Folder_Pumps/Widget_Pump/ON"), "on.png", 64);
    String out = wizard(widgets, "press eb.easyPaletteWizard.radioButton.updatePalette", "select 1 pumps");
    assertTrue(out.contains("Widget_Pump |    EasyPaletteBuilder.statusUpdated"), out);
    assertTrue(entry(new File(home, "sys_home/modules/pumps-rt.jar"), "META-INF/module.xml").contains("description=\"Pump palette\""));
  }

  /** Back from the widget table shows the name step again with the name typed; a new name builds that palette. */
  @Test
  void backFromTheWidgetTableRenamesThePalette() throws Exception
  {
    String out = wizard(widgets(), "type 1 pumps", "next", "back", "type 1 tanks");
    assertTrue(new File(home, "sys_home/modules/tanks-rt.jar").exists(), out);
    assertFalse(new File(home, "sys_home/modules/pumps-rt.jar").exists(), out);
  }

  /** An SVG image whose size unit is not supported (50%) ends on the failure step, and no jar is installed. */
  @Test
  void unsupportedSvgUnitGivesTheFailureStep() throws Exception
  {
    File off = new File(home, "widgets/Widget_Lamp/OFF/off.svg");
    off.getParentFile().mkdirs();
    Files.writeString(off.toPath(), "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"50%\" height=\"50%\"/>");
    String out = wizard(new File(home, "widgets"), "type 1 lamps");
    assertTrue(out.contains("eb.easyBatchWizard.NotsupportedSVGwidgetheightandwidthunitfound"), out);
    assertFalse(new File(home, "sys_home/modules/lamps-rt.jar").exists(), out);
  }

  /** A Folder_ or Widget_ name with other characters than letters, digits and '_' gives the error step. */
  @Test
  void invalidWidgetFolderNameGivesTheErrorStep() throws Exception
  {
    image(new File(home, "widgets/Widget_a-b/ON"), "on.png", 40);
    String out = wizard(new File(home, "widgets"), "type 1 pumps");
    assertTrue(out.contains("eb.easyBatchWizard.moduleContentIncorrect"), out);
    assertFalse(new File(home, "sys_home/modules/pumps-rt.jar").exists());
  }
}
