// Stand-in for the host framework's API: a BACnet network port (nothing is opened here).
package com.tridium.bacnet.stack.network;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNetworkPort extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);
  public static final Property faultCause = newProperty(3, "", null);
  public static final Property status = newProperty(3, javax.baja.status.BStatus.ok, null);
  public static final Property networkNumber = newProperty(0, 1, null);
  public static final Property link = newProperty(0, new com.tridium.bacnet.stack.link.ip.BBacnetIpLinkLayer(), null);

  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public String getFaultCause() { return getString(faultCause); }

  /**
   * Only the enabled flag changes here; nothing is opened, closed or restarted, and status and
   * faultCause keep their starting values.
   */
  public void enable() { setEnabled(true); }
  public void disable() { setEnabled(false); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNetworkPort.class);
}
