/*
 * Edits a composite schedule through a two-column table of its child schedules (name and summary),
 * with an optional calendar above and, in daily mode, a day editor on the right. Buttons, popup
 * menus and table selection are linked to this widget's actions, whose do-methods change the
 * composite and then call fireModified. The fields selectedSchedule and selectedName are the state
 * these methods share: doSelected sets them from the table row, and updateButtons, doEdit,
 * doDelete and doSetModified read them. Child schedules are stored as dynamic properties under
 * SlotPath-escaped names, and the table shows the unescaped form.
 */
package com.honeywell.hon.wb.ui;

import com.tridium.schedule.ui.BAbstractScheduleView;
import com.tridium.schedule.ui.BAbstractScheduleWidget;
import com.tridium.schedule.ui.BCalendarWidget;
import com.tridium.schedule.ui.BDayEd;
import com.tridium.schedule.ui.BScheduleFE;

import javax.baja.gx.BImage;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.Array;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.schedule.BCompositeSchedule;
import javax.baja.schedule.BDailySchedule;
import javax.baja.schedule.BDaySchedule;
import javax.baja.sys.Action;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BMenu;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.table.TableSelection;

/**
 * This widget is the editor used to configure composite schedules.
 */
public class BHonCompositeEd extends BAbstractScheduleWidget
{
  //region Action "add"

  /**
   * Slot for the <code>add</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#add()
   */
  public static final Action add = newAction(0, null);

  /**
   * Invoke the <code>add</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#add
   */
  public void add() { invoke(add, null, null); }

  //endregion Action "add"

  //region Action "delete"

  /**
   * Slot for the <code>delete</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#delete()
   */
  public static final Action delete = newAction(0, null);

  /**
   * Invoke the <code>delete</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#delete
   */
  public void delete() { invoke(delete, null, null); }

  //endregion Action "delete"

  //region Action "down"

  /**
   * Slot for the <code>down</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#down()
   */
  public static final Action down = newAction(0, null);

  /**
   * Invoke the <code>down</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#down
   */
  public void down() { invoke(down, null, null); }

  //endregion Action "down"

  //region Action "edit"

  /**
   * Slot for the <code>edit</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#edit()
   */
  public static final Action edit = newAction(0, null);

  /**
   * Invoke the <code>edit</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#edit
   */
  public void edit() { invoke(edit, null, null); }

  //endregion Action "edit"

  //region Action "rename"

  /**
   * Slot for the <code>rename</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#rename()
   */
  public static final Action rename = newAction(0, null);

  /**
   * Invoke the <code>rename</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#rename
   */
  public void rename() { invoke(rename, null, null); }

  //endregion Action "rename"

  //region Action "selected"

  /**
   * Slot for the <code>selected</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#selected()
   */
  public static final Action selected = newAction(0, null);

  /**
   * Invoke the <code>selected</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#selected
   */
  public void selected() { invoke(selected, null, null); }

  //endregion Action "selected"

  //region Action "setModified"

  /**
   * Slot for the <code>setModified</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#setModified()
   */
  public static final Action setModified = newAction(0, null);

  /**
   * Invoke the <code>setModified</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#setModified
   */
  public void setModified() { invoke(setModified, null, null); }

  //endregion Action "setModified"

  //region Action "up"

  /**
   * Slot for the <code>up</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#up()
   */
  public static final Action up = newAction(0, null);

  /**
   * Invoke the <code>up</code> action.
   * @see com.honeywell.hon.wb.ui.BHonCompositeEd#up
   */
  public void up() { invoke(up, null, null); }

  //endregion Action "up"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonCompositeEd.class);

  //endregion Type

  private String selectedName = "";

  /**
   * When true, the composite's children are handled as BDailySchedule and dayEd shows the selected
   * day; the casts in doEdit, doSelected and getValueAt depend on it.
   */
  private boolean dailyMode;
  private boolean showCalendar = true;
  /**
   * Created only in daily mode, so it stays null otherwise and setReadonly checks it before use.
   */
  private BHonDayEd dayEd;
  /**
   * Null when the editor is built with showCalendar false; every use is guarded by a null check.
   */
  private BCalendarWidget calendar;
  private BTable table;
  private BEdgePane pane;

