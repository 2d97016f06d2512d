// Stand-in for the host framework's API: the BACnet/IP link layer of a network port: the network
// adapter and UDP port it would use (nothing is opened).
package com.tridium.bacnet.stack.link.ip;

import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetIpLinkLayer extends BComponent
{
  public static final Property adapter = newProperty(0, BDynamicEnum.make(0, BEnumRange.make(new String[]{"eth0"})), null);
  public static final Property udpPort = newProperty(0, 47808, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetIpLinkLayer.class);
}
