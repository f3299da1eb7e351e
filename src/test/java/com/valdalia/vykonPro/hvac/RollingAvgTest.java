/*
 * Tests for RollingAvg, which averages its input over a window of samples taken at a set rate and
 * reports deviations between samples. They also test RollingAvgMaster, which combines several
 * RollingAvg components selected by ords. Each test advances the simulated clock past sample times
 * and checks the shown out, deviation and status slots. The master helper builds three averaging
 * inputs of 70, 72 and 90 that the later master tests share.
 */
package com.valdalia.vykonPro.hvac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

/** RollingAvg and RollingAvgMaster. */
class RollingAvgTest
{
  @Test
  void averagesTheSamplesTakenEverySampleRate()
  {
    // The window holds 3 samples taken every 10s. First sample 70 gives 70. Adding 74 gives 72,
    // with deviation |74−70| = 4. Adding 80 gives (70+74+80)/3 = 74.7, with deviations 4 and 6, so
    // the average is 5 and the maximum is 6.
    StationHarness h = new StationHarness().run("time 2024-03-13T10:00:00", "add /R vykonPro:RollingAvg",
      "set /R.sampleCount 3", "set /R.sampleRate 10s", "set /R.input 70", "start", "advance 10s");
    assertEquals("70.0 {ok}", h.show("/R", "out"));
    h.run("set /R.input 74", "advance 10s");
    assertEquals("72.0 {ok}", h.show("/R", "out"));
    assertEquals("4.0 {ok}", h.show("/R", "averageDeviation"));
    h.run("set /R.input 80", "advance 11s");
    assertEquals("74.7 {ok}", h.show("/R", "out"));
    assertEquals("5.0 {ok}", h.show("/R", "averageDeviation"));
    assertEquals("6.0 {ok}", h.show("/R", "maximumDeviation"));
    // Another sample of the unchanged 80 pushes 70 out: (74+80+80)/3 = 78.
    h.run("advance 10s");
    assertEquals("78.0 {ok}", h.show("/R", "out"));
    // reset restarts the window from the current input of 80 and leaves no deviation yet, shown as
    // nan with null status.
    h.run("invoke /R.reset");
    assertEquals("80.0 {ok}", h.show("/R", "out"));
    assertEquals("nan {null}", h.show("/R", "averageDeviation"));
    // deviations 10, 10 repeat the ones before: out still moves
    h.run("set /R.input 90", "advance 10s", "set /R.input 100", "advance 10s");
    // (80+90+100)/3 = 90.
    assertEquals("90.0 {ok}", h.show("/R", "out"));
  }

  @Test
  void invalidSamplesAreSkippedAndStatusIsMasked()
  {
    // The default sample count is used here. The 90 with null status is not sampled, so out stays
    // at 70.
    StationHarness h = new StationHarness().run("time 2024-03-13T10:00:00", "add /R vykonPro:RollingAvg",
      "set /R.sampleRate 10s", "set /R.input 70", "start", "advance 10s", "set /R.input 90 {null}", "advance 11s");
    assertEquals("70.0 {ok}", h.show("/R", "out"));
    // The 80 with fault status is still averaged, giving (70+80)/2 = 75, but the fault status is
    // masked, so out stays ok.
    h.run("set /R.input 80 {fault}", "advance 11s");
    assertEquals("75.0 {ok}", h.show("/R", "out"));
    // Once propagateFlags includes fault, out shows fault even though the newest input is ok; the
    // average is (70+80+80)/3 = 76.7.
    h.run("set /R.propagateFlags {fault}", "set /R.input 80", "advance 11s");
    assertEquals("76.7 {fault}", h.show("/R", "out"));
  }

