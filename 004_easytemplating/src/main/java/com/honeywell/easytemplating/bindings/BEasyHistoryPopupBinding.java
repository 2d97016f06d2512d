package com.honeywell.easytemplating.bindings;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Popup binding of simple objects for the history of a point: pointOrd is the point that has the
 * history extension, relative to "$(var)", and the popup shows its history.
 */
@NiagaraType
@NiagaraProperty(
        name = "pointOrd",
        type = "BOrd",
        defaultValue = "BOrd.DEFAULT"
)
public class BEasyHistoryPopupBinding extends BEasyPopupBinding
{
    public static final Property pointOrd = newProperty(0, BOrd.DEFAULT, null);

    public BOrd getPointOrd() { return (BOrd) get(pointOrd); }

    public void setPointOrd(BOrd v) { set(pointOrd, v, null); }

    @Override
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BEasyHistoryPopupBinding.class);
}
