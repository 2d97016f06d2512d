// Stand-in for the host framework's API: steps through the frames of an animated image
package com.tridium.gx.awt;

import java.awt.Image;

public class ImageAnimator
{
  public ImageAnimator(Image[] frames) { this.frames = frames; }

  public Image getAnimatedImage() { return frames[frame]; }

  /** Moves to the next frame; true while there is more than one. */
  public boolean animate()
  {
    frame = (frame + 1) % frames.length;
    return frames.length > 1;
  }

  private final Image[] frames;
  private int frame;
}
