// Stand-in for the host framework's API: a module:Name type spec.
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTypeSpec extends BSimple
{
  public static final BTypeSpec NULL = new BTypeSpec("", "");
  public static final BTypeSpec DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BTypeSpec.class);
  public Type getType() { return TYPE; }

  public static BTypeSpec make(String module, String name) { return new BTypeSpec(module, name); }
  public static BTypeSpec make(Type t) { return new BTypeSpec(t.getModuleName(), t.getTypeName()); }

  public static BTypeSpec make(String spec)
  {
    int c = spec.indexOf(':');
    return c < 0 ? new BTypeSpec("", spec) : new BTypeSpec(spec.substring(0, c), spec.substring(c + 1));
  }

  private BTypeSpec(String module, String name) { this.module = module; this.name = name; }

  public String getModuleName() { return module; }
  public String getTypeName() { return name; }
  public Type getResolvedType() { return Sys.getType(toString()); }
  public BObject getInstance() { return getResolvedType().getInstance(); }
  public String encodeToString() { return module + ":" + name; }
  public BObject decodeFromString(String s) { return make(s); }

  private final String module;
  private final String name;
}
