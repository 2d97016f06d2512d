package com.honeywell.easytemplating.bindings;

import com.tridium.kitpx.BPopupBinding;

import javax.baja.gx.BPoint;
import javax.baja.gx.BSize;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Popup binding of simple objects: its ord stays empty, the popup px is the "popupOrd" of the
 * enclosing px include, and popupView names the view to open it with ("|view:..."), for example
 * the point viewer.
 */
@NiagaraType
@NiagaraProperty(
        name = "popupView",
        type = "String",
        defaultValue = ""
)
public class BEasyPopupBinding extends BPopupBinding
{
    public static final Property popupView = newProperty(0, "", null);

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
