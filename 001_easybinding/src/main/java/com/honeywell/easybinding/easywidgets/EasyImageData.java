package com.honeywell.easybinding.easywidgets;

import com.tridium.gx.GxEnv;
import com.tridium.gx.awt.AwtEnv;
import com.tridium.gx.awt.ImageAnimator;

import java.awt.Graphics2D;
import java.awt.Image;

import javax.baja.file.BIFile;
import javax.baja.gx.BTransform;
import javax.baja.gx.Graphics;
import javax.baja.naming.BOrdList;
import javax.baja.sys.BAbsTime;

public class EasyImageData {

    /**
     * Construct for the given image; loaded if the image is non-null.
     */
    EasyImageData(Image image) {
        this.image = image;
        // A null image starts unloaded and becomes loaded only through onLoaded.
        this.loaded = image != null;
    }

    /**
     * Get image associated with this easy ImageData
     * */
    public Image getImage() {
        return image;
    }

    ///////////////////////////////////////////////////////////////
    // Image APIs
    ///////////////////////////////////////////////////////////////

    /**
     * Get a graphics for rendering into the image.
     */
    public Graphics getGraphics() {
        return ((AwtEnv) AwtEnv.get()).makeGraphics((Graphics2D) image.getGraphics());
    }

    /**
     * Get the current width of image data.
     */
    public double getWidth() {
        return image == null ? 0.0 : image.getWidth(null);
    }

    /**
     * Get the current height of image data.
     */
    public double getHeight() {
        return image == null ? 0.0 : image.getHeight(null);
    }

    /**
     * Release native resources from this image unless it has a path.
     */
    public void dispose() {
        // Images with a path are kept. Only unpathed images are flushed and dropped, after which
        // width and height read 0.
        if (path == null && image != null) {
            image.flush();
            image = null;
        }
    }

    /**
     * Track a file used to load image's data.
     */
    void trackFile(BIFile file, int fileLen) {
        // Only the first tracked file sets file and lastModified. loadedBytes keeps adding across
        // every tracked file.
        if (this.file == null) {
            this.file = file;
            this.lastModified = file.getLastModified();
        }
        loadedBytes += fileLen;
    }

    /**
     * Callback for  image loading.
     */
    synchronized void onLoaded() {
        // Wakes threads blocked in sync. The repaint fires once and clears repaintOnLoad, so it
        // has to be set again for another repaint.
        loaded = true;
        notifyAll();
        if (repaintOnLoad) {
            repaintOnLoad = false;
            GxEnv.get().repaintAll();
        }
    }

    /**
     * Check if eviction from cache should occur.
     */
    boolean shouldEvict(long now) {
        // Eviction needs more than 10240 loaded bytes and a last access over 900000 ms (15
        // minutes) before now.
        return loadedBytes > 1024 * 10 && now - lastAccessTime > 1000 * 60 * 15;
    }

    /**
     * Get displayed version of image.
     */
    Image getDisplayImage() {
        // When animated, the animator's current frame is shown in place of the raw image.
        return animator == null ? image : animator.getAnimatedImage();
    }

    /**
     * Advance to the next frame of animation - return true if animated.
     */
    boolean advanceAnimation() {
        return animator == null ? false : animator.animate();
    }

    /* fields */
    Image image;                 // awt image
    ImageAnimator animator;
    BOrdList ordList;
    String path;
    long lastAccessTime;         // last accessed from map
    BIFile file;                  // file the image data was loaded from
    BAbsTime lastModified;        // last modified time of the tracked file
    int loadedBytes;           // bytes loaded from tracked files
    boolean loaded;              // have we been loaded yet?
    public boolean repaintOnLoad;    // do we need to repaint on load
    BTransform.Scale scale;
    boolean scaleApplied;

}
