/*
 * Wraps a BACnet bit string in a BObject. make builds the wrapper from a boolean array, and
 * getBits reads the bits back from the wrapped value.
 */
package com.honeywell.hon.rt.helper;

import javax.baja.bacnet.datatypes.BBacnetBitString;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

// NRE Annotations - DO NOT MODIFY THIS COMMENT
@NiagaraType
// End NRE Annotations - DO NOT MODIFY THIS COMMENT
public class BHonBacnetBitString
extends BObject
{
   
   /* ------------------------------------------------------------ */
   /* Component                                                    */
   /* ------------------------------------------------------------ */
   
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BHonBacnetBitString.class);
   
   private BBacnetBitString bitString = null;
   
   public BHonBacnetBitString(BBacnetBitString bitString)
   {
      // The value is stored as passed. If it was null, getBits throws a NullPointerException.
      this.bitString = bitString;
   }
   
   public boolean[] getBits()
   {
      return this.bitString.getBits();
   }
   
   public static BHonBacnetBitString make(boolean[] bitString)
   {
      return new BHonBacnetBitString(BBacnetBitString.make(bitString));
   }
   
}
