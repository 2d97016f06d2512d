package com.honeywell.easybinding.easywidgets;

import com.honeywell.easybinding.util.KitpxUtils;

import javax.baja.gx.BImage;
import javax.baja.gx.Graphics;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BLayout;

/**
 * BEasyLabel displays an image.
 *
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(
                name = "encryptedImagePath",
                type = "BImage",
                defaultValue = "BImage.NULL",
                flags = 4
        ),
        @NiagaraProperty(
                name = "encrypted",
                type = "BBoolean",
                defaultValue = "BBoolean.TRUE",
                flags = 8
        )
})
public class BEasyLabel
        extends BLabel
{

    /**
     * Creates a label with a default 100 x 100 absolute layout.
     */
    public BEasyLabel()
    {
        super();
        // Keeps the current x and y and fixes only the size at 100 by 100.
        setLayout(BLayout.makeAbs(
                getLayout().getX(),
                getLayout().getY(),
                100,
                100));
    }

    /**
     * Called when this Widget needs to be painted.
     */
    public void paint(Graphics g)
    {
        //Update Widget image property with plain value(In case its user defined)
        if (!this.getImage().equals(BImage.NULL)) {
            // Before painting, the image property is replaced with the plain image from
            // getPlainImageOfBytes. This is skipped while the image is BImage.NULL.
            this.setImage(KitpxUtils.getPlainImageOfBytes(getImage()));
        }

        super.paint(g);
    }

    /**
     * Paint the icon for this label into the graphics
     * environment starting at the specified x/y coordinate.
     *
     * @param graphics  graphics object to use for painting
     * @param imageBase image to paint
     * @param x         x graphics coordinate position
     * @param y         y graphics coordinate position
     */
    protected void paintIcon(Graphics graphics, BImage imageBase,
                             double x, double y) {

        //Update Widget image property with plain value(In case its user defined)
        if (!this.getImage().equals(BImage.NULL)) {
            // The same replacement as in paint is applied before the icon is drawn.
            this.setImage(KitpxUtils.getPlainImageOfBytes(getImage()));
        }

        super.paintIcon(graphics, imageBase, x, y);
    }

    /**
     * Animation callback.
     */
    public void animate()
    {
        //Update Widget image property with plain value(In case its user defined)
        if (!this.getImage().equals(BImage.NULL)) {
            // The replacement is done before super.animate so animation works from the plain
            // image.
            this.setImage(KitpxUtils.getPlainImageOfBytes(getImage()));
        }

        super.animate();
    }

    /**
     * Compute the preferred size for this widget.
     */
    public void computePreferredSize()
    {

        // Preferred size is computed from the plain image built from the backup. The image
        // property is left holding that plain image after this call.
        if (!this.getImage().equals(BImage.NULL)) {

            // A backup is taken when none exists yet or the current image still carries ords.
            // Otherwise the earlier backup is reused.
            if (this.getEncryptedImagePath().equals(BImage.NULL) || this.getImage().getOrdList().size() > 0)
                //Back Up encrypted default image path
                this.setEncryptedImagePath((BImage) this.getImage().newCopy());

            //Temporarily update image with plain image and compute preferred size
            this.setImage(KitpxUtils.getPlainImageOfBytes(this.getEncryptedImagePath()));
        }

        super.computePreferredSize();
    }

    // Image ---------------------------------------------------------------

    public BImage getEncryptedImagePath() {
        return (BImage) get(encryptedImagePath);
    }

    public void setEncryptedImagePath(BImage v) {
        set(encryptedImagePath, v, null);
    }

    // Encrypted
    public boolean getEncrypted() {
        return getBoolean(encrypted);
    }

    public void setEncrypted(boolean b) {
        setBoolean(encrypted, b, null);
    }

    public static final Property encryptedImagePath = newProperty(4, BImage.NULL, null);

    // The encrypted flag defaults to true.
    public static final Property encrypted = newProperty(8, BBoolean.TRUE.getBoolean(), null);

    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BEasyLabel.class);
}
