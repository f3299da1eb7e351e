/*
 * Drives a scripted station through StationHarness to check report sources, the report delay and
 * the file recipient, by reading the files they leave under a temporary home made for each test.
 * Each test builds its station with chained run calls, then compares the exact CSV text or the
 * listed file names. The home must be set before any harness is built, which the BeforeEach hook
 * does.
 */
package com.valdalia.vykonPro.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StationHarness;

/** CSV report sources, the report delay and the file recipient writing into the station's file space. */
class ReportTest
{
  /**
   * A fresh directory for each test, so files written by one test cannot satisfy another test's
   * checks.
   */
  @TempDir Path home;

  /**
   * Runs before each test body, so every harness built in the test writes beneath this test's home
   * through the standin.home property.
   */
  @BeforeEach
  void stationHome() { System.setProperty("standin.home", home.toString()); }

  private String file(String station, String name) throws Exception
  {
    // Files sent to file:^shared are expected at home/station/shared/name; the bytes are decoded
    // as UTF-8 so the byte order mark and the quoting can be compared exactly.
    return new String(Files.readAllBytes(home.resolve(station).resolve("shared").resolve(name)), StandardCharsets.UTF_8);
  }

  /** A report source in /Reports whose reports go to a file recipient writing into ^shared without a timestamp. */
  private static StationHarness reports(String station, String type)
  {
    // The clock is fixed first so report headers are predictable, and the route link carries each
    // generated report from the source to the file recipient. With includeTimestamp off, the file
    // name stays stable, so a second generate can be read back under the same name.
    return new StationHarness().run("time 2026-03-04T08:00:00", "set /.stationName " + station, "add /Reports baja:Component",
      "add /Reports/Src " + type, "add /Reports/Files vykonPro:ReportFileRecipient", "set /Reports/Files.includeTimestamp false",
      "set /Reports/Files.ord file:^shared", "link /Reports/Src.route /Reports/Files.route");
  }

  @Test
  void alarmQueryToCsvWritesTheWeeksAlarms() throws Exception
  {
    // Only alarms raised after the clock moves to the later day appear in the CSV, not the
    // out-of-range changes made under the earlier setting. The value 130 at 09:00 and -5 at 11:00
    // give the two rows, the second with the generic offnormal text. The header time reads 12:00
    // because three one-hour advances follow 09:00.
    StationHarness h = reports("e8", "vykonPro:AlarmQueryToCsv").run("add /Services/AlarmService alarm:AlarmService",
      "add /Temp control:NumericWritable", "add /Temp/Alarm alarm:AlarmSourceExt", "set /Temp/Alarm.offnormalAlgorithm alarm:OutOfRangeAlgorithm",
      "set /Temp/Alarm/offnormalAlgorithm.highLimitText %alarmData.sourceName% is above \"%alarmData.highLimit%\"",
      "set /Temp/Alarm.toOffnormalText %alarmData.sourceName% is out of range", "start",
      "time 2026-02-27T08:00:00", "set /Temp.fallback 120", "set /Temp.fallback 70",
      "time 2026-03-02T09:00:00", "set /Temp.fallback 130", "advance 1h", "set /Temp.fallback 50", "advance 1h",
      "set /Temp.fallback -5", "advance 1h", "invoke /Reports/Src.generate");
    // The file starts with a byte order mark, and quotes inside a field are doubled, so the quoted
    // %alarmData.highLimit% becomes ""100.0"" within the quoted cell.
    assertEquals("\ufeff\nAlarm report from e8\n02-Mar-26 12:00:00 PM UTC\n\ntimestamp,alarmData.msgText\n"
      + "02-Mar-26 9:00:00 AM UTC,\"Temp is above \"\"100.0\"\"\"\n02-Mar-26 11:00:00 AM UTC,\"Temp is out of range\"\n",
      file("e8", "e8_Reports.csv"));
    assertEquals("{ok}", h.show("/Reports/Src", "status"));

    // the uuid the query selects itself stays in the CSV; a query without results faults
    h.run("set /Reports/Src.alarmQuery select uuid, alarmClass where alarmData.presentValue = '-5.0'", "invoke /Reports/Src.generate");
    // The uuid column keeps a 36-character id, and only the alarm stored with present value -5.0
    // matches, which gives one data row.
    assertTrue(file("e8", "e8_Reports.csv").matches("(?s).*\nuuid,alarmClass\n\"[0-9a-f-]{36}\",\"defaultAlarmClass\"\n"));
    h.run("set /Reports/Src.alarmQuery select timestamp where alarmClass = 'none'", "invoke /Reports/Src.generate");
    // A query with no rows still writes its column header, then this message line in place of
    // data.
    assertTrue(file("e8", "e8_Reports.csv").endsWith("timestamp\nselect statement did not return any results\n"));
    // That empty result also sets the source's status to fault.
    assertEquals("{fault}", h.show("/Reports/Src", "status"));
  }

