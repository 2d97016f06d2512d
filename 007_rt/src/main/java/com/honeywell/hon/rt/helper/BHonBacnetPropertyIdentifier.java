package com.honeywell.hon.rt.helper;

import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

// NRE Annotations - DO NOT MODIFY THIS COMMENT
@NiagaraType
@NiagaraProperties({@NiagaraProperty(name="deviceAddress", type="baja:BacnetAddress", defaultValue="new BBacnetAddress()", flags=10), @NiagaraProperty(name="objectIdentifier", type="baja:BacnetObjectIdentifier", defaultValue="BBacnetObjectIdentifier.make(0, 0)", flags=10), @NiagaraProperty(name="propertyId", type="int", defaultValue="0", flags=10), @NiagaraProperty(name="arrayIndex", type="int", defaultValue="-1", flags=10), @NiagaraProperty(name="priorityLevel", type="int", defaultValue="-1", flags=10), })
// End NRE Annotations - DO NOT MODIFY THIS COMMENT
public class BHonBacnetPropertyIdentifier
extends BStruct
{
   
   /* ------------------------------------------------------------ */
   /* Property values                                              */
   /* ------------------------------------------------------------ */
   
   /**
    * Slot for the <code>deviceAddress</code> property.
    * @see #getDeviceAddress
    * @see #setDeviceAddress
    */
   public static final Property deviceAddress = newProperty(10, new BBacnetAddress(), null);
   
   /**
    * Get the <code>deviceAddress</code> property.
    * @see #deviceAddress
    */
   public BBacnetAddress getDeviceAddress() { return (BBacnetAddress)get(deviceAddress); }
   
   /**
    * Set the <code>deviceAddress</code> property.
    * @see #deviceAddress
    */
   public void setDeviceAddress(BBacnetAddress v) { set(deviceAddress, v, null); }
   
   /**
    * Slot for the <code>objectIdentifier</code> property.
    * @see #getObjectIdentifier
    * @see #setObjectIdentifier
    */
   public static final Property objectIdentifier = newProperty(10, BBacnetObjectIdentifier.make(0,0), null);
   
   /**
    * Get the <code>objectIdentifier</code> property.
    * @see #objectIdentifier
    */
   public BBacnetObjectIdentifier getObjectIdentifier() { return (BBacnetObjectIdentifier)get(objectIdentifier); }
   
   /**
    * Set the <code>objectIdentifier</code> property.
    * @see #objectIdentifier
    */
   public void setObjectIdentifier(BBacnetObjectIdentifier v) { set(objectIdentifier, v, null); }
   
   /**
    * Slot for the <code>propertyId</code> property.
    * @see #getPropertyId
    * @see #setPropertyId
    */
   public static final Property propertyId = newProperty(10, 0, null);
   
   /**
    * Get the <code>propertyId</code> property.
    * @see #propertyId
    */
   public int getPropertyId() { return getInt(propertyId); }
   
   /**
    * Set the <code>propertyId</code> property.
    * @see #propertyId
    */
   public void setPropertyId(int v) { setInt(propertyId, v, null); }
   
   /**
    * Slot for the <code>arrayIndex</code> property.
    * @see #getArrayIndex
    * @see #setArrayIndex
    */
   public static final Property arrayIndex = newProperty(10, -1, null);
   
   /**
    * Get the <code>arrayIndex</code> property.
    * @see #arrayIndex
    */
   public int getArrayIndex() { return getInt(arrayIndex); }
   
   /**
    * Set the <code>arrayIndex</code> property.
    * @see #arrayIndex
    */
   public void setArrayIndex(int v) { setInt(arrayIndex, v, null); }
   
   /**
    * Slot for the <code>priorityLevel</code> property.
    * @see #getPriorityLevel
    * @see #setPriorityLevel
    */
   public static final Property priorityLevel = newProperty(10, -1, null);
   
   /**
    * Get the <code>priorityLevel</code> property.
    * @see #priorityLevel
    */
   public int getPriorityLevel() { return getInt(priorityLevel); }
   
   /**
    * Set the <code>priorityLevel</code> property.
    * @see #priorityLevel
    */
   public void setPriorityLevel(int v) { setInt(priorityLevel, v, null); }
   
   /* ------------------------------------------------------------ */
   /* Constructors                                                 */
   /* ------------------------------------------------------------ */
   
   public BHonBacnetPropertyIdentifier()
   {
      
   }
   
   // Only the network number and MAC address of the given address are carried into a new
   // BBacnetAddress. A null deviceAddress throws NullPointerException here.
   public BHonBacnetPropertyIdentifier(BBacnetAddress deviceAddress, BBacnetObjectIdentifier objectIdentifier, int propertyId, int arrayIndex)
   {
      this.setDeviceAddress(new BBacnetAddress(deviceAddress.getNetworkNumber(), deviceAddress.getMacAddress()));
      this.setObjectIdentifier(objectIdentifier);
      this.setPropertyId(propertyId);
      // priorityLevel is not set here and keeps its default of -1.
      this.setArrayIndex(arrayIndex);
   }
   
   // Same as the four-argument constructor, but it also stores the priority.
   public BHonBacnetPropertyIdentifier(BBacnetAddress deviceAddress, BBacnetObjectIdentifier objectIdentifier, int propertyId, int arrayIndex,
                                       int priority)
   {
      // Builds a new address from the network number and MAC address alone, so no other part of
      // the given address is kept.
      this.setDeviceAddress(new BBacnetAddress(deviceAddress.getNetworkNumber(), deviceAddress.getMacAddress()));
      this.setObjectIdentifier(objectIdentifier);
      this.setPropertyId(propertyId);
      this.setArrayIndex(arrayIndex);
      this.setPriorityLevel(priority);
   }
   /* ------------------------------------------------------------ */
   /* Component                                                    */
   /* ------------------------------------------------------------ */
   
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BHonBacnetPropertyIdentifier.class);
   
}
