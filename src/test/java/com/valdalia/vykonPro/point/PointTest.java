/*
 * Tests for point extensions and services: AuditExt, which reports who overrode a writable point
 * and when from audit records; ActionAuditService, which needs the audit history service; and
 * NumericCovTotalizerExt, which totals changes of value. Each test scripts a station with a fixed
 * clock and checks shown slot text or harness output.
 */
package com.valdalia.vykonPro.point;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class PointTest
{
  private static StationHarness station(String... more)
  {
    // Fixes the clock so shown timestamps can be compared exactly.
    return new StationHarness().run("time 2026-03-10T08:00:00").run(more);
  }

  @Test
  void auditExtShowsWhoOverrodeThePointAndWhenFromTheAuditRecords()
  {
    // An override at 08:10 records admin and 08:10, and the emergency override at 08:20 replaces
    // the timestamp. emergencyAuto falls back to the 08:10 override still in effect, and auto
    // clears the user and timestamp. The audit history then holds the emergencyOverride record.
    StationHarness h = station("add /Services/History history:HistoryService", "add /Services/AuditHistory history:AuditHistoryService",
      "add /Services/ActionAudit vykonPro:ActionAuditService", "add /Drivers/Sp control:NumericWritable",
      "add /Drivers/Sp/audit vykonPro:AuditExt", "start", "advance 10m", "invoke /Drivers/Sp.override value=55,duration=0ms");
    assertEquals("admin", h.show("/Drivers/Sp/audit", "user"));
    assertEquals("10-Mar-26 8:10:00 AM UTC", h.show("/Drivers/Sp/audit", "timestamp"));
    h.run("advance 10m", "invoke /Drivers/Sp.emergencyOverride 70");
    assertEquals("10-Mar-26 8:20:00 AM UTC", h.show("/Drivers/Sp/audit", "timestamp"));
    h.run("invoke /Drivers/Sp.emergencyAuto");
    assertEquals("10-Mar-26 8:10:00 AM UTC", h.show("/Drivers/Sp/audit", "timestamp"));
    h.run("invoke /Drivers/Sp.auto");
    assertEquals("", h.show("/Drivers/Sp/audit", "user"));
    assertEquals("null", h.show("/Drivers/Sp/audit", "timestamp"));
    h.run("history /station/AuditHistory");
    assertTrue(h.output().contains("10-Mar-26 8:20:00 AM UTC\tInvoked\t/Drivers/Sp\temergencyOverride\t\t70.0\tadmin"));
  }

  @Test
  void actionAuditServiceNeedsTheAuditHistoryService()
  {
    // Without the audit history service, start fails with ServiceNotFoundException, but the point
    // still computes its fallback of 7.
    StationHarness h = station("add /Services/ActionAudit vykonPro:ActionAuditService", "add /Drivers/P control:NumericWritable",
      "set /Drivers/P.fallback 7");
    assertEquals("error: start: javax.baja.sys.ServiceNotFoundException: history:AuditHistoryService\n", h.fail("start"));
    assertTrue(h.show("/Drivers/P", "out").startsWith("7.0 {ok"));
  }

  @Test
  void numericCovTotalizerAddsEachNewValueAndResets()
  {
    // The total is 130 = 5 + 55 + 70: the repeated 5 adds nothing, and the faulty in10 write
    // leaves out at the emergency 70.
    StationHarness h = station("add /Drivers/Sp control:NumericWritable", "add /Drivers/Sp/tot vykonPro:NumericCovTotalizerExt", "start",
      "invoke /Drivers/Sp.set 5", "invoke /Drivers/Sp.set 5", "invoke /Drivers/Sp.set 55", "invoke /Drivers/Sp.emergencyOverride 70",
      "set /Drivers/Sp.in10 12 {fault}");
    assertEquals("130.0 {ok}", h.show("/Drivers/Sp/tot", "total"));
    // resetTotal zeroes the total and stamps the reset time, one hour after 08:00.
    h.run("advance 1h", "invoke /Drivers/Sp/tot.resetTotal");
    assertEquals("0.0 {ok}", h.show("/Drivers/Sp/tot", "total"));
    assertEquals("10-Mar-26 9:00:00 AM UTC", h.show("/Drivers/Sp/tot", "timeOfTotalReset"));
  }

  @Test
  void numericCovTotalizerOnlyGoesUnderNumericPoints()
  {
    // The totalizer cannot be added under a boolean point; the add fails with
    // IllegalParentException.
    StationHarness h = station("add /Drivers/B control:BooleanWritable");
    assertTrue(h.fail("add /Drivers/B/tot vykonPro:NumericCovTotalizerExt").contains("IllegalParentException"));
  }
}
