/*
 * Stateless static helpers for workbench views. They test whether a control point type is one of
 * the writable types, build bordered read-only and minimum-width panes plus bold content labels,
 * turn boolean or enum values into display text from their facets, and look up registry types.
 * Lookup failures are logged and turned into empty or null results instead of exceptions.
 */
package com.honeywell.hon.wb.helper;

import com.honeywell.hon.rt.point.BHonBacnetBooleanWritable;
import com.honeywell.hon.rt.point.BHonBacnetEnumWritable;
import com.honeywell.hon.rt.point.BHonBacnetNumericWritable;
import com.honeywell.hon.rt.point.BHonBacnetStringWritable;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.BAbstractPxView;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringWritable;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.util.BFormat;

public class Helper
{
  ////////////////////////////////////////////////////////////////
  //  Static Helpers
  ////////////////////////////////////////////////////////////////
  public static final Logger log = Logger.getLogger("honBACnetUtilities.helper");

  public static final TypeInfo pxView = BAbstractPxView.TYPE.getTypeInfo();
  /**
   * Resolved through typeInfo, so this is null, with a SEVERE log entry, if the registry cannot
   * provide "hx:HxView".
   */
  public static final TypeInfo hxView = typeInfo("hx:HxView");
  
  public static final int LIMIT_ENABLE_BITS = 2;
  public static final int EVENT_ENABLE_BITS = 3;

  
  /**
   * Compares with equals, so only these eight exact types count as writable; a subtype of any of
   * them returns false.
   */
  public static boolean isControlPointTypeWritable(Type controlPointType) {
    boolean isWritable = false;

    if ((BBooleanWritable.TYPE.equals(controlPointType)) || 
    (BEnumWritable.TYPE.equals(controlPointType)) || 
    (BStringWritable.TYPE.equals(controlPointType)) || 
    (BNumericWritable.TYPE.equals(controlPointType)) || 
    (BHonBacnetBooleanWritable.TYPE.equals(controlPointType)) || 
    (BHonBacnetEnumWritable.TYPE.equals(controlPointType)) || 
    (BHonBacnetStringWritable.TYPE.equals(controlPointType)) || 
    (BHonBacnetNumericWritable.TYPE.equals(controlPointType)))
      isWritable = true;

    return isWritable;
  }

  public static BBrush makeReadOnlyBrush()
  {
    return BBrush.make("#f9f9f9");
  }

  /**
   * Nests the widget in two border panes. The inner pane has a 1-pixel black border and a small
   * left padding. The outer pane adds a 6-pixel border in the same light fill. A constrained pane
   * enforces the caller's minimum width and a 22-pixel minimum height. Labels are left-aligned
   * first so their text starts at the border.
   */
  public static BConstrainedPane makeReadOnlyPane(BWidget widget, double minWidth)
  {
    if (widget instanceof BLabel) ((BLabel)widget).setHalign(BHalign.left);
    BBorderPane pane = new BBorderPane(widget);
    pane.setBorder(BBorder.make(1, 1, BColor.black.toBrush()));
    pane.setFill(makeReadOnlyBrush());
    pane.setMargin(BInsets.make(0, 0, 0, 0));
    pane.setPadding(BInsets.make(1, 1, 1, 2));

    BBorderPane shadowPane = new BBorderPane(pane);
    shadowPane.setBorder(BBorder.make(6));
    shadowPane.setFill(makeReadOnlyBrush());
    shadowPane.setMargin(BInsets.make(1, 1, 1, 0));
    shadowPane.setPadding(BInsets.make(0, 0, 0, 0));

    BConstrainedPane cp = new BConstrainedPane(shadowPane);
    cp.setMinWidth(minWidth);
    cp.setMinHeight(22);
    
    return cp;
  }

  /**
   * Wraps the widget only to enforce a minimum width, with no border or fill, unlike
   * makeReadOnlyPane.
   */
  public static BConstrainedPane makeConstrainedPane(BWidget widget, double minWidth)
  {
    BConstrainedPane cp = new BConstrainedPane(widget);
    cp.setMinWidth(minWidth);
    return cp;
  }
  
  public static BLabel makeContentLabel(String text)
  {
    BLabel l = new BLabel(text);
    l.setFont(BFont.make("Tahoma", 11, 1));
    return l;
  }

  /**
   * Booleans are formatted from the "trueText" or "falseText" facet, so true with trueText "On"
   * gives "On". Other enums use the "range" facet's display tag for the point's ordinal. A null
   * point yields "". Null facets, a missing facet, or a range facet of the wrong type throws
   * inside the try; that is logged, and "" is returned.
   */
  public static String makeDisplayTag(BEnum point, BFacets facets) {
    String rv = "";

    if (point != null) {
      try {
        if (point instanceof BBoolean) {
          if (((BBoolean)point).getBoolean()) {
            return BFormat.format(facets.getFacet("trueText").toString(), null, null);
          }
          else {
            return BFormat.format(facets.getFacet("falseText").toString(), null, null);
          }
        }
        else {
          rv = ((BEnumRange)facets.getFacet("range")).getDisplayTag(point.getOrdinal(), null);
        }
      }
      catch(Exception e) {
        log.log(Level.SEVERE, "Unable to make display tag \n" + e);
      }
    }

    return rv;
  }

  /**
   * Returns null after logging when the registry lookup throws, so callers must check for null
   * before using the result.
   */
  public static final TypeInfo typeInfo(String typeSpec)
  {
    try
    {
      return Sys.getRegistry().getType(typeSpec);
    }
    catch(RuntimeException e)
    {
      log.log(Level.SEVERE, "Unable to get type info \n" + e);
      return null;
    }
  }
  
}
