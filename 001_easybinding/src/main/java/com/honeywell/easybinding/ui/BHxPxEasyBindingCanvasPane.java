/*
 * Renders the browser view of an easy-binding canvas pane by keeping the stock canvas pane view's
 * behaviour and overriding update to emit the pane's inline styles. One shared INSTANCE serves
 * every pane, so the pane being drawn is read from the HxOp on each call rather than stored in the
 * view.
 */
package com.honeywell.easybinding.ui;

import com.tridium.hx.px.BHxPxCanvasPane;

import javax.baja.gx.BBrush;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.pane.BCanvasPane;

/**
 * Hx view for {@link BEasyBindingCanvasPane}.
 */
@NiagaraSingleton
@NiagaraType(agent = @AgentOn(types = { "easyBinding:EasyBindingCanvasPane" }))
public class BHxPxEasyBindingCanvasPane extends BHxPxCanvasPane
{
 public static final BHxPxEasyBindingCanvasPane INSTANCE = new BHxPxEasyBindingCanvasPane();

/**
 * Returns the type of this class.
 */
public Type getType() { return TYPE; }

/* ------------------------------------------------------------
  Constructors
 ------------------------------------------------------------ */

	protected BHxPxEasyBindingCanvasPane()
	{
	}
	public static final Type TYPE = Sys.loadType(BHxPxEasyBindingCanvasPane.class);

	/*
	 Writes @position: relative@ and the pane background as inline
	 styles of the canvas element.
	 */

	@Override
	public void update(int width, int height, boolean firstTime, HxOp op) throws Exception
	{
		// Any object other than a canvas pane throws ClassCastException here.
		BCanvasPane pane   = (BCanvasPane) op.get();
		PropertiesCollection css = new PropertiesCollection.Styles();

		// A relatively positioned element is the containing block for absolutely positioned
		// descendants.
		css.add( "position", "relative" );
		HxUtil.makeBackground( pane.getBackground(), (BBrush) null, css, op );

		css.write( op );
	}
}
