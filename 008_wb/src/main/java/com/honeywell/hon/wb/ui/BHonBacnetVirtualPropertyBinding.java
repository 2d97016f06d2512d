package com.honeywell.hon.wb.ui;

import java.util.logging.Logger;

import javax.baja.bacnet.virtual.BBacnetVirtualProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BValueBinding;

/**
 * Value binding to a property of a BACnet virtual object. Its Hx agent asks it after every write
 * and update to check the binding at once: the ord is resolved again, so a virtual property that
 * was not loaded yet is bound as soon as it exists.
 */
@NiagaraType
public class BHonBacnetVirtualPropertyBinding
    extends BValueBinding
{
  public static final Action bindingCheckNow = newAction(0, null);

  public void bindingCheckNow() { invoke(bindingCheckNow, null, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonBacnetVirtualPropertyBinding.class);

  private static final Logger logger = Logger.getLogger("honBACnetUtilities.binding");

  /**
   * Resolves the ord again unless it is already bound to a virtual property.
   */
  public void doBindingCheckNow()
  {
    if (isBound() && getTarget().get() instanceof BBacnetVirtualProperty) {
      return;
    }
    try {
      bind(null);
    }
    catch (Exception e) {
      logger.fine("virtual property not bound yet: " + e);
    }
  }
}
