// Stand-in for the host framework's API: the AWT side of a shell (none here).
package com.tridium.ui.awt;

public class AwtShellManager
{
  /** The AWT window of the shell (none here). */
  public java.awt.Window getWindow() { return null; }
}
