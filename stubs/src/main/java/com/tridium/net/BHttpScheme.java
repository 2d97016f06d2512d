// Stand-in for the host framework's API: the http ord scheme.
package com.tridium.net;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHttpScheme extends BObject
{
  public static final BHttpScheme INSTANCE = new BHttpScheme();
  public static final Type TYPE = Sys.loadType(BHttpScheme.class);
  public Type getType() { return TYPE; }

  public String getId() { return "http"; }
}
