// Stand-in for the host framework's API: a set of alarm transitions (to offnormal, to fault, to normal, to alert).
package javax.baja.alarm;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAlarmTransitionBits extends BSimple
{
  public static final int TO_OFFNORMAL = 1;
  public static final int TO_FAULT = 2;
  public static final int TO_NORMAL = 4;
  public static final int TO_ALERT = 8;

  public static BAlarmTransitionBits make(int bits) { return new BAlarmTransitionBits(bits); }

  /** base with the bits of change set (or cleared). */
  public static BAlarmTransitionBits make(BAlarmTransitionBits base, BAlarmTransitionBits change, boolean set)
  {
    return make(set ? base.bits | change.bits : base.bits & ~change.bits);
  }

  private BAlarmTransitionBits(int bits) { this.bits = bits; }

  public int getBits() { return bits; }
  public boolean isToOffnormal() { return (bits & TO_OFFNORMAL) != 0; }
  public boolean isToFault() { return (bits & TO_FAULT) != 0; }

  public String encodeToString() { return Integer.toString(bits); }
  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Integer.parseInt(s.trim())); }
    catch (NumberFormatException e) { throw new IOException(e.toString()); }
  }

  private final int bits;
  public static final BAlarmTransitionBits EMPTY = new BAlarmTransitionBits(0);
  public static final BAlarmTransitionBits ALL = new BAlarmTransitionBits(TO_OFFNORMAL | TO_FAULT | TO_NORMAL | TO_ALERT);
  public static final BAlarmTransitionBits DEFAULT = new BAlarmTransitionBits(TO_OFFNORMAL | TO_FAULT);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmTransitionBits.class);
}
