/*
 * Builds writable points under /Drivers and a BQL point component whose pointQuery selects them.
 * It checks the component's outputs two minutes after start. zones() supplies three numeric zones
 * at 65, 72 and 85. Later changes are followed by a 15-second advance so the outputs are worked
 * out again before the assertions.
 */
package com.valdalia.vykonPro.hvac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

/** the BQL point family queries points with pointQuery and works out its outputs on the calc ticket. */
class BqlPointsTest
{
  private static StationHarness zones(String type, String... more)
  {
    StationHarness h = new StationHarness().run("time 2024-03-13T10:00:00", "add /Services/VykonPro vykonPro:VykonProService",
      "add /Drivers/Z1 control:NumericWritable", "add /Drivers/Z2 control:NumericWritable", "add /Drivers/Z3 control:NumericWritable",
      "set /Drivers/Z1.fallback 65", "set /Drivers/Z2.fallback 72", "set /Drivers/Z3.fallback 85",
      "add /Calc vykonPro:" + type, "set /Calc.pointQuery station:|slot:/Drivers|bql:select * from control:NumericWritable");
    // The caller's commands run before start, so the first query uses their settings.
    return h.run(more).run("start", "advance 2m");
  }

  @Test
  void booleanBqlCountsTrueAndWorksOutOrAnd()
  {
    // F2 stays at its default false: three points, two true, so or is true and and is false.
    StationHarness h = new StationHarness().run("time 2024-03-13T10:00:00", "add /Services/VykonPro vykonPro:VykonProService",
      "add /Drivers/Fans baja:Component", "add /Drivers/Fans/F1 control:BooleanWritable", "add /Drivers/Fans/F2 control:BooleanWritable",
      "add /Drivers/Fans/F3 control:BooleanWritable", "set /Drivers/Fans/F1.fallback true", "set /Drivers/Fans/F3.fallback true",
      "add /B vykonPro:BooleanBql", "set /B.pointQuery station:|slot:/Drivers/Fans|bql:select * from control:BooleanPoint", "start", "advance 2m");
    assertEquals("3", h.show("/B", "numberOfPoints"));
    assertEquals("2", h.show("/B", "numberOfPointsTrue"));
    assertEquals("true {ok}", h.show("/B", "orOut"));
    assertEquals("false {ok}", h.show("/B", "andOut"));
    // Once F2 is true, every point is true and and becomes true.
    h.run("set /Drivers/Fans/F2.fallback true", "advance 15s");
    assertEquals("true {ok}", h.show("/B", "andOut"));
  }

  @Test
  void enumBqlCountsPointsWhoseOrdinalIsMatched()
  {
    // matchValues names ordinals 1 and 3, so M1 and M3 match and M2 does not: 2 of 3.
    StationHarness h = new StationHarness().run("time 2024-03-13T10:00:00", "add /Services/VykonPro vykonPro:VykonProService",
      "add /Drivers/M1 control:EnumWritable", "add /Drivers/M2 control:EnumWritable", "add /Drivers/M3 control:EnumWritable",
      "set /Drivers/M1.fallback 1", "set /Drivers/M2.fallback 2", "set /Drivers/M3.fallback 3",
      "add /E vykonPro:EnumBql", "set /E.pointQuery station:|slot:/Drivers|bql:select * from control:EnumPoint",
      "set /E.matchValues heat=1,cool=3", "start", "advance 2m");
    assertEquals("3", h.show("/E", "count"));
    assertEquals("2", h.show("/E", "numberOfPointsMatching"));
    assertEquals("true {ok}", h.show("/E", "orOut"));
    assertEquals("false {ok}", h.show("/E", "andOut"));
  }

  @Test
  void minMaxAvgBqlGivesStatisticsAndZoneIdentifiers()
  {
    // The where clause keeps 72 and 85: min 72, max 85, sum 157 and average 78.5; the format
    // builds identifiers as parent/name.
    StationHarness h = zones("MinMaxAvgBql", "set /Calc.pointQuery station:|slot:/Drivers|bql:select * from control:NumericPoint where out.value > 66",
      "set /Calc.zoneIdentifierFormat %parent.name%/%name%");
    assertEquals("2", h.show("/Calc", "numberOfPoints"));
    assertEquals("72.0 {ok}", h.show("/Calc", "min"));
    assertEquals("85.0 {ok}", h.show("/Calc", "max"));
    assertEquals("78.5 {ok}", h.show("/Calc", "avg"));
    assertEquals("157.0 {ok}", h.show("/Calc", "sum"));
    assertEquals("Drivers/Z2 {ok}", h.show("/Calc", "minZoneIdentifier"));
    assertEquals("Drivers/Z3 {ok}", h.show("/Calc", "maxZoneIdentifier"));
  }

