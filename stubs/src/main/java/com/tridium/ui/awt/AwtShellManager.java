// Stand-in for the host framework's API: the AWT side of an open shell. The start has no screen:
// a shell's window stands on an off-screen image of one pixel (nothing is painted).
package com.tridium.ui.awt;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

public class AwtShellManager
{
  /** The shell's window. */
  public ShellWindow getWindow() { return window; }

  /** A shell's window; it knows the screen (graphics configuration) it is on. */
  public static class ShellWindow
  {
    public GraphicsConfiguration getGraphicsConfiguration() { return screen.createGraphics().getDeviceConfiguration(); }

    private final BufferedImage screen = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
  }

  private final ShellWindow window = new ShellWindow();
}
