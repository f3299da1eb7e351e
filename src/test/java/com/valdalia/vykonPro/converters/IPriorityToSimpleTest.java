package com.valdalia.vykonPro.converters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

/** a link from a writable point through the IPriorityToSimple converter gives the value chosen for the active level. */
class IPriorityToSimpleTest
{
  @Test
  void valueFollowsTheActivePriorityLevel()
  {
    // Linking the whole Fan component to the Mode property creates the converter. Its init copies
    // "manual" into every level.
    StationHarness h = new StationHarness().run("add /Plant baja:Component", "add /Plant/Fan control:BooleanWritable",
      "add /Plant/Mode baja:String", "set /Plant.Mode manual", "link /Plant.Fan /Plant.Mode");
    // init gave every level the target's value
    assertEquals("manual", h.show("/Plant", "Mode"));
    h.run("set /Plant.link.converter.level_8 operator", "set /Plant.link.converter.level_1 emergency",
      "set /Plant.link.converter.def schedule", "start");
    // With no level active, def is used.
    assertEquals("schedule", h.show("/Plant", "Mode"));
    h.run("invoke /Plant/Fan.active");
    assertEquals("operator", h.show("/Plant", "Mode"));
    // Level 1 (emergency) outranks level 8 (operator).
    h.run("invoke /Plant/Fan.emergencyActive");
    assertEquals("emergency", h.show("/Plant", "Mode"));
    h.run("invoke /Plant/Fan.emergencyAuto", "invoke /Plant/Fan.auto");
    assertEquals("schedule", h.show("/Plant", "Mode"));
    // a level left at the init value keeps it
    h.run("set /Plant/Fan.in10 true");
    assertEquals("manual", h.show("/Plant", "Mode"));
  }
}
