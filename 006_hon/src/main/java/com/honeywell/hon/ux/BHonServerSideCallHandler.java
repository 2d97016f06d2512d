/*
 * Runs as a read-permission agent on the six Hon BACnet point and writable types, with one shared
 * instance, and exposes calls that each take the target component, a payload and the caller's
 * context and return a BValue. Read calls locate the BACnet device, virtual gateway and virtual
 * object through BacnetHelper, or walk the station, and reply mostly as BString text: hand-built
 * JSON, comma lists, slot paths or "true"/"false". The three virtual-object calls always set the
 * "Hon" tuning policy and load virtual slots before reading. The four write calls (auto, manual,
 * offset, priority) each pass checkWrite before changing the point. The JSON builders share one
 * pattern: every entry is followed by ", " and the last separator is trimmed before the closing
 * brackets.
 */
package com.honeywell.hon.ux;

import com.honeywell.hon.excpetion.ServerSideCallException;
import com.honeywell.hon.rt.bacnetservice.BHonBacnetService;
import com.honeywell.hon.rt.bacnetservice.PropertyPointAssigner;
import com.honeywell.hon.rt.helper.BHonBacnetUser;
import com.honeywell.hon.rt.helper.BacnetHelper;
import com.honeywell.hon.rt.point.BHonBacnetBooleanWritable;
import com.honeywell.hon.rt.point.BHonBacnetEnumWritable;
import com.honeywell.hon.rt.point.BHonBacnetNumericPoint;
import com.honeywell.hon.rt.point.BHonBacnetNumericWritable;
import com.honeywell.hon.rt.point.IHonBacnetPoint;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.enums.BBacnetEngineeringUnits;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.bacnet.virtual.BBacnetVirtualGateway;
import javax.baja.bacnet.virtual.BBacnetVirtualObject;
import javax.baja.bacnet.virtual.BBacnetVirtualProperty;
import javax.baja.box.BIServerSideCallHandler;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.PermissionException;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BSingleton;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Server-side call handler for Hon BACnet points.
 */
@NiagaraType(agent = @AgentOn(types = {
          "honBACnetUtilities:HonBacnetNumericPoint",
          "honBACnetUtilities:HonBacnetNumericWritable",
          "honBACnetUtilities:HonBacnetBooleanPoint",
          "honBACnetUtilities:HonBacnetBooleanWritable",
          "honBACnetUtilities:HonBacnetEnumPoint",
          "honBACnetUtilities:HonBacnetEnumWritable"
      },
      requiredPermissions = "r"
))
@NiagaraSingleton
public class BHonServerSideCallHandler extends BSingleton implements BIServerSideCallHandler
{

  // Returns the TYPE loaded for this class below, so the framework sees this object as the
  // registered agent type.
  @Override
  public Type getType()
  {
    return TYPE;
  }

  // Private, so INSTANCE is the only object the framework can use.
  private BHonServerSideCallHandler()
  {
  }

  /**
   * Find Bacnet Device function.
   *
   * @param  baseComponent The base component used as context for this call.
   * @param payload Remote call payload.
   * @param  cx The current Context
   * @return the slot path of the BACnet device
   */
  public BValue findBacnetDevice(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
      // The helper's result is used without a null check, so the base component must lead to a
      // device for this call to return.
      BBacnetDevice bacnetDevice = BacnetHelper.findBacnetDevice(baseComponent);
      String messageLog = "BHonServerSideCallHandler: findBacnetDevice!";
      messageLog += "; bacnetDevice = " + bacnetDevice.getAddress();
      messageLog += "; isOperational = " + bacnetDevice.isOperational();
      BacnetHelper.log.info(messageLog);
      return BString.make(bacnetDevice.getSlotPath().toString());    
  }
    
