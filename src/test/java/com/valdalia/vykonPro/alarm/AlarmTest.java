/*
 * Each test builds a station in a StationHarness from text commands, starts it, then changes point
 * fallbacks, advances the harness clock or invokes actions, and checks either the console text
 * captured by said or slot values read with show. The shared SERVICES list fixes the clock and
 * provides the alarm service and a console recipient, so printed alarms can be matched as exact
 * strings with known timestamps. Expected strings also pin down slot names, key order and number
 * formatting, so a change to any of these breaks the matching test.
 */
package com.valdalia.vykonPro.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

/** alarm filters, related metadata and the max deviation algorithm, on alarms made by point alarm extensions. */
class AlarmTest
{
  /** What the commands printed (console recipients, alarms). */
  private static String said(StationHarness h, String... lines)
  {
    // The harness output is read as one growing string, so marking its length first and slicing
    // from the mark returns only what these commands printed.
    int mark = h.output().length();
    h.run(lines);
    return h.output().substring(mark);
  }

  /**
   * The clock is set before anything else, which is why alarms raised right after start are
   * stamped 08:00:00.000Z in the assertions below.
   */
  private static final String[] SERVICES = { "time 2026-03-02T08:00:00", "add /Services/VykonPro vykonPro:VykonProService",
    "add /Services/AlarmService alarm:AlarmService", "add /Console alarm:ConsoleRecipient" };

  /** A boolean point whose change-of-state alarms go to the class. */
  private static void cosPoint(StationHarness h, String name, String alarmClass)
  {
    // The alarm class is set by name, so it must match a class already added under the alarm
    // service; setting the point's fallback to true then makes it offnormal.
    h.run("add /" + name + " control:BooleanWritable", "add /" + name + "/Alarm alarm:AlarmSourceExt",
      "set /" + name + "/Alarm.offnormalAlgorithm alarm:BooleanChangeOfStateAlgorithm", "set /" + name + "/Alarm.alarmClass " + alarmClass);
  }

  /**
   * Chillers escalates to level 1 after 10 minutes and its escalatedAlarm1 topic reaches the
   * filter only through the CompositeTopic in the Hvac folder; Other has no escalation topic
   * linked.
   */
  @Test
  void escalationFilterFollowsClassTopicsThroughFolders() throws Exception
  {
    StationHarness h = new StationHarness().run(SERVICES).run("add /Services/AlarmService/Hvac alarm:AlarmClassFolder",
      "add /Services/AlarmService/Hvac/Chillers alarm:AlarmClass", "set /Services/AlarmService/Hvac/Chillers.escalationLevel1Enabled true",
      "set /Services/AlarmService/Hvac/Chillers.escalationLevel1Delay 10m",
      "add /Services/AlarmService/Hvac/chillerEsc1 baja:CompositeTopic", "set /Services/AlarmService/Hvac.chillerEsc1.link.sourceOrd slot:Chillers",
      "set /Services/AlarmService/Hvac.chillerEsc1.link.sourceSlotName escalatedAlarm1", "add /Services/AlarmService/Other alarm:AlarmClass",
      "add /Filter vykonPro:AlarmEmailRecipFilter", "set /Filter.filterEscalation true",
      "link /Services/AlarmService/Hvac.chillerEsc1 /Filter.filterAlarm", "link /Services/AlarmService/Other.alarm /Filter.filterAlarm",
      "link /Services/AlarmService/Hvac/Chillers.alarm /Filter.filterAlarm", "link /Filter.route /Console.routeAlarm");
    cosPoint(h, "Chw", "Chillers");
    cosPoint(h, "Ahu", "Other");
    h.run("start");
    String s = said(h, "set /Chw.fallback true", "set /Ahu.fallback true");
    // Both ordinary alarms pass even with filterEscalation on, one printed line each.
    assertEquals(2, s.split("\n").length, s);
    assertTrue(s.contains("Chillers \"Chw is offnormal\"") && s.contains("Other \"Ahu is offnormal\""), s);
    // Nine minutes is short of the 10 minute escalation delay, so nothing is printed yet.
    assertEquals("", said(h, "advance 9m"));
    // At 11 minutes the escalation fires; the printed alarm keeps its original 08:00 timestamp and
    // carries escalated=level1.
    s = said(h, "advance 2m");
    assertTrue(s.startsWith("Console: 2026-03-02T08:00:00.000Z offnormal unacked Chillers \"Chw is offnormal\"") && s.contains("escalated=level1"), s);

    // an escalated alarm of a class whose escalation topic is not linked is not passed on
    assertEquals("", said(h, "invoke /Filter.filterAlarm alarmClass=Other,alarmData=escalated=s:level1"));
    // with the notes filter, an update that only added a note (stamped with the last update) is not passed on
    h.run("set /Filter.filterEscalation false", "set /Filter.filterNotes true");
    // alarmData holds a single notes facet whose text is an encoded time followed by " checked",
    // encoded as a facets string for the invoke argument.
    String stamp = BFacets.make("notes", BString.make(BAbsTime.make(1772445600000L).toString(null) + " checked")).encodeToString();
    // Per the comment above, this lastUpdate is the time the note is stamped with, so the update
    // counts as note-only and is dropped.
    assertEquals("", said(h, "invoke /Filter.filterAlarm lastUpdate=2026-03-02T10:00:00Z,alarmData=" + stamp));
    // Same note with a later lastUpdate, so the update is no longer note-only and reaches the
    // console.
    assertTrue(said(h, "invoke /Filter.filterAlarm lastUpdate=2026-03-02T10:05:00Z,alarmData=" + stamp).startsWith("Console: "));
  }

