/*
 * Tabbed Hx scheduler for the boolean, enum and numeric Hon schedule types, requiring "rw"
 * permissions. The constructor registers a Save command, and that command is the only button
 * returned. write renders the parent view and then appends Save and Refresh buttons. save stamps
 * the last-modified time and pushes the schedule to the device. getTabs supplies a weekly tab and
 * a special-events tab.
 */
package com.honeywell.hon.wb.hx;

import com.honeywell.hon.rt.schedule.IHonSchedule;
import com.tridium.schedule.hx.BHxScheduler;
import com.tridium.smartTableHx.SmartCommand;
import com.tridium.smartTableHx.tab.BHxTabbedView;
import com.tridium.smartTableHx.tab.Tab;

import java.io.IOException;
import java.util.logging.Logger;

import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

@NiagaraType(agent = @AgentOn(types = { "honBACnetUtilities:HonBooleanSchedule", "honBACnetUtilities:HonEnumSchedule", "honBACnetUtilities:HonNumericSchedule" }, requiredPermissions = "rw"))
public class BHonHxScheduler extends BHxScheduler {

	public static final BHonHxScheduler INSTANCE = new BHonHxScheduler();

	public Type getType() {
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BHonHxScheduler.class);

	protected static Logger LOG = Logger.getLogger("schedule");

	// Holds the command registered in the constructor so getButtonCommands can return that same
	// instance.
	private SmartCommand saveCommand;

	public BHonHxScheduler() {
		super();
		// Registering the command routes its events to this view.
		registerEvent(saveCommand = new BHxTabbedView.Save(this, this));
	}

	public SmartCommand[] getButtonCommands(HxOp op) {
		return new SmartCommand[] { saveCommand };
	}

	public void write(HxOp op) throws Exception {
		LOG.finer("BHonHxScheduler: write");

		op.setDynamic();
		super.write(op);
		writeButtons(op);
	}

	@Override
	public void update(HxOp op) throws Exception {
		LOG.finer("BHonHxScheduler: update");

		super.update(op);
	}

	public BObject save(HxOp op) throws Exception {
		LOG.finer("BHonHxScheduler: save");

		// super.save builds the schedule from the form. The casts require the agent types to be
		// both BWeeklySchedule and IHonSchedule, or a ClassCastException is thrown.
		BWeeklySchedule scheduler = (BWeeklySchedule) super.save(op);
		scheduler.setLastModified(BAbsTime.now());
		((IHonSchedule)scheduler).writeToDevice();
		return scheduler;
	}

	public Tab[] getTabs(HxOp op) throws Exception {
		// The result is always exactly two tabs, weekly then special events, each with a child op
		// scoped by its name.
		super.getTabs(op);
		HxOp hxChildOp = op.make("weekly", op);
		Tab liveTab = new Tab(BHonHxWeeklyScheduler.INSTANCE, getScheduleText("scheduler.weeklySchedule", op), hxChildOp, op);
		HxOp hxCalendarOp = op.make("specialEvents", op);
		Tab calendarTab = new Tab(BHonHxSpecialEventsView.INSTANCE, getScheduleText("scheduler.specialEvents", op), hxCalendarOp, op);
		return new Tab[] {liveTab,calendarTab};
	}
	
	private void writeButtons(HxOp op) throws IOException {
		HtmlWriter out = op.getHtmlWriter();

		out.w("<div style='text-align:center;'>");

		// The Save button calls the client-side save object; the script below re-enables it when
		// that object fires "modified".
		out.w("<input type='button' class='button' id= 'idSaveBtn' value='Save' onclick='save.save();'/> ");

		out.w("<script type='text/javascript'>");
		out.w("  function modified()");
		out.w("  {");
		out.w("    document.getElementById('idSaveBtn').disabled = false");
		out.w("  }");
		out.w("  save.addEventListener('modified', modified, false)");
		out.w("</script>");

		// Refresh reloads the whole page, discarding unsaved browser edits.
		out.w("<input type='button' class='button' value='Refresh' onclick='window.location.reload()'/>");

		out.w("</div>");
	}
	
	// Looks up the key in the "schedule" lexicon for the op's context.
	static String getScheduleText(String key, HxOp op)
    {
      return Lexicon.make("schedule", op).getText(key);
    }
}
