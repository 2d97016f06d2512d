// Stand-in for the host framework's API: a BACnet unsigned integer.
package javax.baja.bacnet.datatypes;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetUnsigned extends BSimple
{
  public static BBacnetUnsigned make(long v) { return new BBacnetUnsigned(v); }
  private BBacnetUnsigned(long v) { this.value = v; }

  public long getUnsigned() { return value; }
  public int getInt() { return (int)value; }

  public String encodeToString() { return Long.toString(value); }
  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Long.parseLong(s.trim())); }
    catch (NumberFormatException e) { throw new IOException(e.toString()); }
  }

  private final long value;
  public static final BBacnetUnsigned DEFAULT = new BBacnetUnsigned(0);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetUnsigned.class);
}
