// Stand-in for the host framework's API: the root of all typed objects.
package javax.baja.sys;

import javax.baja.agent.AgentList;

public abstract class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }

  public boolean isComponent() { return this instanceof BComponent; }
  public boolean isSimple() { return this instanceof BSimple; }
  public boolean isComplex() { return this instanceof BComplex; }
  public boolean isValue() { return this instanceof BValue; }
  public BComponent asComponent() { return (BComponent)this; }
  public BValue asValue() { return (BValue)this; }

  public boolean equivalent(Object o) { return equals(o); }
  public String toString(Context cx) { return toString(); }
  /**
   * The icon is always BIcon.NULL here, whereas the host framework gives the object's type its own
   * icon.
   */
  public BIcon getIcon() { return BIcon.NULL; }
  public AgentList getAgents() { return getType().getAgents(null); }
  public AgentList getAgents(Context cx) { return getType().getAgents(cx); }

  public String getTypeDisplayName(Context cx) { return getType().getDisplayName(cx); }
}
