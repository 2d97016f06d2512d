package com.honeywell.hon.wb.ui;

import java.util.logging.Logger;

import javax.baja.bacnet.virtual.BBacnetVirtualProperty;
import javax.baja.control.BControlPoint;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BValueBinding;

/**
 * Binds a BHonSetPointCheckBox to its set point: a virtual BACnet property or a writable point.
 * A new target refreshes the check box; the check box saves its selection back through
 * saveSetPoint.
 */
@NiagaraType
public class BHonSetPointBinding
    extends BValueBinding
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonSetPointBinding.class);

  private static final Logger logger = Logger.getLogger("honBACnetUtilities.binding");

  /**
   * Binds to the ord; VirtualOrdUpdater stops the binding, changes its ord and starts it again.
   */
  @Override
  public void started()
  {
    if (!getOrd().isNull()) {
      bind(null);
    }
  }

  @Override
  public void stopped()
  {
    unbind();
  }

  /**
   * Shows the target's value in the check box.
   */
  @Override
  public void targetChanged()
  {
    if (getWidget() instanceof BHonSetPointCheckBox) {
      ((BHonSetPointCheckBox)getWidget()).refreshFromBinding(null);
    }
  }

  /**
   * The value from converted to the type of to: a boolean from a number (non-zero is true) and a
   * number from a boolean (1 or 0). Other values are returned as they are.
   */
  public BValue convert(BValue from, BValue to)
  {
    if (to instanceof BBoolean && from instanceof BINumeric) {
      return BBoolean.make(((BINumeric)from).getNumeric() != 0);
    }
    if (to instanceof BDouble && from instanceof BIBoolean) {
      return BDouble.make(((BIBoolean)from).getBoolean() ? 1 : 0);
    }
    return from;
  }

  /**
   * Writes the set point: a virtual property already holds the new value; a writable point is
   * set through its "set" action with the check box's selection.
   */
  public void saveSetPoint(BValue target, Context cx)
  {
    if (target instanceof BBacnetVirtualProperty) {
      logger.fine("set point " + getOrd() + " = " + ((BBacnetVirtualProperty)target).getValue());
      return;
    }
    if (target instanceof BControlPoint && getWidget() instanceof BHonSetPointCheckBox) {
      Action set = ((BComponent)target).getAction("set");
      if (set != null) {
        BValue value = BBoolean.make(((BHonSetPointCheckBox)getWidget()).getSelected());
        ((BComponent)target).invoke(set, convert(value, set.getParameterDefault()), cx);
      }
    }
  }
}
