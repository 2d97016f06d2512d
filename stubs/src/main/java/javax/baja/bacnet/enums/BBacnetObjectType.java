// Stand-in for the host framework's API: the BACnet object types.
package javax.baja.bacnet.enums;

import java.util.HashMap;
import java.util.Map;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetObjectType extends BFrozenEnum
{
  public static final int ANALOG_INPUT = 0;
  public static final int ANALOG_OUTPUT = 1;
  public static final int ANALOG_VALUE = 2;
  public static final int BINARY_INPUT = 3;
  public static final int BINARY_OUTPUT = 4;
  public static final int BINARY_VALUE = 5;
  public static final int CALENDAR = 6;
  public static final int DEVICE = 8;
  public static final int LOOP = 12;
  public static final int MULTI_STATE_INPUT = 13;
  public static final int MULTI_STATE_OUTPUT = 14;
  public static final int NOTIFICATION_CLASS = 15;
  public static final int SCHEDULE = 17;
  public static final int MULTI_STATE_VALUE = 19;
  public static final int TREND_LOG = 20;
  public static final int CHARACTERSTRING_VALUE = 40;

  public static final BBacnetObjectType analogInput = new BBacnetObjectType(ANALOG_INPUT);
  public static final BBacnetObjectType analogOutput = new BBacnetObjectType(ANALOG_OUTPUT);
  public static final BBacnetObjectType analogValue = new BBacnetObjectType(ANALOG_VALUE);
  public static final BBacnetObjectType binaryInput = new BBacnetObjectType(BINARY_INPUT);
  public static final BBacnetObjectType binaryOutput = new BBacnetObjectType(BINARY_OUTPUT);
  public static final BBacnetObjectType binaryValue = new BBacnetObjectType(BINARY_VALUE);
  public static final BBacnetObjectType calendar = new BBacnetObjectType(CALENDAR);
  public static final BBacnetObjectType device = new BBacnetObjectType(DEVICE);
  public static final BBacnetObjectType loop = new BBacnetObjectType(LOOP);
  public static final BBacnetObjectType multiStateInput = new BBacnetObjectType(MULTI_STATE_INPUT);
  public static final BBacnetObjectType multiStateOutput = new BBacnetObjectType(MULTI_STATE_OUTPUT);
  public static final BBacnetObjectType notificationClass = new BBacnetObjectType(NOTIFICATION_CLASS);
  public static final BBacnetObjectType schedule = new BBacnetObjectType(SCHEDULE);
  public static final BBacnetObjectType multiStateValue = new BBacnetObjectType(MULTI_STATE_VALUE);
  public static final BBacnetObjectType trendLog = new BBacnetObjectType(TREND_LOG);
  public static final BBacnetObjectType characterstringValue = new BBacnetObjectType(CHARACTERSTRING_VALUE);

  /**
   * Only sixteen standard types are named here, so a standard ordinal left out, such as 10 (file),
   * gets its own instance from make and the tag proprietary10 in this stub, whereas the real class
   * names every standard object type.
   */
  private static final BBacnetObjectType[] ALL = { analogInput, analogOutput, analogValue, binaryInput,
    binaryOutput, binaryValue, calendar, device, loop, multiStateInput, multiStateOutput, notificationClass,
    schedule, multiStateValue, trendLog, characterstringValue };
  private static final Map<Integer, BBacnetObjectType> others = new HashMap<>();

  /** The type of an ordinal; ordinals without a name here (proprietary types) get one instance each. */
  public static synchronized BBacnetObjectType make(int ordinal)
  {
    for (BBacnetObjectType t : ALL) if (t.getOrdinal() == ordinal) return t;
    return others.computeIfAbsent(ordinal, BBacnetObjectType::new);
  }

  public static BBacnetObjectType make(String tag) { return make(ordinalOf(tag)); }

  public static String tag(int ordinal)
  {
    for (BBacnetObjectType t : ALL) if (t.getOrdinal() == ordinal) return t.getTag();
    return "proprietary" + ordinal;
  }

  public static int ordinalOf(String tag)
  {
    for (BBacnetObjectType t : ALL) if (t.getTag().equals(tag)) return t.getOrdinal();
    if (tag.startsWith("proprietary")) return Integer.parseInt(tag.substring(11));
    throw new IllegalArgumentException("Unknown object type: " + tag);
  }

  private BBacnetObjectType(int ordinal) { super(ordinal); }

  public static final BBacnetObjectType DEFAULT = analogInput;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetObjectType.class);
}
