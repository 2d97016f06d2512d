/*
 * Edge pane used as a toast banner: open passes the pane, a timeout and a widget to the shared
 * ToastManager, and the top and center setters write their slots with a null context.
 */
package com.honeywell.easytemplating.util;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BEdgePane;

/**
 * The ToastPane class handles displaying a toast banner.
 */
@NiagaraType
public class BToastPane extends BEdgePane {
    public static final Type TYPE = Sys.loadType(BToastPane.class);

    @Override
    public Type getType() {
        return TYPE;
    }

    public void open(int timeout, BWidget widget) {
        // Display and timing are handled by ToastManager; this pane only supplies itself as the
        // target.
        ToastManager.get().open(this, timeout, widget);
    }

    @Override
    public void setTop(BWidget widget) {
        set(top, widget, (Context) null);
    }

    @Override
    public void setCenter(BWidget widget) {
        set(center, widget, (Context) null);
    }
}
