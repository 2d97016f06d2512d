// Stand-in for the host framework's API: the point discovery job of a BACnet device: a discovery
// point for each object the device holds on the wire.
package com.tridium.bacnet.job;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.stack.BBacnetStack;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.job.BJob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetDiscoverPointsJob extends BJob
{
  public static final Type TYPE = Sys.loadType(BBacnetDiscoverPointsJob.class);
  public Type getType() { return TYPE; }

  public BBacnetDiscoverPointsJob() {}
  public BBacnetDiscoverPointsJob(BBacnetDevice device) { this.device = device; }

  public void doRun(Context cx) throws Exception
  {
    BBacnetStack stack = device.getBacnetNetwork().getBacnetComm();
    int i = 0;
    BValue ids = read(stack, device.getObjectId(), 76);
    for (BBacnetObjectIdentifier id : ids == null ? new BBacnetObjectIdentifier[0] : ((BVector)ids).getChildren(BBacnetObjectIdentifier.class))
    {
      if (id.getObjectType() == 8) continue;
      BDiscoveryPoint p = new BDiscoveryPoint();
      p.setObjectId(id);
      BValue name = read(stack, id, 77);
      p.setObjectName(name == null ? id.toString() : name instanceof BString ? ((BString)name).getString() : name.toString());
      BValue pv = read(stack, id, 85);
      if (pv != null) p.setValue(pv);
      add("point" + (i++), p);
    }
    success();
  }

  /** Whether the object has a priority array (a commandable object). */
  public BBoolean checkForPriorityArray(BBacnetObjectIdentifier id)
  {
    return BBoolean.make(read(device.getBacnetNetwork().getBacnetComm(), id, 87) != null);
  }

  /** The facets of the object (none known on the wire stand-in). */
  public BFacets discoverFacets(BBacnetObjectIdentifier id) { return BFacets.NULL; }

  private BValue read(BBacnetStack stack, BBacnetObjectIdentifier id, int propertyId)
  {
    try { return AsnUtil.fromAsn(stack.readProperty(device.getAddress(), id, propertyId, -1)); }
    catch (Exception e) { return null; }
  }

  private BBacnetDevice device;
}
