/*
 * A Workbench view for a BBatchCategoryAssignmentTool that lays out label and editor pairs for
 * assignment mode, start ord, component name, exact-name match, component type and category mask.
 * A button invokes the tool's "assignCategories" action. The constructor links each widget's
 * change event to a view action; each do method saves that widget's value into the tool and then
 * calls updateState, which relays and repaints the content. doLoadValue copies the tool's current
 * settings into the widgets.
 */
package com.valdalia.vykonProUtil.ui;

import com.tridium.workbench.fieldeditors.BOrdFE;
import com.valdalia.vykonProUtil.BBatchCategoryAssignmentTool;

import javax.baja.category.BCategoryMask;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BEnum;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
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
import javax.baja.util.BTypeSpec;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbComponentView;

/**
 * This object displays the BBatchCategoryAssignmentToolView.
 * Its responsibility is to display information about the batch category assignment tool status and
 * allow an operator to initiate the action.  This tool allows an operator to assign categories
 * in batch mode to a variety of component types under a station.
 */

public class BBatchCategoryAssignmentToolView extends BWbComponentView
{

  /**
   * Each update action exists so that widget events can be linked to it; invoking it runs the
   * matching do method.
   */
  public static final Action updateState = newAction(4, null);
  public void   updateState() { invoke(updateState, null, null); }

  public static final Action updateOrd = newAction(4, null);
  public void   updateOrd() { invoke(updateOrd, null, null); }

  public static final Action updateName = newAction(4, null);
  public void   updateName() { invoke(updateName, null, null); }

  public static final Action updateMode = newAction(4, null);
  public void   updateMode() { invoke(updateMode, null, null); }

  public static final Action updateType = newAction(4, null);
  public void   updateType() { invoke(updateType, null, null); }

  public static final Action updateMask = newAction(4, null);
  public void   updateMask() { invoke(updateMask, null, null); }

////////////////////////////////////////////////////////////////
//Type & Fields
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBatchCategoryAssignmentToolView.class);
  
////////////////////////////////////////////////////////////////
//Constructors
////////////////////////////////////////////////////////////////
  public BBatchCategoryAssignmentToolView()
  {
    // The outer one-column grid holds the settings grid at the top left.
    BGridPane main = new BGridPane(1);
    main.setHalign(BHalign.left);
    main.setValign(BValign.top);
    main.setColumnGap(10);
    main.setRowGap(6);

    BGridPane grid = new BGridPane(2);
    // gap is a field initializer, so it is already 10 when the constructor body runs.
    grid.setRowGap(gap);
    grid.setColorRows(true);
    grid.setRowAlign(BValign.center);

    assignmentChoice = new BLabel("Choose Assignment Mode");
    // The editors are created from the tool's slot defaults only to fix their editor type; the
    // real values arrive in doLoadValue.
    assignmentMode = BWbFieldEditor.makeFor(BBatchCategoryAssignmentTool.assignmentMode.getDefaultValue());

    startChoice = new BLabel("Choose Starting Ord");
    startOrd = BWbFieldEditor.makeFor(BBatchCategoryAssignmentTool.startOrd.getDefaultValue());

    nameChoice = new BLabel("Enter Component Name");
    componentName = new BTextField("", 60, true);

    exactChoice = new BLabel("Match Exact Name");
    findExactName = new BListDropDown();
    // Index 0 stands for false and index 1 for true; doLoadValue and doUpdateName depend on this
    // order.
    findExactName.getList().addItem("false");
    findExactName.getList().addItem("true");

    typeChoice = new BLabel("Choose Component Type");
    componentType = BWbFieldEditor.makeFor(BBatchCategoryAssignmentTool.componentType.getDefaultValue());

    categoryChoice = new BLabel("Select Category Assignments");
    categoryMaskToApply = BWbFieldEditor.makeFor(BBatchCategoryAssignmentTool.categoryMaskToApply.getDefaultValue());

    // The grid has two columns, so each label followed by its editor forms one row.
    grid.add("assignmentChoice", assignmentChoice);
    grid.add("assignmentMode", assignmentMode);
    grid.add("ordChoice", startChoice);
    grid.add("startOrd", startOrd);
    grid.add("nameChoice", nameChoice);
    grid.add("componentName", componentName);
    grid.add("exactChoice", exactChoice);
    grid.add("exact", findExactName);
    grid.add("compChoice", typeChoice);
    grid.add("compType", componentType);
    grid.add("categoryChoice", categoryChoice);
    grid.add("categoryMaskToApply", categoryMaskToApply);

    assignCategories assigncats = new assignCategories(grid, "Assign Categories");
    assignAction = new BButton(assigncats);

    // The blank label takes the left column so the button lines up under the editors.
    BLabel spacer = new BLabel();
    grid.add(null, spacer);
    grid.add(null, assignAction);


    // register for change events on widgets
    linkTo("link?", assignmentMode, BWbFieldEditor.pluginModified, updateMode);
    // The ord editor is linked through its text-modified event, so each text change saves the ord.
    linkTo("link?", startOrd, BOrdFE.textModified, updateOrd);
    linkTo("link?", componentName, BTextField.textModified, updateName);
    // The dropdown shares updateName with the name field because doUpdateName saves both the name
    // and the exact-match flag together.
    linkTo("link?", findExactName, BListDropDown.listActionPerformed, updateName);
    linkTo("link?", componentType, BWbFieldEditor.pluginModified, updateType);
    linkTo("link?", categoryMaskToApply, BWbFieldEditor.pluginModified, updateMask);

    main.add(null, grid);

    this.setContent(main);
  }
  
