/*
 * Contract for collecting the control points under an ord's scope.
 */
package com.honeywell.point.data.manager.filter;

import java.util.Set;

import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;

public interface PointsFilter {

    Set<BControlPoint> findPoints(BOrd ord);

}
