// Stand-in for the host framework's API: the BACnet poll service. A subscribed pollable is read soon after (on the
// network's worker) and again on each poll(): every entry is read from the device on the wire and handed to the pollable.
package com.tridium.bacnet.stack;

import java.util.ArrayList;
import java.util.List;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.util.BIBacnetPollable;
import javax.baja.bacnet.util.PollListEntry;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetPoll extends BComponent
{
  public synchronized void subscribe(BIBacnetPollable p)
  {
    if (!subscribed.contains(p)) subscribed.add(p);
    ((BBacnetNetwork)getParent()).postAsync(() -> poll(p));
  }

  public synchronized void unsubscribe(BIBacnetPollable p) { subscribed.remove(p); }

  public void poll()
  {
    for (BIBacnetPollable p : new ArrayList<>(subscribed)) poll(p);
  }

  public void poll(BIBacnetPollable p)
  {
    BBacnetStack stack = ((BBacnetNetwork)getParent()).getBacnetComm();
    for (PollListEntry e : p.getPollListEntries())
    {
      try
      {
        byte[] ev = stack.readProperty(e.getDevice().getAddress(), e.getObjectId(), e.getPropertyId(), e.getPropertyArrayIndex());
        p.fromEncodedValue(ev, BStatus.ok, null);
      }
      catch (Exception ex)
      {
        p.readFail(ex.getMessage());
      }
    }
  }

  private final List<BIBacnetPollable> subscribed = new ArrayList<>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetPoll.class);
}
