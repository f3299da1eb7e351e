// Stand-in for the Niagara host: the simulated station clock and its tickets.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public final class Clock
{
  private Clock() {}

  public static BAbsTime time() { return BAbsTime.make(now); }
  public static long millis() { return now; }
  public static long ticks() { return now; }

  public static Ticket schedule(BComponent c, BRelTime delay, Action a, BValue arg) { return add(new Ticket(c, a, arg, now + delay.getMillis(), 0)); }
  public static Ticket schedule(BComponent c, BAbsTime at, Action a, BValue arg) { return add(new Ticket(c, a, arg, at.getMillis(), 0)); }

  public static Ticket schedulePeriodically(BComponent c, BRelTime period, Action a, BValue arg)
  {
    return add(new Ticket(c, a, arg, now + period.getMillis(), Math.max(1, period.getMillis())));
  }

  public static Ticket schedulePeriodically(BComponent c, BAbsTime first, BRelTime period, Action a, BValue arg)
  {
    return add(new Ticket(c, a, arg, first.getMillis(), Math.max(1, period.getMillis())));
  }

  /** A time already past fires at once: on the next tick of the clock, as a real clock would. */
  private static synchronized Ticket add(Ticket t)
  {
    if (t.at <= now) { t.at = now + 1; t.immediate = true; }
    t.seq = ++seq;
    tickets.add(t);
    return t;
  }

  /** Drops every ticket (a new station). */
  public static synchronized void reset() { tickets.clear(); }

  /** Sets the clock (the station's time command); running components hear of the shift. */
  public static void setTime(long millis)
  {
    long shift = millis - now;
    now = millis;
    BStation s = Sys.getStation();
    if (s != null && s.isRunning() && shift != 0) s.fireClockChanged(BRelTime.make(shift));
  }

  /** The next due ticket at or before the limit, earliest first (then in order of scheduling). */
  private static synchronized Ticket next(long limit)
  {
    Ticket best = null;
    for (Ticket t : tickets)
      if ((t.at <= limit || t.immediate) && (best == null || t.at < best.at || (t.at == best.at && t.seq < best.seq))) best = t;
    return best;
  }

  /**
   * Moves the clock to the target, firing each due ticket in time order at its own time;
   * the hook runs after each fire (the station waits for its workers there).
   */
  public static void advanceTo(long target, Runnable afterFire)
  {
    while (true)
    {
      Ticket t = next(target);
      if (t == null) break;
      if (t.at > now) now = t.at;
      t.fire();
      if (afterFire != null) afterFire.run();
    }
    if (target > now) now = target;
  }

  public static final class Ticket
  {
    Ticket(BComponent c, Action a, BValue arg, long at, long period)
    {
      this.comp = c; this.action = a; this.arg = arg; this.at = at; this.period = period;
    }

    public void cancel() { synchronized (Clock.class) { tickets.remove(this); expired = true; } }

    void fire()
    {
      synchronized (Clock.class)
      {
        immediate = false;
        if (period > 0) { at += period; seq = ++Clock.seq; }
        else { tickets.remove(this); expired = true; }
      }
      try
      {
        if (comp.isRunning()) comp.invoke(action, arg == null ? null : arg.newCopy(), null);
      }
      catch (RuntimeException e)
      {
        System.out.println("error: ticket " + comp.getSlotPath() + "." + action.getName() + ": " + e);
      }
    }

    final BComponent comp;
    final Action action;
    final BValue arg;
    final long period;
    long at;
    long seq;
    boolean expired;
    boolean immediate;
  }

  private static final List<Ticket> tickets = new ArrayList<>();
  private static long seq;
  private static volatile long now = System.currentTimeMillis() / 1000 * 1000;
}