  public BValue getPropertySpecifications(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
        // Walks the specification map's values, not its keys, and each must be a BInteger; for
        // values 85 and 104 the reply is {"propertyPointsIds": [{"propertyId":"85"},
        // {"propertyId":"104"}]}.
        StringBuilder pointPropsIds = new StringBuilder("{\"propertyPointsIds\": [");
        
        // Uses a raw Iterator, so entries appear in whatever order the map yields its values.
        for ( Iterator iter = ((IHonBacnetPoint)baseComponent).getPropertySpecifications().values().iterator();iter.hasNext();)
        {
            try
            {
                // The cast comes before any append, so a value that is not a BInteger adds nothing
                // and is only logged.
                BInteger propId = (BInteger)iter.next();
                pointPropsIds.append("{\"propertyId\":\"" + propId.getInt() + "\"");
                pointPropsIds.append("}, ");
            }
            catch(Exception ex)
            {
                // Both lines log only when SEVERE is enabled, and the exception text goes out at
                // info level.
                if(BacnetHelper.log.isLoggable(Level.SEVERE))
                {
                    BacnetHelper.log.log(Level.SEVERE, "Unable to get property specification");                        
                    BacnetHelper.log.info(ex.getMessage());
                }
            }
        }
        
        // drop the trailing ", " separator, if any entry was written
        int end = pointPropsIds.length() - (pointPropsIds.toString().endsWith(", ") ? 2 : 0);
        // With no entries the builder still ends in "[", nothing is trimmed, and the reply is
        // {"propertyPointsIds": []}.
        pointPropsIds.setLength(end);
        pointPropsIds.append("]}");
        BacnetHelper.log.info(pointPropsIds.toString());
        return BString.make(pointPropsIds.toString()); 
  }
    
  public BValue getPointPropertyIds(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
        // Uses the map's keys, and Vector.toString renders them as a bracketed, comma-and-space
        // list, so two keys give "[k1, k2]".
        Vector<?> vector = new Vector<>(((IHonBacnetPoint)baseComponent).getPropertySpecifications().keySet());
        return BString.make(vector.toString()); 
  }
	  
  public BValue findBacnetVirtualObject(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
      BBacnetVirtualGateway virtualGateway = BacnetHelper.findVirtualGateway(baseComponent);  
      BBacnetVirtualObject bacnetVirtualObject = BacnetHelper.findBacnetVirtualObject(baseComponent);
      // The tuning policy is set before the gateway loads the object's virtual slots; the other
      // two virtual calls keep the same order.
      bacnetVirtualObject.setTuningPolicyName("Hon"); 
      virtualGateway.loadVirtualSlots(bacnetVirtualObject);
      String messageLog = "BHonServerSideCallHandler: findBacnetVirtualObject!";
      messageLog += "; virtualGateway = " + virtualGateway.getName();
      messageLog += "; bacnetVirtualObject = " + bacnetVirtualObject.getName();
      BacnetHelper.log.info(messageLog);
      String slotPath;
      // An unnamed object gets a segment built from its object id with ':' replaced by '_', so an
      // id printed as "analogValue:3" becomes ".../virtual:/analogValue_3".
      if(null == bacnetVirtualObject.getName()){
          String objIdStr = bacnetVirtualObject.getObjectId().toString().replace(":", "_");
          slotPath = virtualGateway.getSlotPath() + "|virtual:/" + objIdStr;
      }
      else
          slotPath = virtualGateway.getSlotPath() + "|virtual:/" + bacnetVirtualObject.getName();
      // messageLog still holds the earlier text, so this second log line repeats the gateway and
      // object names before the slot path.
      messageLog += "; slotPath = " + slotPath;
      BacnetHelper.log.info(messageLog);
      return BString.make(slotPath);    
  }

    public BValue getBacnetVirtualPropIds(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
    BBacnetVirtualGateway virtualGateway = BacnetHelper.findVirtualGateway(baseComponent);  
      BBacnetVirtualObject bacnetVirtualObject = BacnetHelper.findBacnetVirtualObject(baseComponent);
    // Same setup order as findBacnetVirtualObject: policy name first, then slot loading, then
    // reading the loaded properties.
    bacnetVirtualObject.setTuningPolicyName("Hon");
    virtualGateway.loadVirtualSlots(bacnetVirtualObject);
      String virtualPropNames = "";
    BBacnetVirtualProperty virtualProperty;
    // The loop has no braces, so its body is only the following if; properties whose values are
    // not virtual properties are skipped.
    for (Property p : bacnetVirtualObject.getPropertiesArray())
      if (bacnetVirtualObject.get(p) instanceof BBacnetVirtualProperty) {
        virtualProperty = (BBacnetVirtualProperty) bacnetVirtualObject.get(p);
    // A comma is prefixed only once text exists, so ids 85 and 77 give "85,77" with no trailing
    // separator, and no virtual properties give "".
    virtualPropNames += (virtualPropNames.isEmpty() ? "" : ",") + virtualProperty.getPropertyId();
      }
    return BString.make(virtualPropNames);
  }
  
