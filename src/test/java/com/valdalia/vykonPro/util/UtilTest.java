/*
 * Checks utility components on a scripted clock: a boolean switch, format-driven string and ord
 * resolvers, the hyperlink list's dynamic slots, and the connection failover that needs the module
 * service. Each test sets slots through the harness and reads them back as text. The failover test
 * opens real local sockets so that its pings meet an open port or a closed one.
 */
package com.valdalia.vykonPro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class UtilTest
{
  private static StationHarness station(String... more)
  {
    // The start time is fixed first, then the caller's commands run.
    return new StationHarness().run("time 2026-07-01T12:00:00").run(more);
  }

  @Test
  void booleanSwitchPicksTheOutputByTheSwitch()
  {
    StationHarness h = station("add /Drivers/S vykonPro:BooleanSwitch", "start", "set /Drivers/S.trueOutput true",
      "set /Drivers/S.inSwitch true");
    assertEquals("true {ok}", h.show("/Drivers/S", "out"));
    h.run("set /Drivers/S.inSwitch false");
    // falseOutput was never set, so the false branch gives false.
    assertEquals("false {ok}", h.show("/Drivers/S", "out"));
    h.run("set /Drivers/S.nullOutput true", "set /Drivers/S.inSwitch false {null}");
    // A null switch input selects nullOutput.
    assertEquals("true {ok}", h.show("/Drivers/S", "out"));
    h.run("set /Drivers/S.inSwitch true", "set /Drivers/S.trueOutput true {fault}");
    // A selected output with fault status comes out as its value with null status.
    assertEquals("true {null}", h.show("/Drivers/S", "out"));
  }

  @Test
  void formatResolversEvaluateTheirFormatAgainstThemselves()
  {
    StationHarness h = station("add /Drivers/Room12 control:NumericWritable", "add /Drivers/Room12/Fmt vykonPro:FormatToStringResolver",
      "add /Drivers/Room12/Ord vykonPro:FormatToOrdResolver", "start",
      "set /Drivers/Room12/Fmt.format %parent.displayName% is %parent.out.value%",
      "set /Drivers/Room12/Ord.format station:|slot:/Drivers/%parent.name%");
    // The %parent...% fields resolve against the resolver's parent component, and 0.0 is the
    // writable's value before any set.
    assertEquals("Room12 is 0.0", h.show("/Drivers/Room12/Fmt", "out"));
    assertEquals("station:|slot:/Drivers/Room12", h.show("/Drivers/Room12/Ord", "ord"));
    // updateOut is invoked after the set, so the string is evaluated again before it is checked.
    h.run("invoke /Drivers/Room12.set 21.5", "invoke /Drivers/Room12/Fmt.updateOut");
    assertEquals("Room12 is 21.5", h.show("/Drivers/Room12/Fmt", "out"));
  }

  @Test
  void hyperlinkListAddsAndRemovesItsSlots()
  {
    StationHarness h = station("add /Drivers/H vykonPro:HyperlinkList", "start", "set /Drivers/H.numberOfHyperlinks 2",
      "set /Drivers/H.hyperlinkOrd1 https://127.0.0.1/docs", "set /Drivers/H.hyperlinkOrd2 station:|slot:/Drivers");
    // The https address counts as external and the station ord does not.
    assertEquals("true", h.show("/Drivers/H", "external1"));
    assertEquals("false", h.show("/Drivers/H", "external2"));
    h.run("set /Drivers/H.numberOfHyperlinks 1");
    String shown = h.fail("show /Drivers/H");
    // Lowering the count to 1 removes both the second ord and its external flag.
    assertTrue(shown.contains("hyperlinkOrd1") && !shown.contains("hyperlinkOrd2") && !shown.contains("external2"), shown);
  }

  @Test
  void connectionFailoverPingsOnTheServiceWorkerAndCountsFailures() throws Exception
  {
    int closed;
    // Binding port 0 and then closing the socket yields a port number with nothing listening,
    // which serves as the failing target.
    try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
    // This socket stays open for the whole test, so pings to its port succeed.
    try (ServerSocket open = new ServerSocket(0))
    {
      StationHarness h = station("add /Services/VykonPro vykonPro:VykonProService", "add /Drivers/F vykonPro:ConnectionFailover",
        "set /Drivers/F.pingHost 127.0.0.1", "set /Drivers/F.pingPort " + open.getLocalPort(), "set /Drivers/F.pingFrequency 1m",
        "set /Drivers/F.pingFailureLimit 1", "start", "advance 61s");
      assertEquals("ping successfull 127.0.0.1 {ok}", h.show("/Drivers/F", "pingStatus"));
      h.run("set /Drivers/F.pingPort " + closed, "advance 1m");
      // One failed ping is counted but stays within the limit of 1.
      assertEquals("1", h.show("/Drivers/F", "numberOfPingFails"));
      assertEquals("false {ok}", h.show("/Drivers/F", "pingFail"));
      h.run("advance 1m");
      // The second failure passes the limit and sets pingFail.
      assertEquals("true {ok}", h.show("/Drivers/F", "pingFail"));
      h.run("set /Drivers/F.restoreMode true", "set /Drivers/F.pingPort " + open.getLocalPort(), "advance 1m");
      // With restoreMode on, the next successful ping clears pingFail and resets the count.
      assertEquals("false {ok}", h.show("/Drivers/F", "pingFail"));
      assertEquals("0", h.show("/Drivers/F", "numberOfPingFails"));
    }
  }

  @Test
  void withoutTheVykonProServiceTheComponentReportsItsFault()
  {
    StationHarness h = station("add /Drivers/F vykonPro:ConnectionFailover", "start");
    // With no service in the station, the component goes to fault with this cause.
    assertEquals("{fault}", h.show("/Drivers/F", "status"));
    assertEquals("This component requires the VykonPro service in the station", h.show("/Drivers/F", "faultCause"));
    h = station("add /Services/VykonPro vykonPro:VykonProService", "add /Drivers/F vykonPro:ConnectionFailover",
      "set /Services/VykonPro.enabled false", "start");
    // A service that is present but disabled gives a different cause.
    assertEquals("The vykonPro service is disabled", h.show("/Drivers/F", "faultCause"));
  }
}
