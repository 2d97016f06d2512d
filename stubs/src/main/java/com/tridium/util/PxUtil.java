// Stand-in for the host framework's API: px view helpers of agent lists.
package com.tridium.util;

import javax.baja.agent.AgentList;

public final class PxUtil
{
  private PxUtil() { }

  /** Lists a component's px files as views of their own; the stand-in's agent lists hold none. */
  public static void explode(AgentList agents) { }
}
