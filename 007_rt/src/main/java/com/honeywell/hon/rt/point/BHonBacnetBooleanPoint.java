package com.honeywell.hon.rt.point;

import com.honeywell.hon.rt.bacnetservice.BHonBacnetService;
import com.honeywell.hon.rt.bacnetservice.PropertyPointAssigner;
import com.honeywell.hon.rt.helper.BHonBinaryOperationModeArgs;
import com.honeywell.hon.rt.helper.BPropertyValue;
import com.honeywell.hon.rt.helper.BacnetHelper;
import com.honeywell.hon.rt.helper.TrendLogLinkHelper;
import com.tridium.fox.sys.BFoxSession;

import java.util.HashMap;

import javax.baja.agent.AgentList;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.virtual.BBacnetVirtualObject;
import javax.baja.control.BBooleanPoint;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BInteger;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This point object is like any Niagara boolean control point but it is extended to contain BACnet capabilities.
 * It provides its BACnet property points and its BACnet virtual object.
 */

@NiagaraType
@NiagaraProperties
({
        @NiagaraProperty(name = "alarmViewHyperlink", type = "baja:Ord", defaultValue = "BOrd.DEFAULT ", flags = 8),
        @NiagaraProperty(name = "isHistroyParsed", type = "boolean", defaultValue = "false", flags = 5)

})
@NiagaraActions
({
        @NiagaraAction(name = "setOperationMode", parameterType = "operationMode:HonBinaryOperationModeArgs", defaultValue = "new BHonBinaryOperationModeArgs()"),
        @NiagaraAction(name = "createPropertyPoints", returnType = "BVector", flags = 2052),
        @NiagaraAction(name = "createBacnetVirtualObject", returnType = "BOrd", flags = 2052)
})

