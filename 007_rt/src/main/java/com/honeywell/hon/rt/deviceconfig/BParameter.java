/*
 * Represents one property of a BACnet object on a device as a station component, with dynamic
 * "value" and "status" slots that mirror the device. When subscribed, it registers with the
 * network's poll service. Polled bytes arrive in fromEncodedValue, are decoded and stored without
 * being written back, and poll failures arrive in readFail. Edits to "value" and the setDefault
 * action are encoded and queued on the network as WriteTask runnables, whose outcome sets or
 * clears the write fault. Each of these paths ends in updateStatus, which merges device status,
 * local faults and the override flag into the status slot and then re-checks the poll
 * subscription.
 */
package com.honeywell.hon.rt.deviceconfig;

import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.stack.BBacnetPoll;
import com.tridium.bacnet.stack.transport.TransactionException;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetConst;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.datatypes.BIBacnetDataType;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.util.BIBacnetPollable;
import javax.baja.bacnet.util.GrandchildChangedContext;
import javax.baja.bacnet.util.PollListEntry;
import javax.baja.bacnet.util.PropertyInfo;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.Array;
import javax.baja.nre.util.ByteArrayUtil;
import javax.baja.spy.SpyWriter;
import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.BIEnum;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;
import javax.baja.wiresheet.BWireSheet;

/**
 * BParameter interfaces with a single property of a BACnet device. Once the station is started it may only be
 * placed under a BBacnetDeviceParameters or a BParameterFolder. It subscribes to the BACnet poll service to read
 * the current value, encodes and writes changed values back to the device, and tracks read/write faults in its status.
 **/
@NiagaraType
@NiagaraProperties({
  // objectId and propertyId together address the device property that is polled and written;
  // facets hold the display settings plus the optional "default" and "prio" entries read by
  // doSetDefault and writeValue.
  @NiagaraProperty(name = "objectId", type = "baja:BacnetObjectIdentifier", defaultValue = "BBacnetObjectIdentifier.DEFAULT"),
  @NiagaraProperty(name = "propertyId", type = "baja:Integer", defaultValue = "BInteger.make(BBacnetPropertyIdentifier.PRESENT_VALUE)"),
  @NiagaraProperty(name = "facets", type = "baja:Facets", defaultValue = "BFacets.DEFAULT")
})
@NiagaraAction(
name = "setDefault"
)
public class BParameter
  extends BComponent
  implements BacnetConst, BIBacnetPollable, BIStatus, BINumeric, BIBoolean
{
  public BBacnetObjectIdentifier getObjectId() {
    return (BBacnetObjectIdentifier)get(objectId);
  }

  public void setObjectId(BBacnetObjectIdentifier v) {
    set(objectId, v, null);
  }
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.DEFAULT, null);

  public int getPropertyId() {
    return getInt(propertyId);
  }

  public void setPropertyId(int v) {
    setInt(propertyId, v, null);
  }
  // When this holds the present-value id, writeValue gives writes a priority even without a "prio"
  // facet, and postWrite sends a single write.
  public static final Property propertyId = newProperty(0, BBacnetPropertyIdentifier.PRESENT_VALUE, null);

  public BFacets getFacets() {
    return (BFacets)get(facets);
  }

  public void setFacets(BFacets v) {
    set(facets, v, null);
  }
  public static final Property facets = newProperty(0, BFacets.DEFAULT, null);

  public void setDefault() {
    invoke(setDefault, null, null);
  }
  public static final Action setDefault = newAction(0, null);

  public Type getType() { return TYPE; } 
  public static final Type TYPE = Sys.loadType(BParameter.class);

public BParameter() {
}

// A non-zero aType pre-seeds asnType, so encodeValue uses that encoding before any value has been
// decoded; a null facets argument keeps the default facets.
public BParameter(BBacnetObjectIdentifier obId, int propId, int aType, BFacets facets) {
    setObjectId(obId);
    setPropertyId(propId);
    if (facets != null) setFacets(facets);
    asnType = aType;
}

private static final BIcon icon = BIcon.std("gear.png");
  public BIcon getIcon() { return icon; }

protected static final Lexicon lex = Lexicon.make("bacnet");
// Monitor guarding pollSubscribed so subscribe and unsubscribe calls from different threads cannot
// both act.
private final Object lock= new Object();
// Shared by every instance, which is why decodeValue synchronizes on it before setting its buffer.
private static final AsnInputStream asnStream = new AsnInputStream();

