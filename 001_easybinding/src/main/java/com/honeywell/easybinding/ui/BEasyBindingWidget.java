/*
 * Widget that turns its three bindings' converter output into what its canvas pane shows. The
 * converters under valueBinding, alarmBinding and overrideBinding write valueImage, alarmImage and
 * overrideImage. Each such write reaches changed, which calls animateChildren to copy the images
 * onto the pane's labels. The images vector is shared with BIEbConverter, which looks up state
 * images in it by keys such as "V2" or "V1_5". layoutTextOverlayLabel sizes the text label on its
 * own, apart from this image flow.
 */
package com.honeywell.easybinding.ui;

import com.honeywell.easybinding.bindings.BEasyValueBinding;

import javax.baja.gx.BImage;
import javax.baja.gx.BSize;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BLayout;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

/**
 * Palette widget of an easy binding module: shows the image for its point's value (on, off or a
 * state image) with the alarm and override images over it. The bindings' converters set
 * valueImage, alarmImage and overrideImage, which the widget hands on to its canvas pane's labels.
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(name = "widgetName", type = "String", defaultValue = ""),
        @NiagaraProperty(name = "content", type = "BEasyBindingCanvasPane", defaultValue = "new BEasyBindingCanvasPane()"),
        @NiagaraProperty(name = "valueBinding", type = "BEasyValueBinding", defaultValue = "new BEasyValueBinding()"),
        @NiagaraProperty(name = "alarmBinding", type = "BEasyValueBinding", defaultValue = "new BEasyValueBinding()"),
        @NiagaraProperty(name = "overrideBinding", type = "BEasyValueBinding", defaultValue = "new BEasyValueBinding()"),
        @NiagaraProperty(name = "valueImage", type = "BImage", defaultValue = "BImage.NULL"),
        @NiagaraProperty(name = "valueOnImage", type = "BImage", defaultValue = "BImage.NULL"),
        @NiagaraProperty(name = "valueOffImage", type = "BImage", defaultValue = "BImage.NULL"),
        @NiagaraProperty(name = "alarmImage", type = "BImage", defaultValue = "BImage.NULL"),
        @NiagaraProperty(name = "overrideImage", type = "BImage", defaultValue = "BImage.NULL"),
        @NiagaraProperty(name = "images", type = "BVector", defaultValue = "new BVector()")
})
public class BEasyBindingWidget
        extends BWidget
{
    public static final Property widgetName = newProperty(0, "", null);
    public String getWidgetName() { return getString(widgetName); }
    public void setWidgetName(String v) { setString(widgetName, v, null); }

    // animateChildren updates the labels of this pane, so after a replacement the next image
    // change goes to the new pane's labels.
    public static final Property content = newProperty(0, new BEasyBindingCanvasPane(), null);
    public BEasyBindingCanvasPane getContent() { return (BEasyBindingCanvasPane) get(content); }
    public void setContent(BEasyBindingCanvasPane v) { set(content, v, null); }

    // Each binding is a BEasyValueBinding, so its ord can be compared with another ord while
    // ignoring a leading local or station scheme.
    public static final Property valueBinding = newProperty(0, new BEasyValueBinding(), null);
    public BEasyValueBinding getValueBinding() { return (BEasyValueBinding) get(valueBinding); }
    public void setValueBinding(BEasyValueBinding v) { set(valueBinding, v, null); }

    public static final Property alarmBinding = newProperty(0, new BEasyValueBinding(), null);
    public BEasyValueBinding getAlarmBinding() { return (BEasyValueBinding) get(alarmBinding); }
    public void setAlarmBinding(BEasyValueBinding v) { set(alarmBinding, v, null); }

    public static final Property overrideBinding = newProperty(0, new BEasyValueBinding(), null);
    public BEasyValueBinding getOverrideBinding() { return (BEasyValueBinding) get(overrideBinding); }
    public void setOverrideBinding(BEasyValueBinding v) { set(overrideBinding, v, null); }

    // Written by the value converter; a change triggers animateChildren.
    public static final Property valueImage = newProperty(0, BImage.NULL, null);
    public BImage getValueImage() { return (BImage) get(valueImage); }
    public void setValueImage(BImage v) { set(valueImage, v, null); }

    public static final Property valueOnImage = newProperty(0, BImage.NULL, null);
    public BImage getValueOnImage() { return (BImage) get(valueOnImage); }
    public void setValueOnImage(BImage v) { set(valueOnImage, v, null); }

    public static final Property valueOffImage = newProperty(0, BImage.NULL, null);
    public BImage getValueOffImage() { return (BImage) get(valueOffImage); }
    public void setValueOffImage(BImage v) { set(valueOffImage, v, null); }

    // Copied to the alarm label on every change, NULL included.
    public static final Property alarmImage = newProperty(0, BImage.NULL, null);
    public BImage getAlarmImage() { return (BImage) get(alarmImage); }
    public void setAlarmImage(BImage v) { set(alarmImage, v, null); }

    public static final Property overrideImage = newProperty(0, BImage.NULL, null);
    public BImage getOverrideImage() { return (BImage) get(overrideImage); }
    public void setOverrideImage(BImage v) { set(overrideImage, v, null); }

    // Holds state images keyed "V" plus the value with '.' as '_', such as "V1_5" for 1.5 or "V2"
    // for enum ordinal 2. A name that isn't there makes the converter fall back to its true or
    // false image.
    public static final Property images = newProperty(0, new BVector(), null);
    public BVector getImages() { return (BVector) get(images); }
    public void setImages(BVector v) { set(images, v, null); }

    /**
     * Lays the text label over the whole canvas, centred.
     */
    public void layoutTextOverlayLabel(BEasyBindingCanvasPane pane)
    {
        // The view size is read at call time, so the label covers the pane only at the size it had
        // then; after a resize, another call is needed.
        BSize size = pane.getViewSize();
        BLabel label = pane.getTextOverlayLabel();
        // Absolute layout from the origin with the pane's full width and height, so the centring
        // applies over the whole canvas.
        label.setLayout(BLayout.makeAbs(0, 0, size.getWidth(), size.getHeight()));
        label.setHalign(BHalign.center);
        label.setValign(BValign.center);
    }

    /**
     * Hands the current images on to the canvas pane's labels. A null value image keeps the
     * label's image.
     */
    public void animateChildren()
    {
        BEasyBindingCanvasPane pane = getContent();
        // The value label is guarded but the alarm and override labels aren't: a NULL alarmImage
        // blanks the alarm label, while a NULL valueImage leaves the old value image showing.
        if (!getValueImage().isNull())
        {
            pane.getValueImageLabel().setImage(getValueImage());
        }
        pane.getAlarmImageLabel().setImage(getAlarmImage());
        pane.getOverrideImageLabel().setImage(getOverrideImage());
    }

    public void changed(Property p, Context cx)
    {
        // The superclass runs first. Only the three converter-written images re-animate, so edits
        // to valueOnImage, valueOffImage or images alone don't refresh the labels.
        super.changed(p, cx);
        if (p == valueImage || p == alarmImage || p == overrideImage)
        {
            animateChildren();
        }
    }

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BEasyBindingWidget.class);
}
