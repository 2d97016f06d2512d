/*
 * Acts as the Hx agent for the HonBacnetVirtualPropertyBinding type. It keeps the inherited
 * value-binding write and update behavior. After either one finishes, it asks the bound binding to
 * run its binding check immediately.
 */
package com.honeywell.hon.wb.ui;

import javax.baja.hx.HxOp;
import javax.baja.hx.px.binding.BHxPxValueBinding;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(agent = @AgentOn(types = "honBACnetUtilities:HonBacnetVirtualPropertyBinding"))
public class BHxPxHonBacnetVirtualPropertyBinding
    extends BHxPxValueBinding
{

//region Type

  @Override
  public Type getType()  { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxPxHonBacnetVirtualPropertyBinding.class);

//endregion Type

//region Fields

  public static final BHxPxHonBacnetVirtualPropertyBinding INSTANCE = new BHxPxHonBacnetVirtualPropertyBinding();

//endregion Fields

  @Override
  public void write(HxOp op)
      throws Exception
  {
    super.write(op);
      // The cast depends on the agent registration above; if the op holds any other object, a
      // ClassCastException is thrown and the check is skipped.
      BHonBacnetVirtualPropertyBinding binding = (BHonBacnetVirtualPropertyBinding)op.get();
      binding.doBindingCheckNow();
  }

  @Override
  public void update(int changeCode, int mask, boolean force, HxOp op)
      throws Exception
  {
    super.update(changeCode, mask, force, op);
      // Called only after super.update, so the check sees the state that the inherited update has
      // just applied.
      BHonBacnetVirtualPropertyBinding binding = (BHonBacnetVirtualPropertyBinding)op.get();
      binding.doBindingCheckNow();
  }

}