// Built lazily by getPollListEntries and cleared by unsubscribed, so a resubscribe after an id
// change uses the new ids.
private PollListEntry[] pollListEntries = null; 
// Last bit pattern pushed to the status slot; updateStatus only writes the slot when its computed
// bits differ from this.
private int lastStatusBits = 0x10;
// Bit 2 is the override flag kept by setOverridden and mapped to status bit 0x10; bit 1 also
// counts as a fault in updateStatus. It starts with the override bit set until the first value is
// applied.
private int flags = 2;
private String readFault = null;
private String writeFault = null;
private boolean pollSubscribed = false;
// Zero means unknown; it is learned from the first tag decoded and reset to zero when objectId or
// propertyId changes.
private int asnType = 0;           
// Cached lookup from the device, also reset on an id change so a different property gets its own
// info.
private PropertyInfo propertyInfo = null;
private static Logger log = Logger.getLogger("honBACnetUtilities.deviceconfig");


  @Override
public void started() throws Exception {
    try
    {
      super.started();
 
      // Adds the write child only when absent, so a restart does not create a duplicate.
      if (getProperty("Set") == null)  {
        add("Set", new BParameterWrite());
      }
    }
    catch (Exception e) {
      throw e;
    }

    BComplex p;
    // Climbs parent by parent until it reaches the device-parameters container, which may sit
    // above one or more folders.
    for (p = getParent(); !(p instanceof BBacnetDeviceParameters); p = p.getParent()) {
    }
    try {
      BBacnetDeviceParameters dp = (BBacnetDeviceParameters)p;
      if (!dp.getWriteMode()) {
        // read-only and hidden while the parameters are not in write mode
        setFlags(objectId, 5);
        setFlags(propertyId, 5);
        setFlags(facets, 5);
      }
    }
    catch (Exception e) {
      throw e;
    }

    try
    {
      Action a = setDefault;
      // The setDefault action is only visible when the facets carry a "default" entry.
      boolean haveDefault = getFacets().get("default") != null;
      setActionFlag(a, haveDefault);
    } catch (Exception e) {
      throw e;
    }
  }

  @Override
public void changed(Property p, Context cx)
  {
    try
    {
      super.changed(p, cx);
      // The noWrite context marks changes made by this class itself, such as poll results and the
      // local half of doSetDefault, so they are not written back to the device.
      if ((cx != noWrite) && (isRunning())) {
        log.fine("changed(" + p + ", " + cx + ") on " + getName() + " in " + device());
        try {
          if (p.equals(facets)) {
            try {
              Action a = setDefault;
              boolean haveDefault = getFacets().get("default") != null;
              setActionFlag(a, haveDefault);
            } catch (UnsupportedOperationException e) {
              throw e;
            }

            // Pushes the new facets onto the value slot so its display follows them.
            if (getProperty("value") != null) setFacets(getProperty("value"), getFacets());
          } else {
            // A new address makes the cached value, status and decode info meaningless, so they
            // are dropped. updateStatus ends in refreshSubscription, which resubscribes with poll
            // entries rebuilt from the new ids once the device address is valid.
            if ((p.equals(objectId)) || (p.equals(propertyId))) {
              if (getProperty("value") != null) remove("value");
              if (getProperty("status") != null) remove("status");
              propertyInfo = null;
              asnType = 0;
              unsubscribed();
              updateStatus();
            } else {
              if (!p.getName().equals("value")) return;
              // A nested change carries its own encoded bytes and array index and is written with
              // no priority; any other change re-encodes the whole value.
              if ((cx instanceof GrandchildChangedContext)) {
                GrandchildChangedContext gc = (GrandchildChangedContext)cx;
                postWrite(gc.getArrayIndex(), gc.getEncodedValue(), -1);
              } else {
                writeValue(getValue());
              }
            }
          }
        }
        catch (UnsupportedOperationException e) {
          throw e;
        }
      }
    }
    catch (UnsupportedOperationException e)
    {
      throw e;
    }
  }

  public void subscribed()
  {
    subscribePoll();
  }

  public void unsubscribed()
  {
    // Marks the value as not live until a fresh poll result clears the flag in applyValue.
    setOverridden(true);
    unsubscribePoll();
    this.pollListEntries = null;
  }

