// Stand-in for the host framework's API: web helpers; toUri makes the URL of an ord as the station's web server serves it.
package com.tridium.web;

import javax.baja.naming.BOrd;

public final class WebUtil
{
  private WebUtil() {}

  /** "/ord?" followed by the ord. */
  public static String toUri(Object op, Object request, BOrd ord)
  {
    return "/ord?" + ord;
  }
}
