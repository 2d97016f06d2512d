// Stand-in for the host framework's API: a BACnet object identifier (object type and instance).
package javax.baja.bacnet.datatypes;

import java.io.IOException;

import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetObjectIdentifier extends BSimple
{
  public static BBacnetObjectIdentifier make(int objectType, int instanceNumber)
  {
    return new BBacnetObjectIdentifier(objectType, instanceNumber);
  }

  public static BBacnetObjectIdentifier make(int encoded)
  {
    return new BBacnetObjectIdentifier(encoded >>> 22, encoded & 0x3FFFFF);
  }

  private BBacnetObjectIdentifier(int objectType, int instanceNumber)
  {
    this.objectType = objectType;
    this.instanceNumber = instanceNumber;
  }

  public int getObjectType() { return objectType; }
  public int getInstanceNumber() { return instanceNumber; }
  public int getId() { return (objectType << 22) | (instanceNumber & 0x3FFFFF); }

  public String encodeToString() { return BBacnetObjectType.tag(objectType) + ":" + instanceNumber; }

  /** Reads "type:instance", the type as a tag or a number. */
  public BObject decodeFromString(String s) throws IOException
  {
    try
    {
      int c = s.lastIndexOf(':');
      String t = s.substring(0, c).trim();
      int type = Character.isDigit(t.charAt(0)) ? Integer.parseInt(t) : BBacnetObjectType.ordinalOf(t);
      return make(type, Integer.parseInt(s.substring(c + 1).trim()));
    }
    catch (RuntimeException e)
    {
      throw new IOException("Invalid object identifier: " + s);
    }
  }

  private final int objectType;
  private final int instanceNumber;

  public static final BBacnetObjectIdentifier DEFAULT = make(8, 0x3FFFFF);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetObjectIdentifier.class);

  /** Whether the instance number is set (not the 4194303 "unconfigured" instance). */
  public boolean isValid() { return getInstanceNumber() != 4194303 && getInstanceNumber() >= 0; }
}
