// Stand-in for the host framework's API: keeps the event notifications a station has received.
package com.tridium.bacnet.stack.server;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEventHandler extends BComponent
{
  /**
   * In this stub the three buffers start empty, and no method here records an event into them.
   */
  public static final Property toOffnormalBuffer = newProperty(3, new BHashedEventBuffer(), null);
  public static final Property toFaultBuffer = newProperty(3, new BHashedEventBuffer(), null);
  public static final Property toNormalBuffer = newProperty(3, new BHashedEventBuffer(), null);
  public static final Property eventSummaries = newProperty(3, new BComponent(), null);

  public BHashedEventBuffer getToOffnormalBuffer() { return (BHashedEventBuffer)get(toOffnormalBuffer); }
  public BHashedEventBuffer getToFaultBuffer() { return (BHashedEventBuffer)get(toFaultBuffer); }
  public BHashedEventBuffer getToNormalBuffer() { return (BHashedEventBuffer)get(toNormalBuffer); }
  public BComponent getEventSummaries() { return (BComponent)get(eventSummaries); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEventHandler.class);
}
