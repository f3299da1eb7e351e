/*
 * Edits a component value that holds hyperlinks. Its string children become the labels in a
 * drop-down list, its ord children become the targets, and optional boolean slots named external1,
 * external2 and so on become per-link flags. doLoadValue fills parallel arrays and the list. The
 * Hyperlink command and toShowStatus then index those arrays by the list's selected index, so they
 * depend on doLoadValue having run. When the value is a virtual component, non-external ords are
 * rewritten through its gateway before they are followed. Mouse events on the button are linked to
 * buttonMouseEvent so the status bar and cursor track hovering.
 */
package com.valdalia.vykonPro.ui;

import com.tridium.nv.NiagaraVirtualUtil;
import com.tridium.workbench.shell.BNiagaraWbApplet;

import java.net.URL;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BModule;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BIHyperlinkShell;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.CommandEvent;
import javax.baja.ui.HyperlinkInfo;
import javax.baja.ui.MouseCursor;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.event.BInputEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.virtual.BVirtualComponent;
import javax.baja.virtual.BVirtualGateway;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Field editor showing a drop down list of hyperlinks and a button
 * that follows the selected one.
 */
public class BHyperlinkListFE 
  extends BWbFieldEditor
{

////////////////////////////////////////////////////////////////
// Slot: buttonMouseEvent
////////////////////////////////////////////////////////////////

  public static final Action buttonMouseEvent = newAction(0, new BMouseEvent(), null);

/**
 * Slot for the <code>buttonMouseEvent</code> action.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListFE#buttonMouseEvent
 */
  public void buttonMouseEvent(BMouseEvent a) { invoke(buttonMouseEvent, a, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHyperlinkListFE.class);
  
/////////////////////////////////////////////////////////////////
// Constructor
/////////////////////////////////////////////////////////////////

  public BHyperlinkListFE()
  {
    // The button's command is the inner Hyperlink, which reads this editor's arrays and list, so
    // pressing the button follows the currently selected entry.
    linkButton = new BButton(new Hyperlink());
    // Style, text, image and font all come from lexicon keys, so the button's look is changed in
    // the lexicon rather than here.
    linkButton.setButtonStyle(BButtonStyle.make(lexicon.get("hyperlinkListSelector.buttonStyle")));
    linkButton.setText(lexicon.get("hyperlinkListSelector.buttonText"));
    linkButton.setImage(BImage.make(lexicon.get("hyperlinkListSelector.buttonImage")));
    linkButton.setFont(BFont.make(lexicon.get("hyperlinkListSelector.buttonFont")));
    
    linkList = new BListDropDown();

    // Two columns with column 0 stretching, so the drop-down takes any extra width while the
    // button keeps its own size.
    BGridPane fe = new BGridPane(2);
    fe.setStretchColumn(0);
    fe.add("linkList", linkList);
    fe.add("linkButton", linkButton);
    
    setContent(fe);
        
    // route the button's mouse events to buttonMouseEvent so the
    // status bar and cursor can follow the selected link
    linkTo("link1", linkButton, BButton.mouseEvent, buttonMouseEvent);
  }
  
/////////////////////////////////////////////////////////////////
// FieldEditor
/////////////////////////////////////////////////////////////////
  
  /**
   * Load the value into the field editor
   */
  protected void doLoadValue(BObject value, Context cx)
  {
    // The value must be a BComponent or this cast throws. It is leased with depth 1 before its
    // children are read.
    hll = (BComponent)value;
    hll.lease(1);
    
    // Labels and ords are paired by position: the first BString child labels the first BOrd child.
    linkNames = hll.getChildren(BString.class);
    linkOrds = hll.getChildren(BOrd.class);
    linkExt = new BBoolean[linkOrds.length];
    
    // Flag names are 1-based: the ord at index 0 uses slot "external1". A missing slot counts as
    // false, and the array length follows the ord count.
    for (int i = 0; i < linkOrds.length; i++) {
      if (hll.get("external"+(i+1)) != null)
        linkExt[i] = (BBoolean)hll.get("external"+(i+1));
      else
        linkExt[i] = BBoolean.make(false);
    }
    
    // The gateway is kept so non-external ords can later be translated into client-side virtual
    // ords.
    if (hll instanceof BVirtualComponent)
    {
      BVirtualComponent vcomp = (BVirtualComponent)hll;
      gw = vcomp.getVirtualGateway();
    }
    
    linkList.getList().removeAllItems();
    
    for (int i = 0; i < linkNames.length; i++)
      linkList.getList().addItem(linkNames[i].getString());
    
    // The first entry starts selected; this index is what the command and status text read.
    linkList.setSelectedIndex(0);
  }
  
  /**
   * Button mouse event so that the status bar display and cursor change
   */
  public void doButtonMouseEvent(BMouseEvent event)
  {
    // 504: mouse entered
    if (event.getId() == 504)
    {
      BWidgetShell shell = getShell();
      if (shell != null) 
      {
        // this is being displayed in the status bar
        shell.showStatus(toShowStatus());
        
        // a cursor change occurs when the mouse hovers over the hyperlink
        linkButton.setMouseCursor(MouseCursor.hand);
      }
    }
    // 505: mouse exited
    else if (event.getId() == 505)
    {
      BWidgetShell shell = getShell();
      if (shell != null)
      {
        shell.showStatus("");
        linkButton.setMouseCursor(MouseCursor.normal);
      }
    }
  }
  
  /**
   * When the hyperlink command is invoked the link is determined
   * depending on the widget shell it is within.
   */
  class Hyperlink 
    extends Command
  {    
    public Hyperlink() { super(BHyperlinkListFE.this, module, "hyperlinkListSelector.hyperlink"); }    
    public String getLabel() { return null; }

    public CommandArtifact doInvoke(CommandEvent cmdEvent)
    {
      try
      {
        // The ord and its external flag are taken from the same position as the selected label.
        BOrd ord = linkOrds[linkList.getSelectedIndex()];
        boolean external = linkExt[linkList.getSelectedIndex()].getBoolean();
        
        // The new ord is the gateway's session-relative nav ord followed by the stored ord
        // converted to its client virtual form relative to slot:/.
        if (gw != null && !external)
          ord = BOrd.make((gw.getNavOrd()).relativizeToSession(), 
            NiagaraVirtualUtil.fromServerOrdToClientVirtual(BOrd.make("slot:/"),ord));
        
        BInputEvent inputEvent = null;
        if (cmdEvent != null) 
          inputEvent  = cmdEvent.getInputEvent();
          
        // Applet shells get a URL built from the ord. Other hyperlink shells get the ord itself.
        // Any other shell, or none, does nothing.
        Object shell = getShell();
        if (shell instanceof BNiagaraWbApplet)
        {
          // Shell is BNiagaraWbApplet
          try {
            
            BNiagaraWbApplet wbapp = (BNiagaraWbApplet)shell;
            
      	    URL url = wbapp.ordToUrl(ord);
      	      	    
      	    // Exceptions here are only printed; they do not reach the outer catch, so no error
      	    // dialog appears.
      	    BIAppletLinks.hyperlink(wbapp, url);
      	  }
      	  catch(Exception e) { e.printStackTrace(); }
        }
        else if (shell instanceof BIHyperlinkShell)
        {
          // Non-external ords are resolved against the shell's active ord and normalized, while
          // external ones are passed as stored. If the shell is not a BWbShell, the cast throws
          // and the outer catch shows the error dialog.
          if (!external)
            ord = BOrd.make(((BWbShell)shell).getActiveOrd(), ord).normalize();
          
          ((BIHyperlinkShell)shell).hyperlink(new HyperlinkInfo(ord, inputEvent));
        }
      }
      catch (Exception e)  { BDialog.error(getOwner(), "Error", "Hyperlink Failed.", e); }
      // No artifact is returned, so nothing is recorded for undo.
      return null;
    }
  }
  
  public static final UiLexicon lexicon = UiLexicon.makeUiLexicon(BHyperlinkListFE.class);
  
  /**
   * Module used by the hyperlink command
   */
  private static BModule module = Sys.getModuleForClass(BHyperlinkListFE.class);
    
  /**
   * Widgets and the loaded list of link names, ords and external flags.
   */
  private BListDropDown linkList;
  private BButton linkButton;
  private BVirtualGateway gw = null;
  private BComponent hll = null;
  private BString[] linkNames = null;
  private BOrd[] linkOrds = null;
  private BBoolean[] linkExt = null;

  /**
   * Added once between the list and button widths and once to the taller height.
   */
  double gap = 4.0d;
  
  /**
   * Determine text to set in status bar for status bar
   * @return the proper status bar text to display
   */
  String toShowStatus()
  {
    // Stays empty until doLoadValue has filled the arrays.
    if (linkOrds == null) return "";
    
    BOrd hyperlink = linkOrds[linkList.getSelectedIndex()];
        
    // The gateway translation here does not check the external flag, so external links are also
    // shown in translated form.
    if (gw != null)
      hyperlink = BOrd.make((gw.getNavOrd()).relativizeToSession(), 
        NiagaraVirtualUtil.fromServerOrdToClientVirtual(BOrd.make("slot:/"),hyperlink));
    
    if (hyperlink.isNull())
      return "";
    
    BWidgetShell shell = getShell();
    // Applet and hyperlink shells show the same text; other shells show just the prefix.
    if (shell instanceof BNiagaraWbApplet)
      return "Link to " + hyperlink;
    else if (shell instanceof BIHyperlinkShell)
      return "Link to " + hyperlink;
    else
      return "Link to ";
  }
  
  @Override
  public void computePreferredSize()
  {
    linkList.computePreferredSize();
    linkButton.computePreferredSize();
    double w = 0.0d, h = 0.0d;

    double fieldWidth = linkList.getPreferredWidth();
    double buttonWidth = linkButton.getPreferredWidth();
    
    // Example: list 120 and button 80 wide give w = 120 + 4 + 80 = 204. Heights 20 and 24 give h =
    // 24 + 4 = 28.
    w = fieldWidth + gap + buttonWidth;
    
    double viewHeight = Math.max(linkList.getPreferredHeight(), linkButton.getPreferredHeight());
    
    h = viewHeight + gap;
    setPreferredSize(w, h);
  }
}
