// Stand-in for the host framework's API: a BACnet bit string.
package javax.baja.bacnet.datatypes;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetBitString extends BSimple
{
  public static BBacnetBitString make(boolean[] bits) { return new BBacnetBitString(bits.clone()); }
  private BBacnetBitString(boolean[] bits) { this.bits = bits; }

  public boolean[] getBits() { return bits.clone(); }
  public boolean getBit(int i) { return i < bits.length && bits[i]; }

  /** Encoded as a string of 0 and 1, the first bit first. */
  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (boolean b : bits) sb.append(b ? '1' : '0');
    return sb.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    boolean[] b = new boolean[s.trim().length()];
    for (int i = 0; i < b.length; i++) b[i] = s.trim().charAt(i) == '1';
    return new BBacnetBitString(b);
  }

  private final boolean[] bits;
  public static final BBacnetBitString DEFAULT = new BBacnetBitString(new boolean[0]);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetBitString.class);

  public int length() { return bits.length; }
}
