/*
 * Provides a workbench view that edits a weekly schedule through tabs for special events,
 * properties (effective period, default output, facets, cleanup flag) and a summary, plus a weekly
 * day tab only when built with the int constructor. Editor widgets are linked to this view's
 * actions, and each handler writes its change into weeklySchedule where needed and then ends in
 * scheduleModified, which refreshes the summary and marks the view modified. doLoadValue pushes
 * the loaded schedule into every editor and sets their readonly state. doSaveValue either hands
 * off to the base class or, for a readonly view, copies back only the special events when the user
 * may write them.
 */
package com.honeywell.hon.wb.ui;

import com.tridium.schedule.ui.BAbstractScheduleView;
import com.tridium.schedule.ui.BCalendarWidget;
import com.tridium.schedule.ui.BCompositeEd;
import com.tridium.schedule.ui.BDateRangeEd;
import com.tridium.schedule.ui.BDayEd;
import com.tridium.schedule.ui.BStatusValueEd;
import com.tridium.schedule.ui.BSummary;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BCompositeSchedule;
import javax.baja.schedule.BControlSchedule;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BAlign;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BLabelPane;
import javax.baja.ui.pane.BTabbedPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 *  HonSchedulerView is a workbench view used to view and edit
 *  weekly schedules.
 */
@NiagaraType(agent = @AgentOn(types = { "honBACnetUtilities:HonNumericSchedule",
    "honBACnetUtilities:HonEnumSchedule", "honBACnetUtilities:HonBooleanSchedule"}))
public class BHonSchedulerView extends BAbstractScheduleView
{
	// Fired by the day and special-event editors and called from the output, facets, cleanup and
	// effective-period handlers; runs doScheduleModified.
	public static final Action scheduleModified = newAction(0, (BFacets)null);

	public void scheduleModified()
	{
		invoke(scheduleModified, (BValue)null, (Context)null);
	}

	public static final Action cleanupModified = newAction(0, (BFacets)null);

	public void cleanupModified()
	{
		invoke(cleanupModified, (BValue)null, (Context)null);
	}

	public static final Action effectivePeriodModified = newAction(0, (BFacets)null);

	public void effectivePeriodModified()
	{
		invoke(effectivePeriodModified, (BValue)null, (Context)null);
	}

	public static final Action facetsModified = newAction(0, (BFacets)null);

	public void facetsModified()
	{
		invoke(facetsModified, (BValue)null, (Context)null);
	}

	public static final Action outModified = newAction(0, (BFacets)null);

	public void outModified()
	{
		invoke(outModified, (BValue)null, (Context)null);
	}

	// Fired by the tab pane; its handler only records the tab name and does not mark the view
	// modified.
	public static final Action tabSelectionModified = newAction(0, (BFacets)null);

	public void tabSelectionModified()
	{
		invoke(tabSelectionModified, (BValue)null, (Context)null);
	}

	public static final Type TYPE = Sys.loadType(BHonSchedulerView.class);

	public Type getType()
	{
		return TYPE;
	}

	// The day editor is created and later linked and loaded, but no weekly tab is added, so this
	// view shows special events, properties and summary only.
	public BHonSchedulerView()
	{
		tabs.setTabPlacement(BAlign.bottom);
		dayEd = new BHonDayEd(false);
		buildLayout();
	}

	// The weekly tab is added before buildLayout, so it comes ahead of the other tabs; type is
	// passed to the day editor.
	public BHonSchedulerView(int type)
	{
		tabs.setTabPlacement(BAlign.bottom);
		dayEd = new BHonDayEd(false, type);
		tabs.addPane(new BLabel(UiUtils.imgSchedule, lex("scheduler.weeklySchedule")), new BBorderPane(dayEd, 10, 10, 10, 10));
		buildLayout();
	}

