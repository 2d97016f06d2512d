// Stand-in for the host framework's API: the client side of the BACnet stack: requests to devices on the wire.
package com.tridium.bacnet.stack.client;

import com.tridium.bacnet.stack.BBacnetStack;

import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetClientLayer extends BComponent
{
  public byte[] readProperty(BBacnetAddress address, BBacnetObjectIdentifier objectId, int propertyId)
    throws BacnetException
  {
    return readProperty(address, objectId, propertyId, -1);
  }

  public byte[] readProperty(BBacnetAddress address, BBacnetObjectIdentifier objectId, int propertyId, int arrayIndex)
    throws BacnetException
  {
    // Unlike the real client layer, which sends requests over the network, this stub reads the
    // parent stack's in-memory devices.
    return ((BBacnetStack)getParent()).readProperty(address, objectId, propertyId, arrayIndex);
  }

  public void writeProperty(BBacnetAddress address, BBacnetObjectIdentifier objectId, int propertyId,
                            int arrayIndex, byte[] encodedValue, int priority)
    throws BacnetException
  {
    ((BBacnetStack)getParent()).writeProperty(address, objectId, propertyId, arrayIndex, encodedValue, priority);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetClientLayer.class);
}
