// Stand-in for the host framework's API: the BACnet communication stack of a network. The devices on the wire are a
// plain in-memory stand-in: each device (by address) keeps its objects' properties; a write stores, a read answers what
// was stored or a BACnet error. A present-value write with a priority goes to that slot of the priority array, and
// the present value is the first slot that is not null, else the relinquish default.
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
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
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

  public void writeProperty(BBacnetAddress address, BBacnetObjectIdentifier objectId, int propertyId,
                            int arrayIndex, byte[] encodedValue, int priority)
    throws BacnetException
  {
    try { writeValue(address, objectId, propertyId, arrayIndex, AsnUtil.fromAsn(encodedValue), priority); }
    catch (javax.baja.bacnet.io.AsnException e) { throw new BacnetException("invalid-data-type: " + e.getMessage()); }
  }

  public byte[] readProperty(BBacnetAddress address, BBacnetObjectIdentifier objectId, int propertyId, int arrayIndex)
    throws BacnetException
  {
    return AsnUtil.toAsn(readValue(address, objectId, propertyId, arrayIndex));
  }

////////////////////////////////////////////////////////////////
// The devices on the wire
////////////////////////////////////////////////////////////////

  public synchronized void writeValue(BBacnetAddress address, BBacnetObjectIdentifier objectId, int propertyId,
                                      int arrayIndex, BValue value, int priority)
    throws BacnetException
  {
    if (address == null || !address.isValid()) throw new BacnetException("no device at address " + address);
    Map<String, BValue> obj = object(address, objectId);
    boolean relinquish = value instanceof BBacnetNull;
    boolean commanded = propertyId == 85 && priority >= 1 && priority <= 16;
    String k = commanded ? key(87, priority) : key(propertyId, arrayIndex);
    if (relinquish) obj.remove(k); else obj.put(k, copy(value));
    if (commanded || propertyId == 104)
    {
      BValue pv = obj.get(key(104, -1));
      for (int i = 1; i <= 16; i++) if (obj.containsKey(key(87, i))) { pv = obj.get(key(87, i)); break; }
      if (pv != null) obj.put(key(85, -1), pv);
    }
  }

  public synchronized BValue readValue(BBacnetAddress address, BBacnetObjectIdentifier objectId, int propertyId, int arrayIndex)
    throws BacnetException
  {
    if (address == null || !address.isValid()) throw new BacnetException("no device at address " + address);
    BValue v = object(address, objectId).get(key(propertyId, arrayIndex));
    if (v == null) throw new BacnetException("unknown-property: " + objectId + "/" + propertyId
      + (arrayIndex >= 0 ? "[" + arrayIndex + "]" : ""));
    return copy(v);
  }

  /** The objects of the device at an address that hold at least one property. */
  public synchronized BBacnetObjectIdentifier[] getObjectIds(BBacnetAddress address)
  {
    List<BBacnetObjectIdentifier> ids = new ArrayList<>();
    Map<String, Map<String, BValue>> dev = wire.get(address.toString());
    if (dev != null)
      for (Map.Entry<String, Map<String, BValue>> e : dev.entrySet())
        if (!e.getValue().isEmpty()) ids.add(BBacnetObjectIdentifier.make(Integer.parseInt(e.getKey())));
    return ids.toArray(new BBacnetObjectIdentifier[0]);
  }

  /** The addresses of the devices on the wire (those holding some object). */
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

  /** The ids of the properties (whole values, no array slots) the object at an address holds. */
  public synchronized int[] getPropertyIds(BBacnetAddress address, BBacnetObjectIdentifier objectId)
  {
    List<Integer> ids = new ArrayList<>();
    for (String k : object(address, objectId).keySet())
      if (k.endsWith("[-1]")) ids.add(Integer.parseInt(k.substring(0, k.indexOf('['))));
    return ids.stream().mapToInt(Integer::intValue).toArray();
  }

  private Map<String, BValue> object(BBacnetAddress address, BBacnetObjectIdentifier objectId)
  {
    return wire.computeIfAbsent(address.toString(), a -> new LinkedHashMap<>())
      .computeIfAbsent(Integer.toString(objectId.getId()), o -> new LinkedHashMap<>());
  }

  private static String key(int propertyId, int arrayIndex) { return propertyId + "[" + arrayIndex + "]"; }
  private static BValue copy(BValue v) { return v.isSimple() ? v : v.newCopy(); }

  private final Map<String, Map<String, Map<String, BValue>>> wire = new LinkedHashMap<>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetStack.class);
}
