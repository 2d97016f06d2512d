// Stand-in for the host framework's API: the workbench profile of popup windows (no tool bars, no side bars).
package com.tridium.kitpx;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPopupProfile extends BObject
{
  public static final Type TYPE = Sys.loadType(BPopupProfile.class);
  public Type getType() { return TYPE; }
}
