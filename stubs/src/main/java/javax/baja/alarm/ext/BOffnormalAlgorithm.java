// Stand-in for the host framework's API: the rule saying when a point is offnormal.
package javax.baja.alarm.ext;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOffnormalAlgorithm extends BStruct
{
  /** Whether this algorithm fits a point (the grandparent of the algorithm): any point fits the plain one. */
  public boolean isGrandparentLegal(BComponent point) { return true; }

  /** Whether the point's value is offnormal: the plain algorithm has no limits, so when its status shows an alarm. */
  public boolean isOffnormal(BStatusValue out) { return out.getStatus().isAlarm() || out.getStatus().isUnackedAlarm(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOffnormalAlgorithm.class);
}
