/*
 * Runs the station harness's "hx" command on views and components and checks the HTML body and
 * onload script they write: the out-of-range zone list, both hyperlink list selectors, enhanced
 * and bound labels in their flex and legacy forms, the tool tip binding and the tracker tables.
 * Each test builds a station from a fixture (zones, links or labels), renders with body, asserts
 * on exact substrings, then often changes properties with h.run and renders again to see the
 * output follow. Appending ?legacyLabel=true to the path selects the older label markup.
 */
package com.valdalia.vykonPro.hx;

import static com.valdalia.vykonPro.ui.ViewsTest.links;
import static com.valdalia.vykonPro.ui.ViewsTest.said;
import static com.valdalia.vykonPro.ui.ViewsTest.zones;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StationHarness;

class HxTest
{
  /** The page's body and its onload script, without the head. */
  static String body(StationHarness h, String command)
  {
    // said comes from ViewsTest and returns the harness text produced by the command.
    String page = said(h, command);
    // A complete page must come back, from doctype to closing body. The page is the failure
    // message, so a broken render shows what was written.
    assertTrue(page.startsWith("<!DOCTYPE html>") && page.endsWith("</body></html>\n"), page);
    // Dropping the head lets later checks start with "<body>\n", as the tracker test does.
    return page.substring(page.indexOf("<body>"));
  }

  @Test
  void hxZoneListWritesTheZonesOutOfRange()
  {
    // zones is a fixture shared with ViewsTest; the assertions below fix which of its zones are
    // out of range.
    StationHarness h = zones();
    String b = body(h, "hx /Calc/outOfRangeZones");
    assertTrue(b.contains("<th style='border: 1px solid #c0c0c0;'>Zone ID</th><th style='border: 1px solid #c0c0c0;'>Value</th>"), b);
    assertTrue(b.contains(">Z1</td><td style='text-align: left; border: 1px solid #c0c0c0;'>55.0</td>"), b);
    // Z3 comes right after Z1, and its row carries the #f0f0f0 background.
    assertTrue(b.contains("background-color: #f0f0f0;'><td style='text-align: left; border: 1px solid #c0c0c0;'>Z3</td>"), b);
    assertFalse(b.contains(">Z2<"), b);
  }

  @Test
  void hxSelectorWritesTheLinksAsOptionsAndTheButtonOpensTheTarget()
  {
    // The selector reads its entries from slot:/Links, which the links fixture sets up; _blank is
    // the target the button script must open.
    StationHarness h = links("add /Px/sel vykonPro:HyperlinkListSelector", "set /Px/sel.ord slot:/Links",
      "set /Px/sel.browserTarget _blank");
    String b = body(h, "hx /Px/sel");
    // Station slot ords are written as /ord? links with the "|" escaped as %7C, while the external
    // address stays as it is. The first option is selected.
    assertTrue(b.contains("<option  value='/ord?station:%7Cslot:/Boiler' selected='selected'>Boiler</option>"
      + "<option  value='/ord?station:%7Cslot:/Chiller'>Chiller</option><option  value='http://127.0.0.1/vendor'>Vendor</option>"), b);
    assertTrue(b.contains("window.open(href,'_blank');"), b);
    assertTrue(b.contains("onClick='hyper"), b);
    assertTrue(b.contains("/> Hyperlink</button>"), b);
    // Disabling the widget and switching the target to _self must change both the navigation call
    // and the select element's attributes.
    h.run("set /Px/sel.enabled false", "set /Px/sel.browserTarget _self");
    b = body(h, "hx /Px/sel");
    assertTrue(b.contains("hx.hyperlink(href);"), b);
    assertTrue(b.contains("id='Px.sel.value.value' disabled='disabled'>"), b);
  }

  @Test
  void hxSelectorV1NavigatesOnChangeFromAPlaceholder()
  {
    // The V1 selector has a selectionText placeholder in place of a button.
    StationHarness h = links("add /Px/sel vykonPro:HyperlinkListSelectorV1", "set /Px/sel.ord slot:/Links",
      "set /Px/sel.selectionText Go to...");
    String b = body(h, "hx /Px/sel");
    assertTrue(b.contains(" onchange='hyper"), b);
    // The placeholder is the selected first option, so choosing any real entry fires onchange.
    // None of the links is preselected.
    assertTrue(b.contains("<option selected='selected'>Go to...</option><option  value='/ord?station:%7Cslot:/Boiler'>Boiler</option>"), b);
    assertFalse(b.contains("<button"), b);
  }