  /**
   * keysToInclude is a comma list with spaces after the commas; "missing" names no key in the
   * alarm data, so it adds nothing to the output.
   */
  @Test
  void outOfRangeAlarmKeepsOnlyListedKeysWithFormattedText()
  {
    // The fallback is set to 72 before the checked change, so the point starts inside its range
    // and the following change to 85 causes the transition.
    StationHarness h = new StationHarness().run(SERVICES).run("add /Services/AlarmService/Hvac alarm:AlarmClass",
      "add /Temp control:NumericWritable", "add /Temp/Alarm alarm:AlarmSourceExt", "set /Temp/Alarm.alarmClass Hvac",
      "set /Temp/Alarm.offnormalAlgorithm alarm:OutOfRangeAlgorithm", "set /Temp/Alarm/offnormalAlgorithm.highLimit 80",
      "set /Temp/Alarm/offnormalAlgorithm.highLimitText %alarmData.sourceName% is above %alarmData.highLimit%",
      "add /Filter vykonPro:AlarmDataFilter", "set /Filter.keysToInclude msgText, presentValue, missing",
      "link /Services/AlarmService/Hvac.alarm /Filter.receive", "link /Filter.alarm /Console.routeAlarm", "start",
      "set /Temp.fallback 72");
    String s = said(h, "set /Temp.fallback 85");
    // msgText arrives with both %alarmData...% fields filled in, and the printed data holds only
    // msgText and presentValue.
    assertTrue(s.startsWith("Console: 2026-03-02T08:00:00.000Z offnormal unacked Hvac \"Temp is above 80.0\" {msgText=Temp is above 80.0, presentValue=85.0} uuid="), s);
    // the stored alarm keeps all its data and the pattern
    assertTrue(said(h, "alarms").contains("{sourceName=Temp, msgText=%alarmData.sourceName% is above %alarmData.highLimit%, highLimit=80.0, lowLimit=0.0"));
  }

