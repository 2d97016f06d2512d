package com.honeywell.easybinding.easybinding;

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
 * JavaScript view of the easy binding page, which BEasyBindingView hosts in the workbench.
 */
@NiagaraType(agent = @AgentOn(types = "baja:Station"))
@NiagaraSingleton
public class BEasyBinding extends BSingleton implements BIJavaScript, BIFormFactorMax
{
    public static final BEasyBinding INSTANCE = new BEasyBinding();

    public static final Type TYPE = Sys.loadType(BEasyBinding.class);

    private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://easyBinding/rc/EasyBinding.js"));

    /**
     * With the constructor private, INSTANCE is the only object of this type.
     */
    private BEasyBinding()
    {
    }

    public Type getType()
    {
        return TYPE;
    }

    public JsInfo getJsInfo(Context cx)
    {
        return JS_INFO;
    }
}
