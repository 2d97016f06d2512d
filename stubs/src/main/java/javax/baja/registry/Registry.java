// Stand-in for the host framework's API: the type and agent registry: the parts' types and the agents they declare with @AgentOn.
package javax.baja.registry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.sys.TypeNotFoundException;

public final class Registry
{
  public static final Registry INSTANCE = new Registry();

  /** Loads every type of the parts (com.honeywell) so their agents are known. */
  public synchronized void registerParts()
  {
    if (agents != null) return;
    agents = new ArrayList<>();
    for (Map.Entry<String, String> e : Sys.classIndex().entrySet())
    {
      if (!e.getValue().startsWith("com.honeywell.") && !e.getValue().startsWith("com.tridium.kitpx.") && !e.getValue().startsWith("javax.baja.px.")) continue;
      Class<?> cls;
      try { cls = Class.forName(e.getValue()); } catch (Throwable t) { continue; }
      Type type = Sys.loadType(cls);
      NiagaraType nt = cls.getAnnotation(NiagaraType.class);
      if (nt == null) continue;
      for (AgentOn on : nt.agent())
        for (String target : on.types()) agents.add(new AgentInfo(type, target, on.requiredPermissions(), on.defaultAgent() == AgentOn.Preference.PREFERRED));
    }
  }

  public synchronized List<AgentInfo> allAgents() { registerParts(); return agents; }

  /** The agents registered on the type or any of its supertypes. */
  public AgentList agentsOf(Type type)
  {
    Set<AgentInfo> l = new LinkedHashSet<>();
    for (AgentInfo a : allAgents())
    {
      try { if (type.is(Sys.getType(a.getTargetSpec()))) l.add(a); }
      catch (TypeNotFoundException ignore) { }
    }
    // of the preferred agents, those registered on the object's own type come before those on its
    // supertypes (AgentList then puts the preferred ones first)
    List<AgentInfo> sorted = new ArrayList<>(l);
    sorted.sort(java.util.Comparator.comparingInt((AgentInfo a) -> a.isDefault() ? -depth(a.getTargetSpec()) : 0));
    return new AgentList(sorted);
  }

  private static int depth(String spec)
  {
    int d = 0;
    try { for (Class<?> c = Sys.getType(spec).getTypeClass(); c != null; c = c.getSuperclass()) d++; }
    catch (Exception e) { }
    return d;
  }

  public AgentList getAgents(TypeInfo t) { return agentsOf(t.getType()); }
  public TypeInfo getType(String spec) { return new TypeInfo(Sys.getType(spec)); }
  public ModuleInfo[] getModules()
  {
    Set<String> names = new LinkedHashSet<>();
    for (String spec : Sys.classIndex().keySet()) names.add(spec.substring(0, spec.indexOf(':')));
    List<ModuleInfo> modules = new ArrayList<>();
    for (String name : names) modules.add(new ModuleInfo(name));
    modules.addAll(ModuleInfo.installed());
    return modules.toArray(new ModuleInfo[0]);
  }

  private List<AgentInfo> agents;

  private Registry() { }
}
