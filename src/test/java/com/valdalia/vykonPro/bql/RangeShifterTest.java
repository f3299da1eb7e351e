/*
 * Drives a RangeShifter through StationHarness commands on a clock fixed at Wednesday 13 March
 * 2024, 10:00. For each baseLinePeriod it checks the shifted output range and the shift duration.
 * It also checks that period 4 unlocks the output for hand entry and that period 0 locks it again.
 */
package com.valdalia.vykonPro.bql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

/** RangeShifter: the input time range shifted by a week, month or year; custom leaves the output to the user. */
class RangeShifterTest
{
  @Test
  void shiftsTheRangeAndFollowsTheClock()
  {
    StationHarness h = new StationHarness().run("time 2024-03-13T10:00:00", "add /RS vykonPro:RangeShifter", "start");
    // With the default period the output is the input "today", not a resolved range.
    assertEquals("today", h.show("/RS", "timeRangeOut"));
    // Period 1 moves today back one week, so 13 March becomes 6 March 00:00 to 7 March 00:00, a
    // shift of 7 days.
    h.run("set /RS.baseLinePeriod 1");
    assertEquals("timeRange;start=2024-03-06T00:00:00.000Z;end=2024-03-07T00:00:00.000Z", h.show("/RS", "timeRangeOut"));
    assertEquals("7d 00h 00m 00s", h.show("/RS", "shift"));
    // Period 3 moves back a year: lastMonth is February 2024, so the output becomes 1 February to
    // 1 March 2023.
    h.run("set /RS.timeRangeIn lastMonth", "set /RS.baseLinePeriod 3");
    assertEquals("timeRange;start=2023-02-01T00:00:00.000Z;end=2023-03-01T00:00:00.000Z", h.show("/RS", "timeRangeOut"));
    // Period 2 moves back a month, and the 14h advance crosses midnight into 14 March, so the
    // output follows the clock to 14 February; the shift is 29 days because February 2024 has 29
    // days.
    h.run("set /RS.timeRangeIn today", "set /RS.baseLinePeriod 2", "advance 14h");
    assertEquals("timeRange;start=2024-02-14T00:00:00.000Z;end=2024-02-15T00:00:00.000Z", h.show("/RS", "timeRangeOut"));
    assertEquals("29d 00h 00m 00s", h.show("/RS", "shift"));
  }

  @Test
  void customMakesTheOutputEditable()
  {
    StationHarness h = new StationHarness().run("time 2024-03-13T10:00:00", "add /RS vykonPro:RangeShifter", "start",
      "set /RS.timeRangeIn lastMonth", "set /RS.baseLinePeriod 4");
    BComponent rs = h.station.component("/RS");
    // In custom mode the output slot loses its readonly flag, so a user can write a range to it.
    assertTrue(!Flags.isReadonly(rs, rs.getSlot("timeRangeOut")));
    h.run("set /RS.timeRangeOut timeRange;start=2024-01-01T00:00:00;end=2024-01-02T00:00:00");
    // The input lastMonth starts 1 February and the hand-set range starts 1 January, so the shift
    // is 31 days.
    assertEquals("31d 00h 00m 00s", h.show("/RS", "shift"));
    // Returning to period 0 restores the readonly flag and passes the input straight through
    // again.
    h.run("set /RS.baseLinePeriod 0");
    assertTrue(Flags.isReadonly(rs, rs.getSlot("timeRangeOut")));
    assertEquals("lastMonth", h.show("/RS", "timeRangeOut"));
  }
}
