package com.valdalia.vykonPro.ui;

import com.tridium.ui.theme.Theme;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.PointGeom;
import javax.baja.gx.RectGeom;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BAlign;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

/**
 * Label widget with text and icon: alignments, text to icon gap,
 * colours, font, word wrap and blink. Rendered in Hx by BHxPxEnhancedLabel.
 */
public class BEnhancedLabel
  extends BWidget
{

////////////////////////////////////////////////////////////////
// Property: text
////////////////////////////////////////////////////////////////

  /** The text of the label. */
  public static final Property text = newProperty(0, "", null);

/**
 * Get the <code>text</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedLabel#text
 */
  public String getText() { return getString(text); }

////////////////////////////////////////////////////////////////
// Property: image
////////////////////////////////////////////////////////////////

  /** The icon shown next to the text. */
  public static final Property image = newProperty(0, BImage.NULL, null);

/**
 * Get the <code>image</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedLabel#image
 */
  public BImage getImage() { return (BImage)get(image); }

////////////////////////////////////////////////////////////////
// Property: halign
////////////////////////////////////////////////////////////////

  /** Horizontal alignment of text and icon in the label. */
  public static final Property halign = newProperty(0, BHalign.center, null);

/**
 * Get the <code>halign</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedLabel#halign
 */
  public BHalign getHalign() { return (BHalign)get(halign); }

////////////////////////////////////////////////////////////////
// Property: valign
////////////////////////////////////////////////////////////////

  /** Vertical alignment of text and icon in the label. */
  public static final Property valign = newProperty(0, BValign.center, null);

/**
 * Get the <code>valign</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedLabel#valign
 */
  public BValign getValign() { return (BValign)get(valign); }

////////////////////////////////////////////////////////////////
// Property: textToIconAlign
////////////////////////////////////////////////////////////////

  /** Where the text sits relative to the icon. */
  public static final Property textToIconAlign = newProperty(0, BAlign.right, null);

/**
 * Get the <code>textToIconAlign</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedLabel#textToIconAlign
 */
  public BAlign getTextToIconAlign() { return (BAlign)get(textToIconAlign); }

////////////////////////////////////////////////////////////////
// Property: textIconGap
////////////////////////////////////////////////////////////////

  /** Gap in pixels between the icon and the text. */
  public static final Property textIconGap = newProperty(0, 4d, null);

/**
 * Get the <code>textIconGap</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedLabel#textIconGap
 */
  public double getTextIconGap() { return getDouble(textIconGap); }

////////////////////////////////////////////////////////////////
// Property: foreground
////////////////////////////////////////////////////////////////

  /** Text colour; null uses the theme colour. */
  public static final Property foreground = newProperty(0, BBrush.NULL, null);

/**
 * Get the <code>foreground</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedLabel#foreground
 */
  public BBrush getForeground() { return (BBrush)get(foreground); }

////////////////////////////////////////////////////////////////
// Property: background
////////////////////////////////////////////////////////////////

  /** Background colour; null leaves the label transparent. */
  public static final Property background = newProperty(0, BBrush.NULL, null);

/**
 * Get the <code>background</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedLabel#background
 */
  public BBrush getBackground() { return (BBrush)get(background); }

////////////////////////////////////////////////////////////////
// Property: font
////////////////////////////////////////////////////////////////

  /** Text font; null uses the theme font. */
  public static final Property font = newProperty(0, BFont.NULL, null);

/**
 * Get the <code>font</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedLabel#font
 */
  public BFont getFont() { return (BFont)get(font); }

////////////////////////////////////////////////////////////////
// Property: wordWrapEnabled
////////////////////////////////////////////////////////////////

  /** Wrap text that does not fit on one line. */
  public static final Property wordWrapEnabled = newProperty(0, false, null);

/**
 * Get the <code>wordWrapEnabled</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedLabel#wordWrapEnabled
 */
  public boolean getWordWrapEnabled() { return getBoolean(wordWrapEnabled); }

////////////////////////////////////////////////////////////////
// Property: blink
////////////////////////////////////////////////////////////////

  /** Blink the label. */
  public static final Property blink = newProperty(0, false, null);

/**
 * Get the <code>blink</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedLabel#blink
 */
  public boolean getBlink() { return getBoolean(blink); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnhancedLabel.class);

/////////////////////////////////////////////////////////////////
// Layout
/////////////////////////////////////////////////////////////////

  /**
   * The geometry of icon and text inside the label's current size.
   */
  public Layout getLabelLayout()
  {
    return new Layout(this);
  }

  public void computePreferredSize()
  {
    Layout l = getLabelLayout();
    setPreferredSize(l.contentWidth, l.contentHeight);
  }

  protected List<String> paintText()
  {
    List<String> r = new ArrayList<>();
    r.add("\"" + getText() + "\"" + (getImage().isNull() ? "" : " image=" + getImage()) + (getEnabled() ? "" : " disabled") + (getBlink() ? " blink" : ""));
    return r;
  }

  /**
   * Positions of icon and text: the geoms are relative to the content box,
   * the text geom's y is the baseline of its first line, and the alignment
   * offsets move the content box inside the label.
   */
  public static class Layout
  {
    Layout(BEnhancedLabel label)
    {
      font = label.getFont().isNull() ? Theme.label().getTextFont(label) : label.getFont();
      lineHeight = font.getHeight();

      BImage image = label.getImage();
      image.syncDimensions();
      double iw = image.isNull() ? 0 : image.getWidth();
      double ih = image.isNull() ? 0 : image.getHeight();
      String text = label.getText();
      double gap = (text.isEmpty() || image.isNull()) ? 0 : label.getTextIconGap();
      String align = label.getTextToIconAlign().getTag();
      boolean beside = align.equals("left") || align.equals("right");

      // text wraps at the room left beside the icon, inside a bound label's border and padding
      BInsets pad = label instanceof BEnhancedBoundLabel ? ((BEnhancedBoundLabel)label).getPadding() : BInsets.NULL;
      BBorder border = label instanceof BEnhancedBoundLabel ? ((BEnhancedBoundLabel)label).getBorder() : BBorder.NULL;
      double left = pad.left() + border.leftWidth, top = pad.top() + border.topWidth;
      double width = label.getWidth() - left - pad.right() - border.rightWidth;
      double height = label.getHeight() - top - pad.bottom() - border.bottomWidth;
      double room = width <= 0 ? Double.MAX_VALUE : Math.max(1, beside ? width - iw - gap : width);
      int lines = 0;
      double tw = 0;
      for (String line : text.split("\n", -1))
      {
        double w = font.width(line);
        int n = Math.max(1, (int)Math.ceil(w / room));
        multipleLines |= n > 1;
        lines += label.getWordWrapEnabled() ? n : 1;
        tw = Math.max(tw, label.getWordWrapEnabled() ? Math.min(w, room) : w);
      }
      multipleLines |= lines > 1;
      double th = text.isEmpty() ? 0 : lines * lineHeight;

      double ix = 0, iy = 0, tx = 0, ty = 0;
      if (beside)
      {
        contentWidth = iw + gap + tw;
        contentHeight = Math.max(ih, th);
        iy = (contentHeight - ih) / 2;
        ty = (contentHeight - th) / 2;
        if (align.equals("right")) tx = iw + gap; else ix = tw + gap;
      }
      else
      {
        contentWidth = Math.max(iw, tw);
        contentHeight = align.equals("center") ? Math.max(ih, th) : ih + gap + th;
        ix = (contentWidth - iw) / 2;
        tx = (contentWidth - tw) / 2;
        if (align.equals("top")) iy = th + gap;
        else if (align.equals("bottom")) ty = ih + gap;
        else { iy = (contentHeight - ih) / 2; ty = (contentHeight - th) / 2; }
      }
      imageGeom = new RectGeom(ix, iy, iw, ih);
      textGeom = new RectGeom(tx, ty + lineHeight - font.getDescent(), tw, th);
      offsets = new PointGeom(left + offset(label.getHalign().getTag(), width, contentWidth),
                              top + offset(label.getValign().getTag(), height, contentHeight));
    }

    private static double offset(String align, double size, double content)
    {
      if (size <= 0) return 0;
      if (align.equals("left") || align.equals("top")) return 0;
      if (align.equals("right") || align.equals("bottom")) return size - content;
      return (size - content) / 2;
    }

    public RectGeom getImageGeom() { return imageGeom; }
    public RectGeom getTextGeom() { return textGeom; }
    public PointGeom getAlignmentOffsets() { return offsets; }
    public double getLineHeight() { return lineHeight; }
    public BFont getLayoutFont() { return font; }
    public boolean requiresMultipleLines() { return multipleLines; }

    private final BFont font;
    private final double lineHeight;
    private double contentWidth, contentHeight;
    private boolean multipleLines;
    private final RectGeom imageGeom, textGeom;
    private final PointGeom offsets;
  }
}
