// Stand-in for the host framework's API: a value that reads and writes itself as BACnet ASN.1.
package javax.baja.bacnet.datatypes;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.sys.BInterface;

public interface BIBacnetDataType extends BInterface
{
  void readAsn(AsnInput in) throws AsnException;
}