  @Test
  void withLimitsListsTheZonesOutOfRange()
  {
    // With the default limits only Z3 at 85 is out of range, and it appears as the child Z3_Z3
    // with its id and ord.
    StationHarness h = zones("MinMaxAvgBqlWithLimits");
    assertEquals("65.0 {ok}", h.show("/Calc", "min"));
    assertEquals("85.0 {ok}", h.show("/Calc", "max"));
    assertEquals("74.0 {ok}", h.show("/Calc", "avg"));
    assertEquals("1 of 3 zones out of range", h.show("/Calc/outOfRangeZones", "out"));
    assertEquals("Z3", h.show("/Calc/outOfRangeZones/Z3_Z3", "zoneId"));
    assertEquals("station:|slot:/Drivers/Z3", h.show("/Calc/outOfRangeZones/Z3_Z3", "ord"));
    // Z1 at 55 makes two zones out of range, and excludeValues drops them from the statistics,
    // leaving 72 alone with a count of 1.
    h.run("set /Drivers/Z1.fallback 55", "set /Calc.excludeValues true", "advance 15s");
    assertEquals("2 of 3 zones out of range", h.show("/Calc/outOfRangeZones", "out"));
    assertEquals("72.0 {ok}", h.show("/Calc", "avg"));
    assertEquals("1", h.show("/Calc", "count"));
  }

  @Test
  void satisfiedZoneBqlCountsValuesStrictlyBetweenTheLimits()
  {
    // Two zones lie inside the default limits; with limits of 65 and 85, the values equal to a
    // limit do not count, leaving only 72.
    StationHarness h = zones("SatisfiedZoneBql");
    assertEquals("2", h.show("/Calc", "satisfiedZones"));
    h.run("set /Calc.lowerLimit 65", "set /Calc.upperLimit 85", "advance 15s");
    assertEquals("1", h.show("/Calc", "satisfiedZones"));
  }

  @Test
  void refreshTicketRequeriesAndInvalidPointsAreLeftOut()
  {
    // Z4 is added after the query ran, so numberOfPoints stays 3 until the 10-minute refresh, and
    // the faulted Z1 is left out of count.
    StationHarness h = zones("MinMaxAvgBql", "set /Calc.refreshQueryInterval 10m");
    h.run("add /Drivers/Z4 control:NumericWritable", "set /Drivers/Z4.fallback 99", "set /Drivers/Z1.fallback 60 {fault}", "advance 15s");
    assertEquals("3", h.show("/Calc", "numberOfPoints"));
    assertEquals("2", h.show("/Calc", "count"));
    // The refresh after 11 minutes picks up Z4, making 4 points with a max of 99.
    h.run("advance 11m");
    assertEquals("4", h.show("/Calc", "numberOfPoints"));
    assertEquals("99.0 {ok}", h.show("/Calc", "max"));
  }

  @Test
  void faultWithoutServiceOrQuery()
  {
    // Without the VykonProService the component faults with the service message.
    StationHarness h = new StationHarness().run("time 2024-03-13T10:00:00", "add /B vykonPro:BooleanBql", "start", "advance 2m");
    assertEquals("{fault}", h.show("/B", "status"));
    assertEquals("This component requires the VykonPro service in the station", h.show("/B", "faultCause"));
    // With the service present but no pointQuery, initializeList faults asking for a query.
    h = new StationHarness().run("time 2024-03-13T10:00:00", "add /Services/VykonPro vykonPro:VykonProService",
      "add /M vykonPro:MinMaxAvgBql", "start", "invoke /M.initializeList");
    assertEquals("must specify a point query", h.show("/M", "faultCause"));
    assertTrue(h.show("/M", "status").contains("fault"));
  }
}
