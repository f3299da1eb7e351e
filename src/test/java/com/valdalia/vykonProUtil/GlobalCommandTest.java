/*
 * Exercises the global writable commands end to end on a StationHarness. Each test builds a
 * station from command lines, points a command component at a point name, and invokes its actions.
 * It then checks the points' out slots, the state of the job under JobService, and the dialogs and
 * notifications that were printed. The numeric tests share plant(), while the boolean tests build
 * their own station. One of those leaves out VykonProService, so no worker runs the job; another
 * cancels the job and then runs it by hand.
 */
package com.valdalia.vykonProUtil;

import static com.valdalia.vykonProUtil.BatchToolsTest.said;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.baja.naming.BOrd;

import org.junit.jupiter.api.Test;

import com.valdalia.vykonProUtil.job.BGlobalJob;

import standin.StationHarness;

/**
 * Each show check compares the exact text after "slot = ". For a writable point this is the value,
 * then the status and active level in braces.
 */
class GlobalCommandTest
{
  /** Two writable setpoints "sp", a read-only "spRo" and a VykonProService whose worker runs the jobs. */
  private static StationHarness plant(String... more)
  {
    // The fixed "time" line gives "advance" a known starting clock. The extra lines in more run
    // after this setup, so they can add commands and set them up against the Ahu points.
    return new StationHarness().run("time 2026-07-01T12:00:00", "add /Services/VykonPro vykonPro:VykonProService",
      "add /Drivers/Ahu1 baja:Component", "add /Drivers/Ahu1/sp control:NumericWritable", "add /Drivers/Ahu2 baja:Component",
      "add /Drivers/Ahu2/sp control:NumericWritable", "add /Drivers/Ahu2/spRo control:NumericPoint").run(more);
  }

  @Test
  void numericCommandOverridesEveryMatchingPointForTheTimeGivenAndShowsTheJobLog()
  {
    StationHarness h = plant("add /Drivers/Cmd vykonProUtil:GlobalNumericWritableCommand", "start", "set /Drivers/Cmd.pointName sp");
    // The 30m duration appears in the log as 00h 30m 00s and the value 55 as 55.0, as the first
    // success line checks.
    String out = said(h, "invoke /Drivers/Cmd.override value=55,duration=30m");
    // The notification carries the job's ord as a station handle ord (station:|h:), not a slot
    // path.
    assertTrue(out.contains("notification vykonProUtil:GlobalJobNotification: jobOrd=station:|h:"), out);
    assertTrue(out.contains("dialog Global Command Log:"), out);
    assertTrue(out.contains("success: override slot:/Drivers/Ahu1/sp to duration=00h 30m 00s value=55.0\n")
      && out.contains("success: override slot:/Drivers/Ahu2/sp to") && out.contains("success: Completed processing global commands"), out);
    // A timed override lands at active level 8, whereas emergencyOverride later lands at level 1.
    assertEquals("55.0 {overridden activeLevel=8}", h.show("/Drivers/Ahu2/sp", "out"));
    // The job sits under JobService, named for the command kind, and reports success with progress
    // 100 once every point is written.
    assertEquals("success", h.show("/Services/JobService/GlobalNumericCommandJob", "jobState"));
    assertEquals("100", h.show("/Services/JobService/GlobalNumericCommandJob", "progress"));
    // Advancing 31 minutes passes the 30-minute override, so Ahu1/sp returns to its default 0.0 at
    // the default level.
    h.run("advance 31m");
    assertEquals("0.0 {ok activeLevel=def}", h.show("/Drivers/Ahu1/sp", "out"));
    // With displayConfirmation false the invokes run without the dialogs. An override with
    // duration=0ms followed by auto leaves the point at its default.
    h.run("set /Drivers/Cmd.displayConfirmation false", "invoke /Drivers/Cmd.override value=40,duration=0ms", "invoke /Drivers/Cmd.auto");
    assertEquals("0.0 {ok activeLevel=def}", h.show("/Drivers/Ahu1/sp", "out"));
    h.run("invoke /Drivers/Cmd.emergencyOverride 60");
    assertEquals("60.0 {overridden activeLevel=1}", h.show("/Drivers/Ahu2/sp", "out"));
    // set stores 18 at the default level. emergencyAuto then releases level 1, so out falls back
    // to 18.0.
    h.run("invoke /Drivers/Cmd.set 18", "invoke /Drivers/Cmd.emergencyAuto");
    assertEquals("18.0 {ok activeLevel=def}", h.show("/Drivers/Ahu2/sp", "out"));
  }

