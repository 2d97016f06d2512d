package com.honeywell.easybinding.easywidgets;

import com.honeywell.easybinding.util.KitpxUtils;
import com.tridium.gx.ImagePeer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.gx.Graphics;

/**
 * ImagePeer backed by an EasyImageData.
 */
public class EasyAwtImagePeer implements ImagePeer {

    /**
     * Construct an image peer for given EasyImageData.
     */
    public EasyAwtImagePeer(EasyImageData data) {
        this.data = data;
    }

    /**
     * Return the underlying java.awt.Image.
     */
    public Image image() {
        return data.getDisplayImage();
    }

    /**
     * Return a Graphics which may be used to render
     * this image.
     */
    public Graphics getGraphics() {
        return data.getGraphics();
    }

    /**
     * Width used to compute the layout.  If the image
     * is not yet loaded this method will return 0.0.
     */
    public double getWidth() {
        return data.getWidth();
    }

    /**
     * Height used to compute the layout.  If the image
     * is not yet loaded this method will return 0.0.
     */
    public double getHeight() {
        return data.getHeight();
    }

    /**
     * Return the image's pixel data.
     */
    public int[] getPixels() {
        // Width and height are truncated to int. Before loading both are 0, which gives an empty
        // array. A 20 by 10 image gives 200 ints in row order, with scansize w. If grabbing fails,
        // it is logged and the array is returned as it stands.
        int[] pixels = null;
        int w = (int) data.getWidth();
        int h = (int) data.getHeight();
        pixels = new int[w * h];
        try {
            (new PixelGrabber(data.image, 0, 0, w, h, pixels, 0, w)).grabPixels();
        } catch (Exception ex) {
            KitpxUtils.checkAndLogError(Level.WARNING, ex);
        }
        return pixels;
    }

    /**
     * Set the image's pixel data.  This method is only
     * valid for images backed by a BufferedImage.
     */
    public void setPixels(int[] pixels) {
        // Only a BufferedImage can take pixels. Other images are left unchanged and a warning is
        // logged.
        if (!(data.image instanceof BufferedImage)) {
            KitpxUtils.checkAndLogError(Level.WARNING, new Exception("AwtImagePeer.setPixels: Can not set pixels for non-memory images."));
            return;
        }

        int w = (int) data.getWidth();
        int h = (int) data.getHeight();
        try {
            // The array must hold exactly width times height entries. A mismatch throws
            // IllegalStateException before anything is written.
            if (pixels.length != w * h)
                throw new IllegalStateException("AwtImagePeer.setPixels: pixels.length != width x height");
        } catch (IllegalStateException ise) {
            throw ise;
        }

        ((BufferedImage) data.image).setRGB(0, 0, w, h, pixels, 0, w);
    }

    /**
     * Flush any native resources associated with
     * this image.
     */
    public void dispose() {
        data.dispose();
    }

    /**
     * Has the image dimensions been loaded such that the width
     * and height methods return valid values?
     */
    public boolean isDimensionsLoaded() {
        // Dimensions count as loaded only once the whole image is loaded.
        return isLoaded();
    }

    /**
     * If the image dimensions have not yet been loaded then
     * block the callers thread until they are loaded.
     */
    public void syncDimensions() {
        sync();
    }

    /**
     * Is the image really done being loaded?
     */
    public boolean isLoaded() {
        return data.loaded;
    }

    /**
     * Block until the image data is completely loaded.
     */
    public void sync() {
        // Checks loaded before locking, then waits on data until onLoaded sets loaded and calls
        // notifyAll. An interrupt ends the wait and keeps the thread's interrupt status; other
        // exceptions during the wait are logged and waiting continues.
        if (!data.loaded)
            synchronized (data) {
                while (!data.loaded)
                    try {
                        data.wait();
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        return;
                    } catch (Exception ex) {
                        KitpxUtils.checkAndLogError(Level.FINER, ex);
                    }
            }
    }

    /**
     * Advance the animation by one frame.  Return true if the
     * image is currently animating.
     */
    public boolean animate() {
        return data.advanceAnimation();
    }


    /**
     * Public so callers can reach the data, for example to set repaintOnLoad.
     */
    public final EasyImageData data;

    private static final Logger logger = Logger.getLogger("gx");
}
