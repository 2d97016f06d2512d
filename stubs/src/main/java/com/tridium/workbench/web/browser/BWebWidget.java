// Stand-in for the host framework's API: a workbench widget showing a web (JavaScript) view agent on its value
package com.tridium.workbench.web.browser;

import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BIJavaScript;
import javax.baja.workbench.BWbPlugin;

public class BWebWidget extends BWbPlugin
{
  public static final Type TYPE = Sys.loadType(BWebWidget.class);
  public Type getType() { return TYPE; }

  public BWebWidget() { }
  public BWebWidget(AgentInfo agent) { this.agent = agent; }

  public AgentInfo getAgentInfo() { return agent; }

  public void setJs(BOrd js) { this.js = js; }

  /** The agent, its JavaScript module, and the value it shows. */
  public String describe()
  {
    if (agent == null) return js.isNull() ? "" : "js " + js;
    Object view = agent.getInstance();
    String js = view instanceof BIJavaScript ? " js " + ((BIJavaScript)view).getJsInfo(null).getJsOrd() : "";
    Object v = getCurrentValue();
    return agent.getAgentId() + js + (v instanceof BComponent ? " on " + ((BComponent)v).getNavOrd() : "");
  }

  private AgentInfo agent;
  private BOrd js = BOrd.NULL;
}
