// Stand-in for the host framework's API: a component that holds BACnet objects.
package javax.baja.bacnet;

import javax.baja.sys.BInterface;

public interface BIBacnetObjectContainer extends BInterface
{
}
