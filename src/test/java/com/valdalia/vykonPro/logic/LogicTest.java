/*
 * Tests for DifferentialCompare, a comparison whose output holds within a deadband instead of
 * switching at the exact setpoint. A NumericWritable drives inA through a link, and outAfter
 * writes a value and reads back out, so each check follows the previous output state.
 */
package com.valdalia.vykonPro.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class LogicTest
{
  private static String outAfter(StationHarness h, String value)
  {
    // The comparator updates through the link, so out is read right after the set action.
    h.run("invoke /Drivers/T.set " + value);
    return h.show("/Drivers/C", "out");
  }

  @Test
  void differentialCompareHoldsItsOutputWithinTheDeadband()
  {
    // greaterThan with deadband 2 around inB 70: 71 turns out on, 68.5 stays above 68 and holds it
    // on, and 67.5 turns it off. 70 then stays off because it is not above 70.
    StationHarness h = new StationHarness().run("add /Drivers/T control:NumericWritable", "add /Drivers/C vykonPro:DifferentialCompare",
      "set /Drivers/C.logicMode greaterThan", "set /Drivers/C.deadband 2", "set /Drivers/C.inB 70",
      "link /Drivers/T.out /Drivers/C.inA", "start");
    assertEquals("false {ok}", h.show("/Drivers/C", "out"));
    assertEquals("true {ok}", outAfter(h, "71"));
    assertEquals("true {ok}", outAfter(h, "68.5"));
    assertEquals("false {ok}", outAfter(h, "67.5"));
    assertEquals("false {ok}", outAfter(h, "70"));
  }

  @Test
  void differentialCompareEqualsHoldsWithinTheBandAroundTheSetpoint()
  {
    // equals with deadband 1 around 50: 50.5 leaves out off, 50 turns it on, 49 holds it on within
    // 1, and 51.5 turns it off. A fault on inB makes out false with null status.
    StationHarness h = new StationHarness().run("add /Drivers/T control:NumericWritable", "add /Drivers/C vykonPro:DifferentialCompare",
      "set /Drivers/C.logicMode equals", "set /Drivers/C.deadband 1", "set /Drivers/C.inB 50",
      "link /Drivers/T.out /Drivers/C.inA", "start");
    assertEquals("false {ok}", outAfter(h, "50.5"));
    assertEquals("true {ok}", outAfter(h, "50"));
    assertEquals("true {ok}", outAfter(h, "49"));
    assertEquals("false {ok}", outAfter(h, "51.5"));
    h.run("set /Drivers/C.inB 50 {fault}");
    assertEquals("false {null}", h.show("/Drivers/C", "out"));
  }
}
