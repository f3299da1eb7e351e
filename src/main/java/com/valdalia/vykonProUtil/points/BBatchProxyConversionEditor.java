package com.valdalia.vykonProUtil.points;

import com.tridium.nd.point.BNiagaraProxyExt;
import com.valdalia.vykonProUtil.enums.BAssignmentModeEnum;
import com.valdalia.vykonProUtil.util.BCommandNotification;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.driver.point.BDefaultProxyConversion;
import javax.baja.driver.point.BProxyConversion;
import javax.baja.driver.point.BProxyExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * BBatchProxyConversionEditor
 *
 * Applies one proxy conversion to every proxy extension found by a BQL query
 * built from the start ord, component type and point name.
 */
public class BBatchProxyConversionEditor
  extends BComponent
{
  /*+ ------------------------------------------------------------
      BEGIN AUTO GENERATED PROPERTY NATIVE ACCESSOR/MUTATOR CODE 
      DON'T EDIT BY HAND  vv                                     */

//region Property "assignmentMode"

  /**
   * Slot for the {@code assignmentMode} property.
   * @see #getAssignmentMode
   * @see #setAssignmentMode
   */
  public static final Property assignmentMode = newProperty(0, BDynamicEnum.make(0, BEnumRange.make(BAssignmentModeEnum.TYPE)), null);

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

//endregion

//region Property "startOrd"

  /**
   * Slot for the {@code startOrd} property.
   * @see #getStartOrd
   * @see #setStartOrd
   */
  public static final Property startOrd = newProperty(0, BOrd.make("station:|slot:/Drivers"), null);

  /**
   * Get the {@code startOrd} property.
   * @see #startOrd
   */
  public BOrd getStartOrd() { return (BOrd)get(startOrd); }
  
  /**
   * Set the {@code startOrd} property.
   * @see #startOrd
   */
  public void setStartOrd(BOrd v) { set(startOrd, v, null); }

//endregion

//region Property "pointName"

  /**
   * Slot for the {@code pointName} property.
   * @see #getPointName
   * @see #setPointName
   */
  public static final Property pointName = newProperty(0, "enter point name", null);

  /**
   * Get the {@code pointName} property.
   * @see #pointName
   */
  public String getPointName() { return getString(pointName); }
  
  /**
   * Set the {@code pointName} property.
   * @see #pointName
   */
  public void setPointName(String v) { setString(pointName, v, null); }

//endregion

//region Property "findExactName"

  /**
   * Slot for the {@code findExactName} property.
   * @see #getFindExactName
   * @see #setFindExactName
   */
  public static final Property findExactName = newProperty(0, true, null);

  /**
   * Get the {@code findExactName} property.
   * @see #findExactName
   */
  public boolean getFindExactName() { return getBoolean(findExactName); }
  
  /**
   * Set the {@code findExactName} property.
   * @see #findExactName
   */
  public void setFindExactName(boolean v) { setBoolean(findExactName, v, null); }

//endregion

//region Property "componentType"

  /**
   * Slot for the {@code componentType} property.
   * @see #getComponentType
   * @see #setComponentType
   */
  public static final Property componentType = newProperty(0, BTypeSpec.make(BNiagaraProxyExt.TYPE), null);

  /**
   * Get the {@code componentType} property.
   * @see #componentType
   */
  public BTypeSpec getComponentType() { return (BTypeSpec)get(componentType); }
  
  /**
   * Set the {@code componentType} property.
   * @see #componentType
   */
  public void setComponentType(BTypeSpec v) { set(componentType, v, null); }

//endregion

//region Property "conversionToApply"

  /**
   * Slot for the {@code conversionToApply} property.
   * @see #getConversionToApply
   * @see #setConversionToApply
   */
  public static final Property conversionToApply = newProperty(0, BDefaultProxyConversion.DEFAULT, BFacets.make("fieldEditor", "driver:ProxyConversionFE"));

  /**
   * Get the {@code conversionToApply} property.
   * @see #conversionToApply
   */
  public BProxyConversion getConversionToApply() { return (BProxyConversion)get(conversionToApply); }
  
  /**
   * Set the {@code conversionToApply} property.
   * @see #conversionToApply
   */
  public void setConversionToApply(BProxyConversion v) { set(conversionToApply, v, null); }

//endregion

//region Property "displayConfirmation"

  /**
   * Slot for the {@code displayConfirmation} property.
   * @see #getDisplayConfirmation
   * @see #setDisplayConfirmation
   */
  public static final Property displayConfirmation = newProperty(0, true, null);

  /**
   * Get the {@code displayConfirmation} property.
   * @see #displayConfirmation
   */
  public boolean getDisplayConfirmation() { return getBoolean(displayConfirmation); }
  
  /**
   * Set the {@code displayConfirmation} property.
   * @see #displayConfirmation
   */
  public void setDisplayConfirmation(boolean v) { setBoolean(displayConfirmation, v, null); }

//endregion

//region Action "updateConversions"

  /**
   * Slot for the {@code updateConversions} action.
   * @see #updateConversions()
   */
  public static final Action updateConversions = newAction(0, null);

  /**
   * Invoke the {@code updateConversions} action.
   * @see #updateConversions
   */
  public void updateConversions() { invoke(updateConversions, null, null); }

//endregion

//region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBatchProxyConversionEditor.class);

//endregion

  /*+ ------------------------------------------------------------
      END AUTO GENERATED PROPERTY NATIVE ACCESSOR/MUTATOR CODE
      DON'T EDIT BY HAND                                      ^^
      -------------------------------------------------------- */
  
  public BBatchProxyConversionEditor()
  {
  }
  
  /**
   * Runs the query and sets the configured conversion on every proxy extension it returns. When
   * displayConfirmation is true, it then raises one notification listing each changed point. If a
   * later row throws, extensions already changed keep the new conversion.
   */
  public void doUpdateConversions()
  {
	  
	  // A fresh buffer for each invocation keeps lines from an earlier run out of this run's
	  // dialog.
	  message = new StringBuffer();
	  
	  BOrd qord = BOrd.make(buildQuery());
	  BITable list = (BITable) qord.resolve().get();
	  
	  try ( TableCursor cursor = list.cursor())
	  {
	      while (cursor.next())
	      {
	    	  // Rows of other types are skipped. When the assignment mode adds no type filter, the
	    	  // query can return any component whose parent has the name.
	    	  if (!(cursor.get() instanceof BProxyExt)) continue;
	    	  BProxyExt ext = (BProxyExt)cursor.get();
	    	  
	    	  ext.setConversion(getConversionToApply());
	    	  
	    	  if (getDisplayConfirmation())
	    	  {
	    		  // The parent is the point that owns the extension, so the dialog lists point
	    		  // names, not extension names.
	    		  message.append("modifiying conversion for " + ext.getParent().getDisplayName(null) + '\n');
	    	  }  
	      }
	  }
	  
	  // The notification is raised once, after the loop, so a large batch gives one dialog rather
	  // than one per point. With zero matches the dialog still appears, with an empty message.
	  if (getDisplayConfirmation())
	  {    
		  BCommandNotification notify = new BCommandNotification();
		  notify.setDialogTitle("Batch proxy conversion editor confirmation");
		  notify.setDialogMessage(message.toString());
		  notify.raise(false);
	  }
  }
  
  /**
   * Builds "<startOrd>|bql:select * [from <componentType>] [where parent.name ...]" from the
   * assignment mode. Any ordinal other than 0 and 1 adds both filters. The name filter uses
   * parent.name because the rows are proxy extensions and the name belongs to the owning point.
   */
  private String buildQuery()
  {
	  StringBuffer sb = new StringBuffer();
	  
	  sb.append(getStartOrd().toString());
	  
	  sb.append("|bql:select * ");
	  
	  // ordinal 0 matches by name only, so no type filter is added
	  if (getAssignmentMode().getEnum().getOrdinal() != 0)
	  {
		  // The trailing space after "select *" separates it from "from". Each where clause
		  // carries its own leading space, so it joins correctly with or without a type filter.
		  sb.append("from "+ getComponentType().toString());
	  }
	  
	  // ordinal 1 matches by type only, so no name filter is added
	  if (getAssignmentMode().getEnum().getOrdinal() != 1)
	  {
			  
		  if (getFindExactName())
		  {
			  sb.append(" where parent.name=" + "'" + getPointName() + "'");
		  }
		  else
		  {
			  // With pointName "Fan" this appends " where parent.name like '*Fan*'", which matches
			  // any point whose name contains Fan.
			  sb.append(" where parent.name like " + "'*" + getPointName() + "*'");
		  }
	  }
	  
	  return sb.toString();
  }
  
  @Override
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("categorize.png");
  
  StringBuffer message;
}