  @Test
  void emptyKeyListStillForwardsTheAlarm()
  {
    // Setting keysToInclude with no value leaves the filter with an empty key list.
    StationHarness h = new StationHarness().run(SERVICES).run("add /Services/AlarmService/Hvac alarm:AlarmClass",
      "add /Temp control:NumericWritable", "add /Temp/Alarm alarm:AlarmSourceExt", "set /Temp/Alarm.alarmClass Hvac",
      "set /Temp/Alarm.offnormalAlgorithm alarm:OutOfRangeAlgorithm", "set /Temp/Alarm/offnormalAlgorithm.highLimit 80",
      "add /Filter vykonPro:AlarmDataFilter", "set /Filter.keysToInclude", "link /Services/AlarmService/Hvac.alarm /Filter.receive",
      "link /Filter.alarm /Console.routeAlarm", "start", "set /Temp.fallback 72");
    assertTrue(said(h, "set /Temp.fallback 85").startsWith("Console: "));
  }

  @Test
  void relatedPointsValuesGoIntoMetaDataAndAlarms()
  {
    // numberOfItems must be set before relatedPoint1 and relatedPoint2 are written, as the test
    // does it in that order.
    StationHarness h = new StationHarness().run(SERVICES).run("add /Oat control:NumericWritable", "add /Fan control:BooleanWritable",
      "add /Temp control:NumericWritable", "add /Temp/Alarm alarm:AlarmSourceExt", "set /Temp/Alarm.offnormalAlgorithm alarm:OutOfRangeAlgorithm",
      "add /Temp/Alarm/Related vykonPro:RelatedMetadata", "start", "set /Temp/Alarm/Related.numberOfItems 2",
      "set /Temp/Alarm/Related.relatedPoint1 station:|slot:/Oat", "set /Temp/Alarm/Related.relatedPoint2 station:|slot:/Fan",
      "set /Oat.fallback 31.5");
    // metaData is keyed by the related point's name with each value stored as a string (s:),
    // including the boolean Fan.
    assertEquals("Oat=s:31.5,Fan=s:false", h.show("/Temp/Alarm", "metaData"));
    // The related values are copied into the alarm's data ahead of sourceName.
    assertTrue(said(h, "set /Temp.fallback 120", "alarms").contains("{Oat=31.5, Fan=false, sourceName=Temp"));
    // Lowering the count to 1 removes relatedPoint2 and its metaData entry, as the next two
    // assertions check.
    h.run("set /Temp/Alarm/Related.numberOfItems 1");
    assertEquals("Oat=s:31.5", h.show("/Temp/Alarm", "metaData"));
    assertFalse(said(h, "show /Temp/Alarm/Related").contains("relatedPoint2"));
  }

  @Test
  void remappedRelatedPointDropsTheOldPointsMetaData()
  {
    // relatedPoint1 is mapped to Oat and then remapped to Fan before Oat gets a value.
    StationHarness h = new StationHarness().run(SERVICES).run("add /Oat control:NumericWritable", "add /Fan control:BooleanWritable",
      "add /Temp control:NumericWritable", "add /Temp/Alarm alarm:AlarmSourceExt", "add /Temp/Alarm/Related vykonPro:RelatedMetadata", "start",
      "set /Temp/Alarm/Related.numberOfItems 1", "set /Temp/Alarm/Related.relatedPoint1 station:|slot:/Oat",
      "set /Temp/Alarm/Related.relatedPoint1 station:|slot:/Fan", "set /Oat.fallback 31.5");
    // Only Fan remains, so remapping replaced the Oat entry rather than adding to it.
    assertEquals("Fan=s:false", h.show("/Temp/Alarm", "metaData"));
  }

  @Test
  void relatedPointNotAControlPointFaults()
  {
    // /Folder is a plain component, not a control point.
    StationHarness h = new StationHarness().run(SERVICES).run("add /Temp control:NumericWritable", "add /Temp/Alarm alarm:AlarmSourceExt",
      "add /Temp/Alarm/Related vykonPro:RelatedMetadata", "add /Folder baja:Component", "start",
      "set /Temp/Alarm/Related.numberOfItems 1", "set /Temp/Alarm/Related.relatedPoint1 station:|slot:/Folder");
    assertEquals("{fault}", h.show("/Temp/Alarm/Related", "status"));
    assertEquals("relatedPoint1 must be mapped to a valid Control Point ord in the station", h.show("/Temp/Alarm/Related", "faultCause"));
  }

