// Stand-in for the host framework's API: a component type a manager can create.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class MgrTypeInfo
{
  public static MgrTypeInfo make(Type type) { return new MgrTypeInfo(type); }
  public static MgrTypeInfo make(String spec) { return new MgrTypeInfo(Sys.getType(spec)); }

  protected MgrTypeInfo(Type type) { this.type = type; }

  public Type getType() { return type; }
  public String getDisplayName() { return type.getTypeName(); }
  public BComponent newInstance() throws Exception { return (BComponent)type.getInstance(); }
  public boolean isMatchable(MgrTypeInfo other) { return other != null && other.type.is(type); }

  public boolean equals(Object o) { return o instanceof MgrTypeInfo && ((MgrTypeInfo)o).type == type; }
  public int hashCode() { return type.hashCode(); }
  public String toString() { return type.toString(); }

  private final Type type;
}
