// Stand-in for the host framework's API: driver helpers.
package com.tridium.driver.util;

import javax.baja.sys.BComplex;
import javax.baja.sys.Type;

public class DrUtil
{
  /** The nearest ancestor of c (c itself included) of the given type, or null. */
  public static BComplex getParent(BComplex c, Type type)
  {
    for (BComplex p = c; p != null; p = p.getParent()) if (p.getType().is(type)) return p;
    return null;
  }
}
