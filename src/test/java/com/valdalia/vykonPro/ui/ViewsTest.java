/*
 * Checks the hyperlink selectors, the hyperlink list field editor, the rotation order editor, and
 * the zone and monthly tracker views. It prints a view's widget tree through the harness and
 * presses its widgets by name. Each check compares the text the station prints for one command,
 * which said isolates by remembering the output length first. The helpers links and zones build
 * the shared stations, and one test instead mounts widgets in a Workbench applet whose output goes
 * to a buffer.
 */
package com.valdalia.vykonPro.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;

import org.junit.jupiter.api.Test;

import com.tridium.workbench.shell.BNiagaraWbApplet;

import standin.StationHarness;

public class ViewsTest
{
  /** Two station links and one web link in a HyperlinkList at /Links. */
  public static StationHarness links(String... more)
  {
    // numberOfHyperlinks is set before the numbered slots are written. Entries 1 and 2 point at
    // station components and entry 3 at a web address, and the caller's commands run after all of
    // these.
    return new StationHarness().run("add /Boiler baja:Component", "add /Chiller baja:Component",
      "add /Links vykonPro:HyperlinkList", "add /Px baja:Component", "start", "set /Links.numberOfHyperlinks 3",
      "set /Links.hyperlinkDisplay1 Boiler", "set /Links.hyperlinkOrd1 slot:/Boiler",
      "set /Links.hyperlinkDisplay2 Chiller", "set /Links.hyperlinkOrd2 slot:/Chiller",
      "set /Links.hyperlinkDisplay3 Vendor", "set /Links.hyperlinkOrd3 http://127.0.0.1/vendor").run(more);
  }

  /** What the station prints for the command. */
  public static String said(StationHarness h, String command)
  {
    // Remembers the output length so that only the text this command prints is returned.
    int mark = h.output().length();
    h.run(command);
    return h.output().substring(mark);
  }

  @Test
  void selectorListsTheNamesAndItsButtonOpensTheChosenOrdInTheChosenTarget()
  {
    StationHarness h = links("add /Px/sel vykonPro:HyperlinkListSelector", "set /Px/sel.ord slot:/Links",
      "set /Px/sel.wbTarget newTab");
    String view = said(h, "view /Px/sel");
    // The selector starts on the first entry, shown as the drop-down text and starred in the item
    // list.
    assertTrue(view.contains("ListDropDown \"Boiler\"\n    * Boiler\n    - Chiller\n    - Vendor\n"), view);
    assertTrue(view.contains("Button [Hyperlink]"), view);
    h.run("press /Px/sel Chiller");
    assertTrue(said(h, "view /Px/sel").contains("ListDropDown \"Chiller\""));
    // The status line names the ord and target before the link opens and is cleared afterwards,
    // and a station ord is shown resolved to its component.
    assertEquals("status: Link to slot:/Chiller | target 1@bajaui:HyperlinkMode\n"
      + "hyperlink newTab station:|slot:/Chiller -> /Chiller {baja:Component}\nstatus: \n", said(h, "press /Px/sel Hyperlink"));
    h.run("press /Px/sel Vendor");
    // The web address does not resolve as a station ord, so it is printed as unresolved.
    assertTrue(said(h, "press /Px/sel Hyperlink").contains("hyperlink newTab http://127.0.0.1/vendor -> unresolved"));
  }

  @Test
  void selectorV1NavigatesAsSoonAsAnItemIsPicked()
  {
    StationHarness h = links("add /Px/sel vykonPro:HyperlinkListSelectorV1", "set /Px/sel.ord slot:/Links",
      "set /Px/sel.wbTarget newShell");
    String view = said(h, "view /Px/sel");
    // V1 puts a prompt entry ahead of the link names and has no button.
    assertTrue(view.contains("ListDropDown \"Select Hyperlink\"\n    * Select Hyperlink\n    - Boiler\n"), view);
    assertFalse(view.contains("Button"), view);
    // Picking an entry opens it at once, with no status lines around it.
    assertEquals("hyperlink newShell station:|slot:/Chiller -> /Chiller {baja:Component}\n", said(h, "press /Px/sel Chiller"));
    assertEquals("hyperlink newShell http://127.0.0.1/vendor -> unresolved\n", said(h, "press /Px/sel Vendor"));
  }

  @Test
  void selectorWithoutAListAsksForOne()
  {
    StationHarness h = links("add /Px/sel vykonPro:HyperlinkListSelectorV1");
    // Without an ord pointing at a list, the drop-down shows only this prompt.
    assertTrue(said(h, "view /Px/sel").contains("ListDropDown \"Configure Hyperlink List component in station\""));
  }