  /** A label and a bound label with a tool tip binding on /Boiler, under /Px. */
  static StationHarness labels(String... more)
  {
    // The label's text holds <, >, & and single quotes to exercise escaping. The bound label gets
    // a border, padding and a tool tip bound to /Boiler. Extra commands run after "start".
    return new StationHarness().run("add /Boiler baja:Component", "add /Px baja:Component",
      "add /Px/lbl vykonPro:EnhancedLabel", "set /Px/lbl.text Boiler <1> & 'hot'", "set /Px/lbl.foreground #ff0000",
      "set /Px/lbl.font bold 14pt Tahoma", "set /Px/lbl.blink true",
      "add /Px/bl vykonPro:EnhancedBoundLabel", "set /Px/bl.text Chiller", "set /Px/bl.border 1 solid #000000",
      "set /Px/bl.padding 2 4 2 4", "add /Px/bl/tip vykonPro:ToolTipBinding", "set /Px/bl/tip.ord slot:/Boiler",
      "set /Px/bl/tip.toolTip %displayName% is %slotPath%", "start").run(more);
  }

  @Test
  void enhancedLabelRendersWithFlexUnlessTheLegacyLabelIsAsked()
  {
    StationHarness h = labels();
    String b = body(h, "hx /Px/lbl");
    assertTrue(b.contains("<div  id='Px.lbl.EnhancedLabel-col' class='ux-EnhancedLabel-content'>"), b);
    assertTrue(b.contains("e['textContent']='Boiler \\u003c1\\u003e & \\'hot\\'';})(document.getElementById('Px.lbl.EnhancedLabel-text'));"), b);
    // The 14pt font is written as a fontSize of '14.0px'.
    assertTrue(b.contains("e.style['color']='#ff0000';e.style['fontFamily']='Tahoma';e.style['fontSize']='14.0px';e.style['fontWeight']='bold';"), b);
    assertTrue(b.contains("e.classList.add('ux-Label');e.classList.add('ux-EnhancedLabel');"), b);
    assertTrue(b.contains("px.toggleBlink([document.getElementById('Px.lbl')], true);"), b);
    // The default textToIconAlign of right lays icon and text out as a row.
    assertTrue(b.contains("e.style['flexDirection']='row';"), b);
    // Once disabled, the bajaux-disabled class is added and the colour becomes #a0a0a0, not the
    // red foreground. textToIconAlign top gives column-reverse.
    h.run("set /Px/lbl.enabled false", "set /Px/lbl.textToIconAlign top");
    b = body(h, "hx /Px/lbl");
    assertTrue(b.contains("e.classList.add('bajaux-disabled');"), b);
    assertTrue(b.contains("e.style['color']='#a0a0a0';"), b);
    assertTrue(b.contains("e.style['flexDirection']='column-reverse';"), b);

    // The label stays disabled from the previous step, which is why the legacy render adds
    // pxDisabled.
    b = body(h, "hx /Px/lbl?legacyLabel=true");
    assertFalse(b.contains("ux-EnhancedLabel"), b);
    assertTrue(b.contains("<span  id='Px.lbl.text' class='ux-select-none'></span>"), b);
    assertTrue(b.contains("e.classList.add('hxpx-label');e.classList.add('pxDisabled');"), b);
    assertTrue(b.contains("px.activeFix('Px.lbl');"), b);
    h.run("set /Px/lbl.image module://icons/x16/hyperlink.png");
    b = body(h, "hx /Px/lbl?legacyLabel=true");
    assertTrue(b.contains("\\u003cimg src=\\'/module/icons/x16/hyperlink.png\\' style=\\'display:block;\\'/\\u003e"), b);
  }

  @Test
  void boundLabelAddsBorderPaddingAndTheMouseOverEffect()
  {
    // With highlight, a hover rule paints the mouseOverBgnd colour behind both the legacy and the
    // enhanced text classes.
    StationHarness h = labels("set /Px/bl.mouseOver highlight", "set /Px/bl.mouseOverBgnd #ffff00");
    String b = body(h, "hx /Px/bl");
    assertTrue(b.contains("#Px\\.bl:hover .ux-Label, #Px\\.bl:hover .-v-EnhancedLabel-text { background-color:#ffff00 !important;"), b);
    assertTrue(b.contains("e.classList.add('ux-EnhancedBoundLabel');e.classList.add('-v-EnhancedBoundLabel-mouseOver-highlight');"), b);
    assertTrue(b.contains("e.style['borderStyle']='solid';e.style['borderColor']='#000000';e.style['borderWidth']='1px 1px 1px 1px';})(document.getElementById('Px.bl.EnhancedBoundLabel-border'));"), b);
    // Padding "2 4 2 4" is written as the column's CSS margin, in the same top, right, bottom,
    // left order.
    assertTrue(b.contains("e.style['margin']='2px 4px 2px 4px';})(document.getElementById('Px.bl.EnhancedLabel-col'));"), b);

    // For outline with a 2 px dashed pen and no border, the hover rule gives a 2.0px dotted border
    // and the borderless class is added.
    h.run("set /Px/bl.mouseOver outline", "set /Px/bl.mouseOverPen 2 dash(2.0,2.0)", "set /Px/bl.border none");
    b = body(h, "hx /Px/bl");
    assertTrue(b.contains(" .-v-EnhancedBoundLabel-border:hover { border-color:#000000 !important; border-style: dotted !important; border-width:2.0px !important;}"), b);
    assertTrue(b.contains("e.classList.add('v-EnhancedBoundLabel-mouseOver-outline-borderless');"), b);

    // In legacy markup the border element is written as 2px solid #000000 here, even though the
    // border was set to none.
    b = body(h, "hx /Px/bl?legacyLabel=true");
    assertTrue(b.contains("onmouseover']=new Function('event','mouseOver"), b);
    assertTrue(b.contains("e.style['borderStyle']='solid';e.style['borderColor']='#000000';e.style['borderWidth']='2px 2px 2px 2px';})(document.getElementById('Px.bl.border'));"), b);
  }

