// Stand-in for the host framework's API: the runtime form of a dynamic property, with its value.
package com.tridium.sys.schema;

import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;

public class NProperty extends javax.baja.sys.Property
{
  public NProperty(String name, int flags, BValue value, BFacets facets)
  {
    super(name, flags, value, facets, null);
    this.value = value;
  }

  /** The property's current value. */
  public BValue value;
}
