/*
 * Runs BQL queries through the harness and compares the printed tables, header line first and tab
 * separated, with the values the vykonPro:Lib functions and aggregates are expected to produce for
 * stations built in each test.
 */
package com.valdalia.vykonPro.bql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

/** BLib functions and aggregates called from BQL queries. */
class LibTest
{
  /** The table lines that `bql <ord>` prints. */
  private static String bql(StationHarness h, String ord)
  {
    // Same mark-and-slice capture as said, but trimmed, so a trailing empty cell on the last row
    // disappears from the expected string.
    int mark = h.output().length();
    h.run("bql " + ord);
    return h.output().substring(mark).trim();
  }

  @Test
  void scheduleAndPointFunctions()
  {
    // Slot names use $3a escapes so that the tag names hs:zone and n:floor can be queried below;
    // Z1 has precision 1, Z2 has no tags.
    StationHarness h = new StationHarness().run("time 2024-03-13T10:00:00", "add /Sched schedule:WeeklySchedule",
      "set /Sched.facets trueText=s:Occupied,falseText=s:Unoccupied",
      "add /Sched/week/wednesday/day/t1 schedule:TimeSchedule", "set /Sched/week/wednesday/day/t1.start 08:00",
      "set /Sched/week/wednesday/day/t1.finish 17:00", "add /Sched/week/wednesday/day/t0 schedule:TimeSchedule",
      "set /Sched/week/wednesday/day/t0.start 06:00", "set /Sched/week/wednesday/day/t0.finish 07:00",
      "set /Sched/week/wednesday/day/t0.effectiveValue false",
      "add /Drivers/Z1 control:NumericWritable", "set /Drivers/Z1.facets precision=i:1", "set /Drivers/Z1.fallback 71.26",
      "add /Drivers/Z1/hs$3azone baja:String", "set /Drivers/Z1.hs$3azone north", "add /Drivers/Z1/n$3afloor baja:Integer",
      "set /Drivers/Z1.n$3afloor 2", "add /Drivers/Z2 control:NumericWritable", "start");
    // dsEvent lists the day's events ordered by start time, t0 before t1 although t1 was added
    // first, joined with " | " and using the schedule's true and false texts.
    assertEquals("dsEvent\nUnoccupied from 06:00:00.000 to 07:00:00.000 | Occupied from 08:00:00.000 to 17:00:00.000",
      bql(h, "station:|slot:/|bql:select vykonPro:Lib.dsEvent(week.wednesday) as 'dsEvent' from schedule:WeeklySchedule"));
    // Index 1 skips the header line.
    assertEquals("Occupied from 08:00:00.000 to 17:00:00.000", bql(h, "station:|slot:/Sched|bql:select vykonPro:Lib.tsEvent(week.wednesday.day.t1) as 'x' from schedule:WeeklySchedule").split("\n")[1]);
    // The clock is on 2024-03-13, so only the wednesday schedule matches isToday.
    assertEquals("name\nwednesday",
      bql(h, "station:|slot:/Sched|bql:select name from schedule:DailySchedule where vykonPro:Lib.isToday(days)"));
    // With precision 1, 71.26 prints as 71.3; Z2 has no tags, so its tags cell is empty, hasTag
    // gives false and its empty floor cell is lost to trim.
    assertEquals("name\tv\ttags\tzone\tfloor\nZ1\t71.3\ths:zone=north\ttrue\t2\nZ2\t0.0\t\tfalse",
      bql(h, "station:|slot:/Drivers|bql:select name, vykonPro:Lib.showFacets(out) as 'v', vykonPro:Lib.tagsForNs('hs') as 'tags',"
        + " vykonPro:Lib.hasTag('hs:zone') as 'zone', vykonPro:Lib.tagValue('n:floor') as 'floor' from control:NumericPoint"));
    assertEquals("name\nZ1", bql(h, "station:|slot:/Drivers|bql:select name from control:NumericPoint where vykonPro:Lib.hasTag('hs:zone')"));
  }

  @Test
  void aggregates()
  {
    // Each boolean point gets a TimeLatch whose out records when updateTime was invoked.
    StationHarness h = new StationHarness().run("time 2024-03-13T08:00:00", "add /Log baja:Component");
    for (int i = 1; i <= 4; i++) h.run("add /Log/E" + i + " control:BooleanWritable", "add /Log/E" + i + "/t vykonPro:TimeLatch");
    // Latches fire at 08:00, 10:00, 11:00 and 11:30 for values true, false, true, false.
    h.run("set /Log/E1.fallback true", "set /Log/E3.fallback true", "add /RS1 vykonPro:RangeShifter", "add /RS2 vykonPro:RangeShifter",
      "start", "set /RS1.baseLinePeriod 1", "set /RS2.baseLinePeriod 3",
      "invoke /Log/E1/t.updateTime", "advance 2h", "invoke /Log/E2/t.updateTime", "advance 1h", "invoke /Log/E3/t.updateTime",
      "advance 30m", "invoke /Log/E4/t.updateTime");
    // Ordered by latch time: three value changes, one false-to-true start, and runtime of 2h
    // (08:00 to 10:00) plus 30m (11:00 to 11:30).
    assertEquals("changes\tstarts\truntime\tdaily\n3\t1\t02h 30m 00s\t10h 30m 00s",
      bql(h, "station:|slot:/Log|bql:select vykonPro:Lib.cycles(out.value) as 'changes', vykonPro:Lib.cycles(true, out.value) as 'starts',"
        + " vykonPro:Lib.runtime(true, t.out, out.value) as 'runtime', vykonPro:Lib.runtime('daily', true, t.out, out.value) as 'daily'"
        + " from control:BooleanWritable order by t.out"));
    // The three units agree: 373 days times 24 is 8952 hours.
    assertEquals("sum\tdays\thours\n373d 00h 00m\t373.0\t8952.0",
      bql(h, "station:|slot:/|bql:select vykonPro:Lib.reltimeSum(shift) as 'sum', vykonPro:Lib.reltimeSumD(shift) as 'days',"
        + " vykonPro:Lib.relTimeSumH(shift) as 'hours' from vykonPro:RangeShifter"));
  }
}
