/*
 * Renders a min tracker as an HTML table for the Hx web profile, with one row per stored minimum
 * showing a month name, a timestamp and a formatted value. write reads theme colours into instance
 * fields and pulls the parallel timestamp and minimum arrays from the tracker. It then writes the
 * header row and calls writeMinRow once per entry. writeMinRow reads borderColor from those
 * fields, so its cells only get their border colour after write has set it. Row backgrounds
 * alternate between the theme band colour and a colour taken from this view's lexicon.
 */
package com.valdalia.vykonPro.hx;

import com.tridium.ui.theme.Theme;
import com.valdalia.vykonPro.history.BMinTracker;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMonth;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.util.UiLexicon;

/**
 * BHxMinTrackerView
 * 
 */
public class BHxMinTrackerView
  extends BHxView
{
  /**
   * Shared instance; the colour fields declared below belong to it and are reassigned at the start
   * of every write call.
   */
  public static final BHxMinTrackerView INSTANCE = new BHxMinTrackerView();

  /*
  *-----------------------------------------------------------------------------------------------
  * Type 
  *-----------------------------------------------------------------------------------------------
  */
  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BHxMinTrackerView.class);

  
  
  /*
  *-----------------------------------------------------------------------------------------------
  * Output
  *-----------------------------------------------------------------------------------------------
  */
  @Override
  public void write(HxOp op)
    throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();

    op.setDynamic();

    // The profile may have no selectedHxTheme entry. A null or empty tag adds no stylesheet; any
    // other tag is spliced into the module path of that theme's CSS.
    BDynamicEnum theme = (BDynamicEnum) op.getProfileConfig().get("selectedHxTheme");
    String themeName = theme == null ? null : theme.getTag();
    if (themeName != null && !themeName.isEmpty()) { op.addStyleSheet("module://theme" + themeName + "/ux/theme.css"); }

    // Each brush is encoded to a string once per request and reused in every inline style,
    // including the rows written by writeMinRow.
    borderColor = Theme.table().getGridBrush().encodeToString();
    rowColor = Theme.table().getBandBrush().encodeToString();
    headerColor = Theme.gridPane().getControlHeader().encodeToString();
    // The odd-row colour is read as text from this view's lexicon, not from the theme.
    altRowColor = lexicon.getText("zonelistView.altRowColor");

    BMinTracker base = (BMinTracker) op.get();
    // Leases the tracker with depth 1 so it stays subscribed while its arrays are read below.
    base.lease(1);
    BAbsTime[] tstamps = base.getTimestamps();
    BStatusNumeric[] mins = base.getMins();
    // The tracker's facets combined with the request facets control how each minimum is formatted;
    // writeMinRow formats timestamps with the request facets alone.
    BFacets f = BFacets.make(base.getFacets(), op.getFacets());

    out.w("<div class=\"MinTrackerView\" >");
    out.w("<table height='100%' width='100%' cellspacing='0' cellpadding='5'"
      + " style='border-collapse: collapse; border: 1px solid " + borderColor + ";'>");
    out.w("<tr style='background-color: " + headerColor + ";'>"
      + "<th style='border: 1px solid " + borderColor + ";'>");
    out.safe(lexicon.getText("trackerView.month")).w("</th>"
      + "<th style='border: 1px solid " + borderColor + ";'>");
    out.safe(lexicon.getText("trackerView.timestamp"));
    out.w("</th>"
      + "<th style='border: 1px solid " + borderColor + ";'>");
    out.safe(lexicon.getText("trackerView.value"));
    out.w("</th>"
      + "</tr>");

    // Row i pairs tstamps[i] with mins[i], so the timestamp array must be at least as long as the
    // minimum array. The month comes from BMonth ordinal i: i = 0 gives the first month on
    // rowColor, and i = 1 gives the second month on altRowColor.
    for (int i = 0; i < mins.length; i++)
    { // Print the rows w/ alternating colors
      String month = monthLex.getText(BMonth.make(i).getTag());
      if (i % 2 == 0) { writeMinRow(op, month, tstamps[i], mins[i].valueToString(f), rowColor); }
      else { writeMinRow(op, month, tstamps[i], mins[i].valueToString(f), altRowColor); }
    }
    out.w("</table>");
    out.w("</div>");
  }

  
  
  /**
   * Write a row
   */
  protected void writeMinRow(HxOp op, String month, BAbsTime tstamp, String value, String color) throws Exception
  {
    // Every cell's text goes through safe, so the month name, timestamp and value are escaped
    // before they reach the HTML.
    HtmlWriter out = op.getHtmlWriter();
    String rowClass = "hx-table-row";
    out.w("<tr class=\"" + rowClass + "\" style='background-color: " + color + ";'>");

    out.w("<td style='text-align: left; border: 1px solid " + borderColor + ";'>");
    out.safe(month);
    out.w("</td>");

    out.w("<td style='text-align: left; border: 1px solid " + borderColor + ";'>");
    out.safe(tstamp.toString(op.getFacets()));
    out.w("</td>");

    out.w("<td style='text-align: left; border: 1px solid " + borderColor + ";'>");
    out.safe(value);
    out.w("</tr>");
  }
  
  
  
  /*
  *-----------------------------------------------------------------------------------------------
  * Attributes
  *-----------------------------------------------------------------------------------------------
  */
  public static final UiLexicon monthLex = UiLexicon.makeUiLexicon(BMonth.class);
  public static final UiLexicon lexicon = UiLexicon.makeUiLexicon(BHxMinTrackerView.class);
  private String borderColor;
  private String rowColor;
  private String headerColor;
  private String altRowColor;


}
