// Stand-in for the host framework's API: the BACnet network: its stack (with the in-memory devices on the wire),
// local device, tuning policies, poll service and work queue.
package javax.baja.bacnet;

import com.tridium.bacnet.stack.BBacnetPoll;
import com.tridium.bacnet.stack.BBacnetStack;

import javax.baja.bacnet.export.BLocalBacnetDevice;
import javax.baja.bacnet.point.BBacnetTuningPolicyMap;
import javax.baja.bacnet.util.BIBacnetPollable;
import javax.baja.bacnet.util.worker.IWorkerPoolAware;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Queue;
import javax.baja.util.Worker;

public class BBacnetNetwork extends BDeviceNetwork implements IWorkerPoolAware
{
  public static final Property bacnetComm = newProperty(3, new BBacnetStack(), null);
  public static final Property localDevice = newProperty(0, new BLocalBacnetDevice(), null);
  public static final Property tuningPolicies = newProperty(0, new BBacnetTuningPolicyMap(), null);
  public static final Property pollService = newProperty(3, new BBacnetPoll(), null);

  public BBacnetStack getBacnetComm() { return (BBacnetStack)get(bacnetComm); }
  public BLocalBacnetDevice getLocalDevice() { return (BLocalBacnetDevice)get(localDevice); }
  public BBacnetTuningPolicyMap getTuningPolicies() { return (BBacnetTuningPolicyMap)get(tuningPolicies); }
  public BBacnetPoll getPollService(BIBacnetPollable pollable) { return (BBacnetPoll)get(pollService); }

  /** The station's BACnet network, or null. */
  public static BBacnetNetwork bacnet()
  {
    return Sys.getStation() == null ? null : find(Sys.getStation());
  }

  private static BBacnetNetwork find(BComponent c)
  {
    if (c instanceof BBacnetNetwork) return (BBacnetNetwork)c;
    for (BComponent k : c.getChildComponents())
    {
      BBacnetNetwork n = find(k);
      if (n != null) return n;
    }
    return null;
  }

  /** Writes run at once, in the caller's thread. */
  public void postWrite(Runnable write) { write.run(); }

  /** Work posted here runs on the network's worker, or on a worker pool that took the queue over. */
  public void postAsync(Runnable work) { queue.enqueue(work); }

  public Queue getQueue() { return queue; }
  public String getWorkerThreadName() { return "BacnetNetwork:" + getName(); }
  public void stopWorker() { worker.stop(); }

  public void started() throws Exception { worker.start(getWorkerThreadName()); }
  public void stopped() throws Exception { worker.stop(); }

  private final Queue queue = new Queue();
  private final Worker worker = new Worker(queue);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetNetwork.class);
}
