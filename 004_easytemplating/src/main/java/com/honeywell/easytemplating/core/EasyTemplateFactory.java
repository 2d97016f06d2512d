package com.honeywell.easytemplating.core;

import com.honeywell.easytemplating.simpleobject.BEasyTemplatingSimpleObjectCreator;
import com.honeywell.easytemplating.simpleobject.BPxBrowser;

import javax.baja.workbench.BWbShell;

/**
 * Static factory only; the private constructor prevents instances.
 */
public final class EasyTemplateFactory {

    private EasyTemplateFactory() {

    }

    /**
     * Create a complex or simple object.
     * 
     * @param shell the Workbench shell
     * @param browser the Object browser
     * @param creator the creator
     * @param simple true for a simple object, false for a complex object
     * @return the newly created object
     */
    public static EasyTemplateObject createObject(BWbShell shell, BPxBrowser browser, BEasyTemplatingSimpleObjectCreator creator, boolean simple) {
        EasyTemplateObject object;
        // Both kinds take the same shell, browser and creator, so only the flag decides which one
        // is built.
        if (simple) {
            object = new EasyTemplateSimpleObject(shell, browser, creator);
        } else {
            object = new EasyTemplateComplexObject(shell, browser, creator);
        }
        return object;
    }

}
