// Stand-in for the host framework's API: a job that finds the config objects of a BACnet device: every object the
// device holds on the wire that doForId accepts is logged and kept as discovered.
package com.tridium.bacnet.job;

import com.tridium.bacnet.asn.AsnUtil;

import java.util.ArrayList;
import java.util.List;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.config.BBacnetConfigDeviceExt;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.job.BSimpleJob;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetDiscoverConfigJob extends BSimpleJob
{
  public BBacnetDiscoverConfigJob() { }
  public BBacnetDiscoverConfigJob(BBacnetConfigDeviceExt deviceExt) { this.deviceExt = deviceExt; }

  /** Whether an object found on the device is one this job looks for. */
  protected boolean doForId(BBacnetObjectIdentifier id) { return true; }

  public void run(Context cx) throws Exception
  {
    BBacnetDevice d = deviceExt.getBacnetDevice();
    BBacnetObjectIdentifier[] ids = ((BVector)AsnUtil.fromAsn(d.getBacnetNetwork().getBacnetComm().getClient()
      .readProperty(d.getAddress(), d.getObjectId(), 76))).getChildren(BBacnetObjectIdentifier.class);
    for (int i = 0; i < ids.length; i++)
    {
      if (doForId(ids[i]))
      {
        discovered.add(ids[i]);
        log().message("found " + ids[i]);
      }
      setProgress((i + 1) * 100 / ids.length);
    }
    log().message(discovered.size() + " objects found");
  }

  private BBacnetConfigDeviceExt deviceExt;
  private final List<BBacnetObjectIdentifier> discovered = new ArrayList<>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDiscoverConfigJob.class);
}
