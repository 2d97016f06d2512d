/*
 * Keeps a process-wide cache of decoded images keyed by an image's absolute ord list, plus any
 * scale factors, so repeated requests share one EasyImageData record. fetchImageData creates a
 * record on a miss. Module images are loaded on the calling thread; all other images are queued
 * for a daemon loader thread, which also evicts expired records at most once a minute. Loading
 * resolves each ord through IconManager, so module images can be overridden by the active theme,
 * and layers multiple ords into one composite. A spy directory lists the cache sorted by name,
 * size or last use and offers a token-protected way to clear it.
 */
package com.honeywell.easybinding.easywidgets;

import com.honeywell.easybinding.util.KitpxUtils;
import com.tridium.gx.awt.AwtEnv;
import com.tridium.gx.awt.AwtGraphics;
import com.tridium.gx.awt.BImageDecoder;
import com.tridium.gx.awt.GifDecoder;
import com.tridium.sys.Nre;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Comparator;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentList;
import javax.baja.file.BIFile;
import javax.baja.gx.BImage;
import javax.baja.gx.BTransform;
import javax.baja.gx.Graphics;
import javax.baja.naming.BLocalHost;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.util.SortUtil;
import javax.baja.spy.Spy;
import javax.baja.spy.SpyDir;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.ModuleNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.util.Queue;

public class EasyImageManager {

    private static Logger log = KitpxUtils.getLogger();
    /**
     * Keys are the encoded ord list, optionally followed by the scale; each record's path holds
     * the same key so trimExpired can remove it by path.
     */
    private static HashMap<String, EasyImageData> imageCache = new HashMap<String, EasyImageData>();
    /**
     * Filled by fetchImageData for non-module images and drained only by LoaderThread.
     */
    private static Queue loadQueue = new Queue();
    private final static Thread loaderThread = new LoaderThread();
    private static String activeTheme = "";
    /**
     * MediaTracker needs a Component to construct, so an empty anonymous one is used;
     * ImageWaitAction serializes all waits on this single tracker.
     */
    private static MediaTracker mediaTracker = new MediaTracker(new Component() {
        private static final long serialVersionUID = 6209986508048992178L;
    });


    static {
        // The loader thread starts when the class initializes, and the spy directory is registered
        // under the name the spy pages link to as /easyImageManager.
        loaderThread.start();
        Spy.ROOT.add("easyImageManager", new ImageManagerSpyDir());
    }


    ///////////////////////////////////////////////////////////////////////
    // API
    ///////////////////////////////////////////////////////////////////////

    /**
     * Get the image data for this BImage wrapper and cache it.
     */
    public synchronized static EasyImageData fetchImageData(BImage bImage) {
        return fetchImageData(bImage, null, false);
    }

    /**
     * Get the image data for this BImage wrapper and cache it,
     * optionally scaling the target size.
     */
    public synchronized static EasyImageData fetchImageData(BImage bImage, BTransform.Scale s, boolean scaleApplied) {
        // Runs while holding the class lock, which is the same lock used by trimExpired and the
        // spy snapshot, so a module image's synchronous load blocks those callers until it
        // finishes.
        BOrdList ordList = bImage.getAbsoluteOrdList();
        String k = ordList.encodeToString();

        if (s != null) {
            // The x and y factors are appended in braces, so the same ords requested at two scales
            // get two separate records and two decodes.
            k = k + "{" + s.getX() + "," + s.getY() + "}";
        }

        // lookup
        EasyImageData imageData = imageCache.get(k);
        // An existing record under this key is reused and its access time refreshed.
        if (imageData != null) {
            imageData.lastAccessTime = Clock.ticks();
            return imageData;
        }
        // create a fresh record for the cache
        final EasyImageData easyImageData = new EasyImageData((Image) null);
        easyImageData.ordList = ordList;
        easyImageData.path = k;
        easyImageData.lastAccessTime = Clock.ticks();
        easyImageData.scale = s;
        easyImageData.scaleApplied = scaleApplied;
        if (log.isLoggable(Level.FINE)) {
            log.fine("caching: " + k);
        }

        // The record is cached before loading starts, so a concurrent request for the same key
        // gets this record instead of starting a second load.
        imageCache.put(k, easyImageData);

        // module images load synchronously, all others asynchronously
        if (k.startsWith("module://") || k.startsWith("local:|module://")) {
            if (log.isLoggable(Level.FINE)) {
                log.fine("load sync: " + k);
            }
            loadImageData(easyImageData);
            return easyImageData;
        }
        else {
            if (log.isLoggable(Level.FINE)) {
                log.fine("load async: " + k);
            }
            loadQueue.enqueue(easyImageData);
            return easyImageData;
        }
    }

