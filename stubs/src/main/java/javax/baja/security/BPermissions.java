// Stand-in for the host framework's API: BPermissions, operator and admin read/write/invoke rights ("rwiRWI")
package javax.baja.security;

import java.io.IOException;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPermissions
  extends BSimple
{
  public static final int OPERATOR_READ = 0x01;
  public static final int OPERATOR_WRITE = 0x02;
  public static final int OPERATOR_INVOKE = 0x04;
  public static final int ADMIN_READ = 0x08;
  public static final int ADMIN_WRITE = 0x10;
  public static final int ADMIN_INVOKE = 0x20;
  private static final String LETTERS = "rwiRWI";

  public static final BPermissions none = new BPermissions(0);
  public static final BPermissions all = new BPermissions(0x3F);
  public static final BPermissions operatorRead = new BPermissions(OPERATOR_READ);
  public static final BPermissions operatorWrite = new BPermissions(OPERATOR_WRITE);
  public static final BPermissions operatorInvoke = new BPermissions(OPERATOR_INVOKE);
  public static final BPermissions adminRead = new BPermissions(ADMIN_READ);
  public static final BPermissions adminWrite = new BPermissions(ADMIN_WRITE);
  public static final BPermissions adminInvoke = new BPermissions(ADMIN_INVOKE);
  public static final BPermissions DEFAULT = none;
  public static final Type TYPE = Sys.loadType(BPermissions.class);
  public Type getType() { return TYPE; }

  public static BPermissions make(int mask) { return new BPermissions(mask & 0x3F); }

  /** From letters, e.g. "rwi" (operator) and "RWI" (admin). */
  public static BPermissions make(String s)
  {
    int m = 0;
    for (char c : s.trim().toCharArray())
    {
      int i = LETTERS.indexOf(c);
      if (i < 0) throw new IllegalArgumentException("Invalid permissions: " + s);
      m |= 1 << i;
    }
    return make(m);
  }

  private BPermissions(int mask) { this.mask = mask; }

  public boolean has(int bits) { return (mask & bits) == bits; }
  /** True when every right of p is held here too. */
  public boolean includes(BPermissions p) { return has(p.mask); }

  public boolean hasOperatorWrite() { return has(OPERATOR_WRITE); }
  public boolean hasAdminRead() { return has(ADMIN_READ); }
  public boolean hasAdminWrite() { return has(ADMIN_WRITE); }
  public boolean hasAdminInvoke() { return has(ADMIN_INVOKE); }

  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < LETTERS.length(); i++) if ((mask & (1 << i)) != 0) sb.append(LETTERS.charAt(i));
    return sb.toString();
  }

  public BObject decodeFromString(String s)
    throws IOException
  {
    try { return make(s); }
    catch (IllegalArgumentException e) { throw new IOException(e.getMessage()); }
  }

  private final int mask;
}
