// Stand-in for the host framework's API: a topic slot: an event a component fires.
package javax.baja.sys;

public class Topic extends Slot
{
  Topic(int flags, BFacets facets, Class<?> owner)
  {
    super(null, flags, facets, owner);
  }

  public Type getEventType() { return null; }
}
