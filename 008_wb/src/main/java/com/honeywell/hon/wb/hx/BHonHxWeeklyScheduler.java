/*
 * Weekly-schedule tab of the Hon scheduler. update emits JavaScript that, unless the browser holds
 * unsaved edits, clears the week and redraws each day's time slots as positioned divs. It also
 * stores an encoded slot list per day in form fields. save delegates to the parent and then marks
 * the client as saved. Static helpers format slot values and escape delimiter characters.
 */
package com.honeywell.hon.wb.hx;

import com.tridium.schedule.hx.BHxWeeklyScheduler;
import com.tridium.smartTableHx.SmartCommand;

import java.math.BigDecimal;

import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.TextUtil;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BWeekday;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BHonHxWeeklyScheduler extends BHxWeeklyScheduler {

	public static final BHonHxWeeklyScheduler INSTANCE = new BHonHxWeeklyScheduler();

	public Type getType()
	{
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BHonHxWeeklyScheduler.class);

	protected BHonHxWeeklyScheduler()
	{
		// Assigns the inherited save field a new Save command bound to this view and registers it.
		registerEvent(save = new Save(this, this));
	}

	/**
	 * The eight commands are returned in this order for the button bar.
	 */
	public SmartCommand[] getButtonCommands(HxOp op) {
		return new SmartCommand[] { save, delete, allDay, applyMF, clearDay, clearWeek, copyDay, pasteDay };
	}

	public void write(HxOp op) throws Exception
	{
		LOG.finer("BHonHxWeeklyScheduler: write");

		super.write(op);
	}

	public void update(HxOp op) throws Exception
	{
		LOG.finer("BHonHxWeeklyScheduler: update");

		HtmlWriter out = op.getHtmlWriter();
		// The emitted block runs in the browser only when save reports no modification, so a
		// server refresh never overwrites pending edits.
		out.w("if (!save.isModified())");
		out.w("{");
		out.w("var elem = document.getElementById('" + op.scope("day1") + "');");
		out.w("schedule.clearWeek(elem, onclick, \"weekly\");");

		BWeeklySchedule val = (BWeeklySchedule) op.get();
		op.mergeFacets((BFacets) val.get("facets"));
		// The first weekday comes from the op's context after merging the schedule's facets. Index
		// i is the position in the displayed week, not a weekday ordinal.
		BWeekday day = BWeekday.getFirstDayOfWeek(op);
		for (int i = 0; i < 7; i++)
		{
			if (i > 0)
				day = day.next();
			StringBuilder sb = new StringBuilder();
			BTimeSchedule[] slots = (BTimeSchedule[]) val.get(day).getChildren(BTimeSchedule.class);
			for (int j = 0; j < slots.length; j++)
			{
				BTime s = slots[j].getStart();
				BTime f = slots[j].getFinish();
				// Times become fractional hours, so 08:30 gives 8.5.
				float startVal = s.getHour() + (float) s.getMinute() / 60.0f;
				float endVal = f.getHour() + (float) f.getMinute() / 60.0f;
				// A finish of 00:00 is taken as 24, so a 22:00–00:00 slot spans 22 to 24 instead
				// of going negative.
				if (new BigDecimal(String.valueOf(endVal)).compareTo(new BigDecimal("0.0")) == 0)
					endVal = 24.0f;
				// Start and width are percentages of the day. For a slot from 8.5 to 17.0, both
				// come to about 35.42.
				float width = ((endVal - startVal) / 24.0f) * 100.0f;
				float startPos = (startVal / 24.0f) * 100.0f;
				BStatusValue sv = slots[j].getEffectiveValue();

				boolean isNull = sv.getStatus().isNull();
				BValue value = sv.getValueValue();
				String valStr = toDisplayString(value, op);

				out.w("schedule.createDiv(smartTable.$$('" + op.scope("" + i) + "'), '" + op.getPath() + "', " + startPos + ", " + width + ", " + isNull + ", '" + valStr + "', '" + encodeSpecialChars(value.toString(op)) + "');");
				appendSlot(sb, s, f, isNull, valStr);
			}
			// The day field holds "start,finish,isNull,value|" for each slot, and an empty day
			// gets "".
			SmartCommand.setFormValue(op.scope("day" + i), sb.toString(), op);
		}
		// Clears the client's modified state after the redraw.
		out.w("save.saved();");

		out.w("}");
	}

	public BObject save(HxOp op) throws Exception
	{
		BObject obj = super.save(op);

		HtmlWriter out = op.getHtmlWriter();
		// Keeps the client's modified state in step with the server after saving.
		out.w("save.saved();");
		return obj;
	}

	static Context withShowUnits(Context cx)
	{
		return new BasicContext(cx, showUnitsFacets);
	}

	/**
	 * Replaces quote, double quote, pipe and comma with the marker characters below, so a value
	 * can sit inside a single-quoted script string and the comma/pipe slot format.
	 */
	static String encodeSpecialChars(String value)
	{
		value = TextUtil.replace(value, "'", specialChar1);
		value = TextUtil.replace(value, "\"", specialChar2);
		value = TextUtil.replace(value, "|", specialChar3);
		value = TextUtil.replace(value, ",", specialChar4);
		return value;
	}

	static String toDisplayString(BValue value, HxOp op)
	{
		// Booleans become true/false and enums become their ordinal. Other values use unitless
		// text, escaped.
		if (value instanceof BBoolean)
		{
			return Boolean.toString(((BBoolean) value).getBoolean());
		}

		if (value instanceof BEnum)
		{
			return Integer.toString(((BEnum) value).getOrdinal());
		}

		return encodeSpecialChars(value.toString(withShowUnits(op)));
	}

	/**
	 * For example, a slot from 08:00 to 17:00 that is not null with value 21.5 appends
	 * "<start>,<finish>,false,21.5|", with both times in their encoded string form.
	 */
	static void appendSlot(StringBuilder sb, BTime s, BTime f, boolean isNull, String value)
	{
		sb.append(s.encodeToString()).append(',');
		sb.append(f.encodeToString()).append(',');
		sb.append(isNull).append(',');
		sb.append(value).append('|');
	}

	/**
	 * A showUnits facet set to false keeps units out of displayed values.
	 */
	private static final BFacets showUnitsFacets = BFacets.make("showUnits", false);

	private static final String specialChar1 = ((char) 0xfffa) + "";

	private static final String specialChar2 = ((char) 0xfffb) + "";

	private static final String specialChar3 = ((char) 0xfffc) + "";

	private static final String specialChar4 = ((char) 0xfffd) + "";
}
