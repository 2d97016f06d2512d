// Stand-in for the host framework's API: an absolute time.
package javax.baja.sys;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.YearMonth;

public final class BAbsTime extends BSimple implements Comparable<BAbsTime>
{
  public static final BAbsTime NULL = new BAbsTime(0);
  public static final BAbsTime DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BAbsTime.class);
  public Type getType() { return TYPE; }

  public static BAbsTime now() { return new BAbsTime(System.currentTimeMillis()); }
  public static BAbsTime make() { return now(); }
  public static BAbsTime make(long millis) { return new BAbsTime(millis); }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int ms)
  {
    LocalDateTime t = LocalDateTime.of(year, month.getOrdinal() + 1, day, hour, min, sec, ms * 1000000);
    return new BAbsTime(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec) { return make(year, month, day, hour, min, sec, 0); }
  public static BAbsTime make(int year, BMonth month, int day, int hour, int min) { return make(year, month, day, hour, min, 0, 0); }
  public static BAbsTime make(int year, BMonth month, int day) { return make(year, month, day, 0, 0, 0, 0); }

  public static int getDaysInMonth(int year, BMonth month) { return YearMonth.of(year, month.getOrdinal() + 1).lengthOfMonth(); }

  private BAbsTime(long ms) { this.ms = ms; }

  /**
   * Fields are read in the JVM's default time zone only; the framework's BAbsTime carries its own
   * time zone, which this stub does not keep.
   */
  private ZonedDateTime z() { return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()); }

  public long getMillis() { return ms; }
  public int getYear() { return z().getYear(); }
  public BMonth getMonth() { return BMonth.make(z().getMonthValue() - 1); }
  public int getDay() { return z().getDayOfMonth(); }
  public int getHour() { return z().getHour(); }
  public int getMinute() { return z().getMinute(); }
  public int getSecond() { return z().getSecond(); }
  public int getMillisecond() { return z().getNano() / 1000000; }
  public BWeekday getWeekday() { return BWeekday.make(z().getDayOfWeek().getValue() % 7); }
  public boolean isNull() { return ms == 0; }
  public boolean isBefore(BAbsTime t) { return ms < t.ms; }
  public boolean isAfter(BAbsTime t) { return ms > t.ms; }
  public BAbsTime add(BRelTime r) { return make(ms + r.getMillis()); }
  public BAbsTime subtract(BRelTime r) { return make(ms - r.getMillis()); }
  public int compareTo(BAbsTime o) { return Long.compare(ms, o.ms); }

  public String encodeToString() { return ms == 0 ? "null" : Instant.ofEpochMilli(ms).toString(); }

  public BObject decodeFromString(String s)
  {
    s = s.trim();
    if (s.equals("null")) return NULL;
    try { return make(Instant.parse(s).toEpochMilli()); } catch (Exception e) { return make(Long.parseLong(s)); }
  }

  /**
   * Ignores the context's facets and prints the bare local ISO date-time, where the framework
   * formats the time by the context's display facets.
   */
  public String toString(Context cx) { return z().toLocalDateTime().toString(); }

  private final long ms;
}
