// Stand-in for the host framework's API: BStatus, the status bits (disabled, fault, down, alarm, stale, overridden, null, unacked alarm) with facets
package javax.baja.status;

import java.io.IOException;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatus
  extends BSimple
{
  public static final int DISABLED = 0x01;
  public static final int FAULT = 0x02;
  public static final int DOWN = 0x04;
  public static final int ALARM = 0x08;
  public static final int STALE = 0x10;
  public static final int OVERRIDDEN = 0x20;
  public static final int NULL = 0x40;
  public static final int UNACKED_ALARM = 0x80;

  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null", "unackedAlarm" };
  private static final BStatus[] CACHE = new BStatus[256];
  static
  {
    for (int i = 0; i < CACHE.length; i++) CACHE[i] = new BStatus(i, BFacets.NULL);
  }

  public static final BStatus ok = CACHE[0];
  public static final BStatus disabled = CACHE[DISABLED];
  public static final BStatus fault = CACHE[FAULT];
  public static final BStatus down = CACHE[DOWN];
  public static final BStatus alarm = CACHE[ALARM];
  public static final BStatus stale = CACHE[STALE];
  public static final BStatus overridden = CACHE[OVERRIDDEN];
  public static final BStatus nullStatus = CACHE[NULL];
  public static final BStatus unackedAlarm = CACHE[UNACKED_ALARM];
  public static final BStatus DEFAULT = ok;
  public static final Type TYPE = Sys.loadType(BStatus.class);
  public Type getType() { return TYPE; }

  /** The shared instance for bits without facets. */
  public static BStatus make(int bits)
  {
    return make(bits, null);
  }

  public static BStatus make(int bits, BFacets facets)
  {
    if ((facets == null || facets.isNull()) && bits >= 0 && bits < CACHE.length) return CACHE[bits];
    return new BStatus(bits, facets == null ? BFacets.NULL : facets);
  }

  /** The status with one bit set or cleared; its facets stay. */
  public static BStatus make(BStatus s, int bit, boolean set)
  {
    return make(set ? s.bits | bit : s.bits & ~bit, s.facets);
  }

  public static BStatus makeNull(BStatus s, boolean set) { return make(s, NULL, set); }
  public static BStatus makeUnackedAlarm(BStatus s, boolean set) { return make(s, UNACKED_ALARM, set); }

  private BStatus(int bits, BFacets facets)
  {
    this.bits = bits;
    this.facets = facets;
  }

  public int getBits() { return bits; }
  public boolean getBit(int bit) { return (bits & bit) != 0; }
  public BFacets getFacets() { return facets; }

  /** Valid: none of disabled, fault, down, stale and null. */
  public boolean isValid() { return (bits & (DISABLED | FAULT | DOWN | STALE | NULL)) == 0; }
  public boolean isDisabled() { return getBit(DISABLED); }
  public boolean isFault() { return getBit(FAULT); }
  public boolean isDown() { return getBit(DOWN); }
  public boolean isAlarm() { return getBit(ALARM); }
  public boolean isOverridden() { return getBit(OVERRIDDEN); }
  public boolean isNull() { return getBit(NULL); }
  public boolean isUnackedAlarm() { return getBit(UNACKED_ALARM); }

  /** "ok", or the set bits' names joined by commas, e.g. "fault,stale". */
  public String toString(Context cx)
  {
    if (bits == 0) return "ok";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < NAMES.length; i++)
      if ((bits & (1 << i)) != 0) sb.append(sb.length() > 0 ? "," : "").append(NAMES[i]);
    if ((bits & ~0xFF) != 0) sb.append(sb.length() > 0 ? "," : "").append("0x").append(Integer.toHexString(bits & ~0xFF));
    return sb.toString();
  }

  public String toString() { return toString(null); }

  /** The bit names, then the facets after "@" when there are any. */
  public String encodeToString()
  {
    return facets.isNull() ? toString(null) : toString(null) + "@" + facets.encodeToString();
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    String text = s.trim();
    BFacets f = BFacets.NULL;
    int at = text.indexOf('@');
    if (at >= 0)
    {
      f = BFacets.make(text.substring(at + 1));
      text = text.substring(0, at);
    }
    int b = 0;
    for (String n : text.split(","))
    {
      n = n.trim();
      if (n.isEmpty() || n.equals("ok")) continue;
      int i = java.util.Arrays.asList(NAMES).indexOf(n);
      if (i >= 0) b |= 1 << i;
      else if (n.startsWith("0x")) b |= Integer.parseInt(n.substring(2), 16);
      else throw new IOException("Invalid status: " + s);
    }
    return make(b, f);
  }

  private final int bits;
  private final BFacets facets;
}
