package com.honeywell.hon.wb.helper;

import com.honeywell.hon.rt.bacnetservice.BHonBacnetService;
import com.honeywell.hon.rt.helper.BHonBacnetPropertyIdentifier;
import com.honeywell.hon.rt.helper.BPropertyValue;
import com.honeywell.hon.rt.helper.BacnetHelper;
import com.honeywell.hon.rt.point.BHonBacnetBooleanPoint;
import com.honeywell.hon.rt.point.BHonBacnetBooleanWritable;
import com.honeywell.hon.rt.point.BHonBacnetEnumPoint;
import com.honeywell.hon.rt.point.BHonBacnetEnumWritable;
import com.honeywell.hon.rt.point.BHonBacnetNumericPoint;
import com.honeywell.hon.rt.point.BHonBacnetNumericWritable;
import com.honeywell.hon.wb.ui.BHonAlarmHyperLinkDialog;
import com.honeywell.hon.wb.utils.AlarmViewHyperLinkItem;
import com.tridium.fox.sys.BFoxSession;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.px.editor.BPxEditor;
import javax.baja.px.editor.event.PxEditorEvent;
import javax.baja.px.editor.event.PxEvent;
import javax.baja.px.editor.event.PxListener;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.PxDecoder;
import javax.baja.util.Lexicon;

/**
 * Listens to one px editor and keeps the view ord (activeOrd) between scanning the bound points
 * and writing their alarm view hyperlinks; pxEvent clears it at the end of every event.
 */
public class HonPxListener implements PxListener
{
	private static final Logger		logger			= Logger.getLogger("honBacnetUtilities.pxListener");
	private static final Lexicon	lexicon			= Lexicon.make(HonPxListener.class);
	private BPxEditor				editor			= null;
	private BOrd					activeOrd		= null;

	public HonPxListener(BPxEditor editor)
	{
		this.editor = editor;
	}

	/**
	 * Handles px editor events of type 0 with id 1: offers the points bound in
	 * the px file for setting their alarm view hyperlink to the current view.
	 */
	public void pxEvent(PxEvent event)
	{
		List<AlarmViewHyperLinkItem> hyperlinkItems = new ArrayList<AlarmViewHyperLinkItem>();

		logger.finer("PxEditorMonitor.MyPxListener.pxEvent: event = " + event);

		// check if px editor event (type 0)
		if (event.getEventType() == 0 && event instanceof PxEditorEvent)
		{
			PxEditorEvent e = (PxEditorEvent)event;

			// event id 1
			if (e.getEventId() == 1)
			{

				logger.finer("points are " + (hyperlinkItems != null && !hyperlinkItems.isEmpty() ? "filled!" : "empty.."));

				// load all hyperlink items
				hyperlinkItems = loadHyperLinkItems(false);

				// Null means the scan failed somewhere; an empty list means nothing to offer, and
				// no dialog is shown in either case.
				if (null != hyperlinkItems && !hyperlinkItems.isEmpty())
				{

					// show dialog with list of available points and checkboxes to tag the
					// hyperlink to
					BHonAlarmHyperLinkDialog dialog = new BHonAlarmHyperLinkDialog(editor, hyperlinkItems);
					// activeOrd shown here is the trimmed view ord set by createHyperLinkItem,
					// since a non-empty list means at least one point was processed there.
					int ret = dialog.alarmDialog("[BACNET] " + lexicon.get("PxEditorMonitor.DoYouWantToSetHyperlinkOrdToThisView", "Do you want to set a HyperlinkOrd to this new view?") + "  '" + this.activeOrd + "'");

					// if confirmed (dialog result 4) update hyperlinks
					if (ret == 4)
					{
						// Must run inside pxEvent, before activeOrd is reset; once it is cleared,
						// updateHyperlink writes nothing.
						for (BControlPoint point : dialog.getSelectedPoints())
						{
							updateHyperlink(point);
						}
					}
				}
			}
		}

		// always reset active ord
		this.activeOrd = null;
	}

