// Stand-in for the host framework's API: something the BACnet poll service reads for.
package javax.baja.bacnet.util;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.status.BStatus;
import javax.baja.sys.BInterface;
import javax.baja.sys.Context;

public interface BIBacnetPollable extends BInterface
{
  BPollFrequency getPollFrequency();
  int getPollableType();
  PollListEntry[] getPollListEntries();
  void readFail(String msg);
  void fromEncodedValue(byte[] ev, BStatus s, Context cx);
}
