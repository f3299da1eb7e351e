/*
 * Tests for the vykonProUtil Abs…WritableCommand components, which wrap the writable point named
 * by pointOrd and pass their actions on to it. The harness clock is fixed with time and moved with
 * advance. Each check of an override's end therefore lands a minute or so before or after the end
 * time given to absOverride, absActive or absInactive. Two tests open the action editor and drive
 * it with presses, where the station's maxOverrideDuration caps the end time.
 */
package com.valdalia.vykonProUtil;

import static com.valdalia.vykonProUtil.BatchToolsTest.said;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class AbsCommandTest
{
  @Test
  void absOverrideBecomesARelativeOverrideOfTheTargetThatEndsAtTheGivenTime()
  {
    StationHarness h = new StationHarness().run("time 2026-07-01T12:00:00", "add /Drivers/Sp control:NumericWritable",
      "add /Drivers/Cmd vykonProUtil:AbsNumericWritableCommand", "set /Drivers/Cmd.pointOrd station:|slot:/Drivers/Sp", "start",
      "invoke /Drivers/Sp.set 21.5");
    // The command's fallback mirrors the point's 21.5. The hidden flag suffix is removed before
    // comparing.
    assertEquals("21.5", h.show("/Drivers/Cmd", "fallback").replace(" [hidden]", ""));
    // 12:00 to 13:30 is a 90-minute override shown at level 8, and the command's own out follows
    // the point.
    h.run("invoke /Drivers/Cmd.absOverride value=30,expireTime=2026-07-01T13:30:00");
    assertEquals("30.0 {overridden activeLevel=8}", h.show("/Drivers/Sp", "out"));
    assertEquals("30.0 [hidden]", h.show("/Drivers/Cmd", "out"));
    // At 13:29 the override still holds. At 13:31 the point is back on its fallback of 21.5.
    h.run("advance 89m");
    assertEquals("30.0 {overridden activeLevel=8}", h.show("/Drivers/Sp", "out"));
    h.run("advance 2m");
    assertEquals("21.5 {ok activeLevel=def}", h.show("/Drivers/Sp", "out"));
    assertEquals("21.5 [hidden]", h.show("/Drivers/Cmd", "out"));
  }

  @Test
  void booleanEnumAndStringWrappersForwardTheirActionsAndFollowANewTarget()
  {
    // All three overrides start at 12:00 and end at 12:20 for the string, 12:30 for the enum and
    // 12:45 for the boolean.
    StationHarness h = new StationHarness().run("time 2026-07-01T12:00:00", "add /Drivers/Fan control:BooleanWritable",
      "add /Drivers/Pump control:BooleanWritable", "add /Drivers/Mode control:EnumWritable", "add /Drivers/Msg control:StringWritable",
      "add /Drivers/B vykonProUtil:AbsBooleanWritableCommand", "add /Drivers/E vykonProUtil:AbsEnumWritableCommand",
      "add /Drivers/S vykonProUtil:AbsStringWritableCommand", "set /Drivers/B.pointOrd station:|slot:/Drivers/Fan",
      "set /Drivers/E.pointOrd station:|slot:/Drivers/Mode", "set /Drivers/S.pointOrd station:|slot:/Drivers/Msg", "start", "invoke /Drivers/Msg.set idle",
      "invoke /Drivers/B.absActive expireTime=2026-07-01T12:45:00", "invoke /Drivers/E.absOverride value=2,expireTime=2026-07-01T12:30:00",
      "invoke /Drivers/S.absOverride value=hello,expireTime=2026-07-01T12:20:00");
    assertEquals("true {overridden activeLevel=8}", h.show("/Drivers/Fan", "out"));
    assertEquals("2 {overridden activeLevel=8}", h.show("/Drivers/Mode", "out"));
    assertEquals("hello [hidden]", h.show("/Drivers/S", "out"));
    // 12:21 is past the string's end, so Msg returns to idle. 12:31 is past the enum's end, and
    // E's out follows Mode back to 0.
    h.run("advance 21m");
    assertEquals("idle {ok activeLevel=def}", h.show("/Drivers/Msg", "out"));
    h.run("advance 10m");
    assertEquals("0 [hidden]", h.show("/Drivers/E", "out"));
    // The emergency action replaces the level 8 override still on Fan with level 1.
    h.run("invoke /Drivers/B.emergencyInactive");
    assertEquals("false {overridden activeLevel=1}", h.show("/Drivers/Fan", "out"));
    // After pointOrd changes, set goes to Pump as a plain write at the default level, and B's out
    // now follows Pump.
    h.run("set /Drivers/B.pointOrd station:|slot:/Drivers/Pump", "invoke /Drivers/B.set true");
    assertEquals("true {ok activeLevel=def}", h.show("/Drivers/Pump", "out"));
    assertEquals("true [hidden]", h.show("/Drivers/B", "out"));
  }

  @Test
  void commandsStopReachingThePointOnceThePointOrdIsCleared()
  {
    // Both ords are cleared after start, so set true and set 42 must leave Fan at false and Sp at
    // 0.0.
    StationHarness h = new StationHarness().run("add /Drivers/Fan control:BooleanWritable", "add /Drivers/Sp control:NumericWritable",
      "add /Drivers/B vykonProUtil:AbsBooleanWritableCommand", "add /Drivers/N vykonProUtil:AbsNumericWritableCommand",
      "set /Drivers/B.pointOrd station:|slot:/Drivers/Fan", "set /Drivers/N.pointOrd station:|slot:/Drivers/Sp", "start",
      "set /Drivers/B.pointOrd null", "set /Drivers/N.pointOrd null", "invoke /Drivers/B.set true", "invoke /Drivers/N.set 42");
    assertEquals("false {ok activeLevel=def}", h.show("/Drivers/Fan", "out"));
    assertEquals("0.0 {ok activeLevel=def}", h.show("/Drivers/Sp", "out"));
  }

  @Test
  void absOverrideEditorEditsValueAndEndCappedByTheStationsMaxOverrideDuration()
  {
    // At 12:00, a maxOverrideDuration of 2h and a defaultTime of 30m give the editor an end of
    // 12:30 and a maximum of 14:00.
    StationHarness h = new StationHarness().run("time 2026-07-01T12:00:00", "set /.sysInfo maxOverrideDuration=r:2h",
      "add /Drivers/Sp control:NumericWritable", "add /Drivers/Cmd vykonProUtil:AbsNumericWritableCommand",
      "set /Drivers/Cmd.pointOrd station:|slot:/Drivers/Sp", "set /Drivers/Cmd.defaultTime 30m", "start", "invoke /Drivers/Sp.set 21.5");
    String view = said(h, "view /Drivers/Cmd.absOverride");
    assertTrue(view.contains("AbsOverrideFE\n    GridPane\n      Label \"Value\"\n      TextFieldFE\n        TextField \"21.5\"\n"
      + "      Label \"Override Until\"\n      TextFieldFE max=2026-07-01T14:00:00.000Z\n        TextField \"2026-07-01T12:30:00.000Z\""), view);
    // Each press replaces the shown text with the second value, so the value becomes 26 and the
    // end becomes 15:00, past the 14:00 cap.
    h.run("press /Drivers/Cmd.absOverride 21.5 26", "press /Drivers/Cmd.absOverride 2026-07-01T12:30:00.000Z 2026-07-01T15:00:00");
    // OK is refused with a message, and the point keeps 21.5.
    String out = said(h, "press /Drivers/Cmd.absOverride OK");
    assertTrue(out.contains("is after the latest allowed 2026-07-01T14:00:00.000Z"), out);
    assertEquals("21.5 {ok activeLevel=def}", h.show("/Drivers/Sp", "out"));
    // An end of 13:30 is within the cap, and 91 minutes later, at 13:31, the point is released.
    h.run("press /Drivers/Cmd.absOverride 2026-07-01T15:00:00 2026-07-01T13:30:00", "press /Drivers/Cmd.absOverride OK");
    assertEquals("26.0 {overridden activeLevel=8}", h.show("/Drivers/Sp", "out"));
    h.run("advance 91m");
    assertEquals("21.5 {ok activeLevel=def}", h.show("/Drivers/Sp", "out"));
  }

  @Test
  void withoutAMaxOverrideDurationTheEndTimeIsNotCapped()
  {
    StationHarness h = new StationHarness().run("time 2026-07-01T12:00:00", "add /Drivers/Fan control:BooleanWritable",
      "add /Drivers/B vykonProUtil:AbsBooleanWritableCommand", "set /Drivers/B.pointOrd station:|slot:/Drivers/Fan", "start");
    // Without defaultTime the shown end is 13:00, one hour after 12:00. absInactive's editor has
    // no value field.
    String view = said(h, "view /Drivers/B.absInactive");
    assertTrue(view.contains("TextFieldFE\n        TextField \"2026-07-01T13:00:00.000Z\"") && !view.contains("Value"), view);
    // An end eight days away is accepted since no maximum is set. Advancing exactly eight days
    // reaches it, and Fan returns to its fallback of true.
    h.run("invoke /Drivers/Fan.set true", "press /Drivers/B.absInactive 2026-07-01T13:00:00.000Z 2026-07-09T12:00:00", "press /Drivers/B.absInactive OK");
    assertEquals("false {overridden activeLevel=8}", h.show("/Drivers/Fan", "out"));
    h.run("advance 8d");
    assertEquals("true {ok activeLevel=def}", h.show("/Drivers/Fan", "out"));
  }
}