  private BButton editButton;
  private BButton addButton;
  private BButton upButton;
  private BButton downButton;
  private BButton renameButton;
  private BButton deleteButton;

  protected BAbstractSchedule absSched;
  protected BCompositeSchedule schedule;

  /**
   * Filled lazily by the table model from the view's current context the first time a summary cell
   * is drawn, then passed to add and edit dialogs.
   */
  private Context context;
  /**
   * Null whenever no row is selected; the edit, rename and delete buttons and the matching popup
   * entries are enabled only when it is set.
   */
  private BAbstractSchedule selectedSchedule;

  /**
   * Instantiates BCompositeSchedule Editor using the daily mode parameter.
   */
  public BHonCompositeEd(boolean dailyMode)
  {
    // Shows the calendar by default.
    this(dailyMode, true);
  }

  public BHonCompositeEd(boolean dailyMode, boolean showCalendar)
  {
    this.dailyMode = dailyMode;
    this.showCalendar = showCalendar;
    pane = new BEdgePane();
    // buildPane creates the table and buttons and calls updateButtons, so it must run before
    // anything reads table; the 10-pixel top inset separates it from the calendar.
    pane.setCenter(new BBorderPane(buildPane(), 10, 0, 0, 0));

    if (showCalendar)
    {
      calendar = new BCalendarWidget(false);
      pane.setTop(calendar);
    }

    try
    {
      if (dailyMode)
      {
        dayEd = new BHonDayEd(true);
        // Changes in the day editor run the setModified action, which refreshes the table and
        // calendar and passes the change on through fireModified.
        linkTo(dayEd, BDayEd.modified, setModified);
        pane.setRight(
          new BBorderPane(dayEd, 10, 0, 0, 10));
      }
    }
    catch(RuntimeException ex) { throw ex; }

    setContent(pane);
  }

  public void doAdd()
  {
    // The dialog content is built once with a free default name such as "Event" or "Event1", so
    // values entered survive when the loop reopens it after an error.
    BHonCompositeAdd buttons = new BHonCompositeAdd(this, uniqueName("Event"), dailyMode, context);

    int rc = 0;
    myLoop: while(true)
    {
      try
      {
        rc = BDialog.open(this, lex("composite.add"), buttons, 3, (BImage) null);
        // Any result other than 1 ends the loop without changes and falls through to
        // updateButtons.
        if (rc != 1) break myLoop;

        // finalize schedule
        buttons.validate(buttons.getSchedule());

        String name = buttons.name();
        // The slot is keyed by the escaped name, so the duplicate check below uses the escaped
        // form, while the empty check uses the raw text.
        String propName = SlotPath.escape(name);
        if ((name == null) || (name.trim().isEmpty()))
        {
          BDialog.error(this, lex("composite.enterName"));
          continue myLoop;
        }

        // check name for dup
        if (schedule.get(propName) != null)
        {
          BDialog.error(this, lex("composite.nameAlreadyInUse"));
          continue myLoop;
        }

        BAbstractSchedule newSchedule = buttons.getSchedule();

        // add under the escaped name
        Property newProp = schedule.add(propName, newSchedule);

        // The new child goes to the top of the composite's order, which is why row 0 is selected
        // next; the selection change reaches doSelected through the link made in buildPane.
        schedule.reorderToTop(newProp);

        table.getSelection().select(0, true);
        table.sizeColumnsToFit();

        fireModified(null);
        return;
      }
      catch(Exception e)
      {
        // Errors from validate or from adding the property are shown, and the loop opens the
        // dialog again.
        BDialog.error(this, e.getMessage());
      }
    }

    updateButtons();
  }

