package com.valdalia.vykonPro.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class TagsTest
{
  private static String tags(StationHarness h, String path)
  {
    return h.station.component(path).tags().getAll().toString();
  }

  @Test
  void formatTagTagsEachComponentWithTheTextOfItsFormat()
  {
    StationHarness h = new StationHarness().run("add /Services/Tags tagdictionary:TagDictionaryService",
      "add /Services/Tags/vy tagdictionary:TagDictionary", "add /Services/Tags/vy/label vykonPro:FormatTag",
      "set /Services/Tags/vy/label.format %displayName% in %parent.name%", "add /Drivers/Zone1 control:NumericWritable", "start");
    assertEquals("[vy:label=Zone1 in Drivers]", tags(h, "/Drivers/Zone1"));
    h.run("set /Services/Tags/vy.namespace site", "add /Services/Tags/vy/path vykonPro:FormatTag");
    assertEquals("[site:label=Zone1 in Drivers, site:path=Zone1]", tags(h, "/Drivers/Zone1"));
  }
}
