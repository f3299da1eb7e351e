package com.valdalia.vykonProUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
    assertEquals("21.5", h.show("/Drivers/Cmd", "fallback").replace(" [hidden]", ""));
    h.run("invoke /Drivers/Cmd.absOverride value=30,expireTime=2026-07-01T13:30:00");
    assertEquals("30.0 {overridden activeLevel=8}", h.show("/Drivers/Sp", "out"));
    assertEquals("30.0 [hidden]", h.show("/Drivers/Cmd", "out"));
    h.run("advance 89m");
    assertEquals("30.0 {overridden activeLevel=8}", h.show("/Drivers/Sp", "out"));
    h.run("advance 2m");
    assertEquals("21.5 {ok activeLevel=def}", h.show("/Drivers/Sp", "out"));
    assertEquals("21.5 [hidden]", h.show("/Drivers/Cmd", "out"));
  }

  @Test
  void booleanEnumAndStringWrappersForwardTheirActionsAndFollowANewTarget()
  {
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
    h.run("advance 21m");
    assertEquals("idle {ok activeLevel=def}", h.show("/Drivers/Msg", "out"));
    h.run("advance 10m");
    assertEquals("0 [hidden]", h.show("/Drivers/E", "out"));
    h.run("invoke /Drivers/B.emergencyInactive");
    assertEquals("false {overridden activeLevel=1}", h.show("/Drivers/Fan", "out"));
    h.run("set /Drivers/B.pointOrd station:|slot:/Drivers/Pump", "invoke /Drivers/B.set true");
    assertEquals("true {ok activeLevel=def}", h.show("/Drivers/Pump", "out"));
    assertEquals("true [hidden]", h.show("/Drivers/B", "out"));
  }
}
