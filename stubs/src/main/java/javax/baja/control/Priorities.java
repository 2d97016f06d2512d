// Stand-in for the host framework's API: the priority logic of writable points: out takes the first of in1..in16
// that is not null, else the fallback; levels 1 and 8 (emergency and manual override) mark out overridden.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;

final class Priorities
{
  private Priorities() { }

  /** Sets out from the point's inputs and returns the active level (1..16, 17 for the fallback). */
  static int execute(BComplex point, BStatusValue out)
  {
    for (int i = 1; i <= 16; i++)
    {
      BStatusValue in = (BStatusValue)point.get("in" + i);
      if (in != null && !in.getStatus().isNull())
      {
        out.setValueValue(in.getValueValue());
        out.setStatus(i == 1 || i == 8 ? BStatus.overridden : BStatus.ok);
        return i;
      }
    }
    BStatusValue fb = (BStatusValue)point.get("fallback");
    out.setValueValue(fb.getValueValue());
    out.setStatus(fb.getStatus().isNull() ? BStatus.nullStatus : BStatus.ok);
    return 17;
  }

  /** Sets level i to v (v null: releases the level). */
  static void write(BComplex point, int level, BStatusValue like, javax.baja.sys.BValue v)
  {
    BStatusValue in = (BStatusValue)like.newCopy();
    if (v == null) in.setStatus(BStatus.nullStatus);
    else { in.setValueValue(v); in.setStatus(BStatus.ok); }
    point.set("in" + level, in);
  }
}
