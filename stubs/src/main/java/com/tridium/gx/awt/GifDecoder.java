// Stand-in for the host framework's API: decodes GIF bytes (all frames; an animator when there are several)
package com.tridium.gx.awt;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BTransform;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class GifDecoder
{
  public void decode(byte[] bytes, BTransform.Scale scale) throws Exception
  {
    List<Image> frames = new ArrayList<>();
    ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
    try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes)))
    {
      reader.setInput(in);
      for (int i = 0, n = reader.getNumImages(true); i < n; i++) frames.add(reader.read(i));
    }
    finally
    {
      reader.dispose();
    }
    image = frames.get(0);
    animator = frames.size() > 1 ? new ImageAnimator(frames.toArray(new Image[0])) : null;
  }

  public Image getImage() { return image; }

  public ImageAnimator getAnimator() { return animator; }

  private Image image;
  private ImageAnimator animator;
}
