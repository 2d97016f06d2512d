// Stand-in for the host framework's API: a relative time (duration).
package javax.baja.sys;

public final class BRelTime extends BSimple implements Comparable<BRelTime>
{
  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final BRelTime SECOND = new BRelTime(1000L);
  public static final BRelTime MINUTE = new BRelTime(60000L);
  public static final BRelTime HOUR = new BRelTime(3600000L);
  public static final BRelTime DAY = new BRelTime(86400000L);
  public static final Type TYPE = Sys.loadType(BRelTime.class);
  public Type getType() { return TYPE; }

  public static BRelTime make(long ms) { return new BRelTime(ms); }
  public static BRelTime makeSeconds(int s) { return new BRelTime(s * 1000L); }
  public static BRelTime makeMinutes(int m) { return new BRelTime(m * 60000L); }
  private BRelTime(long ms) { this.ms = ms; }

  public long getMillis() { return ms; }
  public int getSeconds() { return (int)(ms / 1000L); }
  public int getDays() { return (int)(ms / 86400000L); }
  public int compareTo(BRelTime o) { return Long.compare(ms, o.ms); }
  public String encodeToString() { return String.valueOf(ms); }
  public BObject decodeFromString(String s) { return make(Long.parseLong(s.trim())); }
  /**
   * Gives the raw milliseconds with an ms suffix, e.g. 60000ms for a minute, where the host
   * framework formats a readable duration.
   */
  public String toString(Context cx) { return ms + "ms"; }
  public static String toString(long ms) { return ms + "ms"; }

  private final long ms;
}