	/**
	 * Decodes the px file of the editor and collects the hyperlink items of
	 * its bound points.
	 * 
	 * @param loadedEvent
	 *            - flag passed on to the point scan
	 * @return list of hyperlink items which can be updated
	 */
	private List<AlarmViewHyperLinkItem> loadHyperLinkItems(boolean loadedEvent)
	{
		logger.finer("PxEditorMonitor.checkForIOpoints: loadedEvent = " + loadedEvent);

		try
		{
			// set active ord
			this.activeOrd = editor.getWbShell().getActiveOrd().getOrd().relativizeToSession();
			logger.finer("PxEditorMonitor.checkForIOpoints: ActiveOrd: " + this.activeOrd + " loadedEvent = " + loadedEvent);

			// parse px file
			PxDecoder decoder = new PxDecoder(editor.getPxFile());

			return collectHyperLinkItems(decoder.decodeDocument(), loadedEvent);

		}
		catch (Exception e)
		{
			logger.severe("Unable to checkForIOpoints\n" + e);
			return null;
		}

	}

	/**
	 * Gets a list of candidates for updating hyperlinks.
	 * 
	 * @param component
	 *            - the tree to scan for points
	 * @param loadedEvent
	 *            - flag passed on to the point check
	 * @return list of hyperlink items which can be updated
	 */
	private List<AlarmViewHyperLinkItem> collectHyperLinkItems(BComponent component, boolean loadedEvent)
	{

		List<AlarmViewHyperLinkItem> hyperlinkItems = new ArrayList<AlarmViewHyperLinkItem>();

		logger.finer("PxEditorMonitor.checkForIOpoints: component = " + component + "; loadedEvent = " + loadedEvent);

		// loop children
		BComponent[] children = component.getChildComponents();
		for (int i = 0; i < children.length; ++i)
		{
			// Children are scanned first, so descendants' items come before this component's. A
			// child returning null makes addAll throw outside the try below; loadHyperLinkItems
			// then catches it and the whole scan yields null.
			hyperlinkItems.addAll(collectHyperLinkItems(children[i], loadedEvent));
		}

		try
		{
			// if widget, then add to point-list
			if (component instanceof BWidget)
			{
				// get ord
				BWidget px = (BWidget)component;
				BBinding[] bindings = px.getBindings();

				// for each ord resolve
				for (int i = 0; i < bindings.length; ++i)
				{

					BOrd ord = bindings[i].getOrd();
					if (ord == null || ord.isNull())
					{
						continue;
					}

					BObject target = null;

					try
					{
						target = ord.resolve(editor.getCurrentValueSpace()).get();
					}
					catch (Exception e)
					{
						// If in station, try resolving ord within station
						if (editor.getCurrentValue().isComponent())
						{
							// Fallback when the binding ord does not resolve directly: it is read
							// as a slot path relative to the component being edited.
							BComponent comp = (BComponent)editor.getCurrentValue();
							SlotPath viewSlotPath = comp.getSlotPath();
							String iOrdString = ord.toString();
							// Drops one trailing "/" unless the path ends in "../", e.g.
							// "slot:../AHU1/" becomes "slot:../AHU1", while "slot:../" is kept.
							if (iOrdString.endsWith("/") && !iOrdString.endsWith("../"))
							{
								iOrdString = iOrdString.substring(0, iOrdString.length() - 1);
							}
							if (iOrdString.startsWith("slot:"))
							{
								// 5 is the length of "slot:".
								iOrdString = iOrdString.substring(5);
							}
							BOrd iOrd = BOrd.make(viewSlotPath.merge(new SlotPath(iOrdString)));
							target = iOrd.resolve(editor.getCurrentValueSpace()).get();

							// Logged even when the fallback succeeded; if the fallback resolve
							// throws, the outer catch returns null for this component.
							logger.severe("Unable to resolve point ord\n" + e);
						}
						else
						{
							logger.warning(e.getMessage());
							// Drops every item of this component, including those already
							// collected from its children.
							return null;
						}

					}

					if (target != null && target instanceof BControlPoint)
					{
						AlarmViewHyperLinkItem item = createHyperLinkItem((BControlPoint)target, loadedEvent);

						if (null != item)
						{
							hyperlinkItems.add(item);
						}
					}
				}

			}

			return hyperlinkItems;

		}
		catch (Exception e)
		{
			logger.severe("Unable to load" + e);
			return null;
		}

	}

