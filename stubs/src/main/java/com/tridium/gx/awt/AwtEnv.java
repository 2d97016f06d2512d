// Stand-in for the host framework's API: the AWT graphics environment (off-screen images and graphics)
package com.tridium.gx.awt;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.baja.gx.Graphics;

import com.tridium.gx.GxEnv;

public class AwtEnv extends GxEnv
{
  public static final AwtEnv INSTANCE = new AwtEnv();

  public Graphics makeGraphics(Graphics2D g) { return new AwtGraphics(g); }

  /** An ARGB image of the size, at least 1 x 1. */
  public Image makeBufferedImage(double w, double h)
  {
    return new BufferedImage(Math.max(1, (int)w), Math.max(1, (int)h), BufferedImage.TYPE_INT_ARGB);
  }

  public static void makeHighQuality(Graphics2D g)
  {
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
  }
}
