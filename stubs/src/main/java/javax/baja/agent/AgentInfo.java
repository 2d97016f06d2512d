// Stand-in for the host framework's API: a registered agent (a view or handler declared with @AgentOn).
package javax.baja.agent;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public class AgentInfo
{
  public AgentInfo(Type agentType, String targetSpec, String requiredPermissions, boolean isDefault)
  {
    this.agentType = agentType; this.targetSpec = targetSpec; this.requiredPermissions = requiredPermissions; this.isDefault = isDefault;
  }

  public String getAgentId() { return agentType.toString(); }
  public TypeInfo getAgentType() { return new TypeInfo(agentType); }
  public String getTargetSpec() { return targetSpec; }
  public boolean isDefault() { return isDefault; }
  public String getDisplayName(Context cx) { return agentType.getTypeName(); }
  /**
   * This stub always gives an empty icon, unlike the host, which gives the icon of the agent's
   * type.
   */
  public BIcon getIcon(Context cx) { return BIcon.NULL; }
  public BObject getInstance() { return agentType.getInstance(); }
  public String toString() { return getAgentId(); }

  private final Type agentType;
  private final String targetSpec;
  private final String requiredPermissions;
  private final boolean isDefault;
}
