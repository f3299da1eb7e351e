package com.valdalia.vykonPro.ui;

import com.tridium.nv.NiagaraVirtualUtil;
import com.tridium.ui.theme.LabelTheme;
import com.tridium.ui.theme.Theme;
import com.tridium.workbench.shell.BNiagaraWbApplet;

import java.net.URL;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BIcon;
import javax.baja.sys.BModule;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BHyperlinkMode;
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
import javax.baja.ui.list.BList;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.virtual.BVirtualComponent;
import javax.baja.virtual.BVirtualGateway;
import javax.baja.workbench.BWbShell;

/**
 * Simple hyperlink component: a drop down list of hyperlinks and a
 * button that follows the selected one.
 */
public class BHyperlinkListSelector 
  extends BFlowPane
{

////////////////////////////////////////////////////////////////
// Property: ord
////////////////////////////////////////////////////////////////

  public static final Property ord = newProperty(0, BOrd.NULL, null);

/**
 * Get the <code>ord</code> property.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#ord
 */
  public BOrd getOrd() { return (BOrd)get(ord); }

/**
 * Set the <code>ord</code> property.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#ord
 */
  public void setOrd(BOrd v) { set(ord, v, null); }

////////////////////////////////////////////////////////////////
// Property: font
////////////////////////////////////////////////////////////////

  public static final Property font = newProperty(0, BFont.NULL, null);

/**
 * Get the <code>font</code> property.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#font
 */
  public BFont getFont() { return (BFont)get(font); }

/**
 * Set the <code>font</code> property.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#font
 */
  public void setFont(BFont v) { set(font, v, null); }

////////////////////////////////////////////////////////////////
// Property: linkList
////////////////////////////////////////////////////////////////

  public static final Property linkList = newProperty(0, new BListDropDown(), null);

/**
 * Get the <code>linkList</code> property.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#linkList
 */
  public BListDropDown getLinkList() { return (BListDropDown)get(linkList); }

/**
 * Set the <code>linkList</code> property.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#linkList
 */
  public void setLinkList(BListDropDown v) { set(linkList, v, null); }

////////////////////////////////////////////////////////////////
// Property: linkButton
////////////////////////////////////////////////////////////////

  public static final Property linkButton = newProperty(0, makeLinkButton(), null);

/**
 * Get the <code>linkButton</code> property.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#linkButton
 */
  public BButton getLinkButton() { return (BButton)get(linkButton); }

/**
 * Set the <code>linkButton</code> property.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#linkButton
 */
  public void setLinkButton(BButton v) { set(linkButton, v, null); }

////////////////////////////////////////////////////////////////
// Property: wbTarget
////////////////////////////////////////////////////////////////

  public static final Property wbTarget = newProperty(0, BDynamicEnum.make(0, BEnumRange.make(BHyperlinkMode.TYPE)), null);

/**
 * Get the <code>wbTarget</code> property.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#wbTarget
 */
  public BEnum getWbTarget() { return (BEnum)get(wbTarget); }

/**
 * Set the <code>wbTarget</code> property.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#wbTarget
 */
  public void setWbTarget(BEnum v) { set(wbTarget, v, null); }

////////////////////////////////////////////////////////////////
// Property: browserTarget
////////////////////////////////////////////////////////////////

  public static final Property browserTarget = newProperty(0, "_self", null);

/**
 * Get the <code>browserTarget</code> property.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#browserTarget
 */
  public String getBrowserTarget() { return getString(browserTarget); }

  public void setBrowserTarget(String v) { setString(browserTarget, v, null); }

////////////////////////////////////////////////////////////////
// Slot: actionPerf
////////////////////////////////////////////////////////////////

  public static final Action actionPerf = newAction(0, null);

/**
 * Slot for the <code>actionPerf</code> action.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#actionPerf
 */
  public void actionPerf() { invoke(actionPerf, null, null); }

////////////////////////////////////////////////////////////////
// Slot: buttonMouseEvent
////////////////////////////////////////////////////////////////

  public static final Action buttonMouseEvent = newAction(0, new BMouseEvent(), null);

/**
 * Slot for the <code>buttonMouseEvent</code> action.
 * @see com.valdalia.vykonPro.ui.BHyperlinkListSelector#buttonMouseEvent
 */
  public void buttonMouseEvent(BMouseEvent a) { invoke(buttonMouseEvent, a, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHyperlinkListSelector.class);
  
  /**
   * The command is attached here rather than in makeLinkButton because Hyperlink is an inner class
   * and needs this instance; the default button is built statically.
   */
  public void started()
  {
    BButton b = getLinkButton();
    b.setCommand(new Hyperlink(), false, false);
    
    // This needs a shell. Without one the list keeps whatever items it already has.
    initializeList();
    
    getLinkList().setEnabled(true);

    
    // Choosing an entry in the list fires actionPerformed, which runs doActionPerf to close the
    // drop-down and apply the choice.
    linkTo("link0", getLinkList().getList(), BList.actionPerformed, actionPerf);
    
    // route the button's mouse events to buttonMouseEvent so the
    // status bar and cursor can follow the selected link
    linkTo("link1", getLinkButton(), BButton.mouseEvent, buttonMouseEvent);
  }


/////////////////////////////////////////////////////////////////
// Constructor
/////////////////////////////////////////////////////////////////

  public BHyperlinkListSelector()
  {
    // Field initializers run before this body, so widgetFont already holds the font property's
    // default. When that is the null font, the theme's text font is used.
    if (widgetFont.isNull())
      widgetFont = theme().getTextFont(this);
  }
  
  /**
   * This builds the static default for the linkButton property. It has no command until started
   * attaches one.
   */
  private static BButton makeLinkButton()
  {
    BButton b = new BButton();
    b.setButtonStyle(BButtonStyle.normal);
    b.setText("Hyperlink");
    b.setImage(BImage.make(BOrd.make("module://icons/x16/hyperlink.png")));
    return b;
  }


/////////////////////////////////////////////////////////////////
// Widget
//////////////////////////////////////////////////////////////////
  
  /**
   * When ord is changed the list is updated to match ord
   */
  @Override
  public void changed(Property prop, Context cx)
  {
    // Changes before start are ignored because started calls initializeList itself.
    if (!isRunning()) return;

    if (prop.equals(ord))
    {
      initializeList();
    }    
  }
  
  /**
   * Called on start and when ord is changed.  Value set
   * in ord is used to find the list of hyperlinks
   */
  public void initializeList()
  {
    BWidgetShell shell = getShell();
    // Without a shell, or with the null ord, the links loaded earlier are kept.
    if ((shell != null) && (getOrd() != BOrd.NULL))
    {
      if (shell instanceof BWbShell)
      {
        // The ord property is resolved relative to the shell's current target, so it may be
        // relative to the viewed component.
        base = ((BWbShell)getShell()).getActiveOrdTarget().get();
        // The ord must resolve to a BComponent, or this cast throws. Leasing to depth 1 loads its
        // children before getChildren reads them.
        hll = (BComponent)getOrd().resolve(base).get();                
        hll.lease(1);
        
        linkNames = hll.getChildren(BString.class);
        // Names and ords are paired only by position. Their counts are not checked against each
        // other.
        linkOrds = hll.getChildren(BOrd.class);
        linkExt = new BBoolean[linkOrds.length];
        
        // External flags use 1-based slot names, so index 0 reads "external1". A missing slot
        // counts as false.
        for (int i = 0; i < linkOrds.length; i++) {
          if (hll.get("external"+(i+1)) != null)
            linkExt[i] = (BBoolean)hll.get("external"+(i+1));
          else
            linkExt[i] = BBoolean.make(false);
        }
                
        if (hll instanceof BVirtualComponent)
        {
          BVirtualComponent vcomp = (BVirtualComponent)hll;
          gw = vcomp.getVirtualGateway();
        }
      }
    }
    
    // The list is rebuilt only when both arrays are non-empty. Otherwise the drop-down keeps its
    // previous items.
    if ((linkNames != null) && (linkOrds != null) && (linkNames.length > 0) && (linkOrds.length > 0)) 
    {
      getLinkList().getList().removeAllItems();
    
      for (int i = 0; i < linkNames.length; i++)
        getLinkList().getList().addItem(linkNames[i].getString());
  
      getLinkList().setSelectedIndex(0);
    }
  }
  
  public void doActionPerf()
  {
    // The item picked in the open list is copied to the drop-down's selected index, which the
    // command and status text read.
    int item = getLinkList().getList().getSelection().getItem();
    getLinkList().closeDropDown();
    getLinkList().setSelectedIndex(item);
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
        getLinkButton().setMouseCursor(MouseCursor.hand);
      }
    }
    // 505: mouse exited
    else if (event.getId() == 505)
    {
      BWidgetShell shell = getShell();
      if (shell != null)
      {
        shell.showStatus("");
        getLinkButton().setMouseCursor(MouseCursor.normal);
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
    public Hyperlink() { super(BHyperlinkListSelector.this, module, "hyperlinkListSelector.hyperlink"); }    
    public String getLabel() { return null; }

    public CommandArtifact doInvoke(CommandEvent cmdEvent)
    {
      try
      {
        // This is the same positional lookup as the status text. An index past linkOrds ends in
        // the error dialog.
        BOrd ord = linkOrds[getLinkList().getSelectedIndex()];
        boolean external = linkExt[getLinkList().getSelectedIndex()].getBoolean();
        
        if (gw != null && !external)
          ord = BOrd.make((gw.getNavOrd()).relativizeToSession(), 
            NiagaraVirtualUtil.fromServerOrdToClientVirtual(BOrd.make("slot:/"),ord));
        
        BInputEvent inputEvent = null;
        if (cmdEvent != null) 
          inputEvent  = cmdEvent.getInputEvent();
          
        BWidgetShell shell = getShell();
        if (shell instanceof BNiagaraWbApplet)
        {
          // Shell is BNiagaraWbApplet
          try {
            
            BNiagaraWbApplet wbapp = (BNiagaraWbApplet)shell;
            
      	    URL url = wbapp.ordToUrl(ord);
      	      	    
      	    // The browser target, "_self" by default, names the window the URL opens in.
      	    BIAppletLinks.hyperlink(wbapp, url, getBrowserTarget());
      	  }
      	  catch(Exception e) { e.printStackTrace(); }
        }
        else if (shell instanceof BIHyperlinkShell)
        {
          // Only non-external ords are resolved against the active ord. External ones are followed
          // as they stand.
          if (!external)
            ord = BOrd.make(((BWbShell)shell).getActiveOrd(), ord).normalize();
            
          // 0 follows the link in the shell, 1 opens a new tab, 2 a new shell
          switch (getWbTarget().getOrdinal())
          {
            
            // Only this case passes the input event. The other two pass an explicit hyperlink mode
            // instead.
            case 0 : ((BIHyperlinkShell)shell).hyperlink(new HyperlinkInfo(ord, inputEvent));                                  break;
            case 1 : 
            {
              BHyperlinkMode hyperlinkmode = BHyperlinkMode.make("newTab");
              ((BIHyperlinkShell)shell).hyperlink(new HyperlinkInfo(ord, hyperlinkmode));                          
              break;
            }
            case 2 : 
            {
              BHyperlinkMode hyperlinkmode = BHyperlinkMode.make("newShell");
              ((BIHyperlinkShell)shell).hyperlink(new HyperlinkInfo(ord, hyperlinkmode));                          
              break;
            }
            // Any other ordinal follows nothing.
            default:
              break;
          }
        }
      }
      catch (Exception e)  { BDialog.error(getOwner(), "Error", "Hyperlink Failed.", e); }
      return null;
    }
  }
  
  public static final UiLexicon lexicon = new UiLexicon(BHyperlinkListSelector.class);
  
  /**
   * Module used by the hyperlink command
   */
  private static BModule module = Sys.getModuleForClass(BHyperlinkListSelector.class);
    
  /**
   * The resolved link component and its link names, ords and external flags.
   */
  private BComponent hll = null;
  private BVirtualGateway gw = null;
  private BObject base = null;
  private BString[] linkNames = null;
  private BOrd[] linkOrds = null;
  private BBoolean[] linkExt = null;
    
  
  /**
   * Determine text to set in status bar for status bar
   * @return the proper status bar text to display
   */
  String toShowStatus()
  {
    if (linkOrds == null) return "";
    
    BOrd hyperlink = linkOrds[getLinkList().getSelectedIndex()];
    // The external flag comes from the same index as the ord, matching the command's choice.
    boolean external = linkExt[getLinkList().getSelectedIndex()].getBoolean();
    
    if (hyperlink.isNull())
      return "";
    
    // This mirrors the command's gateway rewrite, so the status shows the virtual form of
    // non-external links.
    if (!external && gw != null)
      hyperlink = BOrd.make((gw.getNavOrd()).relativizeToSession(), 
        NiagaraVirtualUtil.fromServerOrdToClientVirtual(BOrd.make("slot:/"),hyperlink));
    
    BWidgetShell shell = getShell();
    // The status names the target the command will use: the browser target in an applet, and
    // wbTarget in a hyperlink shell.
    if (shell instanceof BNiagaraWbApplet)
      return "Link to " + hyperlink + " | target " + getBrowserTarget();
    else if (shell instanceof BIHyperlinkShell)
      return "Link to " + hyperlink + " | target " + getWbTarget();
    else
      return "Link to ";
  }
  
  @Override 
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("hyperlink.png");

  /**
   * This initializer runs before the constructor body, so it reads the font property's default,
   * not a saved value.
   */
  private BFont widgetFont = getFont();
  
  /**
   * For accessing the theme.
   */      
  LabelTheme theme() { return Theme.label(); }
}