  @Test
  void fieldEditorLoadsTheListAndOpensTheLinkInTheSameShell()
  {
    StationHarness h = links();
    String view = said(h, "view /Links");
    // Viewing the list component itself shows the field editor, which also starts on the first
    // entry.
    assertTrue(view.startsWith("HyperlinkListFE\n  GridPane\n    ListDropDown \"Boiler\""), view);
    assertTrue(view.contains("Button [Hyperlink] image=module://icons/x16/hyperlink.png"), view);
    h.run("press /Links Chiller");
    // The field editor opens links with replace, in the current shell, rather than with a
    // configured target.
    assertEquals("status: Link to slot:/Chiller\nhyperlink replace station:|slot:/Chiller -> /Chiller {baja:Component}\nstatus: \n",
      said(h, "press /Links Hyperlink"));
  }

  @Test
  void fieldEditorOnAnEmptyListShowsTheFailure()
  {
    // The list here has no entries, and the editor view is opened before its button is pressed.
    StationHarness h = new StationHarness().run("add /Links vykonPro:HyperlinkList", "start", "view /Links");
    String said = said(h, "press /Links Hyperlink");
    // The failure surfaces as an error dialog, and no hyperlink line is printed.
    assertTrue(said.contains("dialog Error: Hyperlink Failed. (java.lang.ArrayIndexOutOfBoundsException"), said);
    assertFalse(said.contains("hyperlink "), said);
  }

  @Test
  void linksOpenInTheBrowserWhenWorkbenchRunsAsAnApplet() throws Exception
  {
    // This harness builds the /Links list that the field editor later loads through a station ord.
    StationHarness h = links("add /Px/sel vykonPro:HyperlinkListSelector", "set /Px/sel.ord slot:/Links",
      "set /Px/sel.browserTarget _blank");
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // The applet prints its status and browser lines into buf so they can be compared as one
    // string, and the host given here appears in the printed URLs.
    BNiagaraWbApplet applet = new BNiagaraWbApplet(new PrintStream(buf, true, StandardCharsets.UTF_8), BOrd.make("station:|slot:/Px"), "127.0.0.1");
    // A separate selector and editor are created here and mounted in the applet, so their ord and
    // target must be set on them directly.
    BHyperlinkListSelector sel = new BHyperlinkListSelector();
    sel.setOrd(BOrd.make("slot:/Links"));
    sel.setBrowserTarget("_blank");
    BHyperlinkListFE fe = new BHyperlinkListFE();
    applet.add("sel", sel);
    applet.add("fe", fe);
    // The widgets are added, mounted and started, in that order, before any of them is loaded or
    // pressed.
    applet.mount();
    applet.start();
    fe.loadValue((BComponent)BOrd.make("station:|slot:/Links").get());
    // Index 1 picks the second entry, the Chiller link.
    sel.getLinkList().getList().pick(1);
    sel.getLinkButton().press();
    // The editor's button is found as the first button in its first grid pane.
    fe.getChildren(javax.baja.ui.pane.BGridPane.class)[0].getChildren(javax.baja.ui.BButton.class)[0].press();
    // In the applet the selector opens its pick in the browser with its _blank target, while the
    // editor, left on the first entry, uses _self. Both URLs are the host followed by /ord? and
    // the ord.
    assertEquals("status: Link to slot:/Chiller | target _blank\nbrowser _blank http://127.0.0.1/ord?slot:/Chiller\nstatus: \n"
      + "status: Link to slot:/Boiler\nbrowser _self http://127.0.0.1/ord?slot:/Boiler\nstatus: \n",
      buf.toString(StandardCharsets.UTF_8));
  }

  @Test
  void rotationOrderEditorShowsTheOrderAndItsButtonReordersTheOuts()
  {
    // Three outputs give the default order A,B,C shown by the editor.
    StationHarness h = new StationHarness().run("time 2026-03-02T08:00:00", "add /Drivers/Seq vykonPro:RotationalLoadSequencer",
      "set /Drivers/Seq.numberOutputs 3", "start");
    String ro = "/Drivers/Seq/rotationOrder";
    assertEquals("RotationOrderEditor\n  GridPane\n    BoundLabel \"A,B,C\"\n    Button [Reorder] image=module://icons/x16/arrowRight.png\n",
      said(h, "view " + ro));
    // The dialog answer lists slot names, so outC outA outB gives the order C,A,B.
    assertEquals("dialog Reorder rotationOrder: outA, outB, outC\n", said(h, "press " + ro + " Reorder outC outA outB"));
    assertTrue(said(h, "view " + ro).contains("BoundLabel \"C,A,B\""));
    assertEquals("C,A,B", h.show(ro, "order"));
    // the user cancels the dialog
    h.run("press " + ro + " Reorder");
    // The cancelled dialog leaves C,A,B unchanged.
    assertEquals("C,A,B", h.show(ro, "order"));
    // A name that is not an out slot aborts the whole reorder, even though outB exists.
    assertTrue(said(h, "press " + ro + " Reorder outB outZ").endsWith("dialog Reorder: no slot outZ, nothing reordered\n"));
    assertEquals("C,A,B", h.show(ro, "order"));
  }

