package com.valdalia.vykonProUtil.points;

import com.valdalia.vykonProUtil.util.BCommandNotification;

import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BGlobalCommand
 *  
 * Base class for commands applied to all control points found
 * by a name query under the start ord.
 */
public abstract class BGlobalCommand
  extends BComponent
{
  /*+ ------------------------------------------------------------
      BEGIN AUTO GENERATED PROPERTY NATIVE ACCESSOR/MUTATOR CODE 
      DON'T EDIT BY HAND  vv                                     */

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

//region Action "checkComponents"

  /**
   * Slot for the {@code checkComponents} action.
   * @see #checkComponents()
   */
  public static final Action checkComponents = newAction(0, null);

  /**
   * Invoke the {@code checkComponents} action.
   * @see #checkComponents
   */
  public void checkComponents() { invoke(checkComponents, null, null); }

//endregion

//region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGlobalCommand.class);

//endregion

  /*+ ------------------------------------------------------------
      END AUTO GENERATED PROPERTY NATIVE ACCESSOR/MUTATOR CODE
      DON'T EDIT BY HAND                                      ^^
      -------------------------------------------------------- */
  
  
 
 public abstract void buildQuery();
 
 /**
  * Filled by buildQuery in each subclass and read by the action handlers and doCheckComponents. It
  * holds whatever the latest query returned, so every reader calls buildQuery first.
  */
 BControlPoint[] points;
 
 /**
  * Lists each matched point as "display name | out status value | slot path ord", one per line,
  * without sending any command. This lets the match be checked before a command action is used.
  */
 public void doCheckComponents()
 {
   // Runs the query again, so the list reflects the station at the time of the check.
   buildQuery();
   if(points.length == -1)
     return;
   BCommandNotification notify = new BCommandNotification();
   notify.setDialogTitle("Checking components for global command");
   StringBuffer sbuff = new StringBuffer();
   // With no matches the loop adds nothing, and the dialog is raised with an empty message.
   for (int i=0; i < points.length; i++)
   {
       sbuff.append(points[i].getDisplayName(null) + " | " + points[i].getOutStatusValue() + " | " + points[i].getSlotPathOrd()+'\n');
   }

   notify.setDialogMessage(sbuff.toString());
   notify.raise(false);
 }
}
