package com.honeywell.easytemplating.widgets;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

/**
 * Widget holding whether the links were updated and the ord of the complex object template.
 */
@NiagaraType
@NiagaraProperties
 ({
     // The generated slots below mirror these declarations. Change the annotations and regenerate
     // rather than editing the slots by hand. The names as spelled here are the slot names.
     @NiagaraProperty( name = "linkesUpdated", type = "boolean", defaultValue = "false", flags = 0)
     ,@NiagaraProperty( name = "etcoOrd", type = "BOrd", defaultValue = "BOrd.DEFAULT", flags = 0)
 })
public class BEasyTemplateComplexObjectWidget extends BWidget {
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@formatter:off*/

  /**
  * Slot for the {@code linkesUpdated} property.
  * @see #getLinkesUpdated
  * @see #setLinkesUpdated
  */
  public static final Property linkesUpdated = newProperty( 0, false, null);

  /**
  * Get the {@code linkesUpdated} property.
  * @see #linkesUpdated
  */
  public boolean getLinkesUpdated() { return getBoolean(linkesUpdated); }

  /**
  * Set the {@code linkesUpdated} property.
  * @see #linkesUpdated
  */
  public void setLinkesUpdated(boolean v) { setBoolean(linkesUpdated, v, null); }

  ////////////////////////////////////////////////////////////////
  // eTCO ORD
  ////////////////////////////////////////////////////////////////

  /**
  * Slot for the {@code etcoOrd} property.
  * @see #getEtcoOrd
  * @see #setEtcoOrd
  */
  public static final Property etcoOrd = newProperty( 0, BOrd.DEFAULT, null);

  /**
  * Get the {@code etcoOrd} property.
  * @see #etcoOrd
  */
  public BOrd getEtcoOrd() { return (BOrd)get(etcoOrd); }

  /**
  * Set the {@code etcoOrd} property.
  * @see #etcoOrd
  */
  public void setEtcoOrd(BOrd v) { set(etcoOrd, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEasyTemplateComplexObjectWidget.class);

/*@formatter:on*/
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
