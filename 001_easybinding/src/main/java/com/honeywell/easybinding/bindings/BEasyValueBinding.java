package com.honeywell.easybinding.bindings;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BValueBinding;

/**
 * Value binding of an easy binding widget.
 */
@NiagaraType
public class BEasyValueBinding
        extends BValueBinding
{
    /**
     * True when the given ord names the same target as this binding's ord; a leading "local:|"
     * or "station:|" does not count.
     */
    public boolean areOrdsMatching(BOrd ord)
    {
        return ord != null && normalize(getOrd()).equals(normalize(ord));
    }

    private static String normalize(BOrd ord)
    {
        String s = ord.toString().trim();
        for (String prefix : new String[] { "local:|", "station:|" })
        {
            if (s.startsWith(prefix))
            {
                s = s.substring(prefix.length());
            }
        }
        return s;
    }

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BEasyValueBinding.class);
}
