/*
 * Tests for the vykonProUtil batch tools. Each tool walks the components under a start ord, picks
 * them by name, by type or by both, and changes each match: its category mask, the hidden flags of
 * its action slots, its proxy conversion, or a new alarm extension. Most tests build the same
 * plant of two AHUs whose sp points differ in type, and a fan whose name starts with sp. The
 * expected lists therefore show whether name, exact matching or type decided. Tools are driven
 * either by setting slots and invoking actions or through their views with presses. CATEGORIES
 * then lists the resulting masks.
 */
package com.valdalia.vykonProUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class BatchToolsTest
{
  /** What the station prints for the commands. */
  static String said(StationHarness h, String... commands)
  {
    // Taking the output length first means only the text these commands print is returned, however
    // much the harness printed earlier.
    int mark = h.output().length();
    h.run(commands);
    return h.output().substring(mark);
  }

  /** Two AHUs with a supply air setpoint "sp" each (one writable, one read-only) and a fan. */
  private static StationHarness plant(String... more)
  {
    // Ahu2/sp is a NumericPoint, not a writable, and spFan shares the prefix sp, which lets name
    // and type matches be told apart. The extra commands run after the plant is built.
    return new StationHarness().run("time 2026-07-01T12:00:00", "add /Drivers/Ahu1 baja:Component",
      "add /Drivers/Ahu1/sp control:NumericWritable", "add /Drivers/Ahu2 baja:Component", "add /Drivers/Ahu2/sp control:NumericPoint",
      "add /Drivers/Ahu2/spFan control:BooleanWritable").run(more);
  }

  /**
   * Lists the slot path and mask of each component under Drivers whose mask is not empty.
   */
  private static final String CATEGORIES = "bql station:|slot:/Drivers|bql:select slotPath, categoryMask where categoryMask != ''";

  @Test
  void categoryToolAssignsItsMaskByNameByTypeOrByBoth()
  {
    StationHarness h = plant("add /Drivers/Tool vykonProUtil:BatchCategoryAssignmentTool", "start",
      "set /Drivers/Tool.componentName sp", "set /Drivers/Tool.categoryMaskToApply 2,5");
    // Matching the name sp exactly gives both sp points 2,5 but not spFan, and the confirmation
    // dialog is printed.
    String out = said(h, "invoke /Drivers/Tool.assignCategories", CATEGORIES);
    assertTrue(out.contains("dialog Batch category assignment tool confirmation:"), out);
    assertTrue(out.contains("slot:/Drivers/Ahu1/sp\t2,5\nslot:/Drivers/Ahu2/sp\t2,5\n"), out);
    // useBoth with the partial name sp and the BooleanWritable type matches only spFan. With the
    // confirmation turned off, no dialog is printed.
    h.run("set /Drivers/Tool.assignmentMode useBoth", "set /Drivers/Tool.componentType control:BooleanWritable",
      "set /Drivers/Tool.findExactName false", "set /Drivers/Tool.categoryMaskToApply 3", "set /Drivers/Tool.displayConfirmation false");
    out = said(h, "invoke /Drivers/Tool.assignCategories", CATEGORIES);
    assertTrue(!out.contains("dialog") && out.endsWith("slot:/Drivers/Ahu2/spFan\t3\n"), out);
    // By type alone, NumericPoint also matches the NumericWritable at Ahu1/sp. Both sp masks are
    // replaced by 1 rather than added to 2,5, while spFan keeps 3.
    h.run("set /Drivers/Tool.assignmentMode useComponentType", "set /Drivers/Tool.componentType control:NumericPoint",
      "set /Drivers/Tool.categoryMaskToApply 1");
    out = said(h, "invoke /Drivers/Tool.assignCategories", CATEGORIES);
    assertTrue(out.contains("slot:/Drivers/Ahu1/sp\t1\nslot:/Drivers/Ahu2/sp\t1\nslot:/Drivers/Ahu2/spFan\t3\n"), out);
  }

  @Test
  void categoryViewEditsTheToolThroughItsEditorsAndItsButtonAssigns()
  {
    StationHarness h = plant("add /Drivers/Tool vykonProUtil:BatchCategoryAssignmentTool", "start", "set /Drivers/Tool.categoryMaskToApply 1");
    String view = said(h, "view /Drivers/Tool");
    // The view shows the tool's current values as text: the default mode and a prompt for the
    // name.
    assertTrue(view.contains("TextField \"useComponentName\"") && view.contains("TextField \"enter component name\"")
      && view.contains("Button [Assign Categories]"), view);
    // A press with two values replaces the first shown text with the second, setting name, mode,
    // type and start ord. The lone false, and the true below, switch findExactName.
    h.run("press /Drivers/Tool enter component name sp", "press /Drivers/Tool useComponentName useBoth",
      "press /Drivers/Tool baja:Component control:NumericWritable", "press /Drivers/Tool station:|slot:/ station:|slot:/Drivers/Ahu1",
      "press /Drivers/Tool false");
    assertEquals("useBoth [hidden]", h.show("/Drivers/Tool", "assignmentMode"));
    assertEquals("station:|slot:/Drivers/Ahu1 [hidden]", h.show("/Drivers/Tool", "startOrd"));
    assertEquals("false [hidden]", h.show("/Drivers/Tool", "findExactName"));
    h.run("press /Drivers/Tool true", "press /Drivers/Tool 1 4");
    // Starting at Ahu1 with the exact name sp and the NumericWritable type, only Ahu1/sp gets the
    // mask 4, changed from 1 by the last press. Nothing else in this fresh plant has a mask.
    String out = said(h, "press /Drivers/Tool Assign Categories", CATEGORIES);
    assertTrue(out.endsWith("categoryMask\nslot:/Drivers/Ahu1/sp\t4\n"), out);
  }

  @Test
  void configFlagsToolHidesAndUnhidesTheSelectedActionsOfTheChosenWritables()
  {
    // The partial name sp matches all three names, yet only the BooleanWritable spFan has its
    // actions hidden and is named in the output.
    StationHarness h = plant("add /Drivers/Tool vykonProUtil:BatchConfigFlagsTool", "start", "set /Drivers/Tool.componentName sp",
      "set /Drivers/Tool.findExactName false", "set /Drivers/Tool.actionSlotBits 304", "invoke /Drivers/Tool.hideSlots");
    // The asserts fix the bits: unhiding 16 below brings back only active, and 264 in the view
    // test is Set plus Emergency Override. So 304 = 256 (set) + 32 (inactive) + 16 (active), and
    // auto stays visible.
    assertEquals("action [hidden]", h.show("/Drivers/Ahu2/spFan", "active"));
    assertEquals("action [hidden]", h.show("/Drivers/Ahu2/spFan", "inactive"));
    assertEquals("action [hidden]", h.show("/Drivers/Ahu2/spFan", "set"));
    assertEquals("action", h.show("/Drivers/Ahu2/spFan", "auto"));
    assertEquals("action", h.show("/Drivers/Ahu1/sp", "set"));
    assertTrue(h.output().contains("hiding slots for slot:/Drivers/Ahu2/spFan"));
    // Unhiding with 16 alone shows active again and leaves inactive hidden, so each bit affects
    // one action.
    h.run("set /Drivers/Tool.actionSlotBits 16", "invoke /Drivers/Tool.unhideSlots");
    assertEquals("action", h.show("/Drivers/Ahu2/spFan", "active"));
    assertEquals("action [hidden]", h.show("/Drivers/Ahu2/spFan", "inactive"));
  }

  @Test
  void configFlagsViewOffersTheActionsOfThePointTypeAndHidesTheChecked()
  {
    StationHarness h = plant("add /Drivers/Tool vykonProUtil:BatchConfigFlagsTool", "start");
    String view = said(h, "view /Drivers/Tool");
    // The default point type lists Emergency Active and not Emergency Override.
    assertTrue(view.contains("CheckBox [ ] Emergency Active") && !view.contains("Emergency Override"), view);
    // Choosing Numeric Writable changes the listed actions, and checking Emergency Override and
    // Set stores 264 = 256 + 8.
    h.run("press /Drivers/Tool Numeric Writable", "press /Drivers/Tool enter component name sp", "press /Drivers/Tool Emergency Override",
      "press /Drivers/Tool Set");
    view = said(h, "view /Drivers/Tool");
    assertTrue(view.contains("CheckBox [x] Emergency Override") && !view.contains("Emergency Active"), view);
    assertEquals("264 [hidden]", h.show("/Drivers/Tool", "actionSlotBits"));
    // Hide Slots hides only the checked actions on the matching NumericWritable, so override stays
    // visible.
    h.run("press /Drivers/Tool Hide Slots");
    assertEquals("action [hidden]", h.show("/Drivers/Ahu1/sp", "emergencyOverride"));
    assertEquals("action [hidden]", h.show("/Drivers/Ahu1/sp", "set"));
    assertEquals("action", h.show("/Drivers/Ahu1/sp", "override"));
  }

  @Test
  void configFlagsViewOpensWithTheStoredActionSlotsChecked()
  {
    // With componentType 1 and stored bits of 264, the view opens with Emergency Override and Set
    // checked, and opening it leaves the bits unchanged.
    StationHarness h = plant("add /Drivers/Tool vykonProUtil:BatchConfigFlagsTool", "start", "set /Drivers/Tool.componentType 1",
      "set /Drivers/Tool.actionSlotBits 264");
    String view = said(h, "view /Drivers/Tool");
    assertTrue(view.contains("CheckBox [x] Emergency Override") && view.contains("CheckBox [x] Set"), view);
    assertEquals("264 [hidden]", h.show("/Drivers/Tool", "actionSlotBits"));
  }

  @Test
  void proxyConversionEditorSetsTheConversionOfTheProxyExtsOfMatchingPoints()
  {
    StationHarness h = new StationHarness().run("add /Drivers/Net baja:Component", "add /Drivers/Net/Oat control:NumericPoint",
      "add /Drivers/Net/Oat/alarm alarm:AlarmSourceExt",
      "add /Drivers/Net/Oat/proxyExt niagaraDriver:NiagaraProxyExt", "add /Drivers/Net/Rat control:NumericPoint",
      "add /Drivers/Net/Rat/proxyExt niagaraDriver:NiagaraProxyExt", "add /Drivers/Ed vykonProUtil:BatchProxyConversionEditor", "start",
      "set /Drivers/Ed.conversionToApply driver:LinearConversion scale=1.8,offset=32", "set /Drivers/Ed.pointName Oat",
      "invoke /Drivers/Ed.updateConversions");
    // The exact name Oat changes Oat's proxy ext to scale 1.8 and offset 32, and Rat stays on
    // default.
    assertEquals("scale=1.8 offset=32.0", h.show("/Drivers/Net/Oat/proxyExt", "conversion"));
    assertEquals("default", h.show("/Drivers/Net/Rat/proxyExt", "conversion"));
    assertTrue(h.output().contains("modifiying conversion for Oat\n"));
    // By type alone, Rat gets the same linear conversion.
    h.run("set /Drivers/Ed.assignmentMode useComponentType", "invoke /Drivers/Ed.updateConversions");
    assertEquals("scale=1.8 offset=32.0", h.show("/Drivers/Net/Rat/proxyExt", "conversion"));
    // useBoth with the partial name Ra matches Rat but not Oat, so only Rat goes back to the
    // default conversion.
    h.run("set /Drivers/Ed.conversionToApply driver:DefaultProxyConversion", "set /Drivers/Ed.assignmentMode useBoth",
      "set /Drivers/Ed.findExactName false", "set /Drivers/Ed.pointName Ra", "invoke /Drivers/Ed.updateConversions");
    assertEquals("scale=1.8 offset=32.0", h.show("/Drivers/Net/Oat/proxyExt", "conversion"));
    assertEquals("default", h.show("/Drivers/Net/Rat/proxyExt", "conversion"));
  }

  @Test
  void batchAddOutOfRangeGivesEachMatchingPointAnExtThatAlarmsAboveItsLimit()
  {
    // The exact name sp picks Ahu1/sp and Ahu2/sp but not sp2. The source name format is resolved
    // from the new ext: its parent is the point and the parent's parent is the AHU, giving
    // Ahu1.sp.
    StationHarness h = plant("add /Services/AlarmService alarm:AlarmService", "add /Drivers/Ahu2/sp2 control:NumericWritable",
      "add /Drivers/Add vykonProUtil:BatchAddOutOfRangeAlarmExt", "start", "set /Drivers/Add.pointName sp",
      "set /Drivers/Add.alarmConfig.offnormalAlgorithm.highLimit 80", "set /Drivers/Add.alarmConfig.offnormalAlgorithm.lowLimit 50",
      "set /Drivers/Add.alarmConfig.faultAlgorithm.limitEnable lowLimitEnable=false,highLimitEnable=false",
      "set /Drivers/Add.alarmConfig.sourceName %parent.parent.name%.%parent.name%", "set /Drivers/Add.configHyperlinkOrdUsingFormat true",
      "invoke /Drivers/Add.addAlarmExt");
    assertTrue(h.output().contains("added OutOfRangeAlarmExt to slot:/Drivers/Ahu1/sp\nadded OutOfRangeAlarmExt to slot:/Drivers/Ahu2/sp\n"));
    // The hyperlink format gives each new ext a link to its own point.
    assertEquals("station:|slot:/Drivers/Ahu2/sp", h.show("/Drivers/Ahu2/sp/OutOfRangeAlarmExt", "hyperlinkOrd"));
    assertEquals("80.0", h.show("/Drivers/Ahu1/sp/OutOfRangeAlarmExt/offnormalAlgorithm", "highLimit"));
    // A second run finds OutOfRangeAlarmExt already present and adds OutOfRangeAlarmExt1. Setting
    // 90, above the high limit of 80, raises an alarm whose source reads Ahu1.sp.
    h.run("invoke /Drivers/Add.addAlarmExt", "invoke /Drivers/Ahu1/sp.set 90");
    assertEquals("{alarm:AlarmSourceExt}", h.show("/Drivers/Ahu1/sp", "OutOfRangeAlarmExt1"));
    String alarms = said(h, "alarms");
    assertTrue(alarms.contains("offnormal unacked defaultAlarmClass \"Ahu1.sp is at 90.0 which is above the high limit of 80.0!\""), alarms);
    assertTrue(!alarms.contains("sp2"), alarms);
  }

  @Test
  void batchAddOutOfRangeTakesFractionalLimits()
  {
    // Fractional limits and deadband are kept as given, 80.5 and 0.5, not rounded.
    StationHarness h = plant("add /Services/AlarmService alarm:AlarmService", "add /Drivers/Add vykonProUtil:BatchAddOutOfRangeAlarmExt", "start",
      "set /Drivers/Add.pointName sp", "set /Drivers/Add.alarmConfig.offnormalAlgorithm.highLimit 80.5",
      "set /Drivers/Add.alarmConfig.faultAlgorithm.deadband 0.5", "invoke /Drivers/Add.addAlarmExt");
    assertEquals("80.5", h.show("/Drivers/Ahu1/sp/OutOfRangeAlarmExt/offnormalAlgorithm", "highLimit"));
    assertEquals("0.5", h.show("/Drivers/Ahu1/sp/OutOfRangeAlarmExt/faultAlgorithm", "deadband"));
  }

  @Test
  void eachBatchAddKindAddsItsExtToThePointsOfItsKind()
  {
    StationHarness h = new StationHarness().run("add /Services/AlarmService alarm:AlarmService", "add /Drivers/Fan control:BooleanWritable",
      "add /Drivers/Mode control:EnumWritable", "add /Drivers/Temp control:NumericPoint", "add /Drivers/S vykonProUtil:BatchAddStatusAlarmExt",
      "add /Drivers/B vykonProUtil:BatchAddBooleanChangeOfStateAlarmExt", "add /Drivers/BC vykonProUtil:BatchAddBooleanCommandFailureAlarmExt",
      "add /Drivers/E vykonProUtil:BatchAddEnumChangeOfStateAlarmExt", "add /Drivers/EC vykonProUtil:BatchAddEnumCommandFailureAlarmExt", "start");
    // Each of the five tools runs once with the partial name e and no dialog. Mode and Temp
    // contain e, and Fan does not.
    for (String t : new String[] { "S", "B", "BC", "E", "EC" })
      h.run("set /Drivers/" + t + ".findExactName false", "set /Drivers/" + t + ".pointName e", "set /Drivers/" + t + ".displayConfirmation false",
        "invoke /Drivers/" + t + ".addAlarmExt");
    String tree = said(h, "tree /Drivers");
    // The status ext goes to both Mode and Temp, the enum exts go only to the EnumWritable Mode,
    // and nothing goes to Fan.
    assertTrue(tree.contains("/Drivers/Mode/StatusAlarmExt/offnormalAlgorithm {alarm:StatusAlgorithm}")
      && tree.contains("/Drivers/Temp/StatusAlarmExt {alarm:AlarmSourceExt}")
      && tree.contains("/Drivers/Mode/EnumChangeOfStateAlarmExt/offnormalAlgorithm {alarm:EnumChangeOfStateAlgorithm}")
      && tree.contains("/Drivers/Mode/EnumCommandFailureAlarmExt/offnormalAlgorithm {alarm:EnumCommandFailureAlgorithm}")
      && !tree.contains("/Drivers/Fan/"), tree);
    // Naming Fan gives the two boolean tools their first match, and setting Fan to true then
    // raises the offnormal alarm checked below.
    h.run("set /Drivers/B.pointName Fan", "invoke /Drivers/B.addAlarmExt", "set /Drivers/BC.pointName Fan", "invoke /Drivers/BC.addAlarmExt",
      "invoke /Drivers/Fan.set true");
    tree = said(h, "tree /Drivers/Fan");
    assertTrue(tree.contains("BooleanChangeOfStateAlarmExt/offnormalAlgorithm {alarm:BooleanChangeOfStateAlgorithm}")
      && tree.contains("BooleanCommandFailureAlarmExt/offnormalAlgorithm {alarm:BooleanCommandFailureAlgorithm}"), tree);
    String alarms = said(h, "alarms");
    assertTrue(alarms.contains("offnormal unacked defaultAlarmClass \"null_Fan is offnormal\""), alarms);
  }
}
