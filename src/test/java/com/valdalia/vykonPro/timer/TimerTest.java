/*
 * Runs timer and trigger components on a scripted clock that starts on a Monday at 10:00,
 * advancing time and reading slots to check latches, delays and weekly triggers. Triggers are
 * observed by linking them to a TimeLatch's updateTime, whose out shows when the trigger fired.
 */
package com.valdalia.vykonPro.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class TimerTest
{
  private static StationHarness station(String... more)
  {
    // The clock is set before the caller's commands, so every test starts from the same instant.
    return new StationHarness().run("time 2026-04-06T10:00:00").run(more);
  }

  @Test
  void relTimeCommandChangeTimeSetsOutTime()
  {
    StationHarness h = station("add /Drivers/R vykonPro:RelTimeCommand", "start", "invoke /Drivers/R.changeTime 45m");
    // The 45m value is shown split into hours, minutes and seconds.
    assertEquals("00h 45m 00s", h.show("/Drivers/R", "outTime"));
  }

  @Test
  void timeLatchUpdateTimeLatchesTheClock()
  {
    // 10:00 plus 90s gives 10:01:30 as the latched time.
    StationHarness h = station("add /Drivers/L vykonPro:TimeLatch", "start", "advance 90s", "invoke /Drivers/L.updateTime");
    assertEquals("06-Apr-26 10:01:30 AM UTC", h.show("/Drivers/L", "out"));
  }

  @Test
  void timeRangeLatchFiresItsTriggerAfterTheDelay()
  {
    StationHarness h = station("add /Drivers/TR vykonPro:TimeRangeLatch", "set /Drivers/TR.triggerDelay 30s",
      "add /Drivers/L vykonPro:TimeLatch", "link /Drivers/TR.trigger /Drivers/L.updateTime", "start",
      "invoke /Drivers/TR.latchStart", "advance 2h", "invoke /Drivers/TR.latchEnd");
    // The start latches at 10:00 and the end at 12:00, after the two-hour advance.
    assertEquals("timeRange;start=2026-04-06T10:00:00.000Z;end=2026-04-06T12:00:00.000Z", h.show("/Drivers/TR", "timeRange"));
    // At latchEnd the 30s trigger delay has not elapsed, so the latch has never fired.
    assertEquals("null", h.show("/Drivers/L", "out"));
    h.run("advance 31s");
    // The latch shows 12:00:30, which is the end time plus the 30s delay, not the 12:00:31 reached
    // by the advance.
    assertEquals("06-Apr-26 12:00:30 PM UTC", h.show("/Drivers/L", "out"));
  }

  @Test
  void weeklyTriggerFiresOnItsDayEveryNWeeks()
  {
    StationHarness h = station("add /Drivers/W vykonPro:WeeklyTrigger", "set /Drivers/W.triggerDayOfWeek wednesday",
      "set /Drivers/W.triggerTime 07:15", "set /Drivers/W.triggerWeekInterval 2", "add /Drivers/L vykonPro:TimeLatch",
      "link /Drivers/W.trigger /Drivers/L.updateTime", "start");
    // From Monday 10:00, the next Wednesday 07:15 is two days ahead.
    assertTrue(h.show("/Drivers/W", "nextTrigger").startsWith("08-Apr-26 7:15:00"));
    h.run("advance 3d");
    assertTrue(h.show("/Drivers/L", "out").startsWith("08-Apr-26 7:15:00"));
    // After firing, the next trigger moves two weeks on because the week interval is 2.
    assertTrue(h.show("/Drivers/W", "nextTrigger").startsWith("22-Apr-26 7:15:00"));
    // The advance starts on Thursday at 10:00, and the latch fires at the preset Friday time even
    // though that is not the configured day.
    h.run("invoke /Drivers/W.presetNextTrigger 2026-04-10T09:00:00", "advance 2d");
    assertTrue(h.show("/Drivers/L", "out").startsWith("10-Apr-26 9:00:00"));
  }

  @Test
  void weeklyTriggerFiresOnSunday()
  {
    StationHarness h = station("add /Drivers/W vykonPro:WeeklyTrigger", "set /Drivers/W.triggerDayOfWeek sunday",
      "set /Drivers/W.triggerTime 07:15", "add /Drivers/L vykonPro:TimeLatch", "link /Drivers/W.trigger /Drivers/L.updateTime",
      "start", "advance 7d");
    // A full week from Monday 10:00 passes the Sunday 07:15 trigger.
    assertTrue(h.show("/Drivers/L", "out").startsWith("12-Apr-26 7:15:00"));
  }

  @Test
  void booleanDelayWithTimerDelaysOnAndOffAndCountsDown()
  {
    StationHarness h = station("add /Drivers/B control:BooleanWritable", "add /Drivers/D vykonPro:BooleanDelayWithTimer",
      "set /Drivers/D.onDelay 20s", "set /Drivers/D.offDelay 5s", "link /Drivers/B.out /Drivers/D.in", "start",
      "invoke /Drivers/B.set true", "advance 8s");
    // At 8s into the 20s on delay, the output is still off and 12s remain.
    assertEquals("false {ok}", h.show("/Drivers/D", "out"));
    assertEquals("00h 00m 12s", h.show("/Drivers/D", "timeRemaining"));
    h.run("advance 13s");
    // At 21s after the input rose, the on delay has passed.
    assertEquals("true {ok}", h.show("/Drivers/D", "out"));
    assertEquals("false {ok}", h.show("/Drivers/D", "outNot"));
    h.run("invoke /Drivers/B.set false", "advance 3s");
    // Only 3s into the 5s off delay, the output holds on.
    assertEquals("true {ok}", h.show("/Drivers/D", "out"));
    h.run("advance 3s");
    // At 6s after the input fell, the off delay has passed.
    assertEquals("false {ok}", h.show("/Drivers/D", "out"));
  }

  @Test
  void booleanDelayWithTimerDropsAnOnDelayWhenTheInputFallsBack()
  {
    StationHarness h = station("add /Drivers/B control:BooleanWritable", "add /Drivers/D vykonPro:BooleanDelayWithTimer",
      "set /Drivers/D.onDelay 20s", "link /Drivers/B.out /Drivers/D.in", "start",
      "invoke /Drivers/B.set true", "advance 5s", "invoke /Drivers/B.set false", "advance 30s");
    // The input fell 5s into the on delay. Thirty seconds later the output never turned on, and
    // the on delay is no longer active.
    assertEquals("false {ok}", h.show("/Drivers/D", "out"));
    assertEquals("false", h.show("/Drivers/D", "onDelayActive"));
  }
}