    /**
     * Clear the entire image cache.
     */
    public static void trimAll() {
        log.warning("Entire cache cleared");
        // The map is replaced rather than cleared; records already handed out stay usable but are
        // no longer found by later fetches.
        imageCache = new HashMap<String, EasyImageData>();
    }

    /// Wait for image to fully load
    public static Image sync(Image image) {
        try {
            // The wait runs inside doPrivileged; ImageWaitAction turns an interruption into an
            // IllegalStateException, which is unwrapped here and rethrown to the caller.
            AccessController.doPrivileged(new ImageWaitAction(image));
            return image;
        } catch (PrivilegedActionException e) {
            throw (IllegalStateException) e.getException();
        }
    }

    /**
     * Set the theme module used for image overrides.
     */
    public static void setActiveTheme(String themeModuleName) {
        activeTheme = themeModuleName;
        // Theme overrides only take effect through IconManager's prefix, so it is recomputed
        // immediately after the theme changes.
        IconManager.resolveThemePrefix();
    }

    //////////////////////////////////////////////////////////////////////////
// Utilities
//////////////////////////////////////////////////////////////////////////

    /**
     * Rescale image
     */
    public static Image rescaleImage(Image image, BTransform.Scale s) {
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        // A zero width or height returns the input unchanged instead of allocating an empty
        // buffer.
        if (w == 0 || h == 0) {
            return image;
        }

        AwtEnv env = (AwtEnv) AwtEnv.get();

        // The buffer is sized to the scaled dimensions, and the transform then draws the source at
        // that scale; for example, a 16x16 image at scale 2,2 gives a 32x32 result.
        Image scaledImage = env.makeBufferedImage(w * s.getX(), h * s.getY());
        Graphics g = env.makeGraphics((Graphics2D) scaledImage.getGraphics());
        Graphics2D g2 = ((AwtGraphics) g).getAwtGraphics();
        AwtEnv.makeHighQuality(g2);

        g.transform(BTransform.make(s));
        g2.drawImage(image, 0, 0, null);

        return scaledImage;
    }


    /// Wait for image to fully load through MediaTracker
    private static class ImageWaitAction implements PrivilegedExceptionAction<Object> {
        private ImageWaitAction(Image image) {
            this.image = image;
        }

        @Override
        public Object run() throws IllegalStateException {
            synchronized (mediaTracker) {
                try {
                    // Every wait uses tracker ID 0, so holding the tracker's lock keeps concurrent
                    // callers from waiting on each other's images; the image is removed afterwards
                    // so the tracker keeps no reference to it.
                    mediaTracker.addImage(image, 0);
                    mediaTracker.waitForID(0, 0L);
                    mediaTracker.removeImage(image, 0);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e.toString());
                }

                return null;
            }
        }

