// Stand-in for the host framework's API: the BACnet property identifiers the parts name.
package javax.baja.bacnet.enums;

import java.util.HashMap;
import java.util.Map;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetPropertyIdentifier extends BFrozenEnum
{
  public static final int DESCRIPTION = 28;
  public static final int EXCEPTION_SCHEDULE = 38;
  public static final int OBJECT_IDENTIFIER = 75;
  public static final int OBJECT_NAME = 77;
  public static final int OBJECT_TYPE = 79;
  public static final int OUT_OF_SERVICE = 81;
  public static final int PRESENT_VALUE = 85;
  public static final int PRIORITY_ARRAY = 87;
  public static final int PROTOCOL_SERVICES_SUPPORTED = 97;
  public static final int RELINQUISH_DEFAULT = 104;
  public static final int STATUS_FLAGS = 111;
  public static final int TIME_DELAY = 113;
  public static final int UNITS = 117;
  public static final int VENDOR_IDENTIFIER = 120;
  public static final int WEEKLY_SCHEDULE = 123;

  public static final BBacnetPropertyIdentifier ackedTransitions = new BBacnetPropertyIdentifier(0);
  public static final BBacnetPropertyIdentifier description = new BBacnetPropertyIdentifier(DESCRIPTION);
  public static final BBacnetPropertyIdentifier eventEnable = new BBacnetPropertyIdentifier(35);
  public static final BBacnetPropertyIdentifier exceptionSchedule = new BBacnetPropertyIdentifier(EXCEPTION_SCHEDULE);
  public static final BBacnetPropertyIdentifier limitEnable = new BBacnetPropertyIdentifier(52);
  public static final BBacnetPropertyIdentifier objectIdentifier = new BBacnetPropertyIdentifier(OBJECT_IDENTIFIER);
  public static final BBacnetPropertyIdentifier objectName = new BBacnetPropertyIdentifier(OBJECT_NAME);
  public static final BBacnetPropertyIdentifier objectType = new BBacnetPropertyIdentifier(OBJECT_TYPE);
  public static final BBacnetPropertyIdentifier outOfService = new BBacnetPropertyIdentifier(OUT_OF_SERVICE);
  public static final BBacnetPropertyIdentifier presentValue = new BBacnetPropertyIdentifier(PRESENT_VALUE);
  public static final BBacnetPropertyIdentifier priorityArray = new BBacnetPropertyIdentifier(PRIORITY_ARRAY);
  public static final BBacnetPropertyIdentifier protocolServicesSupported = new BBacnetPropertyIdentifier(PROTOCOL_SERVICES_SUPPORTED);
  public static final BBacnetPropertyIdentifier relinquishDefault = new BBacnetPropertyIdentifier(RELINQUISH_DEFAULT);
  public static final BBacnetPropertyIdentifier statusFlags = new BBacnetPropertyIdentifier(STATUS_FLAGS);
  public static final BBacnetPropertyIdentifier timeDelay = new BBacnetPropertyIdentifier(TIME_DELAY);
  public static final BBacnetPropertyIdentifier units = new BBacnetPropertyIdentifier(UNITS);
  public static final BBacnetPropertyIdentifier vendorIdentifier = new BBacnetPropertyIdentifier(VENDOR_IDENTIFIER);
  public static final BBacnetPropertyIdentifier weeklySchedule = new BBacnetPropertyIdentifier(WEEKLY_SCHEDULE);

  /**
   * Only eighteen ids are listed, so a standard id missing here, such as 36 (event state), gets
   * its own instance from make and reads proprietary36 in this stub, whereas the real class names
   * every standard property.
   */
  private static final BBacnetPropertyIdentifier[] ALL = { ackedTransitions, description, eventEnable,
    exceptionSchedule, limitEnable, objectIdentifier,
    objectName, objectType, outOfService, presentValue, priorityArray, protocolServicesSupported,
    relinquishDefault, statusFlags, timeDelay, units, vendorIdentifier, weeklySchedule };
  private static final Map<Integer, BBacnetPropertyIdentifier> others = new HashMap<>();

  public static synchronized BBacnetPropertyIdentifier make(int ordinal)
  {
    for (BBacnetPropertyIdentifier p : ALL) if (p.getOrdinal() == ordinal) return p;
    return others.computeIfAbsent(ordinal, BBacnetPropertyIdentifier::new);
  }

  /** The tag of a property id; ids without a name here read "proprietary" and the number. */
  public static String tag(int ordinal)
  {
    for (BBacnetPropertyIdentifier p : ALL) if (p.getOrdinal() == ordinal) return p.getTag();
    return "proprietary" + ordinal;
  }

  public static String description(int ordinal) { return tag(ordinal); }

  private BBacnetPropertyIdentifier(int ordinal) { super(ordinal); }

  public static final BBacnetPropertyIdentifier DEFAULT = presentValue;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetPropertyIdentifier.class);

  /** The property id of a tag (or of a "proprietaryN" tag). */
  public static BBacnetPropertyIdentifier make(String tag)
  {
    for (BBacnetPropertyIdentifier p : ALL) if (p.getTag().equals(tag)) return p;
    if (tag.startsWith("proprietary")) return make(Integer.parseInt(tag.substring("proprietary".length())));
    return (BBacnetPropertyIdentifier)DEFAULT.getRange().get(tag);
  }
}
