// Stand-in for the host framework's API: registry information about a type.
package javax.baja.registry;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class TypeInfo
{
  public TypeInfo(Type type) { this.type = type; }

  public Type getType() { return type; }
  public BTypeSpec getTypeSpec() { return type.getTypeSpec(); }
  public String getTypeName() { return type.getTypeName(); }
  public String getModuleName() { return type.getModuleName(); }
  public ModuleInfo getModule() { return type.getModule(); }
  public boolean is(Type t) { return type.is(t); }
  public boolean is(TypeInfo t) { return t != null && type.is(t.type); }
  public boolean isAbstract() { return type.isAbstract(); }
  public boolean isInterface() { return type.isInterface(); }
  public BObject getInstance() { return type.getInstance(); }
  public AgentList getAgents() { return Sys.getRegistry().agentsOf(type); }

  public AgentInfo getAgentInfo()
  {
    for (AgentInfo a : Sys.getRegistry().allAgents()) if (a.getAgentType().getType() == type) return a;
    return null;
  }

  public String toString() { return type.toString(); }
  public boolean equals(Object o) { return o instanceof TypeInfo && ((TypeInfo)o).type == type; }
  public int hashCode() { return type.hashCode(); }

  private final Type type;
}
