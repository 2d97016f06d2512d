// Stand-in for the host framework's API: ByteArrayUtil, byte array helpers
package javax.baja.nre.util;

public class ByteArrayUtil
{
  /** Two lower-case hex digits per byte, e.g. "0a1f"; null gives "null". */
  public static String toHexString(byte[] b)
  {
    if (b == null) return "null";
    StringBuilder sb = new StringBuilder(b.length * 2);
    for (byte x : b) sb.append(String.format("%02x", x & 0xff));
    return sb.toString();
  }
}
