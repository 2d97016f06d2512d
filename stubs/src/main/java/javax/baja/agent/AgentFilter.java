// Stand-in for the host framework's API: a filter of agents.
package javax.baja.agent;

public interface AgentFilter
{
  boolean include(AgentInfo agent);

  static AgentFilter is(javax.baja.sys.Type t) { return a -> a.getAgentType().is(t); }
}
