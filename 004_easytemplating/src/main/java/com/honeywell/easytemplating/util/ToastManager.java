/*
 * Shows timed toast notifications at the bottom-right of the anchor widget's screen. open wraps
 * the pane and a countdown meter in a bordered window. It registers that window in meters, then
 * starts a NotifyAnimator thread. The thread slides the toast up, holds it while the meter counts
 * down, slides it back down, closes it and unregisters it. The meters map is the shared record of
 * open toasts: each animator reads it under its lock to stack above the others. There is one
 * instance, reached through get().
 */
package com.honeywell.easytemplating.util;

import com.honeywell.easytemplating.logger.EasyTemplatingLogger;
import com.tridium.ui.awt.AwtShellManager;
import com.tridium.workbench.util.BTimeoutMeter;

import java.awt.GraphicsDevice;
import java.util.HashMap;

import javax.baja.gx.BColor;
import javax.baja.gx.BInsets;
import javax.baja.ui.BBorder;
import javax.baja.ui.BFrame;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWindow;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;

public class ToastManager{
	
	private static ToastManager instance; 
	private BFrame frame;
	private BWidget anchorWidget;
	/**
	 * Open toast windows mapped to their countdown meters. Every access locks on this map.
	 */
	private HashMap<BWindow,BTimeoutMeter> meters;
	
	ToastManager(){
		frame = new BFrame();
		meters = new HashMap<BWindow,BTimeoutMeter>();
	}
	
	/**
	 * Creates the instance on the first call and returns the same one after that.
	 */
	public static ToastManager get(){
		if(instance == null) { 
			instance = new ToastManager();
		}
		
		return instance;
	}

	class  NotifyAnimator extends Thread { 
		private BWindow window;
		private int timeoutMillis; 
		
		public NotifyAnimator(BWindow window, int timeoutMillis){
			super("Ui:NotifyAnimation");
			this.window = window;			
			this.timeoutMillis = timeoutMillis;			
		}
		
		public void run(){
			BWidget toast = window.getContent();

			toast.computePreferredSize();				 
			// Reads the anchorWidget field when the thread runs, so it uses the anchor from the
			// latest open call.
			double[] rightBottomXY = getToasterPosition(anchorWidget);
			double toastWidth = toast.getPreferredWidth();
			double toastHeight = toast.getPreferredHeight();
			double x = rightBottomXY[0]-toastWidth;
			
			// yMax is where the toast will ultimately be 
			double yMax = rightBottomXY[1] - toastHeight;
			
			// Start above each toaster still displayed,
			// so we have room for the toast!
			double y = rightBottomXY[1];
			
			synchronized(meters){
				// Each other open toast lifts both the start and the end position by its height
				// minus 1 px, so the borders overlap. With a bottom of 1030, two open 40 px toasts
				// and a new 40 px toast, yMax = 1030-40-78 = 912 and y = 952.
				for(BWindow bwin : meters.keySet()){
					if(bwin!=window) {
						yMax -= bwin.getContent().getPreferredHeight()-1;
						y -= bwin.getContent().getPreferredHeight()-1;
					}
				}
			}
			window.setScreenBounds(x, y, toastWidth, toastHeight);
			window.open();
			
			// Moves up 5 px every 50 ms and clamps the last step to yMax. Going from 952 to 912
			// takes eight steps.
			while(y>yMax){
				try {
					Thread.sleep(50);
				} catch (Exception e1) {
					EasyTemplatingLogger.infoWithException("Error in toaster screen bounds", e1);
				}
				
				y = y-5;
				
				if(y<yMax ){
					y = yMax;
				}
				window.setScreenBounds(x, y, toastWidth, toastHeight);
			}
			
			// now for the 'hold' part
			int ms = 0;
			BTimeoutMeter meter;
			synchronized(meters){
				// The window was registered before this thread started, so its meter is present.
				meter = meters.get(window);
			}
		    // The hold counts in 100 ms ticks, so 250 ms lasts three ticks. The meter shows the
		    // time remaining.
		    while (ms < timeoutMillis)
		    {
		      try
		      {
		        Thread.sleep(100);
		        ms = ms + 100;
		      }
		      catch (InterruptedException e)
		      {
		    	  EasyTemplatingLogger.infoWithException("Error in toaster timeout", e);
		        Thread.currentThread().interrupt();
		      }
		      meter.setCurrent(timeoutMillis - ms);
		      meter.repaint();
		    }
			
			// Finally slide the toast off the screen
			while(y<yMax+toastHeight){
				try {
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					EasyTemplatingLogger.infoWithException("Error in toaster Thread sleep", e1);
					Thread.currentThread().interrupt();
				}
				y = y+5;
				window.setScreenBounds(x, y, toastWidth, toastHeight);
			}			

			window.close();
			synchronized(meters){
				// Removing the window means toasts opened later no longer stack above it.
				meters.remove(window);
			}
		}
	}
	
	/**
	 * The window is registered in meters inside createToastWindow before the animator starts.
	 */
	public void open(BToastPane toast, int timeoutMillis, BWidget anchorWidget){
		this.anchorWidget = anchorWidget;		
		BWindow window = createToastWindow(toast, timeoutMillis);

		NotifyAnimator na = new NotifyAnimator(window, timeoutMillis);		
		na.start();
		
	}
	
	/**
	 * Places the toast in the centre and the meter on the right, inside a 1 px black border with a
	 * light grey fill and no padding.
	 */
	private BWindow createToastWindow(BToastPane toast, double timeout){
		BTimeoutMeter meter = new BTimeoutMeter(timeout); 
		BEdgePane ep = new BEdgePane(); 
		ep.setCenter(new BBorderPane(toast));		
		ep.setRight(meter);
		BBorderPane pane = new BBorderPane(ep); 
		pane.setBorder(BBorder.make("1px solid black"));
		pane.setFill(BColor.make(238,238,238).toBrush());
		pane.setPadding(BInsets.make(0,0, 0, 0));
		BWindow window = new BWindow(frame, pane);
		synchronized(meters){
			meters.put(window, meter);
		}

		return window;
	}
	
	/**
	 * Returns the x of the screen's right edge and the y 50 px above its bottom. It uses the
	 * screen that holds the widget's window. It throws if the widget is not being displayed.
	 */
	public double[] getToasterPosition(BWidget widget){
		AwtShellManager sm = (AwtShellManager) widget.widgetSupport(null);
		if(sm == null){
			// not in windowing system
			throw new IllegalArgumentException("Not in windowing system");
		}

		GraphicsDevice gDev = sm.getWindow().getGraphicsConfiguration().getDevice();
		double anchorX = gDev.getDefaultConfiguration().getBounds().getX();
		// The bottom edge is bounds Y plus the screen height. A 1920x1080
		// screen at (0, 0) gives (1920, 1030) after the 50 px gap.
		double anchorY = gDev.getDefaultConfiguration().getBounds().getY()
				+ gDev.getDefaultConfiguration().getBounds().getHeight();
		double anchorWidth = gDev.getDefaultConfiguration().getBounds().getWidth();
		
		double windowYspace = 50;
		
		return new double[]{
				anchorX+anchorWidth, // distance from left edge to anchor right hand side
				anchorY-windowYspace};
	}

}
