/*
 * Displays a BRotationOrder's order string in a bound label, next to a toolbar button that runs a
 * component reorder command on it. The constructor lays out the label and button in a two-column
 * grid. doLoadValue stores and leases the rotation order, sets the label text and font, and styles
 * the label. handleComponentEvent refreshes the text when the order slot changes. The Reorder
 * command acts on the stored base, so it depends on doLoadValue having run first.
 */
package com.valdalia.vykonPro.ui;

import com.tridium.kitpx.BBoundLabel;
import com.tridium.ui.theme.LabelTheme;
import com.tridium.ui.theme.Theme;
import com.valdalia.vykonPro.hvac.BRotationOrder;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BModule;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.CommandEvent;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.workbench.commands.ComponentReorderCommand;
import javax.baja.workbench.view.BWbComponentView;

/**
 * BRotationOrderEditor shows a rotation order and a button to reorder it.
 */
public class BRotationOrderEditor extends BWbComponentView
{
  
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "font"

  /**
   * Slot for the {@code font} property.
   * @see #getFont
   * @see #setFont
   */
  public static final Property font = newProperty(0, BFont.NULL, null);
  
  /**
   * Get the {@code font} property.
   * @see #font
   */
  public BFont getFont() { return (BFont)get(font); }
  
  /**
   * Set the {@code font} property.
   * @see #font
   */
  public void setFont(BFont v) { set(font, v, null); }

  //endregion Property "font"

  //---------------------------------------------------------------
  // Type
  //---------------------------------------------------------------
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRotationOrderEditor.class);
  
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  //Constructors
  
  public BRotationOrderEditor()
  {
	  BGridPane pane = new BGridPane(2);
	  pane.setHalign(BHalign.left);
	  label = new BBoundLabel();
	  button = new BButton(new Reorder());
	  button.setButtonStyle(BButtonStyle.toolBar);
	  button.setText(lexicon.get("commands.reorder.label"));
	  button.setImage(arrow);
	  // The font property is read in the constructor, before any value is loaded. If it still
	  // holds BFont.NULL, widgetFont falls back to the theme's label text font.
	  widgetFont = getFont();
	  if (widgetFont.isNull()) 
	  {
		  widgetFont = theme().getTextFont(this);
	  }
	  
	  pane.add(null, label);
	  pane.add(null, button);
	  setContent(pane);
  }
  
 
  
  // BWbComponentView
  
  public void doLoadValue(BObject value, Context cx)
  {
    base = (BRotationOrder)value;
    // The rotation order is leased so that its slots are subscribed before the order string is
    // read.
    base.lease();
    label.setText(base.getOrder());
    button.setFont(getFont());
    label.setFont(getFont());
    label.setBackground(BBrush.makeSolid(BColor.make("#ffe9e9e9")));
    label.setBorder(BBorder.groove);
    // The left padding shrinks as the order text gets longer; for example, a 5-character order
    // gives 35 - 5 = 30.
    label.setPadding(BInsets.make(0, 35-base.getOrder().length(), 0.00, 5));
   }
  

  public void handleComponentEvent(BComponentEvent event)
  {    
	// Only a change to the order slot updates the label; every other slot event is ignored.
	if(event.getSlotName().equals("order"))
	{    
	    label.setText(base.getOrder());		
		label.repaint();
	}
  }
  
  class Reorder extends Command
	{
		public Reorder()
		{
            // The command is bound to this view and to the module that contains BRotationOrder,
            // under the commands.reorder key.
            super(BRotationOrderEditor.this, module, "commands.reorder");
            this.icon = arrow;
         }
	    
		public CommandArtifact doInvoke(CommandEvent cmdEvent)
	    {
	    	try
	    	{
	    		// ComponentReorderCommand works on the owner and the base set by doLoadValue. Any
	    		// exception is printed, and null is returned instead of an artifact.
	    		return new ComponentReorderCommand(getOwner(),base).doInvoke();
	    	}
	    	catch(Exception e)
	    	{
	    		e.printStackTrace();
	    		return null;
	    	}
	    }
		/**
		 * The command returns null for its label; the button text is set separately in the
		 * constructor from the commands.reorder.label entry.
		 */
		public String getLabel() {return null;}
    }

	
	// Theme
  
  LabelTheme theme() { return Theme.label(); }
  
  
  BRotationOrder base = null;
  BBoundLabel label;
  BButton button; 
  private static BImage arrow = BImage.make("module://icons/x16/arrowRight.png");	  
  private static BModule module = Sys.getModuleForClass(BRotationOrder.class);
  private BFont widgetFont;	
  public static final UiLexicon lexicon =  UiLexicon.makeUiLexicon(BRotationOrderEditor.class);
  
}
