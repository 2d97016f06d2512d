/*
 * Edits a BACnet bit string as a three-column grid of labelled check boxes, one per bit.
 * doLoadValue reuses the existing boxes when the bit count is unchanged and otherwise calls
 * buildCheckBoxes. doSaveValue turns the boxes back into a bit string. Both fall back to the base
 * editor when canEdit rejects the value or context.
 */
package com.honeywell.hon.wb.ui;

import com.tridium.bacnet.ui.fe.BBacnetBitStringFE;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.datatypes.BBacnetBitString;
import javax.baja.bacnet.util.BacnetBitStringUtil;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.pane.BGridPane;

@NiagaraType(agent=@AgentOn(types= { "bacnet:BacnetBitString" }, requiredPermissions="ri")) 
public class BHonBacnetBitStringEditor extends BBacnetBitStringFE {
  private BGridPane gridPane = new BGridPane(3);
  private BCheckBox[] checkBoxes;
  private static final Logger logger = Logger.getLogger("honBACnetUtilities.ui");
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonBacnetBitStringEditor.class);

  @Override
  protected void doLoadValue(BObject object, Context cx) throws Exception {
    if(canEdit(object, cx)) {
      setContent(gridPane);
      
      BBacnetBitString bs = (BBacnetBitString)object;
      
      // Setup tags if available
      String[] tags = BacnetBitStringUtil.getTags(cx);
      int size = bs.length();
      int tagSize = tags.length;
     
      // If length has changed, we need to recreate checkboxes else update 
      if( (checkBoxes != null) && (checkBoxes.length == size) ) {
          // Reused boxes keep their labels from the last build even if the tags have changed. If
          // updating a box throws, all boxes are rebuilt and the error is logged only at FINER.
          try {
          
        for( int i = 0; i < size; ++i)
        {
            checkBoxes[i].setSelected(bs.getBit(i));
        }
          } catch(Exception e){
              buildCheckBoxes(bs, tags, size, tagSize);
              if( logger.isLoggable( Level.FINER ))
              { 
                  logger.log(Level.FINER, e.getMessage( ), e);
              }
          }
      } else {
          buildCheckBoxes(bs, tags, size, tagSize);
      }
      
    }
    else {
      super.doLoadValue(object, cx);
    }
  }
  
    /**
     * Recreates one check box per bit, labelled with its tag where one exists.
     */
    private void buildCheckBoxes(BBacnetBitString bs, String[] tags, int size, int tagSize)
    {
        // Replaces the array and clears the grid first, so no box from an earlier length remains.
        // Each box's label also serves as its name in the grid, its enabled state follows the
        // read-only flag at build time, and clicking it marks the editor modified.
        checkBoxes = new BCheckBox[size];
        gridPane.removeAll();
        for( int i = 0; i < size; ++i)
        {
         // Use tag if available
          String label;
         if(i < tagSize) {
           label = tags[i];
         }
         else {
           label = "bit" + i;
         }
         checkBoxes[i] = new BCheckBox(label, bs.getBit(i));
         gridPane.add(label, checkBoxes[i], (Context) null);
         checkBoxes[i].setEnabled(!isReadonly());
         linkTo(checkBoxes[i], BCheckBox.actionPerformed, setModified);
        }
    }
  
  @Override
  protected BObject doSaveValue(BObject object, Context cx) {
    if (!canEdit(object, cx)) return super.doSaveValue(object, cx);
    // The saved bit string has one bit per check box, in box order.
    boolean[] array = new boolean[checkBoxes.length];
    for(int i = 0; i < checkBoxes.length; i++) {
      array[i] = checkBoxes[i].isSelected();
    }
    return BBacnetBitString.make(array);
  }

  // Only BBacnetBitString values are edited here, and only when there is no context or the context
  // has no base.
  private boolean canEdit(BObject value, Context cx) {
    if (!(value instanceof BBacnetBitString)) return false;
    return (cx == null) || (cx.getBase() == null);
  }

}
