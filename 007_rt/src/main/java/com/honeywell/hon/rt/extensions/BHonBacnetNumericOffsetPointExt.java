package com.honeywell.hon.rt.extensions;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BPointExtension;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

// NRE Annotations - DO NOT MODIFY THIS COMMENT
@NiagaraType
@NiagaraProperties({@NiagaraProperty(name="bacnetOffsetPointOffset", type="baja:HonBacnetNumericOffsetPoint", defaultValue="new BHonBacnetNumericOffsetPoint()"), @NiagaraProperty(name="firstStart", type="boolean", defaultValue="true", flags=5), })
@NiagaraAction(name="set", parameterType="param:Double", defaultValue="BDouble.DEFAULT")
// End NRE Annotations - DO NOT MODIFY THIS COMMENT
public class BHonBacnetNumericOffsetPointExt extends BPointExtension implements Runnable
{
   static private final Logger log = Logger.getLogger("NumericOffsetPoint");
   /* ------------------------------------------------------------ */
   /* Property values                                              */
   /* ------------------------------------------------------------ */
   
   /**
    * Slot for the <code>bacnetOffsetPointOffset</code> property, the writable
    * offset point added to the parent point's value.
    * 
    * @see #getBacnetOffsetPointOffset
    * @see #setBacnetOffsetPointOffset
    */
   public static final Property bacnetOffsetPointOffset = newProperty(0, new BHonBacnetNumericOffsetPoint(), null);
   
   /**
    * Get the <code>bacnetOffsetPointOffset</code> property.
    * 
    * @see #bacnetOffsetPointOffset
    */
   public BHonBacnetNumericOffsetPoint getBacnetOffsetPointOffset() 
   { 
      return (BHonBacnetNumericOffsetPoint)get(bacnetOffsetPointOffset); 
   }
   
   /**
    * Set the <code>bacnetOffsetPointOffset</code> property.
    * 
    * @see #bacnetOffsetPointOffset
    */
   public void setBacnetOffsetPointOffset(BHonBacnetNumericOffsetPoint v) 
   { 
      set(bacnetOffsetPointOffset, v, null); 
   }
   
   /**
    * Slot for the <code>firstStart</code> property.
    * @see #getFirstStart
    * @see #setFirstStart
    */
   public static final Property firstStart = newProperty(5, true, null);
   
   /**
    * Get the <code>firstStart</code> property.
    * @see #firstStart
    */
   public boolean getFirstStart() { return getBoolean(firstStart); }
   
   /**
    * Set the <code>firstStart</code> property.
    * @see #firstStart
    */
   public void setFirstStart(boolean v) { setBoolean(firstStart, v, null); }
   
   /* ------------------------------------------------------------ */
   /* Actions                                                      */
   /* ------------------------------------------------------------ */
   
   /**
    * Slot for the <code>set</code> action.
    * @see #set(BDouble)
    */
   public static final Action set = newAction(0, BDouble.DEFAULT, null);
   
   /**
    * Invoke the <code>set</code> action.
    * @see #set
    */
   public void set(BDouble value) { invoke(set, value, null); }
   
   /* ------------------------------------------------------------ */
   /* Component                                                    */
   /* ------------------------------------------------------------ */
   
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BHonBacnetNumericOffsetPointExt.class);
   
   @Override
   public void started()
   {
      try
      {
         // firstStart is cleared after the first start, so the extension moves to the top of its
         // parent once and later reorders are left alone.
         if (getFirstStart())
         {
            if (getParentPoint() != null)
            {
               Property myPropertyInParent = getPropertyInParent();
               getParentPoint().reorderToTop(myPropertyInParent);
            }
            setFirstStart(false);
         }
      }
      catch (Exception e)
      {
         // A failed reorder is only logged, so start-up goes on; firstStart stays true and the
         // reorder runs again on the next start.
         log.log(Level.SEVERE, "Unable to reorder to Top at the start\n" + e);
      }
   }
   
   @Override
   public void changed(Property property, Context context)
   {
      super.changed(property, context);
      if (!isRunning()) { return; }
      if (property.equals(this.bacnetOffsetPointOffset))
      {
         // re-execute the parent point so the new offset is applied;
         // the parent could be null when there is no parent yet
         BControlPoint parentPoint = getParentPoint();
         if (parentPoint != null) 
         {
            getParentPoint().execute();
         }
      }
   }
   
   public void onExecute(BStatusValue statusValue, Context context)
   {
      // isParentLegal only allows BNumericPoint parents, so the value passed in is expected to be
      // numeric.
      BStatusNumeric statusNumeric = (BStatusNumeric)statusValue;
      double originValue = statusNumeric.getValue();
      boolean isOverrideActive = statusValue.getStatus().isOverridden();
      // An overridden value is passed through unchanged. Otherwise the offset's out is added, e.g.
      // origin 20.0 with offset 1.5 gives 21.5.
      if (!isOverrideActive)
      {
         // The offset is added to the value the parent passes in on each execute; it is not stored
         // here.
         BDouble activeDouble = BDouble.make(originValue + getBacnetOffsetPointOffset().getOut().getValue());
         statusValue.setValueValue(activeDouble);
      }
   }
//////////////////////////////////////////////////////////////////
// Actions
//////////////////////////////////////////////////////////////////
   
   public void doSet(BDouble value)
   {
      // The value is forwarded to the offset point's own set action, which makes it the fallback
      // and releases any override.
      getBacnetOffsetPointOffset().set(value);
   }
   
   // nothing to do when run
   @Override
   public void run()
   {
      
   }
   
   public BValue getActionParameterDefault(Action action)
   {
      if (action.equals(set))
      {
         // The set dialog opens with the offset's current out value.
         return BDouble.make(getBacnetOffsetPointOffset().getOut().getValue());
      }
      return super.getActionParameterDefault(action);
   }

//////////////////////////////////////////////////////////////////
// Parent/Child
//////////////////////////////////////////////////////////////////
   
   public boolean isParentLegal(BComponent parent)
   {
      return parent instanceof BNumericPoint;
   }
   
}