	/**
	 * For a given BACnet point, sets the hyperlink to the current view if it
	 * has none, or returns an item if it links to another view.
	 * 
	 * @param point
	 *            - point to be updated
	 * @return wrapper object containing all relevant data
	 */
	private AlarmViewHyperLinkItem createHyperLinkItem(BControlPoint point, boolean loadedEvent)
	{

		logger.finer("PxEditorMonitor.processPointOfView");

		// check if is supported object
		point.loadSlots();
		point.lease();

		if (!isSupportedPoint(point))
		{
			return null;
		}

		boolean suppressAlarm = false;

		// Looks up the BACnet service through the point's session, so the point must come from a
		// fox session.
		BHonBacnetService bacnetService = (BHonBacnetService)BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get((BFoxSession)point.getSession());

		// if no valid bacnet services, return
		if (bacnetService == null)
		{
			logger.finer("PxEditorMonitor.processPointOfView: bacnetService = null, returning!");
			return null;
		}

		// read property 113 of the point's BACnet object
		BBacnetProxyExt ext = (BBacnetProxyExt)point.getProxyExt();
		ext.lease();

		BBacnetDevice device = BacnetHelper.findBacnetDevice(point);
		BBacnetAddress bdeviceAddress = device.getAddress();
		BHonBacnetPropertyIdentifier id = new BHonBacnetPropertyIdentifier(bdeviceAddress, ext.getObjectId(), 113, -1);

		BValue alarmCountObj = null;
		// A down device is not read; alarmCountObj stays null and suppressAlarm stays false.
		if (!device.isDown())
		{
			BPropertyValue propertyValue = bacnetService.readPointProperty(id);
			// A read error counts as no value.
			alarmCountObj = (!propertyValue.getErrorOccured()) ? propertyValue.getValue() : null;
		}

		// Property 113 is expected to come back as a BBacnetUnsigned; 100000 or more sets
		// suppressAlarm.
		if (alarmCountObj != null && ((BBacnetUnsigned)alarmCountObj).getUnsigned() >= 100000L)
		{
			suppressAlarm = true;
		}

		// suppressed alarms get no hyperlink
		if (suppressAlarm)
		{
			logger.finer("PxEditorMonitor.processPointOfView: suppressAlarm = true, returning!");
			return null;
		}

		BOrd hlOrd = getHyperlink(point);

		// save active ord to transfer as hyperlinkOrd
		this.activeOrd = editor.getWbShell().getActiveOrd().getOrd().relativizeToSession();

		// trim off '/editor' from ord
		String absToSession = this.activeOrd.toString();
		// For example "slot:/Views/Floor1/editor" becomes "slot:/Views/Floor1", so the link opens
		// the view rather than its editor.
		if (absToSession.endsWith("/editor"))
		{
			absToSession = absToSession.substring(0, absToSession.length() - "/editor".length());

			// also handle slot style view ords, which are also
			// supported by the workbench shell
		}
		else if (absToSession.endsWith("|view:pxEditor:PxEditor"))
		{
			// For example "slot:/Views/Floor1|view:pxEditor:PxEditor" becomes
			// "slot:/Views/Floor1".
			absToSession = absToSession.substring(0, absToSession.length() - "|view:pxEditor:PxEditor".length());
		}

		this.activeOrd = BOrd.make(absToSession);

		// True when the point has no hyperlink yet, either null or BOrd.NULL.
		boolean alreadyAlarmMode = null == hlOrd || BOrd.NULL.equals(hlOrd);

		if (alreadyAlarmMode)
		{
			// simply set hyperlink
			setHyperlink(point, this.activeOrd);
		}
		else
		{
			// if link exits and is identical, then do nothing
			if (hlOrd != null && !BOrd.NULL.equals(hlOrd) && hlOrd.equals(this.activeOrd))
			{
				return null;
			}

			// Only points linking to a different view are offered for overwriting.
			AlarmViewHyperLinkItem item = new AlarmViewHyperLinkItem(hlOrd, point);
			return item;
		}

		return null;
	}

	/**
	 * Writes the activeOrd captured during the scan; does nothing when it is null or BOrd.NULL.
	 */
	void updateHyperlink(BControlPoint point)
	{
		logger.finer("PxEditorMonitor.changeHyperlinks");

		// if no active ord , then return
		if (this.activeOrd == null || BOrd.NULL.equals(this.activeOrd))
		{
			return;
		}

		// take relative ord
		BOrd hyperlinkOrd = this.activeOrd;
		logger.finer("PxEditorMonitor.changeHyperlinks: new hyperlinkOrd = " + hyperlinkOrd.toString());

		// check type and write hyperlink
		if (point instanceof BHonBacnetBooleanWritable)
		{
			((BHonBacnetBooleanWritable)point).setAlarmViewHyperlink(hyperlinkOrd);
		}
		else if (point instanceof BHonBacnetBooleanPoint)
		{
			((BHonBacnetBooleanPoint)point).setAlarmViewHyperlink(hyperlinkOrd);
		}
		else if (point instanceof BHonBacnetEnumWritable)
		{
			((BHonBacnetEnumWritable)point).setAlarmViewHyperlink(hyperlinkOrd);
		}
		else if (point instanceof BHonBacnetEnumPoint)
		{
			((BHonBacnetEnumPoint)point).setAlarmViewHyperlink(hyperlinkOrd);
		}
		else if (point instanceof BHonBacnetNumericWritable)
		{
			((BHonBacnetNumericWritable)point).setAlarmViewHyperlink(hyperlinkOrd);
		}
		else if (point instanceof BHonBacnetNumericPoint)
		{
			((BHonBacnetNumericPoint)point).setAlarmViewHyperlink(hyperlinkOrd);
		}

	}