  public void doDelete()
  {
    // Only a return value of 4 performs the deletion; any other value just refreshes the buttons.
    int rc = BDialog.confirm(this,
      lex("composite.delete") + " \"" +
      SlotPath.unescape(selectedSchedule.getName()) + "\"");

    if (rc == 4)
    {
      // save row (to re-select it later)
      int row              = table.getSelection().getRow();

      schedule.remove(selectedSchedule);
      selectedSchedule = null;

      // The table is refreshed before the selection is restored so that row indices refer to the
      // shortened list.
      table.getModel().updateTable();

      // set the selection highlight and paint calendar
      int count = schedule.getSchedules().length;
      try
      {
      // Example: with three children and row 2 deleted, count becomes 2, row is at least count, so
      // row 1 is selected; with row 0 deleted the same index now shows the next child.
      if (count == 0)
        table.getSelection().deselectAll();
      else if (row >= count)
        table.getSelection().select(count - 1, true);
      else
        table.getSelection().select(row);

      if (calendar!=null)
      {
        calendar.setSchedule(schedule);
      }

      table.sizeColumnsToFit();

      fireModified(null);
      }
      catch(RuntimeException ex) { throw ex; }
    }

    updateButtons();
  }

  public void doDown()
  {
    move(false);
    updateButtons();
  }

  /*
   * On cancel, the untouched copy replaces the edited schedule.
   */
  public void doEdit()
  {
    // get selected schedule
    int row = table.getSelection().getRow();
    // The row index is taken straight from the table, so this assumes a row is selected, as the
    // enabled edit button and the popup entry require.
    BAbstractSchedule origAbsSched = schedule.getSchedules()[row];
    // A deep copy is taken before the editor touches the original, so a cancelled dialog can put
    // the untouched version back.
    BAbstractSchedule copyAbsSched = (BAbstractSchedule) origAbsSched.newCopy(true);
    if (origAbsSched instanceof BDailySchedule)
    {
      // For daily schedules the editor works on the days part rather than the wrapper.
      origAbsSched = ((BDailySchedule)origAbsSched).getDays();
    }

    BAbstractScheduleView view = getView();
    BHonScheduleFE scheduleFE = new BHonScheduleFE(view.getBase(), true);
    scheduleFE.setReadonly(isReadonly());
    scheduleFE.loadValue(origAbsSched, context);
    // Edits made inside the field editor refresh this table and calendar while the dialog is still
    // open.
    linkTo(scheduleFE, BScheduleFE.pluginModified, setModified);

    boolean valid = false;
    while(!valid)
    {
      try
      {
        // The loop repeats only when validateSchedule or the dialog throws; the error is shown and
        // the same editor reopens with its current state.
        int rc = BDialog.open(this, selectedName, scheduleFE, 3, (BImage) null);
        if (rc == 1)
        {
          scheduleFE.validateSchedule();
          valid = true;          
          this.setModified();
        }
        else
        {
          // Cancel puts the copy back under the escaped selected name and points selectedSchedule
          // at it so later actions use the restored object.
          selectedSchedule = copyAbsSched;
          schedule.set(SlotPath.escape(selectedName), copyAbsSched);
          if (dailyMode) showDaySchedule(((BDailySchedule)copyAbsSched).getDay());
          return;
        }
      }
      catch(Exception e)
      {
        BDialog.error(this, e.getMessage());
      }
    }
  }

  public void doRename()
  {
    int row = table.getSelection().getRow();
    // Column 0 holds the unescaped name, which is the text offered for editing.
    String oldName = (String) table.getModel().getValueAt(row, 0);

    BLabel label = new BLabel(lex("composite.enterName"));
    BTextField nameField = new BTextField(oldName, 40);

    BGridPane grid = new BGridPane(2);
    grid.add(null, label);
    grid.add(null, nameField);

    // The dialog reopens until a free name is entered or the dialog returns 2; entering the
    // current name unchanged also counts as in use, since that slot exists.
    while(true)
    {
      int rc = BDialog.open(this, lex("composite.rename"), grid, 3, BDialog.QUESTION_ICON);
      try
      {
        if (rc == 2) return;
      }
      catch(RuntimeException ex) { throw ex; }
      String newName = SlotPath.escape(nameField.getText());

      // check name for dup
      if (schedule.get(newName) != null)
      {
        BDialog.error(this, lex("composite.nameAlreadyInUse"));
      }
      else
      {
        // The property is looked up by the escaped old name, because the table shows names
        // unescaped.
        oldName = SlotPath.escape(oldName);
        Property prop   = schedule.getProperty(oldName);
        schedule.rename(prop, newName, null);
        // selectedName keeps the unescaped text so doSelected does not treat the renamed row as a
        // new selection.
        selectedName = nameField.getText();

        table.getModel().updateTable();
        table.sizeColumnsToFit();

        fireModified(null);
        break;
      }
    }

    updateButtons();
  }