  @Test
  void remoteBqlReportQueriesThisStationAndListsOthersAsDown() throws Exception
  {
    // Four station entries are set up: one left at its defaults, one with an unresolvable address,
    // one disabled and one whose port is changed after start. Only the first returns point rows;
    // each of the others gives an empty row with its station status as the fault cause.
    reports("e9", "vykonPro:RemoteBqlReport").run("add /Services/FoxService fox:FoxService",
      "add /Drivers/NiagaraNetwork baja:Component", "add /Drivers/NiagaraNetwork/Local niagaraDriver:NiagaraStation",
      "add /Drivers/NiagaraNetwork/Remote niagaraDriver:NiagaraStation",
      "set /Drivers/NiagaraNetwork/Remote.clientConnection.address plant2.invalid", "add /Drivers/NiagaraNetwork/Off niagaraDriver:NiagaraStation",
      "set /Drivers/NiagaraNetwork/Off.enabled false", "add /Drivers/NiagaraNetwork/OtherPort niagaraDriver:NiagaraStation",
      "add /Temp control:NumericWritable", "add /Fan control:BooleanWritable", "start",
      "set /Drivers/NiagaraNetwork/OtherPort.clientConnection.port 4911", "set /Temp.fallback 72.5", "invoke /Reports/Src.generate");
    // Point names and values are quoted while the station names and empty cells are not, and both
    // points come from this station.
    assertEquals("Report from e9\n04-Mar-26 8:00:00 AM UTC\n\nstation,Point,Value,fault cause\nLocal,\"Temp\",\"72.5\"\nLocal,\"Fan\",\"false\"\n"
      + "Remote,,,\"station status is {down}\"\nOff,,,\"station status is {disabled}\"\nOtherPort,,,\"station status is {down}\"\n",
      file("e9", "e9_Src.csv"));
  }

  @Test
  void reportDelayHoldsTheReportForItsDelay() throws Exception
  {
    // Built without the reports helper because the delay sits between the invoke and the
    // recipient: the report is routed into the delay, and the delay's out link hands it on.
    StationHarness h = new StationHarness().run("time 2026-03-04T08:00:00", "set /.stationName e10", "add /Delay vykonPro:ReportDelay",
      "set /Delay.reportDelay 5m", "add /Files vykonPro:ReportFileRecipient", "set /Files.includeTimestamp false",
      "set /Files.ord file:^shared", "link /Delay.out /Files.route", "start", "invoke /Delay.route name=r1,fileName=r1.csv,mimeType=text/csv");
    assertEquals("true", h.show("/Delay", "delayActive"));
    // The trigger time is the invoke time plus the delay: 08:00 plus 5m gives 08:05.
    assertEquals("04-Mar-26 8:05:00 AM UTC", h.show("/Delay", "nextTriggerTime"));
    h.run("advance 4m");
    // At 08:04 the delay has not elapsed, so no file exists yet.
    assertTrue(Files.notExists(home.resolve("e10/shared/r1.csv")));
    h.run("advance 2m");
    // By 08:06 the report has passed through. The invoked report carries no content, so the file
    // is empty, and the delay is no longer active.
    assertEquals("", file("e10", "r1.csv"));
    assertEquals("false", h.show("/Delay", "delayActive"));
    // a delay of a second or less passes the report on at once
    h.run("set /Delay.reportDelay 1s", "invoke /Delay.route name=r2,fileName=r2.csv,mimeType=text/csv");
    // Checked straight after the invoke, with no clock advance.
    assertTrue(Files.exists(home.resolve("e10/shared/r2.csv")));
  }

  @Test
  void fileRecipientWritesIntoTheDirectoryWithATimestampAndRejectsFiles() throws Exception
  {
    StationHarness h = reports("e11", "vykonPro:AlarmQueryToCsv").run("add /Services/AlarmService alarm:AlarmService",
      "set /Reports/Files.includeTimestamp true", "set /Reports/Files.timestampFormat yyyy", "set /Reports/Files.ord file:^reports/daily",
      "start", "invoke /Reports/Src.generate");
    // The ord ^reports/daily maps to this directory under the station's home.
    Path dir = home.resolve("e11/reports/daily");
    String[] names = dir.toFile().list();
    assertEquals(1, names.length);
    // The yyyy format appends the four-digit year directly after the station and name part, with
    // no separator.
    assertTrue(names[0].matches("e11_Reports\\d{4}\\.csv"), names[0]);
    assertTrue(new String(Files.readAllBytes(dir.resolve(names[0])), StandardCharsets.UTF_8).contains("Alarm report from e11"));
    // while running, the ord must name an existing directory
    assertTrue(h.fail("set /Reports/Files.ord file:^reports/daily/" + names[0]).contains("ORD must resolve to a File Directory"));
    assertEquals("null", h.show("/Reports/Files", "ord"));
  }
}
