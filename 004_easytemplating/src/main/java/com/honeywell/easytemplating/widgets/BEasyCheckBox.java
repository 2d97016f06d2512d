/*
 * A check box whose constructor passes its label text to the superclass and then sets one shared
 * 12-point Verdana font on the instance.
 */
package com.honeywell.easytemplating.widgets;

import javax.baja.gx.BFont;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;

/**
 * Custom easy templating check box field, it changes font type and size.
 */
@NiagaraType
public class BEasyCheckBox extends BCheckBox {
    /**
     * Created once at class load and reused by every instance.
     */
    private static final BFont checkBoxFont = BFont.make("Verdana", 12);
    public static final Type TYPE = Sys.loadType(BEasyCheckBox.class);

    public BEasyCheckBox(String val) {
        super(val);
        this.setFont(checkBoxFont);

    }
    @Override
    public Type getType() {
        return TYPE;
    }
}
