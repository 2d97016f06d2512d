package com.honeywell.easytemplating.bindings;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Data source of the Easy Templating bindings: the ord text of the component a template is bound
 * to, which may still hold the "$(var)" variable. It is edited with the EtDataSourceFe.
 */
@NiagaraType
@NiagaraProperty(
        name = "data",
        type = "String",
        defaultValue = ""
)
public class BEtDataSource extends BStruct
{
    public static final Property data = newProperty(0, "", null);

    public String getData() { return getString(data); }

    public void setData(String v) { setString(data, v, null); }

    @Override
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BEtDataSource.class);
}
