// Stand-in for the host framework's API: a BACnet time stamp holding a date and time.
package javax.baja.bacnet.datatypes;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds only the dateTime choice, though a BACnet time stamp may also be a time or a sequence
 * number.
 */
public final class BBacnetTimeStamp extends BSimple
{
  public BBacnetTimeStamp() { this(BBacnetDateTime.DEFAULT); }
  private BBacnetTimeStamp(BBacnetDateTime dateTime) { this.dateTime = dateTime; }

  public BBacnetDateTime getDateTime() { return dateTime; }

  public String encodeToString() { return "dateTime=" + dateTime.encodeToString(); }
  public BObject decodeFromString(String s) throws IOException
  {
    if (!s.startsWith("dateTime=")) throw new IOException("Invalid time stamp: " + s);
    return new BBacnetTimeStamp(BBacnetDateTime.make(s.substring(9)));
  }

  private final BBacnetDateTime dateTime;
  public static final BBacnetTimeStamp DEFAULT = new BBacnetTimeStamp();
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetTimeStamp.class);
}