public class BHonBacnetBooleanPoint
    extends BBooleanPoint
    implements IHonBacnetPoint
{
  //region Properties
  // <editor-fold defaultstate="collapsed">
  /**
   * Slot for the {@code alarmViewHyperlink} property.
   ** @see #getAlarmViewHyperlink
   ** @see #setAlarmViewHyperlink
   */
  public static final Property alarmViewHyperlink = newProperty(8, BOrd.DEFAULT, null);
  
  /**
   * Get the {@code alarmViewHyperlink} property.
   ** @see #alarmViewHyperlink
   ** @see #setAlarmViewHyperlink
   */
  public BOrd getAlarmViewHyperlink() { return (BOrd)get(alarmViewHyperlink); }
  
  /**
   * Set the {@code alarmViewHyperlink} property.
   ** @see #alarmViewHyperlink
   ** @see #getAlarmViewHyperlink
   */
  public void setAlarmViewHyperlink(BOrd v) { set(alarmViewHyperlink, v, null); }
  /**
   * Slot for the {@code isHistroyParsed} property.
   ** @see #getIsHistroyParsed
   ** @see #setIsHistroyParsed
   */
  public static final Property isHistroyParsed = newProperty(5, false, null);
  
  /**
   * Get the {@code isHistroyParsed} property.
   ** @see #isHistroyParsed
   ** @see #setIsHistroyParsed
   */
  public boolean getIsHistroyParsed() { return getBoolean(isHistroyParsed); }
  
  /**
   * Set the {@code isHistroyParsed} property.
   ** @see #isHistroyParsed
   ** @see #getIsHistroyParsed
   */
  public void setIsHistroyParsed(boolean v) { setBoolean(isHistroyParsed, v, null); }
  //endregion Properties
  
  //region Actions
  // <editor-fold defaultstate="collapsed">
  /**
   * Slot for the {@code setOperationMode} action.
   ** @see #setOperationMode(BHonBinaryOperationModeArgs v)
   */
  public static final Action setOperationMode = newAction(0, new BHonBinaryOperationModeArgs(), null);
  
  /**
   * Invoke the {@code setOperationMode} action.
   ** @see #setOperationMode
   */
  public void setOperationMode(BHonBinaryOperationModeArgs operationMode) { invoke(setOperationMode, operationMode, null); }
  
  /**
   * Slot for the {@code createPropertyPoints} action.
   ** @see #createPropertyPoints()
   */
  public static final Action createPropertyPoints = newAction(2052, null);
  
  /**
   * Invoke the {@code createPropertyPoints} action.
   ** @see #createPropertyPoints
   */
  public BVector createPropertyPoints() { return (BVector)invoke(createPropertyPoints, null, null); }
  
  /**
   * Slot for the {@code createBacnetVirtualObject} action.
   ** @see #createBacnetVirtualObject()
   */
  public static final Action createBacnetVirtualObject = newAction(2052, null);
  
  /**
   * Invoke the {@code createBacnetVirtualObject} action.
   ** @see #createBacnetVirtualObject
   */
  public BOrd createBacnetVirtualObject() { return (BOrd)invoke(createBacnetVirtualObject, null, null); }
  //endregion Actions
  
  //region Type
  // <editor-fold defaultstate="collapsed">
  /**
   * @category Type
   */
  @Override
  public Type getType() { return TYPE; }
  /**
   * @category Type
   */
  public static final Type TYPE = Sys.loadType(BHonBacnetBooleanPoint.class);
  
  //endregion Type
  
  //region Member variables
  // <editor-fold defaultstate="collapsed">
  /**
   * TrendLogLinkHelper.
   * Queues this point for trend log linking once its descendants are started.
   */
  private TrendLogLinkHelper trendLogHelper = new TrendLogLinkHelper();
  /**
   * Cached vector of the created property points
   */
  private BVector propertyPoints = null;
  private byte createCount = 0;
  private BBacnetVirtualObject virtualObject = null;
  
  //endregion Member variables
  
  
  /**
   * property changes are only handled while the point is running
   * @param property Property
   * @param context Context
   */
  @Override
  public void changed(Property property, Context context) {
    // Changes made before the point is running skip the superclass handling.
    if (isRunning()) {
      super.changed(property, context);
    }
  }
  
  /**
   * switches the point to auto (out-of-service false) or to manual (out-of-service true and the given present value)
   * @param operationMode BHonBinaryOperationModeArgs
   */
  public void doSetOperationMode(BHonBinaryOperationModeArgs operationMode) {
    // True selects auto and only clears out-of-service; false selects manual and also writes the
    // given present value.
    synchronized (this) {
      BHonBacnetBooleanPoint point = this;
      
      // 81 = BACnet out-of-service, 85 = BACnet present-value
      if (operationMode.getOperationMode())
        BacnetHelper.invokeWritePointProperty(point, new BPropertyValue(BBacnetPropertyIdentifier.OUT_OF_SERVICE, BBoolean.make(false)));
      else {
        // Out-of-service is written before present value, so the present-value write arrives while
        // the point is already out of service.
        BacnetHelper.invokeWritePointProperty(point, new BPropertyValue(BBacnetPropertyIdentifier.OUT_OF_SERVICE, BBoolean.make(true)));
        BacnetHelper.invokeWritePointProperty(point, new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, BBoolean.make(operationMode.getPresentValue())));
      }
    }
  }
  
  /**
   * creates the property points once and returns the cached vector afterwards
   */
  public BVector doCreatePropertyPoints() {
    synchronized (this) {
      // Counts every call, cached returns included; as a byte it wraps to -128 after 127 calls.
      createCount++;
      // Property points are built only once per instance; if the assigner returns null, the next
      // call tries again.
      if (propertyPoints != null) {
        return propertyPoints;
      } else {
        propertyPoints = PropertyPointAssigner.createPropertyPoints(this);
        return propertyPoints;
      }
    }
  }
  
  /**
   * Override the getAgents method to order the agents
   * move the point properties agent right behind the px and hx views, and keep the PointLog agent
   * only when the linked log location resolves
   * @param cx Context
   */
  @Override
  public AgentList getAgents(Context cx) {
    AgentList list = super.getAgents(cx);
    int number = 0;
    // Counts the px and hx view agents, which the next loop treats as the leading entries of the
    // list.
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).getAgentType().is(BacnetHelper.pxView) || list.get(i).getAgentType().is(BacnetHelper.hxView)) {
        number++;
      }
    }
    for (int i = 0; i < list.size(); i++) {
      
      // Moves the first point-properties agent to the index just after the px/hx views by adjacent
      // swaps, e.g. with two views and the agent at 5, swaps 5-4, 4-3 and 3-2 leave it at 2; an
      // agent already at or before that index stays put.
      if (list.get(i).getAgentType().is(BacnetHelper.typeInfo("hon:honBacnetPointProperties"))) {
        for (int j = i; j > number; j--)
          list.swap(j, j - 1);
        break;
      }
    }
    
    // PointLog goes to the bottom first, so that if it survives the checks below it is listed
    // last.
    list.toBottom("honBACnetUtilities:PointLog");
    
    // Without a linkedLogLocation slot there is no log to show.
    if (get("linkedLogLocation") == null){
      list.remove("honBACnetUtilities:PointLog");
      return list;
    }
    
    try{
      if (!(get("linkedLogLocation").toString().trim().equals("")))
      {
        // A resolve that returns null drops the agent; a resolve that throws is handled in the
        // catch.
        if(BOrd.make((get("linkedLogLocation").toString().trim())).get() != null)
          setIsHistroyParsed(true);
        else
          list.remove("honBACnetUtilities:PointLog");
      }
      else
        list.remove("honBACnetUtilities:PointLog");
    }catch (Exception e)
    {
      // Inside a station a failed resolve always drops the agent; outside a station the agent is
      // kept only if an earlier resolve had set the flag.
      if(Sys.getStation() != null)
      {
        setIsHistroyParsed(false);
        list.remove("honBACnetUtilities:PointLog");
      }
      else if (Sys.getStation() == null && getIsHistroyParsed())
      {
        // the PointLog agent is kept
      }
      else
      {
        setIsHistroyParsed(false);
        list.remove("honBACnetUtilities:PointLog");
      }
    }
    return list;
  }
  /**
   * Create for every PropertyToCreate a PropertyPoint
   * @return HashMap CreatePropertyList
   */
  @Override
  public HashMap getPropertySpecifications(){
    HashMap list = null;
    BVector propertyPoints;
    try {
      BHonBacnetService service = null;
      // Outside a station the service is resolved through this point's Fox session and addressed
      // by handle ord; inside a station the local action is invoked.
      if (Sys.getStation() == null) {
        BOrd ord = BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString());
        service = (BHonBacnetService) ord.get((BFoxSession) getSession());
      }
      if (service != null)
        propertyPoints = service.createPropertyPoints(this.getHandleOrd());
      else
        propertyPoints = createPropertyPoints();
      Property[] props = propertyPoints.getDynamicPropertiesArray();
      list = new HashMap();
      for (int i = 0; i < props.length; i++) {
        // Each key is the int value of a dynamic BInteger property; equal values collapse into one
        // entry, and a non-BInteger property throws and yields an empty map.
        list.put(((BInteger)propertyPoints.get(props[i])).getInt(), (BInteger)(propertyPoints.get(props[i])));
      }
    }catch (Exception e)
    {
      // Any failure, including a session that is not a BFoxSession, yields an empty map, never
      // null.
      BacnetHelper.log.warning("BHonBacnetBooleanPoint: getPropertySpecifications: " + e);
      list = new HashMap();
    }
    return list;
  }
  
  /**
   * create Bacnet virtual object invoke method
   */
  public BOrd doCreateBacnetVirtualObject()  {
    return PropertyPointAssigner.createBacnetVirtualObjectOrd(this);
  }
  @Override
  public BBacnetVirtualObject getBacnetVirtualObject(){
    try{
      // The virtual object is cached after the first successful resolve; a failure returns the
      // current cache, null if nothing was resolved yet, and the next call retries.
      if(null == virtualObject) {
        BHonBacnetService service = null;
        if (Sys.getStation() == null) {
          BOrd ord = BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString());
          service = (BHonBacnetService) ord.get((BFoxSession) getSession());
        }
        BOrd ord = null;
        if (service != null)
          ord = service.createBacnetVirtualObject(this.getHandleOrd());
        else
          ord = createBacnetVirtualObject();
        // The ord is resolved with this point as base.
        virtualObject = (BBacnetVirtualObject) ord.get(this);
      }
        return virtualObject;
    }catch (Exception e){
      BacnetHelper.log.warning("BHonBacnetBooleanPoint: getBacnetVirtualObject: " + e);
      return virtualObject;}
  }
  
  /**
   * setPointToAuto: write out-of-service with false to reset the point to auto mode
   */
  @Override
  public void setPointToAuto() {
    BacnetHelper.log.info("BHonBacnetBooleanPoint: setPointToAuto: ");
    BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.OUT_OF_SERVICE, BBoolean.make(false)));
  }
  
  /**
   * setPointToManual: write out-of-service with true and the present value to set the point to manual mode
   * @param value present value, a BBoolean
   */
  @Override
  public void setPointToManual(BValue value) {
    BacnetHelper.log.info("BHonBacnetBooleanPoint: setPointToManual: ");
    BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.OUT_OF_SERVICE, BBoolean.make(true)));
    // The value must be a BBoolean; any other type throws here after out-of-service has already
    // been set true.
    BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, (BBoolean) value));
  }
  
  /**
   * descendantsStarted: queues this point with the trend log link helper
   * @throws Exception exception of the super implementation
   */
  @Override
  public void descendantsStarted() throws Exception
  {
    // Descendants are started by the superclass before the point is queued for trend log linking.
    super.descendantsStarted();
    trendLogHelper.addToQueue(this);
  }
}
