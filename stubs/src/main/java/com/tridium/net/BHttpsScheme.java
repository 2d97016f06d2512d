// Stand-in for the host framework's API: the https ord scheme.
package com.tridium.net;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHttpsScheme extends BObject
{
  public static final BHttpsScheme INSTANCE = new BHttpsScheme();
  public static final Type TYPE = Sys.loadType(BHttpsScheme.class);
  public Type getType() { return TYPE; }

  public String getId() { return "https"; }
}
