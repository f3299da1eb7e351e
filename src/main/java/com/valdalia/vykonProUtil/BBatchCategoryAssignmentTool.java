/*
 * Runs a BQL query built from its own hidden properties and gives every component it returns the
 * configured category mask. The assignCategories action lands in doAssignCategories, which calls
 * buildQuery, resolves the result as a table and walks it row by row. The properties are read at
 * each run, so edits take effect on the next invocation. assignmentMode decides whether the query
 * filters by type, by name, or both. displayConfirmation decides whether a list of changed
 * components is collected and shown in a notification dialog at the end.
 */
package com.valdalia.vykonProUtil;

import com.valdalia.vykonProUtil.enums.BAssignmentModeEnum;
import com.valdalia.vykonProUtil.util.BCommandNotification;

import javax.baja.category.BCategoryMask;
import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * 
 * Tool for assigning category masks
 * 
 *
 */
public class BBatchCategoryAssignmentTool extends BComponent {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  /**
   * Slot for the {@code assignmentMode} property.
   * @see #getAssignmentMode
   * @see #setAssignmentMode
   */
  public static final Property assignmentMode = newProperty(Flags.HIDDEN, BDynamicEnum.make(0, BEnumRange.make(BAssignmentModeEnum.TYPE)), null);
  
  /**
   * Get the {@code assignmentMode} property.
   * @see #assignmentMode
   */
  public BEnum getAssignmentMode() { return (BEnum)get(assignmentMode); }
  
  /**
   * Set the {@code assignmentMode} property.
   * @see #assignmentMode
   */
  public void setAssignmentMode(BEnum v) { set(assignmentMode, v, null); }

////////////////////////////////////////////////////////////////
// startOrd
////////////////////////////////////////////////////////////////
   
   public static final Property startOrd = newProperty(Flags.HIDDEN, BOrd.make("station:|slot:/"), null);

////////////////////////////////////////////////////////////////
// startOrd
////////////////////////////////////////////////////////////////
   
   public BOrd getStartOrd() { return (BOrd)get(startOrd); }
   
   /**
    * startOrd is the root the query searches beneath; its string form becomes the prefix of the
    * query ord, so the default value starts the query at the station root.
    */
   public void setStartOrd(BOrd v) { set(startOrd, v, null); }
      
////////////////////////////////////////////////////////////////
// componentName
////////////////////////////////////////////////////////////////
   
   public static final Property componentName = newProperty(Flags.HIDDEN, "enter component name", null);
 
////////////////////////////////////////////////////////////////
// componentName
////////////////////////////////////////////////////////////////
   
   public String getComponentName() { return getString(componentName); }
   
   /**
    * componentName is placed between quotes in the where clause exactly as given, either as an
    * exact value or inside the wildcards of a like pattern, depending on findExactName.
    */
   public void setComponentName(String v) { setString(componentName, v, null); }

////////////////////////////////////////////////////////////////
// findExactName
////////////////////////////////////////////////////////////////
   
   public static final Property findExactName = newProperty(Flags.HIDDEN, true, null);

////////////////////////////////////////////////////////////////
// findExactName
////////////////////////////////////////////////////////////////
   
   public boolean getFindExactName() { return getBoolean(findExactName); }
   
   /**
    * True selects an equality match on name; false wraps componentName in asterisks so that any
    * name containing it matches.
    */
   public void setFindExactName(boolean v) { setBoolean(findExactName, v, null); }
    
////////////////////////////////////////////////////////////////
// componentType
////////////////////////////////////////////////////////////////
   
   public static final Property componentType = newProperty(Flags.HIDDEN, BTypeSpec.make(BComponent.TYPE), null);

////////////////////////////////////////////////////////////////
// componentType
////////////////////////////////////////////////////////////////
   
   public BTypeSpec getComponentType() { return (BTypeSpec)get(componentType); }
   
   /**
    * componentType reaches the query as a from clause only when assignmentMode has an ordinal
    * other than 0; otherwise it is ignored.
    */
   public void setComponentType(BTypeSpec v) { set(componentType, v, null); }
   
////////////////////////////////////////////////////////////////
// categoryMaskToApply
////////////////////////////////////////////////////////////////
   
   /**
    * The category mask to be applied to the matched components
    */
   public static final Property categoryMaskToApply = newProperty(Flags.HIDDEN, BCategoryMask.make(""), null);

////////////////////////////////////////////////////////////////
// categoryMaskToApply
////////////////////////////////////////////////////////////////
   
   /**
    * The category mask to be applied to the matched components
    */
   public BCategoryMask getCategoryMaskToApply() { return (BCategoryMask)get(categoryMaskToApply); }
   
