/*
 * Registers a JavaScript view for the calendar schedule type, offered only to users holding the
 * "ri" permissions. The framework asks the single shared instance for its script info and receives
 * a fixed JsInfo. That info points to the calendar scheduler script and ties it to the module's
 * built bundle, so the browser loads the view from that bundle. BIFormFactorMax marks the view for
 * the maximum form factor, so it opens as a full-size view.
 */
package com.honeywell.hon.ux;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.BIFormFactorMax;
import javax.baja.web.js.BIJavaScript;
import javax.baja.web.js.JsInfo;

/**
 * JavaScript view agent for the calendar schedule
 */
@NiagaraType(
        agent = @AgentOn(
                types = {"honBACnetUtilities:HonCalendarSchedule",

                },
                requiredPermissions = "ri"
        )

)
@NiagaraSingleton
public class BHonBacnetCalendar extends BSingleton implements BIJavaScript,
        BIFormFactorMax {

    /**
     * Instance of this class
     */
    public static final BHonBacnetCalendar INSTANCE = new BHonBacnetCalendar();

    /**
     * Baja running type of this class
     */
    public static final Type TYPE = Sys.loadType(BHonBacnetCalendar.class);

    /**
     * BIJavaScript.getJsInfo - do not remove
     */
    private static final JsInfo JS_INFO = JsInfo.make(
            BOrd.make("module://honBACnetUtilities/rc/HonCalendarScheduler.js"),
            BHonBACnetUtilitiesJsBuild.TYPE
    );

    ////////////////////////////////////////////////////////////////
    // BSingleton
    ////////////////////////////////////////////////////////////////

    /* (non-Javadoc)
     * @see baja.sys.BSingleton#getType()
     */
    @Override
    public Type getType() {
        // Returns the type loaded once when the class was initialised, so every call reports the
        // same registered type.
        return TYPE;
    }

    /* (non-Javadoc)
     * @see javax.baja.web.js.BIJavaScript#getJsInfo(javax.baja.sys.Context)
     */
    @Override
    public JsInfo getJsInfo(Context context) {
        // The context is not read, so every user and request gets the same script info.
        return JS_INFO;
    }
}
