// Stand-in for the host framework's API: a unique id.
package javax.baja.util;

import java.util.UUID;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUuid extends BSimple
{
  public static final BUuid DEFAULT = new BUuid(new UUID(0, 0));
  public static final Type TYPE = Sys.loadType(BUuid.class);
  public Type getType() { return TYPE; }

  public static BUuid make() { return new BUuid(UUID.randomUUID()); }
  public static BUuid make(String s) { return new BUuid(UUID.fromString(s.trim())); }
  private BUuid(UUID u) { this.u = u; }

  public String encodeToString() { return u.toString(); }
  public BObject decodeFromString(String s) { return make(s); }

  private final UUID u;
}