public boolean isParentLegal(BComponent c)
{
  try {
    // Any parent is accepted until the station has started, so loading is not blocked.
    if ((!Sys.isStationStarted()) || ((c instanceof BBacnetDeviceParameters)) || ((c instanceof BParameterFolder))) return true;
  }
  catch (UnsupportedOperationException e) {
    throw e;
  }
  return false;
}

@Override
public AgentList getAgents(Context cx)
  {
    AgentList list = super.getAgents(cx);
    // Removes only the first agent whose type is a wire sheet, then stops; every other agent stays
    // in the list.
    for (Iterator iterator = super.getAgents(cx).iterator(); iterator.hasNext(); ) {
      AgentInfo ai = (AgentInfo)iterator.next();
      try {
        if (!ai.getAgentType().is(BWireSheet.TYPE)) continue;

        list.remove(ai);
      }
      catch (UnsupportedOperationException e)
      {
        throw e;
      }
      break;
    }

    return list;
  }

  @Override
public String toString(Context cx)
  {
    // Loads the dynamic slots so the value and status slots can be read; without a value the
    // result is the text "null".
    loadSlots();
    BFacets f = getFacets();
    BValue v = getValue();
    try {
      if (v == null) return "null";
    } catch (UnsupportedOperationException e) {
      throw e;
    }

    StringBuilder sb = new StringBuilder();
    sb.append(v.toString(f));

    sb.append(" ");
    sb.append(getStatus().toString(f));

    return sb.toString();
  }

  @Override
