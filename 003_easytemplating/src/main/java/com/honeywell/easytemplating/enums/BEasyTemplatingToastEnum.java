package com.honeywell.easytemplating.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Frozen enum of toast kinds. The ordinals 0, 1 and 2 follow the order of the ranges below, so
 * make(int) and make(String) resolve to the same three instances.
 */
@NiagaraType
@NiagaraEnum (
        range = {
                @Range ("error"),
                @Range ("success"),
                @Range ("warning")
        }
)
public final class BEasyTemplatingToastEnum extends BFrozenEnum
{
    /*-v----- BEGIN DORJE GENERATED CODE -----v*/

/**
 * The option for error Toast.
 */
    public static final int ERROR = 0;

    /**
     * The option for success Toast.
     */
    public static final int SUCCESS = 1;

    /**
     * The option for warning Toast.
     */
    public static final int WARNING = 2;

//region Fixed Instances

    /**
     * {@code BEasyTemplatingToastEnum} fixed instance for error.
     */
    public static final BEasyTemplatingToastEnum error = new BEasyTemplatingToastEnum(ERROR);
    /**
     * {@code BEasyTemplatingToastEnum} fixed instance for success.
     */
    public static final BEasyTemplatingToastEnum success = new BEasyTemplatingToastEnum(SUCCESS);
    /**
     * {@code BEasyTemplatingToastEnum} fixed instance for warning.
     */
    public static final BEasyTemplatingToastEnum warning = new BEasyTemplatingToastEnum(WARNING);

//endregion Fixed Instances

//region Factories

    /**
     * Get the {@code BEasyTemplatingToastEnum} instance with the specified
     * ordinal value.
     */
    public static BEasyTemplatingToastEnum make(int ordinal)
    {
        // All fixed instances share one range, so looking it up through error gives the same
        // result for any ordinal.
        return (BEasyTemplatingToastEnum)error.getRange().get(ordinal, false);
    }

    /**
     * Get the {@code BEasyTemplatingToastEnum} instance with the specified
     * string tag value.
     */
    public static BEasyTemplatingToastEnum make(String tag)
    {
        // The tag must be one of "error", "success" or "warning".
        return (BEasyTemplatingToastEnum)error.getRange().get(tag);
    }

    // With no explicit choice, the default is error, ordinal 0.
    public static final BEasyTemplatingToastEnum DEFAULT = error;

    /*-^----- END DORJE GENERATED CODE -----^*/

    private BEasyTemplatingToastEnum(int tag)
    {
        // The constructor is private, so only the three fixed instances ever exist.
        super(tag);
    }

    /*-v----- BEGIN DORJE GENERATED CODE -----v*/
    /**
    * Get the type for this class.
    */
    @Override
    public Type getType() { return TYPE; }
        /**
     * Get the {@code BEasyTemplatingToastEnum} static Type instance
     */
    public static final Type TYPE = Sys.loadType(BEasyTemplatingToastEnum.class);

    /*-^----- END DORJE GENERATED CODE -----^*/
}
