package com.valdalia.vykonProUtil.ui;

import com.tridium.workbench.fieldeditors.BOrdFE;
import com.valdalia.vykonProUtil.BBatchConfigFlagsTool;
import com.valdalia.vykonProUtil.enums.BPointTypeEnum;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbComponentView;

/**
 * The class BBatchConfigFlagsView defines a workbench View which is used
 * to edit a BBatchConfigFlagsTool.
 *  
 */

public class BBatchConfigFlagsView
        extends BWbComponentView
{
    /**
     * Target of the compType and check box links made in the constructor; invoking it runs
     * doUpdateState, which writes the type and slot bits back to base.
     */
    public static final Action updateState = newAction(4, null);
    public void updateState() { invoke(updateState, null, null); }
    
    /**
     * Target of the startOrd link; invoking it runs doUpdateOrd.
     */
    public static final Action updateOrd = newAction(4, null);
    public void updateOrd() { invoke(updateOrd, null, null); }
    
    /**
     * Target of the pointName and exact links; invoking it runs doUpdateName, which writes both
     * the name and the exact-match flag.
     */
    public static final Action updateName = newAction(4, null);
    public void updateName() { invoke(updateName, null, null); }
    
    ///////////////////////////////////////////////////////////////
   ////Type
  ///////////////////////////////////////////////////////////////
    public Type getType()
    {
        return TYPE;
    }
///////////////////////////////////////////////////////////////
   ////objects
  ///////////////////////////////////////////////////////////////
    
    public static final Type TYPE = Sys.loadType(BBatchConfigFlagsView.class);
    
    public static final BFont appFont = BFont.make("11pt Tahoma");
    public static final BFont appBoldFont = BFont.make("bold 11pt Tahoma");
    public static final UiLexicon lexicon = 
    	UiLexicon.makeUiLexicon(BBatchConfigFlagsView.class);
    /**
     * The check box labels below are looked up in this "control" lexicon by key.
     */
    static final Lexicon lex = Lexicon.make("control", Sys.getLanguage());
    static final BBrush appRGB = BColor.make(200,200,200).toBrush();
    BBatchConfigFlagsTool base = null;
    double gap = 10;
    int selectedSlots;
    
    /**
     * The class BBatchConfigFlagsView initializes a set of  widgets and
     * links to build a View for editing generic components.
     * 
     */
    public BBatchConfigFlagsView()
    {
        //Create the content for the entire pane.
        BGridPane main = new BGridPane(1);
        main.setHalign(BHalign.left);
        main.setValign(BValign.top); 
        main.setColumnGap(10.0);
        main.setRowGap(6.0);
        
        //Grid pane for Ord, component type options,  and content area
        BGridPane grid = new BGridPane(2);
        grid.setRowGap(gap);
        grid.setColorRows(true);
        grid.setRowAlign(BValign.center);
        
        //Build components for the grid pane
        ordChoice = new BLabel("Choose Starting Ord");
        // The field editor is chosen from the type of the tool's startOrd default, so it edits the
        // same kind of value that doUpdateOrd casts back to BOrd.
        startOrd = BWbFieldEditor.makeFor(BBatchConfigFlagsTool.startOrd.getDefaultValue());
        
        compChoice = new BLabel("Choose Component Type");
        compType = new BListDropDown();
    	//Add component type options
        compType.getList().addItem("Boolean Writable");
        compType.getList().addItem("Enum Writable");
        compType.getList().addItem("Numeric Writable");
        compType.getList().addItem("String Writable");
        
        //Add component name associated with match exact name option
        pointNameTxt = new BLabel("Enter Component Name");
        pointName = new BTextField("", 60, true);
        exactTxt = new BLabel("Match Exact Name");
        exact = new BListDropDown();
        
        //add exact options 
        exact.getList().addItem("false");
        exact.getList().addItem("true");
          	
        //Add components to main content pane 
        grid.add("ordChoice", ordChoice);
        grid.add("startOrd", startOrd);
        grid.add("compChoice", compChoice);
        grid.add("compType", compType);
        grid.add("pointNameTxt", pointNameTxt);
        grid.add("pointName", pointName);
        grid.add("exactTxt", exactTxt);
        grid.add("exact", exact);
        
    //grid pane- slot selection options and actions
        BGridPane slotPane = new BGridPane(2);

        main.setHalign(BHalign.left);
        main.setValign(BValign.top);
        main.setColumnGap(10.0);
        main.setRowGap(6.0);
        
        //for display  and selection of slots
        BGridPane c0 = new BGridPane(1);
        c0.setValign(BValign.top);
        c0.setColorRows(true);

        
        c0.add(null, emergencyActive);
        c0.add(null, emergencyInactive);
        c0.add(null, emergencyOverride);
        c0.add(null, emergencyAuto);

        BGridPane c1 = new BGridPane(1);
        c0.setValign(BValign.top);
        c0.setColorRows(true);
        c1.add(null, overrideActive);
        
        c1.add(null, overrideInactive);
        c1.add(null, override);
        c1.add(null, auto);
        c1.add(null, set);
        
        slotPane.add(null, c0);
        slotPane.add(null, c1);
       
        
        slotsChoice = new BLabel("Select Action Slots");
      	
        //Add description text and slot check boxes to grid pane
        grid.add(null, slotsChoice);
        grid.add(null, slotPane);
        
        //Build and add actions
        BGridPane actionGrid = new BGridPane(2);
		
		//Fire the action to hide selected slots
        hideSlots hideslots = new hideSlots(grid, "Hide Slots");
		hideAction = new BButton(hideslots);
		actionGrid.add(null, hideAction);
		
        //Fire the action to unhide all hidden slots
		unhideSlots unhideslots = new unhideSlots(grid, "Unhide Slots");
		unhideAction = new BButton(unhideslots);
		actionGrid.add(null, unhideAction);
		
		BLabel spacer = new BLabel();
		grid.add(null, spacer);
		grid.add(null, actionGrid);
		
		
		// Ord edits go to updateOrd. Type and check box changes go to updateState. Name edits and
		// the exact drop-down both go to updateName, since that method saves both values.
		linkTo("link?", startOrd, BOrdFE.textModified, updateOrd);
		linkTo("link?", compType, BListDropDown.listActionPerformed, updateState);
		linkTo("link?", pointName, BTextField.textModified, updateName);
		linkTo("link?", emergencyActive, BCheckBox.actionPerformed, updateState);
        linkTo("link?", emergencyInactive, BCheckBox.actionPerformed, updateState);
        linkTo("link?", emergencyAuto, BCheckBox.actionPerformed, updateState);
        linkTo("link?", emergencyOverride, BCheckBox.actionPerformed, updateState);
        linkTo("link?", overrideActive, BCheckBox.actionPerformed, updateState);
        linkTo("link?", overrideInactive, BCheckBox.actionPerformed, updateState);
        linkTo("link?", override, BCheckBox.actionPerformed, updateState);
        linkTo("link?", auto, BCheckBox.actionPerformed, updateState);
        linkTo("link?", set, BCheckBox.actionPerformed, updateState);
		linkTo("link?", exact, BListDropDown.listActionPerformed, updateName);
		
		
		// Add the grid pane to the main content pane
		main.add(null, grid);
			
		//Set the Content of this entire View.
        setContent(main);
    }
    
    /**
     * Copies the tool's stored settings into the widgets. It must run before any link or command
     * fires, because every handler dereferences base.
     */
    public void doLoadValue(BObject value, Context cx)
    {
        base = (BBatchConfigFlagsTool)value;
        // Leases the component so its property values are current before they are read below.
        base.lease();
        
        // load start ord and set for BWbFieldEditor
        startOrd.loadValue(base.getStartOrd());
        
        // set selected list item based on stored values in the base object
        compType.setSelectedIndex(base.getComponentType().getOrdinal());
        
        
        pointName.setText(base.getComponentName());
        
    	int e = base.getFindExactName() ? 1 : 0;
        
    	exact.setSelectedIndex(e);
    	
    	// set slot check boxes from stored slot bits in the base object
    	int bits = base.getActionSlotBits();
    	emergencyActive.setSelected((bits & 0x01) != 0);
    	emergencyInactive.setSelected((bits & 0x02) != 0);
    	emergencyAuto.setSelected((bits & 0x04) != 0);
    	emergencyOverride.setSelected((bits & 0x08) != 0);
    	overrideActive.setSelected((bits & 0x10) != 0);
    	overrideInactive.setSelected((bits & 0x20) != 0);
    	override.setSelected((bits & 0x40) != 0);
    	auto.setSelected((bits & 0x80) != 0);
    	set.setSelected((bits & 0x100) != 0);
    	
        // Applies the visibility rules and writes the result back, so loading can change the
        // stored bits. A non-boolean type clears any boolean-only bits that were saved.
        updateState();
    }

    /////////////////////////////////////////////////////////////////
   //Methods
  /////////////////////////////////////////////////////////////////

    // Method that is called on update state action
	public void doUpdateState()
	{

		// check for correct component type
        if(compType.getSelectedIndex() == 0) {
			//boolean
	        //Set visibility for boolean slots
			doSetVisible(true);
		}else {
	        //Set visibility for other slots
				doSetVisible(false);
			
		}
        
        // set component type from selected index and make enumeration in base obj
        base.setComponentType(BDynamicEnum.make(compType.getSelectedIndex(),
        		BEnumRange.make(BPointTypeEnum.TYPE)));
        
        // set selected slots 
        base.setActionSlotBits(getSelectedSlots());
        
        // Reposition components layout
		getContent().relayout();
		// Repaint components
		getContent().repaint();

	}
	
	// Method that is called on update Ord action
    public void doUpdateOrd()
    {
    	try 
    	{
			// saveValue throws when the typed text is not a valid ord; the stack trace is printed
			// and base keeps its previous ord.
			base.setStartOrd((BOrd)startOrd.saveValue());
			
		}catch ( CannotSaveException e) {
			e.printStackTrace();
		
		}catch (Exception e) {
			e.printStackTrace();
		}
    	
    	getContent().relayout();
		getContent().repaint();
    }
    
    // Method that it called on update name action
    public void doUpdateName()
    {
    	// Set base variable for boolean toggle findExactName 
    	boolean b = exact.getSelectedIndex() != 0;
    	// Index 1 of the exact list is "true".
    	base.setFindExactName(b); // true or false
    	

    	// set component name based on user input
    	base.setComponentName(pointName.getText());
    	
    	// Reposition components layout
		getContent().relayout();
		// Repaint components
		getContent().repaint();
    }
    
    public void doSetReadonly(boolean readOnly)
    {}
	
	// Method which is used to set visibility of options for boolean slots
	public void doSetVisible(boolean visible)
	{
		// Set visibility
		emergencyActive.setVisible(visible);
		emergencyInactive.setVisible(visible);
		// Boolean types show the active/inactive pairs and hide emergencyOverride and override;
		// other types do the reverse. emergencyAuto, auto and set are always shown.
		emergencyOverride.setVisible(!visible);
		overrideActive.setVisible(visible);
		overrideInactive.setVisible(visible);
		override.setVisible(!visible);

		
		// Clears selections when hidden
		if (visible == false) {
			// Hidden boxes are unchecked so getSelectedSlots never reports bits for options that
			// do not apply. doUpdateState therefore has to call this before reading the slots.
			emergencyActive.setSelected(visible);
			emergencyInactive.setSelected(visible);
			overrideActive.setSelected(visible);
			overrideInactive.setSelected(visible);
		}else{
			emergencyOverride.setSelected(!visible);
			override.setSelected(!visible);
		}
	
	}
	
	// Method which is used to change value of selected slot bits from selection
	private int getSelectedSlots()
	{
		// Rebuilt from zero on every call, so unchecked boxes drop out. For example, emergencyAuto
		// plus set gives 0x04 | 0x100 = 0x104.
		selectedSlots = 0;
		
		if(emergencyActive.isSelected()) {selectedSlots |=0x01;} //0x01
		if(emergencyInactive.isSelected()) {selectedSlots |=0x02;} //0x02
		if(emergencyAuto.isSelected()) {selectedSlots |=0x04;} //0x04
		if(emergencyOverride.isSelected()) {selectedSlots |=0x08;} //0x08
		if(overrideActive.isSelected()) {selectedSlots |=0x10;} //0x10
		if(overrideInactive.isSelected()) {selectedSlots |=0x20;} //0x20
		if(override.isSelected()) {selectedSlots |=0x40;} //0x40
		if(auto.isSelected()) {selectedSlots |=0x80;} //0x80
		if(set.isSelected()) {selectedSlots |=0x100;}//0x100
		
		return selectedSlots;
	}
	
	public void handleComponentEvent(BComponentEvent event)
	{}
	
	// Inner class used to create commands for interactive fields in the workbench
	//Hide slot command
	private class hideSlots
	extends Command { 

		public hideSlots(BWidget owner, String text)
		{ super(owner, text); }
		
		public CommandArtifact doInvoke()
		throws Exception
		{
			
			// Looks up the tool's "hideSlots" action by name, so the tool must keep a slot with
			// that exact name. The action uses whatever settings the links have already written to
			// base.
			base.invoke(base.getSlot("hideSlots").asAction(), null);
			return null;
		}
	}
	
	//Unhide slot command
	private class unhideSlots
	extends Command { 

		public unhideSlots(BWidget owner, String text)
		{ super(owner, text); }
		
		public CommandArtifact doInvoke()
		throws Exception
		{
			// Looks up the tool's "unhideSlots" action by name; the tool must keep a slot with
			// that exact name.
			base.invoke(base.getSlot("unhideSlots").asAction(), null);
			return null;
		}
	}
	
	// Components used to build this view.
	BLabel ordChoice;
	BWbFieldEditor startOrd;
	BLabel compChoice;
	BListDropDown compType;
	BLabel pointNameTxt;
	BTextField pointName;
	BLabel exactTxt;
	BListDropDown exact;
	BLabel slotsChoice;
	/**
	 * Labels come from lexicon keys that match the field names.
	 */
	BCheckBox emergencyActive =  new  BCheckBox(lex.getText(  "emergencyActive" )) ;
	BCheckBox emergencyInactive = new BCheckBox(lex.getText( "emergencyInactive"));
	BCheckBox emergencyAuto = new BCheckBox(lex.getText("emergencyAuto"));
	BCheckBox overrideActive = new BCheckBox(lex.getText("overrideActive"));
	BCheckBox overrideInactive = new BCheckBox(lex.getText("overrideInactive"));
	BCheckBox auto = new BCheckBox(lex.getText("auto"));
	BCheckBox set = new BCheckBox(lex.getText("set"));
	BCheckBox emergencyOverride = new BCheckBox(lex.getText("emergencyOverride"));
	BCheckBox override = new BCheckBox(lex.getText("override"));
	BButton hideAction;
	BButton unhideAction;
}
