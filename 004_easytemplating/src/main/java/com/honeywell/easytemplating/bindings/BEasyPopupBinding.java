package com.honeywell.easytemplating.bindings;

import javax.baja.gx.BPoint;
import javax.baja.gx.BSize;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;

/**
 * Popup binding of simple objects, made from a px page's popup binding: its ord stays empty, the
 * popup px is the "popupOrd" of the enclosing px include, and popupView names the view to open it
 * with ("|view:..."), for example the point viewer. Title, position, size and modality are the popup
 * window's.
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(name = "title", type = "String", defaultValue = ""),
        @NiagaraProperty(name = "position", type = "BPoint", defaultValue = "BPoint.DEFAULT"),
        @NiagaraProperty(name = "size", type = "BSize", defaultValue = "BSize.DEFAULT"),
        @NiagaraProperty(name = "modal", type = "boolean", defaultValue = "false"),
        @NiagaraProperty(name = "popupView", type = "String", defaultValue = "")
})
public class BEasyPopupBinding extends BBinding
{
    public static final Property title = newProperty(0, "", null);
    public static final Property position = newProperty(0, BPoint.DEFAULT, null);
    public static final Property size = newProperty(0, BSize.DEFAULT, null);
    public static final Property modal = newProperty(0, false, null);
    public static final Property popupView = newProperty(0, "", null);

    public String getTitle() { return getString(title); }

    public void setTitle(String v) { setString(title, v, null); }

    public BPoint getPosition() { return (BPoint) get(position); }

    public void setPosition(BPoint v) { set(position, v, null); }

    public BSize getSize() { return (BSize) get(size); }

    public void setSize(BSize v) { set(size, v, null); }

    public boolean getModal() { return getBoolean(modal); }

    public void setModal(boolean v) { setBoolean(modal, v, null); }

    public String getPopupView() { return getString(popupView); }

    public void setPopupView(String v) { setString(popupView, v, null); }

    @Override
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BEasyPopupBinding.class);

    /**
     * The view query appended to the popup ord, or "" for the px's own view.
     */
    public String getPopupViewString()
    {
        return getPopupView();
    }

    /**
     * A popup opened with a view (the point viewer) takes the binding's position.
     */
    public BPoint getPositionForPLVPopup()
    {
        return getPosition();
    }

    /**
     * A popup opened with a view (the point viewer) takes the binding's size.
     */
    public BSize getSizeForPLVPopup()
    {
        return getSize();
    }
}
