package com.honeywell.easytemplating.widgets;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * Location selection of a bulk deploy: the binding locations checked in its table.
 */
@NiagaraType
public class BSelectLocationWidget extends BWidget
{
    public static final Type TYPE = Sys.loadType(BSelectLocationWidget.class);

    @Override
    public Type getType() { return TYPE; }

    private BEasyTable table;
    private final List<String> currentBindingLocOrds = new ArrayList<>();

    public void setTable(BEasyTable table)
    {
        this.table = table;
    }

    /**
     * Takes the checked rows of the table (its preserved formatted ords) as the current binding
     * locations.
     */
    public void setCurrentBindingLocOrds()
    {
        currentBindingLocOrds.clear();
        if (table != null)
        {
            currentBindingLocOrds.addAll(table.preserve.keySet());
        }
    }
}
