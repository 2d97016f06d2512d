package com.honeywell.easytemplating.bindings;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.tridium.ui.UiEnv;

import java.util.logging.Level;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.util.BFormat;

/** 
 * BEasyToolTip provides a way to bind a ToolTip
 * message to any GUI component.  Binding
 * works by linking to
 * the component's events, and takes
 * the following actions: 
 * <li> If a MOUSE_ENTER event is seen, tooltips can be displayed,  
 * by creating a tooltip at the location specified by xOffset and yOffset properties.
 * Tooltips are not shown when running in a station.
 * <li> If a MOUSE_EXIT event is seen, then the tooltip is hidden.
 */
@NiagaraType(
        agent = @AgentOn(
            types = { "bajaui:Widget", "baja:Value" },
            defaultAgent = AgentOn.Preference.PREFERRED,
            requiredPermissions = "rw"
        )
    )
@NiagaraProperties({
    @NiagaraProperty(
        name = "ord",
        type = "baja:Ord",
        defaultValue = "BOrd.DEFAULT"
    ),
    @NiagaraProperty(
        name = "toolTip",
        type = "baja:Format",
        defaultValue = "BFormat.make(\"tooltip\")",
        facets = {
            @Facet(
                name = "BFacets.MULTI_LINE",
                value = "BBoolean.TRUE"
            )
        }
    ),
    @NiagaraProperty(
        name = "leaseDepth",
        type = "int",
        defaultValue = "1"
    ),
    @NiagaraProperty(
        name = "xOffset",
        type = "int",
        defaultValue = "10"
    ),
    @NiagaraProperty(
        name = "yOffset",
        type = "int",
        defaultValue = "10"
    )
})
@NiagaraAction(
        name = "mouseEvent",
        parameterType = "BMouseEvent",
        defaultValue = "new BMouseEvent()"
    )
public class BEasyToolTipBinding extends BBinding
{
//region 
  ////////////////////////////////////////////////////////////////
  // Property "ord"
  ////////////////////////////////////////////////////////////////
  
  public static final Property ord = newProperty(0, BOrd.DEFAULT, null);

  /**
   * {@inheritDoc}
   */
  
