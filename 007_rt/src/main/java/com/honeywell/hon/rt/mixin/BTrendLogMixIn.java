package com.honeywell.hon.rt.mixin;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The trend log mixin a Hon device enables on its component space while it runs.
 */
@NiagaraType
public class BTrendLogMixIn extends BComponent
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTrendLogMixIn.class);
}
