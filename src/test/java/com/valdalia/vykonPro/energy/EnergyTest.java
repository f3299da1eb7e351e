/*
 * Links a NumericWritable meter into NumericDelta, SubtractConsumption, AggregateConsumption and
 * BlockDemandCalc, then checks their outputs after meter changes and clock advances. meter() adds
 * the VykonProService and starts the clock five seconds before 08:00, so a short advance crosses
 * the first quarter-hour boundary.
 */
package com.valdalia.vykonPro.energy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class EnergyTest
{
  private static StationHarness meter(String... more)
  {
    // Starting at 07:59:55 puts the 08:00 boundary five seconds away; the 10s advance in the
    // interval test crosses it.
    StationHarness h = new StationHarness().run("time 2026-02-10T07:59:55",
      "add /Services/VykonPro vykonPro:VykonProService",
      "add /Drivers/Meter control:NumericWritable");
    return h.run(more);
  }

  @Test
  void numericDeltaCovGivesTheGrowthWithRollover()
  {
    // In cov mode each input change recalculates: 400 to 460 gives 60, and 460 to 25 wraps at the
    // rollover of 1000, giving 1000 - 460 + 25 = 565.
    StationHarness h = meter("add /Drivers/D vykonPro:NumericDelta", "set /Drivers/D.calculationMode cov",
      "set /Drivers/D.rollover 1000", "link /Drivers/Meter.out /Drivers/D.in", "start",
      "invoke /Drivers/Meter.set 400", "invoke /Drivers/Meter.set 460");
    assertEquals("60.0 {ok}", h.show("/Drivers/D", "delta"));
    h.run("invoke /Drivers/Meter.set 25");
    assertEquals("565.0 {ok}", h.show("/Drivers/D", "delta"));
    // lastIn keeps the latest input as a hidden slot, so the next delta is taken from it.
    assertEquals("25.0 [hidden]", h.show("/Drivers/D", "lastIn"));
  }

  @Test
  void numericDeltaIntervalRunsOnTheAlignedTicketAndManualOnDemand()
  {
    // In interval mode the delta stays 0 until the 08:00 boundary, where it becomes 70 - 0 = 70.
    StationHarness h = meter("add /Drivers/D vykonPro:NumericDelta", "set /Drivers/D.executePeriod 15m",
      "link /Drivers/Meter.out /Drivers/D.in", "start", "invoke /Drivers/Meter.set 70");
    assertEquals("0.0 {ok}", h.show("/Drivers/D", "delta"));
    h.run("advance 10s");
    assertEquals("70.0 {ok}", h.show("/Drivers/D", "delta"));
    assertTrue(h.show("/Drivers/D", "lastUpdateTime").startsWith("10-Feb-26 8:00:00"));
    // Manual mode ignores the 20-minute advance; only manualCalculate gives 90 - 70 = 20.
    h.run("set /Drivers/D.calculationMode manual", "invoke /Drivers/Meter.set 90", "advance 20m");
    assertEquals("70.0 {ok}", h.show("/Drivers/D", "delta"));
    h.run("invoke /Drivers/D.manualCalculate");
    assertEquals("20.0 {ok}", h.show("/Drivers/D", "delta"));
  }

  @Test
  void subtractConsumptionKeepsTheLastValidInputAndMasksStatus()
  {
    // The result is in1 minus in2: 500 - 120 = 380.
    StationHarness h = meter("add /Drivers/Sub vykonPro:SubtractConsumption", "add /Drivers/Sub2 control:NumericWritable",
      "link /Drivers/Meter.out /Drivers/Sub.in1", "link /Drivers/Sub2.out /Drivers/Sub.in2", "start",
      "invoke /Drivers/Meter.set 500", "invoke /Drivers/Sub2.set 120");
    assertEquals("380.0 {ok}", h.show("/Drivers/Sub", "result"));
    // A faulted in2 is ignored, so the result stays at the last valid 380.
    h.run("set /Drivers/Sub.in2 999 {fault}");
    assertEquals("380.0 {ok}", h.show("/Drivers/Sub", "result"));
    // With only fault named in propagateFlags, a fault,down input leaves the value at 380 and
    // passes on fault but not down.
    h.run("set /Drivers/Sub.propagateFlags fault");
    h.run("set /Drivers/Sub.in1 510 {fault,down}");
    assertEquals("380.0 {fault}", h.show("/Drivers/Sub", "result"));
    h.run("invoke /Drivers/Sub.resetResult");
    assertEquals("0.0 {ok}", h.show("/Drivers/Sub", "result"));
  }

  @Test
  void aggregateConsumptionTotalsIncrementsAndHidesUnusedInputs()
  {
    // The total adds each input's increase: meter +10, M2 +4, meter +6 gives 20; in3 is hidden
    // until numberValues reaches 3.
    StationHarness h = meter("add /Drivers/M2 control:NumericWritable", "add /Drivers/Agg vykonPro:AggregateConsumption",
      "link /Drivers/Meter.out /Drivers/Agg.in1", "link /Drivers/M2.out /Drivers/Agg.in2", "start",
      "invoke /Drivers/Meter.set 10", "invoke /Drivers/M2.set 4", "invoke /Drivers/Meter.set 16");
    assertEquals("20.0 {ok}", h.show("/Drivers/Agg", "total"));
    assertTrue(h.show("/Drivers/Agg", "in3").endsWith("[hidden]"));
    h.run("set /Drivers/Agg.numberValues 3");
    assertEquals("0.0 {ok}", h.show("/Drivers/Agg", "in3"));
    h.run("invoke /Drivers/Agg.resetTotal");
    assertEquals("0.0 {ok}", h.show("/Drivers/Agg", "total"));
  }

  @Test
  void blockDemandCalcGivesEnergyDemandAndPeak()
  {
    // 300 pulses at 0.5 kWh each give 150 kWh in the 15-minute block, and 150 kWh over 0.25 h is a
    // demand of 600 kW.
    StationHarness h = meter("add /Drivers/BD vykonPro:BlockDemandCalc", "set /Drivers/BD.kwhPerPulse 0.5",
      "set /Drivers/BD.maxPulseFrequency 1000", "link /Drivers/Meter.out /Drivers/BD.currentPulseCount", "start",
      "advance 10m", "invoke /Drivers/Meter.set 300", "advance 5m");
    assertEquals("150.0 kWh {ok}", h.show("/Drivers/BD", "kwh15"));
    assertEquals("600.0 kW {ok}", h.show("/Drivers/BD", "kw15"));
    assertEquals("600.0 kW {ok}", h.show("/Drivers/BD", "maxKwOffPeak"));
    assertTrue(h.show("/Drivers/BD", "maxKwOffPeakTimestamp").startsWith("10-Feb-26 8:15:01"));
    assertEquals("150.0 kWh {ok}", h.show("/Drivers/BD", "kwhOffPeakTotal"));
    // reset clears kwhTotal to 0 even after the preset of 42.
    h.run("invoke /Drivers/BD.presetKwh kwhTotal=42", "invoke /Drivers/BD.reset");
    assertEquals("0.0 {ok}", h.show("/Drivers/BD", "kwhTotal"));
  }

  @Test
  void blockDemandCalcFaultsOnTooFastPulses()
  {
    // 100 pulses about 10 seconds after start exceed the limit of 2 pulses, and the fault cause
    // names that limit.
    StationHarness h = meter("add /Drivers/BD vykonPro:BlockDemandCalc", "set /Drivers/BD.maxPulseFrequency 2",
      "link /Drivers/Meter.out /Drivers/BD.currentPulseCount", "start", "advance 10s", "invoke /Drivers/Meter.set 100");
    assertTrue(h.show("/Drivers/BD", "lastFaultCause").contains("exceeds maxPulseFrequency of 2"));
  }

  @Test
  void blockDemandCalcKeepsPulsesCountedWithinOneSecond()
  {
    // The 11th pulse comes 500 ms after the 10th and is still counted: 20 pulses at 0.5 kWh give
    // 10 kWh.
    StationHarness h = meter("add /Drivers/BD vykonPro:BlockDemandCalc", "set /Drivers/BD.kwhPerPulse 0.5",
      "link /Drivers/Meter.out /Drivers/BD.currentPulseCount", "start", "advance 10s", "invoke /Drivers/Meter.set 10",
      "advance 500ms", "invoke /Drivers/Meter.set 11", "advance 10s", "invoke /Drivers/Meter.set 20");
    assertEquals("10.0 {ok}", h.show("/Drivers/BD", "kwhTotal"));
  }
}
