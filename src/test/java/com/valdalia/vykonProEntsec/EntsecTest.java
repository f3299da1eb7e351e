/*
 * Drives access control swipes through a scripted station to check the restricted badge alert, the
 * attendance report and the threat level command. The access helper builds two badge owners and
 * four readers, and each test adds the component under test and swipes badges at the readers.
 * Alarms, report files and slots are then read back as text.
 */
package com.valdalia.vykonProEntsec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StationHarness;

class EntsecTest
{
  /** Ann (badge 1234) and Bob (badge 5678) in the access control service, readers Door, Gate, In (Clock In) and Out (Clock Out). */
  private static StationHarness access(String... more)
  {
    // The clock starts on a Monday at 08:00. Readers In and Out carry the Clock In and Clock Out
    // activities, while Door and Gate keep the Access activity seen in the alarm data.
    return new StationHarness().run("time 2026-03-09T08:00:00", "set /.stationName site", "add /Services/History history:HistoryService",
      "add /Services/AlarmService alarm:AlarmService", "add /Services/Access entsec:AccessControlService",
      "add /Services/Access/ann entsec:Badge", "set /Services/Access/ann.credential 1234", "set /Services/Access/ann.owner Lee, Ann",
      "add /Services/Access/bob entsec:Badge", "set /Services/Access/bob.credential 5678", "set /Services/Access/bob.owner Roe, Bob",
      "add /Drivers/Door accessDriver:AccessReader", "add /Drivers/Gate accessDriver:AccessReader",
      "add /Drivers/In accessDriver:AccessReader", "set /Drivers/In.activity Clock In",
      "add /Drivers/Out accessDriver:AccessReader", "set /Drivers/Out.activity Clock Out").run(more);
  }

  private static String said(StationHarness h, String line)
  {
    // Only the text the command prints after the mark is returned.
    int mark = h.output().length();
    h.run(line);
    return h.output().substring(mark);
  }

  @Test
  void restrictedBadgeAlertRaisesAnAlarmWhenAListedBadgeIsSwipedAndAcksIt()
  {
    StationHarness h = access("add /Drivers/Alert vykonProEntsec:GlobalRestrictedBadgeAlert", "start",
      "invoke /Drivers/Alert.addBadgeToAlert 1234", "invoke /Drivers/Alert.addBadgeToAlert 1234", "invoke /Drivers/Door.swipe 9999",
      "invoke /Drivers/Door.swipe 5678");
    // Adding the same badge twice keeps a single entry.
    assertEquals("1234", h.show("/Drivers/Alert", "badgesToAlert"));
    // Swipes of an unknown badge and of a badge not on the list raise no alarm.
    assertEquals("no alarms\n", said(h, "alarms"));
    h.run("advance 1m", "invoke /Drivers/Gate.swipe 1234");
    String alarms = said(h, "alarms");
    // The alarm time is one minute after start, and the message template's badge, reader and owner
    // fields are filled from the swipe.
    assertTrue(alarms.startsWith("2026-03-09T08:01:00.000Z alert unacked defaultAlarmClass \"Badge 1234 used at reader Gate by Lee, Ann\" "
      + "{sourceName=Drivers, msgText=Badge %alarmData.badge% used at reader %alarmData.reader% by %alarmData.owner%, badge=1234, "
      + "reader=Gate, owner=Lee, Ann, granted=true, activity=Access} uuid="), alarms);
    // Exactly one alarm line is printed.
    assertEquals(1, alarms.split("\n").length, alarms);
    // The uuid is cut from the alarm line and passed to ackAlarm, which prints true.
    assertEquals("true\n", said(h, "invoke /Drivers/Alert.ackAlarm uuid=" + alarms.substring(alarms.indexOf("uuid=") + 5).trim()));
    assertTrue(said(h, "alarms").contains(" acked "));
  }

  @Test
  void restrictedBadgeAlertChecksEachSwipeOnceAndOffersTheOrionBadges()
  {
    StationHarness h = access("add /Drivers/Alert vykonProEntsec:GlobalRestrictedBadgeAlert", "start",
      "set /Drivers/Alert.badgesToAlert 5678, 1234", "invoke /Drivers/Gate.swipe 1234", "invoke /Drivers/Gate.swipe 1234",
      "invoke /Drivers/Door.swipe 5678");
    // Each swipe is checked once, so two swipes of one badge and one swipe of the other give three
    // alarms. The list accepts a comma and a space between badges.
    assertEquals(3, said(h, "alarms").split("\n").length);
    h.run("set /Drivers/Alert.badgesToAlert ", "invoke /Drivers/Alert.addBadgeToAlert 1", "invoke /Drivers/Alert.addBadgeToAlert 0");
    // Clearing the list and then adding 1 and 0 leaves both service badges listed, the second
    // badge first and with no space between them.
    assertEquals("5678,1234", h.show("/Drivers/Alert", "badgesToAlert"));
  }

