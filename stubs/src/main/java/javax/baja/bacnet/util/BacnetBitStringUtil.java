// Stand-in for the host framework's API: names of the bits of BACnet bit strings, as facets.
package javax.baja.bacnet.util;

import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Context;

public class BacnetBitStringUtil
{
  public static final BFacets BACNET_STATUS_FLAGS_FACETS = bits("inAlarm", "fault", "overridden", "outOfService");
  public static final BFacets BACNET_EVENT_TRANSITION_BITS_FACETS = bits("toOffnormal", "toFault", "toNormal");
  public static final BFacets BACNET_LIMIT_ENABLE_FACETS = bits("lowLimitEnable", "highLimitEnable");

  /** The bit names the context's facets give (facets bit0, bit1, ...). */
  public static String[] getTags(Context cx)
  {
    java.util.List<String> l = new java.util.ArrayList<>();
    BFacets f = cx == null ? null : cx.getFacets();
    for (int i = 0; f != null && f.get("bit" + i) != null; i++) l.add(f.get("bit" + i).toString());
    return l.toArray(new String[0]);
  }

  private static BFacets bits(String... names)
  {
    BFacets f = BFacets.NULL;
    for (int i = 0; i < names.length; i++) f = BFacets.make(f, "bit" + i, BString.make(names[i]));
    return f;
  }
}
