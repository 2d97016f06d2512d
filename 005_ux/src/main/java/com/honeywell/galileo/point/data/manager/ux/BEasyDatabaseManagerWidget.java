/*
 * Registers a browser-side widget as an agent on a driver container and a list of network types,
 * for users holding RWI permissions. The Java side holds no view logic and only hands back the ord
 * of the JavaScript module that renders the view. As a singleton with a private constructor,
 * INSTANCE is the only object, and every call returns the same JsInfo.
 */
package com.honeywell.galileo.point.data.manager.ux;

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

@NiagaraType( 
        agent= @AgentOn( 
                types={"driver:DriverContainer","TrendN4:TrendNetwork","bacnet:BacnetNetwork","bacnetAws:BacnetAwsNetwork","bacnetOws:BacnetOwsNetwork",
                        "sbc:SbcNetwork","clCBus:CBusNetwork","ipcCommBus:IPCNetwork","mbus:MbusNetwork","modbusTcp:ModbusTcpNetwork","obixDriver:ObixNetwork",
                        "lonIp:LonIpNetwork","opc:OpcNetwork","lonworks:LonNetwork","modbusTcpSlave:ModbusTcpSlaveNetwork",
                        "niagaraDriver:NiagaraNetwork","clPanelBus:PanelbusNetwork","clOnboardIO:OnboardIONetwork" },
                requiredPermissions = "RWI" 
        )
)

@NiagaraSingleton
public final class BEasyDatabaseManagerWidget extends BSingleton implements BIJavaScript, BIFormFactorMax
{
	public static final BEasyDatabaseManagerWidget INSTANCE = new BEasyDatabaseManagerWidget();

	/* @ Generated */
	public Type getType() { return TYPE; }    
	public static final Type TYPE = Sys.loadType(BEasyDatabaseManagerWidget.class);

	private BEasyDatabaseManagerWidget() 
	{
	}

	// Built once at class load and shared, so getJsInfo ignores the Context and returns this same
	// value to each caller.
	private static final JsInfo JS_INFO = JsInfo.make(BOrd.make("module://easyDatabaseManager/rc/js/EasyDatabaseManagerWidget.js"));

	@Override
	public JsInfo getJsInfo(Context cx) 
	{
		return JS_INFO;
	}
}