	// Expects dayEd to be set already, because it links dayEd's modified topic to
	// scheduleModified.
	private void buildLayout()
	{
		specialEventsEd = new BHonCompositeEd(true);
		tabs.addPane(new BLabel(UiUtils.imgCalendar, lex("scheduler.specialEvents")), new BBorderPane(specialEventsEd, 10, 10, 10, 10));

		// settings
		outputEd = new BStatusValueEd();
		// The editors are made for these placeholder values so their kinds fit the facets and
		// boolean loaded into them in doLoadValue.
		facetsEd = BWbFieldEditor.makeFor(BFacets.NULL);
		cleanupEd = BWbFieldEditor.makeFor(BBoolean.DEFAULT);

		BGridPane sp = new BGridPane(2);
		sp.setHalign(BHalign.left);
		sp.setValign(BValign.top);
		sp.add(null, new BLabel(lex("scheduler.defaultOutput")));
		sp.add(null, outputEd);
		sp.add(null, new BLabel(lex("scheduler.facets")));
		sp.add(null, facetsEd);
		sp.add(null, new BLabel(lex("scheduler.cleanupSpecialEvents")));
		sp.add(null, cleanupEd);

		BEdgePane propsEdge = new BEdgePane();
		BEdgePane edge = new BEdgePane();
		BBorderPane bp = new BBorderPane(edge);
		bp.setLabel(new BLabel(lex("scheduler.effectivePeriod")));
		bp.setBorder(BBorder.groove);

		calendarWidget = new BCalendarWidget(false);
		edge.setTop(calendarWidget);

		effectiveRangeEd = new BDateRangeEd(true);
		edge.setCenter(effectiveRangeEd);
		propsEdge.setTop(new BBorderPane(bp, 0, 0, 10, 0));
		propsEdge.setCenter(sp);
		tabs.addPane(new BLabel(UiUtils.imgProps, lex("scheduler.properties")), new BBorderPane(propsEdge, 10, 10, 10, 10));

		// summary
		summary = new BSummary();
		tabs.addPane(new BLabel(UiUtils.imgClock, lex("summary")), new BBorderPane(summary, 10, 10, 10, 10));

		BEdgePane mainEdge = new BEdgePane();
		mainEdge.setCenter(new BBorderPane(tabs, 0, 0, 10, 0));

		BGridPane gp = new BGridPane(2);
		gp.setRowAlign(BValign.fill);
		gp.setColumnAlign(BHalign.fill);
		gp.setUniformColumnWidth(true);
		gp.setUniformRowHeight(true);

		gp.add(null, makeSaveBtn());
		gp.add(null, makeRefreshBtn());
		mainEdge.setBottom(gp);

		// These links are the only route from editor changes to the modification actions below.
		linkTo(dayEd, BDayEd.modified, scheduleModified);
		linkTo(specialEventsEd, BCompositeEd.modified, scheduleModified);
		linkTo(outputEd, BStatusValueEd.modified, outModified);
		linkTo(facetsEd, BWbFieldEditor.pluginModified, facetsModified);
		linkTo(cleanupEd, BWbFieldEditor.pluginModified, cleanupModified);

		linkTo(effectiveRangeEd, BDateRangeEd.modified, effectivePeriodModified);
		linkTo(tabs, BTabbedPane.selectionModified, tabSelectionModified);

		setContent(mainEdge);
		// Reselects the tab recorded by any earlier view through the static selectedTabName; when
		// no pane has that name, the default selection stays.
		BLabelPane selLabelPane = (BLabelPane)tabs.get(selectedTabName);
		if(selLabelPane != null)
		{
			tabs.selectLabelPane(selLabelPane);
		}
	}

	public void doCleanupModified()
	{
		try
		{
			// Writes the editor's value into the working schedule's cleanupExpiredEvents property;
			// any failure is rethrown wrapped in BajaRuntimeException.
			weeklySchedule.set(BControlSchedule.cleanupExpiredEvents, (BValue)cleanupEd.saveValue());
			scheduleModified();
		}
		catch(Exception e) { throw new BajaRuntimeException(e); }
	}

	public void doEffectivePeriodModified()
	{
		// Redraws the calendar from the schedule's effective range so it shows the edited period.
		calendarWidget.setSchedule(weeklySchedule.getEffective());
		scheduleModified();
	}

	public void doFacetsModified()
	{
		try
		{
			BFacets f = (BFacets)facetsEd.saveValue();

			weeklySchedule.setFacets(f);
			// Reloads the output editor with the new facets so its display follows them.
			outputEd.load(weeklySchedule.getDefaultOutput(), weeklySchedule.getFacets());

			scheduleModified();
			// Putting a blank label in and then the saved content back re-attaches the whole
			// content, so the widgets pick up the new facets.
			BWidget tem = getContent();
			setContent(new BLabel());
			setContent(tem);
		}
		catch(Exception e) { throw new BajaRuntimeException(e); }
	}

	public void doOutModified() { scheduleModified(); }

	public void doScheduleModified()
	{
		// The summary is refreshed before the view is flagged modified.
		summary.scheduleModified();

		setModified();
	}

	public void doTabSelectionModified()
	{
		if(tabs == null) return;
		if(tabs.getSelectedLabelPane() != null)
		{
			selectedTabName = tabs.getSelectedLabelPane().getName();
		}
	}

