package com.honeywell.hon.rt.point;

import com.honeywell.hon.rt.bacnetservice.BHonBacnetService;
import com.honeywell.hon.rt.bacnetservice.PropertyPointAssigner;
import com.honeywell.hon.rt.helper.BHonNumericOperationModeArgs;
import com.honeywell.hon.rt.helper.BPropertyValue;
import com.honeywell.hon.rt.helper.BacnetHelper;
import com.honeywell.hon.rt.helper.TrendLogLinkHelper;
import com.tridium.fox.sys.BFoxSession;

import java.util.HashMap;

import javax.baja.agent.AgentList;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.bacnet.virtual.BBacnetVirtualObject;
import javax.baja.control.BEnumPoint;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BACnet enum point backed by BACnet property points and a virtual object.
 *
 */
@NiagaraType
@NiagaraProperties({
  /* @summary Alarm view hyperlink */
  @NiagaraProperty( name = "alarmViewHyperlink", type = "baja:Ord", defaultValue = "BOrd.DEFAULT ", flags=8),
  /* @summary Indicates whether the linked log location was resolved */
  @NiagaraProperty( name = "isHistroyParsed", type = "boolean", defaultValue = "false", flags=5)
  
})
@NiagaraActions({
  /* @summary Set Point to Override(Value) or Commanding*/
  @NiagaraAction(name = "setOperationMode", parameterType = "operationMode:HonNumericOperationModeArgs", defaultValue = "new BHonNumericOperationModeArgs()"),
  @NiagaraAction(name = "createPropertyPoints", flags = 2052,  returnType = "BVector"),
  @NiagaraAction(name = "createBacnetVirtualObject", flags = 2052,  returnType = "BOrd")
})
public class BHonBacnetEnumPoint
    extends BEnumPoint
    implements IHonBacnetPoint
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "alarmViewHyperlink"

  /**
   * Slot for the {@code alarmViewHyperlink} property.
   * Alarm view hyperlink
   * @see #getAlarmViewHyperlink
   * @see #setAlarmViewHyperlink
   */
  public static final Property alarmViewHyperlink = newProperty(8, BOrd.DEFAULT, null);

  /**
   * Get the {@code alarmViewHyperlink} property.
   * Alarm view hyperlink
   * @see #alarmViewHyperlink
   */
  public BOrd getAlarmViewHyperlink() { return (BOrd)get(alarmViewHyperlink); }

  /**
   * Set the {@code alarmViewHyperlink} property.
   * Alarm view hyperlink
   * @see #alarmViewHyperlink
   */
  public void setAlarmViewHyperlink(BOrd v) { set(alarmViewHyperlink, v, null); }

  //endregion Property "alarmViewHyperlink"

  //region Property "isHistroyParsed"

  /**
   * Slot for the {@code isHistroyParsed} property.
   * Indicates whether the linked log location was resolved
   * @see #getIsHistroyParsed
   * @see #setIsHistroyParsed
   */
  public static final Property isHistroyParsed = newProperty(5, false, null);

  /**
   * Get the {@code isHistroyParsed} property.
   * Indicates whether the linked log location was resolved
   * @see #isHistroyParsed
   */
  public boolean getIsHistroyParsed() { return getBoolean(isHistroyParsed); }

  /**
   * Set the {@code isHistroyParsed} property.
   * Indicates whether the linked log location was resolved
   * @see #isHistroyParsed
   */
  public void setIsHistroyParsed(boolean v) { setBoolean(isHistroyParsed, v, null); }

  //endregion Property "isHistroyParsed"

  //region Action "setOperationMode"

  /**
   * Slot for the {@code setOperationMode} action.
   * Set Point to Override(Value) or Commanding
   * @see #doSetOperationMode
   */
  public static final Action setOperationMode = newAction(0, new BHonNumericOperationModeArgs(), null);

  /**
   * Invoke the {@code setOperationMode} action.
   * Set Point to Override(Value) or Commanding
   * @see #setOperationMode
   */
  public void setOperationMode(BHonNumericOperationModeArgs parameter) { invoke(setOperationMode, parameter, null); }

  //endregion Action "setOperationMode"

  //region Action "createPropertyPoints"

  /**
   * Slot for the {@code createPropertyPoints} action.
   * @see #doCreatePropertyPoints
   */
  public static final Action createPropertyPoints = newAction(2052, null);

  /**
   * Invoke the {@code createPropertyPoints} action.
   * @see #createPropertyPoints
   */
  public BVector createPropertyPoints() { return (BVector)invoke(createPropertyPoints, null, null); }

  //endregion Action "createPropertyPoints"

  //region Action "createBacnetVirtualObject"

  /**
   * Slot for the {@code createBacnetVirtualObject} action.
   * @see #doCreateBacnetVirtualObject
   */
  public static final Action createBacnetVirtualObject = newAction(2052, null);

  /**
   * Invoke the {@code createBacnetVirtualObject} action.
   * @see #createBacnetVirtualObject
   */
  public BOrd createBacnetVirtualObject() { return (BOrd)invoke(createBacnetVirtualObject, null, null); }

  //endregion Action "createBacnetVirtualObject"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonBacnetEnumPoint.class);
  
  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  private TrendLogLinkHelper trendLogHelper = new TrendLogLinkHelper();
  private BVector propertyPoints = null;
  private byte propertyPointsRequests = 0;
  private BBacnetVirtualObject bacnetVirtualObject = null;

  /**
   * Changed.
   *
   * @param property Property
   * @param context Context
   */
  @Override
  public void changed(Property property, Context context)
  {
    try
    {
      // While the component is not running, changes skip the base-class handling.
      if (!isRunning())
      {
        return;
      }
    }
    finally
    {

    }

    super.changed(property, context);
  }

  // Setting the operation mode to true returns the point to auto by clearing out-of-service. False
  // writes out-of-service true before the value, because BACnet only accepts present-value writes
  // while the object is out of service.
  public void doSetOperationMode(BHonNumericOperationModeArgs parameter)
  {
    synchronized (this)
    {
      // 81 = out-of-service, 85 = present-value
      if (parameter.getOperationMode())
      {
        BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.OUT_OF_SERVICE, BBoolean.make(false)));
        
      }
      else
      {
        BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.OUT_OF_SERVICE, BBoolean.make(true)));
        BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, BInteger.make(parameter.getPresentValue())));
        
      }
    }
  }

  // The result is built once per instance and cached; later calls return the same vector, so
  // property points are not created twice. The request counter is incremented even for cached
  // hits.
  public BVector doCreatePropertyPoints()
  {
    synchronized (this)
    {
      propertyPointsRequests++;

      if ( propertyPoints != null ) return propertyPoints; // cached

      propertyPoints = PropertyPointAssigner.createPropertyPoints( this );

      return propertyPoints;
    }
   }
  @Override
  public AgentList getAgents(Context cx)
  {
    // Moves the point-properties view to sit just after the px/hx views. The later PointLog view
    // is shown only when linkedLogLocation resolves.
    AgentList agentList = super.getAgents(cx);
    int viewCount = 0;
    int i = 0;
    for (; i < agentList.size(); i++)
    {
      TypeInfo at = agentList.get(i).getAgentType();
      if (at.is(BacnetHelper.pxView) || at.is(BacnetHelper.hxView)){
        viewCount++;
      }
    }
    // move the point properties view right after the px/hx views
    i = 0;
    while (i < agentList.size()){
      TypeInfo at = agentList.get(i).getAgentType();
      if(at.is(BacnetHelper.typeInfo("hon:honBacnetPointProperties"))){
        int pointPropertiesIndex = i;
        // Adjacent swaps move only that view and keep the others in their order. For example, with
        // two px/hx views and the properties view at index 4, it ends at index 2. If it already
        // sits at or before viewCount, it stays where it is.
        while (pointPropertiesIndex > viewCount){
          agentList.swap(pointPropertiesIndex, pointPropertiesIndex - 1);
          pointPropertiesIndex--;
        }
        break;
      }
      i++;
    }
    agentList.toBottom("honBACnetUtilities:PointLog");
    // PointLog is removed when linkedLogLocation is absent, blank, or resolves to null.
    if (get("linkedLogLocation") == null)
    {
      agentList.remove("honBACnetUtilities:PointLog");
      return agentList;
    }
    try {
      if (!get("linkedLogLocation").toString().trim().equals("")
              && BOrd.make(get("linkedLogLocation").toString().trim()).get() != null)
      {
        setIsHistroyParsed(true);
      }
      else
      {
        agentList.remove("honBACnetUtilities:PointLog");
      }
      return agentList;
    } catch (Exception e) {

      // Outside a station, resolving the ord can throw. If an earlier call already resolved it,
      // PointLog is kept. Otherwise the flag is cleared and the view is dropped.
      if (Sys.getStation() == null && getIsHistroyParsed()) {
        return agentList;
      }
      else {
        setIsHistroyParsed(false);
        agentList.remove("honBACnetUtilities:PointLog");
        return agentList;
      }
    }
  }
  @Override
  public HashMap getPropertySpecifications()
  {
    try{
      BHonBacnetService service = null;
      // With no station in this VM, the service is reached through the Fox session. In a station,
      // the point creates the items itself.
      if (Sys.getStation() == null) {
        service = (BHonBacnetService) BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get((BFoxSession) getSession());
      }

      BVector propertyPoints = null;
    
      if (service != null)
        propertyPoints = service.createPropertyPoints(this.getHandleOrd());
      else
        propertyPoints = createPropertyPoints();

      Property[] properties = propertyPoints.getDynamicPropertiesArray();
      HashMap propertiesMap = new HashMap();

      // Keys are the integer value of each dynamic property, so two properties with the same value
      // collapse into one entry.
      for (int i = 0; i < properties.length; i++)
      {
        propertiesMap.put(((BInteger)propertyPoints.get(properties[i])).getInt(), (BInteger)propertyPoints.get(properties[i]));
      }

      return propertiesMap;

    }
    catch (Exception e)
    {
      BacnetHelper.log.warning("BHonBacnetEnumPoint: getPropertySpecifications: " + e);
      return new HashMap();
    }  

  }
  
  public  BOrd doCreateBacnetVirtualObject() {

      return PropertyPointAssigner.createBacnetVirtualObjectOrd( this );

    }

    @Override
    public BBacnetVirtualObject getBacnetVirtualObject()
    {
      try {
        // The object is resolved only once and then cached. A failed lookup leaves the field
        // unchanged, so the next call retries.
        if ( bacnetVirtualObject == null )
        {
          BOrd virtualObject = null;
          BHonBacnetService service = null;
          if (Sys.getStation() == null) {
            service = (BHonBacnetService) BOrd.make("service:" + BHonBacnetService.TYPE.getTypeSpec().toString()).get((BFoxSession) getSession());
          }
          if (service != null) {
            virtualObject = service.createBacnetVirtualObject(this.getHandleOrd());
          } else {
            virtualObject = createBacnetVirtualObject();
          }
          bacnetVirtualObject = (BBacnetVirtualObject) virtualObject.get(this);
        }
        return bacnetVirtualObject;
      } catch (Exception ex) {
        BacnetHelper.log.warning("BHonBacnetEnumPoint: getBacnetVirtualObject: " + ex);
        // This returns null if no object was ever resolved.
        return bacnetVirtualObject;
      }
    }
    /**
     * Set point to Auto
     */
    @Override
    public void setPointToAuto()
    {
      BacnetHelper.log.info("BHonBacnetEnumPoint: setPointToAuto: ");
      BacnetHelper.invokeWritePointProperty( this, new BPropertyValue( BBacnetPropertyIdentifier.OUT_OF_SERVICE, BBoolean.make(false)));
    }

  /**
   * Set Point to Manual
   * 
   * @param value value to be set
   */
    @Override
    public void setPointToManual(BValue value)
    {
      BacnetHelper.log.info("BHonBacnetEnumPoint: setPointToManual: ");

      BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.OUT_OF_SERVICE, BBoolean.make(true)));

      // Any value that is not BBacnetUnsigned or BDynamicEnum is cast to BStatusEnum, so callers
      // must pass one of these three types.
      if (value instanceof BBacnetUnsigned)
        BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, (BBacnetUnsigned)value));
      else if (value instanceof BDynamicEnum)
        BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, (BDynamicEnum) value));
      else
        BacnetHelper.invokeWritePointProperty(this, new BPropertyValue(BBacnetPropertyIdentifier.PRESENT_VALUE, (BStatusEnum) value));
    }
	
  @Override
  public void descendantsStarted()
    throws Exception
  {
    super.descendantsStarted();

    // This is queued after the base call, so the descendants have started before the trend log
    // helper handles this point.
    trendLogHelper.addToQueue( this );
  }


}