  /**
   * With findExactName false, the name "sp" also matches spRo. checkComponents prints each match
   * as name | out | ord.
   */
  @Test
  void aPointWithoutTheWritableActionsIsLoggedAsFailedAndCheckComponentsListsTheMatches()
  {
    StationHarness h = plant("add /Drivers/Cmd vykonProUtil:GlobalNumericWritableCommand", "start", "set /Drivers/Cmd.pointName sp",
      "set /Drivers/Cmd.findExactName false");
    String out = said(h, "invoke /Drivers/Cmd.checkComponents");
    assertTrue(out.contains("sp | 0.0 {ok activeLevel=def} | slot:/Drivers/Ahu1/sp\nsp | 0.0 {ok activeLevel=def} | slot:/Drivers/Ahu2/sp\n"
      + "spRo | 0.0 {ok} | slot:/Drivers/Ahu2/spRo\n"), out);
    out = said(h, "invoke /Drivers/Cmd.set 21");
    // spRo is a plain NumericPoint with no set action, so it is logged as failed, while the
    // writable sp on the same Ahu2 is still set.
    assertTrue(out.contains("failed: slot:/Drivers/Ahu2/spRo doesn't have a set action") && out.contains("success: set slot:/Drivers/Ahu2/sp to 21.0"), out);
    h.run("set /Drivers/Cmd.pointName nothing");
    // When pointName matches nothing, the log reports that no points were found and marks the
    // overall run as having problems.
    out = said(h, "invoke /Drivers/Cmd.auto");
    assertTrue(out.contains("failed: Didn't find any points") && out.contains("failed: Encountered Problems processing global commands"), out);
  }

  /**
   * No VykonProService is added, so nothing runs the job. The progress dialog ends canceled, no
   * log dialog is shown, the job stays canceling, and Fan keeps its default.
   */
  @Test
  void withoutTheServiceTheJobNeverRunsAndTheUserCancelsItsProgressDialog()
  {
    StationHarness h = new StationHarness().run("add /Drivers/Fan control:BooleanWritable",
      "add /Drivers/Cmd vykonProUtil:GlobalBooleanWritableCommand", "start", "set /Drivers/Cmd.pointName Fan");
    String out = said(h, "invoke /Drivers/Cmd.active duration=10m");
    assertTrue(out.contains("dialog Running Global Command canceled by the user")
      && !out.contains("Global Command Log"), out);
    assertEquals("canceling", h.show("/Services/JobService/GlobalBooleanCommandJob", "jobState"));
    assertEquals("false {ok activeLevel=def}", h.show("/Drivers/Fan", "out"));
  }

  /**
   * The job is canceled before it has run. Running it directly afterwards writes nothing to Fan
   * and moves the job from canceling to canceled.
   */
  @Test
  void aJobCanceledBeforeItsWorkerRunsCommandsNoPointAndEndsCanceled()
  {
    StationHarness h = new StationHarness().run("add /Drivers/Fan control:BooleanWritable",
      "add /Drivers/Cmd vykonProUtil:GlobalBooleanWritableCommand", "start", "set /Drivers/Cmd.pointName Fan",
      "set /Drivers/Cmd.displayConfirmation false", "invoke /Drivers/Cmd.active duration=10m",
      "invoke /Services/JobService/GlobalBooleanCommandJob.cancel");
    ((BGlobalJob)BOrd.make("station:|slot:/Services/JobService/GlobalBooleanCommandJob").get()).run();
    assertEquals("false {ok activeLevel=def}", h.show("/Drivers/Fan", "out"));
    assertEquals("canceled", h.show("/Services/JobService/GlobalBooleanCommandJob", "jobState"));
  }

  @Test
  void booleanEnumAndStringCommandsWriteTheirPoints()
  {
    StationHarness h = plant("add /Drivers/Fan control:BooleanWritable", "add /Drivers/Mode control:EnumWritable",
      "add /Drivers/Msg control:StringWritable", "add /Drivers/B vykonProUtil:GlobalBooleanWritableCommand",
      "add /Drivers/E vykonProUtil:GlobalEnumWritableCommand", "add /Drivers/S vykonProUtil:GlobalStringWritableCommand", "start");
    // Every command gets its point name and has confirmation turned off before any action is
    // invoked.
    for (String[] c : new String[][] { { "B", "Fan" }, { "E", "Mode" }, { "S", "Msg" } })
      h.run("set /Drivers/" + c[0] + ".pointName " + c[1], "set /Drivers/" + c[0] + ".displayConfirmation false");
    h.run("invoke /Drivers/B.active duration=10m", "invoke /Drivers/E.override value=2,duration=10m", "invoke /Drivers/S.set it's on");
    // The boolean active and enum override both land at level 8, while the string set writes at
    // the default level.
    assertEquals("true {overridden activeLevel=8}", h.show("/Drivers/Fan", "out"));
    assertEquals("2 {overridden activeLevel=8}", h.show("/Drivers/Mode", "out"));
    assertEquals("it's on {ok activeLevel=def}", h.show("/Drivers/Msg", "out"));
    // The emergency actions write at level 1 for all three point kinds.
    h.run("invoke /Drivers/B.emergencyInactive", "invoke /Drivers/E.emergencyOverride 1", "invoke /Drivers/S.emergencyOverride off");
    assertEquals("false {overridden activeLevel=1}", h.show("/Drivers/Fan", "out"));
    assertEquals("1 {overridden activeLevel=1}", h.show("/Drivers/Mode", "out"));
    assertEquals("off {overridden activeLevel=1}", h.show("/Drivers/Msg", "out"));
    // emergencyAuto releases level 1. The 11-minute advance also outlasts the 10-minute active
    // override, so Fan returns to false at the default level.
    h.run("invoke /Drivers/B.emergencyAuto", "advance 11m");
    assertEquals("false {ok activeLevel=def}", h.show("/Drivers/Fan", "out"));
  }
}
