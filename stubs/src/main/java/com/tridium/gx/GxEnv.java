// Stand-in for the host framework's API: the graphics environment of the process (AWT here)
package com.tridium.gx;

import com.tridium.gx.awt.AwtEnv;

public abstract class GxEnv
{
  public static GxEnv get() { return AwtEnv.INSTANCE; }

  /** Nothing is painted here, so there is nothing to repaint. */
  public void repaintAll() { }
}
