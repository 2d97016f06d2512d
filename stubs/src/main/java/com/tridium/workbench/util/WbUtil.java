// Stand-in for the host framework's API: workbench helpers.
package com.tridium.workbench.util;

import javax.baja.ui.BWidget;

import com.tridium.ui.Binder;

public class WbUtil
{
  public static Binder getBinder(javax.baja.sys.BComplex widget) { return widget instanceof BWidget ? new Binder((BWidget)widget) : null; }
}
