/*
 * Tests for the plain load sequencer. Each test scripts a simulated station through
 * StationHarness: it adds components, links a BooleanWritable schedule into the sequencer, sets
 * slots, invokes actions and advances a fixed clock. It then compares the text the harness shows
 * for a slot, which is the value, the status in braces and a trailing [hidden] flag. The station
 * and on helpers and the SEQ path are also imported by the rotational and runtime balancer tests,
 * so changes to them affect those classes too.
 */
package com.valdalia.vykonPro.hvac;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class LoadSequencerTest
{
  /**
   * Path of the sequencer under test; RotationalLoadSequencerTest imports it as well.
   */
  static final String SEQ = "/Drivers/Seq";

  /** A station with a schedule writable linked into a sequencer of the given type. */
  static StationHarness station(String type, String... more)
  {
    // The time command pins the clock so feedback timers and shown timestamps are repeatable. The
    // caller's extra commands run only after the schedule link exists, so they normally set
    // outputs and counts and then include start.
    return new StationHarness().run("time 2026-03-02T08:00:00", "add /Drivers/Sched control:BooleanWritable",
      "add " + SEQ + " vykonPro:" + type, "link /Drivers/Sched.out " + SEQ + ".schedule").run(more);
  }

  /** The letters of the outputs that are on. */
  static String on(StationHarness h, String path, String letters)
  {
    StringBuilder s = new StringBuilder();
    // The check uses startsWith because shown text carries a status suffix such as "true {alarm}".
    // The result follows the order of the letters argument, not the order the loads started: outA
    // and outC on with "ABCD" gives "AC".
    for (char c : letters.toCharArray()) if (h.show(path, "out" + c).startsWith("true")) s.append(c);
    return s.toString();
  }

  @Test
  void scheduleStartsRequiredLoadsInOrderAndMissingFeedbackStartsTheNext()
  {
    // With rotation order C,A,B,D and two required loads, C and then A start, so lastActiveLoad is
    // outA. outE is hidden because only four outputs are configured.
    StationHarness h = station("LoadSequencer", "set /Drivers/Seq.numberOutputs 4", "set /Drivers/Seq.requiredLoads 2", "start",
      "set /Drivers/Seq/rotationOrder.order C,A,B,D", "invoke /Drivers/Sched.set true");
    assertEquals("AC", on(h, SEQ, "ABCD"));
    assertEquals("outA", h.show(SEQ, "lastActiveLoad"));
    assertEquals("false {ok} [hidden]", h.show(SEQ, "outE"));
    // Only C reports feedback. A has no failure at 29s, but by 31s it is on with alarm status and
    // loadFailed is set, and the next load in order, B, starts to make up the count.
    h.run("set /Drivers/Seq.feedbackC true", "advance 29s");
    assertEquals("false {ok}", h.show(SEQ, "loadFailed"));
    h.run("advance 2s");
    assertEquals("true {alarm}", h.show(SEQ, "outA"));
    assertEquals("true {ok}", h.show(SEQ, "loadFailed"));
    assertEquals("ABC", on(h, SEQ, "ABCD"));
    assertEquals("outB", h.show(SEQ, "lastActiveLoad"));
    // Turning the schedule off stops every output and clears lastActiveLoad.
    h.run("invoke /Drivers/Sched.set false");
    assertEquals("", on(h, SEQ, "ABCD"));
    assertEquals("", h.show(SEQ, "lastActiveLoad"));
  }

  @Test
  void disabledLoadsAreSkippedAndAShortageAlarms()
  {
    // Disabling A in order A,B,C shows it false with disabled status, and B and C carry the two
    // required loads.
    StationHarness h = station("LoadSequencer", "set /Drivers/Seq.numberOutputs 3", "set /Drivers/Seq.requiredLoads 2", "start",
      "set /Drivers/Seq/rotationOrder.order A,B,C", "invoke /Drivers/Sched.set true", "invoke /Drivers/Seq.disableOutput outA");
    assertEquals("false {disabled}", h.show(SEQ, "outA"));
    assertEquals("BC", on(h, SEQ, "ABC"));
    // A true manualCmd on outC disables C as well, leaving only B available against two required
    // loads. That raises the alarm status and faultCause, and re-enabling A clears both.
    h.run("invoke /Drivers/Seq.manualCmd command=true,output=outC");
    assertEquals("outA | outC [hidden]", h.show(SEQ, "disabledLoads"));
    assertEquals("{alarm}", h.show(SEQ, "status"));
    assertEquals("Not enough loads available to start the required number!", h.show(SEQ, "faultCause"));
    h.run("invoke /Drivers/Seq.enableOutput outA");
    assertEquals("{ok}", h.show(SEQ, "status"));
    assertEquals("", h.show(SEQ, "faultCause"));
    assertEquals("outC [hidden]", h.show(SEQ, "disabledLoads"));
  }

  @Test
  void booleanToSequencerCmdDisablesAndEnablesTheSelectedOutput()
  {
    // BooleanToSequencerCmd turns the Dis boolean into a manualCmd for the output named in
    // outputSelector. With order B,A,C and the default required count, only B runs. Dis true
    // disables B and hands over to A; Dis false re-enables B, which runs again.
    StationHarness h = station("LoadSequencer", "add /Drivers/Dis control:BooleanWritable", "add /Drivers/Cmd vykonPro:BooleanToSequencerCmd",
      "set /Drivers/Seq.numberOutputs 3", "link /Drivers/Dis.out /Drivers/Cmd.in", "link /Drivers/Cmd.manCmdOut /Drivers/Seq.manualCmd",
      "start", "set /Drivers/Seq/rotationOrder.order B,A,C", "set /Drivers/Cmd.outputSelector outB", "invoke /Drivers/Sched.set true");
    assertEquals("B", on(h, SEQ, "ABC"));
    h.run("invoke /Drivers/Dis.set true");
    assertEquals("false {disabled}", h.show(SEQ, "outB"));
    assertEquals("outB [hidden]", h.show(SEQ, "disabledLoads"));
    assertEquals("outA", h.show(SEQ, "lastActiveLoad"));
    h.run("invoke /Drivers/Dis.set false");
    assertEquals("true {ok}", h.show(SEQ, "outB"));
    assertEquals("none [hidden]", h.show(SEQ, "disabledLoads"));
  }

  @Test
  void fewerOutputsTurnTheHiddenOnesOff()
  {
    // Dropping numberOutputs from 4 to 3 while all four run forces outD off and hides it.
    StationHarness h = station("LoadSequencer", "set /Drivers/Seq.numberOutputs 4", "set /Drivers/Seq.requiredLoads 4", "start",
      "invoke /Drivers/Sched.set true", "set /Drivers/Seq.numberOutputs 3");
    assertEquals("false {ok} [hidden]", h.show(SEQ, "outD"));
  }

  @Test
  void disabledLoadSurvivesARestartAlone()
  {
    // A LoadSequencer, a RotationalLoadSequencer and a RuntimeBalancer each get eight outputs and
    // a disabled G; the balancer's action takes outputG where the others take outG. The second
    // start acts as a restart, and no schedule is linked, so nothing runs.
    StationHarness h = new StationHarness().run("add /Drivers/L vykonPro:LoadSequencer", "add /Drivers/R vykonPro:RotationalLoadSequencer",
      "add /Drivers/B vykonPro:RuntimeBalancer", "set /Drivers/L.numberOutputs 8", "set /Drivers/R.numberOutputs 8",
      "set /Drivers/B.numberOutputs 8", "start", "invoke /Drivers/L.disableOutput outG", "invoke /Drivers/R.disableOutput outG",
      "invoke /Drivers/B.disableOutput outputG", "start");
    for (String p : new String[] { "/Drivers/L", "/Drivers/R", "/Drivers/B" })
    {
      // The message argument names the component when an assertion fails inside the loop.
      assertEquals("outG [hidden]", h.show(p, "disabledLoads"), p);
      assertEquals("false {disabled}", h.show(p, "outG"), p);
      for (String o : new String[] { "outE", "outF", "outH" }) assertEquals("false {ok}", h.show(p, o), p + "." + o);
    }
    // After enabling G and restarting again, outG comes back with ok status.
    h.run("invoke /Drivers/L.enableOutput outG", "start");
    assertEquals("false {ok}", h.show("/Drivers/L", "outG"));
  }
}
