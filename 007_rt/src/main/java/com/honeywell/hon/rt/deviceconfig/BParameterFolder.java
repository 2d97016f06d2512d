package com.honeywell.hon.rt.deviceconfig;

import java.util.Iterator;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.wiresheet.BWireSheet;

// NRE Annotations - DO NOT MODIFY THIS COMMENT
@NiagaraType
// End NRE Annotations - DO NOT MODIFY THIS COMMENT
public class BParameterFolder
extends BFolder
{

////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////

   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BParameterFolder.class);

   /**
    * Folders nest only under BBacnetDeviceParameters or another BParameterFolder, so any depth of
    * folders stays rooted in a device parameters component.
    */
   public boolean isParentLegal(BComponent parent)
   {
      if ((parent instanceof BBacnetDeviceParameters) || (parent instanceof BParameterFolder))
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Only folders and parameters may be added, which keeps the tree to those two kinds below the
    * root.
    */
   public boolean isChildLegal(BComponent child)
   {
      if ((child instanceof BParameterFolder) || (child instanceof BParameter))
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Returns the inherited agents minus the wire sheet view; only the first matching agent is
    * removed, because of the break.
    */
   public AgentList getAgents(Context cx)
   {
      AgentList agents = super.getAgents(cx);
      // iterate over a separate copy so the wire sheet agent can be removed from the returned list
      for(Iterator i = super.getAgents(cx).iterator(); i.hasNext(); )
      {
         AgentInfo info = (AgentInfo)i.next();
         if (info.getAgentType().is(BWireSheet.TYPE))
         {
            agents.remove(info);
            break;
         }
      }
      return agents;
   }

}
