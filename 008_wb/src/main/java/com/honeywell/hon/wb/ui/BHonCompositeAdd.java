package com.honeywell.hon.wb.ui;

import com.tridium.schedule.ui.BAbstractScheduleWidget;

import javax.baja.schedule.BAbstractSchedule;
import javax.baja.schedule.BCustomSchedule;
import javax.baja.schedule.BDailySchedule;
import javax.baja.schedule.BDateRangeSchedule;
import javax.baja.schedule.BDateSchedule;
import javax.baja.schedule.BScheduleReference;
import javax.baja.schedule.BWeekAndDaySchedule;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.list.BList;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;

 /**
 *  This class displays the "New Schedule" dialog for adding.
 *  It display the following items:
 *    1.)  name of the new schedule
 *    2.)  type selection list: date, date range, week and day, custom
 *         and, if allowed, schedule reference
 *    3.)  schedule editor pane for creation of a new schedule 
 *  It also makes sure that the pane is shown with correct size and resized when a selection change is made.
 *  The schedule reference type is only offered when the flag passed in allows it.
 *
 */
public class BHonCompositeAdd
  extends BAbstractScheduleWidget
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

   /**
    * Get the type.
    */
   @Override
public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BHonCompositeAdd.class);

   /**
    *  Constructor.
    */
   public BHonCompositeAdd(BHonCompositeEd editor, String newName, boolean allowReference, Context cx)
   {
      // editor and allowReference must be set before addScheduleTypes, which reads both.
      super();
      this.editor = editor;
      this.allowReference = allowReference;
      this.context = cx;

      typeDropDown = new BListDropDown();
      BList list = typeDropDown.getList();
      list.setMultipleSelection(false);
      addScheduleTypes(list);
      
      // refresh the editor when the type changes
      linkTo(typeDropDown, BListDropDown.listActionPerformed, selectionChanged);
      
      nameField = new BTextField(newName);
                        
     // Width of the name field, in characters.
     nameField.setVisibleColumns(40);
      
      // Two columns, so each label sits beside its field.
      BGridPane gridPane = new BGridPane(2);
      gridPane.setValign(BValign.center);
      gridPane.setHalign(BHalign.left);
      gridPane.add("nameLabel", new BLabel(lex("composite.name")));
      gridPane.add("name", nameField);
      gridPane.add("typeLabel", new BLabel(lex("composite.scheduleType")));
      gridPane.add("type", typeDropDown);

      // layout must exist before doSelectionChanged, which puts the editor in its center.
      layout = new BEdgePane();
      layout.setTop(gridPane);

      setContent(layout);

      typeDropDown.setSelectedIndex(0);
      
      // Called directly so an editor for the first type is already shown when the dialog opens.
      doSelectionChanged();
   }
   
   /**
    * Return a copy of the edited schedule, wrapped in a daily schedule
    * when references are allowed.
    */
   public BAbstractSchedule getSchedule()
   {
      // Each call returns a new copy of the selected schedule, not the list item's instance.
      BAbstractSchedule newValue = (BAbstractSchedule)schedule.newCopy();
      try{
         // When references are allowed, every type is wrapped in a BDailySchedule, including
         // BScheduleReference.
         if (allowReference)
            newValue = new BDailySchedule(newValue);
      }catch(RuntimeException e) { throw e; }
      return newValue;
   }
         
   /**
    * Return the name entered for the new schedule.
    */
   public String name()
   {
      return nameField.getText();
   }

//////////////////////////////////////////////////////////////////////////
// Identity
//////////////////////////////////////////////////////////////////////////

   /**
    * Validate the schedule currently being edited.
    */
   public void validate(BAbstractSchedule schedule)
    throws Exception
   {
      try
      {
         // Checks whatever editor is current and ignores the argument. Before an editor exists,
         // nothing is checked.
         if (scheduleEditor != null)
            scheduleEditor.validateSchedule();

      } catch(Exception e) { throw e; }
    }

