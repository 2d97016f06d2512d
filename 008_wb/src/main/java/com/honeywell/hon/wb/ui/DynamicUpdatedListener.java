/*
 * Lets an ancestor widget hear before and after a bound field reloads.
 */
package com.honeywell.hon.wb.ui;

import javax.baja.ui.BWidget;

public interface DynamicUpdatedListener 
{
    void updatingField(BWidget field);

    void updatedField(BWidget field);
}