  @Test
  void boundLabelLaysItsTextOutInsideBorderAndPadding()
  {
    // Padding "3 4 3 16" puts 16 on the left. Together with the 1 px border from the fixture, that
    // places the legacy text at left 17.0px.
    StationHarness h = labels("set /Px/bl.padding 3 4 3 16", "set /Px/bl.wordWrapEnabled true");
    assertTrue(body(h, "hx /Px/bl?legacyLabel=true").contains("e.style['left']='17.0px';e.style['position']='absolute';})(document.getElementById('Px.bl.aText'));"));
    h.run("set /Px/bl.text Chillers");
    // With wrapping on, the text is written with whiteSpace normal.
    assertTrue(body(h, "hx /Px/bl").contains("e.style['whiteSpace']='normal';e.style['backgroundImage']=''"));
  }

  @Test
  void toolTipBindingWritesTheFormattedTipAsTheWidgetsTitle()
  {
    StationHarness h = labels();
    String b = body(h, "hx /Px/bl");
    // %displayName% and %slotPath% are filled from /Boiler, giving "Boiler is slot:/Boiler" as the
    // widget's title.
    assertTrue(b.contains("e['title']='Boiler is slot:/Boiler';})(document.getElementById('Px.bl'));"), b);
    // pre-line lets line breaks in a formatted tip show in the title.
    assertTrue(b.contains("e.style['whiteSpace']='pre-line';})(document.getElementById('Px.bl'));"), b);
    assertTrue(b.contains("e['onmouseenter']=new Function('event','hx.fireMouseEvent(\\'Px.bl\\',504,event);');"
      + "e['onmouseleave']=new Function('event','hx.fireMouseEvent(\\'Px.bl\\',505,event);');"), b);
    // If the ord resolves to nothing, no title is written at all.
    h.run("set /Px/bl/tip.ord slot:/Nowhere");
    assertFalse(body(h, "hx /Px/bl").contains("e['title']"));
    // If the ord resolves to a property and not to a component, the error text is written as the
    // title.
    h.run("set /Px/bl/tip.ord slot:/Px/lbl/text");
    assertTrue(body(h, "hx /Px/bl").contains("e['title']='The ToolTipBinding ord must resolve to a BComponent type';"));
  }

  @Test
  void hxTrackerViewsWriteTheMonthlyTable()
  {
    // The clock starts at 2026-01-10 08:00. After one day, the peak tracker's input rises from 50
    // to 80 and the min tracker's drops from 50 to 20, so both trackers record a new extreme at
    // 11-Jan 08:00.
    StationHarness h = new StationHarness().run("time 2026-01-10T08:00:00", "add /Drivers/P vykonPro:PeakTracker",
      "add /Drivers/M vykonPro:MinTracker", "set /Drivers/P.in 50", "set /Drivers/M.in 50", "start", "advance 1d",
      "set /Drivers/P.in 80", "set /Drivers/M.in 20");
    String b = body(h, "hx /Drivers/P");
    assertTrue(b.startsWith("<body>\n<div class=\"PeakTrackerView\" >"), b);
    assertTrue(b.contains(">Month</th><th style='border: 1px solid #c0c0c0;'>Timestamp</th><th style='border: 1px solid #c0c0c0;'>Value</th>"), b);
    assertTrue(b.contains(">January</td><td style='text-align: left; border: 1px solid #c0c0c0;'>11-Jan-26 8:00:00 AM UTC</td>"
      + "<td style='text-align: left; border: 1px solid #c0c0c0;'>80.0</tr>"), b);
    // February follows January, and its row carries the #f0f0f0 background.
    assertTrue(b.contains("background-color: #f0f0f0;'><td style='text-align: left; border: 1px solid #c0c0c0;'>February</td>"), b);
    b = body(h, "hx /Drivers/M");
    assertTrue(b.startsWith("<body>\n<div class=\"MinTrackerView\" >"), b);
    assertTrue(b.contains(">January</td><td style='text-align: left; border: 1px solid #c0c0c0;'>11-Jan-26 8:00:00 AM UTC</td>"
      + "<td style='text-align: left; border: 1px solid #c0c0c0;'>20.0</tr>"), b);
  }
}
