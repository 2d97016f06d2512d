// Stand-in for the host framework's API: a history; its "source" names the history extension that collects it.
package com.tridium.history;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistory extends BComponent
{
  public static final Property source = newProperty(0, BOrd.NULL);

  public static final Type TYPE = Sys.loadType(BHistory.class);
  public Type getType() { return TYPE; }
}