    public BValue getBacnetVirtualPropValue(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
    BBacnetVirtualGateway virtualGateway = BacnetHelper.findVirtualGateway(baseComponent);  
      BBacnetVirtualObject bacnetVirtualObject = BacnetHelper.findBacnetVirtualObject(baseComponent);
    bacnetVirtualObject.setTuningPolicyName("Hon");
    virtualGateway.loadVirtualSlots(bacnetVirtualObject);
   
    BBacnetVirtualProperty virtualProperty;
    for (Property p : bacnetVirtualObject.getPropertiesArray())
      if (bacnetVirtualObject.get(p) instanceof BBacnetVirtualProperty) {
        virtualProperty = (BBacnetVirtualProperty) bacnetVirtualObject.get(p);
        // The payload's text is parsed in base 10 on every pass; non-numeric text throws
        // NumberFormatException out of the call, and the first matching id wins.
        if(virtualProperty.getPropertyId() == Integer.parseInt(payload.toString(), 10))
          return BString.make(virtualProperty.getValue().toString());
      }
    // An empty string means no loaded virtual property carried the requested id.
    return BString.make("");
  }

  public BValue createPropertyPoints(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
        BControlPoint point   = (BControlPoint)baseComponent;
        // The assigner's result holds one BOrd property per created property point, and those ords
        // are what the loop below reads.
        BComponent propertyPoints = (BComponent)PropertyPointAssigner.createPropertyPoints(point);        
        SlotCursor cursor = propertyPoints.getProperties();
        StringBuilder pointPropsPathResp = new StringBuilder("{\"propertyPoints\": [");
                
        // next(BOrd.class) stops only on properties whose value is a BOrd, so other slots on the
        // container are skipped.
        while (cursor.next(BOrd.class)) 
        {
          BOrd pPointOrd = (BOrd) cursor.get();
          // Each ord is resolved relative to the base point; nothing here catches a failed
          // resolution or cast, so it ends the whole call.
          BControlPoint pPoint = (BControlPoint) pPointOrd.get(point);            
          pointPropsPathResp.append("{\"pointName\":");
          pointPropsPathResp.append("\"");
          // Unescaping twice undoes a double slot escape: "a$2420b" becomes "a$20b" and then "a
          // b"; jsonEscape then keeps quotes and backslashes from closing the JSON string.
          pointPropsPathResp.append(jsonEscape(SlotPath.unescape(SlotPath.unescape(pPoint.getName()))) + "\"");
          pointPropsPathResp.append(",");
          pointPropsPathResp.append("\"slotPathString\":");
          pointPropsPathResp.append("\"");
          pointPropsPathResp.append(jsonEscape(SlotPath.unescape(SlotPath.unescape(pPoint.getSlotPath().toString()))));
          pointPropsPathResp.append("\"");
          pointPropsPathResp.append("}, ");
        }
        
        // drop the trailing ", " separator, if any entry was written
        int end = pointPropsPathResp.length() - (pointPropsPathResp.toString().endsWith(", ") ? 2 : 0);
        // As in getPropertySpecifications, an empty container yields {"propertyPoints": []}.
        pointPropsPathResp.setLength(end);
        pointPropsPathResp.append("]}");
        BacnetHelper.log.info(pointPropsPathResp.toString());
        return BString.make(pointPropsPathResp.toString()); 
  }

