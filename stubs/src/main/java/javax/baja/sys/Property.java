// Stand-in for the host framework's API: a property slot.
package javax.baja.sys;

public class Property extends Slot
{
  protected Property(String name, int flags, BValue def, BFacets facets, Class<?> owner)
  {
    super(name, flags, facets, owner);
    this.def = def;
  }

  /** A dynamic property's default value is its current value. */
  public BValue getDefaultValue() { return def; }
  public Type getType() { return def == null ? null : def.getType(); }

  BValue def;
}