  @Test
  void attendanceReportPairsClockInsAndOutsFromTheHistoryOrFromOrion(@TempDir Path home) throws Exception
  {
    // The home is set before either harness is built, so both report files land under it.
    System.setProperty("standin.home", home.toString());
    // The first badge clocks in at 08:00 and out at 16:30 (8h 30m), and the second clocks in at
    // 08:30 and out at 17:30 (9h). An unknown badge then clocks in, and a day later the first
    // badge clocks in at 17:30 and out at 23:30 (6h). The final time command moves the clock a
    // week past the start before the report runs.
    String[] swipes = { "start", "invoke /Drivers/In.swipe 1234", "advance 30m", "invoke /Drivers/In.swipe 5678", "advance 8h",
      "invoke /Drivers/Out.swipe 1234", "advance 1h", "invoke /Drivers/Out.swipe 5678", "invoke /Drivers/In.swipe 9999", "advance 1d",
      "invoke /Drivers/In.swipe 1234", "advance 6h", "invoke /Drivers/Out.swipe 1234", "time 2026-03-16T09:00:00" };
    // The route link hands the report to the file recipient, which writes attendanceReport.csv
    // into ^shared.
    String[] report = { "add /Reports baja:Component", "add /Reports/Att vykonProEntsec:AttendanceReport",
      "add /Reports/Files vykonPro:ReportFileRecipient", "set /Reports/Files.includeTimestamp false", "set /Reports/Files.ord file:^shared",
      "link /Reports/Att.route /Reports/Files.route" };
    Path csv = home.resolve("site").resolve("shared").resolve("attendanceReport.csv");
    access(report).run(swipes).run("invoke /Reports/Att.generate");
    // Rows are grouped by owner and paired in time order, the unknown badge's swipe produces no
    // row, and the date line covers the days before the report run.
    assertEquals("Attendance Report For site Station\nReport Date: 08-Mar-26 - 15-Mar-26\n\n"
      + "Last Name, First Name,Clock In, Clock Out, Hours Worked\n"
      + "Lee, Ann,09-Mar-26 8:00:00 AM UTC,09-Mar-26 4:30:00 PM UTC,08h 30m 00s\n"
      + "Lee, Ann,10-Mar-26 5:30:00 PM UTC,10-Mar-26 11:30:00 PM UTC,06h 00m 00s\n"
      + "Roe, Bob,09-Mar-26 8:30:00 AM UTC,09-Mar-26 5:30:00 PM UTC,09h 00m 00s\n", new String(Files.readAllBytes(csv), StandardCharsets.UTF_8));

    // The second run stores the swipes through the database driver instead, and one stored record
    // is hidden before the report is generated.
    access(report).run("add /Services/Orion orion:OrionService", "add /Drivers/Db rdb:Rdbms",
      "set /Services/Access/attendanceHistory.dbOrd station:|slot:/Drivers/Db", "set /Reports/Att.dbOrd station:|slot:/Drivers/Db")
      .run(swipes).run("set /Drivers/Db/AttendanceOrionRec1.hidden true", "invoke /Reports/Att.generate");
    String orion = new String(Files.readAllBytes(csv), StandardCharsets.UTF_8);
    // With that record hidden, the second owner's row keeps only the clock out, with dashes for
    // the clock in and the hours.
    assertTrue(orion.endsWith("Hours Worked\nLee, Ann,09-Mar-26 8:00:00 AM UTC,09-Mar-26 4:30:00 PM UTC,08h 30m 00s\n"
      + "Lee, Ann,10-Mar-26 5:30:00 PM UTC,10-Mar-26 11:30:00 PM UTC,06h 00m 00s\nRoe, Bob,-,09-Mar-26 5:30:00 PM UTC,-\n"), orion);
  }

  @Test
  void threatLevelCommandFiresTheChosenLevelAndFollowsTheEntsecRange()
  {
    // The updateLevel link carries each activated level to the service's threat level setup.
    StationHarness h = new StationHarness().run("add /Services/Entsec entsec:EnterpriseSecurityService",
      "add /Drivers/T vykonProEntsec:ThreatLevelCommand",
      "link /Drivers/T.updateLevel /Services/Entsec/threatLevelSetup.setThreatLevel", "start",
      "invoke /Drivers/T.activateThreatLevel high");
    assertEquals("high", h.show("/Services/Entsec/threatLevelSetup", "currentThreatLevel"));
    h.run("set /Services/Entsec/threatLevelSetup.threatLevelRange green,amber,red", "invoke /Drivers/T.activateThreatLevel amber");
    // After the service's range changes, the command's facets take that range, and amber can then
    // be activated.
    assertEquals("range=E:green$3d0$2camber$3d1$2cred$3d2", h.show("/Drivers/T", "facets"));
    assertEquals("amber", h.show("/Services/Entsec/threatLevelSetup", "currentThreatLevel"));
  }

  @Test
  void threatLevelCommandKeepsItsOwnFacetsWhenNotUsingEntsec()
  {
    StationHarness h = new StationHarness().run("add /Services/Entsec entsec:EnterpriseSecurityService",
      "add /Drivers/T vykonProEntsec:ThreatLevelCommand", "start", "set /Drivers/T.useEntsecFacets false",
      "set /Drivers/T.facets range=E:calm$2cstorm", "set /Services/Entsec/threatLevelSetup.threatLevelRange x,y");
    // With useEntsecFacets off, the command keeps the two states it was given after the service's
    // range changes.
    assertEquals("range=E:calm$3d0$2cstorm$3d1", h.show("/Drivers/T", "facets"));
  }
}