  /**
   * Three samples at one per minute means three minutes at 70 fill the window before the step to
   * 80.
   */
  @Test
  void maxDeviationAlarmsOnRollingAverageAndClearsBelowDeadband()
  {
    // alarmEnable includes toNormal so the return to normal is also routed to the console; the
    // deviation limit is 5 with a deadband of 1.
    StationHarness h = new StationHarness().run(SERVICES).run("add /Sensor control:NumericWritable", "add /Avg vykonPro:RollingAvg",
      "set /Avg.sampleCount 3", "set /Avg.sampleRate 1m", "link /Sensor.out /Avg.input", "add /Avg/Dev alarm:AlarmSourceExt",
      "set /Avg/Dev.offnormalAlgorithm vykonPro:MaxDeviationAlgorithm", "set /Avg/Dev/offnormalAlgorithm.deviationLimit 5",
      "set /Avg/Dev/offnormalAlgorithm.deadband 1", "set /Avg/Dev.alarmEnable toOffnormal|toNormal",
      "link /Services/AlarmService/defaultAlarmClass.alarm /Console.routeAlarm", "start", "set /Sensor.fallback 70", "advance 3m");
    String s = said(h, "set /Sensor.fallback 80", "advance 1m");
    // One sample of 80 among 70s gives a maximum deviation of 10.0, above the limit of 5, so the
    // alarm below is raised.
    assertEquals("10.0 {ok}", h.show("/Avg", "maximumDeviation"));
    assertTrue(s.contains("offnormal unacked defaultAlarmClass \"Avg is offnormal\" {sourceName=Avg, msgText=%alarmData.sourceName% is offnormal,"
      + " deadband=1.0, errorLimit=5.0, offnormalValue=10.0, alarmValue=10.0, presentValue=10.0, status={ok}}"), s);
    // Three more minutes of 80 refill the window, the deviation drops to 0.0 and the normal
    // transition stamped 08:06 falls inside this advance.
    s = said(h, "advance 3m");
    assertTrue(s.contains("normal (was offnormal) at 2026-03-02T08:06:00.000Z unacked") && s.contains("presentValue=0.0"), s);
    assertEquals("normal", h.show("/Avg/Dev", "alarmState"));
  }

  @Test
  void alarmNeedsTimeDelayAndIsAcknowledgedThroughTheService()
  {
    // The 5 minute timeDelay must pass before the offnormal alarm is recorded.
    StationHarness h = new StationHarness().run(SERVICES).run("add /Chw control:BooleanWritable", "add /Chw/Alarm alarm:AlarmSourceExt",
      "set /Chw/Alarm.offnormalAlgorithm alarm:BooleanChangeOfStateAlgorithm", "set /Chw/Alarm.timeDelay 5m", "start",
      "set /Chw.fallback true", "advance 4m");
    // Four minutes into the delay no alarm exists yet.
    assertEquals("no alarms\n", said(h, "alarms"));
    String s = said(h, "advance 2m", "alarms");
    assertTrue(s.contains("offnormal unacked defaultAlarmClass \"Chw is offnormal\""), s);
    // The uuid is taken as the rest of the output after "uuid=", so it must be the last field
    // printed.
    String uuid = s.substring(s.indexOf("uuid=") + 5).trim();
    h.run("invoke /Services/AlarmService.ackAlarm uuid=" + uuid);
    assertTrue(said(h, "alarms").contains("offnormal acked defaultAlarmClass"));
    // h.fail returns the failure text of a command; acknowledging a uuid that matches no stored
    // alarm must fail.
    assertFalse(h.fail("invoke /Services/AlarmService.ackAlarm uuid=00000000-0000-0000-0000-000000000001").isEmpty());
  }
}
