/*
 * Makes a Workbench view binding whose target ord is derived from another component instead of
 * being set directly. Changing originatingOrd only marks the ord stale. The next getOrd resolves
 * originatingOrd against the binder's base and reads that component's linkedLogLocation property.
 * It stores that value as the ord, or BOrd.NULL when the property is missing, is not an ord, or
 * resolution throws.
 */
package com.honeywell.hon.wb.ui;

import com.tridium.sys.schema.NProperty;
import com.tridium.ui.Binder;
import com.tridium.workbench.util.WbUtil;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.view.BWbView;
import javax.baja.workbench.view.BWbViewBinding;

/*
 * History binding that resolves its ord from the linkedLogLocation slot
 * of the component referenced by originatingOrd.
 */
@NiagaraType(agent = @AgentOn(types = "bajaui:Widget", requiredPermissions = "ri"))
@NiagaraProperty(
  name = "originatingOrd",
  type = "baja:Ord",
  defaultValue = "BOrd.NULL"
)
public class BHonBacnetHistoryBinding extends BWbViewBinding {
	/*+ ------------------------------------------------------------  +*/
	/*+ ------------- BEGIN GENERATED CODE -------------- +*/
	/*+ ------------------------------------------------------------  +*/

	public static final Property originatingOrd = newProperty(0, BOrd.NULL, null);

	public BOrd getOriginatingOrd() { return (BOrd)get(originatingOrd); }
	public void setOriginatingOrd(BOrd v) { set(originatingOrd, v, null); }

	//<editor-fold defaultstate="collapsed" desc=" TYPE ">

	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BHonBacnetHistoryBinding.class);
	//</editor-fold>
	/*+ ------------------------------------------------------------  +*/
	/*+ ------------- END GENERATED CODE -------------- +*/
	/*+ ------------------------------------------------------------  +*/

	private boolean resolvePending = false;
	public BHonBacnetHistoryBinding()
	{
		// Adds a flag to the inherited ord slot while keeping its existing flags.
		this.setFlags(BHonBacnetHistoryBinding.ord, this.getFlags(BHonBacnetHistoryBinding.ord) | 1);
	}
	
	/**
	 * Resolution is deferred to the first read after a change because it needs the view and
	 * binder, which resolveOrd checks for and skips when absent.
	 */
	public BOrd getOrd()
	{		
		if (resolvePending)
		{
			resolveOrd();
		}
		return super.getOrd();	
	}
	
	public void changed(Property prop, Context cx)
	{
		// The stale mark is set only when Sys.getStation() returns null; super.changed runs in
		// every case.
		if (Sys.getStation() == null)
		try {
			if (prop.equals(originatingOrd)) {
				resolvePending = true;
			}
		} catch (RuntimeException e) {
			throw e;
		}
		super.changed(prop, cx);
	}
	
	private void resolveOrd()
	{
		BWbView view = getView();
		// Returning early leaves resolvePending true, so the next getOrd tries again.
		if (view == null)
		{
			return;
		}
		Binder binder = WbUtil.getBinder(view.getParent());
		if (binder == null || binder.getBase() == null)
		{
			return;
		}		
		try
		{
			//Get linked log location from the originating component
			BComponent bacnetHistoryProxyExt = (BComponent) this.getOriginatingOrd().get(binder.getBase().get()).asComponent();
			// originatingOrd is resolved relative to the binder's base object, and the proxy's
			// slots are loaded before linkedLogLocation is looked up.
			bacnetHistoryProxyExt.loadSlots();
			
			NProperty logLocationSlot = (NProperty) bacnetHistoryProxyExt.getProperty("linkedLogLocation");
			if (logLocationSlot != null && logLocationSlot.value instanceof BOrd)
			{
				BOrd sel = (BOrd)logLocationSlot.value;
				setOrd(sel);
			}
			else
			{
				setOrd(BOrd.NULL);
			}
			resolvePending = false;
		}
		catch(Exception e)
		{
			// resolvePending is not cleared on this path, so a failed resolution is retried on
			// every later getOrd.
			setOrd(BOrd.NULL);
		}
	}


}
