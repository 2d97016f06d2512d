/*
 * Builds a schedule editor from either one day slider or a row of seven labelled weekday sliders
 * in a lattice, with a time-schedule editor below it for the selected block. Each slider's
 * clear-week, fill-week, modified, dragged, removed and selected topics are linked to this
 * widget's actions. Those actions repaint the lattice, reload or lock the bottom editor, and fire
 * modified. The constructor flag fixes the layout, so setDaySchedule suits the single slider and
 * setWeekSchedule needs the seven-slider layout because it writes dayLabels. One of these setters
 * must run before the week actions, which walk the arrays they fill. Edits in the bottom editor
 * come back through doTedModified to the selected slider.
 */
package com.honeywell.hon.wb.ui;

import com.tridium.schedule.ui.BAbstractScheduleWidget;
import com.tridium.schedule.ui.BLatticePane;
import com.tridium.schedule.ui.BTimeScheduleEd;

import javax.baja.gx.BInsets;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.schedule.BDailySchedule;
import javax.baja.schedule.BDaySchedule;
import javax.baja.schedule.BWeekSchedule;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;

 /**
 Schedule day editor control with shared behavior.
*/
@SuppressWarnings( { "squid:S1168", "squid:S109","squid:S1192", "squid:CommentedOutCodeLine" })
public class BHonDayEd
  extends BAbstractScheduleWidget
  implements BHonDaySlider.Clipboard
{
////////////////////////////////////////////////////////////////
// Action
////////////////////////////////////////////////////////////////

  public void clearWeek() { invoke(clearWeek, null, null); }
  // Invoking clearWeek runs doClearWeek; it takes no argument.
  public static final Action clearWeek = newAction(0, null);

  public void fillWeek(BDaySchedule arg) { invoke(fillWeek, arg, null); }
  // The default argument is an empty day; at run time the argument is the source day whose blocks
  // doFillWeek copies.
  public static final Action fillWeek = newAction(0, new BDaySchedule(), null);

  public void sliderDragged() { invoke(sliderDragged, null, null); }
  public static final Action sliderDragged = newAction(0, null);

  public void sliderRemoved() { invoke(sliderRemoved, null, null); }
  public static final Action sliderRemoved = newAction(0, null);

  public void sliderModified() { invoke(sliderModified, null, null); }
  public static final Action sliderModified = newAction(0, null);

  public void sliderSelected(BHonDaySlider arg) { invoke(sliderSelected, arg, null); }
  // The argument is the slider whose block was selected, so doSliderSelected can deselect the
  // previous one.
  public static final Action sliderSelected = newAction(0, new BHonDaySlider(), null);

  public void tedModified() { invoke(tedModified, null, null); }
  // Raised through the link to the bottom editor's modified topic made in initLayout.
  public static final Action tedModified = newAction(0, null);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonDayEd.class);
  // Passed to every slider built in initLayout; the one-argument constructor leaves it at 0.
  private int sliderPriority = 0;

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  /**
  * public constructor.
  */
  public BHonDayEd(boolean static1plus2)
  {
    initLayout(static1plus2);
  }

  public BHonDayEd(boolean static1plus2,int priority)
  {
    // Must be set before initLayout, because the sliders read the priority when they are
    // constructed.
    this.sliderPriority=priority;
    initLayout(static1plus2);
  }

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  private void initLayout(boolean static1plus2)
  {
    // True gives one unlabelled slider with no column gap; false gives seven labelled columns.
    if (static1plus2)
    {
      sliders = new BHonDaySlider[1];
      sliders[0] = new BHonDaySlider(this, false,sliderPriority);
      addDaySlider(sliders[0], null, 0);
    }
    else
    {
      // One row of seven cells, one per weekday, filled in order by addDaySlider.
      latticePane.cols = 7;
      latticePane.rows = 1;
      sliders = new BHonDaySlider[7];
      dayLabels = new BLabel[7];
      for (int i=0; i<sliders.length; ++i)
      {
        sliders[i] = new BHonDaySlider(this, true,sliderPriority);
        dayLabels[i] = new BLabel();
        // Passed as the last inset of the wrapping border pane, so the first column gets 0 and
        // every later column gets 5.
        addDaySlider(sliders[i], dayLabels[i],  i == 0 ? 0 : 5);
      }
    }

    BEdgePane daySpanRowPane = new BEdgePane();
    daySpanRowPane.setCenter(latticePane);
    BEdgePane sideLabelsPane = new BEdgePane();
    // A blank label keeps the left side pane at the height of one text line.
    sideLabelsPane.setTop(new BLabel(" "));
    daySpanRowPane.setLeft(new BBorderPane(sideLabelsPane, 0.0, 0.0, 0.0, 0.0));
    timeScheduleEd = new BTimeScheduleEd();
    // The inset of 10 separates the time editor from the slider row above.
    daySpanRowPane.setBottom(new BBorderPane(timeScheduleEd, 10, 0, 0, 0));
    // Without this link, edits in the bottom editor would never reach the selected slider or fire
    // modified.
    linkTo(timeScheduleEd, BTimeScheduleEd.modified, tedModified);
    setContent(daySpanRowPane);
  }

