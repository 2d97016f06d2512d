/*
 * Special-events tab of the Hon scheduler. write, update and save each hand straight to the
 * inherited view, so its behaviour matches the parent. Only its type and shared INSTANCE are its
 * own.
 */
package com.honeywell.hon.wb.hx;

import com.tridium.schedule.hx.BHxSpecialEventsView;

import javax.baja.hx.HxOp;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BHonHxSpecialEventsView  extends BHxSpecialEventsView {

	public static final BHonHxSpecialEventsView INSTANCE = new BHonHxSpecialEventsView();

	public Type getType() 
	{ 
		return TYPE; 
	}

	public static final Type TYPE = Sys.loadType(BHonHxSpecialEventsView.class);

	public void write(HxOp op) throws Exception {
		super.write(op);
	}

	public void update(HxOp op) throws Exception {
		super.update(op);
	}

	public BObject save(HxOp op) throws Exception
	{
		return super.save(op);
	}
}
