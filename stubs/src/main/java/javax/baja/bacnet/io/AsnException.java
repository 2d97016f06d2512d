// Stand-in for the host framework's API: an ASN.1 encoding or decoding failure.
package javax.baja.bacnet.io;

public class AsnException extends Exception
{
  public AsnException(String msg) { super(msg); }
}