////////////////////////////////////////////////////////////////
//Methods
////////////////////////////////////////////////////////////////

  public void doLoadValue(BObject value, Context cx)
  {
    // The value must be a BBatchCategoryAssignmentTool, and it becomes the target of every later
    // save and the assign command.
    base = (BBatchCategoryAssignmentTool)value;
    // Leasing the tool brings its values up to date before the getters below read them.
    base.lease();

    assignmentMode.loadValue(base.getAssignmentMode());
    startOrd.loadValue(base.getStartOrd());
    componentName.setText(base.getComponentName());
    // Maps the boolean to the dropdown index: true selects 1 and false selects 0.
    int e = base.getFindExactName() ? 1 : 0;
    findExactName.setSelectedIndex(e);
    componentType.loadValue(base.getComponentType());
    categoryMaskToApply.loadValue(base.getCategoryMaskToApply());

    // Refreshes the layout after all widgets have been loaded.
    updateState();
  }

  public void doUpdateMask() throws CannotSaveException, Exception
  {
    // The editor was made for a category mask, so its saved value is cast back to BCategoryMask.
    base.setCategoryMaskToApply((BCategoryMask)categoryMaskToApply.saveValue());
    updateState();
  }

  public void doUpdateMode() throws CannotSaveException, Exception {
    base.setAssignmentMode((BEnum) assignmentMode.saveValue());
    updateState();
  }

  public void doUpdateName() {
    // Any selection other than index 0 counts as exact matching, so selecting "true" at index 1
    // saves true.
    boolean b = findExactName.getSelectedIndex() != 0;
    base.setFindExactName(b);
    base.setComponentName(componentName.getText());
    updateState();
  }

  public void doUpdateOrd() throws CannotSaveException, Exception { 
    base.setStartOrd((BOrd) startOrd.saveValue());
    updateState();
  }

  public void doUpdateState()
  {
    // Layout is recomputed before the repaint so that changed widget sizes are drawn in their new
    // places.
    getContent().relayout();
    getContent().repaint();
  }

  public void doUpdateType() throws CannotSaveException, Exception {
    // The saved value is cast to BTypeSpec and becomes the tool's component type filter.
    base.setComponentType((BTypeSpec) componentType.saveValue());
    updateState();
  }

  /**
   * The Assign Categories button's command; it only starts the tool's action and leaves the work
   * to the tool.
   */
  private class assignCategories  extends Command
  {

    public assignCategories(BWidget owner, String name)
    {
      super(owner, name);
    }

    public CommandArtifact doInvoke() throws Exception
    {
     // Looks up the tool's "assignCategories" slot by name and invokes it as an action with no
     // argument.
     base.invoke(base.getSlot("assignCategories").asAction(),null);
     return null;
    }
  }


////////////////////////////////////////////////////////////////
//Attributes
////////////////////////////////////////////////////////////////

  ////////////////////////////////////////////////////////////////
  // Application constants
  ////////////////////////////////////////////////////////////////
  public static final BFont appFont = BFont.make("11pt Tahoma");
  public static final BFont appBoldFont = BFont.make("bold 11pt Tahoma");
  public static final UiLexicon lexicon = UiLexicon.makeUiLexicon(BBatchCategoryAssignmentTool.class);
  /**
   * A light grey brush made from RGB 200, 200, 200.
   */
  static final BBrush appRGB = BColor.make(200,200,200).toBrush();

////////////////////////////////////////////////////////////////
//Private Attributes
////////////////////////////////////////////////////////////////

  BBatchCategoryAssignmentTool base = null;
  /**
   * Row gap for the settings grid, in the grid's layout units.
   */
  double gap = 10;
  BLabel assignmentChoice;
  BWbFieldEditor assignmentMode;
  BLabel startChoice;
  BWbFieldEditor startOrd;
  BLabel nameChoice;
  BTextField  componentName;
  BLabel exactChoice;
  /**
   * Holds the two entries "false" and "true" for the exact-name flag.
   */
  BListDropDown findExactName;
  BLabel typeChoice;
  BWbFieldEditor componentType;
  BLabel categoryChoice;
  BWbFieldEditor categoryMaskToApply;
  BButton assignAction;

}
