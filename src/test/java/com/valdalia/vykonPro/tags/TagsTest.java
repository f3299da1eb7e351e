/*
 * Checks that a FormatTag inside a tag dictionary tags components with its evaluated format. It
 * runs a BQL query over the Drivers' numeric points and compares the printed tags column.
 */
package com.valdalia.vykonPro.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class TagsTest
{
  /** The tags column that a BQL query of the Drivers' numeric points prints. */
  private static String tags(StationHarness h)
  {
    // Marking the output length first lets the helper return only what this query printed, not
    // earlier output.
    int mark = h.output().length();
    h.run("bql station:|slot:/Drivers|bql:select vykonPro:Lib.tags() from control:NumericPoint");
    String said = h.output().substring(mark).trim();
    // The first printed line is dropped as the column header.
    return said.substring(said.indexOf('\n') + 1);
  }

  @Test
  void formatTagTagsEachComponentWithTheTextOfItsFormat()
  {
    StationHarness h = new StationHarness().run("add /Services/Tags tagdictionary:TagDictionaryService",
      "add /Services/Tags/vy tagdictionary:TagDictionary", "add /Services/Tags/vy/label vykonPro:FormatTag",
      "set /Services/Tags/vy/label.format %displayName% in %parent.name%", "add /Drivers/Zone1 control:NumericWritable", "start");
    assertEquals("vy:label=Zone1 in Drivers", tags(h));
    // With no format set, the new path tag's value is the component's name, and both tags take the
    // renamed namespace.
    h.run("set /Services/Tags/vy.namespace site", "add /Services/Tags/vy/path vykonPro:FormatTag");
    assertEquals("site:label=Zone1 in Drivers,site:path=Zone1", tags(h));
  }
}