  public BValue findPoint(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
    // A BQL query against the station root lists the handle ord of every control point; only the
    // first column is read.
    BITable table = (BITable)BOrd.make("station:|slot:/|bql:select handleOrd from control:ControlPoint").get(Sys.getStation());
    Column [] columns = table.getColumns().list();        
    BControlPoint point;
    BBacnetProxyExt proxy;
    StringBuilder pointDetailsResp = new StringBuilder("{\"pointVariables\": [");
    // The columns.length check stops the loop at once when the query returns no columns, leaving
    // an empty array.
    for (TableCursor c = table.cursor(); columns.length > 0 && c.next();)
    {
        try{
            // The cell text becomes an ord resolved against the station to reach the live point.
            point = (BControlPoint)BOrd.make(c.cell(columns[0]).toString()).resolve(Sys.getStation()).get();
            if(point != null){
                // Any exception while handling a row, such as a failed cast here, is caught below,
                // logged at info, and the loop moves to the next row.
                proxy = (BBacnetProxyExt)point.getProxyExt();
                // Points whose proxy extension is a BNullProxyExt are left out; only points with a
                // real proxy get an entry.
                if(!proxy.getType().is(BNullProxyExt.TYPE)){
                    pointDetailsResp.append("{\"objectId\":");
                    pointDetailsResp.append("\"");
                    pointDetailsResp.append(proxy.getObjectId().toString());
                    pointDetailsResp.append("\"");
                    pointDetailsResp.append(",");

                    pointDetailsResp.append("\"objectName\":");
                    pointDetailsResp.append("\"");
                    pointDetailsResp.append(jsonEscape(point.getName()));
                    pointDetailsResp.append("\"");
                    pointDetailsResp.append(",");

                    pointDetailsResp.append("\"objectValue\":");
                    pointDetailsResp.append("\"");
                    pointDetailsResp.append(point.getValueWithFacets(null));
                    pointDetailsResp.append("\"");
                    pointDetailsResp.append(",");
                    
                    pointDetailsResp.append("\"objectStatus\":");
                    pointDetailsResp.append("\"");
                    pointDetailsResp.append(point.getOutStatusValue().getStatus().toString());
                    pointDetailsResp.append("\"");
                    pointDetailsResp.append(",");

                    pointDetailsResp.append("\"objectPath\":");
                    pointDetailsResp.append("\"");
                    pointDetailsResp.append(point.getSlotPath());
                    pointDetailsResp.append("\"");
                    
                    pointDetailsResp.append("}, ");
                }
            }
        }
        catch(Exception ex){
            BacnetHelper.log.info(ex.getMessage());
        }
    }        
    // drop the trailing ", " separator, if any entry was written
    int end = pointDetailsResp.length() - (pointDetailsResp.toString().endsWith(", ") ? 2 : 0);
    // Trims the last ", " so the array closes cleanly; with no qualifying points the reply is
    // {"pointVariables": []}.
    pointDetailsResp.setLength(end);
    pointDetailsResp.append("]}");
    BacnetHelper.log.info(pointDetailsResp.toString());
    return BString.make(pointDetailsResp.toString()); 
  }

  public BValue setPointToAuto(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
      IHonBacnetPoint point = (IHonBacnetPoint)baseComponent;

      // The permission check runs before the point is touched; a failure throws out of the call
      // and nothing changes.
      checkWrite(baseComponent, cx);
      point.setPointToAuto();
      // Write calls answer null rather than a status string.
      return null;
  }

  public BValue setPointToManual(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
      BValue value = payload;
      IHonBacnetPoint point = (IHonBacnetPoint)baseComponent;
      // A BFloat payload is widened to BDouble before the write; every other payload type is
      // passed through unchanged.
      if (value instanceof BFloat) 
      {
          BFloat floatVal = (BFloat)value;
          BDouble doubleVal = BDouble.make(floatVal.getDouble());
          value = doubleVal;
      }
      // Checked after the conversion but still before setPointToManual, so a refused caller
      // changes nothing.
      checkWrite(baseComponent, cx);
      point.setPointToManual(value);
      return null;
  }
 