	/**
	 * Gets the value of property alarmViewHyperlink on the point.
	 * 
	 * @param controlpoint
	 *            - the bacnet point to get the property value from
	 * 
	 * @return - ord to the view
	 */

	private BOrd getHyperlink(BControlPoint controlpoint)
	{
		// Returns null for types outside these six; createHyperLinkItem only calls this after
		// isSupportedPoint, so it does not meet that null.
		if (controlpoint instanceof BHonBacnetBooleanWritable)
		{
			return ((BHonBacnetBooleanWritable)controlpoint).getAlarmViewHyperlink();
		}
		else if (controlpoint instanceof BHonBacnetBooleanPoint)
		{
			return ((BHonBacnetBooleanPoint)controlpoint).getAlarmViewHyperlink();
		}
		else if (controlpoint instanceof BHonBacnetEnumWritable)
		{
			return ((BHonBacnetEnumWritable)controlpoint).getAlarmViewHyperlink();
		}
		else if (controlpoint instanceof BHonBacnetEnumPoint)
		{
			return ((BHonBacnetEnumPoint)controlpoint).getAlarmViewHyperlink();
		}
		else if (controlpoint instanceof BHonBacnetNumericWritable)
		{
			return ((BHonBacnetNumericWritable)controlpoint).getAlarmViewHyperlink();
		}
		else if (controlpoint instanceof BHonBacnetNumericPoint)
		{
			return ((BHonBacnetNumericPoint)controlpoint).getAlarmViewHyperlink();
		}

		return null;
	}

	/**
	 * Helper function to set hyperlink ord to a given point.
	 * 
	 * @param point
	 *            - point to set the ord
	 * @param hyperlink
	 *            - the ord to set.
	 */
	private void setHyperlink(BControlPoint point, BOrd hyperlink)
	{
		if (point instanceof BHonBacnetBooleanWritable)
		{
			((BHonBacnetBooleanWritable)point).setAlarmViewHyperlink(hyperlink);
		}
		else if (point instanceof BHonBacnetBooleanPoint)
		{
			((BHonBacnetBooleanPoint)point).setAlarmViewHyperlink(hyperlink);
		}
		else if (point instanceof BHonBacnetEnumWritable)
		{
			((BHonBacnetEnumWritable)point).setAlarmViewHyperlink(hyperlink);
		}
		else if (point instanceof BHonBacnetEnumPoint)
		{
			((BHonBacnetEnumPoint)point).setAlarmViewHyperlink(hyperlink);
		}
		else if (point instanceof BHonBacnetNumericWritable)
		{
			((BHonBacnetNumericWritable)point).setAlarmViewHyperlink(hyperlink);
		}
		else if (point instanceof BHonBacnetNumericPoint)
		{
			((BHonBacnetNumericPoint)point).setAlarmViewHyperlink(hyperlink);
		}

	}

	/**
	 * Helper to filter supported points
	 */
	private boolean isSupportedPoint(BControlPoint point)
	{
		// Must list the same six types as getHyperlink and setHyperlink, or a point could pass
		// here and then be treated as having no hyperlink.
		if (point instanceof BHonBacnetBooleanWritable)
		{
			return true;
		}
		else if (point instanceof BHonBacnetBooleanPoint)
		{
			return true;
		}
		else if (point instanceof BHonBacnetEnumWritable)
		{
			return true;
		}
		else if (point instanceof BHonBacnetEnumPoint)
		{
			return true;
		}
		else if (point instanceof BHonBacnetNumericWritable)
		{
			return true;
		}
		else if (point instanceof BHonBacnetNumericPoint)
		{
			return true;
		}

		return false;
	}

}