	// A writable view may always save; a readonly view may save only when the context has operator
	// write on the schedule's special events. For example, readonly with no such permission gives
	// false.
	private boolean canSave(Context cx)
	{
		if(readonly())
		{	// if readonly, check that user has write permissions on specialEvents

			if(!((BWeeklySchedule)getCurrentValue()).getSpecialEvents().getPermissions(cx).hasOperatorWrite())
			{
				return false;
			}
		}

		return true;
	}

	// Uses the view's own context field; a readonly view without special-event write leaves the
	// save button as it is.
	public void doEnableSave()
	{
		if(readonly())
		{
			if(!canSave(context))
				return;
		}
		if(btnSave != null) btnSave.setEnabled(true);
	}

  	// Assumes the base load has set schedule to a BWeeklySchedule, otherwise the cast throws. The
  	// special events editor's readonly flag comes from canSave, so a readonly view can still allow
  	// special-event edits while all other editors stay locked.
  	protected void doLoadValue(BObject obj, Context cx)
		throws Exception
	{
		super.doLoadValue(obj, cx);

		if(readonly())
		{	
			((BComponent)getCurrentValue()).lease(2);	// ensure the component and its children are started
		}

		weeklySchedule = (BWeeklySchedule)schedule;
		boolean readonly = readonly();

		dayEd.setWeekSchedule(schedule, weeklySchedule.getWeek());
		dayEd.setReadonly(readonly);

		// The special events editor gets both the whole schedule and its special-events composite.
		specialEventsEd.absSched = schedule;
		specialEventsEd.schedule = weeklySchedule.getSpecialEvents();
		specialEventsEd.setReadonly(!canSave(cx));
		specialEventsEd.selected();
		outputEd.load(weeklySchedule.getDefaultOutput(), weeklySchedule.getFacets());
		facetsEd.loadValue(weeklySchedule.getFacets());
		cleanupEd.loadValue(weeklySchedule.get(BWeeklySchedule.cleanupExpiredEvents));
		effectiveRangeEd.load(weeklySchedule.getEffective());

		outputEd.setReadonly(readonly);
		facetsEd.setReadonly(readonly);
		cleanupEd.setReadonly(readonly);
		effectiveRangeEd.setReadonly(readonly);

		summary.setSchedule(weeklySchedule);
		summary.setContext(cx);
		summary.scheduleModified();
	}

  	// In the readonly path, only special events are written back and the same incoming object is
  	// returned; week, facets, output and period edits are not applied here.
  	protected BObject doSaveValue(BObject in, Context cx)
	{
		if(!readonly())
		{	
			return super.doSaveValue(in, cx);
		}

		((BComponent)getCurrentValue()).lease(2);	// ensure the component and its children are started

		if(!canSave(cx))
		{
			return in;
		}

		if(btnSave != null) btnSave.setEnabled(false);

		BWeeklySchedule in1 = (BWeeklySchedule)in;

		in1.lease(10);

		BCompositeSchedule oldSpecialEvents = in1.getSpecialEvents();

		BCompositeSchedule newSpecialEvents = specialEventsEd.schedule;

		// Copies when either the content check or the name-by-position check finds a difference;
		// when both match, nothing is written.
		if(!oldSpecialEvents.equivalent(newSpecialEvents)
		  || !sameSpecialEventNames(oldSpecialEvents, newSpecialEvents)
		  )
		{
			oldSpecialEvents.copyFrom(newSpecialEvents, cx);
		}

		return in1;
	}

	// Compares dynamic property names position by position, so order matters: s1 names [a, b]
	// against s2 [b, a] returns false at index 0.
	private boolean sameSpecialEventNames(BCompositeSchedule s1, BCompositeSchedule s2)
	{
		Property p1[] = s1.getDynamicPropertiesArray();
		Property p2[] = s2.getDynamicPropertiesArray();

		for(int i1 = 0; i1 < p1.length; ++i1)
		{
			String s = p1[i1].getName();

			if(!s.equals(p2[i1].getName()))
			{
					return false;
			}
		}

		return true;
	}

	// Set in doLoadValue; every handler uses it, so they depend on a value having been loaded.
	BWeeklySchedule weeklySchedule;
	BTabbedPane tabs = new BTabbedPane();

	BHonDayEd dayEd;
	BHonCompositeEd specialEventsEd;
	BStatusValueEd outputEd;
	BWbFieldEditor facetsEd;
	BWbFieldEditor cleanupEd;
	BDateRangeEd effectiveRangeEd;
	BCalendarWidget calendarWidget;
	BSummary summary;

	// Static, so one selection is shared by every instance of this view and survives view
	// rebuilds.
	private static String selectedTabName = "";
}
