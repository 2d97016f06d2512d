/*
 * Field editor that shows a BBoolean as a two-entry dropdown, with the false text first and the
 * true text second, and saves the value from the selected index. doLoadValue takes both labels
 * from the trueText and falseText facets, rebuilds the list and selects the loaded value.
 * setAlarmValue rebuilds the same list with icons chosen by alarmValue and noIcon. Both rebuilds
 * run between lockModifiedState and unlockModifiedState, so refilling the list does not mark the
 * editor as modified.
 */
package com.honeywell.hon.wb.ui;

import com.tridium.workbench.fieldeditors.BBooleanFE;

import javax.baja.gx.BImage;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.util.BFormat;

/**
 * BHonBooleanFE is an editor for BBoolean values.
 * The displayed text comes from the trueText and falseText facets;
 * icons are controlled by setNoIcon and setAlarmValue.
 **/
@NiagaraType
public class BHonBooleanFE extends BBooleanFE
{
//////////////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////////////

   /**
    * Get the type.
    */
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BHonBooleanFE.class);
   
   /**
    * Icons shared by every instance; when icons are shown, the alarm state is drawn red and the
    * normal state green.
    */
   private static final BImage greenIcon = BImage.make("module://icons/x16/shapes/circleGreen.png");
   private static final BImage redIcon = BImage.make("module://icons/x16/shapes/circleRed.png");

   /**
    * Default labels are BBoolean's text with no context; a facet replaces them on load, and the
    * replacement stays in place for later loads that lack the facet.
    */
   private String trueText = BBoolean.toString(true, null);
   private String falseText = BBoolean.toString(false, null);
   private boolean alarmValue = false;
   /**
    * With these defaults the list is text only, so icons appear only after setNoIcon(false)
    * followed by a rebuild.
    */
   private boolean noIcon = true;
      
   public void setAlarmValue(boolean newValue)
   {
      alarmValue = newValue;
      lockModifiedState();
      
      BListDropDown dropDown = (BListDropDown)getContent();
      Object selectedItem = dropDown.getSelectedItem();
      
      try {
         // The list is rebuilt from the current labels; afterwards the previously selected item is
         // restored, and if nothing was selected, the entry that matches alarmValue is picked.
         dropDown.getList().removeAllItems();
         // The order is always false then true, and only the icons swap: with alarmValue true,
         // false gets green and true gets red, otherwise the reverse. With noIcon set, both
         // branches add the same plain text.
         if (alarmValue)
         {
            if (noIcon)
            {
               dropDown.getList().addItem(falseText);
               dropDown.getList().addItem(trueText);
            }
            else
            {
               dropDown.getList().addItem(greenIcon, falseText);
               dropDown.getList().addItem(redIcon,   trueText);
            }
         }
         else
         {
            if (noIcon)
            {
               dropDown.getList().addItem(falseText);
               dropDown.getList().addItem(trueText);
            }
            else
            {
               dropDown.getList().addItem(redIcon,    falseText);
               dropDown.getList().addItem(greenIcon,  trueText);
            }
         }
         // restore selection
         try {
            if (selectedItem != null)
            {
               dropDown.setSelectedItem(selectedItem);
            }
            else
               dropDown.setSelectedItem(alarmValue ? trueText : falseText);
         }catch(RuntimeException e) { throw e;}
      } catch(RuntimeException e) {throw e;}
      unlockModifiedState();
   }

   public void setNoIcon(boolean noIcon)
   {
      // This only stores the flag; the list keeps its current icons until setAlarmValue or the
      // next load rebuilds it.
      this.noIcon = noIcon;
   }

   
////////////////////////////////////////////////////////////////
// FieldEditor abstract overrides
////////////////////////////////////////////////////////////////

   @Override
protected void doLoadValue(BObject value, Context cx)
   {
      // while updating our dropdown, prevent modified state from
      // getting flipped, since we aren't modified
      lockModifiedState();

      // if there are facets, then they should give us the text of the
      // values for the boolean display
            
      if (cx != null)
      {
         BObject facetValue = cx.getFacet("trueText");
         BObject facetValue1 = cx.getFacet("falseText");
         try
         {
            // Facet values go through BFormat.format with null target and context before they are
            // used as labels.
            if (facetValue != null) trueText = BFormat.format(facetValue.toString(), null, null);
         }catch(RuntimeException e) { throw e; }
         try
         {
            if (facetValue1 != null) falseText = BFormat.format(facetValue1.toString(), null, null);
         }catch(RuntimeException e) { throw e; }
      }
      
      // load up our dropdown
      boolean boolval = ((BBoolean)value).getBoolean();
      BListDropDown dropDown = (BListDropDown)getContent();
      dropDown.getList().removeAllItems();

      if (alarmValue)
      {
         try {
            if (noIcon)
            {
               dropDown.getList().addItem(falseText);
               dropDown.getList().addItem(trueText);
            }
            else
            {
               dropDown.getList().addItem(greenIcon, falseText);
               dropDown.getList().addItem(redIcon,   trueText);
            }
         } catch(RuntimeException e) {throw e;}
      }
      else
      {
         try {
            if (noIcon)
            {
               dropDown.getList().addItem(falseText);
               dropDown.getList().addItem(trueText);
            }
            else
            {
               dropDown.getList().addItem(redIcon,    falseText);
               dropDown.getList().addItem(greenIcon,  trueText);
            }
         } catch(RuntimeException e) {throw e;}
      }
      // The loaded value is selected by matching its label text.
      dropDown.setSelectedItem(boolval ? trueText : falseText);
      
      unlockModifiedState();
   }

   @Override
protected BObject doSaveValue(BObject value, Context cx)
   {
      BListDropDown d = (BListDropDown)getContent();
      boolean newValue = false;
      try {
         // This depends on the list order built on load: index 0 is the false entry, and any other
         // index is saved as true.
         newValue = d.getSelectedIndex() == 0 ? false : true;
      } catch(RuntimeException e) {throw e;}
      return BBoolean.make(newValue);
   }
}
