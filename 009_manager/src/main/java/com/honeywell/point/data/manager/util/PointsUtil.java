package com.honeywell.point.data.manager.util;

import com.tridiumx.ps.model.BSecuredBooleanPoint;
import com.tridiumx.ps.model.BSecuredBooleanWritable;
import com.tridiumx.ps.model.BSecuredEnumPoint;
import com.tridiumx.ps.model.BSecuredEnumWritable;
import com.tridiumx.ps.model.BSecuredNumericPoint;
import com.tridiumx.ps.model.BSecuredNumericWritable;
import com.tridiumx.ps.model.BSecuredStringPoint;
import com.tridiumx.ps.model.BSecuredStringWritable;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.sys.BComponent;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public final class PointsUtil {

  private PointsUtil() {
  }

  /**
   * Returns true for the points that user needs to control. True for Numeric, Boolean,
   * String and Enum Control Points.
   *
   * @param component Component object from the baja database.
   * @return boolean.
   */
  public static boolean isNeededControlPoint(BComponent component) {
    // A null component matches none of the types, so the result is false.
    return component instanceof BNumericPoint
        || component instanceof BBooleanPoint
        || component instanceof BEnumPoint
        || component instanceof BStringPoint;
  }

  /**
   * Returns true for the points that user needs to control. True for Secured Numeric, Boolean and
   * Enum Writable Control Points and for Secured String, Numeric, Boolean, Enum Control Points.
   *
   * @param component Component object from the baja database.
   * @return boolean.
   */
  public static boolean isSecureControlPoint(BComponent component) {
    // The three secured writable types here, together with the two groups below, give eight
    // secured types in all; any one of them makes the result true.
    final boolean securedNeededWrite = component instanceof BSecuredNumericWritable
        || component instanceof BSecuredBooleanWritable
        || component instanceof BSecuredEnumWritable;
    final boolean securedNeeded = component instanceof BSecuredStringWritable
        || component instanceof BSecuredNumericPoint
        || component instanceof BSecuredBooleanPoint;

    // Null matches no type and yields false.
    return (securedNeededWrite
        || securedNeeded
        || component instanceof BSecuredEnumPoint
        || component instanceof BSecuredStringPoint);
  }
}
