// Stand-in for the host framework's API: a buffer of received events, one dynamic slot per event (its alarm uuid).
package com.tridium.bacnet.stack.server;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHashedEventBuffer extends BComponent
{
  public String toString() { return "HashedEventBuffer[" + getDynamicPropertiesArray().length + "]"; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHashedEventBuffer.class);
}
