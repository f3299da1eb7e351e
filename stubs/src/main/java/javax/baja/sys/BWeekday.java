// Stand-in for the Niagara host: the day of the week as a frozen enum (sunday = 0).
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

  private static final BWeekday[] ALL = { sunday, monday, tuesday, wednesday, thursday, friday, saturday };

  public static BWeekday make(int ordinal)
  {
    if (ordinal < 0 || ordinal >= ALL.length) throw new IllegalArgumentException("Invalid weekday ordinal " + ordinal);
    return ALL[ordinal];
  }

  public static BWeekday make(String tag)
  {
    for (BWeekday d : ALL) if (d.getTag().equals(tag)) return d;
    throw new IllegalArgumentException("Invalid weekday tag " + tag);
  }

  /** The week starts on sunday here, whatever the context. */
  public static BWeekday getFirstDayOfWeek(Context cx) { return sunday; }

  private BWeekday(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BWeekday.class);
  public Type getType() { return TYPE; }
}
