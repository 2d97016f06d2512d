// Stand-in for the host framework's API: discovery of a BACnet point manager: discover submits the
// device's discover-points job; its discovery points become the roots.
package com.tridium.bacnet.ui.point;

import com.tridium.bacnet.job.BBacnetDiscoverPointsJob;
import com.tridium.bacnet.job.BDiscoveryPoint;

import javax.baja.job.BJob;
import javax.baja.sys.Context;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrTypeInfo;

public class PointLearn extends MgrLearn
{
  public PointLearn(BBacnetPointManager manager) { super(manager); }

  public BBacnetPointManager getPointManager() { return (BBacnetPointManager)getManager(); }

  /** The discovery point of a discovered row. */
  public BDiscoveryPoint lr(Object target) { return (BDiscoveryPoint)target; }

  /** The properties of a discovered object, one discovery point each. */
  public Object[] getChildren(Object node)
  {
    if (!(node instanceof BDiscoveryPoint) || getPointManager().getDevice() == null) return new Object[0];
    BDiscoveryPoint p = (BDiscoveryPoint)node;
    javax.baja.bacnet.BBacnetDevice d = getPointManager().getDevice();
    java.util.List<Object> l = new java.util.ArrayList<>();
    javax.baja.sys.BEnum[] pids;
    try
    {
      pids = ((javax.baja.sys.BVector)com.tridium.bacnet.asn.AsnUtil.fromAsn(d.getBacnetNetwork().getBacnetComm().getClient()
        .readProperty(d.getAddress(), p.getObjectId(), 371))).getChildren(javax.baja.sys.BEnum.class);
    }
    catch (Exception e) { return new Object[0]; }
    for (javax.baja.sys.BEnum pid : pids)
    {
      BDiscoveryPoint c = new BDiscoveryPoint();
      c.setObjectId(p.getObjectId());
      c.setObjectName(p.getObjectName());
      c.setPropertyIdentifier(javax.baja.bacnet.enums.BBacnetPropertyIdentifier.make(pid.getOrdinal()));
      l.add(c);
    }
    return l.toArray();
  }

  public MgrTypeInfo[] toTypes(Object discovered) throws Exception
  {
    String[] specs;
    switch (lr(discovered).getObjectId().getObjectType())
    {
      case 0: specs = new String[]{"control:NumericPoint"}; break;
      case 1: case 2: specs = new String[]{"control:NumericWritable", "control:NumericPoint"}; break;
      case 3: specs = new String[]{"control:BooleanPoint"}; break;
      case 4: case 5: specs = new String[]{"control:BooleanWritable", "control:BooleanPoint"}; break;
      case 13: specs = new String[]{"control:EnumPoint"}; break;
      case 14: case 19: specs = new String[]{"control:EnumWritable", "control:EnumPoint"}; break;
      default: specs = new String[]{"control:StringPoint"}; break;
    }
    MgrTypeInfo[] r = new MgrTypeInfo[specs.length];
    for (int i = 0; i < r.length; i++) r[i] = MgrTypeInfo.make(specs[i]);
    return r;
  }

  /**
   * This stub runs the discover-points job to its end on the calling thread (doRun), so discover
   * blocks until the job finishes and jobComplete follows at once. In Niagara, a job submitted to
   * the job service runs on its own thread, and completion is reported later.
   */
  public void discover(Context cx) throws Exception
  {
    if (getPointManager().getDevice() == null) return;
    BJob job = new BBacnetDiscoverPointsJob(getPointManager().getDevice());
    job.doRun(null);
    setJob(job);
    jobComplete(job);
  }
}
