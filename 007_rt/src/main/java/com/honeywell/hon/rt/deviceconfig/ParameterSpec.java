/*
 * Holds the fixed description of one configurable parameter: its names, label, integer range, step
 * size, decimal places and optional display facets parsed from a spec string. The constructor
 * stores a copy of the names array and getNames hands out another copy, so neither the caller's
 * array nor a returned array can change the stored names.
 */
package com.honeywell.hon.rt.deviceconfig;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.BFacets;

class ParameterSpec
{
   private static Logger log = Logger.getLogger("honBACnetUtilities.deviceconfig");
   
   ParameterSpec(String[] names, String label, int minValue, int maxValue, int stepSize, int decimals, String facetsSpec)
   {
      this.names = names.clone();
      this.label = label;
      this.minValue = minValue;
      this.maxValue = maxValue;
      this.stepSize = stepSize;
      this.decimals = decimals;
      facets = null;
      // A null or empty spec leaves facets null. A spec that BFacets.make rejects with an
      // IOException is logged as a warning and also leaves facets null, so callers of getFacets
      // must handle null.
      if (facetsSpec != null && !facetsSpec.isEmpty())
      {
         try
         {
            facets = BFacets.make(facetsSpec);
         }
         catch (IOException e)
         {
            log.log(Level.WARNING, "Invalid facets spec: " + facetsSpec, e);
         }
      }
   }

   String getLabel()
   {
      return label;
   }
   
   String[] getNames()
   {
      return names.clone();
   }
   
   int    getMinValue()
   {
      return minValue;
   }
   
   int    getMaxValue()
   {
      return maxValue;
   }
   
   int    getStepSize()
   {
      return stepSize;
   }
   
   int    getDecimals()
   {
      return decimals;
   }
   
   public BFacets getFacets()
   {
      return facets;
   }
   
   private String  label;
   private String[] names;
   private int    minValue;
   private int    maxValue;
   private int    stepSize;
   private int    decimals;
   
   private BFacets facets;
}
