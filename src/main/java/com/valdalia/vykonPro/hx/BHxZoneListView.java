/*
 * Renders the children of a zone list extension as an HTML table with one row per BZoneInfo,
 * showing the zone id and the formatted out value. write first reads colors from the theme and the
 * lexicon into instance fields. It then calls writeZoneRow for each zone, and writeZoneRow reads
 * borderColor from those fields, so the fields must be set before any row is written. Rows
 * alternate background color by index.
 */
package com.valdalia.vykonPro.hx;

import com.tridium.ui.theme.Theme;
import com.valdalia.vykonPro.hvac.BZoneInfo;
import com.valdalia.vykonPro.hvac.BZoneListExt;

import javax.baja.hx.BHxView;
import javax.baja.hx.HxOp;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.util.UiLexicon;

/**
 * BHxZoneListView renders BZoneListExt
 *
 */

public class BHxZoneListView extends BHxView
{ 

///////////////////////////////////////////////////////////////////////////
// Write
///////////////////////////////////////////////////////////////////////////
public static final BHxZoneListView INSTANCE = new BHxZoneListView();
@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BHxZoneListView.class);

public void write(HxOp op) throws Exception
{
 HtmlWriter out = op.getHtmlWriter();
  op.setDynamic();
  
  // Adds the style sheet of the selected theme
  BDynamicEnum theme = (BDynamicEnum) op.getProfileConfig().get("selectedHxTheme");
  String tag = theme == null ? null : theme.getTag();
  if ((tag != null) && (!tag.isEmpty()))
  op.addStyleSheet("module://theme" + tag + "/ux/theme.css");
   
  
  // Grab CSS theme tags for the current theme
  borderColor = Theme.table().getGridBrush().encodeToString();
  // Brushes are encoded to strings and placed directly into inline style attributes.
  rowColor    = Theme.table().getBandBrush().encodeToString();
  headerColor = Theme.gridPane().getControlHeader().encodeToString();
  altRowColor = lexicon.getText("zonelistView.altRowColor");
  
  // Grab the zone list & write table
  BZoneListExt zoneListExt = (BZoneListExt)op.get();;
  // Only children of type BZoneInfo become rows. The array is leased at depth 1 before their
  // values are read.
  BZoneInfo zones[]       = zoneListExt.getChildren(BZoneInfo.class);
  BComponent.lease(zones, 1);
  
  // Write the table w/a class for CSS styling
 
  out.w("<div class=\"ZoneListView\" >");
  out.w("<table height='100%' width='100%' cellspacing='0' cellpadding='5' style='border-collapse: collapse; border: 1px solid "+ borderColor + ";'>");
  out.w("<tr style='background-color: " + headerColor + ";'><th style='border: 1px solid " + borderColor + ";'>");  
  // Header labels come from the lexicon and go through safe(), so they are escaped.
  out.safe(lexicon.getText("zoneListView.zoneId")).w("</th><th style='border: 1px solid " + borderColor + ";'>");
  out.safe(lexicon.getText("zoneListView.value"));
  
  out.w("</th></tr>");
  // Even indexes use rowColor and odd ones use altRowColor; with three zones the rows are
  // rowColor, altRowColor, rowColor. An empty list writes only the header row.
  for (int i = 0; i < zones.length; i++)
  {
    // handle alternating table rows 
    if (i % 2 == 0)
      writeZoneRow(op, zones[i], rowColor);
    else
      writeZoneRow(op, zones[i], altRowColor);
  }
  out.w("</table>");
  out.w("</div>");
}

/**
 * Writes a single zone as a table row.
 */
protected void writeZoneRow(HxOp op, BZoneInfo currentZone, String backgroundColor) throws Exception
{
  HtmlWriter out = op.getHtmlWriter();
  String trClass = "hx-table-row";
  out.w("<tr class=\"" + trClass + "\" style='background-color: " + backgroundColor + ";'>");
      out.w("<td style='text-align: left; border: 1px solid " + borderColor + ";'>");  
      // Both cells are escaped, and the value is formatted with the zone's own facets.
      out.safe(currentZone.getZoneId().toString());
      out.w("</td>");
      out.w("<td style='text-align: left; border: 1px solid " + borderColor + ";'>");  
      out.safe(currentZone.getOut().valueToString(currentZone.getFacets()));
      out.w("</td>");
  out.w("</tr>");
}
///////////////////////////////////////////////////////////////////////////
// Attributes
///////////////////////////////////////////////////////////////////////////
  // load the lexicon
  public static final UiLexicon lexicon = UiLexicon.makeUiLexicon(BHxZoneListView.class);
 
  // private member vars
  private String borderColor;
  /**
   * These fields are overwritten on every write call and read by writeZoneRow.
   */
  private String rowColor;
  private String headerColor;
  private String altRowColor;
  
}
