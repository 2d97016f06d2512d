// Stand-in for the host framework's API: the BACnet communication stack of a network. The devices on the wire are a
// plain in-memory stand-in: each device (by address) keeps its objects' properties; a write stores the decoded value,
// a read answers it encoded, or a BACnet error. A present-value write with a priority goes to that slot of the
// priority array, and the present value is the first slot that is not null, else the relinquish default.
package com.tridium.bacnet.stack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.stack.client.BBacnetClientLayer;
import com.tridium.bacnet.stack.network.BBacnetNetworkLayer;
import com.tridium.bacnet.stack.server.BBacnetServerLayer;

import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetNull;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetStack extends BComponent
{
  public static final Property client = newProperty(3, new BBacnetClientLayer(), null);
  public static final Property server = newProperty(3, new BBacnetServerLayer(), null);
  public static final Property network = newProperty(3, new BBacnetNetworkLayer(), null);

  public BBacnetClientLayer getClient() { return (BBacnetClientLayer)get(client); }
  public BBacnetServerLayer getServer() { return (BBacnetServerLayer)get(server); }
  public BBacnetNetworkLayer getNetwork() { return (BBacnetNetworkLayer)get(network); }

  /**
   * Stores the decoded value. A present-value (85) write with a priority goes to that slot of the priority
   * array (87); the present value is then the first slot that is not null, else the relinquish default (104).
   */
  public synchronized void writeProperty(BBacnetAddress address, BBacnetObjectIdentifier objectId, int propertyId,
                                         int arrayIndex, byte[] encodedValue, int priority)
    throws BacnetException
  {
    if (address == null || !address.isValid()) throw new BacnetException("no device at address " + address);
    BValue value;
    try { value = AsnUtil.fromAsn(encodedValue); }
    catch (javax.baja.bacnet.io.AsnException e) { throw new BacnetException("invalid-data-type: " + e.getMessage()); }
    Map<String, BValue> obj = object(address, objectId);
    boolean commanded = propertyId == 85 && priority >= 1 && priority <= 16;
    String k = commanded ? key(87, priority) : key(propertyId, arrayIndex);
    if (value instanceof BBacnetNull) obj.remove(k); else obj.put(k, value);
    if (commanded || propertyId == 104)
    {
      BValue pv = obj.get(key(104, -1));
      for (int i = 1; i <= 16; i++) if (obj.containsKey(key(87, i))) { pv = obj.get(key(87, i)); break; }
      if (pv != null) obj.put(key(85, -1), pv);
    }
  }

  /**
   * Answers the encoded value stored, or a BACnet error when there is none. Two arrays are not stored but
   * made from what the device holds: a device object's objectList (76: the objects holding a property) and
   * any object's propertyList (371: the properties it holds). As for any BACnet array, index 0 is the
   * count, 1..n an element and no index (-1) the whole array (here a vector of the elements).
   */
  public synchronized byte[] readProperty(BBacnetAddress address, BBacnetObjectIdentifier objectId, int propertyId, int arrayIndex)
    throws BacnetException
  {
    if (address == null || !address.isValid()) throw new BacnetException("no device at address " + address);
    BValue v;
    Map<String, BValue> obj = object(address, objectId);
    if (propertyId == 371 || propertyId == 76 && objectId.getObjectType() == 8)
    {
      List<BValue> list = new ArrayList<>();
      if (propertyId == 371)
      {
        for (String k : obj.keySet())
          if (k.endsWith("[-1]")) list.add(BDynamicEnum.make(Integer.parseInt(k.substring(0, k.indexOf('[')))));
      }
      else
      {
        for (Map.Entry<String, Map<String, BValue>> e : wire.get(address.toString()).entrySet())
          if (!e.getValue().isEmpty()) list.add(BBacnetObjectIdentifier.make(Integer.parseInt(e.getKey())));
      }
      BVector all = new BVector();
      for (BValue e : list) all.add(null, e);
      v = arrayIndex < 0 ? all : arrayIndex == 0 ? BBacnetUnsigned.make(list.size()) : arrayIndex <= list.size() ? list.get(arrayIndex - 1) : null;
    }
    else v = obj.get(key(propertyId, arrayIndex));
    if (v == null) throw new BacnetException("unknown-property: " + objectId + "/" + propertyId
      + (arrayIndex >= 0 ? "[" + arrayIndex + "]" : ""));
    return AsnUtil.toAsn(v);
  }

  /** The addresses of the devices on the wire (those holding some object): the devices that answer a Who-Is. */
  public synchronized BBacnetAddress[] getAddresses()
  {
    List<BBacnetAddress> l = new ArrayList<>();
    for (String a : wire.keySet())
    {
      int c = a.indexOf(':');
      l.add(new BBacnetAddress(Integer.parseInt(a.substring(0, c)), a.substring(c + 1)));
    }
    return l.toArray(new BBacnetAddress[0]);
  }

  private Map<String, BValue> object(BBacnetAddress address, BBacnetObjectIdentifier objectId)
  {
    return wire.computeIfAbsent(address.toString(), a -> new LinkedHashMap<>())
      .computeIfAbsent(Integer.toString(objectId.getId()), o -> new LinkedHashMap<>());
  }

  private static String key(int propertyId, int arrayIndex) { return propertyId + "[" + arrayIndex + "]"; }

  private final Map<String, Map<String, Map<String, BValue>>> wire = new LinkedHashMap<>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetStack.class);
}
