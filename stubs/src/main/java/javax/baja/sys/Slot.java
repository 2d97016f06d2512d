// Stand-in for the host framework's API: a named member of a complex: property, action or topic.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class Slot
{
  Slot(String name, int flags, BFacets facets, Class<?> owner)
  {
    this.name = name;
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
    this.owner = owner;
  }

  /** The frozen slot's name is the name of the static field that holds it. */
  public String getName()
  {
    if (name == null && owner != null)
    {
      for (Field f : owner.getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
        try
        {
          f.setAccessible(true);
          if (f.get(null) == this) { name = f.getName(); break; }
        }
        catch (Exception ignore) { }
      }
    }
    return name;
  }

  public String getDisplayName(Context cx) { return getName(); }
  public BFacets getFacets() { return facets; }
  public boolean isFrozen() { return owner != null; }
  public boolean isDynamic() { return owner == null; }
  public Class<?> getDeclaringClass() { return owner; }

  public String toString() { return getName(); }

  String name;
  final int flags;
  final BFacets facets;
  final Class<?> owner;
}
