package com.honeywell.easybinding.easywidgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.baja.gx.BImage;
import javax.baja.spy.Spy;
import javax.baja.spy.SpyWriter;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EasyImagesTest
{
  @TempDir File home;

  /** B4: opening an easy label backs its image up and loads it, bytes as they are, through the easy image manager. */
  @Test
  void easyLabelLoadsItsImageThroughTheImageManager() throws Exception
  {
    BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    Random r = new Random(1);
    for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) img.setRGB(x, y, r.nextInt());
    new File(home, "img").mkdirs();
    ImageIO.write(img, "png", new File(home, "img/on.png"));

    String out = Nre.run(home, String.join("\n",
        "add station:|slot:/ lbl easyBinding:EasyLabel",
        "set station:|slot:/lbl image file:^img/on.png",
        "view station:|slot:/lbl",
        "show station:|slot:/lbl",
        "quit"));
    assertTrue(out.contains("encryptedImagePath = file:^img/on.png"), out);

    SpyWriter spy = new SpyWriter();
    Spy.ROOT.find("easyImageManager").write(spy);
    long kb = new File(home, "img/on.png").length() / 1024;
    assertTrue(spy.toString().contains("<td>file:^img/on.png</td><td>" + kb + "kb</td>"), spy.toString());

    // the label's view loaded the image: a later fetch gets that cached record, loaded, not a blank one
    EasyAwtImagePeer peer = new EasyAwtImagePeer(EasyImageManager.fetchImageData(BImage.make("file:^img/on.png")));
    assertTrue(peer.isLoaded());
    peer.sync();
    assertEquals(40, peer.getWidth());
    assertEquals(30 * 40, peer.getPixels().length);
  }
}
