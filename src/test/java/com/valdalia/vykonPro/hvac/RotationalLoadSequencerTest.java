/*
 * Tests for the rotating sequencers, which start loads in rotation order and move the lead to the
 * next load on a time interval, on lead runtime, or on manual command. The tests reuse the
 * station, on and SEQ helpers from LoadSequencerTest and drive time forward to force rotations.
 * They cover rotation faults, the V1 variant's latched failed loads, and the rotationOrder child
 * tracking changes in the output count.
 */
package com.valdalia.vykonPro.hvac;

import static com.valdalia.vykonPro.hvac.LoadSequencerTest.SEQ;
import static com.valdalia.vykonPro.hvac.LoadSequencerTest.on;
import static com.valdalia.vykonPro.hvac.LoadSequencerTest.station;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class RotationalLoadSequencerTest
{
  @Test
  void leadStartsFirstThenLagsAndRotatesOnItsInterval()
  {
    // The rotation interval is 2h, order A,B,C,D, every load reports feedback, and two loads are
    // required, so lead A and lag B start.
    StationHarness h = station("RotationalLoadSequencer", "set /Drivers/Seq.numberOutputs 4", "set /Drivers/Seq.requiredLoads 2",
      "set /Drivers/Seq.rotateInterval 2h", "start", "set /Drivers/Seq/rotationOrder.order A,B,C,D",
      "set /Drivers/Seq.feedbackA true", "set /Drivers/Seq.feedbackB true", "set /Drivers/Seq.feedbackC true",
      "set /Drivers/Seq.feedbackD true", "invoke /Drivers/Sched.set true");
    assertEquals("AB", on(h, SEQ, "ABCD"));
    // a lead never rotated is due at the first check
    h.run("advance 61s");
    // After rotating to B, B and C run, and the next interval starts counting from that rotation:
    // an hour later, 1h of the 2h remains.
    assertEquals("outB {ok}", h.show(SEQ, "leadLoadEnum"));
    assertEquals("BC", on(h, SEQ, "ABCD"));
    h.run("advance 1h");
    assertEquals("01h 00m 00s", h.show(SEQ, "runtimeRemainingUntilShift"));
    // At the second hour C leads with D. Two hours later the order wraps, so D leads with A and A
    // is next.
    h.run("advance 1h");
    assertEquals("CD", on(h, SEQ, "ABCD"));
    assertEquals("outD {ok}", h.show(SEQ, "nextLeadLoad"));
    h.run("advance 2h");
    assertEquals("outD {ok}", h.show(SEQ, "leadLoadEnum"));
    assertEquals("AD", on(h, SEQ, "ABCD"));
    assertEquals("outA {ok}", h.show(SEQ, "nextLeadLoad"));
    assertEquals("{ok}", h.show(SEQ, "status"));
  }

  @Test
  void runtimeModeRotatesWhenTheLeadHasRunTheInterval()
  {
    // In runtime mode with a 10h interval, remaining time is the interval minus the lead's runtime
    // since it took the lead: 10h − 4h = 6h for A.
    StationHarness h = station("RotationalLoadSequencer", "set /Drivers/Seq.rotateInterval 10h", "start",
      "set /Drivers/Seq/rotationOrder.order A,B", "set /Drivers/Seq.rotateMode runtime", "set /Drivers/Seq.feedbackA true",
      "set /Drivers/Seq.feedbackB true", "invoke /Drivers/Sched.set true",
      "set /Drivers/Seq.runtimeA 4h", "advance 1m");
    assertEquals("06h 00m 00s", h.show(SEQ, "runtimeRemainingUntilShift"));
    assertEquals("A", on(h, SEQ, "AB"));
    // A reaching 10h of runtime rotates the lead to B, whose current 3h is recorded as
    // leadRuntimeAtStart for its own countdown.
    h.run("set /Drivers/Seq.runtimeB 3h", "set /Drivers/Seq.runtimeA 10h", "advance 1m");
    assertEquals("outB {ok}", h.show(SEQ, "leadLoadEnum"));
    assertEquals("B", on(h, SEQ, "AB"));
    assertEquals("03h 00m 00s", h.show(SEQ, "leadRuntimeAtStart"));
  }

  @Test
  void rotationFaultsWhenNoOtherLoadCanLead()
  {
    // With B disabled, manualRotate has no other lead. Status becomes fault, faultCause carries
    // the rotation time (08:00 plus 5m), and A stays lead.
    StationHarness h = station("RotationalLoadSequencer", "start", "set /Drivers/Seq/rotationOrder.order A,B",
      "invoke /Drivers/Seq.disableOutput outB", "advance 5m", "invoke /Drivers/Seq.manualRotate");
    assertEquals("{fault}", h.show(SEQ, "status"));
    assertEquals("There are no loads available to rotate the lead load at - 02-Mar-26 8:05:00 AM UTC", h.show(SEQ, "faultCause"));
    assertEquals("outA {ok}", h.show(SEQ, "leadLoadEnum"));
    // Once B is enabled, the same rotation succeeds and A becomes the next lead.
    h.run("invoke /Drivers/Seq.enableOutput outB", "invoke /Drivers/Seq.manualRotate");
    assertEquals("{ok}", h.show(SEQ, "status"));
    assertEquals("outB {ok}", h.show(SEQ, "leadLoadEnum"));
    assertEquals("outA {ok}", h.show(SEQ, "nextLeadLoad"));
  }

  @Test
  void v1LatchesAFailedLoadUntilReset()
  {
    // V1 runs in manual rotate mode with stopFailedLoad on. A starts at 0s and B only at 20s, so
    // at 31s only A's feedback timer has expired.
    StationHarness h = station("RotationalLoadSequencerV1", "set /Drivers/Seq.numberOutputs 3", "set /Drivers/Seq.rotateMode manual",
      "start", "set /Drivers/Seq/rotationOrder.order A,B,C", "set /Drivers/Seq.stopFailedLoad true",
      "invoke /Drivers/Sched.set true", "advance 20s", "set /Drivers/Seq.requiredLoads 2", "advance 11s");
    // A's own feedback timer ran out; B's is still running
    assertEquals("false {alarm}", h.show(SEQ, "outA"));
    // Stopping the failed A leaves B and C to meet the count of two.
    assertEquals("true {ok}", h.show(SEQ, "loadFailed"));
    assertEquals("BC", on(h, SEQ, "ABC"));
    // Late feedback does not clear the latch: A stays off with alarm status.
    h.run("set /Drivers/Seq.feedbackB true", "set /Drivers/Seq.feedbackC true", "set /Drivers/Seq.feedbackA true", "advance 1m");
    assertEquals("false {alarm}", h.show(SEQ, "outA"));
    // resetFailedLoad clears loadFailed, and the loads return to order with A and B running, until
    // manualRotate moves the lead to B.
    h.run("invoke /Drivers/Seq.resetFailedLoad outA");
    assertEquals("false {ok}", h.show(SEQ, "loadFailed"));
    assertEquals("AB", on(h, SEQ, "ABC"));
    h.run("invoke /Drivers/Seq.manualRotate");
    assertEquals("outB {ok}", h.show(SEQ, "leadLoadEnum"));
    assertEquals("BC", on(h, SEQ, "ABC"));
  }

  @Test
  void rotationOrderFollowsAddedRemovedAndReorderedOutsAndPreviewsTheNextLead()
  {
    // Reordering the rotationOrder slots to outA, outC, outB changes the order to A,C,B, so C
    // follows lead A.
    StationHarness h = station("RotationalLoadSequencer", "set /Drivers/Seq.numberOutputs 3", "start",
      "reorder /Drivers/Seq/rotationOrder outA outC outB");
    String ro = SEQ + "/rotationOrder";
    assertEquals("A,C,B", h.show(ro, "order"));
    assertEquals("outC {ok}", h.show(SEQ, "nextLeadLoad"));
    // Growing to four outputs appends D to the order as a hidden entry, and outD starts off.
    h.run("set /Drivers/Seq.numberOutputs 4");
    assertEquals("A,C,B,D", h.show(ro, "order"));
    assertEquals("4 [hidden]", h.show(ro, "outD"));
    assertEquals("false {ok}", h.show(SEQ, "outD"));
    // Shrinking to two drops C from the order, keeping A,B, and hides outC. Reordering a slot name
    // that does not exist fails.
    h.run("set /Drivers/Seq.numberOutputs 2");
    assertEquals("A,B", h.show(ro, "order"));
    assertEquals("false {ok} [hidden]", h.show(SEQ, "outC"));
    assertTrue(h.fail("reorder /Drivers/Seq/rotationOrder outZ").startsWith("error:"));
  }
}
