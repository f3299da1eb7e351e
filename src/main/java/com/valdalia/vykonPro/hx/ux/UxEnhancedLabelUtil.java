package com.valdalia.vykonPro.hx.ux;

import com.tridium.ui.theme.Theme;
import com.tridium.web.WebUtil;
import com.valdalia.vykonPro.ui.BEnhancedLabel;

import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.ViewQuery;
import javax.baja.ui.pane.BBorderPane;

/*
 * BEnhancedLabel is rendered using standard HTML dom elements and css.
 * The BEnhancedLabel dom is a div element (contained in a parent EnhancedBoundLabel container) with multiple sub elements for images and text.
 * Additional css design can be found at vykonpro.css/#ux-label/.
 * 
 */


/**
 * EnhancedLabel Dom Structure
 * <div class="ux-label ux-EnhancedLabel" id="file:^interface1/device6/device1/PointFolder" style="text-align: center;">
 * Outter div (EnhancedLabel-col) serves as container for stretching the children with display: flex
 *    <div class="ux-EnhancedLabel-content" id="EnhancedLabel-col">
 *      <span class="-v-EnhancedLabel-image" id="EnhancedLabel-image" style="display: none;">
 *          <img src="...">
 *      </span>
 *      Inner span (EnhancedLabel-text) for the text
 *      <span class="-v-EnhancedLabel-text" id="EnhancedLabel-text">
 *      </span>
 *    </div>
 * </div>
 *
 */

public final class UxEnhancedLabelUtil
{
  private UxEnhancedLabelUtil() {}

  /**
   * Write the dom structure of the label.
   */
  public static void write(HxOp op)
    throws Exception
  {
    HtmlWriter out = op.getHtmlWriter();
    op.addStyleSheet(BOrd.make("module://vykonPro/rc/vykonPro.css"));
    op.addStyleSheet(BOrd.make("module://bajaui/rc/bajaui.css"));
    out.w("<div ").attr("id", op.scope("EnhancedLabel-col")) 
      .attr(" class", "ux-EnhancedLabel-content").w(">");
    
    // The image span starts hidden. update shows it only when an image is set and is not drawn as
    // the text background.
    out.w("<span ").attr("id", op.scope("EnhancedLabel-image")).attr(" class", "-v-EnhancedLabel-image")
    .attr(" style", "display: none;").w(">");
    
    /* Initialize Images */
    HxUtil.makeImageJS(BImage.make(BOrd.make("module://hx/com/tridium/hx/images/spacer.gif")), 
      "style='border: 0px; display: none;'", op);
    
    out.w("</span>");
    
    writeLabelText(op);
    
    out.w("</div>");
  }

  /**
   * helper method to write the span holding the label text
   */
  public static void writeLabelText(HxOp op)
    throws IOException
  {
    HtmlWriter out = op.getHtmlWriter();
    // The ids EnhancedLabel-text, EnhancedLabel-image and EnhancedLabel-col must match the scopes
    // update writes to.
    out.w("<span ").attr("id", op.scope("EnhancedLabel-text")) 
      .attr(" class", "-v-EnhancedLabel-text").w(">");
    out.w("</span>");
  }

  /**
   * Update the colors and styles for the control.
   */
  public static void update(int width, int height, HxOp op)
    throws Exception
  {
    // Uses the op path as root scope and applies the background, with no padding.
    update(width, height, op.getPath(), true, op);
  }

  /**
   * Update the EnhancedLabel styles and properties.  The updates are scoped within rootScope.
   *
   * @param width        The width of the label control.
   * @param height       The height of the label control.
   * @param rootScope The path to the EnhancedLabel container into which we write properties and styles.
   * @param applyBackground Whether to apply a background to the root element or not.
   * @param op The Hx operation being executed.
   */
  public static void update(int width, int height, String rootScope, boolean applyBackground, HxOp op)
    throws Exception
  {
    // A null padding leaves the content column's margin unset.
    update(width, height, rootScope, applyBackground, null, op);
  }

