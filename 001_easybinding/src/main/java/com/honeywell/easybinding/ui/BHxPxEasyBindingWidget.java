package com.honeywell.easybinding.ui;

import com.honeywell.easybinding.util.EbLicenseUtil;
import com.honeywell.easybinding.util.KitpxUtils;

import javax.baja.hx.HtmlWriter;
import javax.baja.hx.HxOp;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Hx view for {@link com.honeywell.easybinding.ui.BEasyBindingWidget}.
 */
@NiagaraSingleton
@NiagaraType(agent = @AgentOn(types = { "easyBinding:EasyBindingWidget" }))
public class BHxPxEasyBindingWidget extends BHxPxWidget 
{
	/**
	 * Singleton instance of HxPxView
	 */
	public static final BHxPxEasyBindingWidget INSTANCE = new BHxPxEasyBindingWidget();
     	    			
	/**
	 * Type of this class.
	 */
	public static final Type TYPE = Sys.loadType(BHxPxEasyBindingWidget.class);
	
	/**
	 * Class constructor
	 */
	protected BHxPxEasyBindingWidget(){}

	/**
	 * Return Type of Widget's BHx
	 */
	public Type getType()
	{
		return TYPE;
	}
	
	/**
	 * Adds the widget script and sets the license state if the feature flag is not yet set.
	 * @param op Transcoding operation
	 */
	public void write(HxOp op) throws Exception
	{
		// The script is added on every write, whether or not the license check below runs.
		op.addJavaScript( BOrd.make( "module://easyBinding/com/honeywell/easybinding/ui/JavaEasyWidget.js" ) );

		// The license check runs only while the flag is unset. Once it reads true, later writes
		// skip checkEasyBindingFeature; a false result repeats the check on every write.
		if (!KitpxUtils.getIsEbFeature())
		{
			KitpxUtils.setLicense(EbLicenseUtil.checkEasyBindingFeature());
		}
	}
	
	/**
	 * Writes the call to javaWidgetUtil.setHtml2Canvas() for easy binding widgets only.
	 * @param width The requested width of this view.
	 * @param height The requested height of this view.
	 * @param firstTime True if this view has just been added to the display hierarchy.
	 * @param op Transcoding operation
	 */	
	public void update(int width, int height, boolean firstTime, HxOp op) throws Exception	
	{
		// Other objects, including null, get no script call on update, while every update of an
		// easy binding widget writes the call again, not only the first.
		if (op.get() instanceof BEasyBindingWidget)
		{
			HtmlWriter w = op.getHtmlWriter();
			w.w("javaWidgetUtil.setHtml2Canvas();");
		}
	}
}