public void spy(SpyWriter out)
    throws Exception
  {
    super.spy(out);
    out.startProps();
    out.trTitle("BParameter", 2);
    out.prop("oldStatus", this.lastStatusBits);
    out.prop("flags", this.flags);
    out.prop("readFault", this.readFault);
    out.prop("writeFault", this.writeFault);
    out.prop("asnType", this.asnType);

    if (this.pollListEntries != null) {
      out.prop("PollListEntries", this.pollListEntries.length);
      try {
        for (int i = 0; i < this.pollListEntries.length; i++) out.prop("  " + i, this.pollListEntries[i]);
      }
      catch (Exception e)
      {
        throw e;
      }
    }
    out.prop("pollSubscribed", this.pollSubscribed);
    out.endProps();
  }

  public void doSetDefault()
  {
    BObject dobj = getFacets().get("default");
    try {
      // A missing or non-value "default" facet makes the action do nothing.
      if (!(dobj instanceof BValue)) return;
    } catch (UnsupportedOperationException e) {
      throw e;
    }
    writeValue((BValue)dobj);
    // The value is written to the device first, then set locally with noWrite, so changed does not
    // queue a second write.
    setValue((BValue)dobj, noWrite);
  }

  public int getAsnType()
  {
    return this.asnType;
  }

  public BValue getValue() {
    return get("value");
  }

  public void setValue(BValue nval) {
    setValue(nval, null);
  }

  // The first call creates the value slot with the current facets and a status slot that starts
  // stale; later calls only set it. The context passes through, so noWrite suppresses the
  // write-back in changed.
  public void setValue(BValue nval, Context c) {
    Property p = getProperty("value");
    try {
      if (p == null) {
        add("value", nval, 2, getFacets(), c);
        add("status", BStatus.stale, 3, c);
      } else {
        set(p, nval, c);
      }
    }
    catch (UnsupportedOperationException e) {
      throw e;
    }
  }

  // If the current value is a BACnet data type, it reads the bytes into that object in place and
  // returns it. Otherwise it decodes with the cached property info, unless that info is missing or
  // its ASN type is -6, in which case it decodes generically from the stream.
  private BValue decodeValue(byte[] ev)
    throws AsnException
  {
    synchronized (asnStream) {
      asnStream.setBuffer(ev);
      // Records the first tag seen so later writes use the same encoding.
      if (this.asnType == 0) this.asnType = asnStream.peekTag();

      BValue oval = getValue();
      if ((oval instanceof BIBacnetDataType)) ((BIBacnetDataType)oval).readAsn(asnStream);
      else try {
        if (this.propertyInfo == null) {
          this.propertyInfo = device().getPropertyInfo(getObjectId().getObjectType(), getPropertyId());
        }
        if ((this.propertyInfo != null) && (this.propertyInfo.getAsnType() != -6)) {
          oval = AsnUtil.asnToValue(this.propertyInfo, ev);
        } else oval = AsnUtil.asnToValue(asnStream, -1);
      } catch (AsnException e) {
        throw e;
      }
      return oval;
    }
  }

  private void setStatusProperty(BStatus newStatus) {
    Property statusProperty = getProperty("status");
    try {
      // Does nothing until setValue has created the status slot.
      if (statusProperty != null) set(statusProperty, newStatus); 
      }
    catch (UnsupportedOperationException e) {
      throw e;
    }
  }

  private void setActionFlag(Action a, boolean state) {
    int flags;
    try {
      // flag 4 hides the action
      flags = state ? getFlags(a) & ~4 : 4;
    } catch (UnsupportedOperationException e) {
      throw e;
    }

    setFlags(a, flags);
  }

  // Applies a successful read: it stores the value without a write-back, clears the override and
  // both faults, then recomputes the status.
  private void applyValue(BValue nval) {
    setValue(nval, noWrite);
    setOverridden(false);
    this.readFault = null; this.writeFault = null;
    updateStatus();
  }

  private void clearWriteFault() {
    this.writeFault = null;
    updateStatus();
  }

  private void setWriteFault(String s) {
    this.writeFault = s;
    updateStatus();
  }

  // Starts from the current status bits and forces the disabled, fault, down and 0x10 bits from
  // the device status and local state. Example: with starting bits 0, device up, readFault set and
  // flags 0, the result is 0x02. Since 0x02 & 0x16 is non-zero, it is written with null facets.
  private void updateStatus()
  {
    int statusflags = getStatus().getBits();
    BStatus deviceStatus = getDeviceStatus();
    statusflags = deviceStatus.isDisabled() ? statusflags | 1 : statusflags & ~1;
    statusflags = deviceStatus.isDown() ? statusflags | 4 : statusflags & ~4;
    statusflags = ((this.flags & 1) != 0) || (this.readFault != null) || (this.writeFault != null) || (deviceStatus.isFault()) ? statusflags | 2 : statusflags & ~2;
    statusflags = (this.flags & 2) != 0 ? statusflags | 0x10 : statusflags & ~0x10;

    if (this.lastStatusBits != statusflags) {
      BFacets f = BFacets.NULL;
      // Facets are carried over only when none of the bits 2, 4 or 0x10 are set.
      if ((statusflags & 0x16) == 0) {
        f = BFacets.make(getStatus().getFacets(), null);
      }
      BStatus newStatus = BStatus.make(statusflags, f);
      setStatusProperty(newStatus);
      this.lastStatusBits = statusflags;
    }

    // Runs on every status change path, so a device whose address becomes valid is subscribed
    // here.
    refreshSubscription();
  }

  private void writeValue(BValue nval)
  {
    // A "prio" Integer facet wins. Otherwise a present-value property uses 8 and any other
    // property uses -1. Example: "prio"=10 on a non-present-value property leads postWrite to also
    // write present value at priority 10.
    int priority = -1;
    BObject prio = getFacets().get("prio");
    if ((prio instanceof BInteger)) {
      priority = ((BInteger)prio).getInt();
    }
    else if (getPropertyId() == BBacnetPropertyIdentifier.PRESENT_VALUE) {
      priority = 8;
    }
    postWrite(-1, encodeValue(nval), priority);
  }

  // A present-value property gets one write at the given priority. Any other property is written
  // without priority, then present value gets the same bytes when the priority is above 0, or a
  // one-byte zero buffer at priority 8 when it is exactly 0.
  private void postWrite(int arrayIndex, byte[] buf, int priority)
  {
    int propId = getPropertyId();
    try {
      if (propId == BBacnetPropertyIdentifier.PRESENT_VALUE) {
        getBacnetNetwork().postWrite(new WriteTask(propId, arrayIndex, buf, priority));
      }
      else {
        try {
          getBacnetNetwork().postWrite(new WriteTask(propId, arrayIndex, buf, -1));

          if (priority > 0)
            getBacnetNetwork().postWrite(new WriteTask(BBacnetPropertyIdentifier.PRESENT_VALUE, arrayIndex, buf, priority));
          else if (priority == 0)
            getBacnetNetwork().postWrite(new WriteTask(BBacnetPropertyIdentifier.PRESENT_VALUE, arrayIndex, new byte[1], 8));
        }
        catch (UnsupportedOperationException e) {
          throw e;
        }
      }
    } catch (UnsupportedOperationException e) {
      throw e;
    }
  }

  // Falls back to nullStatus when no device is found.
  private BStatus getDeviceStatus() {
    BBacnetDevice dev = device();
    try {
      if (dev != null) return dev.getStatus(); 
    } catch (UnsupportedOperationException e) {
      throw e;
    }
    return BStatus.nullStatus;
  }

  private void subscribePoll()
  {
    synchronized (this.lock) {
      if (!this.pollSubscribed) {
        // With an invalid address it asks the device to check its address instead; the
        // subscription is retried by refreshSubscription on a later updateStatus.
        if (device().isAddressValid()) {
          BBacnetPoll p = (BBacnetPoll)getBacnetNetwork().getPollService(this);
          p.subscribe(this);
          this.pollSubscribed = true;
        } else {
          device().checkAddress();
        }
      }
    }
  }

  private void unsubscribePoll() {
    synchronized (this.lock) {
      if (this.pollSubscribed) {
        BBacnetPoll p = (BBacnetPoll)getBacnetNetwork().getPollService(this);
        p.unsubscribe(this);
        this.pollSubscribed = false;
      }
    }
  }

  private void refreshSubscription() {
    synchronized (this.lock) {
      // Re-entering the same monitor in subscribePoll is allowed in Java, and subscribePoll skips
      // the call when already subscribed.
      if (device().isAddressValid()) subscribePoll();

    }
  }

  private byte[] encodeValue(BValue nval)
  {
    byte[] buf = null;
    // A learned or constructor-given type forces that encoding; otherwise the encoding is inferred
    // from the value itself.
    if (this.asnType != 0) {
      buf = AsnUtil.toAsn(this.asnType, nval);
    } else {
      buf = AsnUtil.toAsn(nval);
    }
    return buf;
  }

  private void setOverridden(boolean b) {
    try {
      if (b) this.flags |= 2; else
        this.flags &= ~2;
    }
    catch (UnsupportedOperationException e)
    {
      throw e;
    }
  }

  private BBacnetNetwork getBacnetNetwork() {
    return BBacnetNetwork.bacnet();
  }

  // Boolean maps to 1 or 0, an enum to its ordinal, a numeric to its value, and anything else,
  // including a missing slot, to 0.
  public double getNumeric()
  {
    BValue v = get("value");
    try {
      if ((v instanceof BIBoolean)) return ((BIBoolean)v).getBoolean() ? 1.0D : 0.0D; 
    } catch (UnsupportedOperationException e) {
      throw e;
    }
    try {
      if ((v instanceof BIEnum)) {
        return ((BIEnum)v).getEnum().getOrdinal(); 
      }
    }
    catch (UnsupportedOperationException e) {
      throw e;
    }
    try {
      return (v instanceof BINumeric) ? ((BINumeric)v).getNumeric() : 0.0D; 
    }
    catch (UnsupportedOperationException e) {
      throw e;
    }
  }

  public BFacets getNumericFacets()
  {
    BValue v = get("value");
    try {
      if ((v instanceof BINumeric)) return ((BINumeric)v).getNumericFacets(); 
    } catch (UnsupportedOperationException e) {
      throw e;
    }
    return null;
  }

  public boolean getBoolean()
  {
    BValue v = get("value");
    try {
      if ((v instanceof BIBoolean)) return ((BIBoolean)v).getBoolean(); 
    } catch (UnsupportedOperationException e) {
      throw e;
    }
    try {
      if ((v instanceof BIEnum)) {
        return ((BIEnum)v).getEnum().getOrdinal() != 0; 
      }
    }
    catch (UnsupportedOperationException e) {
      throw e;
    }
    try {
      if ((v instanceof BINumeric)) {
        double d = ((BINumeric)v).getNumeric();
        // Values whose magnitude is under 1e-15 count as false, so 1e-16 gives false and 0.5 gives
        // true.
        return Math.abs(d) >= 1.0E-15D; 
      }
    }
    catch (UnsupportedOperationException e) {
      throw e;
    }
    return false;
  }

  public BFacets getBooleanFacets()
  {
    BValue v = get("value");
    try {
      if ((v instanceof BIBoolean)) return ((BIBoolean)v).getBooleanFacets(); 
    } catch (UnsupportedOperationException e) {
      throw e;
    }
    return null;
  }

  public BEnum getEnum()
  {
    BValue v = get("value");
    try {
      // A boolean value is mapped to the matching BBoolean constant; a value that is neither
      // boolean nor enum yields FALSE.
      if ((v instanceof BIBoolean)) if (((BIBoolean)v).getBoolean()) return BBoolean.TRUE; else
          return BBoolean.FALSE; 
    } catch (UnsupportedOperationException e) {
      throw e;
    }
    try {
      if ((v instanceof BIEnum)) return ((BIEnum)v).getEnum(); 
    } catch (UnsupportedOperationException e) {
      throw e;
    }
    return BBoolean.FALSE;
  }

  public BFacets getEnumFacets()
  {
    BValue v = get("value");
    try {
      if ((v instanceof BIEnum)) return ((BIEnum)v).getEnum().getEnumFacets(); 
    } catch (UnsupportedOperationException e) {
      throw e;
    }
    return null;
  }

  public BStatus getStatus()
  {
    BValue v = get("status");
    try {
      if (v != null) return (BStatus)v; 
    } catch (UnsupportedOperationException e) {
      throw e;
    }
    // Reports fault when no status slot exists yet.
    return BStatus.fault;
  }

  public BPollFrequency getPollFrequency()
  {
    return BPollFrequency.normal;
  }

  public BBacnetDevice device()
  {
    BComplex p = getParent();

    // The device is the parent of the nearest device-parameters ancestor.
    while (!(p instanceof BBacnetDeviceParameters)) {
      p = p.getParent();
    }
    return (BBacnetDevice)p.getParent();
  }

  public int getPollableType()
  {
    return 3;
  }

  @Deprecated
  public boolean poll()
  {
    throw new UnsupportedOperationException();
  }

  public PollListEntry[] getPollListEntries()
  {
    // One entry for objectId and propertyId with array index -1, cached until unsubscribed clears
    // it.
    if (this.pollListEntries == null) {
      Array pleList = new Array(PollListEntry.class);
      pleList.add(new PollListEntry(getObjectId(), getPropertyId(), -1, device(), this));

      this.pollListEntries = ((PollListEntry[])pleList.trim());
    }
    return this.pollListEntries;
  }

  public void readFail(String msg)
  {
    this.readFault = msg;
    // -1 makes the next comparison in updateStatus see a change unless every bit is set, so the
    // fault is pushed even if the bits look unchanged.
    this.lastStatusBits = -1;
    updateStatus();
  }

  public void fromEncodedValue(byte[] ev, BStatus s, Context c) {
    try {
      BValue val = decodeValue(ev);
      applyValue(val);

      log.log(Level.FINE, "fromEncodedValue() OK: " + getObjectId() + "/" + getPropertyId() + ": " + val.toString());
    }
    catch (Exception e) {
      log.log(Level.FINE, "Exception decoding value for " + getName() + ":" + e + " ev=" + ByteArrayUtil.toHexString(ev), e);
      readFail(e.toString());
    }
  }

  private class WriteTask implements Runnable {
    private int propertyId = -1;
    private int arrayIndex = -1;
    private byte[] encodedValue = null;
    private int priority = -1;

    WriteTask(int propId, int arrayIndex, byte[] buf, int priority) {
      // a priority-array write becomes a present-value write at the given index as priority
      if (propId == 87) {
        this.propertyId = BBacnetPropertyIdentifier.PRESENT_VALUE;
        this.priority = arrayIndex;
      } else {
        this.propertyId = propId;
        this.arrayIndex = arrayIndex;
        this.priority = priority;
      }
      // Copies the bytes so later changes to the caller's buffer cannot alter the queued write.
      this.encodedValue = buf.clone();
    }

    /**
     * Success clears only the write fault. A transaction failure pings the device and records the
     * fault, and any other BACnet failure records the fault.
     */
    @Override
	public void run() {
      try {
        BParameter.this.getBacnetNetwork().getBacnetComm().writeProperty(BParameter.this.device().getAddress(), BParameter.this.getObjectId(), this.propertyId, this.arrayIndex, this.encodedValue, this.priority);

        BParameter.this.clearWriteFault();

        BParameter.log.fine("Write Property OK: " + BParameter.this.getObjectId() + "/" + this.propertyId); } catch (TransactionException e) {
        BParameter.this.device().ping();
        BParameter.log.warning("TransactionException writing " + BBacnetPropertyIdentifier.tag(this.propertyId) + " in " + this + 


          "\n" + e);
        BParameter.this.setWriteFault(e.toString()); } catch (BacnetException e) {
        BParameter.log.severe("BacnetException writing " + BBacnetPropertyIdentifier.tag(this.propertyId) + " in " + this + e);
        BParameter.this.setWriteFault(e.toString());
      }
    }
  }
}
