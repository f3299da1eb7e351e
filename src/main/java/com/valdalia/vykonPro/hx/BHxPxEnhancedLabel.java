package com.valdalia.vykonPro.hx;

import com.tridium.ui.theme.Theme;
import com.valdalia.vykonPro.hx.ux.UxEnhancedLabelUtil;
import com.valdalia.vykonPro.ui.BEnhancedLabel;

import java.io.IOException;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.RectGeom;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BAlign;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;

/**
 * Browser renderer for the enhanced label. It hands off to the Ux helper unless a legacy label is
 * present. On the legacy path, write emits empty placeholder elements and update fills in their
 * position, style and content.
 */
public class BHxPxEnhancedLabel
  extends BHxPxWidget
{
  public static final BHxPxEnhancedLabel INSTANCE = new BHxPxEnhancedLabel();

  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BHxPxEnhancedLabel.class);
  /////////////////// Constructor
  protected BHxPxEnhancedLabel(){}

  @Override
  public boolean needsOverflowVisible(HxOp op){
    // Overflow is requested only when the Ux implementation renders. The legacy path answers
    // false.
    return !UxEnhancedLabelUtil.hasLegacyLabel(op);
  }
  /**
   *  Generate all the HTML needed to display the label and appended image
   */
  @Override
  public void write(HxOp op) throws Exception
  {
    // use the Ux implementation unless a legacy label is present
    if(!UxEnhancedLabelUtil.hasLegacyLabel(op)) {
      UxEnhancedLabelUtil.write(op);
      return;
    }
    // Every id written here through op.scope ("background", "backgroundImage", "border", "aImage",
    // plus the spans from writeLabelText) is looked up again in update, so renaming one means
    // renaming it in both places.
    HtmlWriter out = op.getHtmlWriter();
    //background for a label with BBorderPane parent
    //and BBorderPane Label
    out.w("<div ").attr("id", op.scope("background")).attr("class", "hxpx-background").w(">");
    out.w("</div>");
    //background image
    out.w("<div ").attr("id", op.scope("backgroundImage")).attr("class", "hxpx-background-image").w(">");
    out.w("</div>");
    //border
    out.w("<table ").attr("id", op.scope("border")).attr("class", "hxpx-border").w(">");
    out.w("</table>");
    //image
    out.w("<a ").attr("id", op.scope("aImage")).w(">");
    //default spacer in case actual image is dead
    HxUtil.makeImageJS(BImage.make(BOrd.make("module://hx/com/tridium/hx/images/spacer.gif")),
                       "style='border: 0px; display: none;'", op); 
    out.w("</a>");
    // The text spans come after the image anchor, so update can move the anchor into the left or
    // right span.
    writeLabelText(op);
    //onload js
    String quote = HxUtil.getOuterQuote(op);
    op.addOnload("px.activeFix(" + quote + op.getPath() + quote + ");");
  }
  /////////////////// Private/Protected Helpers
  protected void writeLabelText(HxOp op) throws IOException{
    // This is the same legacy test as write, so a label rendered through Ux never gets these
    // legacy spans.
    if(!UxEnhancedLabelUtil.hasLegacyLabel(op)) {
      UxEnhancedLabelUtil.writeLabelText(op);
      return;
    }
    HtmlWriter out = op.getHtmlWriter();
    out.w("<a ").attr("id", op.scope("aText")).w(">");

    // The floated left and right spans are where update moves the image anchor when the icon
    // should flow beside the text.
    out.w("<span ").attr("id", op.scope("left")).attr("style", "float: left").w(">");
    out.w("</span>");
    out.w("<span ").attr("id", op.scope("text")).attr("class", "ux-select-none").w(">");
    out.w("</span>");

    out.w("<span ").attr("id", op.scope("right")).attr("style", "float: right").w(">");
    out.w("</span>");

    out.w("</a>");
  }
  /////////////////// Interface Methods
  /**
   * Given a BHxPxEnhancedLabel, get the size of the image and text and
   * write the positioning information to the browser.
   * Javascript functions are used to change the position of the elements
   * dynamically
   */
  @Override
  public void update(int width, int height, boolean forcedUpdate, HxOp op) throws Exception
  {
    if(!UxEnhancedLabelUtil.hasLegacyLabel(op)) {
      UxEnhancedLabelUtil.update(width, height, op);
      return;
    }

    // Only the legacy path gets here, and it expects the op target to be a BEnhancedLabel.
    BEnhancedLabel label  = (BEnhancedLabel) op.get();
    BEnhancedLabel.Layout labelLayout = label.getLabelLayout();
    RectGeom iGeom = labelLayout.getImageGeom();
    RectGeom tGeom = labelLayout.getTextGeom();

    HtmlWriter out = op.getHtmlWriter();
    
    //styles
    PropertiesCollection style = new PropertiesCollection.Styles();
    PropertiesCollection spanStyle = new PropertiesCollection.Styles();
      PropertiesCollection spanProperties = new PropertiesCollection.Properties();
    PropertiesCollection anchorStyle = new PropertiesCollection.Styles();
      PropertiesCollection imgAnchorStyle = new PropertiesCollection.Styles();
    
    PropertiesCollection properties = new PropertiesCollection.Properties();
    PropertiesCollection backgroundStyle = new PropertiesCollection.Styles();

      PropertiesCollection textIconAlignStyle = new PropertiesCollection.Styles();
      PropertiesCollection textAlignProperties = new PropertiesCollection.Styles();
      PropertiesCollection floatStyle = new PropertiesCollection.Styles();
    
      properties.append("className", "hxpx-label");
    //position the image
    boolean floatImage = false; //if image is floated, we need to offset the position of the text
    //position image anchor element parent, left or right
    //text + icon on right
    if(!label.getText().isEmpty() && label.getTextToIconAlign().equals(BAlign.right) && label.getHalign().equals(BHalign.right)) {
      floatImage = true;
      //float the anchor parent
      out.w("px.move('").w(op.scope("aImage")).w("','").w(op.scope("left")).w("');");
      floatStyle.add("padding-right", label.getTextIconGap()+"px");
      floatStyle.write(op.scope("left"), op);
    }
      //text + icon on left
    else if(!label.getText().isEmpty() &&
       (label.getTextToIconAlign().equals(BAlign.left) && label.getHalign().equals(BHalign.center) ||
         label.getTextToIconAlign().equals(BAlign.left) && label.getHalign().equals(BHalign.left) )
         ) {
      // A floated image flows with the text, so it skips the absolute top/left written in the
      // non-floated case.
      floatImage = true;
      //float the anchor parent
      out.w("px.move('").w(op.scope("aImage")).w("','").w(op.scope("right")).w("');");
      floatStyle.add("padding-left", label.getTextIconGap()+"px");
      floatStyle.write(op.scope("right"), op);
    } else { //move to the left
      // The left offset is truncated to int but top is not. For example, iGeom.x 3.5 plus offset
      // 10 gives "13px".
      imgAnchorStyle.add("left", (int)(iGeom.x() + labelLayout.getAlignmentOffsets().x()) + "px");
    }
    //default top position
    if(!floatImage){
      imgAnchorStyle.add("top", iGeom.y() + labelLayout.getAlignmentOffsets().y() + "px");
      imgAnchorStyle.add("position", "absolute");
    }
    //position text anchor element
    double spanTop = tGeom.y() + labelLayout.getAlignmentOffsets().y() -
        labelLayout.getLineHeight() + labelLayout.getLayoutFont().getDescent();
    anchorStyle.add("top", spanTop + "px");
    if(!label.getHalign().equals(BHalign.right)) {
      anchorStyle.add("left", tGeom.x() + labelLayout.getAlignmentOffsets().x() + "px");
    } else {
      // Right-aligned text is anchored from the right edge. For example, width 100, text x 10,
      // text width 60 and offset 5 give "right: 25px".
      anchorStyle.add("right", label.getWidth() - (tGeom.width() + tGeom.x() + labelLayout.getAlignmentOffsets().x()) + "px");
    }
    anchorStyle.add("position", "absolute");

    BAlign textIconAlign = label.getTextToIconAlign();
    //make Text
      spanProperties.add("textContent", label.getText());
    //make Image
    BOrd image = BOrd.NULL;
    // Only the first ord in the image list is used. It falls back to BOrd.NULL when the current
    // user cannot read its target, which makes the hidden spacer show instead.
    if(label.getImage().getOrdList().size()!=0)
    {
      image = label.getImage().getOrdList().get(0);
      OrdTarget imageTarget = image.resolve();
      if (!imageTarget.getSecurityTarget().canRead(op.make(new OrdTarget(op, imageTarget.get()))))
        image = BOrd.NULL;
    }
    // The spacer keeps an img inside the anchor even when there is no usable image.
    if (image.isNull())
      HxUtil.changeImageJS(op.scope("aImage"),
        BImage.make(BOrd.make("module://hx/com/tridium/hx/images/spacer.gif")), "style='display:none;'", op);
    else
      HxUtil.changeImageJS(op.scope("aImage"),
        BImage.make(image), "style='display:block;'", op);

    //MAKE FONT
    BBrush foreground = label.getForeground();
    //grey out if disabled
    if (!label.getEnabled()){
      // A disabled label takes the theme's disabled text brush and also gets the pxDisabled class.
      foreground = Theme.label().getTextDisabled(label);
        properties.append("className", "pxDisabled");
    }
    BFont font = label.getFont();

    HxUtil.makeFont(foreground, font, spanStyle, properties, label.getWordWrapEnabled(), op);

    //MAKE BACKGROUND
    //do we have a label on a borderpane? if so allow background to be visible
    if (label.getParentWidget() instanceof BBorderPane &&
      label == ((BBorderPane)label.getParentWidget()).getLabel())
      HxUtil.makeBackground(label.getBackground(), BBrush.makeSolid(BColor.white), backgroundStyle, op);
    else
      HxUtil.makeBackground(label.getBackground(), null, backgroundStyle, op);
    
    //alignment
    HxUtil.makeAlignment(label.getHalign(), label.getValign(), style);

    //text align properties
    HxUtil.makeAlignment(label.getHalign(), label.getValign(), textAlignProperties);

    // Centered text-to-icon alignment writes no vertical alignment to the tagged span.
    if (!textIconAlign.equals(BAlign.center))
      HxUtil.makeAlignment(null, label.getValign(), textIconAlignStyle);

    //set cursor style to default
    style.add("cursor", "default");
    
    //blink styles
    out.w("px.toggleBlink([document.getElementById('" + op.getPath() + "')], "
       + (label.getBlink() && HxUtil.isWidgetEffectivelyVisible(label, width, height)) + ");");
    
    //WRITE THE STYLES
    properties.write(op);
    spanStyle.write(op.scope("text"), op);
    spanProperties.write(op.scope("text"), op);
    style.write(op);
    imgAnchorStyle.write(op.scope("aImage"), op);
    anchorStyle.write(op.scope("aText"), op);
    backgroundStyle.write(op.scope("background"), op);
    // The align tag selects which scoped element receives the style, for example the "left" or
    // "right" span.
    textIconAlignStyle.write(op.scope(textIconAlign.getTag()), op);
    textAlignProperties.write(op.scope("center"), op);
  }
}
