package com.honeywell.easybinding.converter;

import javax.baja.gx.BImage;
import javax.baja.nre.annotations.Adapter;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Converts from status to simple when the status is overridden.
 * Returns BImage.NULL if the status is not overridden.
 */
@NiagaraType(
    adapter = @Adapter(
        from = "baja:IStatus",
        to = "baja:Simple"
    )
)
@NiagaraProperty(
    name = "overridden",
    type = "BSimple",
    defaultValue = "BImage.NULL"
)
public class BIEbOverrideToSimple extends BBaseStatusConverter {

    ////////////////////////////////////////////////////////////////
    // Property "overridden"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code overridden} property.
     * @see BIEbOverrideToSimple#getOverridden
     * @see BIEbOverrideToSimple#setOverridden
     */
    public static final Property overridden = newProperty(0, BImage.NULL,null);

    /**
     * Get the {@code overridden} property.
     * @see BIEbOverrideToSimple#overridden
     */
    public BSimple getOverridden() { return (BSimple)get(overridden); }

    /**
     * Set the {@code overridden} property.
     * @see BIEbOverrideToSimple#overridden
     */
    public void setOverridden(BSimple v) { set(overridden,v,null); }

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BIEbOverrideToSimple.class);

    @Override
    public BObject convert(BObject inValue, BObject outEdge, Context cx) {
        // This cast depends on the input implementing BIStatus, as the baja:IStatus adapter
        // declares.
        BStatus status = ((BIStatus) inValue).getStatus();
        Type type = outEdge.getType();
        // Null comes back when the overridden bit is clear or the configured value is not exactly
        // the output edge's type. Either way the result is BImage.NULL.
        BSimple out = matchOverride(status, getOverridden(), type);
        if (out != null)
        {
            return out;
        }

        return BImage.NULL;
    }

    /**
     * If status is overridden, then return the output simple value.
     *
     * @param status      Status to check
     * @param outputValue Output value to return
     * @param outType     Type of output edge
     * @return the matching BSimple
     */
    private BSimple matchOverride(BStatus status, BSimple outputValue, Type outType) {
        // Exact type identity is required, so a subtype of the edge type is rejected.
        if (status.getBit(BStatus.OVERRIDDEN) && outputValue.getType() == outType) {
            return outputValue;
        }
        return null;
    }

    /**
     * The output sample is stored as the value returned while overridden. The input sample is
     * ignored.
     */
    public void init(BObject inType, BObject outType) {
        setOverridden((BSimple) outType);
    }
}
