package com.valdalia.vykonPro.ui;

import com.tridium.kitpx.enums.BMouseOverEffect;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BInsets;
import javax.baja.gx.BPen;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;

/**
 * Enhanced label with a border, padding and a mouse over effect
 * (outline or highlight), like the kitPx bound label.
 * Rendered in Hx by BHxPxEnhancedBoundLabel.
 */
public class BEnhancedBoundLabel
  extends BEnhancedLabel
{

////////////////////////////////////////////////////////////////
// Property: mouseOver
////////////////////////////////////////////////////////////////

  /** Effect shown while the mouse is over the label. */
  public static final Property mouseOver = newProperty(0, BMouseOverEffect.none, null);

/**
 * Get the <code>mouseOver</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedBoundLabel#mouseOver
 */
  public BMouseOverEffect getMouseOver() { return (BMouseOverEffect)get(mouseOver); }

////////////////////////////////////////////////////////////////
// Property: mouseOverPen
////////////////////////////////////////////////////////////////

  /** Pen of the outline effect. */
  public static final Property mouseOverPen = newProperty(0, BPen.make("1"), null);

/**
 * Get the <code>mouseOverPen</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedBoundLabel#mouseOverPen
 */
  public BPen getMouseOverPen() { return (BPen)get(mouseOverPen); }

////////////////////////////////////////////////////////////////
// Property: mouseOverOutline
////////////////////////////////////////////////////////////////

  /** Colour of the outline effect. */
  public static final Property mouseOverOutline = newProperty(0, BColor.black.toBrush(), null);

/**
 * Get the <code>mouseOverOutline</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedBoundLabel#mouseOverOutline
 */
  public BBrush getMouseOverOutline() { return (BBrush)get(mouseOverOutline); }

////////////////////////////////////////////////////////////////
// Property: mouseOverBgnd
////////////////////////////////////////////////////////////////

  /** Background of the highlight effect. */
  public static final Property mouseOverBgnd = newProperty(0, BColor.make(216, 232, 248).toBrush(), null);

/**
 * Get the <code>mouseOverBgnd</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedBoundLabel#mouseOverBgnd
 */
  public BBrush getMouseOverBgnd() { return (BBrush)get(mouseOverBgnd); }

////////////////////////////////////////////////////////////////
// Property: mouseOverFgnd
////////////////////////////////////////////////////////////////

  /** Text colour of the highlight effect. */
  public static final Property mouseOverFgnd = newProperty(0, BColor.black.toBrush(), null);

/**
 * Get the <code>mouseOverFgnd</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedBoundLabel#mouseOverFgnd
 */
  public BBrush getMouseOverFgnd() { return (BBrush)get(mouseOverFgnd); }

////////////////////////////////////////////////////////////////
// Property: border
////////////////////////////////////////////////////////////////

  /** Border around the label. */
  public static final Property border = newProperty(0, BBorder.NULL, null);

/**
 * Get the <code>border</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedBoundLabel#border
 */
  public BBorder getBorder() { return (BBorder)get(border); }

////////////////////////////////////////////////////////////////
// Property: padding
////////////////////////////////////////////////////////////////

  /** Space between the border and the content. */
  public static final Property padding = newProperty(0, BInsets.NULL, null);

/**
 * Get the <code>padding</code> property.
 * @see com.valdalia.vykonPro.ui.BEnhancedBoundLabel#padding
 */
  public BInsets getPadding() { return (BInsets)get(padding); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnhancedBoundLabel.class);

/////////////////////////////////////////////////////////////////
// Layout
/////////////////////////////////////////////////////////////////

  /**
   * The label's content plus padding and border.
   */
  public void computePreferredSize()
  {
    super.computePreferredSize();
    BInsets p = getPadding();
    BBorder b = getBorder();
    setPreferredSize(getPreferredWidth() + p.left() + p.right() + b.leftWidth + b.rightWidth,
                     getPreferredHeight() + p.top() + p.bottom() + b.topWidth + b.bottomWidth);
  }
}
