// Stand-in for the host framework's API: a relation from its parent component to the component its endpoint ord names, under a relation id such as n:parent.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public class BRelation extends BStruct
{
  public static final Property relationId = newProperty(0, "", null);
  public static final Property endpointOrd = newProperty(0, BOrd.NULL, null);
  public static final Type TYPE = Sys.loadType(BRelation.class);
  public Type getType() { return TYPE; }

  public String getRelationId() { return getString(relationId); }
  public BOrd getEndpointOrd() { return (BOrd)get(endpointOrd); }

  /** The component at the other end, or null when the ord does not resolve to one. */
  public BComponent getEndpoint()
  {
    try { return (BComponent)getEndpointOrd().get(Sys.getStation()); } catch (Exception e) { return null; }
  }
}
