// Stand-in for the host framework's API: reads an encoded BACnet value (see AsnUtil for the plain encoding).
package com.tridium.bacnet.asn;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;

public class AsnInputStream implements AsnInput
{
  public void setBuffer(byte[] buf) { this.buf = buf; }
  byte[] getBuffer() { return buf; }

  public int peekTag() throws AsnException
  {
    if (buf == null || buf.length == 0) throw new AsnException("empty encoding");
    return buf[0];
  }

  public void skipTag() throws AsnException { peekTag(); }

  private byte[] buf;
}
