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
 * Converts from status to simple when the status is in alarm.
 * Returns BImage.NULL if the status is not in alarm.
 */
@NiagaraType(
    adapter = @Adapter(
        from = "baja:IStatus",
        to = "baja:Simple"
    )
)
@NiagaraProperty(
    name = "alarm",
    type = "BSimple",
    defaultValue = "BImage.NULL"
)
public class BIEbAlarmToSimple
    extends BBaseStatusConverter {

    ////////////////////////////////////////////////////////////////
    // Property "alarm"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code alarm} property.
     * @see BIEbAlarmToSimple#getAlarm
     * @see BIEbAlarmToSimple#setAlarm
     */
    public static final Property alarm = newProperty(0, BImage.NULL,null);
    
    /**
     * Get the {@code alarm} property.
     * @see BIEbAlarmToSimple#alarm
     */
    public BSimple getAlarm() { return (BSimple)get(alarm); }
    
    /**
     * Set the {@code alarm} property.
     * @see BIEbAlarmToSimple#alarm
     */
    public void setAlarm(BSimple v) { set(alarm,v,null); }

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BIEbAlarmToSimple.class);

    @Override
    public BObject convert(BObject inValue, BObject outEdge, Context cx) {
        // The cast relies on the adapter's declared input type, baja:IStatus. Other inputs fail
        // here.
        BStatus status = ((BIStatus) inValue).getStatus();
        Type type = outEdge.getType();
        // Null means the alarm bit is clear or the configured value's type is not the output
        // edge's type. Both cases fall back to BImage.NULL.
        BSimple out = matchAlarm(status, getAlarm(), type);
        if (out != null)
        {
            return out;
        }

        return BImage.NULL;
    }

    /**
     * If status is in alarm, then return the alarm simple value.
     *
     * @param status      Status to check
     * @param outputValue Output value to return
     * @param outType     Type of output edge
     * @return the matching BSimple
     */
    private BSimple matchAlarm(BStatus status, BSimple outputValue, Type outType) {
        // Types are compared by identity, so a value whose type only extends the edge type does
        // not match.
        if (status.getBit(BStatus.ALARM) && outputValue.getType() == outType)
        {
            return outputValue;
        }
        return null;
    }

    /**
     * The output sample becomes the value returned while in alarm. The input sample is not used.
     */
    public void init(BObject inType, BObject outType) {
        setAlarm((BSimple) outType);
    }
}