  @Test
  void zoneListViewSortsTheZonesByValueFollowsNewZonesAndOpensAZone()
  {
    StationHarness h = zones();
    String z = "/Calc/outOfRangeZones";
    // Only Z1 and Z3 lie outside 60..80, listed by value from highest to lowest; Z2 at 72 is left
    // out.
    assertEquals("ZoneListView\n  Frame\n    BorderPane\n      EdgePane\n        Label \"Calc - Out Of Range Zones\"\n"
      + "        BorderPane\n          ComponentTable Zone ID | Value\n            Z3 | 85.0\n            Z1 | 55.0\n", said(h, "view " + z));
    // Pressing a row opens that zone in the current shell.
    assertEquals("hyperlink replace station:|slot:/Drivers/Z3 -> /Drivers/Z3 {control:NumericWritable}\n", said(h, "press " + z + " Z3"));
    // Each value change is followed by 15s of clock before the view is read again.
    h.run("set /Drivers/Z2.fallback 95", "advance 15s");
    // Z2 at 95 is now out of range and goes to the top.
    assertTrue(said(h, "view " + z).contains("Zone ID | Value\n            Z2 | 95.0\n            Z3 | 85.0\n            Z1 | 55.0\n"));
    h.run("set /Drivers/Z3.fallback 70", "advance 15s");
    // Z3 at 70 is back in range and drops from the list.
    assertTrue(said(h, "view " + z).contains("Zone ID | Value\n            Z2 | 95.0\n            Z1 | 55.0\n"));
    // a zone's new value re-sorts the open view
    h.run("set /Drivers/Z1.fallback 99", "advance 15s");
    assertTrue(said(h, "view " + z).contains("Zone ID | Value\n            Z1 | 99.0\n            Z2 | 95.0\n"));
  }

  /** Three zones, two of them outside 60..80, under a MinMaxAvgBqlWithLimits at /Calc. */
  public static StationHarness zones()
  {
    // The clock runs for two minutes after start before any view is read.
    return new StationHarness().run("time 2024-03-13T10:00:00", "add /Services/VykonPro vykonPro:VykonProService",
      "add /Drivers/Z1 control:NumericWritable", "add /Drivers/Z2 control:NumericWritable", "add /Drivers/Z3 control:NumericWritable",
      "set /Drivers/Z1.fallback 55", "set /Drivers/Z2.fallback 72", "set /Drivers/Z3.fallback 85",
      "add /Calc vykonPro:MinMaxAvgBqlWithLimits", "set /Calc.pointQuery station:|slot:/Drivers|bql:select * from control:NumericWritable",
      "start", "advance 2m");
  }

  @Test
  void peakTrackerViewShowsEachMonthsPeakAndTimestamp()
  {
    // The first sample, 50, is beaten by 80 a day later, so January keeps 80. Twenty-five more
    // days crosses into February, where 95 becomes the peak.
    StationHarness h = new StationHarness().run("time 2026-01-10T08:00:00", "add /Drivers/P vykonPro:PeakTracker",
      "set /Drivers/P.in 50", "start", "advance 1d", "set /Drivers/P.in 80", "advance 25d", "set /Drivers/P.in 95");
    String view = said(h, "view /Drivers/P");
    // Months with no sample show a null timestamp and 0.0.
    assertTrue(view.startsWith("PeakTrackerView\n  Frame\n    BorderPane\n      EdgePane\n        Label \"P - Monthly Peak Values\"\n"
      + "        BorderPane\n          Table Month | Timestamp | Value\n"
      + "            January | 11-Jan-26 8:00:00 AM UTC | 80.0\n            February | 05-Feb-26 8:00:00 AM UTC | 95.0\n"
      + "            March | null | 0.0\n"), view);
    assertTrue(view.endsWith("            December | null | 0.0\n"), view);
    // Set at the same instant, 99 replaces February's peak value while its timestamp stays.
    h.run("set /Drivers/P.in 99");
    assertTrue(said(h, "view /Drivers/P").contains("February | 05-Feb-26 8:00:00 AM UTC | 99.0\n"));
  }

  @Test
  void minTrackerViewShowsEachMonthsMinimumAndRepaintsWhenOnlyTheMinimumChanges()
  {
    // The value 50 is replaced a day later by 20, so March's minimum is 20 at that later time.
    StationHarness h = new StationHarness().run("time 2026-03-10T08:00:00", "add /Drivers/M vykonPro:MinTracker",
      "set /Drivers/M.in 50", "start", "advance 1d", "set /Drivers/M.in 20");
    String view = said(h, "view /Drivers/M");
    assertTrue(view.contains("Label \"M - Monthly Min Values\"\n"), view);
    assertTrue(view.contains("            March | 11-Mar-26 8:00:00 AM UTC | 20.0\n"), view);
    // a lower value at the same instant changes the minimum, not its timestamp
    h.run("set /Drivers/M.in 15");
    assertTrue(said(h, "view /Drivers/M").contains("            March | 11-Mar-26 8:00:00 AM UTC | 15.0\n"));
  }
}