  /*
   * If a daily schedule was deselected in a particular row, clear the day
   * schedule editor.
   *
   * Check if the row is valid.  If it's negative, disable buttons.
   */
  public void doSelected()
  {
    int row = table.getSelection().getRow();
    // An empty table or no selected row clears the selection state, blanks the day editor and
    // shows the whole composite in the calendar.
    if ((row < 0) || (table.getModel().getRowCount() <= 0))
    {
      try
      {
      selectedSchedule  = null;

      if (dailyMode) showDaySchedule((BDaySchedule)null);
      }
      catch(RuntimeException ex) { throw ex; }
      if (calendar != null) calendar.setSchedule(schedule);
      updateButtons();
      selectedName = "";
      return;
    }

    String name = (String) table.getModel().getValueAt(row, 0);
    if (name == null)
    {
      try
      {
      selectedSchedule  = null;
      if (dailyMode) showDaySchedule((BDaySchedule)null);

      }
      catch(RuntimeException ex) { throw ex; }
      if (calendar != null) calendar.setSchedule(schedule);
      updateButtons();
      selectedName = "";
      return;
    }

    try
    {
    // Reselecting the same name returns early, so the day editor and calendar are not reloaded and
    // the buttons are not updated again.
    if (name.equals(selectedName)) return;
    selectedName = name;

    // The child is fetched by escaped name; in daily mode its day schedule goes to the day editor.
    selectedSchedule  = (BAbstractSchedule) schedule.get(SlotPath.escape(name));
    if (dailyMode)
      showDaySchedule(((BDailySchedule)selectedSchedule).getDay());
    }
    catch(RuntimeException ex) { throw ex; }

    // With a row selected the calendar shows only that child; with none it shows the whole
    // composite.
    if (calendar != null) calendar.setSchedule(selectedSchedule);

    updateButtons();
  }

  public void doSetModified()
  {
    try
    {
    // The calendar is updated only when shown; the table is refreshed and fireModified runs either way.
    if (calendar != null)
    {
      calendar.setSchedule(selectedSchedule);
    }
    // Refreshing the table keeps the summary column in step with edits made in the day editor or
    // edit dialog.
    table.getModel().updateTable();
    }
    catch(RuntimeException ex) { throw ex; }
    fireModified(null);
  }

  public void doUp()
  {
    move(true);
    updateButtons();
  }

  @Override
  public void setReadonly(boolean readonly)
  {
    try
    {
    super.setReadonly(readonly);
    updateButtons();
    // The day editor is made read-only here too; showDaySchedule also keeps it read-only while no
    // day is shown.
    if (dayEd != null) dayEd.setReadonly(readonly);
    }
    catch(RuntimeException ex) { throw ex; }
  }

////////////////////////////////////////////////////////////////
// Schedule
////////////////////////////////////////////////////////////////

  /**
   * Gets a name that is not yet used by a property of the composite schedule.
   *
   * @param  baseName Name to check
   * @return String   A unique schedule name
   */
  private String uniqueName(String baseName)
  {
    int count = 0;
    String className = baseName;
    while(schedule.getProperty(className) != null) className = baseName + ++count;
    return className;
  }

  /**
   * Gets the properties that are included in the table.
   *
   * @return Property[] The Dynamic Properties
   */
  private Property[] getDynamicProperties()
  {
    Array<Property> all = new Array<Property>(Property.class);
    // Only dynamic properties are gathered, since those are the child schedules added by this
    // editor; frozen properties keep their place.
    for(SlotCursor<Property> i = (SlotCursor<Property>) schedule.getProperties(); i.next(); )
    {
      Property p      = i.property();
      try
      {
      if (p.isDynamic()) all.add(p);
      }
      catch(RuntimeException ex) { throw ex; }
    }
    return all.trim();
  }

