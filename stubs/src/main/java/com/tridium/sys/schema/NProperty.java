// Stand-in for the host framework's API: the runtime form of a dynamic property, with its value.
package com.tridium.sys.schema;

import javax.baja.sys.BValue;

public abstract class NProperty extends javax.baja.sys.Property
{
  protected NProperty() { super(null, 0, null, null, null); }

  public BValue value;
}
