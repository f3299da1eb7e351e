/*
 * Renders a browser tool tip for a bound widget. write registers the widget's mouse handler and,
 * once it is registered, emits onmouseenter and onmouseleave handlers built from the command's
 * invoke code for event ids 504 and 505. handle takes those two events, passes them to the
 * BToolTipBinding, then calls update, which resolves the binding's ord, formats the tip text from
 * the resolved component and writes it as the element's title. Each method reads the binding from
 * op.get() and writes to the op two base levels up.
 */
package com.valdalia.vykonPro.hx;

import com.valdalia.vykonPro.ui.BToolTipBinding;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.BIAgent;
import javax.baja.gx.IGeom;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.hx.px.MouseEventCommand;
import javax.baja.hx.px.binding.BHxPxBinding;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BInputEvent;
import javax.baja.ui.event.BMouseEvent;

/**
 * Extends BHxPxBinding w/response to mouse enter and mouse leave.
 */
public class BHxPxToolTipBinding extends BHxPxBinding
  implements BIAgent
{
   
  public static final BHxPxToolTipBinding INSTANCE = new BHxPxToolTipBinding();

  protected BHxPxToolTipBinding() { }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHxPxToolTipBinding.class);

  ///////////////////////////////////////////////////////////////////////////
  // Write
  ///////////////////////////////////////////////////////////////////////////
  
  public void write(HxOp op) throws Exception
  {

    op.getHtmlWriter();
    // Events, properties and styles are written against this op two base levels up, not against op
    // itself.
    HxOp displayOp = (HxOp) (op.getBase()).getBase();
    BToolTipBinding tbin = (BToolTipBinding) op.get();
    BHxPxWidget wdg = BHxPxWidget.makeFor(tbin.getWidget());
    MouseEventCommand cmd = wdg.getMouseEventHandler();

    if (cmd != null)
    {  
      // The handler is registered under the name "mouseEventHandler"; the events are written only
      // if the widget's mouseEventCommand then reports itself registered.
      wdg.registerEvent(cmd,"mouseEventHandler");
      if (wdg.isEventRegistered(wdg.mouseEventCommand))
      {
          // Handler code is written inside the onload writer, and the finally block always
          // finishes that writer, even when writing the events throws.
          Writer buf = HxUtil.startOnloadWriter(op);
          try  
          {
            // write out the events registered with the command to their respective handlers
            // (504 = mouse entered, 505 = mouse exited)
            PropertiesCollection.Events bind = new PropertiesCollection.Events();
            bind.add("onmouseenter",cmd.getInvokeCode(504,displayOp));
            bind.add("onmouseleave",cmd.getInvokeCode(505,displayOp));

            bind.write(displayOp);
          }
          finally
          {
            HxUtil.finishOnloadWriter(buf, op);
          }
      }
    } 
  }

  /**
   * Event ids other than 504 and 505 are ignored, so no tip text is recomputed for them.
   */
  public void handle(BInputEvent event, HxOp op) throws Exception
  {
    // 504 = mouse entered, 505 = mouse exited
    if (event.getId() == 504 || event.getId() == 505)
    {
      BMouseEvent me = (BMouseEvent) event;
      BToolTipBinding tbin = (BToolTipBinding) op.get();
      HxOp displayOp = (HxOp) (op.getBase()).getBase();
      BHxPxWidget wdg = BHxPxWidget.makeFor(tbin.getWidget());
      // The widget's geometry bounds give the width and height passed to update; they are
      // truncated to int.
      IGeom geom = wdg.getGeom(tbin.getWidget(), displayOp);
      tbin.mouseEvent(me);
      // Refresh the tool tip text
      update((int)geom.bounds().width(), (int)geom.bounds().height(), true, op);
    }
  }

  public void update(int width, int height, boolean updateAll, HxOp op) throws IOException
  {
    BToolTipBinding tbin = (BToolTipBinding) op.get();
    HxOp displayOp = (HxOp) (op.getBase()).getBase();
    
    // With a NULL ord nothing is written, so any title set earlier is left unchanged.
    if (tbin.getOrd() != BOrd.NULL)
    {
      BOrd ord = tbin.getOrd();
      BObject component;
      
      try
      {
        // The binding's ord is resolved relative to the op's ord. If resolving fails, the failure
        // is logged only at FINE and the method returns without writing a title.
        BOrd fullOrd = BOrd.make(op.getOrd(),ord);
        component = fullOrd.resolve(op.getWebOp().get(),op).get();
      }
      catch (Exception ex)
      {
        if (log.isLoggable(Level.FINE))
          log.fine("tool tip binding unresolved: " + tbin.getOrd());
        return;
      }
      
      String tipText = "";
      if (component instanceof BComponent)
      {
        BComponent actualComponent = (BComponent) component;
        // The component is leased to the binding's lease depth before the tool tip format reads
        // values from it.
        actualComponent.lease(tbin.getLeaseDepth());
        tipText = tbin.getToolTip().format(actualComponent, op);
      }
      else
        tipText = "The ToolTipBinding ord must resolve to a BComponent type";
      
      PropertiesCollection.Properties update = new PropertiesCollection.Properties();
      update.addUnsafe("title", tipText);
      update.write(displayOp);
        
      PropertiesCollection.Styles styleCollection = new PropertiesCollection.Styles();
      // pre-line keeps the newlines in the tip text as line breaks.
      styleCollection.add("whiteSpace", "pre-line");
      styleCollection.write(displayOp);
     
    }
  }
  ///////////////////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////////////////

  public static final Logger log = Logger.getLogger("hx.px");
}