  private static StationHarness master()
  {
    // Three inputs are set to 70, 72 and 90 and all are in service. Advancing 6s lets the averages
    // and the master update before any check.
    return new StationHarness().run("time 2024-03-13T10:00:00",
      "add /R1 vykonPro:RollingAvg", "add /R2 vykonPro:RollingAvg", "add /R3 vykonPro:RollingAvg",
      "set /R1.input 70", "set /R2.input 72", "set /R3.input 90",
      "set /R1.inService true", "set /R2.inService true", "set /R3.inService true",
      "add /M vykonPro:RollingAvgMaster", "start", "set /M.numberOfInputs 3",
      "set /M.input1 station:|slot:/R1", "set /M.input2 station:|slot:/R2", "set /M.input3 station:|slot:/R3", "advance 6s");
  }

  @Test
  void masterCombinesItsInputsBySingleMultipleOrAllMode()
  {
    StationHarness h = master();
    // The default single mode reports input 1 (70). Mode 2 averages all three: (70+72+90)/3 =
    // 77.3.
    assertEquals("70.0 {ok}", h.show("/M", "out"));
    h.run("set /M.mode 2");
    assertEquals("77.3 {ok}", h.show("/M", "out"));
    // In mode 1 with this selection, out is (70+72)/2 = 71. The maximum deviation is R3's 90 − 71
    // = 19, and R3's masterInUse reports deviation.
    h.run("set /M.multipleInputSelect a=1,b=2,c=3", "set /M.mode 1");
    assertEquals("71.0 {ok}", h.show("/M", "out"));
    assertEquals("19.0 {ok}", h.show("/M", "maximumDeviation"));
    assertEquals("R3", h.show("/M", "maximumDeviationInput"));
    assertEquals("deviation", h.show("/R3", "masterInUse"));
    // Single mode on input 2 gives 72. When R2 leaves service, out falls back to R1's 70. With no
    // input in service, noValidInput is set.
    h.run("set /M.mode 0", "invoke /M.setSingleInput 2");
    assertEquals("72.0 {ok}", h.show("/M", "out"));
    h.run("set /R2.inService false", "set /R2.input 50", "advance 6s");
    assertEquals("70.0 {ok}", h.show("/M", "out"));
    h.run("set /R1.inService false", "set /R3.inService false", "set /R1.input 60", "advance 6s");
    assertEquals("true", h.show("/M", "noValidInput"));
  }

  @Test
  void singleInputPastFewerInputsFallsBack()
  {
    // The single input 3 lies beyond the two inputs now configured, so single mode falls back to
    // input 1's 70.
    StationHarness h = master().run("invoke /M.setSingleInput 3", "set /M.numberOfInputs 2", "set /M.mode 2", "set /M.mode 0");
    assertEquals("70.0 {ok}", h.show("/M", "out"));
  }

  @Test
  void inputOrdsAreCheckedAndSlotsFollowNumberAndName()
  {
    StationHarness h = master();
    // An ord to the master itself, or one that duplicates input1, puts configStatus in fault with
    // a matching faultCause; a distinct RollingAvg ord clears it.
    h.run("set /M.input3 station:|slot:/M");
    assertEquals("{fault}", h.show("/M", "configStatus"));
    assertEquals("input3 ord does not resolve to a RolllingAvg component", h.show("/M", "faultCause"));
    h.run("set /M.input3 station:|slot:/R1");
    assertEquals("input3 ord is configured the same as input1", h.show("/M", "faultCause"));
    h.run("set /M.input3 station:|slot:/R3");
    assertEquals("{ok}", h.show("/M", "configStatus"));
    // Renaming inputSlotName to zone renames the input slots to zone1..zone3 and rewrites the
    // displayNames keys to match.
    h.run("add /M/displayNames baja:NameMap", "set /M.displayNames input1=North;input3=East", "set /M.inputSlotName zone");
    assertEquals("station:|slot:/R2", h.show("/M", "zone2"));
    assertEquals("zone1=North;zone3=East", h.show("/M", "displayNames"));
    // Cutting to two inputs removes zone3 and its displayNames entry, while zone2 stays in the
    // listing.
    h.run("set /M.numberOfInputs 2");
    assertEquals("zone1=North", h.show("/M", "displayNames"));
    assertTrue(h.output().contains("zone2 = station:|slot:/R2"));
    assertFalse(h.fail("show /M").contains("zone3 ="));
  }
}