  /**
   * Gets the index of a property.
   *
   * @param  properties   Properties to search
   * @param  name         Slot name of the Event name
   * @return int          Index of the Property
   */
  private int indexOfProperty(Property[] properties, String name)
  {
    // Searches from the end and returns the last match, or -1 when no property has the name.
    for (int i = properties.length; --i >= 0;)
    {
      if (properties[i].getName().equals(name)) return i;
    }

    return -1;
  }

  /**
   * Moves the Daily Schedule selected by the user up or down in the precedence.
   *
   * @param  up   Move the Up (true) or Down (false)
   */
  private void move(boolean up)
  {
    int row                 = table.getSelection().getRow();
    // The row's unescaped name is escaped again to find its property among the dynamic ones.
    String name             = (String) table.getModel().getValueAt(row, 0);

    // swap props in array
    Property[] props        = getDynamicProperties();
    int index              = indexOfProperty(props, SlotPath.escape(name));
    // The caller must ensure the neighbour exists: updateButtons and cellPopup allow up only when
    // the row is above 0 and down only when it is not the last.
    int dest               = up ? index - 1 : index + 1;
    Property tmp            = props[index];
    props[index]            = props[dest];
    // Example: with [A, B, C] and C moving up, index is 2 and dest is 1, giving [A, C, B]; the
    // selection then follows to row 1.
    props[dest]             = tmp;

    // re-order
    schedule.reorder(props);
    table.getModel().updateTable();
    TableSelection selection = table.getSelection();
    selection.select(up ? row - 1 : row + 1, true);

    fireModified(null);
  }

////////////////////////////////////////////////////////////////
// Layout
////////////////////////////////////////////////////////////////

  /**
   * Setup the table and the BButton pane which will be placed below it.
   *
   * @return BWidget  The pane holding the table and buttons
   */
  private BWidget buildPane()
  {
    BEdgePane pane  = new BEdgePane();
    // The model and controller are inner classes and read this editor's schedule, context and
    // selection directly.
    table           = new BTable(new CompositeTableModel(),
                                 new CompositeTableController());
    table.setMultipleSelection(false);
    // Every selection change in the table runs the selected action, which drives doSelected.
    linkTo(table, BTable.selectionModified, selected);

    editButton    = new BButton(UiUtils.imgEdit, lex("composite.edit"));
    linkTo(editButton, BButton.actionPerformed, edit);

    addButton     = new BButton(UiUtils.imgAdd, lex("composite.add"));
    linkTo(addButton, BButton.actionPerformed, add);

    // The up and down buttons share one label and differ only by icon.
    upButton      = new BButton(UiUtils.imgUp, lex("composite.precedence"));
    linkTo(upButton, BButton.actionPerformed, up);

    downButton    = new BButton(UiUtils.imgDown, lex("composite.precedence"));
    linkTo(downButton, BButton.actionPerformed, down);

    renameButton  = new BButton(UiUtils.imgRename, lex("composite.rename"));
    linkTo(renameButton, BButton.actionPerformed, rename);

    deleteButton  = new BButton(UiUtils.imgDelete, lex("composite.delete"));
    linkTo(deleteButton, BButton.actionPerformed, delete);

    // layout the button panel
    BGridPane buttonPane = new BGridPane(6);
    buttonPane.setUniformColumnWidth(true);
    buttonPane.setColumnAlign(BHalign.fill);
    editButton.setButtonStyle(BButtonStyle.toolBar);
    addButton.setButtonStyle(BButtonStyle.toolBar);
    upButton.setButtonStyle(BButtonStyle.toolBar);
    downButton.setButtonStyle(BButtonStyle.toolBar);
    renameButton.setButtonStyle(BButtonStyle.toolBar);
    deleteButton.setButtonStyle(BButtonStyle.toolBar);
    buttonPane.add(null, addButton);
    buttonPane.add(null, editButton);  
    buttonPane.add(null, upButton);
    buttonPane.add(null, downButton);
    buttonPane.add(null, renameButton);
    buttonPane.add(null, deleteButton);

    // the user controls are ready to return
    pane.setCenter(table);
    pane.setBottom(new BBorderPane(buttonPane, 10, 0, 0, 0));

    // Sets the initial enabled state before any schedule is loaded; table must already exist
    // because updateButtons reads its selection.
    updateButtons();
    return pane;
  }

