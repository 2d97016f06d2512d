// Stand-in for the host framework's API: an enum value with a range given at run time.
package javax.baja.sys;

public final class BDynamicEnum extends BEnum
{
  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, BEnumRange.DEFAULT);
  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);
  public Type getType() { return TYPE; }

  public static BDynamicEnum make(int ordinal) { return new BDynamicEnum(ordinal, BEnumRange.DEFAULT); }
  public static BDynamicEnum make(int ordinal, BEnumRange range) { return new BDynamicEnum(ordinal, range == null ? BEnumRange.DEFAULT : range); }
  public static BDynamicEnum make(BEnum e) { return new BDynamicEnum(e.getOrdinal(), e.getRange()); }
  public static BDynamicEnum make(BEnumRange range) { int[] o = range.getOrdinals(); return make(o.length == 0 ? 0 : o[0], range); }

  private BDynamicEnum(int ordinal, BEnumRange range) { this.ordinal = ordinal; this.range = range; }

  public int getOrdinal() { return ordinal; }
  public String getTag() { return range.getTag(ordinal); }
  public BEnumRange getRange() { return range; }

  public String encodeToString() { return ordinal + (range.getOrdinals().length == 0 ? "" : "@" + range.encodeToString()); }

  public BObject decodeFromString(String s)
  {
    s = s.trim();
    int at = s.indexOf('@');
    BEnumRange r = at < 0 ? BEnumRange.DEFAULT : (BEnumRange)BEnumRange.DEFAULT.decodeFromString(s.substring(at + 1));
    String o = at < 0 ? s : s.substring(0, at);
    try { return make(Integer.parseInt(o), r); } catch (NumberFormatException e) { return make(r.getOrdinal(o), r); }
  }

  private final int ordinal;
  private final BEnumRange range;
}
