// Stand-in for the host framework's API: one property a pollable wants read.
package javax.baja.bacnet.util;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class PollListEntry
{
  public PollListEntry(BBacnetObjectIdentifier objectId, int propertyId, int arrayIndex, BBacnetDevice device, BIBacnetPollable pollable)
  {
    this.objectId = objectId;
    this.propertyId = propertyId;
    this.arrayIndex = arrayIndex;
    this.device = device;
    this.pollable = pollable;
  }

  public BBacnetObjectIdentifier getObjectId() { return objectId; }
  public int getPropertyId() { return propertyId; }
  public int getPropertyArrayIndex() { return arrayIndex; }
  public BBacnetDevice getDevice() { return device; }

  public String toString() { return objectId + "/" + propertyId + (arrayIndex >= 0 ? "[" + arrayIndex + "]" : ""); }

  private final BBacnetObjectIdentifier objectId;
  private final int propertyId;
  private final int arrayIndex;
  private final BBacnetDevice device;
  private final BIBacnetPollable pollable;
}