  public BValue setPointOffset(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
      checkWrite(baseComponent, cx);
      BValue value = payload;
      IHonBacnetPoint point = (IHonBacnetPoint)baseComponent;
    
      // Only the two numeric types act; for any other point this call does nothing once the
      // permission check passes.
      if(point instanceof BHonBacnetNumericPoint || point instanceof BHonBacnetNumericWritable) 
      {
          // Float payloads are widened to BDouble, as in setPointToManual.
          if (value instanceof BFloat) 
          {
              BFloat floatVal = (BFloat)value;
              BDouble doubleVal = BDouble.make(floatVal.getDouble());
              value = doubleVal;
          }
          if(point instanceof BHonBacnetNumericPoint) 
          {
              BHonBacnetNumericPoint numericPoint = (BHonBacnetNumericPoint)point;
              numericPoint.setPointOffset(value);
          }
          else if(point instanceof BHonBacnetNumericWritable) 
          {
              BHonBacnetNumericWritable numericWritable = (BHonBacnetNumericWritable)point;
              numericWritable.setPointOffset(value);
          }
      }
    
      return null;
  }

  public BValue setPriorityManual(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
    checkWrite(baseComponent, cx);
    BValue specialWritePropertyValue = payload;
    IHonBacnetPoint point = (IHonBacnetPoint)baseComponent;
    // Numeric writables take a BFloat widened to BDouble; any other payload is cast to BDouble,
    // and a non-double payload throws ClassCastException.
    if (point instanceof BHonBacnetNumericWritable)
    {
        if (specialWritePropertyValue instanceof BFloat) 
        {
            BFloat floatVal = (BFloat)specialWritePropertyValue;
            BDouble doubleVal = BDouble.make(floatVal.getDouble());
            BHonBacnetNumericWritable numericWritable = (BHonBacnetNumericWritable)point;
            numericWritable.doSet(doubleVal);;          
        }
        else
        {
            BHonBacnetNumericWritable numericWritable = (BHonBacnetNumericWritable)point;
            numericWritable.doSet((BDouble)specialWritePropertyValue);
        }
    }
    else if(point instanceof BHonBacnetBooleanWritable)
    {
        if(specialWritePropertyValue instanceof BBoolean)
        {
            BBoolean booleanVal = (BBoolean)specialWritePropertyValue;
            BHonBacnetBooleanWritable booleanWritable = (BHonBacnetBooleanWritable)point;
            booleanWritable.doSet(booleanVal);
        }
        else
        {
            // A non-BBoolean payload is converted from its text form through
            // BBoolean.make(String).
            BBoolean boolVal = BBoolean.make(specialWritePropertyValue.toString());
            BHonBacnetBooleanWritable boolWritable = (BHonBacnetBooleanWritable)point;
            boolWritable.doSet(boolVal);
            
        }
    }
    else if(point instanceof BHonBacnetEnumWritable && specialWritePropertyValue instanceof BDynamicEnum)
    {
        BDynamicEnum dynamicEnumVal = (BDynamicEnum)specialWritePropertyValue;
        BHonBacnetEnumWritable enumWritable = (BHonBacnetEnumWritable)point;
        enumWritable.doSet(dynamicEnumVal);
    }
    return null;
  }

  public BValue isViewModeReadOnly(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
        try{
            // The service and the point's handle ord decide the answer; the point must also be a
            // BControlPoint for the cast below.
            BHonBacnetService bacnetService = (BHonBacnetService)Sys.getService(BHonBacnetService.TYPE);      
            IHonBacnetPoint point = (IHonBacnetPoint)baseComponent;
            BOrd pointOrd = ((BControlPoint)point).getHandleOrd();
            BBoolean isReadonly = bacnetService.isViewModeReadOnly(pointOrd);
            String response = "false";

            // Maps the service's BBoolean onto the literal strings "true" and "false".
            if(isReadonly.getBoolean())
                response = "true";

            return BString.make(response);
        }catch(Exception ex){
            if(BacnetHelper.log.isLoggable(Level.INFO))
            {
                BacnetHelper.log.info(ex.getMessage());
            }
            // Any failure, such as no service or a failed cast, answers "true", so errors are
            // reported as read-only.
            return BString.make("true");
        }
  }

