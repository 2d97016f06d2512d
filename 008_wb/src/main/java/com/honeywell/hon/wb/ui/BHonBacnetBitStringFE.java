/*
 * Edits either a BHonBacnetBitString or a BBacnetBitString as one row of labelled check boxes.
 * doLoadValue builds a fresh grid for each value and applies the read-only state through
 * doSetReadonly. doSaveValue reads the grid's children back into bits in order. Both depend on the
 * content grid holding nothing but check boxes.
 */
package com.honeywell.hon.wb.ui;

import com.honeywell.hon.rt.helper.BHonBacnetBitString;

import javax.baja.bacnet.datatypes.BBacnetBitString;
import javax.baja.bacnet.util.BacnetBitStringUtil;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

@NiagaraType(agent=@AgentOn(types={ "honBACnetUtilities:HonBacnetBitString" }, requiredPermissions="ri"))
public class BHonBacnetBitStringFE extends BWbFieldEditor {
	
	@Override
	public Type getType() {
		return TYPE;
	}
	
	public static final Type TYPE = Sys.loadType(BHonBacnetBitStringFE.class);
	
	@Override
	protected void doSetReadonly(boolean readonly) {
		
		// Before any value is loaded there is no grid to update.
		if ((getContent() == null) || (getContent() instanceof BNullWidget)) {
			//bail if it's a BNullWidget because nothing has to get set
			return;
		}
		
		BGridPane gPane = (BGridPane)getContent();
    
		BWidget w[] = gPane.getChildWidgets();
    	for (int i = 0; i < w.length; i++) {
    		BCheckBox cb = (BCheckBox)w[i];
    		cb.setEnabled(!readonly); 
    	}	
	}
	
    protected void doLoadValue(BObject v, Context cx) throws Exception {
  	
  	// A null value or any other type is refused with an exception instead of being displayed.
  	if ((v == null) || (!(v instanceof BHonBacnetBitString) && (!(v instanceof BBacnetBitString)))) {
  		String msg = "Called doLoadValue against a object of type " + v + " instead of a BHonBacnetBitString/BBacnetBitString";
  		throw new Exception(msg);
  	}
  	
  	String[] tags = BacnetBitStringUtil.getTags(cx);
  	boolean values[];
  	if (v instanceof BHonBacnetBitString) {
  		values = ((BHonBacnetBitString)v).getBits();
  	} else {
  		values = ((BBacnetBitString)v).getBits(); 		
  	}
   		
	  // The column count equals the bit count, so all boxes sit in one row; a four-bit value gives
	  // four columns.
	  BGridPane gPane = new BGridPane(values.length);
	    
	    
	    for (int i = 0; i < values.length; i++) {
	    	String s;
	    	
	    	// Label priority is a tag from the context first, then a BString facet named bitN,
	    	// then the plain text bitN. With facet bit0=Fan and tag list [Run], bit 0 shows Run.
	    	if (cx != null && null != cx.getFacet("bit" + i)) {
	    		s = ((BString)(cx.getFacet("bit" + i))).getString();
	    	}
	    	else {
	    		s = "bit" + i;
	    	}
	  	   					
	  		// Use tag if available
	  		if(i < tags.length) {
	  			s = tags[i];
	  		}
	  		
	  		BCheckBox cb = new BCheckBox(s, values[i]);
	  		gPane.add(null, cb);
	  		linkTo(cb, BAbstractButton.actionPerformed, setModified);
	  	}
	    
	    setContent(gPane);
	    
	    // Runs after setContent so the new boxes take the current read-only state.
	    doSetReadonly(this.isReadonly());  	
	}
	
	protected BObject doSaveValue(BObject v, Context cx) {
		BGridPane gPane = (BGridPane)getContent();
		
		BWidget w[] = gPane.getChildWidgets();
		boolean values[] = new boolean[w.length]; 
		
		for (int i = 0; i < w.length; i++) {
			BCheckBox cb = (BCheckBox)w[i];
			values[i] = cb.isSelected();		
		}
		
	  // Saves the type that was loaded: a BBacnetBitString stays one.
	  if (v instanceof BBacnetBitString) return BBacnetBitString.make(values);
	  return BHonBacnetBitString.make(values);
	}
	
}
