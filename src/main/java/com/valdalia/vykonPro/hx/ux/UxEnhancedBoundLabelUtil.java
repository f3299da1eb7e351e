package com.valdalia.vykonPro.hx.ux;

import com.tridium.kitpx.enums.BMouseOverEffect;
import com.valdalia.vykonPro.ui.BEnhancedBoundLabel;

import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.ui.BBorder;

/**
 * Util used to write the text contents of an EnhancedBoundLabel.
 *
 */
public final class UxEnhancedBoundLabelUtil
{
  /**
   * Static helpers only.
   */
  private UxEnhancedBoundLabelUtil() {}
  
  /**
   * Write the text contents of the label.
   */
  public static void write(HxOp op)
    throws Exception
  {
    /* Ensure that the kitPx and vykonPro style sheets are loaded */
    op.addStyleSheet(BOrd.make("module://kitPx/rc/kitPx.css"));
    op.addStyleSheet(BOrd.make("module://vykonPro/rc/vykonPro.css"));
    
    /* The following span encloses the text span and a div representing the border */
    HtmlWriter out = op.getHtmlWriter();
    BEnhancedBoundLabel nw = (BEnhancedBoundLabel)op.get();
    // These scoped ids must match update, which writes border styles to
    // op.scope("EnhancedBoundLabel-border").
    out.w("<span ").attr("id", op.scope("EnhancedBoundLabel-col")).attr(" class", "-v-EnhancedBoundLabel-col").w(">");
    
    /* Text span */
    out.w("<span ").attr("id", op.scope("ux-EnhancedLabel")).
      attr(" class", "ux-EnhancedLabel").w(">");
    // The inner label is written inside this span. update passes op.scope("ux-EnhancedLabel") as
    // the label's root scope.
    UxEnhancedLabelUtil.write(op);
    out.w("</span>");
    
    /* Create a div used place and size the border */
    out.w("<div ").attr("id", op.scope("EnhancedBoundLabel-border")).
      attr(" class", "-v-EnhancedBoundLabel-border").w(">");
    out.w("</div>");
    
    BMouseOverEffect mouseOver = nw.getMouseOver();
    
    /* Write stylesheet for specific mouse over effects */
    if(mouseOver.equals(BMouseOverEffect.highlight)) 
    {
      // Dots are escaped so the path works as a CSS id selector. For example, "a.b" becomes
      // "a\.b".
      String path = TextUtil.replace(op.getPath(), ".", "\\.");
      out.w("<style ").attr("class", "bajaux-initalized bajaux-mini").w(">");
      out.w("#").w(path).w(":hover .ux-Label, #")
      .w(path).w(":hover .-v-EnhancedLabel-text { background-color:")
      .w(nw.getMouseOverBgnd().toString()).w(" !important; color:")
      .w(nw.getMouseOverFgnd().toString()).w("!important;}>");
      out.w("</style>");
    }
    else if(mouseOver.equals(BMouseOverEffect.outline)) 
    {
      String borderStyle = "solid !important;"; // assign default style;
      String penStyle = nw.getMouseOverPen().toString();
      
      // The pen text picks the border style: a 2,2 dash gives dotted, an 8,2 dash gives dashed,
      // and anything else stays solid.
      if(penStyle.indexOf("dash(2.0,2.0)") > -1) 
      {
        borderStyle = "dotted !important;";
      }
      else if (penStyle.indexOf("dash(8.0,2.0") > -1)
      {
        borderStyle = "dashed !important;";
      }
      out.w("<style ").attr("class", "bajaux-initalized bajaux-mini").w(">");
      out.w("#").w(TextUtil.replace(op.getPath(), ".", "\\."))
        .w(" .-v-EnhancedBoundLabel-border:hover { border-color:")
        .w(nw.getMouseOverOutline().toString()).w(" !important; ");
      // The border width is the pen width in px.
      out.w("border-style: ").w(borderStyle).w(" border-width:")
      .w(nw.getMouseOverPen().getWidth()).w("px !important;}");
      
      out.w("</style>");
    }
    /* Complete enclosing span */      
    out.w("</span>");
  }
  
  /**
   * Update the colors and styles for the control.
   */
  public static void update(int width, int height, HxOp op)
    throws Exception
  {
    PropertiesCollection props = new PropertiesCollection.Properties();
    PropertiesCollection borderStyle = new PropertiesCollection.Styles();
    
    BEnhancedBoundLabel nw = (BEnhancedBoundLabel)op.get();
    props.append("className", "ux-EnhancedBoundLabel");
    
    /* Apply overall border to the EnhancedBoundLabel. */
    BBorder border = nw.getBorder();
    HxUtil.makeBorder(border, borderStyle);
    
    /* Apply mouse over style to EnhancedLabel (1 = outline, 2 = highlight) */
    BMouseOverEffect mouseOverEffect = nw.getMouseOver();
    // Any ordinal other than 1 or 2 adds no mouse-over class.
    switch(mouseOverEffect.getOrdinal())
    {
      case 1:
        props.append("className", "-v-EnhancedBoundLabel-mouseOver-outline");
        // This extra class is added only when all four border widths are zero.
        if(border.topWidth == 0 && border.bottomWidth == 0 
           && border.leftWidth == 0 && border.rightWidth == 0) 
        {
          props.append("className", 
            "v-EnhancedBoundLabel-mouseOver-outline-borderless");
        }
        break;
      case 2:
        props.append("className", "-v-EnhancedBoundLabel-mouseOver-highlight");
        break;
    }
    
    /* Update the enclosed label, applying the padding as its margin */
    UxEnhancedLabelUtil.update(width, height, op.scope("ux-EnhancedLabel"), true, nw.getPadding(), op);
    
    props.write(op);
    // The border styles go to the border div, while props go to op's own element.
    borderStyle.write(op.scope("EnhancedBoundLabel-border"), op);

  }
}
