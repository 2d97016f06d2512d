// Stand-in for the host framework's API: the server side of the BACnet stack (I-Am, event notifications).
package com.tridium.bacnet.stack.server;

import java.util.logging.Logger;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetServerLayer extends BComponent
{
  public static final Property eventHandler = newProperty(3, new BEventHandler(), null);

  public BEventHandler getEventHandler() { return (BEventHandler)get(eventHandler); }

  /** Announces the local device; counted so that the sent I-Ams can be seen. */
  public void iAm()
  {
    iAmCount++;
    log.fine("I-Am sent (" + iAmCount + ")");
  }

  public int getIAmCount() { return iAmCount; }

  private int iAmCount;
  private static final Logger log = Logger.getLogger("bacnet.server");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetServerLayer.class);
}
