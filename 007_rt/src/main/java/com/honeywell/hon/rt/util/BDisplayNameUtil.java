package com.honeywell.hon.rt.util;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
/*
 Helper class to map bacnetPoint with a bdisplay name, param names and point
 */
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@formatter:off*/
@NiagaraProperties
({
  @NiagaraProperty(
    name = "pointOrd",
    type = "BOrd",
    defaultValue = "BOrd.DEFAULT"
  ),
  @NiagaraProperty(
    name = "pointSlotName",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "pointDisplayName",
    type = "String",
    defaultValue = ""
  )
  
})
/*@formatter:on*/
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
public class BDisplayNameUtil extends BComponent {
	 /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
	  /*@formatter:off*/
	  /* @Generated */
	  public static final Property pointOrd = newProperty(0, BOrd.DEFAULT, null);
	  /* @Generated */
	  public static final Property pointSlotName = newProperty(0, "", null);
	  /* @Generated */
	  public static final Property pointDisplayName = newProperty(0, "", null);
	  /*@formatter:on*/
	  /* @Generated */
	  public static final Type TYPE = Sys.loadType(BDisplayNameUtil.class);
	  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	    
	  /* @Generated */
	  @Override
	  public Type getType() { return TYPE; }
	    
	  /* @Generated */
	  public BOrd getPointOrd() { return (BOrd)get(pointOrd); }
	  
	  /* @Generated */
	  public void setPointOrd(BOrd v) { set(pointOrd, v, null); }
	  
	  /* @Generated */
	  public String getPointSlotName() { return getString(pointSlotName); }
	  
	  /* @Generated */
	  public void setPointSlotName(String v) { setString(pointSlotName, v, null); }
	  
	  /* @Generated */
	  public String getPointDisplayName() { return getString(pointDisplayName); }
	  
	  /* @Generated */
	  public void setPointDisplayName(String v) { setString(pointDisplayName, v, null); }	
	    
}
