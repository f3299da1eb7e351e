package com.valdalia.vykonPro.ui;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.util.BFormat;

/**
 * Binding that shows a formatted tool tip for the component its ord
 * resolves to when the mouse enters the widget it is bound to.
 */
public class BToolTipBinding
  extends BBinding
{

////////////////////////////////////////////////////////////////
// Property: toolTip
////////////////////////////////////////////////////////////////

  public static final Property toolTip = newProperty(0, BFormat.make("%displayName%"), null);

/**
 * Get the <code>toolTip</code> property.
 * @see com.valdalia.vykonPro.ui.BToolTipBinding#toolTip
 */
  public BFormat getToolTip() { return (BFormat)get(toolTip); }

////////////////////////////////////////////////////////////////
// Property: leaseDepth
////////////////////////////////////////////////////////////////

  public static final Property leaseDepth = newProperty(0, 1, BFacets.makeInt(null, 0, 10));

/**
 * Get the <code>leaseDepth</code> property.
 * @see com.valdalia.vykonPro.ui.BToolTipBinding#leaseDepth
 */
  public int getLeaseDepth() { return getInt(leaseDepth); }

////////////////////////////////////////////////////////////////
// Slot: mouseEvent
////////////////////////////////////////////////////////////////

  public static final Action mouseEvent = newAction(0, new BMouseEvent(), null);

/**
 * Slot for the <code>mouseEvent</code> action.
 * @see com.valdalia.vykonPro.ui.BToolTipBinding#mouseEvent
 */
  public void mouseEvent(BMouseEvent a) { invoke(mouseEvent, a, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BToolTipBinding.class);

/////////////////////////////////////////////////////////////////
// Binding
/////////////////////////////////////////////////////////////////

  /**
   * Mouse entered (504): the tool tip is formatted against the bound
   * component and set on the widget.
   */
  public void doMouseEvent(BMouseEvent event)
  {
    BWidget widget = getWidget();
    if (event.getId() != 504 || widget == null || getOrd().isNull()) return;

    BObject target = getOrd().resolve(widget).get();
    if (target instanceof BComponent)
    {
      ((BComponent)target).lease(getLeaseDepth());
      widget.setToolTip(getToolTip().format(target, null));
    }
    else
      widget.setToolTip("The ToolTipBinding ord must resolve to a BComponent type");
  }
}
