/*
 * Chooses the image a widget shows for a control point's value. convert first tries a state image,
 * looked up in the owning widget's images vector under a key built by stateKey. Failing that, it
 * uses the trueValue or falseValue property according to the point's boolean reading. The state
 * lookup needs the converter to sit under a value binding whose widget is a BEasyBindingWidget.
 */
package com.honeywell.easybinding.converter;

import com.honeywell.easybinding.ui.BEasyBindingWidget;

import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.gx.BImage;
import javax.baja.nre.annotations.Adapter;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BValueBinding;

/**
 * Converts a point's value to the widget's value image: the state image stored under the value
 * ("V" plus the value, '.' as '_') when the widget has one, else the true value when the point
 * reads true and the false value otherwise.
 */
@NiagaraType(
    adapter = @Adapter(
        from = "control:ControlPoint",
        to = "baja:Simple"
    )
)
@NiagaraProperties({
    @NiagaraProperty(name = "trueValue", type = "BSimple", defaultValue = "BImage.NULL"),
    @NiagaraProperty(name = "falseValue", type = "BSimple", defaultValue = "BImage.NULL")
})
public class BIEbConverter extends BBaseStatusConverter {

    public static final Property trueValue = newProperty(0, BImage.NULL, null);
    public BSimple getTrueValue() { return (BSimple) get(trueValue); }
    public void setTrueValue(BSimple v) { set(trueValue, v, null); }

    public static final Property falseValue = newProperty(0, BImage.NULL, null);
    public BSimple getFalseValue() { return (BSimple) get(falseValue); }
    public void setFalseValue(BSimple v) { set(falseValue, v, null); }

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BIEbConverter.class);

    @Override
    public BObject convert(BObject inValue, BObject outEdge, Context cx) {
        // Any input that isn't a control point, null included, gives the false value.
        if (!(inValue instanceof BControlPoint)) {
            return getFalseValue();
        }
        BControlPoint point = (BControlPoint) inValue;
        String key = stateKey(point);
        // stateKey is tested first, so boolean and other points skip both the bound-point check
        // and the widget lookup.
        if (key != null && isBoundToValuePoint()) {
            // Both casts rely on the parent being a value binding on an easy binding widget;
            // anything else throws ClassCastException here.
            BEasyBindingWidget widget = (BEasyBindingWidget) ((BValueBinding) getParentComponent()).getWidget();
            BValue stateImage = widget.getImages().get(key);
            // A missing slot gives null, so a value with no state image falls through to the true
            // or false image.
            if (stateImage != null) {
                return stateImage;
            }
        }
        return pointValueToBoolean(point) ? getTrueValue() : getFalseValue();
    }

    /**
     * "V" plus the numeric value (whole numbers without decimals) or the enum ordinal; null for
     * other points.
     */
    private static String stateKey(BControlPoint point) {
        String value;
        if (point instanceof BNumericPoint) {
            double d = ((BNumericPoint) point).getNumeric();
            // Whole values drop the fraction: 2.0 gives "2", while 1.5 stays "1.5" and becomes
            // "V1_5" below; -1.0 gives "V-1".
            value = d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        } else if (point instanceof BEnumPoint) {
            value = String.valueOf(((BEnumPoint) point).getEnum().getOrdinal());
        } else {
            return null;
        }
        return "V" + value.replace('.', '_');
    }
}
