/*
 * Boots a station from the shipped config files and loads its property assignment map. It then
 * checks the analog value entry of vendor 17: how many specifications it has, how many are
 * writable, and the flag and display name of two property ids.
 */
package com.honeywell.hon.rt.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.hon.rt.RtStation;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import javax.baja.bacnet.enums.BBacnetObjectType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HonConfigFileTest
{
  @TempDir File home;

  /** The shipped config file: keyed by vendor id, then object type; propIds with writable="y" are writable. */
  @Test
  void propertyAssignmentMapFromTheConfigFiles() throws Exception
  {
    try (RtStation st = RtStation.boot(home))
    {
      HashMap map = HonConfigFile.loadPropertyAssignmentMap();
      // The maps are raw: the vendor key is a string, so the lookup passes "17" and not a number.
      HashMap vendor = (HashMap)map.get("17");
      // The inner key is a BBacnetObjectType; type 2 is what objTypeFromShortTag maps "AV" to, and
      // each item in the set is cast to BPropertySpecification.
      HashSet av = (HashSet)vendor.get(BBacnetObjectType.make(2));
      int writable = 0;
      for (Object o : av)
      {
        BPropertySpecification spec = (BPropertySpecification)o;
        if (spec.getWritable()) writable++;
        if (spec.getPropertyId() == 111) assertFalse(spec.getWritable());
        if (spec.getPropertyId() == 85) assertEquals("presentValue", spec.getDisplayName());
      }
      assertEquals(7, av.size());
      assertEquals(3, writable);
      assertTrue(vendor.containsKey(BBacnetObjectType.make(19)));
    }
  }
}
