// Stand-in for the host framework's API: the days of the week.
package javax.baja.sys;

public final class BWeekday extends BFrozenEnum
{
  public static final BWeekday sunday = new BWeekday(0);
  public static final BWeekday monday = new BWeekday(1);
  public static final BWeekday tuesday = new BWeekday(2);
  public static final BWeekday wednesday = new BWeekday(3);
  public static final BWeekday thursday = new BWeekday(4);
  public static final BWeekday friday = new BWeekday(5);
  public static final BWeekday saturday = new BWeekday(6);
  public static final BWeekday DEFAULT = sunday;
  public static final Type TYPE = Sys.loadType(BWeekday.class);
  public Type getType() { return TYPE; }

  public static BWeekday make(int ordinal) { return (BWeekday)sunday.getRange().get(ordinal, false); }
  public static BWeekday make(String tag) { return (BWeekday)sunday.getRange().get(tag); }
  /**
   * Always sunday here, whatever cx holds, whereas the host framework takes the first day of the
   * week from the context's locale.
   */
  public static BWeekday getFirstDayOfWeek(Context cx) { return sunday; }
  public BWeekday next() { return make((getOrdinal() + 1) % 7); }
  public String getShortDisplayTag(Context cx) { return getTag().substring(0, 3); }

  private BWeekday(int ordinal) { super(ordinal); }
}
