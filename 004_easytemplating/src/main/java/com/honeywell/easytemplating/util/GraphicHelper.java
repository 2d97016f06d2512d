/*
 * Finds the image files a px graphic refers to, including those in px graphics nested inside it,
 * and resolves each one to a station file. collectGraphics decodes the graphic and passes its
 * top-level components to collectValues. collectValues recurses through complex slots and hands
 * each simple value to collectValue, which also descends into nested .px values. collectGraphics
 * then sends every gathered simple value through collectReferences, which dispatches on the
 * value's type. The three collections are instance state that is never cleared, so every call on
 * one helper adds to the same results.
 */
package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.logger.EasyTemplatingBindingException;
import com.honeywell.easytemplating.logger.EasyTemplatingLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import javax.baja.converters.BEnumToSimpleMap;
import javax.baja.converters.BNumericToSimpleMap;
import javax.baja.file.BIFile;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.OrdQuery;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public class GraphicHelper { 

  /**
   * A set, so a file equal to one already gathered is not added a second time.
   */
  private Collection<BIFile> graphicFiles = new HashSet<BIFile>();
  private Collection<BValue> complexValues = new ArrayList<BValue>(); 
  /**
   * Non-null simple slot values from this graphic and any nested px graphics. collectGraphics
   * scans each of them for file references.
   */
  private Collection<BSimple> simpleValues = new ArrayList<BSimple>();
  
  /**
   * Returns the shared set, so the result also holds files found by earlier calls on this helper.
   * Any exception, including a failed file resolve, is rethrown as an
   * EasyTemplatingBindingException.
   */
  public Collection<BIFile> collectGraphics(BIFile graphic) throws EasyTemplatingBindingException {
    try {
      BComponent[] components = EasyTemplatingUtils.decodePxFile(graphic).getChildComponents();
      
      for ( BComponent comp : components )
        collectValues(comp, complexValues, simpleValues);
      
      for ( BSimple simp : simpleValues)
      {
        String valString = simp.toString();
        // drop a trailing slash so the value is handled as an ord
        if(valString.endsWith("/"))
          simp = (BSimple) BOrd.make(valString.substring(0, valString.length() -1));
        collectReferences(simp);
      }
    } catch (Exception e) {
      throw new EasyTemplatingBindingException(e.getMessage(), e);
    }
                   
      return graphicFiles;
  }
  
  /**
   * Depth-first walk that only acts on BComplex values. An easyBinding:EasyBindingWidget slot is
   * skipped together with everything under it. Simple values whose string form is "null" are
   * dropped.
   */
  private void collectValues(BValue component,  Collection<BValue> complexValues, Collection<BSimple> simpleValues ) {
    if (component instanceof BComplex) { 
      BComplex complex = (BComplex)component; 
      Property[] props = complex.getPropertiesArray();
   
      for ( Property elem : props) {
         try {
           BValue val = complex.get(elem);
           
           if ( val.getType().toString().equals("easyBinding:EasyBindingWidget"))
             continue; 

           if ( val instanceof BComplex) { 
             complexValues.add(val);
             collectValues(val, complexValues, simpleValues);
           } else if (val instanceof BSimple) { 
             if (!"null".equals(val.toString()))
               collectValue(val);
           }
         } catch( IllegalArgumentException e) {
           throw e; 
         }
      }
    }
  }

  /**
   * A value ending in ".px" is resolved on the station and walked with collectGraphics. A failure
   * there is only logged, so one unreadable nested graphic does not stop the outer walk. The value
   * is added to simpleValues in every case.
   */
  private void collectValue(BValue value) { 
    
    if ( value.toString().endsWith(".px") ) {
      try { 
        BIFile pxfile = (BIFile)(BOrd.make("local:|foxs:|station:|" + value.toString()).get());
        collectGraphics(pxfile);
      } catch ( Exception e ) { 
        EasyTemplatingLogger.error("Error determining graphics of: " + value, e);
      } 
    }
     
    simpleValues.add((BSimple) value);  
  }

  /**
   * Drops the first six characters, the length of "file:^", and converts slashes to the platform
   * separator. On Windows "file:^img/a.png" becomes "img\a.png". A string shorter than six
   * characters throws.
   */
  public static String getUserAbsolutePath(String graphicValue)
  {
    return graphicValue.substring(6).replace('/', File.separatorChar);
  }

  public static boolean isGraphicUserAbsolute(String graphicValue)
  {
    return graphicValue.startsWith("file:^"); 
  }
  
  public static boolean isGraphicFormat(String value) {
    // Only the extension test uses the lowercased copy. The "file:" prefix check below is
    // case-sensitive, so "file:^A.PNG" passes but "FILE:^a.png" does not.
    String lowercaseValue = value.toLowerCase(Locale.getDefault());

    if (value.startsWith("file:"))
    {
      if (isJpegFormat(lowercaseValue) || isSvgGifPngFormat(lowercaseValue))
      {
        return true;
      }
    }
    return false;
  }

  private static boolean isJpegFormat(String value) {
    if (value.endsWith(".jpg"))
    {
      return true;
    }
    if (value.endsWith(".jpeg"))
    {
      return true;
    }
    if (value.endsWith(".jfif"))
    {
      return true;
    }
    return false;
  }

  private static boolean isSvgGifPngFormat(String value) {
    if (value.endsWith(".svg"))
    {
      return true;
    }
    if (value.endsWith(".gif"))
    {
      return true;
    }
    if (value.endsWith(".png"))
    {
      return true;
    }
    return false;
  }
  
  /**
   * Images and icons are checked through their ord lists. Ords and facets are checked directly,
   * and enum or numeric maps recurse into their values. Simple values of any other type are
   * ignored.
   */
  private void collectReferences(BSimple simp) {
    switch (simp.getType().getTypeName()) {
    case "Image":
      collectOrdListGraphics(((BImage) simp).getOrdList());
      break;
    case "Icon":
      collectOrdListGraphics(((BIcon) simp).getOrdList());
      break;
    case "Ord":
      collectOrdGraphics(((BOrd) simp));
      break;
    case "Facets":
      collectFacetGraphics(((BFacets) simp));
      break;
    case "EnumToSimpleMap":
      collectArrayGraphics(((BEnumToSimpleMap) simp).getValues());
      break;
    case "NumericToSimpleMap":
      collectArrayGraphics(((BNumericToSimpleMap) simp).getValues());
    }
  }

  private void collectOrdGraphics(BOrd value) {
    // Ords containing "$(var)" are skipped and are not resolved.
    if (value.toString().contains("$(var)"))
    {
      return;
    }
    // Each query is tested on its own. For "station:|file:^a.png", the query "file:^a.png"
    // matches.
    OrdQuery[] queryArray = value.parse();
    for (OrdQuery query : queryArray) {
      if (isGraphicFormat(query.toString())) {
        // If get() cannot resolve the file, it throws, and collectGraphics rethrows that error.
        graphicFiles.add((BIFile) (BOrd.make("local:|foxs:|station:|" + query.toString()).get()));
      }
    }
  }

  private void collectFacetGraphics(BFacets facets) {
    String[] keys = facets.list();
    for (String key : keys) {
      // A key with no string value yields null here.
      String graphicValue = facets.gets(key, null);
      if (isGraphicFormat(graphicValue)) {
        graphicFiles.add((BIFile) (BOrd.make("local:|foxs:|station:|" + graphicValue).get()));
      }
    }
  }

  private void collectOrdListGraphics(BOrdList ordList) {
    Iterator<BOrd> iterator = ordList.iterator();
    while (iterator.hasNext()) {
      OrdQuery[] queryArray = iterator.next().parse();
      for (OrdQuery q : queryArray) {
        if (isGraphicFormat(q.toString())) {
          String file = "local:|foxs:|station:|" + q.toString();
          graphicFiles.add((BIFile) (BOrd.make(file).get()));
        }
      }
    }
  }

  /**
   * Each map value goes back through collectReferences, so images or ords held in a map are found
   * too.
   */
  private void collectArrayGraphics(BSimple[] values) {
    for (BSimple simp : values) {
      collectReferences(simp);
    }
  }

}