        private Image image;
    }


    ///////////////////////////////////////////////////////////////////////
    // Loader Thread
    ///////////////////////////////////////////////////////////////////////

    /**
     * Image Loader Thread.
     */
    static class LoaderThread extends Thread {
        LoaderThread() {
            // As a daemon thread in the main thread group, it does not keep the VM alive.
            super(Nre.mainThreadGroup, "Ui:ImageManager");
            setDaemon(true);
        }

        public void run() {
            long lastTrim = Clock.ticks();

            while (true) {
                try {
                    // dequeue
                    EasyImageData rec = (EasyImageData) loadQueue.dequeue();

                    // A null dequeue means nothing is waiting. Idle periods are used for eviction,
                    // at most once per 60000 ticks, and then the thread sleeps up to 10 seconds on
                    // the queue's monitor before polling again.
                    if (rec == null) {
                        if (Clock.ticks() - lastTrim > 60000L) {
                            lastTrim = Clock.ticks();
                            trimExpired();
                        }
                        synchronized (loadQueue) {
                            loadQueue.wait(10000L);
                        }
                        continue;
                    }

                    // load image
                    if (log.isLoggable(Level.FINE)) {
                        log.fine("  loading: " + rec.path);
                    }
                    loadImageData(rec);
                    if (log.isLoggable(Level.FINE)) {
                        log.fine("       ok: " + rec.path + " -> " + rec.getWidth() + "," + rec.getHeight());
                    }

                } catch (Exception t) {
                    // Any exception from one record is logged and the loop continues, so one bad
                    // image cannot stop the loader.
                    KitpxUtils.checkAndLogError(Level.FINER, t);
                }
            }
        }
    }


    /**
     * Load the image data from its ords.
     */
    private static void loadImageData(EasyImageData rec) {
        try {
            BOrdList ordList = rec.ordList;
            // An empty ord list skips loading, but the finally block still calls onLoaded, so
            // waiters are released even when there is nothing to load or loading fails.
            if (ordList.size() == 0) {
                return;
            }
            loadFromOrd(rec, ordList.get(0));
            if (ordList.size() == 1) {
                // single image
                return;
            }

            // draw the remaining images over the first into a composite
            double w = rec.getWidth(), h = rec.getHeight();
            if (rec.scale != null) {
                w *= rec.scale.getX();
                h *= rec.scale.getY();
            }
            Image composite = ((AwtEnv) AwtEnv.get()).makeBufferedImage(w, h);
            Graphics2D g2 = ((Graphics2D) composite.getGraphics());
            g2.drawImage(rec.image, 0, 0, null);
            for (int i = 1; i < ordList.size(); ++i) {
                loadFromOrd(rec, ordList.get(i));
                g2.drawImage(rec.image, 0, 0, null);
            }

            // composite
            rec.image = composite;
        } finally {
            rec.onLoaded();
        }
    }

    private static void loadFromOrd(EasyImageData rec, BOrd ord) {
        // load it
        if (!ord.isNull()) {
            try {
                // resolve file
                ord = IconManager.getExistingOrd(ord.toString());
                BIFile file = (BIFile) ord.resolve(BLocalHost.INSTANCE).get();
                byte[] b = file.read();

                // decrypt file contents unless ignored
                if (rec.scaleApplied && !KitpxUtils.isInIgnoreList(ord.toString())) {
                    b = KitpxUtils.decrypt(b);
                }


                // track bit of memory
                rec.trackFile(file, b.length);

                // special decoder
                AgentList list = ((BObject) file).getAgents().filter(AgentFilter.is(BImageDecoder.TYPE));
                // A BImageDecoder agent registered on the file's type takes precedence and
                // receives the scale itself; decodeImage is used only when no such agent exists.
                if (list.size() > 0) {
                    BImageDecoder dec = (BImageDecoder) list.getDefault().getInstance();
                    dec.decode(ord, b, rec.scale);
                    rec.image = dec.getImage();
                    rec.animator = dec.getAnimator();
                } else { // default to jdk decoder
                    decodeImage(rec, b);
                }
            } catch (UnresolvedException e) {
                log.warning("Cannot resolve image \"" + ord + "\"");
            } catch (Throwable t) {
                // Failures are caught here per ord, including decoder errors and a content array
                // shorter than three bytes hitting the GIF check, so the remaining ords of a
                // composite still load.
                log.log(Level.WARNING, "Cannot load image \"" + ord + "\"", t);
            }
        }
    }

    /**
     * If GIF, handle special.
     * Otherwise load through the toolkit and wait via MediaTracker.
     */
    private static void decodeImage(EasyImageData rec, byte b[]) throws Exception {
        // special for gif
        if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            // decode gif
            GifDecoder dec = new GifDecoder();
            dec.decode(b, rec.scale);
            rec.image = dec.getImage();
            rec.animator = dec.getAnimator();
            return;
        }

        // regular java image
        Image image = Toolkit.getDefaultToolkit().createImage(b);
        // sync/wait for it to load
        sync(image);

        // scale on load if appropriate
        if (rec.scale != null) {
            image = rescaleImage(image, rec.scale);
        }

        rec.image = image;
    }

    static synchronized void trimExpired() {
        log.fine("trim");
        long ticks = Clock.ticks();
        // The values are copied into an array first so entries can be removed from the map while
        // iterating.
        EasyImageData[] recs = imageCache.values().toArray(new EasyImageData[imageCache.size()]);
        for (int i = 0; i < recs.length; ++i) {
            EasyImageData rec = recs[i];
            if (rec.shouldEvict(ticks)) {
                if (log.isLoggable(Level.FINE)) {
                    log.fine("  trim: " + rec.path);
                }
                imageCache.remove(rec.path);
            }
        }
    }

    /**
     * Resolves image ords, preferring overrides from the active theme module.
     * For module ords it first tries the theme's imageOverrides folder, then
     * the original ord, and falls back to the error icon if neither resolves.
     */
    public static class IconManager {
        private static String modulePrefix;
        private static Logger logger = Logger.getLogger("com.tridium.gx.awt");

        static {
            // Computed once when IconManager is first used; setActiveTheme recomputes it
            // afterwards.
            resolveThemePrefix();
        }

        private static void resolveThemePrefix() {
            String theme = activeTheme;
            modulePrefix = "module://";
            // A null, empty or whitespace-only theme leaves the plain module prefix in place.
            if ((theme == null) || (theme.trim().length() <= 0)) return;
            try {
                // is theme found
                Sys.loadModule(theme);
                modulePrefix = "module://" + theme + "/imageOverrides/";
            } catch (ModuleNotFoundException x) {
                logger.severe("bajaui.activeTheme '" + theme + "' could not be loaded");
            }
        }

        public static BOrd getExistingOrd(String ordStr) {
            BOrd ret = null;
            // only do overrides on module images
            if (ordStr.startsWith("module://")) {
                ret = tryResolveOrd(modulePrefix + ordStr.substring(9));
                if (ret != null) return ret;
                // else look in default module
                ret = tryResolveOrd(ordStr);
                if (ret == null) {
                    logger.severe("icon '" + ordStr + "' could not be found either in active theme module or in icons module.");
                    // A module ord that resolves nowhere still yields a usable ord, pointing at
                    // the error icon, so callers always get a non-null result.
                    ret = BOrd.make("module://icons/x16/error.png");
                }
                return ret;
            }
            // else
            return BOrd.make(ordStr);
        }

        private static BOrd tryResolveOrd(String path) {
            try {
                BOrd ordNew = BOrd.make(path);
                // ensure find, else throws exception
                ordNew.get();
                return ordNew;
            } catch (Exception x) {
                return null;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////
// Spy
///////////////////////////////////////////////////////////////////////

    /**
     * Trim everything.
     */
    static class TrimAllSpyDir extends SpyDir {
        public void write(SpyWriter out) throws Exception {
            EasyImageManager.trimAll();
            out.w("<b>Image Manager Trim All Complete</b>").w("<br/>").w("<br/>");
            out.w("<b><a href='/easyImageManager'>return to Image Manager</a></b>");
        }
    }

    abstract static class AbstractCacheSpyDir extends SpyDir implements Comparator<EasyImageData> {
        public void write(SpyWriter out) throws Exception {
            EasyImageData[] recs;
            // The values are snapshotted under the same class lock that fetchImageData and
            // trimExpired use, so the table is rendered from a stable array.
            synchronized (EasyImageManager.class) {
                recs = imageCache.values().toArray(new EasyImageData[imageCache.size()]);
            }
            SortUtil.sort(recs, recs, this);

            // The Trim All link carries a CSRF token; ImageManagerSpyDir.find only serves trimAll
            // for a name that passes token verification.
            String trimAll = SpyWriter.addCsrfToken("trimAll");
            out.w("<b>").a("/easyImageManager/" + trimAll, "Trim All").w("</b>").w("<br/><br/>");
            out.startTable(true);
            out.trTitle("Image Cache [" + recs.length + "]", 3);
            out.tr().th().w("<b>").a("/easyImageManager", "Image").w("</b>").endTh();
            out.th().w("<b>").a("/easyImageManager/bySize", "Size").w("</b>").endTh();
            out.th().w("<b>").a("/easyImageManager/byLastUsed", "Last Used").w("</b>").endTh().endTr();
            for (int i = 0; i < recs.length; ++i) {
                EasyImageData rec = recs[i];
                // Integer division rounds down, so a 1500-byte image shows as 1kb and anything
                // under 1024 bytes shows as 0kb.
                String size = (rec.loadedBytes / 1024) + "kb";
                String lastUsed = BRelTime.toString(Clock.ticks() - rec.lastAccessTime);
                out.tr(rec.path, size, lastUsed);
            }
            out.endTable();
        }
    }

    static class SortByNameDir extends AbstractCacheSpyDir {
        public int compare(EasyImageData a, EasyImageData b) {
            return SortUtil.compare(a.path, b.path);
        }
    }

    static class SortBySizeDir extends AbstractCacheSpyDir {
        public int compare(EasyImageData a, EasyImageData b) {
            int x = a.loadedBytes;
            int y = b.loadedBytes;
            // Larger loadedBytes sorts first, so the biggest images head the table.
            return x < y ? +1 : x == y ? 0 : -1;
        }
    }

    static class SortByLastUsedDir extends AbstractCacheSpyDir {
        public int compare(EasyImageData a, EasyImageData b) {
            // Ascending lastAccessTime puts the least recently used images first.
            return a.lastAccessTime < b.lastAccessTime ? -1 : +1;
        }
    }

    /**
     * Extends the by-name sort, so the spy root itself shows the cache in path order, while its
     * children give the other orderings and the trim action.
     */
    static class ImageManagerSpyDir extends SortByNameDir {
        ImageManagerSpyDir() {
            add("bySize", new SortBySizeDir());
            add("byLastUsed", new SortByLastUsedDir());
            add("trimAll", new TrimAllSpyDir());

        }

        @Override
        public Spy find(String name) {
            if (SpyWriter.verifyNameAndCsrfToken(name, "trimAll")) {
                return super.find("trimAll");
            }
            // A request for the bare name trimAll without a valid token finds nothing, so the
            // cache cannot be cleared by a plain link.
            if ("trimAll".equals(name)) {
                return null;
            }
            return super.find(name);
        }
    }

}
