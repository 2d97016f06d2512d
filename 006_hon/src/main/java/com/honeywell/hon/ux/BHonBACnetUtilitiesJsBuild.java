/*
 * Declares this module's built, minified JavaScript bundle as a single shared instance under the
 * name the view agents use; the view classes pass its TYPE to JsInfo.make so their scripts load
 * from this bundle.
 */
package com.honeywell.hon.ux;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BJsBuild;

@SuppressWarnings("unused")
public class BHonBACnetUtilitiesJsBuild extends BJsBuild {

    /**
     * The one bundle file lists every script this build serves; a script outside it is not covered
     * by this build.
     */
    public static final BHonBACnetUtilitiesJsBuild INSTANCE = new BHonBACnetUtilitiesJsBuild("honBACnetUtilities",
            new BOrd[] {
                  BOrd.make("module://honBACnetUtilities/rc/honBACnetUtilities.built.min.js")
            });

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BHonBACnetUtilitiesJsBuild.class);

    /**
     * Private, so INSTANCE stays the only build object for this module name.
     */
    private BHonBACnetUtilitiesJsBuild(String moduleName, BOrd[] moduleFiles) {
        super(moduleName, moduleFiles);
    }

}
