/*
 * Base class for converters that sit under widget bindings. isBoundToValuePoint reports whether
 * this converter's value binding is the same one an EasyBinding widget uses for its own value,
 * compared by ord. pointValueToBoolean reduces boolean, numeric and enum control points to a
 * single boolean.
 */
package com.honeywell.easybinding.converter;

import com.honeywell.easybinding.ui.BEasyBindingWidget;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BValueBinding;
import javax.baja.ui.BWidget;
import javax.baja.util.BConverter;

/**
 * Base Class for glue code status converter
 */
@NiagaraType
public abstract class BBaseStatusConverter extends BConverter {

    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BBaseStatusConverter.class);

    /**
     * Assumes a parent component exists. Returns false when the parent is not a value binding, or
     * when that binding's widget is not an EasyBinding widget.
     */
    protected boolean isBoundToValuePoint() {
        BComponent parent = getParentComponent();
        Type type = parent.getType();
        if (type.is(BValueBinding.TYPE)) {
            BValueBinding valBind = (BValueBinding) parent;
            BWidget parentWidget = valBind.getWidget();
            Type parentType = parentWidget.getType();
            if (parentType.is(BEasyBindingWidget.TYPE)) {
                return ((BEasyBindingWidget) parentWidget).getValueBinding().areOrdsMatching(valBind.getOrd());
            }
        }
        return false;
    }

    protected static boolean pointValueToBoolean(BControlPoint point) {
        if (point instanceof BBooleanPoint) {
            return ((BBooleanPoint) point).getBoolean();
        } else if (point instanceof BNumericPoint) {
            // Any positive value counts as true: 0.5 gives true, while 0 and -3 give false.
            return ((BNumericPoint) point).getNumeric() > 0;
        } else if (point instanceof BEnumPoint) {
            return ((BEnumPoint) point).isActive();
        }
        // Any other point type maps to false.
        return false;
    }

}
