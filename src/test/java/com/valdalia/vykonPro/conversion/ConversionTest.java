/*
 * Checks four converter components, each on a station whose clock is set to 20 May 2026 at 14:00
 * before anything else runs. StatusBooleanToTrigger is observed through a TimeLatch whose out
 * timestamp records when the trigger fired. ActiveLevelToInt is checked against enum and numeric
 * writables and against a plain point with no priority levels.
 */
package com.valdalia.vykonPro.conversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class ConversionTest
{
  /**
   * Setting the clock first makes every timestamp in the assertions predictable.
   */
  private static StationHarness station(String... more)
  {
    return new StationHarness().run("time 2026-05-20T14:00:00").run(more);
  }

  @Test
  void statusBooleanToTriggerFiresOnTheChosenEdge()
  {
    // The one-minute advance before the set puts the firing at 2:01, so the latch time cannot be
    // mistaken for the start time.
    StationHarness h = station("add /Drivers/B control:BooleanWritable", "add /Drivers/T vykonPro:StatusBooleanToTrigger",
      "add /Drivers/L vykonPro:TimeLatch", "link /Drivers/B.out /Drivers/T.in", "link /Drivers/T.trigger /Drivers/L.updateTime",
      "start", "advance 1m", "invoke /Drivers/B.set true");
    assertTrue(h.show("/Drivers/L", "out").startsWith("20-May-26 2:01:00"));
    // With fireOn false, the false edge at 2:02 fires and the true edge at 2:03 does not, so the
    // latch keeps 2:02.
    h.run("set /Drivers/T.fireOn false", "advance 1m", "invoke /Drivers/B.set false", "advance 1m", "invoke /Drivers/B.set true");
    assertTrue(h.show("/Drivers/L", "out").startsWith("20-May-26 2:02:00"));
  }

  @Test
  void absTimeToStatusStringFormatsTheTimestamp()
  {
    // In the format, %.% is replaced by the formatted timestamp, which gives "at 20-May-26 2:00:00
    // PM UTC".
    StationHarness h = station("add /Drivers/L vykonPro:TimeLatch", "add /Drivers/S vykonPro:AbsTimeToStatusString",
      "set /Drivers/S.format at %.%", "link /Drivers/L.out /Drivers/S.timestampIn", "start", "invoke /Drivers/L.updateTime");
    assertEquals("at 20-May-26 2:00:00 PM UTC {ok}", h.show("/Drivers/S", "timestampOut"));
  }

  @Test
  void statusStringToOrdMakesAnOrd()
  {
    StationHarness h = station("add /Drivers/O vykonPro:StatusStringToOrd", "start", "set /Drivers/O.in station:|slot:/Drivers/O");
    assertEquals("station:|slot:/Drivers/O", h.show("/Drivers/O", "ord"));
  }

  @Test
  void activeLevelToIntFollowsTheLinkedWritable()
  {
    // After the set action the converter reports level 17 tagged Fallback.
    StationHarness h = station("add /Drivers/E control:EnumWritable", "add /Drivers/A vykonPro:ActiveLevelToInt",
      "link /Drivers/E.out /Drivers/A.inEnum", "start", "invoke /Drivers/E.set 2");
    assertEquals("17", h.show("/Drivers/A", "activeLevel"));
    assertEquals("Fallback {ok}", h.show("/Drivers/A", "activeLevelTag"));
    // The override writes at level 8 for 10 minutes, and the 11-minute advance lets it expire, so
    // the level falls back to 17.
    h.run("invoke /Drivers/E.override value=3,duration=10m");
    assertEquals("8", h.show("/Drivers/A", "activeLevel"));
    assertEquals("In 8 {ok}", h.show("/Drivers/A", "activeLevelTag"));
    h.run("advance 11m");
    assertEquals("17", h.show("/Drivers/A", "activeLevel"));
    // The numeric input gives the same level 17 when only the fallback holds a value.
    h = station("add /Drivers/N control:NumericWritable", "add /Drivers/A vykonPro:ActiveLevelToInt",
      "link /Drivers/N.out /Drivers/A.inNumeric", "set /Drivers/N.fallback 21", "start");
    assertEquals("17", h.show("/Drivers/A", "activeLevel"));
  }

  @Test
  void activeLevelToIntGivesNoLevelForAReadOnlyPoint()
  {
    // A NumericPoint has no priority array, so the converter reports -1.
    StationHarness h = station("add /Drivers/P control:NumericPoint", "add /Drivers/A vykonPro:ActiveLevelToInt",
      "link /Drivers/P.out /Drivers/A.inNumeric", "start", "set /Drivers/P.out 5");
    assertEquals("-1", h.show("/Drivers/A", "activeLevel"));
  }
}
