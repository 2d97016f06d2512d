// Stand-in for the host framework's API: a BACnet date and time.
package javax.baja.bacnet.datatypes;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetDateTime extends BSimple implements Comparable<BBacnetDateTime>
{
  public BBacnetDateTime() { this(""); }
  private BBacnetDateTime(String text) { this.text = text; }

  /** Text such as 2026-12-17T10:00:00; texts in this form compare in time order. */
  public static BBacnetDateTime make(String text) { return new BBacnetDateTime(text); }

  public int compareTo(BBacnetDateTime o) { return text.compareTo(o.text); }

  public String encodeToString() { return text; }
  public BObject decodeFromString(String s) throws IOException { return new BBacnetDateTime(s.trim()); }

  private final String text;
  public static final BBacnetDateTime DEFAULT = new BBacnetDateTime("");
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDateTime.class);
}