  /**
   * Update the EnhancedLabel styles and properties.  The updates are scoped within rootScope.
   *
   * @param width        The width of the label control.
   * @param height       The height of the label control.
   * @param rootScope The path to the EnhancedLabel container into which we write properties and styles.
   * @param applyBackground Whether to apply a background to the root element or not.
   * @param padding The padding applied as margin of the content column, may be null.
   * @param op The Hx operation being executed.
   */
  public static void update(int width, int height, String rootScope, boolean applyBackground, BInsets padding, HxOp op)
    throws Exception
  {
    /* Define variables */
    PropertiesCollection props = new PropertiesCollection.Properties();
    PropertiesCollection rootStyle = new PropertiesCollection.Styles();
    PropertiesCollection textColStyle = new PropertiesCollection.Styles();
    PropertiesCollection textStyle = new PropertiesCollection.Styles();
    PropertiesCollection textProps = new PropertiesCollection.Properties();
    PropertiesCollection imgStyle = new PropertiesCollection.Styles();
    BEnhancedLabel nw = (BEnhancedLabel)op.get();

    /* Add text to properties */
    textProps.add("textContent", nw.getText());

    /* Alignments */
    rootStyle.add("justifyContent", toHAlign(nw.getHalign().getTag()));
    rootStyle.add("alignItems", toVAlign(nw.getValign().getTag()));
    textColStyle.add("flexDirection", toFlexDirection(nw.getTextToIconAlign().getTag()));
    textStyle.add("textAlign", toHAlignForText(nw.getHalign().getTag()));

    // find font, foreground, and wordwrap
    BFont font = nw.getFont();
    BBrush foreground = nw.getForeground();
    
    // disabled brush
    if(!nw.getEnabled())
    {
      // When the label is disabled, the theme's disabled brush replaces the foreground, and
      // bajaux-disabled is added.
      foreground = Theme.label().getTextDisabled(nw);
      props.append("className", "bajaux-disabled");
    }

    boolean wordWrap = nw.getWordWrapEnabled();

    // if not multi-line, never word wrap
    if(!nw.getLabelLayout().requiresMultipleLines())
      wordWrap = false;
    
    HxUtil.makeFont(foreground, font, textStyle, props, wordWrap, op);
    
    /* Background */
    if (applyBackground)
    {
      if (nw.getParentWidget() instanceof BBorderPane && nw == ((BBorderPane)nw.getParentWidget()).getLabel())
      {
        // this is a border pane label, don't use background because it inherits
        // the pane background, and this also styles into the group table!
        // white is presumed to always be the best looking background.
        // if a label with a background is needed,  a new background property
        // should be added to BEnhancedLabel.
        HxUtil.makeBackground(nw.getBackground(), BBrush.makeSolid(BColor.white), rootStyle, op);
      }
      else
      {
        HxUtil.makeBackground(nw.getBackground(), null, rootStyle, op);
      }
    }
    
    props.append("className", "ux-Label ux-EnhancedLabel");
    
    /* With centered text to icon alignment the image is drawn as background of the text */
    boolean imageAndTextCentered = "center".equals(nw.getTextToIconAlign().getTag());
    boolean imageAsBackground = false;
    /* Write the image if available */
    BImage image = nw.getImage();
    if (!image.isNull())
    {
      /* Display the image */
      if (!(nw.getText().isEmpty()) && imageAndTextCentered)
      {
        /* Image as background */
        textProps.append("className", "-v-EnhancedLabel-textToIconAlignCenter");
        // Called before getWidth and getHeight, which set the text's minimum size to the image's
        // size. A 16x16 image gives minWidth 16px and minHeight 16px.
        image.syncDimensions();
        textStyle.setSnoopEnabled(false);
        // Only the first ord in the image's ord list is used. Its URI is escaped as a JS string
        // literal.
        textStyle.add("backgroundImage", "url(" + 
          HxUtil.escapeJsStringLiteral(WebUtil.toUri(op, op.getRequest(), image.getOrdList().get(0))) + ") ");
        textStyle.add("minWidth", image.getWidth()+"px");
        textStyle.add("minHeight", image.getHeight()+"px");
        imageAsBackground = true;
        
        /* Hide separate image due to image being in background. */
        imgStyle.add("display", "none");
      }
      else
      {
        /* Image as separate element for horizontal alignments */
        if (!(nw.getText().isEmpty()))
        {
          // The gap is set only when there is text, as a margin on the side named by the tag. For
          // example, "left" with gap 4 gives marginLeft "4.0px".
          toTextAlignMargin(imgStyle, nw.getTextToIconAlign().getTag(), nw.getTextIconGap());
        }
       
        /* Set style property */
        imgStyle.add("display", "");
        
        /* Set the image source and images style */
        HxUtil.changeImageJS(op.scope("EnhancedLabel-image"), image, 
          "style='display:block;'", op);
      }
    }
    else
    {
      /* Hide the image temporary */
      imgStyle.add("display", "none");
      
      /* Set the image source and image style */
      HxUtil.changeImageJS(op.scope("EnhancedLabel-image"), BImage.make(BOrd.make("module://hx/com/tridium/hx/images/spacer.gif")), 
        "style='display:none;'", op);
    }

    /* If the image is not the text background, clear the background styles of the text */
    if(!imageAsBackground)
    {
      /* Remove image as background */
      textStyle.add("backgroundImage", "");
      // Clearing these on the same element removes what an earlier update with a centered image
      // had set.
      textStyle.add("minWidth", "");
      textStyle.add("minHeight", "");
    }

    // flash if blinking by toggling property used by "blink" key frame animation
    op.getHtmlWriter().w("px.toggleBlink([document.getElementById('")
      .w(op.getPath()).w("')], ").w(nw.getBlink() && HxUtil.isWidgetEffectivelyVisible(nw, width, height)).w(");");
    // The padding becomes the margin of the content column, not of the root.
    if (padding != null) HxUtil.makeMargin(padding, textColStyle);

    // Props and root styles go to rootScope, while the inner parts always use op.scope. So a bound
    // label can put its root on an outer span.
    props.write(rootScope,op);
    rootStyle.write(rootScope,op);

    /* Text and text column style and properties */
    textProps.write(op.scope("EnhancedLabel-text"), op);
    textStyle.write(op.scope("EnhancedLabel-text"), op);
    imgStyle.write(op.scope("EnhancedLabel-image"), op);
    textColStyle.write(op.scope("EnhancedLabel-col"), op);
  }
  
