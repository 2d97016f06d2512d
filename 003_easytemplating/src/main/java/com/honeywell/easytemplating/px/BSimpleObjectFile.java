/*
 * Registers the "etso" file extension as a Px file type whose icon is the etso.png image loaded
 * once from the easyTemplating module resources.
 */
package com.honeywell.easytemplating.px;

import javax.baja.file.types.text.BPxFile;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.FileExt;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(
        ext = @FileExt(name = "etso")
)
public class BSimpleObjectFile
extends BPxFile {
    private static final BIcon ICON = BIcon.make(BOrd.make("module://easyTemplating/com/honeywell/easytemplating/resources/etso.png"));
    public static final Type TYPE = Sys.loadType(BSimpleObjectFile.class);

    public Type getType() {
        return TYPE;
    }

    public BIcon getIcon() {
        return ICON;
    }
}
