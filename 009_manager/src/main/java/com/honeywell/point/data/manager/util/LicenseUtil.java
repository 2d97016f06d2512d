/*
 * Static helpers that read the station licence. The brandId attribute of the brand feature decides
 * which manager feature is checked and which colour code is returned. The platform service's OS
 * name decides whether the station counts as an edge controller. A null or unlisted brand id makes
 * both brand-based lookups throw FeatureNotLicensedException.
 */
package com.honeywell.point.data.manager.util;

import com.tridium.platform.BSystemPlatformService;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.sys.Sys;

public final class LicenseUtil
{
  /**
   * Upper-case OS names that isConnectedToEdgeController matches against; the static block fills
   * the list once.
   */
  private static List<String> edgeControllerOsNames = new ArrayList();
  private static final Logger logger = Logger.getLogger("easyDatabaseManager");
  static {
    edgeControllerOsNames.clear();
    edgeControllerOsNames.add("QNX");
    edgeControllerOsNames.add("TITAN");
  }

  public static String getBrandFromLicenseFile()
  {
    Feature feature = Sys.getLicenseManager().getFeature("Tridium", "brand");

    String brandId = feature.get("brandId");

    return brandId;
  }

  public static boolean isTrendLicense() {
    return "Trend".equalsIgnoreCase(getBrandFromLicenseFile());
  }

  /**
   * Each listed brand maps to a vendor and feature name looked up in the licence manager; the
   * lookup itself may throw if that feature is not licensed.
   */
  public static Feature checkPointDatabaseManagerLicenseFeature() {
    Feature feature = null;
    String brandId = getBrandFromLicenseFile();
    if (brandId != null) {
      switch (brandId) {
      case "Trend":
        feature = getTrendLicenseFeature();
        break;
      case "Webs":
        feature = Sys.getLicenseManager().getFeature("Honeywell", "honEasyDatabaseManager");
        break;
      case "ComfortPoint":
        // This case fetches the feature only when hasWorkbenchExpiration is true; otherwise the
        // method returns null without throwing.
        if (hasWorkbenchExpiration())
          feature = Sys.getLicenseManager().getFeature("Honeywell", "honEasyDatabaseManager");
        break;
      case "ComfortAndEnergy":
        feature = Sys.getLicenseManager().getFeature("Honeywell", "honEasyDatabaseManager");
        break;
      case "Alerton-":
        feature = Sys.getLicenseManager().getFeature("Alerton", "honEasyDatabaseManager");
        break;
      case "SBC":
        feature = Sys.getLicenseManager().getFeature("SaiaBurgessControls", "honEasyDatabaseManager");
        break;
      case "CentraLine":
        feature = Sys.getLicenseManager().getFeature("HoneywellCentraLine", "honEasyDatabaseManager");
        break;
      default:
        throw new FeatureNotLicensedException("Unlicensed Feature easyDatabaseManager Service ");
      }
    } else
    {
      throw new FeatureNotLicensedException("Unlicensed Feature easyDatabaseManager Service ");
    }
    return feature;
  }

  private static boolean hasWorkbenchExpiration()
  {
    // True when the workbench feature's expiration is any value other than Long.MAX_VALUE.
    return 9223372036854775807L != Sys.getLicenseManager().getFeature("Tridium", "workbench").getExpiration();
  }

  private static Feature getTrendLicenseFeature()
  {
    Feature feature;
    try
    {
      // Tries the point-database feature first and falls back to the easy-database feature when
      // the first is not licensed. A failure of the fallback propagates to the caller.
      feature = Sys.getLicenseManager().getFeature("Trend_Control_Systems_Ltd", "honPointDatabaseManager");
    }
    catch (FeatureNotLicensedException e) {
      feature = Sys.getLicenseManager().getFeature("Trend_Control_Systems_Ltd", "honEasyDatabaseManager");

      logger.log(Level.FINER, e.getMessage(), e);
    }
    return feature;
  }

  private LicenseUtil()
  {
  }

  public static boolean isConnectedToEdgeController()
  {
    boolean isConnectedToEdge = false;
    BSystemPlatformService platformService = (BSystemPlatformService)Sys.getService(BSystemPlatformService.TYPE);
    // Upper-cases the OS name before matching, so qnx also matches. The whole name must equal a
    // list entry; a prefix match does not count.
    if (edgeControllerOsNames.contains(platformService.getOsName().toUpperCase()))
    {
      isConnectedToEdge = true;
    }
    return isConnectedToEdge;
  }

  /**
   * Maps the brand id to a fixed hex colour string. Brand ids without a case here, and a null id,
   * throw FeatureNotLicensedException.
   */
  public static String getHexColorCode() {
    String hexColorCode = null;
    String brandId = getBrandFromLicenseFile();
    if (brandId != null) {
      switch (brandId) {
      case "Trend":
        hexColorCode = "#FF7800";
        break;
      case "Webs":
        hexColorCode = "#ee3123";
        break;
      case "Alerton-":
        hexColorCode = "#006AC6";
        break;
      case "SBC":
        hexColorCode = "#0066b3";
        break;
      case "CentraLine":
        hexColorCode = "#006f3d";
        break;
      default:
        throw new FeatureNotLicensedException("Unlicensed Feature easyDatabaseManager Service ");
      }
    }
    else {
      throw new FeatureNotLicensedException("Unlicensed Feature easyDatabaseManager Service ");
    }

    return hexColorCode;
  }
}
