/*
 * Checks that EasyPaletteJarGenerator.getImageDimension reads the width and height attributes of
 * an SVG file and turns them into whole pixels. Each case writes a small SVG into the temporary
 * home, and the test compares the Dimension that comes back.
 */
package com.honeywell.easybinding.tool.wizard.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tridium.sys.Nre;

import java.awt.Dimension;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EasyPaletteJarGeneratorTest
{
  @TempDir File home;

  private Dimension svg(String width, String height) throws Exception
  {
    // Every call writes to the same a.svg, so each case replaces the file the case before it
    // wrote.
    File f = new File(home, "a.svg");
    Files.write(f.toPath(), ("<?xml version=\"1.0\"?><svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + width
        + "\" height=\"" + height + "\"><rect/></svg>").getBytes(StandardCharsets.UTF_8));
    return EasyPaletteJarGenerator.getImageDimension(f);
  }

  /** SVG sizes in px, in, cm, mm, pt, pc or plain numbers turn into pixels at 96 per inch, truncated. */
  @Test
  void svgUnitsConvertToPixels() throws Exception
  {
    Nre.run(home, "quit\n");
    assertEquals(new Dimension(192, 96), svg("2in", "1in"));
    assertEquals(new Dimension(13, 3), svg("10.5pt", "3pt"));
    // 2cm is 2 / 2.54 * 96 = 75.59 px, truncated to 75; 1cm is 37.79 px, truncated to 37.
    assertEquals(new Dimension(75, 37), svg("2cm", "1cm"));
    assertEquals(new Dimension(32, 16), svg("2pc", "1pc"));
    assertEquals(new Dimension(120, 40), svg("120", "40"));
    // A percentage has no fixed length, so it must raise an error rather than give a size.
    assertThrows(IllegalArgumentException.class, () -> svg("50%", "50%"));
  }
}
