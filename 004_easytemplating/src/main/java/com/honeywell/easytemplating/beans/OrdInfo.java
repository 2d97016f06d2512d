package com.honeywell.easytemplating.beans;

import javax.baja.naming.BOrd;
import javax.baja.ui.BBinding;

/**
 * Holds a specific ord, slotName and binding.
 *
 */
public class OrdInfo{

	/**
	 * These fields are set once in the constructor and never changed. They are stored as given,
	 * with no null checks.
	 */
	private BBinding binding;
	private String slotName;
	private BOrd slotOrd;
	
	/**
	 * Instantiates a new ord info.
	 *
	 * @param binding the binding
	 * @param slotName the slot name
	 * @param slotOrd the slot ord
	 */
	public OrdInfo(BBinding binding, String slotName, BOrd slotOrd){
		this.binding = binding;
		this.slotName = slotName;
		this.slotOrd = slotOrd;
	}
	
	
	/**
	 * Gets the binding.
	 *
	 * @return the binding
	 */
	public BBinding getBinding(){
		return this.binding;
	}
	
	/**
	 * Gets the slot name.
	 *
	 * @return the slot name
	 */
	public String getSlotName(){
		return this.slotName;
	}
	
	/**
	 * Gets the slot ord.
	 *
	 * @return the slot ord
	 */
	public BOrd getSlotOrd(){
		return this.slotOrd;
	}
}
