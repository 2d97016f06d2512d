/*
 * Declares the JavaScript build for the easyDatabaseManager module, pointing at one minified
 * bundle resource so it can be served as a unit.
 */
package com.honeywell.galileo.point.data.manager.ux;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BJsBuild;

public class BEasyDatabaseManagerJsBuild extends BJsBuild
{
   public static final BEasyDatabaseManagerJsBuild INSTANCE = new BEasyDatabaseManagerJsBuild("easyDatabaseManager", new BOrd[]{BOrd.make("module://easyDatabaseManager/rc/easyDatabaseManager.built.min.js")});

   /* @ Generated */
   public Type getType() { return TYPE; }    
   public static final Type TYPE = Sys.loadType(BEasyDatabaseManagerJsBuild.class);

    /**
     * Private so that INSTANCE stays the only instance; the id and ord array go straight to
     * BJsBuild.
     */
    private BEasyDatabaseManagerJsBuild(String id, BOrd[] ords) 
    {
        super(id,ords);
    }
}
