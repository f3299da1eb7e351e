/*
 * Renders an enhanced bound label in the Hx profile, with optional mouse-over effects. When
 * hasLegacyLabel reports false, write and update hand the whole job to the UX helper and return.
 * Otherwise write adds the inherited markup plus a script function named from a hash of the op
 * path, and update wires onmouseover and onmouseout to that same name, so both methods must derive
 * the name the same way. The label's mouse-over ordinal picks the effect: 1 swaps borders, and 2
 * swaps background and font.
 */
package com.valdalia.vykonPro.hx;

import com.tridium.kitpx.enums.BMouseOverEffect;
import com.valdalia.vykonPro.hx.ux.UxEnhancedBoundLabelUtil;
import com.valdalia.vykonPro.hx.ux.UxEnhancedLabelUtil;
import com.valdalia.vykonPro.ui.BEnhancedBoundLabel;

import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.io.HtmlWriter;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;

public class BHxPxEnhancedBoundLabel extends BHxPxEnhancedLabel
{
  public static final BHxPxEnhancedBoundLabel INSTANCE = new BHxPxEnhancedBoundLabel();

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BHxPxEnhancedBoundLabel.class);

  @Override
  public void write(HxOp op) throws Exception
  {
    // update tests the same condition, so for the same op the label stays on one rendering path.
    if (!UxEnhancedLabelUtil.hasLegacyLabel(op))
    {
      UxEnhancedBoundLabelUtil.write(op);
      return;
    }

    // The inherited markup is written first, and the script follows it.
    super.write(op);
    BEnhancedBoundLabel label = (BEnhancedBoundLabel) op.get();
    HtmlWriter out = op.getHtmlWriter();

    // Ties the function name to this label's path; e.g. a path hashing to -42 gives the function
    // mouseOver42.
    int hash = Math.abs(op.getPath().hashCode());

    out.w("<script type='text/javascript'>");

    // The body depends on the effect ordinal. Any ordinal other than 1 or 2 leaves the function
    // empty, and update attaches no handlers for it.
    out.w("function mouseOver").w(hash).w("(isOver) {");
    BMouseOverEffect effect = label.getMouseOver();
    switch (effect.getOrdinal())
    {
      case 1: // border effect
      {
        out.w("if(isOver)");
        PropertiesCollection hoverStyle = new PropertiesCollection.Styles();
        // The hover border is built from the mouse-over pen width and outline colour. The else
        // branch writes the label's own border back, so it returns when the pointer leaves.
        HxUtil.makeBorder(BBorder.make(label.getMouseOverPen().getWidth(), 1, label.getMouseOverOutline()),
                hoverStyle);
        hoverStyle.write(op.scope("border"), op);
        out.w("else\n");
        PropertiesCollection normalStyle = new PropertiesCollection.Styles();
        HxUtil.makeBorder(label.getBorder(), normalStyle);
        normalStyle.write(op.scope("border"), op);
        break;
      }

      case 2: // foreground / background effect
      {
        out.w("if(isOver){");
        PropertiesCollection hoverMainStyle = new PropertiesCollection.Styles();
        PropertiesCollection hoverProperties = new PropertiesCollection.Properties();
        hoverProperties.append("className", "hxpx-enhancedBoundlabel");
        // Background and text styles are written to separate scopes, background and aText, so both
        // change together on hover.
        HxUtil.makeBackground(label.getMouseOverBgnd(), label.getBackground(),
                hoverMainStyle, op);
        hoverMainStyle.write(op.scope("background"), op);

        PropertiesCollection hoverStyle = new PropertiesCollection.Styles();
        HxUtil.makeFont(label.getMouseOverFgnd(), label.getFont(), hoverStyle,
                hoverProperties, label.getWordWrapEnabled(), op);
        hoverStyle.write(op.scope("aText"), op);
        hoverProperties.write(op);
        out.w("}else\n{");
        // The normal branch rebuilds the label's own background and foreground, undoing the hover
        // styles on mouse-out.
        PropertiesCollection normalMainStyle = new PropertiesCollection.Styles();
        HxUtil.makeBackground(label.getBackground(), null, normalMainStyle, op);
        normalMainStyle.write(op.scope("background"), op);

        PropertiesCollection normalProperties = new PropertiesCollection.Properties();
        normalProperties.append("className", "hxpx-enhancedBoundlabel");
        PropertiesCollection normalStyle = new PropertiesCollection.Styles();
        HxUtil.makeFont(label.getForeground(), label.getFont(), normalStyle,
                normalProperties, label.getWordWrapEnabled(), op);
        normalStyle.write(op.scope("aText"), op);
        normalProperties.write(op);
        out.w("}");
        break;
      }

    }
    out.w("}");
    out.w("</script>");
  }

  @Override
  public void update(int width, int height, boolean forceUpdate, HxOp op) throws Exception
  {
    // The UX path receives only width and height; forceUpdate is not passed on.
    if (!UxEnhancedLabelUtil.hasLegacyLabel(op))
    {
      UxEnhancedBoundLabelUtil.update(width, height, op);
      return;
    }

    super.update(width, height, forceUpdate, op);

    BEnhancedBoundLabel label = (BEnhancedBoundLabel) op.get();
    PropertiesCollection properties = new PropertiesCollection.Properties();
    PropertiesCollection borderStyle = new PropertiesCollection.Styles();
    properties.add("className", "hxpx-enhancedBoundLabel");
    // Writes the label's normal border on each update, the same border the script's mouse-out
    // branch restores.
    HxUtil.makeBorder(label.getBorder(), borderStyle);
    borderStyle.write(op.scope("border"), op);

    BMouseOverEffect effect = label.getMouseOver();

    // Must be computed exactly as in write, or the handlers would call a function name the script
    // never defined.
    int hash = Math.abs(op.getPath().hashCode());

    PropertiesCollection events = new PropertiesCollection.Events();

    // Both effects attach the same handler pair; they differ only in the function body that write
    // emitted.
    switch (effect.getOrdinal())
    {
      case 1: // border effect
        events.add("onmouseover", "mouseOver" + hash + "(true)");
        events.add("onmouseout", "mouseOver" + hash + "(false)");
        break;

      case 2: // foreground / background effect
        events.add("onmouseover", "mouseOver" + hash + "(true)");
        events.add("onmouseout", "mouseOver" + hash + "(false)");
        break;

    }
    // Events and class properties are written after the inherited update output.
    events.write(op);
    properties.write(op);
  }
}
