// Stand-in for the host framework's API: the toolkit side of an image (its pixels, size and loading)
package com.tridium.gx;

import javax.baja.gx.Graphics;

public interface ImagePeer
{
  Graphics getGraphics();
  double getWidth();
  double getHeight();
  int[] getPixels();
  void setPixels(int[] pixels);
  void dispose();
  boolean isDimensionsLoaded();
  void syncDimensions();
  boolean isLoaded();
  void sync();
  boolean animate();
}