  /**
   * Check whether to use new or legacy label rendering.
   */
  public static boolean hasLegacyLabel(HxOp op)
  {
    // A legacyLabel query parameter of exactly "true" or "false" overrides the hx.label.legacy
    // system property. Any other value, or no query, falls back to LEGACY_LABEL.
    String param = getLegacyLabelParam(op);
    if ("true".equals(param)) return true;
    if ("false".equals(param)) return false;
    return LEGACY_LABEL;
  }

  /**
   * Get legacyLabel parameter from view query.
   */
  private static String getLegacyLabelParam(HxOp op)
  {
    ViewQuery q = op.getViewQuery();
    return q != null ? q.getParameter("legacyLabel", null) : null;
  }
  
  /**********************************************************
   * Helper methods to convert labels alignment tags to proper css attributes.
   */
  private static String toFlexDirection(String alignTag)
  {
    // The image span comes before the text span, so the tag names where the text sits. "left"
    // reverses the row to put the text left of the image, and "bottom" keeps column order to put
    // the text below. Center and unknown tags give "".
    switch(alignTag)
    {
      case "top" : 
        return "column-reverse";
      case "left" : 
        return "row-reverse";
      case "bottom" : 
        return "column";
      case "right" : 
        return "row";
      case "center" :
        return "";
    }
    return ""; 
  }

  private static String toHAlign(String alignTag)
  {
    // Unknown tags give an empty value.
    switch(alignTag)
    {
      case "left" : 
        return "flex-start";
      case "right" : 
        return "flex-end";
      case "center" :
      case "fill" :
        return "center";
    }
    return "";
  }

  private static String toVAlign(String alignTag)
  {
    switch(alignTag)
    {
      case "top" : 
        return "flex-start";
      case "bottom" : 
        return "flex-end";
      case "center" :
      case "fill" :
        return "center";
    }
    return "";
  }

  private static String toHAlignForText(String alignTag)
  {
    // "left" and "right" are already valid CSS text-align values, so they pass through unchanged.
    switch(alignTag)
    {
      case "left" :
      case "right" :
        return alignTag;
      case "center" :
      case "fill" :
        return "center";
    }
    return "";
  }

  /**
   * Set CSS Margins on Image Based On Text to icon align.
   */
  private static void toTextAlignMargin(PropertiesCollection style, String textToIconAlign, double textIconGap)
  {
    // Only one margin is added. "center" and unknown tags add none.
    switch(textToIconAlign)
    {
      case "top" : 
       style.append("marginTop", textIconGap + "px");
       return;
      case "left" : 
        style.append("marginLeft", textIconGap + "px");
        return;
      case "bottom" : 
        style.append("marginBottom", textIconGap + "px");
        return;
      case "right" : 
        style.append("marginRight", textIconGap + "px");
        return;
    }
    return;
  }

  // Flag to use legacy label rendering
  private static boolean LEGACY_LABEL = AccessController.doPrivileged(
    (PrivilegedAction<Boolean>)() -> Boolean.getBoolean("hx.label.legacy")
  );
}
