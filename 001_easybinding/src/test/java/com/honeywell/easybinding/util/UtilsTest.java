/*
 * Checks Utils.isValidFolderName: letters, digits and underscores pass, but a leading underscore,
 * a hyphen or a space fails.
 */
package com.honeywell.easybinding.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UtilsTest
{
  @Test
  void folderNamesAreLettersDigitsAndUnderscoresNotLeadingOne()
  {
    assertTrue(Utils.isValidFolderName("Widget_Pump1"));
    assertFalse(Utils.isValidFolderName("_tmp"));
    assertFalse(Utils.isValidFolderName("Widget_a-b"));
    assertFalse(Utils.isValidFolderName("Widget Pump"));
  }
}
