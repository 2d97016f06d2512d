// Stand-in for the host framework's API: a device of a driver network. A ping asks the device to answer.
package javax.baja.driver;

import javax.baja.driver.ping.BPingHealth;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDevice extends BComponent
{
  public static final Property status = newProperty(3, BStatus.ok, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property faultCause = newProperty(3, "", null);
  public static final Property health = newProperty(3, new BPingHealth(), null);
  public static final Action ping = newAction(16, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }
  public BPingHealth getHealth() { return (BPingHealth)get(health); }

  public void ping() { invoke(ping, null, null); }

  /** The plain ping: the device answers when it can be reached. */
  public void doPing()
  {
    // In this stub pingDevice always returns true, so a plain ping always marks the device up and
    // never calls pingFail. In the real framework, the device's driver does the actual ping.
    if (pingDevice()) pingOk(); else pingFail("no answer");
  }

  /** Whether the device on the wire answers; subclasses ask their network. */
  protected boolean pingDevice() { return true; }

  public void pingOk()
  {
    BPingHealth h = (BPingHealth)getHealth().newCopy();
    h.setDown(false);
    h.setLastOkTime(BAbsTime.now());
    set(health, h, null);
    updateStatus();
  }

  public void pingFail(String reason)
  {
    BPingHealth h = (BPingHealth)getHealth().newCopy();
    h.setDown(true);
    h.setLastFailCause(reason == null ? "" : reason);
    set(health, h, null);
    updateStatus();
  }

  protected void updateStatus()
  {
    int bits = 0;
    if (!getEnabled()) bits |= BStatus.DISABLED;
    if (getHealth().getDown()) bits |= BStatus.DOWN;
    setStatus(BStatus.make(bits));
  }

  public boolean isDown() { return getHealth().getDown(); }
  public boolean isDisabled() { return !getEnabled(); }
  public boolean isFault() { return getStatus().isFault(); }
  public boolean isFatalFault() { return false; }
  public boolean isOperational() { return getEnabled() && !isDown() && !getStatus().isFault(); }

  public BDeviceNetwork getNetwork()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BDeviceNetwork) return (BDeviceNetwork)p;
    return null;
  }

  public BPingMonitor getMonitor()
  {
    BDeviceNetwork n = getNetwork();
    return n == null ? new BPingMonitor() : n.getMonitor();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDevice.class);
}