  /**
   * Shows the given data in the DayScheduleEd widget.
   *
   * @param  schedule  Schedule in the BDaySchedule format.
   */
  void showDaySchedule(BDaySchedule schedule)
  {
    try
    {
    if (schedule == null)
    {
      // With no schedule, an empty day schedule is shown and the editor is made read-only below.
      dayEd.setDaySchedule(this.absSched, new BDaySchedule());
    }
    else
    {
      dayEd.setDaySchedule(this.absSched, schedule);
    }
    dayEd.setReadonly(isReadonly() || schedule==null);
    dayEd.relayout();  
    }
    catch(RuntimeException ex) { throw ex; }
  }

  /**
   * Determines whether to enable or disable the up, down, edit, rename, and
   * delete buttons.
   */
  private void updateButtons()
  {
    try
    {
    // Edit, delete and rename depend on selectedSchedule, while up and down depend only on the
    // table row.
    editButton.setEnabled(!isReadonly() && selectedSchedule!=null);
    addButton.setEnabled(!isReadonly());
    deleteButton.setEnabled(!isReadonly() && selectedSchedule!=null);
    renameButton.setEnabled(!isReadonly() && selectedSchedule!=null);
    }
    catch(RuntimeException ex) { throw ex; }

    int row = table.getSelection().getRow();

    try
    {
    upButton.setEnabled(!isReadonly() && row > 0);
    }
    catch(RuntimeException ex)
    {
      throw ex;
    }

      // Example: with three rows, row 2 enables up but not down, row 0 enables down but not up,
      // and no selection (-1) disables both.
      if (row >= 0 && row != table.getModel().getRowCount() - 1)
      {
        try
        {
          downButton.setEnabled(!isReadonly());
        }
        catch(RuntimeException ex)
        {
          throw ex;
        }
      }
      else
      {
        downButton.setEnabled(false);
      }
  }

////////////////////////////////////////////////////////////////
// Table
////////////////////////////////////////////////////////////////

  class CompositeTableModel extends TableModel
  {
    public CompositeTableModel()
    {
    }

    /**
     * Column 0 is the child's name and column 1 its summary text.
     */
    public int getColumnCount()  { return 2; }

    public String getColumnName(int column)
    {
    	try
    	{
    	return column == 0
    		? lex("composite.name")
    			: lex("composite.summary");
    	}catch(RuntimeException ex) { throw ex; }
    }

    public int getRowCount()
    {
    	try
    	{
    	// Returns zero rows while no composite has been set, so the table can be drawn before
    	// loading.
    	if(schedule == null)
    	{
    		return 0;
    	}
    	}catch(RuntimeException ex) { throw ex; }
    	return schedule.getSchedules().length;
    }

    public Object getValueAt(int row, int column)
    {
      BAbstractSchedule sched = schedule.getSchedules()[row];

      try
      {
      // Slot names are unescaped for display; other code escapes them again to look the child up.
      if (column == 0) return SlotPath.unescape(sched.getName());

      // In daily mode the summary describes the days part of a daily schedule rather than the
      // wrapper.
      if (dailyMode && sched instanceof BDailySchedule)
      {
        sched = ((BDailySchedule)sched).getDays();
      }
      }
      catch(RuntimeException ex) { throw ex; }

      if (context == null)
      {
        BAbstractScheduleView view = getView();
        try
        {
        if (view!=null) context = view.getCurrentContext();
        }
        catch(RuntimeException ex) { throw ex; }
      }

      // A new BasicContext carries only the user and language of the cached context into the
      // summary text; with no context, null is passed.
      Context clientContext = context;
      if (clientContext != null)
        clientContext = new BasicContext(clientContext.getUser(), clientContext.getLanguage());
      return sched.toString(clientContext);
    }
  }

