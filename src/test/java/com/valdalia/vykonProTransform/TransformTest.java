/*
 * Builds stations that log Energy and Area histories, puts them into a series transform graph, and
 * checks what the module's composite functions compute per row by querying the graph with bql and
 * comparing the tab-separated table. Other tests cover the delta history source, TableToHistory's
 * copying and fault causes, and the chart pane re-querying for a chosen time range. Every test
 * drives the harness with command strings. The local said captures only the output written after a
 * mark, so earlier commands' text is excluded.
 */
package com.valdalia.vykonProTransform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class TransformTest
{
  /**
   * Energy logged every 15 minutes (10, then 30 from 1:20) and Area every hour (4, then 5 from 1:50), from 9 March 00:00 to 2:00;
   * a graph G whose composite node Q reads both as series energy and area.
   */
  private static StationHarness meters(String energyFacets, String areaFacets)
  {
    // The clock starts at 00:00. Energy changes to 30 at 1:20 and Area to 5 at 1:50, and the run
    // stops at 2:00. The facets strings mark each source's role, such as dividend or operand1, for
    // the functions added later.
    return new StationHarness().run("time 2026-03-09T00:00:00", "add /Services/History history:HistoryService",
      "add /Drivers/Energy control:NumericWritable", "add /Drivers/Energy/h history:NumericIntervalHistoryExt",
      "set /Drivers/Energy/h.enabled true", "add /Drivers/Area control:NumericWritable",
      "add /Drivers/Area/h history:NumericIntervalHistoryExt", "set /Drivers/Area/h.enabled true", "set /Drivers/Area/h.interval 1h",
      "invoke /Drivers/Energy.set 10", "invoke /Drivers/Area.set 4", "start", "advance 80m", "invoke /Drivers/Energy.set 30",
      "advance 30m", "invoke /Drivers/Area.set 5", "advance 10m",
      "add /Drivers/G seriesTransform:TransformGraph", "add /Drivers/G/Q seriesTransform:CompositeNode",
      "add /Drivers/G/Q/energy seriesTransform:HistorySourceNode", "set /Drivers/G/Q/energy.dataSource history:/station/Energy",
      "add /Drivers/G/Q/energy/schema/value baja:Facets", "set /Drivers/G/Q/energy/schema.value " + energyFacets,
      "add /Drivers/G/Q/area seriesTransform:HistorySourceNode", "set /Drivers/G/Q/area.dataSource history:/station/Area",
      "add /Drivers/G/Q/area/schema/value baja:Facets", "set /Drivers/G/Q/area/schema.value " + areaFacets);
  }

  private static StationHarness field(StationHarness h, String name, String function)
  {
    // Adds a composite field over both series' value columns. Its function child is a type from
    // the module under test.
    return h.run("add /Drivers/G/Q/" + name + " seriesTransform:CompositeField", "set /Drivers/G/Q/" + name + ".sources energy.value,area.value",
      "add /Drivers/G/Q/" + name + "/function vykonProTransform:" + function);
  }

  /**
   * Trailing whitespace is trimmed, so the expected tables end without a newline.
   */
  private static String bql(StationHarness h, String ord) { return said(h, "bql " + ord).trim(); }

  @Test
  void numericFunctionsCombineTheSummedSeriesOfEachQuantizedRow()
  {
    StationHarness h = meters("dividend=b:true,operand1=b:true", "divisor=b:true,operand2=b:true");
    h.run("set /Drivers/G/Q/energy.quantInterval hour", "set /Drivers/G/Q/area.quantInterval hour");
    field(h, "ratio", "QuotientFunction");
    field(h, "diff", "SubtractFunction");
    field(h, "product", "MultiplyFunction");
    // The three results fix the hourly sums. At 1:00, energy 80 and area 4 give 80/4 = 20, 80 − 4
    // = 76 and 80 × 4 = 320. At 2:00, 30 and 5 give 6, 25 and 150.
    assertEquals("timestamp\tratio\tdiff\tproduct\n"
      + "09-Mar-26 12:00:00 AM UTC\tnan\tnan\t30.0\n"
      + "09-Mar-26 1:00:00 AM UTC\t20.0\t76.0\t320.0\n"
      + "09-Mar-26 2:00:00 AM UTC\t6.0\t25.0\t150.0", bql(h, "station:|slot:/Drivers/G|transform:"));
  }

  @Test
  void quotientOfAZeroDivisorOrOfUnitsThatDoNotConvertIsNaN()
  {
    // Without quantizing, the 1:00 row gives 10/4 = 2.5. Setting Area to 0 for the next hour makes
    // the 3:00 row a division by zero, which reads nan.
    StationHarness h = field(meters("dividend=b:true", "divisor=b:true,units=u:kilowatt"), "ratio", "QuotientFunction");
    h.run("invoke /Drivers/Area.set 0", "advance 1h");
    String t = bql(h, "station:|slot:/Drivers/G|transform:");
    assertTrue(t.contains("1:00:00 AM UTC\t2.5\n") && t.endsWith("3:00:00 AM UTC\tnan"), t);
    // The divisor is in kilowatt and the result is given kilowatt hour, so no conversion applies.
    // The 2:00 row, 30/5 = 6 before, becomes nan.
    h.run("set /Drivers/G/Q/ratio.facets units=u:kilowatt hour");
    t = bql(h, "station:|slot:/Drivers/G|transform:");
    assertTrue(t.contains("2:00:00 AM UTC\tnan"), t);
  }

  @Test
  void booleanFunctionsAndOrOverTheSourcesOfEachRow()
  {
    StationHarness h = meters("", "");
    // Each source is turned into a boolean by a bql comparison.
    h.run("set /Drivers/G/Q/energy.dataSource history:/station/Energy|bql:select timestamp, value > 5 as 'value'",
      "set /Drivers/G/Q/area.dataSource history:/station/Area|bql:select timestamp, value > 4 as 'value'");
    field(h, "all", "AndFunction");
    field(h, "any", "OrFunction");
    String t = bql(h, "station:|slot:/Drivers/G|transform:");
    // At 1:00, 10 > 5 but 4 > 4 fails, so And is false and Or is true. At 2:00, 30 > 5 and 5 > 4
    // make both true.
    assertTrue(t.contains("1:00:00 AM UTC\tfalse\ttrue\n"), t);
    assertTrue(t.endsWith("2:00:00 AM UTC\ttrue\ttrue"), t);
  }

  @Test
  void enumFunctionsTakeTheFirstAndTheMostFrequentStateOfEachRow()
  {
    // alarm states copied into an enum history: Hot1 stays offnormal from 8:00, Hot2's two alarms (9:00, 11:00) go back to normal
    StationHarness h = new StationHarness().run("time 2026-03-09T08:00:00", "add /Services/History history:HistoryService",
      "add /Services/AlarmService alarm:AlarmService", "add /Services/VykonPro vykonPro:VykonProService",
      "add /Drivers/Hot1 control:NumericWritable", "add /Drivers/Hot1/Alarm alarm:AlarmSourceExt",
      "set /Drivers/Hot1/Alarm.offnormalAlgorithm alarm:OutOfRangeAlgorithm", "add /Drivers/Hot2 control:NumericWritable",
      "add /Drivers/Hot2/Alarm alarm:AlarmSourceExt", "set /Drivers/Hot2/Alarm.offnormalAlgorithm alarm:OutOfRangeAlgorithm", "start",
      "set /Drivers/Hot1.fallback 120", "advance 1h", "set /Drivers/Hot2.fallback 130", "advance 1h", "set /Drivers/Hot2.fallback 50",
      "advance 1h", "set /Drivers/Hot2.fallback 140", "advance 1h", "set /Drivers/Hot2.fallback 60", "advance 1h",
      "add /Drivers/T vykonProTransform:TableToHistory", "set /Drivers/T.ord alarm:/|bql:select timestamp, sourceState",
      "set /Drivers/T.historyDeviceName Site", "invoke /Drivers/T.execute",
      "add /Drivers/G seriesTransform:TransformGraph", "add /Drivers/G/Q seriesTransform:CompositeNode",
      "add /Drivers/G/Q/s seriesTransform:HistorySourceNode", "set /Drivers/G/Q/s.dataSource history:/Site/sourceState",
      "set /Drivers/G/Q/s.quantInterval day");
    // Both fields read the same daily-quantized enum series: one takes the first state, the other
    // the most frequent.
    h.run("add /Drivers/G/Q/first seriesTransform:CompositeField", "set /Drivers/G/Q/first.sources s.value",
      "add /Drivers/G/Q/first/function vykonProTransform:EnumFunction", "add /Drivers/G/Q/mode seriesTransform:CompositeField",
      "set /Drivers/G/Q/mode.sources s.value", "add /Drivers/G/Q/mode/function vykonProTransform:EnumModeFunction");
    // Everything falls in one day, so there is a single row: ordinal 1 first and ordinal 0 most
    // frequent.
    assertEquals("timestamp\tfirst\tmode\n09-Mar-26 12:00:00 AM UTC\t1\t0", bql(h, "station:|slot:/Drivers/G|transform:"));

    // over two fields the first state found in the first field wins, not the last field's first
    h.run("add /Drivers/N vykonProTransform:TableToHistory", "set /Drivers/N.ord alarm:/|bql:select timestamp, sourceState where sourceState = 'normal'",
      "set /Drivers/N.historyDeviceName Normals", "invoke /Drivers/N.execute", "add /Drivers/G/Q/n seriesTransform:HistorySourceNode",
      "set /Drivers/G/Q/n.dataSource history:/Normals/sourceState", "set /Drivers/G/Q/n.quantInterval day",
      "add /Drivers/G/Q/both seriesTransform:CompositeField", "set /Drivers/G/Q/both.sources s.value,n.value",
      "add /Drivers/G/Q/both/function vykonProTransform:EnumFunction");
    // both reports 1, the first state of s, its first source.
    assertEquals("timestamp\tfirst\tmode\tboth\n09-Mar-26 12:00:00 AM UTC\t1\t0\t1", bql(h, "station:|slot:/Drivers/G|transform:"));
  }

  @Test
  void deltaHistorySourceGivesTheDifferencesOfTheHistoryInTheQueriedRange()
  {
    // The station name in the data source is filled in from the component space.
    StationHarness h = meters("", "").run("add /Drivers/D seriesTransform:TransformGraph",
      "add /Drivers/D/S vykonProTransform:HistorySourceNodeDelta",
      "set /Drivers/D/S.dataSource history:/%componentSpace.rootComponent.stationName%/Energy", "set /Drivers/D/S.deltaValues true");
    // The dateRange argument on node S limits the query to 1:15 through 1:45.
    String t = bql(h, "station:|slot:/Drivers/D|transform:?S/dateRange=timeRange;start=2026-03-09T01:15:00Z;end=2026-03-09T01:45:00Z");
    // Energy goes from 10 to 30 at 1:20, so only the 1:30 sample differs from the one before it,
    // by 30 − 10 = 20.
    assertEquals("timestamp\ttrendFlags\tstatus\tvalue\n09-Mar-26 1:15:00 AM UTC\t{}\t{ok}\t0.0\n"
      + "09-Mar-26 1:30:00 AM UTC\t{}\t{ok}\t20.0\n09-Mar-26 1:45:00 AM UTC\t{}\t{ok}\t0.0", t);
  }

  @Test
  void tableToHistoryCopiesEachColumnIntoItsHistoryAndAppendsOnlyNewerRows()
  {
    StationHarness h = meters("dividend=b:true", "divisor=b:true");
    field(h, "ratio", "QuotientFunction");
    // TableToHistory copies the graph's ratio column into /Site/ratio. It is executed twice with
    // an hour between the runs.
    h.run("add /Services/VykonPro vykonPro:VykonProService", "add /Drivers/T vykonProTransform:TableToHistory",
      "set /Drivers/T.ord station:|slot:/Drivers/G|transform:", "set /Drivers/T.historyDeviceName Site", "start",
      "invoke /Drivers/T.execute", "advance 1h", "invoke /Drivers/T.execute");
    assertEquals("{ok}", h.show("/Drivers/T", "status"));
    // Marking the output length keeps only the text printed by the history command that follows.
    int mark = h.output().length();
    h.run("history /Site/ratio");
    String t = h.output().substring(mark);
    assertTrue(t.contains("1:00:00 AM UTC\t{}\t{ok}\t2.5\n"), t);
    assertTrue(t.contains("3:00:00 AM UTC\t{}\t{ok}\t6.0"), t);
    // Splitting with limit -1 counts every occurrence. A count of exactly one shows the second run
    // appended no copy of the 1:00 row.
    assertEquals(1, t.split("1:00:00 AM UTC", -1).length - 1, t);
  }

  @Test
  void tableToHistoryFaultsWithoutTheServiceOrATimestampColumn()
  {
    StationHarness h = new StationHarness().run("add /Services/History history:HistoryService", "add /Drivers/T vykonProTransform:TableToHistory",
      "start");
    // With no VykonPro service in the station, the component faults as soon as it starts.
    assertEquals("This component requires the VykonPro service in the station", h.show("/Drivers/T", "faultCause"));
    // With the service present, a query whose first column is a name fails the timestamp check
    // when executed.
    h.run("add /Services/VykonPro vykonPro:VykonProService", "add /Drivers/P control:NumericWritable",
      "set /Drivers/T.ord station:|slot:/Drivers|bql:select name, out.value from control:NumericWritable", "start", "invoke /Drivers/T.execute");
    assertEquals("The first column in the result set must be a timestamp", h.show("/Drivers/T", "faultCause"));
  }

  @Test
  void transformChartPaneRequeriesTheChartAndTableForTheChosenTimeRange()
  {
    // With a 12 h interval, the clock stops at 10-Mar 12:00. Today's rows are 00:00 at 10 and
    // 12:00 at 30.
    StationHarness h = new StationHarness().run("time 2026-03-09T00:00:00", "add /Services/History history:HistoryService",
      "add /Drivers/Energy control:NumericWritable", "add /Drivers/Energy/h history:NumericIntervalHistoryExt",
      "set /Drivers/Energy/h.enabled true", "set /Drivers/Energy/h.interval 12h", "invoke /Drivers/Energy.set 10", "start", "advance 1d",
      "invoke /Drivers/Energy.set 30", "advance 12h", "add /Drivers/G seriesTransform:TransformGraph",
      "add /Drivers/G/S seriesTransform:HistorySourceNode", "set /Drivers/G/S.dataSource history:/station/Energy",
      "add /Drivers/Page vykonProTransform:TransformChartPane", "add /Drivers/Page/center chart:ChartPane",
      "add /Drivers/Page/center/series seriesTransform:TransformChartBindingCollection", "set /Drivers/Page/center/series.query graphOrd=slot:G",
      "add /Drivers/Page/bottom bajaui:BoundTable", "add /Drivers/Page/bottom/rows seriesTransform:TransformTableBinding",
      "set /Drivers/Page/bottom/rows.query graphOrd=station:|slot:/Drivers/G");
    String today = "timestamp | trendFlags | status | value\n    10-Mar-26 12:00:00 AM UTC | {} | {ok} | 10.0\n"
      + "    10-Mar-26 12:00:00 PM UTC | {} | {ok} | 30.0\n";
    String view = said(h, "view /Drivers/Page");
    // The drop-down starts on "today", and the chart and the table both show the same two rows.
    assertTrue(view.contains("ListDropDown \"today\"") && view.contains("ChartPane " + today + "  BoundTable " + today), view);
    // Choosing yesterday must re-query both bindings. The rows returned run from 09-Mar 12:00 PM
    // to 10-Mar 00:00, so the 00:00 row appears in both ranges.
    h.run("press /Drivers/Page yesterday");
    String yesterday = "timestamp | trendFlags | status | value\n    09-Mar-26 12:00:00 PM UTC | {} | {ok} | 10.0\n"
      + "    10-Mar-26 12:00:00 AM UTC | {} | {ok} | 10.0\n";
    view = said(h, "view /Drivers/Page");
    assertTrue(view.contains("ChartPane " + yesterday + "  BoundTable " + yesterday), view);
  }

  private static String said(StationHarness h, String line)
  {
    // Output before the mark is excluded, so the result holds only this command's reply.
    int mark = h.output().length();
    h.run(line);
    return h.output().substring(mark);
  }
}
