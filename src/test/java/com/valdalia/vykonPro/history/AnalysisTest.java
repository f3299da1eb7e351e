/*
 * Checks NumericHistoryAnalysis and NumericHistoryCalc against interval histories logged in a
 * simulated station. meter() logs a stepping meter every 15 minutes from Monday 9 March until
 * 09:00 on 10 March. temperature() logs an hourly temperature until 02:00 on 10 March. By default
 * the analysis totals the differences between consecutive records; with deltaLogged set, the
 * logged values are used as they are.
 */
package com.valdalia.vykonPro.history;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class AnalysisTest
{
  /** A meter logged every 15 minutes from 9 March 00:00: 0, 10 at 6:00, 30 at 12:00, 40 at midnight, 70 on 10 March at 6:00. */
  private static StationHarness meter(String... more)
  {
    // The extra commands run before start, so the analysis component is in place before the first
    // record is logged.
    return new StationHarness().run("time 2026-03-09T00:00:00", "add /Services/History history:HistoryService",
      "add /Services/VykonPro vykonPro:VykonProService", "add /Drivers/Meter control:NumericWritable",
      "add /Drivers/Meter/h history:NumericIntervalHistoryExt", "set /Drivers/Meter/h.enabled true").run(more)
      .run("start", "advance 6h", "invoke /Drivers/Meter.set 10", "advance 6h", "invoke /Drivers/Meter.set 30",
        "advance 12h", "invoke /Drivers/Meter.set 40", "advance 6h", "invoke /Drivers/Meter.set 70", "advance 3h");
  }

  @Test
  void numericHistoryAnalysisGivesTotalsOfTheMetersDeltasPerPeriod()
  {
    StationHarness h = meter("add /Drivers/Meter/An vykonPro:NumericHistoryAnalysis");
    // On 9 March the meter rose 10 at 06:00 and 20 at 12:00, so the day total is 30, the largest
    // step is 20 and unchanged intervals give a minimum of 0.
    assertEquals("30.0 {ok}", h.show("/Drivers/Meter/An", "yesterdayTotal"));
    assertEquals("20.0 {ok}", h.show("/Drivers/Meter/An", "yesterdayMax"));
    assertEquals("0.0 {ok}", h.show("/Drivers/Meter/An", "yesterdayMin"));
    // Today is 10 from midnight plus 30 at 06:00, which is 40; the week began on Monday 9 March,
    // so it holds all 70.
    assertEquals("40.0 {ok}", h.show("/Drivers/Meter/An", "currentDayTotal"));
    assertEquals("70.0 {ok}", h.show("/Drivers/Meter/An", "currentWeekTotal"));
    assertEquals("0.0 {ok}", h.show("/Drivers/Meter/An", "lastHourTotal"));
    assertEquals("10-Mar-26 9:00:00 AM UTC", h.show("/Drivers/Meter/An", "lastUpdateTime"));
    // The 75 at 10:00 makes the last hour 5 and today 45 by 11:00.
    h.run("advance 1h", "invoke /Drivers/Meter.set 75", "advance 1h");
    assertEquals("5.0 {ok}", h.show("/Drivers/Meter/An", "lastHourTotal"));
    assertEquals("45.0 {ok}", h.show("/Drivers/Meter/An", "currentDayTotal"));
  }

  @Test
  void numericHistoryAnalysisOfValuesWhenTheHistoryIsDeltaLogged()
  {
    // With deltaLogged the logged values themselves are summed rather than differenced, so
    // yesterday totals 1650 and the largest value is 30.
    StationHarness h = meter("add /Drivers/Meter/An vykonPro:NumericHistoryAnalysis", "set /Drivers/Meter/An.deltaLogged true",
      "set /Drivers/Meter/An.historyName %componentSpace.rootComponent.stationName%/Meter");
    assertEquals("1650.0 {ok}", h.show("/Drivers/Meter/An", "yesterdayTotal"));
    assertEquals("30.0 {ok}", h.show("/Drivers/Meter/An", "yesterdayMax"));
  }

  @Test
  void numericHistoryAnalysisFaultsWithoutTheVykonProServiceOrTheHistory()
  {
    // Without the VykonProService the component faults at start.
    StationHarness h = new StationHarness().run("add /Services/History history:HistoryService",
      "add /Drivers/P control:NumericWritable", "add /Drivers/P/An vykonPro:NumericHistoryAnalysis", "start");
    assertEquals("{fault}", h.show("/Drivers/P/An", "status"));
    assertEquals("This component requires the VykonPro service in the station", h.show("/Drivers/P/An", "faultCause"));
    // Once the service is present, the next fault names the history ord, because P has no history
    // extension.
    h.run("add /Services/VykonPro vykonPro:VykonProService", "invoke /Drivers/P/An.calculate");
    assertEquals("history:/station/P | History Ord does not resolve to an actual history", h.show("/Drivers/P/An", "faultCause"));
  }

  /** A temperature logged hourly: 20 until 8:00, 24 until 12:00, 26 until 18:00, then 18. */
  private static StationHarness temperature(String... more)
  {
    // With deltaLogged set, the calc works on the logged temperatures themselves rather than on
    // their differences.
    return new StationHarness().run("time 2026-03-09T00:00:00", "add /Services/History history:HistoryService",
      "add /Services/VykonPro vykonPro:VykonProService", "add /Drivers/Temp control:NumericWritable",
      "add /Drivers/Temp/h history:NumericIntervalHistoryExt", "set /Drivers/Temp/h.enabled true", "set /Drivers/Temp/h.interval 1h",
      "add /Drivers/Temp/Calc vykonPro:NumericHistoryCalc", "set /Drivers/Temp/Calc.deltaLogged true", "start",
      "invoke /Drivers/Temp.set 20", "advance 8h", "invoke /Drivers/Temp.set 24", "advance 4h", "invoke /Drivers/Temp.set 26",
      "advance 6h", "invoke /Drivers/Temp.set 18", "advance 8h").run(more);
  }

  @Test
  void numericHistoryCalcOverATimeRangeAndATimeOfDayWindow()
  {
    StationHarness h = temperature("set /Drivers/Temp/Calc.timeRange yesterday");
    // Yesterday covers 23 hourly records totalling 502, and the lowest is the evening 18.
    assertEquals("502.0 {ok}", h.show("/Drivers/Temp/Calc", "total"));
    assertEquals("23", h.show("/Drivers/Temp/Calc", "count"));
    assertEquals("18.0 {ok}", h.show("/Drivers/Temp/Calc", "minimum"));
    // The time-of-day window keeps only records between 09:00 and 13:00: four of them, averaging
    // 24.
    h.run("set /Drivers/Temp/Calc.includeTimeOfDay.timeRange startTime=09:00,endTime=13:00", "invoke /Drivers/Temp/Calc.calculate");
    assertEquals("4", h.show("/Drivers/Temp/Calc", "count"));
    assertEquals("24.0 {ok}", h.show("/Drivers/Temp/Calc", "average"));
    // The explicit range and the time-of-day window apply together, leaving three records with a
    // maximum of 24.
    h.run("set /Drivers/Temp/Calc.timeRange timeRange;start=2026-03-09T10:00:00;end=2026-03-09T20:00:00");
    assertEquals("3", h.show("/Drivers/Temp/Calc", "count"));
    assertEquals("24.0 {ok}", h.show("/Drivers/Temp/Calc", "maximum"));
  }

  @Test
  void numericHistoryCalcRejectsAHistoryThatIsNotNumeric()
  {
    // The BypassLogger history holds bypass time records, so the calc rejects it with the
    // numeric-type fault.
    StationHarness h = temperature("add /Drivers/Temp/Logger vykonPro:BypassLogger", "set /Drivers/Temp/Logger.historyName Log",
      "set /Drivers/Temp/Logger.enabled true", "set /Drivers/Temp/Calc.historyName %componentSpace.rootComponent.stationName%/Log");
    assertEquals("{fault}", h.show("/Drivers/Temp/Calc", "status"));
    assertEquals("Must specify a valid numeric type history.", h.show("/Drivers/Temp/Calc", "faultCause"));
  }

  @Test
  void numericHistoryCalcKeepsItsFaultWithoutTheVykonProService()
  {
    // Neither calculate nor a time range change clears the fault while the service is missing.
    StationHarness h = new StationHarness().run("add /Services/History history:HistoryService", "add /Drivers/P control:NumericWritable",
      "add /Drivers/P/Calc vykonPro:NumericHistoryCalc", "start", "invoke /Drivers/P/Calc.calculate", "set /Drivers/P/Calc.timeRange yesterday");
    assertEquals("{fault}", h.show("/Drivers/P/Calc", "status"));
    assertEquals("This component requires the VykonPro service in the station", h.show("/Drivers/P/Calc", "faultCause"));
  }
}