  class CompositeTableController extends TableController
  {
    protected void backgroundPopup(BMouseEvent event) 
    {
      // A click on empty table space offers only Add, and nothing at all in read-only mode.
      if (!isReadonly())
      {
        try
        {
        BMenu popupMenu = new BMenu();
        popupMenu.add(null, new AddCommand());

        popupMenu.open(getTable(), event.getX(), event.getY());
        }catch(NullPointerException npex){
        System.out.print("Caught NullPointerException");
        }
      }
    }
    protected void cellDoubleClicked(BMouseEvent event,
                            int row,
                            int column)
    {
      // A double click runs the edit action, which goes through the same doEdit path as the
      // button.
      edit();
    }

    protected void cellPopup(BMouseEvent event,
                             int row,
                             int column)
    {  
      if (!isReadonly())  
      {
        try 
        {
          BMenu popupMenu = new BMenu();

          popupMenu.add(null, new AddCommand());

          // Entries that need a selection are offered only when selectedSchedule is set, and up
          // and down follow the same row limits as updateButtons.
          if (selectedSchedule != null)
          {
            popupMenu.add(null, new EditCommand());
            popupMenu.add(null, new RenameCommand());

            if (row > 0)  popupMenu.add(null, new PrecedenceUpCommand());
            if (row < getTable().getModel().getRowCount() - 1)  popupMenu.add(null, new PrecedenceDownCommand());
            popupMenu.add(null, new DeleteCommand());
          }

          popupMenu.open(getTable(), event.getX(), event.getY());

        }catch(NullPointerException npex){
        	System.out.print("Caught NullPointerException");
        }
      }
    }
  }

  /**
   * Each menu command here wraps one do-method of this editor and returns no artifact, so its
   * change is not offered for undo.
   */
  private class EditCommand extends Command
  {
    EditCommand()
    {
      // The command is owned by this editor and uses the same label and icon as the matching
      // button.
      super(BHonCompositeEd.this, lex("composite.edit"), UiUtils.imgEdit, null, null);
    }

    public CommandArtifact doInvoke()
    {
      doEdit();
      return null;
    }
  }

  private class AddCommand extends Command
  {
    AddCommand()
    {
      super(BHonCompositeEd.this, lex("composite.add"), UiUtils.imgAdd, null, null);
    }

    public CommandArtifact doInvoke()
    {
      doAdd();
      return null;
    }
  }

  /**
   * Listed only when the clicked row is above 0, so doUp always has a row above to swap with.
   */
  private class PrecedenceUpCommand extends Command
  {
    PrecedenceUpCommand()
    {
      super(BHonCompositeEd.this, lex("composite.precedence"), UiUtils.imgUp, null, null);
    }

    public CommandArtifact doInvoke()
    {
      doUp();
      return null;
    }
  }

  /**
   * Listed only when the clicked row is not the last, so doDown always has a row below to swap
   * with.
   */
  private class PrecedenceDownCommand extends Command
  {
    PrecedenceDownCommand()
    {
      super(BHonCompositeEd.this, lex("composite.precedence"), UiUtils.imgDown, null, null);
    }

    public CommandArtifact doInvoke()
    {
      doDown();
      return null;
    }
  }

  private class RenameCommand extends Command
  {
    RenameCommand()
    {
      super(BHonCompositeEd.this, lex("composite.rename"), UiUtils.imgRename, null, null);
    }

    public CommandArtifact doInvoke()
    {
      doRename();
      return null;
    }
  }

  /**
   * Listed only while a schedule is selected, which doDelete needs because it reads the name of
   * selectedSchedule for its confirmation.
   */
  private class DeleteCommand extends Command
  {
    DeleteCommand()
    {
      super(BHonCompositeEd.this, lex("composite.delete"), UiUtils.imgDelete, null, null);
    }

    public CommandArtifact doInvoke()
    {
      doDelete();
      return null;
    }
  }

}
