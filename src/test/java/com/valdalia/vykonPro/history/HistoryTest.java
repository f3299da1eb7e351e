/*
 * Checks the history-producing components (BypassLogger, PeakTracker, MinTracker and the two delta
 * history extensions) and the period and delta query parameters of history ords. It reads records
 * from what the harness's history command prints. said() isolates one command's output, and
 * records() drops its header line so assertions compare only the tab-separated records.
 */
package com.valdalia.vykonPro.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class HistoryTest
{
  private static StationHarness station(String... more)
  {
    // Every station here starts at 10 March 2026, 08:00, with a HistoryService present.
    return new StationHarness().run("time 2026-03-10T08:00:00", "add /Services/History history:HistoryService").run(more);
  }

  /** What the command prints. */
  private static String said(StationHarness h, String command)
  {
    // The output length before the command marks where this command's text begins.
    int mark = h.output().length();
    h.run(command);
    return h.output().substring(mark).trim();
  }

  /** The records the history command prints for the id (or ord), without its header line. */
  private static String records(StationHarness h, String id)
  {
    String s = said(h, "history " + id);
    // Output with no newline has no records, so it maps to "", as for the empty yesterday period.
    return s.indexOf('\n') < 0 ? "" : s.substring(s.indexOf('\n') + 1);
  }

  @Test
  void bypassLoggerRecordsEachBypassEpisode()
  {
    // Each true-to-false episode becomes one record of start, end and duration: 08:00 to 08:15,
    // then 09:15 to 11:45.
    StationHarness h = station("add /Drivers/Byp control:BooleanWritable", "add /Drivers/Logger vykonPro:BypassLogger",
      "link /Drivers/Byp.out /Drivers/Logger.bypassInput", "start", "set /Drivers/Logger.enabled true",
      "invoke /Drivers/Byp.set true", "advance 15m", "invoke /Drivers/Byp.set false", "advance 1h",
      "invoke /Drivers/Byp.set true", "advance 2h 30m", "invoke /Drivers/Byp.set false");
    assertEquals("10-Mar-26 8:00:00 AM UTC\t10-Mar-26 8:15:00 AM UTC\t00h 15m\n"
      + "10-Mar-26 9:15:00 AM UTC\t10-Mar-26 11:45:00 AM UTC\t02h 30m", records(h, "/station/Logger"));
    // elapsedTime holds the duration of the latest episode.
    assertEquals("02h 30m", h.show("/Drivers/Logger", "elapsedTime"));
    assertEquals("vykonPro:BypassTimeRecord", h.show("/Drivers/Logger/historyConfig", "recordType"));
  }

  @Test
  void bypassLoggerLogsNothingWhileDisabled()
  {
    // The logger is never enabled, so it stays disabled and the history command lists nothing.
    StationHarness h = station("add /Drivers/Logger vykonPro:BypassLogger", "start", "set /Drivers/Logger.bypassInput true",
      "advance 5m", "set /Drivers/Logger.bypassInput false");
    assertEquals("{disabled}", h.show("/Drivers/Logger", "status"));
    assertEquals("", said(h, "history"));
  }

  @Test
  void peakTrackerHoldsEachMonthsPeakWithItsTimestamp()
  {
    // Readings: 50 on 10 January, 80 on 11 January, 60 on 12 January, 30 on 3 February, 95 on 5
    // February and 70 on 7 February; each month keeps its highest value with its time.
    StationHarness h = new StationHarness().run("time 2026-01-10T08:00:00", "add /Drivers/P vykonPro:PeakTracker",
      "set /Drivers/P.in 50", "start", "advance 1d", "set /Drivers/P.in 80", "advance 1d", "set /Drivers/P.in 60",
      "advance 22d", "set /Drivers/P.in 30", "advance 2d", "set /Drivers/P.in 95", "advance 2d", "set /Drivers/P.in 70");
    assertEquals("80.0 {ok}", h.show("/Drivers/P", "januaryPeak"));
    assertEquals("11-Jan-26 8:00:00 AM UTC", h.show("/Drivers/P", "januaryTimestamp"));
    assertEquals("95.0 {ok}", h.show("/Drivers/P", "februaryPeak"));
    assertEquals("05-Feb-26 8:00:00 AM UTC", h.show("/Drivers/P", "februaryTimestamp"));
    // The reset on 7 February clears January to 0 with a null timestamp, while February shows the
    // current 70.
    h.run("invoke /Drivers/P.resetPeaks");
    assertEquals("0.0 {ok}", h.show("/Drivers/P", "januaryPeak"));
    assertEquals("null", h.show("/Drivers/P", "januaryTimestamp"));
    assertEquals("70.0 {ok}", h.show("/Drivers/P", "februaryPeak"));
    assertEquals("07-Feb-26 8:00:00 AM UTC", h.show("/Drivers/P", "lastReset"));
  }

  @Test
  void minTrackerInBillingCycleModeStartsEachCycleOnItsStartDay()
  {
    // With a start day of 15, 10 and 11 March fall in the cycle that began 15 February, so the 20
    // on 11 March is February's minimum.
    StationHarness h = new StationHarness().run("time 2026-03-10T08:00:00", "add /Drivers/M vykonPro:MinTracker",
      "set /Drivers/M.dateMode billingCycle", "set /Drivers/M.billingCycleStartDay 15", "set /Drivers/M.in 50", "start",
      "advance 1d", "set /Drivers/M.in 20", "advance 6d", "set /Drivers/M.in 40", "advance 1d", "set /Drivers/M.in 15");
    assertEquals("20.0 {ok}", h.show("/Drivers/M", "februaryMin"));
    assertEquals("11-Mar-26 8:00:00 AM UTC", h.show("/Drivers/M", "februaryTimestamp"));
    // The 40 on 17 March and the 15 on 18 March fall in the cycle from 15 March, whose minimum is
    // 15.
    assertEquals("15.0 {ok}", h.show("/Drivers/M", "marchMin"));
    assertEquals("18-Mar-26 8:00:00 AM UTC", h.show("/Drivers/M", "marchTimestamp"));
    h.run("invoke /Drivers/M.resetMins");
    // After the reset a minimum starts at +inf, so any later reading is lower.
    assertEquals("+inf {ok}", h.show("/Drivers/M", "februaryMin"));
  }

  @Test
  void covDeltaHistoryExtLogsTheChangeSinceTheLastValueAcrossARollover()
  {
    // The meter reads 9990 before the extension exists; 9995 logs 5, and 3 wraps at 9999, counting
    // 9996 to 9999 and 0 to 3 for 8.
    StationHarness h = station("add /Drivers/Meter control:NumericWritable", "invoke /Drivers/Meter.set 9990",
      "add /Drivers/Meter/cov vykonPro:NumericCovDeltaHistoryExt", "set /Drivers/Meter/cov.enabled true",
      "set /Drivers/Meter/cov.deltaLogging true", "set /Drivers/Meter/cov.maxRolloverValue 9999", "start",
      "advance 5m", "invoke /Drivers/Meter.set 9995", "advance 5m", "invoke /Drivers/Meter.set 3");
    assertEquals("10-Mar-26 8:05:00 AM UTC\t{}\t{ok}\t5.0\n"
      + "10-Mar-26 8:10:00 AM UTC\t{}\t{ok}\t8.0", records(h, "/station/Meter"));
    // Without rollover the change is the plain difference 1 - 3 = -2.
    h.run("set /Drivers/Meter/cov.useRollover false", "invoke /Drivers/Meter.set 1");
    assertTrue(records(h, "/station/Meter").endsWith("\t-2.0"));
  }

  @Test
  void intervalDeltaHistoryExtLogsDeltasOrValuesOnTheInterval()
  {
    // d logs deltas on the default 15-minute interval; v logs raw values every 30 minutes with
    // 64-bit precision.
    StationHarness h = station("add /Drivers/Meter control:NumericWritable", "invoke /Drivers/Meter.set 100",
      "add /Drivers/Meter/d vykonPro:NumericIntervalDeltaHistoryExt", "set /Drivers/Meter/d.enabled true",
      "set /Drivers/Meter/d.deltaLogging true", "set /Drivers/Meter/d.historyName delta",
      "add /Drivers/Meter/v vykonPro:NumericIntervalDeltaHistoryExt", "set /Drivers/Meter/v.enabled true",
      "set /Drivers/Meter/v.interval 30m", "set /Drivers/Meter/v.precision 64", "set /Drivers/Meter/v.historyName value",
      "start", "advance 10m", "invoke /Drivers/Meter.set 112", "advance 15m", "invoke /Drivers/Meter.set 130", "advance 25m");
    // Readings of 112 at 08:10 and 130 at 08:25 give deltas of 12 and 18, then 0 once the meter
    // stops changing.
    assertEquals("10-Mar-26 8:15:00 AM UTC\t{}\t{ok}\t12.0\n"
      + "10-Mar-26 8:30:00 AM UTC\t{}\t{ok}\t18.0\n"
      + "10-Mar-26 8:45:00 AM UTC\t{}\t{ok}\t0.0", records(h, "/station/delta"));
    assertEquals("10-Mar-26 8:30:00 AM UTC\t{}\t{ok}\t130.0", records(h, "/station/value"));
    // Precision 64 selects the 64-bit numeric record type.
    assertEquals("history:Numeric64BitTrendRecord", h.show("/Drivers/Meter/v/historyConfig", "recordType"));
  }

  @Test
  void deltaHistoryExtsStartedBeforeAValidReadingDoNotLogTheWholeCounter()
  {
    // The nan fallback means the first valid reading, 9990, arrives only at 08:05.
    StationHarness h = station("add /Drivers/Meter control:NumericWritable", "set /Drivers/Meter.fallback nan",
      "add /Drivers/Meter/cov vykonPro:NumericCovDeltaHistoryExt", "set /Drivers/Meter/cov.enabled true",
      "set /Drivers/Meter/cov.deltaLogging true", "add /Drivers/Meter/d vykonPro:NumericIntervalDeltaHistoryExt",
      "set /Drivers/Meter/d.enabled true", "set /Drivers/Meter/d.deltaLogging true", "set /Drivers/Meter/d.historyName delta",
      "start", "advance 5m", "invoke /Drivers/Meter.set 9990", "advance 5m", "invoke /Drivers/Meter.set 9995", "advance 20m");
    // The first valid reading logs 0 rather than 9990, and the next change logs 5.
    assertEquals("10-Mar-26 8:05:00 AM UTC\t{}\t{ok}\t0.0\n"
      + "10-Mar-26 8:10:00 AM UTC\t{}\t{ok}\t5.0", records(h, "/station/Meter"));
    // The interval extension logs no delta for the counter's first valid value, and only 0 at
    // 08:30.
    assertEquals("10-Mar-26 8:30:00 AM UTC\t{}\t{ok}\t0.0", records(h, "/station/delta"));
  }

  @Test
  void historyOrdsSelectAPeriodAndGiveDeltasOfConsecutiveRecords()
  {
    // The meter reads 10, then 25 and 45 an hour apart, with hourly records.
    StationHarness h = station("add /Drivers/Meter control:NumericWritable", "add /Drivers/Meter/h history:NumericIntervalHistoryExt",
      "set /Drivers/Meter/h.enabled true", "set /Drivers/Meter/h.interval 1h", "start",
      "invoke /Drivers/Meter.set 10", "advance 1h", "invoke /Drivers/Meter.set 25", "advance 1h", "invoke /Drivers/Meter.set 45", "advance 1h");
    // The period includes both end times, 10:00 and 11:00.
    assertEquals("10-Mar-26 10:00:00 AM UTC\t{}\t{ok}\t25.0\n"
      + "10-Mar-26 11:00:00 AM UTC\t{}\t{ok}\t45.0",
      records(h, "/station/Meter?period=timeRange;start=2026-03-10T10:00:00;end=2026-03-10T11:00:00"));
    // With delta=true each record gives its difference from the one before: 25 - 10 = 15 and 45 -
    // 25 = 20.
    assertEquals("10-Mar-26 10:00:00 AM UTC\t{}\t{ok}\t15.0\n"
      + "10-Mar-26 11:00:00 AM UTC\t{}\t{ok}\t20.0",
      records(h, "/station/Meter?period=today;delta=true"));
    // All records fall on 10 March, so yesterday is empty.
    assertEquals("", records(h, "/station/Meter?period=yesterday"));
  }
}
