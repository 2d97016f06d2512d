// Stand-in for the host framework's API: the BACnet NULL value (relinquishes a priority).
package javax.baja.bacnet.datatypes;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetNull extends BSimple
{
  private BBacnetNull() { }
  public String encodeToString() { return "null"; }
  public BObject decodeFromString(String s) throws IOException { return DEFAULT; }

  public static final BBacnetNull DEFAULT = new BBacnetNull();
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetNull.class);
}
