package com.honeywell.easytemplating.services;

import com.honeywell.easytemplating.job.BLoadVirtualSlotsJob;

import javax.baja.job.BJobService;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * virtualComponentOrds holds the newline-separated ords written by BLoadVirtualSlotsJob. Each job
 * clears it first and rewrites it at the end. The loadVirtualSlots action starts that job.
 */
@NiagaraType
@NiagaraProperty(
        name = "virtualComponentOrds",
        type = "BString",
        flags = 5,
        defaultValue = "BString.DEFAULT",
        facets = @Facet(name = "BFacets.MULTI_LINE", value = "BBoolean.TRUE")
)
@NiagaraAction(
        name = "loadVirtualSlots"
)
public class BEasyTemplatingVirtualService
        extends BAbstractService
{
    /*-v----- BEGIN DORJE GENERATED CODE -----v*/

    //region Properties

    /**
     * Slot for the {@code virtualComponentOrds} property.
     * @see #getVirtualComponentOrds
     * @see #setVirtualComponentOrds
     */
    public static final Property virtualComponentOrds = newProperty(5, BString.DEFAULT, BFacets.make(BFacets.MULTI_LINE, BBoolean.TRUE));

    /**
     * Get the {@code virtualComponentOrds} property.
     * @see #virtualComponentOrds
     */
    public String getVirtualComponentOrds() { return getString(virtualComponentOrds); }

    /**
     * Set the {@code virtualComponentOrds} property.
     * @see #virtualComponentOrds
     */
    public void setVirtualComponentOrds(String v) { setString(virtualComponentOrds, v, null); }

    //endregion Properties

    //region Actions

    /**
     * Slot for the {@code loadVirtualSlots} action.
     * @see #loadVirtualSlots()
     */
    public static final Action loadVirtualSlots = newAction(0, null);

    /**
     * Invoke the {@code loadVirtualSlots} action.
     * @see #loadVirtualSlots
     */
    public void loadVirtualSlots() { invoke(loadVirtualSlots, null, null); }

    //endregion Actions

    //region Type

    /**
     * Get the type for this class.
     */
    @Override
    public Type getType() { return TYPE; }

    /**
     * Get the {@code BEasyTemplatingVirtualService} static Type instance
     */
    public static final Type TYPE = Sys.loadType(BEasyTemplatingVirtualService.class);

    //endregion Type

    /*-^----- END DORJE GENERATED CODE -----^*/

    //region IService lifecycle implementation
    private static Type[] SERVICE_TYPES = new Type[]{TYPE};

    @Override
    public Type[] getServiceTypes()
    {
        // A copy is returned, so callers cannot change the shared array.
        return SERVICE_TYPES.clone();
    }

    //endregion Service lifecycle implementation

//region Action Handlers
    public void doLoadVirtualSlots(Context cx)
    {
        // Every invocation submits a new job to the job service. The action returns once the job
        // is submitted, without waiting for the load to finish.
        BJobService jobService = Sys.getService(BJobService.TYPE);
        jobService.submit(new BLoadVirtualSlotsJob(), cx);
    }

//endregion Action Handlers
}
