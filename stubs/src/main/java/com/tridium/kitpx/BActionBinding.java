// Stand-in for the host framework's API: a px binding that invokes an action of its ord's target when its widget is used.
package com.tridium.kitpx;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;

public class BActionBinding extends BBinding
{
  public static final Type TYPE = Sys.loadType(BActionBinding.class);
  public Type getType() { return TYPE; }
}
