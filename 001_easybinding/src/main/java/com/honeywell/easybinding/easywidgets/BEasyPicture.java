/*
 * Widget that paints one image through a peer implementation created with the picture itself.
 * Painting is delegated to that impl, and a change to the image or to the encrypted flag asks the
 * impl to reset its peer. The scale and offset fields are left for code of this package to read
 * and set, and prepareImage puts them back to zero and null.
 */
package com.honeywell.easybinding.easywidgets;

import com.tridium.gx.ImagePeer;

import javax.baja.gx.BImage;
import javax.baja.gx.BTransform;
import javax.baja.gx.Graphics;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * BEasyPicture paints an image loaded through the easy image manager.
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(name = "image", type = "BImage", defaultValue = "BImage.NULL"),
        @NiagaraProperty(name = "encrypted", type = "boolean", defaultValue = "true")
})
public class BEasyPicture
        extends BWidget
{
    /**
     * Peer handling of a picture: builds the image peer and paints it.
     */
    public interface IEasyPictureImpl
    {
        void resetPeer();

        ImagePeer ensurePeer();

        boolean paint(Graphics g);
    }

    public static final Property image = newProperty(0, BImage.NULL, null);
    public BImage getImage() { return (BImage) get(image); }
    public void setImage(BImage v) { set(image, v, null); }

    public static final Property encrypted = newProperty(0, true, null);
    public boolean getEncrypted() { return getBoolean(encrypted); }
    public void setEncrypted(boolean v) { setBoolean(encrypted, v, null); }

    /**
     * Places the image at the picture's origin, unscaled.
     */
    static void prepareImage(BEasyPicture picture)
    {
        picture.dx = 0;
        picture.dy = 0;
        picture.imageContext = null;
    }

    public void paint(Graphics g)
    {
        // The impl's boolean result is dropped here.
        impl.paint(g);
    }

    public void changed(Property p, Context cx)
    {
        super.changed(p, cx);
        // Only the two properties that feed the peer reset it; other property changes keep the
        // current peer.
        if (p == image || p == encrypted)
        {
            impl.resetPeer();
        }
    }

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BEasyPicture.class);

    // Package-private so code of this package can read and set them; prepareImage resets all
    // three.
    BTransform.Scale imageContext;
    double dx;
    double dy;
    private final IEasyPictureImpl impl = new AwtEasyPictureImpl(this);
}
