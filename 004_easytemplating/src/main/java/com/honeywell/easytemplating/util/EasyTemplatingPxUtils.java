package com.honeywell.easytemplating.util;

import javax.baja.naming.BOrd;

/**
 * Px helpers of the object creation.
 */
public final class EasyTemplatingPxUtils {

    private EasyTemplatingPxUtils() {
    }

    /**
     * Binding ords can only be checked against a station: true when the workbench reaches one.
     */
    public static boolean needCheckInvalidOrds() {
        try {
            BOrd.make(EasyTemplatingWBConst.ET_WB_LOCAL_FOXS_STATION + "slot:/").resolve().get();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