////////////////////////////////////////////////////////////////
// Action - week
////////////////////////////////////////////////////////////////

  public void doClearWeek()
  {
    // Counts down from the last index to 0, using daySchedules.length, so a setter must have
    // filled daySchedules first.
    for (int i=daySchedules.length; --i>=0;)
    {
      sliders[i].clearDay();
    }

    latticePane.repaint();
    fireModified(null);
  }

  public void doFillWeek(BDaySchedule daySchedule)
  {
    String sat = BWeekday.saturday.getShortDisplayTag(null);
    String sun = BWeekday.sunday.getShortDisplayTag(null);

    for (int i=daySchedules.length; --i>=0;)
    {
      // The source day is skipped by identity and weekend days by short tag. For example, filling
      // from Monday rewrites Tuesday to Friday only. In single-day mode the tag is "", so only the
      // identity check can skip.
      if (daySchedules[i] == daySchedule) continue;
      if (dayTags[i].equals(sat)) continue;
      if (dayTags[i].equals(sun)) continue;

      // Clearing first makes the copied blocks replace the day's blocks instead of adding to them.
      sliders[i].clearDay();
      sliders[i].copy(daySchedule);
    }

    latticePane.repaint();
    fireModified(null);
  }

////////////////////////////////////////////////////////////////
// Action - slider
////////////////////////////////////////////////////////////////

  public void doSliderDragged()
  {
    // Dragging only refreshes the editor's view of the block; it does not fire modified.
    timeScheduleEd.reload();
  }

  public void doSliderRemoved()
  {
    // The removed block was the one being edited, so the editor is locked until another selection.
    timeScheduleEd.setReadonly(true);
    fireModified(null);
  }

  public void doSliderModified()
  {
    timeScheduleEd.reload();
    this.fireModified(null);
  }

  public void doSliderSelected(BHonDaySlider slider)
  {
    // The previous slider is deselected only when the selection moved to a different slider.
    if (selectedSlider != null)
    {
      if (selectedSlider != slider)
        selectedSlider.deselect();
    }
    selectedSlider = slider;

    // The slider has no selected block, so the editor is locked and nothing is loaded.
    if (selectedSlider.getSelectedSchedule() == null)
    {
      timeScheduleEd.setReadonly(true);
      return;
    }

    // The editor takes the widget's own read-only state.
    timeScheduleEd.setReadonly(isReadonly());
    // Loads the block together with the earliest start and latest finish the slider reports.
    timeScheduleEd.load(selectedSlider.getSelectedSchedule(),
        selectedSlider.selectedEarliestStart(),
        selectedSlider.selectedLatestFinish());

    timeScheduleEd.relayout();
  }

////////////////////////////////////////////////////////////////
// Action - BTimeScheduleEd
////////////////////////////////////////////////////////////////

  public void doTedModified()
  {
    // the ted owns the scheduleItem
    // so let the block's copy track changes
    selectedSlider.updateSelectedSchedule();
    // Caches the edited value so that newEffectiveValue starts new blocks from a copy of it.
    selectedValue = selectedSlider.getSelectedSchedule().getEffectiveValue();
    fireModified(null);
  }

  @Override
  public BDaySchedule get()
  {
    // Returns the field stored by set(), not any day held in the slider strip.
    return daySchedule;
  }

  /**
   * returns a new copy (not live reference)
   * of the  value at that time
   */
  @Override
  public BStatusValue newEffectiveValue()
  {
    // Once a block has been edited, new blocks copy that last edited value.
    if (selectedValue != null)
      return (BStatusValue)selectedValue.newCopy(true);

    getView();
    // Otherwise the value starts from a copy of the schedule's default output. A boolean is
    // inverted so a new block differs from the default; for example, a default of false gives
    // true.
    BStatusValue v = (BStatusValue)defaultValue.newCopy(true);

    if (v instanceof BStatusBoolean)
    {
      BStatusBoolean b = (BStatusBoolean)v;
      b.setValue(!b.getValue());
    }

    BStatus s = v.getStatus();
    // A null status has its null flag cleared through makeNull(s, false), so the new block carries
    // a non-null value.
    if (s.isNull())
      v.setStatus(BStatus.makeNull(s, false));

    return v;
  }

  @Override
  public void set(BDaySchedule in)
  {
    daySchedule = in;
  }