  public BValue findSymbol(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {
    String units = "";
    try{
        // The payload must be a virtual property whose value is a BBacnetEngineeringUnits;
        // anything else lands in the catch.
        BBacnetVirtualProperty virtualPropValues = (BBacnetVirtualProperty)payload;
        units = ((BBacnetEngineeringUnits)virtualPropValues.getValue()).getNiagaraUnits().getSymbol();

        // An empty symbol falls back to the unit's context-formatted name, so unitless units still
        // give readable text.
        if(units.length() == 0)
            units = ((BBacnetEngineeringUnits)virtualPropValues.getValue()).getNiagaraUnits().toString(cx);
    
    }
    catch(Exception ex){
        if(BacnetHelper.log.isLoggable(Level.INFO))
        {
            BacnetHelper.log.info("Unable to find units symbol for virtualProperty value");                        
            BacnetHelper.log.info(ex.getMessage());
        }
        // "error" is a reply value for the caller, not a thrown exception.
        units = "error";
    }
    return BString.make(units);     
  }

  public BValue findUserRights(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {   
    // Defaults to "false"; only a user listed in the read-only users component gets that entry's
    // own BBoolean text.
    BString userRights = BString.make("false");
    try{
        // A context without a user throws here and is caught, leaving the "false" default.
        String sUser      = cx.getUser().getUsername();
        BHonBacnetService bacnetService = (BHonBacnetService)Sys.getService(BHonBacnetService.TYPE);  
        BHonBacnetUser honDataPointViewReadOnlyUsers  = bacnetService.getHonDataPointViewReadOnlyUsers();    
        // The entry is cast to BBoolean, so a listed user with a non-boolean value ends in the
        // catch and also gets "false".
        if(honDataPointViewReadOnlyUsers.get(sUser) != null)
            userRights = BString.make(((BBoolean)honDataPointViewReadOnlyUsers.get(sUser)).toString());
    }
    catch(Exception ex){
    if(BacnetHelper.log.isLoggable(Level.INFO))
    {
        BacnetHelper.log.info("Error while finding user's readonly info");                        
        BacnetHelper.log.info(ex.getMessage());
    }
    }
    return userRights;     
  }
    
  public BValue getHonBacnetUserComp(BComponent baseComponent, BValue payload, Context cx) throws ServerSideCallException
  {   
    // Answers the slot path of the read-only users component, or "" when the service or component
    // cannot be found.
    BString slotPathUser = BString.make("");
    try{
        BHonBacnetService bacnetService = (BHonBacnetService)Sys.getService(BHonBacnetService.TYPE);
        BHonBacnetUser honDataPointViewReadOnlyUsers  = bacnetService.getHonDataPointViewReadOnlyUsers();  
        if(honDataPointViewReadOnlyUsers != null)
            slotPathUser = BString.make(honDataPointViewReadOnlyUsers.getSlotPath().toString()); 
    }
    catch(Exception ex){
    if(BacnetHelper.log.isLoggable(Level.INFO))
    {
        BacnetHelper.log.info("Error while finding HonBacnetUser component");                        
        BacnetHelper.log.info(ex.getMessage());
    }
    }
    return slotPathUser;     
  }
  /** Refuses a call that would write to the component without operator write permission. */
  static void checkWrite(BComponent component, Context cx)
  {
    // Permissions are taken from the component for this caller's context; since checkWrite
    // declares no exceptions, PermissionException must be unchecked and passes straight through
    // every calling method.
    if (!component.getPermissions(cx).hasOperatorWrite())
      throw new PermissionException("Operator write permission required");
  }

  private static String jsonEscape(String s)
  {
    // Backslashes are doubled first so the escapes added for quotes are not doubled again: a"b\c
    // becomes a\"b\\c.
    return s.replace("\\", "\\\\").replace("\"", "\\\"");
  }

//<editor-fold defaultstate="collapsed" desc="Generated Code">
  /////////////////////////////////////////////////////////////////
  // Constants
  /////////////////////////////////////////////////////////////////

  public static final BHonServerSideCallHandler INSTANCE = new BHonServerSideCallHandler();

  // Registers this class with the type system; getType returns this value.
  public static final Type TYPE = Sys.loadType(BHonServerSideCallHandler.class);

//</editor-fold>
}