//////////////////////////////////////////////////////////////////////////
// Layout
//////////////////////////////////////////////////////////////////////////

   /**
    * Called when the selected schedule type changes; creates a new
    * editor for it and resizes the dialog.
    */
   public void doSelectionChanged()
   {
      // get the schedule of the selected type
      schedule = (BAbstractSchedule)((ListItem)typeDropDown.getSelectedItem()).getValue();

      // A new editor is built on every type change. setCenter below replaces the previous one, so
      // no state carries over between types.
      scheduleEditor = new BHonScheduleFE(editor.getView().getBase());
      
      // load the selected schedule into the new editor
      scheduleEditor.loadValue(schedule, context);
      
      // show the editor in the center
      BBorderPane border = new BBorderPane(scheduleEditor);
      layout.setCenter(border);
   
      BWidgetShell shell = getShell();
      // Resizing happens only inside a BDialog. In any other shell the new editor is placed
      // without resizing.
      if (shell instanceof BDialog)
      {
         BDialog dialog = (BDialog)shell;
         // adjust sizes
         computePreferredSize();
         // The dialog grows or shrinks to fit the new editor's preferred size.
         dialog.setScreenSizeToPreferredSize();
         // layout activities
         dialog.relayout();
      }
   }   

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

   /**
    *  This binds action to the selectionChanged method.
    */
   public void selectionChanged() { invoke(selectionChanged, (BValue)null, (Context)null); }
   /**
    * The target of the link from the type drop-down, so picking a type runs doSelectionChanged.
    */
   public final static Action selectionChanged = newAction(0, (BFacets)null);
     
////////////////////////////////////////////////////////////////   
// Attributes   
////////////////////////////////////////////////////////////////
            
   BHonCompositeEd editor;
              
   BAbstractSchedule schedule;

   /**
    *  Context
    */
   Context context;
   
   BEdgePane layout;

   /**
    *  Editor for the selected schedule.
    */
   BHonScheduleFE scheduleEditor;

   /**
    *  selection list for the schedule type.
    */
   BListDropDown    typeDropDown;

   /**
    * Name of the new schedule.
    */
   BTextField nameField;

   /**
    *  Flag to allow reference.
    */
   boolean allowReference;

///////////////////////////////////////////////////////////////////   
// Schedule types
///////////////////////////////////////////////////////////////////        
        
   /**
    * Generate the basic schedule list. 
    * @param   altList selection list
    */
   void addScheduleTypes(BList altList)
   {
      String label = "";
            
      // Order matters: the constructor selects index 0, so the date schedule is the starting type.
      label = editor.lex("type.dateSchedule");
      // date schedule defaults to today
      BDateSchedule ds = new BDateSchedule();
      BAbsTime now = Clock.time();
      // Defaults to today's date from Clock.time(). The month is stored as its enum ordinal.
      ds.setDay(now.getDay());
      ds.setMonth(now.getMonth().getOrdinal());
      ds.setYear(now.getYear());
      altList.addItem(new ListItem(label, ds));
            
      label = editor.lex("type.dateRangeSchedule");      
      altList.addItem(new ListItem(label, new BDateRangeSchedule()));         
      label = editor.lex("type.weekAndDaySchedule");
      altList.addItem(new ListItem(label, new BWeekAndDaySchedule()));                    
      label = editor.lex("type.customSchedule");            
      altList.addItem(new ListItem(label, new BCustomSchedule()));                    
      // The reference type is always last and appears only when allowed.
      if (allowReference)
      {
         label = editor.lex("type.scheduleReference");      
         altList.addItem(new ListItem(label, new BScheduleReference()));            
      }            
   }            
      
   /**
    *  List item pairing a display label with a schedule value.
    */
   class ListItem
   {
      /**
       * The list shows toString, i.e. the label, while getValue hands back the schedule.
       */
      public ListItem(String label, Object value)
      {
         this.label = label;
         this.value = value;
      }

      /**
       * The item compares its wrapped value with the other object itself, so it matches the
       * schedule it wraps.
       */
      @Override
	public boolean equals(Object other)
      {
         try{
            if (other == this) return true;
            if (other == null) return false;
         
            // A null value matches nothing here, since identity and null were handled above.
            if (value == null)
               return other == null;
           
            return value.equals(other);
         }catch(RuntimeException e) { throw e;}
      }
   
      @Override
	public int hashCode()
      {
         try {
            // A null value hashes to 0, in keeping with equals.
            if (value == null) return 0;
         } catch (RuntimeException e) { throw e; }
         return value.hashCode();
      }
   
      public Object getValue() { return value; }
   
      @Override
	public String toString()
      {
         return label;
      }
   
      private String label;
      private Object value;
   }      
}
