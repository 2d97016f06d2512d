/*
 * Alarm-source extension for a control point. It records which alarm transitions have been
 * acknowledged and can mark the parent point's output status as unacknowledged alarm. started()
 * creates the AlarmSupport helper that ackAlarm uses. A steadyState flag, set in started() or
 * atSteadyState(), gates onExecute. ackAlarm hands the acknowledgement to AlarmSupport, merges the
 * acknowledged transitions into ackedTransitions, clears the unacked-alarm bit on this extension's
 * own status and then executes the point. Changing isUnackedAlarm while running re-executes the
 * parent point, so onExecute can apply the flag to the output status.
 */
package com.honeywell.hon.rt.alarm.ext;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.alarm.AlarmSupport;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmTransitionBits;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.alarm.BSourceState;
import javax.baja.alarm.ext.BIAlarmMessages;
import javax.baja.alarm.ext.BOffnormalAlgorithm;
import javax.baja.control.BControlPoint;
import javax.baja.control.BPointExtension;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraTopic;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * Point extension acting as an alarm source for its parent control point.
 * It tracks acknowledged transitions and marks the parent point's status
 * as unacknowledged alarm while {@link #getIsUnackedAlarm() isUnackedAlarm} is set.
 */
@NiagaraType
@NiagaraProperties(
{
  @NiagaraProperty(
    name="offnormalAlgorithm",
    type="BOffnormalAlgorithm",
    defaultValue="new BOffnormalAlgorithm()"
  ),
  @NiagaraProperty(
      name="isUnackedAlarm", 
      type="boolean", 
      defaultValue="false", 
      flags=4 
      ),
  @NiagaraProperty(
      name="alarmEnable", 
      type="BAlarmTransitionBits", 
      defaultValue="BAlarmTransitionBits.DEFAULT", 
      flags=4
      ),
  @NiagaraProperty(
      name="ackedTransitions", 
      type="BAlarmTransitionBits", 
      defaultValue="BAlarmTransitionBits.ALL", 
      flags=4
      ),
  @NiagaraProperty(
      name="status", 
      type="BStatus", 
      defaultValue="BStatus.DEFAULT", 
      flags=7
      ),
  @NiagaraProperty(
      name="sourceName", 
      type="BFormat", 
      defaultValue="BFormat.make(\"%parent.displayName%\")"
      ),
  @NiagaraProperty(
      name="MessageText", 
      type="BFormat", 
      defaultValue="BFormat.make(\"%parent.displayName%\")"
      )
})
@NiagaraTopic(
   name="toOffnormal",
   eventType="BAlarmRecord"
)
public class BHonAlarmExt extends BPointExtension implements BIAlarmSource, BIAlarmMessages
{
  ////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@link #getOffnormalAlgorithm() offnormalAlgorithm} property.
   * This property defines the parameters used to create offnormal events.
   */
  public static final Property offnormalAlgorithm = newProperty(0, new BOffnormalAlgorithm(), null);

  // Each newProperty call passes the same flag value and default as its annotation above.
  // isUnackedAlarm is read by onExecute to decide whether the parent's output status gets the
  // unacked-alarm bit.
  public static final Property isUnackedAlarm = newProperty(4, false,null); 
  public static final Property alarmEnable = newProperty(4, BAlarmTransitionBits.DEFAULT,null); 
  // ackedTransitions starts as ALL, and ackAlarm merges acknowledged transition bits into it after
  // each successful acknowledgement.
  public static final Property ackedTransitions = newProperty(4, BAlarmTransitionBits.ALL,null);
  // This is the extension's own status, separate from the parent point's output status; ackAlarm
  // clears its unacked-alarm bit after a successful ack.
  public static final Property status = newProperty(7, BStatus.DEFAULT,null); 
  public static final Property sourceName = newProperty(0,BFormat.make("%parent.displayName%"),null); 
  public static final Property MessageText = newProperty(0, BFormat.make("%parent.displayName%"),null); 
  /**
   * Get the {@link #getOffnormalAlgorithm() offnormalAlgorithm} property.
   * This property defines the parameters used to create offnormal events.
   */
  public BOffnormalAlgorithm getOffnormalAlgorithm() { return (BOffnormalAlgorithm)get(offnormalAlgorithm); }

  /**
   * Set the {@link #getOffnormalAlgorithm() offnormalAlgorithm} property.
   * This property defines the parameters used to create offnormal events.
   */
  public void setOffnormalAlgorithm(BOffnormalAlgorithm v) { set(offnormalAlgorithm, v,null); }

  // Setting this while the extension is running makes changed() re-execute the parent point, so
  // the new value reaches the output status right away.
  public boolean getIsUnackedAlarm() { return getBoolean(isUnackedAlarm); } 
  public void setIsUnackedAlarm(boolean v) { setBoolean(isUnackedAlarm, v,null); }

  // alarmEnable decides requiresPointSubscription: only its toOffnormal and toFault bits are
  // consulted.
  public BAlarmTransitionBits getAlarmEnable() { return (BAlarmTransitionBits) get(alarmEnable); } 
  public void setAlarmEnable(BAlarmTransitionBits v) { set(alarmEnable, v,null); }

  public BAlarmTransitionBits getAckedTransitions() { return (BAlarmTransitionBits) get(ackedTransitions); } 
  public void setAckedTransitions(BAlarmTransitionBits v) { set(ackedTransitions, v,null); }
  
  public BStatus getStatus() { return (BStatus) get(status); }
  public void setStatus(BStatus v) { set(status, v,null); }

  public BFormat getSourceName() { return (BFormat) get(sourceName); }
  public void setSourceName(BFormat v) { set(sourceName, v,null); }
  
  public BFormat getMessageText() { return (BFormat) get(MessageText); }
  public void setMessageText(BFormat v) { set(MessageText, v,null); }

  /**
   * Slot for the toOffnormal topic.
   */
  public static final Topic toOffnormal = newTopic(0,null);  

  /**
   * Fire an event for the toOffnormal topic.
   */  
  public void fireToOffnormal(BAlarmRecord event) { fire(toOffnormal, event,null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonAlarmExt.class);
  
  @Override
  public void started() throws Exception
  {
	// alarmSupport is only created here, so ackAlarm relies on started() having run first.
	// steadyState is set now only if the station is already at steady state; otherwise
	// atSteadyState() sets it later.
	try{  
  	super.started();
  	
  	//rt objects to be set in started().  
  	alarmSupport = new AlarmSupport(this,"defaultAlarmClass");
	  
	    //Load this transient field only if it is at steady state
	    if (Sys.atSteadyState()) steadyState = true;
	    
	}
	catch(Exception e){
		// The exception is rethrown unchanged, so a failure in super.started() or in building
		// AlarmSupport still fails the start.
		throw e;
	}
	  
  	
  }
  
  @Override
  public void atSteadyState() throws Exception
  {
	  // The flag must be set before executePoint(), because onExecute returns without touching the
	  // status while steadyState is false.
	  steadyState = true;
	  executePoint();

  }
  
  @Override
  public boolean requiresPointSubscription()
  {
		// A subscription is requested only if toOffnormal or toFault is enabled; with only
		// toNormal enabled, or nothing enabled, it returns false.
		return getAlarmEnable().isToOffnormal() || getAlarmEnable().isToFault();

  }
	
	// Only a BControlPoint can be the parent, and even then the offnormal algorithm's
	// isGrandparentLegal check has the final say.
	public boolean isParentLegal(BComponent component){
		if(!(component instanceof BControlPoint))
			return false;
		else
			return getOffnormalAlgorithm().isGrandparentLegal(component);
	}
	
	// Any sibling component is accepted.
	protected boolean isSiblingLegal(BComponent component){
		return true;
	}
	
    // All three transition texts return BFormat.DEFAULT, whatever the MessageText or sourceName
    // properties hold.
    @Override
	public BFormat getToOffnormalText(){
		return BFormat.DEFAULT;
		
	}

    @Override
	public BFormat getToFaultText(){
		return BFormat.DEFAULT;
		
	}
	
    @Override
	public BFormat getToNormalText(){
		return BFormat.DEFAULT;
		
	}
	
  public void changed(Property property, Context context)
  {
	try{  
    // super.changed runs first. The parent is re-executed only for isUnackedAlarm changes while
    // running, because onExecute is where that flag reaches the output status; a null parent point
    // is skipped.
    super.changed(property, context);
	  
	  // re-execute the parent point so its status reflects the unacked alarm flag
	  if (isRunning() && property.equals(isUnackedAlarm))
	  {
		if (getParentPoint() != null) getParentPoint().execute();
	  }
	}
	catch(RuntimeException e){
		throw e;
	}
	  
  }
  
  @Override
	public BBoolean ackAlarm(BAlarmRecord alarmData)
	{		
	  // A non-running extension reports the ack as false without calling AlarmSupport.
	  if(!isRunning()) return BBoolean.make(false);
	try{
	  try {
		  // AlarmSupport performs the acknowledgement itself; ackTime is taken from the record
		  // even when success is false.
		  boolean success = alarmSupport.ackAlarm(alarmData);
		  ackTime = alarmData.getAckTime();
		  BSourceState transition = alarmData.getAlarmTransition();
		  
		  if (success==true){
			// On success, the record's alarm transition bits are merged into ackedTransitions. If
			// the record's source state is normal, that state's bits are merged too, so one ack
			// can mark two transitions at once.
			setAckedTransitions(BAlarmTransitionBits.make(getAckedTransitions(),transition.getAlarmTransitionBits(), true));
			BAlarmTransitionBits ackedTransitions = getAckedTransitions();
			BSourceState source = alarmData.getSourceState(); 
			if (source == BSourceState.normal){
			    ackedTransitions = BAlarmTransitionBits.make(ackedTransitions,source.getAlarmTransitionBits(), true);
			    setAckedTransitions(ackedTransitions);
			}
		  }
		  //providing facility to change point status to !isUnackedAlarm after PointService acks the alarm
	
		  if(success && getStatus().isUnackedAlarm()){
			  // Only the unacked-alarm bit is cleared; every other bit of this extension's status
			  // is carried over from oldStat.
			  BStatus oldStat =  this.getStatus();
			  BStatus newStat = BStatus.makeUnackedAlarm(oldStat, false);
			  this.setStatus(newStat);
		  }
		  
		  //execute the point 
		  executePoint();
		  
		  // The point is executed before returning whether or not the ack succeeded, and the
		  // AlarmSupport result is passed back as a BBoolean.
		  return BBoolean.make(success);
	  }
	  catch (Exception e) {
		  // Any exception from the acknowledgement, the state updates or the point execution is
		  // logged at SEVERE and reported as a failed ack instead of being propagated.
		  if (logger.isLoggable(Level.SEVERE)) logger.log(Level.SEVERE, "Unable to ack the alarm ", e);
		  return BBoolean.make(false);
	  }
	}
	catch(Exception e){
		throw e;
	}
	 
		
	}

	@Override
	public void onExecute(BStatusValue out, Context cx)
  {
	// While not running or before steady state, the output status is left exactly as the point
	// produced it.
	if (!isRunning() || !steadyState) return;
	
	try{
		BStatus status;
		// When isUnackedAlarm is set, the unacked-alarm bit is added to the incoming status and
		// its other bits are kept. Otherwise the same status is written back, so this method never
		// clears an unacked-alarm bit set elsewhere.
		if (getIsUnackedAlarm()) status = BStatus.makeUnackedAlarm(out.getStatus(), true);
		else status = out.getStatus();
		out.setStatus(status);
	}
	catch(RuntimeException e){
		throw e;
	}
	
    
  }
  
  private static Logger logger = Logger .getLogger("HonAlarmExt");
  private AlarmSupport alarmSupport;
  // Holds the ack time of the last record passed to ackAlarm, including failed acks; it is
  // BAbsTime.NULL until the first call.
  private BAbsTime ackTime = BAbsTime.NULL;
  // A plain field rather than a property, so it starts false on every start and is set again from
  // started() or atSteadyState().
  private boolean steadyState = false;
  
}
