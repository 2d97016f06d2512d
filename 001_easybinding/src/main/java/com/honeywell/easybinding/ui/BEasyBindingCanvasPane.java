/*
 * Container of the four child widgets an easy binding widget draws: three easy labels for the
 * value, alarm and override images, and a plain label for text. It holds no logic of its own.
 * BEasyBindingWidget.animateChildren sets the three images, and layoutTextOverlayLabel sizes the
 * text label to the pane's view.
 */
package com.honeywell.easybinding.ui;

import com.honeywell.easybinding.easywidgets.BEasyLabel;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.pane.BCanvasPane;

/**
 * Canvas pane of an easy binding widget: the value image, with the alarm and override images and
 * the value text laid over it.
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(name = "valueImageLabel", type = "BEasyLabel", defaultValue = "new BEasyLabel()"),
        @NiagaraProperty(name = "alarmImageLabel", type = "BEasyLabel", defaultValue = "new BEasyLabel()"),
        @NiagaraProperty(name = "overrideImageLabel", type = "BEasyLabel", defaultValue = "new BEasyLabel()"),
        @NiagaraProperty(name = "textOverlayLabel", type = "BLabel", defaultValue = "new BLabel()")
})
public class BEasyBindingCanvasPane
        extends BCanvasPane
{
    // Set from the widget's valueImage, but only when that image isn't null, so otherwise it keeps
    // its last image.
    public static final Property valueImageLabel = newProperty(0, new BEasyLabel(), null);
    public BEasyLabel getValueImageLabel() { return (BEasyLabel) get(valueImageLabel); }
    public void setValueImageLabel(BEasyLabel v) { set(valueImageLabel, v, null); }

    // The alarm and override labels get their images unconditionally, so a null image clears them.
    public static final Property alarmImageLabel = newProperty(0, new BEasyLabel(), null);
    public BEasyLabel getAlarmImageLabel() { return (BEasyLabel) get(alarmImageLabel); }
    public void setAlarmImageLabel(BEasyLabel v) { set(alarmImageLabel, v, null); }

    public static final Property overrideImageLabel = newProperty(0, new BEasyLabel(), null);
    public BEasyLabel getOverrideImageLabel() { return (BEasyLabel) get(overrideImageLabel); }
    public void setOverrideImageLabel(BEasyLabel v) { set(overrideImageLabel, v, null); }

    // A plain label rather than an easy label; once layoutTextOverlayLabel runs, its layout is
    // absolute and covers the whole view.
    public static final Property textOverlayLabel = newProperty(0, new BLabel(), null);
    public BLabel getTextOverlayLabel() { return (BLabel) get(textOverlayLabel); }
    public void setTextOverlayLabel(BLabel v) { set(textOverlayLabel, v, null); }

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BEasyBindingCanvasPane.class);
}