////////////////////////////////////////////////////////////////
// API
////////////////////////////////////////////////////////////////

  public void setDaySchedule(BAbstractSchedule schedule, BDaySchedule daySchedule)
  {
    // Reads the defaultOutput slot by name; the cast requires that slot to hold a BStatusValue.
    defaultValue = (BStatusValue)schedule.get("defaultOutput");

    // Single-entry arrays make the week actions loop exactly once over sliders[0].
    daySchedules = new BDaySchedule[1];
    dayTags = new String[1];

    daySchedules[0] = daySchedule;
    dayTags[0] = "";

    sliders[0].load(daySchedules[0], defaultValue);
    sliders[0].relayout();

    BFacets facets = (BFacets)schedule.getRootSchedule().get("facets");
    // The editor gets a prototype value and the root facets, but stays locked until a block is
    // selected.
    timeScheduleEd.loadProto(newEffectiveValue(), facets);
    timeScheduleEd.setReadonly(true);
  }

////////////////////////////////////////////////////////////////
// Widget
////////////////////////////////////////////////////////////////

  @Override
  public void setReadonly(boolean readonly)
  {
    super.setReadonly(readonly);
    // Passes the state to every slider, so they lock together with the widget.
    for (int i=0; i<sliders.length; ++i)
      sliders[i].setReadonly(readonly);
  }

  public void setWeekSchedule(BAbstractSchedule schedule, BWeekSchedule weekSchedule)
  {
    defaultValue = (BStatusValue)schedule.get("defaultOutput");

    // Both arrays come in the same day order, so index i names the same weekday in each.
    BDailySchedule[] dailySchedules = weekSchedule.schedulesInOrder((Context)null);
    BWeekday[] weekdays = BWeekSchedule.daysInOrder(null);

    daySchedules = new BDaySchedule[7];
    dayTags = new String[7];
    // Fixed at seven entries, matching the sliders and labels of the weekly layout.
    for (int i=0; i<7; ++i)
    {
      daySchedules[i] = dailySchedules[i].getDay();
      dayTags[i] = weekdays[i].getShortDisplayTag((Context)null);

      sliders[i].load(daySchedules[i], defaultValue);
      sliders[i].relayout();

      dayLabels[i].setText(dayTags[i]);
      dayLabels[i].relayout();
    }

    BFacets facets = (BFacets)weekSchedule.getRootSchedule().get("facets");
    timeScheduleEd.loadProto(newEffectiveValue(), facets);
    timeScheduleEd.setReadonly(true);
  }

////////////////////////////////////////////////////////////////
// Layout
////////////////////////////////////////////////////////////////

  private void addDaySlider(BHonDaySlider dayScheduleSlider, BLabel dayLabel, int minSepOffset)
  {
    // Each slider gets the default padding and border before it goes into the lattice.
    BBorderPane pane = new BBorderPane(dayScheduleSlider);
    pane.setPadding(BInsets.DEFAULT);
    pane.setBorder(BBorder.DEFAULT);
    latticePane.add(wrapWithLabel(dayLabel, pane,  minSepOffset));

    // These links route each slider topic to the matching action on this widget.
    linkTo(dayScheduleSlider, BHonDaySlider.clearWeek, clearWeek);
    linkTo(dayScheduleSlider, BHonDaySlider.fillWeek, fillWeek);
    linkTo(dayScheduleSlider, BHonDaySlider.modified, sliderModified);
    linkTo(dayScheduleSlider, BHonDaySlider.schDragged, sliderDragged);
    linkTo(dayScheduleSlider, BHonDaySlider.schRemoved, sliderRemoved);
    linkTo(dayScheduleSlider, BHonDaySlider.schSelected, sliderSelected);
  }

  private BWidget wrapWithLabel(BLabel label, BWidget w, int mbt)
  {
    BEdgePane wrap = new BEdgePane();
    // The label is null in single-day mode, so no top label is set.
    if (label != null) wrap.setTop(label);
    wrap.setCenter(w);
    // mbt is the last inset value, which gives the column gap chosen in initLayout.
    return new BBorderPane(wrap, 0, 0, 0, mbt);
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  BDaySchedule daySchedule; // static schedule - not part of slider strip

  // Set by doSliderSelected; doTedModified reads it to push edits back to that slider.
  BHonDaySlider selectedSlider;
  BStatusValue defaultValue;
  // Stays null until doTedModified runs; newEffectiveValue checks it first.
  BStatusValue selectedValue;

  BDaySchedule[] daySchedules;
  String[] dayTags;
  BHonDaySlider[] sliders;
  BLabel[] dayLabels;

  // Created at field initialization, which runs before the constructor body calls initLayout.
  BLatticePane latticePane = new BLatticePane();
  BTimeScheduleEd timeScheduleEd;

}
