/*
 * Paints a BEasyPicture through AWT. The image peer is built lazily from EasyImageManager data and
 * cached until resetPeer clears it, so the next paint rebuilds it.
 */
package com.honeywell.easybinding.easywidgets;

import com.honeywell.easybinding.util.KitpxUtils;
import com.tridium.gx.ImagePeer;
import com.tridium.gx.awt.AwtGraphics;

import java.util.logging.Level;

import javax.baja.gx.Graphics;

public final class AwtEasyPictureImpl
        implements BEasyPicture.IEasyPictureImpl
{

    public AwtEasyPictureImpl(BEasyPicture bpicture)
    {
        picture = bpicture;
    }

    public void resetPeer()
    {
        peer = null;
    }

    public ImagePeer ensurePeer()
    {
        if(peer == null)
        {
            BEasyPicture.prepareImage(picture);
            peer = new EasyAwtImagePeer(EasyImageManager.fetchImageData(picture.getImage(), picture.imageContext, picture.getEncrypted()));
            // Makes the image data repaint all views once loading finishes, so a picture painted
            // before its data arrived gets redrawn.
            peer.data.repaintOnLoad = true;
        }
        return peer;
    }

    public boolean paint(Graphics g)
    {
        try
        {
            // Non-AWT graphics return false and nothing is drawn.
            if(!(g instanceof AwtGraphics))
                return false;
        }
        catch (Exception e)
        {
            throw e;
        }
        AwtGraphics ag = (AwtGraphics)g;
        // The push/pop pair keeps the dx/dy translation out of later painting. Draw failures are
        // logged at FINER, and paint still returns true.
        g.push();
        try
        {
            g.translate(picture.dx, picture.dy);
            ag.getAwtGraphics().drawImage(((EasyAwtImagePeer)ensurePeer()).image(), 0, 0, null);
        }
        catch (Exception e)
        {
            KitpxUtils.checkAndLogError(Level.FINER, e);
        }
        finally
        {
            g.pop();
        }
        return true;
    }

    private BEasyPicture picture;
    private EasyAwtImagePeer peer;
}