  public BOrd getOrd() { return (BOrd)get(ord); }
  public void setOrd(BOrd v) { set(ord, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // Property "toolTip"
  ////////////////////////////////////////////////////////////////
  public static final Property toolTip = newProperty(0, BFormat.make("tooltip"),
      BFacets.make("multiLine", BBoolean.TRUE));

  /**
   * Tooltip string formatted accordingly.
   * @see javax.baja.util.BFormat
   */
  public BFormat getToolTip() { return (BFormat)get(toolTip); }
  public void setToolTip(BFormat v) { set(toolTip, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // Property leaseDepth
  ////////////////////////////////////////////////////////////////

  public static final Property leaseDepth = newProperty(0, 1, null);

  /**
   * Depth used to lease the target component.
   */
  public int getLeaseDepth() { return getInt(leaseDepth); }

  public void setLeaseDepth(int v) { setInt(leaseDepth, v, null); }
   
  ////////////////////////////////////////////////////////////////
  // Property "xOffset"
  ////////////////////////////////////////////////////////////////
  
  public static final Property xOffset = newProperty(0, 10, null);

  /**
   * X offset of the tooltip, default is 10
   */
  
  public int getXOffset() { return getInt(xOffset); }
  public void setXOffset(int x) { setInt(xOffset, x, null); }
  
  ////////////////////////////////////////////////////////////////
  // Property "yOffset"
  ////////////////////////////////////////////////////////////////
  
  public static final Property yOffset = newProperty(0, 10, null);

  /**
   * Y offset of the tooltip, default is 10
   */
  
  public int getYOffset() { return getInt(yOffset); }
  public void setYOffset(int y) { setInt(yOffset, y, null); }

  // Target of the link made in started. Invoking it runs doMouseEvent for each widget mouse event.
  public static final Action mouseEvent = newAction(0, new BMouseEvent(), null);

/**
 * Invokes the mouseEvent action.
 */

  public void mouseEvent(BMouseEvent event) { invoke(mouseEvent, event, null); }
  
  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  
  //endregion
  /** {@inheritDoc} */
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BEasyToolTipBinding.class);
  
  @Override
  public void started() 
  {
    BWidgetShell shell = getShell();
    try {
		if (shell != null)
		{
		  // Without a widget shell the binding is never started or linked, so it receives no mouse
		  // events.
		  super.started();   
		  this.linkTo(this.getWidget(), BWidget.mouseEvent, mouseEvent);   
		}
	} catch (IllegalArgumentException e) {
		throw e;
	} 
  }
  /**
	 * Handles mouse enter and mouse exit events to show or hide the tooltip.
	 * All other events are passed to the super class. 
	 * @param topic
	 * Topic for the Event
	 * @param value
	 * BValue for the Event
	 * @param context
	 * @return boolean
	 * The result of handling a mouse event, otherwise the result of the super class.
	 */
  
  public boolean firedOnWidget(Topic topic, BValue value, Context context)
  {
	try {
		// Mouse events return the tooltip result directly and never reach the superclass. All
		// other values are passed on.
		if (value instanceof BMouseEvent) 
		  return handleMouseEvent((BMouseEvent)value);
	} catch (IllegalArgumentException e) {
		throw e;
	} 
    return super.firedOnWidget(topic, value, context);
  }
 
  boolean handleMouseEvent(BMouseEvent event) {
	try {
		// show the tooltip with position of the mouse position
		switch (event.getId()) {
		case 504:
			return showToolTip(event);
			
		case 505:
			// hide the tooltip when cursor goes out
			return hideToolTip();
		}
	} catch (IllegalArgumentException e) {
		throw e;
	} 
    return false;
  }
  
  boolean showToolTip(BMouseEvent event)
  {
	boolean displayToolTip = false;
    try {
    	BWidgetShell shell = getShell();
    	BComponent c = getTarget().getComponent();
    	double x;
    	double y;
	    // The target is leased to leaseDepth before formatting so the format reads current values.
	    // isOver is set even when no bubble can open.
	    c.lease(getLeaseDepth());
	    isOver = true;
	    // Bubbles open only in a client shell, never when running in a station.
	    if (shell != null && !Sys.isStation())
	    {
	      String toolTip = formatToolTip();
	      if (toolTip != null && !toolTip.isEmpty()) 
	      {
	    	x = event.getX();
	    	y = event.getY();
	        // The bubble is placed relative to the mouse. Example: mouse at (100, 40) with the
	        // default offsets of 10 opens it at (110, 50).
	        UiEnv.get().openBubbleHelp(getWidget(), x + getXOffset(), y + getYOffset(), toolTip);
	      }
	    }
    	// True whenever no exception was thrown, even if no bubble opened. Any exception is logged
    	// at FINER and gives false.
    	displayToolTip = true;
    }
    catch(Exception ex){
    	if (EasyTemplatingLogger.getLogger().isLoggable(Level.FINER)) {
			EasyTemplatingLogger.getLogger().log(Level.FINER, ex.getMessage(), ex);
		}
    }
	return displayToolTip;
  }
  
  
  
  boolean hideToolTip() {
   // Clears isOver first and returns true even without a shell. The bubble is closed only outside
   // a station.
   BWidgetShell shell = getShell();
   try {
	   isOver = false;
	   if (shell == null) {
		   return true;
	   }
	   if (!Sys.isStation()) {
		   UiEnv.get().closeBubbleHelp();
	   }
	   return true;
   } catch (IllegalArgumentException e) {
	   throw e;
   } 
  }
  
  // An unbound binding or a failed format gives an empty string, and a failure is logged at FINER
  // only. The result is also kept in tip.
  private String formatToolTip() 
  {
	  try {
		if (isBound())
		    tip = getToolTip().format(get());
		else
		    tip = "";
	} catch (Exception e) {
		tip = "";
		if (EasyTemplatingLogger.getLogger().isLoggable(Level.FINER)) {
			EasyTemplatingLogger.getLogger().log(Level.FINER, e.getMessage(), e);
		}
	} 
    return tip;
  } 
  
  /**
   * Displays or hides the ToolTip according to the MouseEvent passed in.
   * @param event
   * MouseEvent to take actions on.
   */
  public void doMouseEvent(BMouseEvent event)
  {
	  try {
		// A disabled widget ignores all events. Unlike handleMouseEvent, the show and hide results
		// are dropped here.
		if (!getWidget().isEnabled())
			  return;
		  else if (event.getId() == 504)
		  {
			showToolTip(event);
		  }
		  else if (event.getId() == 505)
		  {
			  hideToolTip();
		  }
	} catch (IllegalArgumentException e) {
		throw e;
	} 
  }
  // Variables.
  protected String tip = null;
  // Tracks whether the pointer is over the widget. It is set on show and cleared on hide.
  protected boolean isOver;
}
