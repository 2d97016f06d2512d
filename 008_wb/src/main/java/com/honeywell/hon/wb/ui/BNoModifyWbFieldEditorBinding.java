/*
 * Wraps the standard field-editor target change in notifications to the nearest ancestor that
 * implements DynamicUpdatedListener. It calls updatingField before the inherited targetChanged and
 * updatedField after it, passing the same field editor both times.
 */
package com.honeywell.hon.wb.ui;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.fieldeditor.BWbFieldEditorBinding;

@NiagaraType
public class BNoModifyWbFieldEditorBinding
    extends BWbFieldEditorBinding{
//region Type

@Override
public Type getType()  { return TYPE; }
public static final Type TYPE = Sys.loadType(BNoModifyWbFieldEditorBinding.class);

//endregion Type

public DynamicUpdatedListener findNotificationContainer() {
    BComplex ancestor = getParent();
    // Find the first ancestor which implements DynamicUpdatedListener
    while (ancestor != null && !(ancestor instanceof DynamicUpdatedListener)) {
        ancestor = (BComplex) ancestor.getParent();
    }
    return (ancestor instanceof DynamicUpdatedListener) ? ((DynamicUpdatedListener)ancestor) : null;
}

@Override
public void targetChanged()    
    {
        // The lookup happens once per target change, so both notifications go to the same
        // container; with no listener ancestor, the editor loads without any notification.
        DynamicUpdatedListener container = findNotificationContainer();
        if (container != null) {
            container.updatingField(getFieldEditor());
        }
        super.targetChanged();
        if (container != null) {
            container.updatedField(getFieldEditor());
        }
    }
    
}