   /**
    * The category mask to be applied to the matched components
    */
   public void setCategoryMaskToApply(BCategoryMask v) { set(categoryMaskToApply, v, null); }
    
////////////////////////////////////////////////////////////////
// displayConfirmation
////////////////////////////////////////////////////////////////
   
   /**
    * Display confirmation message when the action completes
    */
   public static final Property displayConfirmation = newProperty(0, true, null);
    
////////////////////////////////////////////////////////////////
// displayConfirmation
////////////////////////////////////////////////////////////////
   
   /**
    * Display confirmation message when the action completes
    */
   public boolean getDisplayConfirmation() { return getBoolean(displayConfirmation); }
   
   /**
    * Display confirmation message when the action completes
    */
   public void setDisplayConfirmation(boolean v) { setBoolean(displayConfirmation, v, null); }
   
////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the {@code assignCategories} action.
    * @see #assignCategories()
    */
   public static final Action assignCategories = newAction(0, null);
   
   /**
    * Invoke the {@code assignCategories} action.
    * @see #assignCategories
    */
   public void assignCategories() { invoke(assignCategories, null, null); }
   
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
   
   ////////////////////////////////////////////////////////////////
   // Object
   ////////////////////////////////////////////////////////////////
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BBatchCategoryAssignmentTool.class);
   
   /**
    * Framework handler for the assignCategories action. Every component the query yields gets the
    * same mask from categoryMaskToApply, replacing whatever mask it had. A query with no rows
    * changes nothing, but with confirmation on it still raises a dialog with an empty message.
    */
   public void doAssignCategories()
   {
      StringBuffer message = new StringBuffer();
            
      // Resolution happens before the try, so a query that fails to resolve ends the action before
      // any component is touched and before any dialog appears.
      BOrd qord = BOrd.make(buildQuery());          
      BITable list = (BITable)qord.resolve().get();               
      
      // walk the query results
      try(TableCursor<BComponent> cursor = list.cursor())
      {   
         // Each step of the cursor yields one component, and the mask is set one component at a
         // time, so a failure part way through leaves the earlier rows already changed.
         while(cursor.next())
         {            
            // store component
            BComponent comp = cursor.get();           
            
            // apply categories 
            comp.setCategoryMask(getCategoryMaskToApply(), null); 
            
            if(getDisplayConfirmation())
            {
               // One line per component, using its display name and ending in a newline so the
               // dialog lists them one per line.
               message.append("modifiying category assignment for " + comp.getDisplayName(null) + '\n');
            }
         }      
      }
      catch(Exception e)
      {
         // Any failure while walking stops the loop. The error goes to standard output with this
         // tool's slot path, and execution continues to the confirmation step with whatever lines
         // were gathered so far.
         System.out.println(getSlotPath() + " - error assigning categories");
         e.printStackTrace();
      }      
      
      if(getDisplayConfirmation())
      {
         // Title and message are set before raise so the notification carries the collected list.
         BCommandNotification notify = new BCommandNotification();
         notify.setDialogTitle("Batch category assignment tool confirmation");
         notify.setDialogMessage(message.toString());
         notify.raise(false);
      }
   }
   
   /**
    * Assembles the query ord string from startOrd, assignmentMode, componentType, componentName
    * and findExactName. With the default start ord, mode ordinal 0, exact match on and name AHU1,
    * the result is station:|slot:/|bql:select *  where name='AHU1', with two spaces because both
    * pieces add one. Mode ordinal 1 with a type spec of control:NumericWritable gives select *
    * from control:NumericWritable with no where clause. Any other ordinal adds both the from
    * clause and the where clause.
    */
   private String buildQuery()
   {
      StringBuffer sb = new StringBuffer();
      sb.append(getStartOrd().toString());
      sb.append("|bql:select * ");
      
      // mode ordinal 0 skips the type filter
      if(getAssignmentMode().getEnum().getOrdinal() != 0)
      {
         // The type spec's string form is the type name placed after from, which limits rows to
         // that type.
         sb.append("from " + getComponentType().toString());
      }
      
      // mode ordinal 1 skips the name filter
      if(getAssignmentMode().getEnum().getOrdinal() != 1)
      {
         if(getFindExactName())
         {
            sb.append(" where name='" + getComponentName() + "'");
         }
         else
         {
            // Asterisks on both sides let the like pattern match componentName anywhere in the
            // name; with the name fan, both fan1 and exhaustfan match.
            sb.append(" where name like '*" + getComponentName() + "*'");
         }
      }      
      return sb.toString();
   }
   
   ////////////////////////////////////////////////////////////////
   // Framework
   ////////////////////////////////////////////////////////////////
   @Override
   public BIcon getIcon() { return icon; }
   /**
    * Standard category icon returned by getIcon for this component.
    */
   private static final BIcon icon = BIcon.std("category.png");
   
   
}
