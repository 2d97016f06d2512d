/*
 * Ticks or clears every row check box of a BHonAlarmHyperLinkDialog to match its select-all box
 * whenever that box fires an action.
 */
package com.honeywell.hon.wb.ui;

import javax.baja.ui.BCheckBox;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.event.WidgetSubscriber;

class SelectAllSubscriber extends WidgetSubscriber
{

    final BCheckBox selectAll;
    final BHonAlarmHyperLinkDialog owner;

    SelectAllSubscriber(BHonAlarmHyperLinkDialog owner, BCheckBox selectAll)
    {
        super();
        this.owner = owner;
        this.selectAll = selectAll;

    }
    public void actionPerformed(BWidgetEvent event)
    {
        boolean selected = this.selectAll.isSelected( );
        BHonAlarmHyperLinkDialog.logger.fine("select All the Checkboxes");
        // Reads the dialog's list at event time, so it covers the rows of the latest build.
        for (BCheckBox cbx : this.owner.checkBoxes)
        {
            cbx.setSelected( selected );
        }

    }
}
