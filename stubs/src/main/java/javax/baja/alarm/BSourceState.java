// Stand-in for the host framework's API: the state an alarm source is in.
package javax.baja.alarm;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSourceState extends BFrozenEnum
{
  public static final BSourceState normal = new BSourceState(0);
  public static final BSourceState offnormal = new BSourceState(1);
  public static final BSourceState fault = new BSourceState(2);
  public static final BSourceState alert = new BSourceState(3);

  /** The transition bit of entering this state. */
  public BAlarmTransitionBits getAlarmTransitionBits()
  {
    switch (getOrdinal())
    {
      case 0: return BAlarmTransitionBits.make(BAlarmTransitionBits.TO_NORMAL);
      case 2: return BAlarmTransitionBits.make(BAlarmTransitionBits.TO_FAULT);
      case 3: return BAlarmTransitionBits.make(BAlarmTransitionBits.TO_ALERT);
      default: return BAlarmTransitionBits.make(BAlarmTransitionBits.TO_OFFNORMAL);
    }
  }

  private BSourceState(int ordinal) { super(ordinal); }

  public static final BSourceState DEFAULT = normal;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSourceState.class);
}
