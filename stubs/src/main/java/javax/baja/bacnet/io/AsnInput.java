// Stand-in for the host framework's API: a source of ASN.1 encoded BACnet values.
package javax.baja.bacnet.io;

public interface AsnInput
{
  int peekTag() throws AsnException;
  void skipTag() throws AsnException;
}
