/*
 * Tests for RuntimeBalancer, which runs the loads with the least runtime first. Each test builds
 * four outputs whose A to C runtimes come from linked RelTimeCommand components set to 50h, 20h
 * and 30h. The tests then change those runtimes, required counts and schedule, and check which
 * loads are on after rotations. on comes from LoadSequencerTest, and output names in actions take
 * the outputX form.
 */
package com.valdalia.vykonPro.hvac;

import static com.valdalia.vykonPro.hvac.LoadSequencerTest.on;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class RuntimeBalancerTest
{
  /**
   * Path of the balancer, used in every command and check.
   */
  static final String BAL = "/Drivers/Bal";

  /** A balancer of four loads; A..C have runtimes linked from RelTimeCommands, D's runtime is set but not linked. */
  static StationHarness station(String... more)
  {
    // The rotation interval is one day. D's runtime is 0ms, yet the checks below expect B (20h) to
    // lead and D to start only when every load is required.
    StationHarness h = new StationHarness().run("time 2026-03-02T08:00:00", "add /Drivers/Sched control:BooleanWritable",
      "add " + BAL + " vykonPro:RuntimeBalancer", "set /Drivers/Bal.numberOutputs 4", "set /Drivers/Bal.rotateInterval 1d",
      "link /Drivers/Sched.out /Drivers/Bal.schedule", "set /Drivers/Bal.runtimeD 0ms");
    for (String x : new String[] { "A", "B", "C" })
      h.run("add /Drivers/Rt" + x + " vykonPro:RelTimeCommand", "link /Drivers/Rt" + x + ".outTime /Drivers/Bal.runtime" + x,
        "set /Drivers/Bal.feedback" + x + " true");
    // With these runtimes the least-runtime order among A to C is B (20h), then C (30h), then A
    // (50h).
    return h.run("invoke /Drivers/RtA.changeTime 50h", "invoke /Drivers/RtB.changeTime 20h", "invoke /Drivers/RtC.changeTime 30h").run(more);
  }

  @Test
  void startsLeastRuntimeLoadsFollowsRequiredLoadsAndRotates()
  {
    // B leads with its 20h recorded as leadRuntimeAtStart, and C is next; with two required loads,
    // B and C run.
    StationHarness h = station("start", "invoke /Drivers/Sched.set true");
    assertEquals("B", on(h, BAL, "ABCD"));
    assertEquals("outputB {ok}", h.show(BAL, "leadLoad"));
    assertEquals("20h 00m 00s", h.show(BAL, "leadRuntimeAtStart"));
    assertEquals("outC", h.show(BAL, "nextLoad"));
    h.run("set /Drivers/Bal.requiredLoads 2");
    assertEquals("BC", on(h, BAL, "ABCD"));
    // After a day, B is 44h, A 50h and C 54h, so the rotation picks the two lowest, A and B. The
    // time shows one day after 08:00, and the replace strips the hidden flag.
    h.run("invoke /Drivers/RtB.changeTime 44h", "invoke /Drivers/RtC.changeTime 54h", "advance 1d");
    assertEquals("AB", on(h, BAL, "ABCD"));
    assertEquals("03-Mar-26 8:00:00 AM UTC", h.show(BAL, "lastRotateTime").replace(" [hidden]", ""));
    h.run("set /Drivers/Bal.requiredLoads 1");
    assertEquals("B", on(h, BAL, "ABCD"));
    // manual mode: no rotation on the interval, only on manualRotate
    h.run("set /Drivers/Bal.rotateMode true", "invoke /Drivers/RtA.changeTime 10h", "advance 2d");
    assertEquals("B", on(h, BAL, "ABCD"));
    h.run("invoke /Drivers/Bal.manualRotate");
    assertEquals("A", on(h, BAL, "ABCD"));
    assertEquals("outputA {ok}", h.show(BAL, "leadLoad"));
  }

  @Test
  void missingFeedbackAlarmsAndStartsTheNextLeastRuntimeLoad()
  {
    // B's feedback drops after 31s, so B stays on with alarm status and C, next by runtime,
    // starts. Schedule off stops all loads and zeroes the remaining time.
    StationHarness h = station("start", "invoke /Drivers/Sched.set true", "advance 31s", "set /Drivers/Bal.feedbackB false");
    assertEquals("true {alarm}", h.show(BAL, "outB"));
    assertEquals("true {ok}", h.show(BAL, "loadFailed"));
    assertEquals("BC", on(h, BAL, "ABCD"));
    h.run("invoke /Drivers/Sched.set false");
    assertEquals("", on(h, BAL, "ABCD"));
    assertEquals("00h 00m 00s", h.show(BAL, "runtimeRemainingUntilShift"));
  }

  @Test
  void booleanToBalancerCmdDisablesTheLoadForTheNextRotation()
  {
    // BooleanToBalancerCmd disables the selected outputB, but B keeps running with disabled status
    // until manualRotate hands the lead to C. Clearing Dis then re-enables B, which stays off.
    StationHarness h = station("add /Drivers/Dis control:BooleanWritable", "add /Drivers/Cmd vykonPro:BooleanToBalancerCmd",
      "link /Drivers/Dis.out /Drivers/Cmd.in", "link /Drivers/Cmd.manCmdOut /Drivers/Bal.manualCmd", "start",
      "set /Drivers/Cmd.outputSelector outputB", "invoke /Drivers/Sched.set true", "invoke /Drivers/Dis.set true");
    assertEquals("true {disabled}", h.show(BAL, "outB"));
    assertEquals("outB [hidden]", h.show(BAL, "disabledLoads"));
    assertEquals("B", on(h, BAL, "ABCD"));
    h.run("invoke /Drivers/Bal.manualRotate");
    assertEquals("C", on(h, BAL, "ABCD"));
    h.run("invoke /Drivers/Dis.set false");
    assertEquals("false {ok}", h.show(BAL, "outB"));
    assertEquals("none [hidden]", h.show(BAL, "disabledLoads"));
  }

  @Test
  void requiredLoadsAboveTheNumberOfOutputsStartsAllAndStopsAll()
  {
    // Six required loads exceed the four outputs, so all of them start; zero stops every load.
    StationHarness h = station("start", "invoke /Drivers/Sched.set true", "set /Drivers/Bal.requiredLoads 6");
    assertEquals("ABCD", on(h, BAL, "ABCD"));
    h.run("set /Drivers/Bal.requiredLoads 0");
    assertEquals("", on(h, BAL, "ABCD"));
  }
}
