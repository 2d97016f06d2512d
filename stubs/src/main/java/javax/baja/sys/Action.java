// Stand-in for the host framework's API: an action slot.
package javax.baja.sys;

public class Action extends Slot
{
  Action(int flags, BValue argDefault, BFacets facets, Class<?> owner)
  {
    super(null, flags, facets, owner);
    this.argDefault = argDefault;
  }

  public BValue getParameterDefault() { return argDefault == null ? null : argDefault.newCopy(); }

  final BValue argDefault;
}
