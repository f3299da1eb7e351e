package com.valdalia.vykonProUtil.points;

import com.valdalia.vykonProUtil.job.BGlobalBooleanCommandJob;
import com.valdalia.vykonProUtil.util.BGlobalJobNotification;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.control.util.BOverride;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.Array;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BGlobalBooleanWritableCommand
 *  
 * Sends a command to every boolean point matching the configured name,
 * running it as a job.
 */
public class BGlobalBooleanWritableCommand
  extends BGlobalCommand
{
  /*+ ------------------------------------------------------------
      BEGIN AUTO GENERATED PROPERTY NATIVE ACCESSOR/MUTATOR CODE 
      DON'T EDIT BY HAND  vv                                     */

//region Property "facets"

  /**
   * Slot for the {@code facets} property.
   * @see #getFacets
   * @see #setFacets
   */
  public static final Property facets = newProperty(0, BFacets.makeBoolean(), null);

  /**
   * Get the {@code facets} property.
   * @see #facets
   */
  public BFacets getFacets() { return (BFacets)get(facets); }
  
  /**
   * Set the {@code facets} property.
   * @see #facets
   */
  public void setFacets(BFacets v) { set(facets, v, null); }

//endregion

//region Property "confirm"

  /**
   * Slot for the {@code confirm} property.
   * @see #getConfirm
   * @see #setConfirm
   */
  public static final Property confirm = newProperty(0, true, null);

  /**
   * Get the {@code confirm} property.
   * @see #confirm
   */
  public boolean getConfirm() { return getBoolean(confirm); }
  
  /**
   * Set the {@code confirm} property.
   * @see #confirm
   */
  public void setConfirm(boolean v) { setBoolean(confirm, v, null); }

//endregion

//region Action "emergencyActive"

  /**
   * Slot for the {@code emergencyActive} action.
   * @see #emergencyActive()
   */
  public static final Action emergencyActive = newAction(0, null);

  /**
   * Invoke the {@code emergencyActive} action.
   * @see #emergencyActive
   */
  public void emergencyActive() { invoke(emergencyActive, null, null); }

//endregion

//region Action "emergencyInactive"

  /**
   * Slot for the {@code emergencyInactive} action.
   * @see #emergencyInactive()
   */
  public static final Action emergencyInactive = newAction(0, null);

  /**
   * Invoke the {@code emergencyInactive} action.
   * @see #emergencyInactive
   */
  public void emergencyInactive() { invoke(emergencyInactive, null, null); }

//endregion

//region Action "emergencyAuto"

  /**
   * Slot for the {@code emergencyAuto} action.
   * @see #emergencyAuto()
   */
  public static final Action emergencyAuto = newAction(0, null);

  /**
   * Invoke the {@code emergencyAuto} action.
   * @see #emergencyAuto
   */
  public void emergencyAuto() { invoke(emergencyAuto, null, null); }

//endregion

//region Action "active"

  /**
   * Slot for the {@code active} action.
   * @see #active(BOverride arg)
   */
  public static final Action active = newAction(256, new BOverride(), null);

  /**
   * Invoke the {@code active} action.
   * @see #active
   */
  public void active(BOverride arg) { invoke(active, arg, null); }

//endregion

//region Action "inactive"

  /**
   * Slot for the {@code inactive} action.
   * @see #inactive(BOverride arg)
   */
  public static final Action inactive = newAction(256, new BOverride(), null);

  /**
   * Invoke the {@code inactive} action.
   * @see #inactive
   */
  public void inactive(BOverride arg) { invoke(inactive, arg, null); }

//endregion

//region Action "auto"

  /**
   * Slot for the {@code auto} action.
   * @see #auto()
   */
  public static final Action auto = newAction(256, null);

  /**
   * Invoke the {@code auto} action.
   * @see #auto
   */
  public void auto() { invoke(auto, null, null); }

//endregion

//region Action "set"

  /**
   * Slot for the {@code set} action.
   * @see #set(BBoolean arg)
   */
  public static final Action set = newAction(256, BBoolean.FALSE, null);

  /**
   * Invoke the {@code set} action.
   * @see #set
   */
  public void set(BBoolean arg) { invoke(set, arg, null); }

//endregion

//region Action "cancelMinTimer"

  /**
   * Slot for the {@code cancelMinTimer} action.
   * @see #cancelMinTimer()
   */
  public static final Action cancelMinTimer = newAction(4, null);

  /**
   * Invoke the {@code cancelMinTimer} action.
   * @see #cancelMinTimer
   */
  public void cancelMinTimer() { invoke(cancelMinTimer, null, null); }

//endregion

//region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGlobalBooleanWritableCommand.class);

//endregion

  /*+ ------------------------------------------------------------
      END AUTO GENERATED PROPERTY NATIVE ACCESSOR/MUTATOR CODE
      DON'T EDIT BY HAND                                      ^^
      -------------------------------------------------------- */

  //////////////////////////////////////////////////////////////////
  // Overrides and Actions
  //////////////////////////////////////////////////////////////////
  
  @Override
  public BFacets getSlotFacets(Slot slot)
  {
    // The configured boolean facets are returned for the three actions that take a value, so their
    // argument editors use these facets rather than the defaults.
    if (slot == active || slot == inactive || slot == set)
      return getFacets();
    return super.getSlotFacets(slot);
  }
  
  public void doEmergencyActive(Context cx)
  {
    // The query runs again on every action, so points added or renamed since the last call are
    // included.
    buildQuery();
    // The integer selects the command in BGlobalBooleanCommandJob. The codes follow the
    // declaration order of the actions, from 0 for emergencyActive to 7 for cancelMinTimer. Any
    // new or reordered action must keep each code matched to its meaning in the job.
    jobOrd = new BGlobalBooleanCommandJob(points, 0, null).submit(cx);
    // The notification is built from the ord returned by submit, so the dialog refers to the job
    // just started.
    if (getDisplayConfirmation())
     makeConfirmation(jobOrd);
  }

  public void doEmergencyInactive(Context cx)
  {
    buildQuery();
    jobOrd = new BGlobalBooleanCommandJob(points, 1, null).submit(cx);
    if (getDisplayConfirmation())
      makeConfirmation(jobOrd);
  }

  public void doEmergencyAuto(Context cx)
  {
    buildQuery();
    jobOrd = new BGlobalBooleanCommandJob(points, 2, null).submit(cx);
    if (getDisplayConfirmation())
      makeConfirmation(jobOrd);
  }

  public void doActive(BOverride override, Context cx)
  {
    buildQuery();
    // The override argument goes to the job unchanged. The emergency actions, auto and
    // cancelMinTimer pass null instead.
    jobOrd = new BGlobalBooleanCommandJob(points, 3, override).submit(cx);
    if (getDisplayConfirmation())
      makeConfirmation(jobOrd);
  }

  public void doInactive(BOverride override, Context cx)
  {
    buildQuery();
    jobOrd = new BGlobalBooleanCommandJob(points, 4, override).submit(cx);
    if (getDisplayConfirmation())
      makeConfirmation(jobOrd);
  }

  public void doAuto(Context cx)
  {
    buildQuery();
    jobOrd = new BGlobalBooleanCommandJob(points, 5, null).submit(cx);
    if (getDisplayConfirmation())
      makeConfirmation(jobOrd);
  }

  public void doSet(BBoolean v, Context cx)
  {
    buildQuery();
    // For set, the BBoolean itself is the job argument in place of an override.
    jobOrd = new BGlobalBooleanCommandJob(points, 6, v).submit(cx);
    if (getDisplayConfirmation())
      makeConfirmation(jobOrd);
  }

  public void doCancelMinTimer(Context cx)
  {
    buildQuery();
    jobOrd = new BGlobalBooleanCommandJob(points, 7, null).submit(cx);
    if (getDisplayConfirmation())
      makeConfirmation(jobOrd);
  }
  
  /**
   * Fills points with every control:BooleanPoint under startOrd whose own name matches. Unlike the
   * proxy conversion editor, the filter is on name, not parent.name. The from clause limits the
   * rows to boolean points, which is what lets each row be cast to BControlPoint.
   */
  @Override
  public void buildQuery()
  {
    StringBuffer sb = new StringBuffer();
    
    sb.append(getStartOrd().toString());
    sb.append("|bql:select * ");
    sb.append("from control:BooleanPoint");
    
    if (getFindExactName())
    {
      sb.append(" where name=" + "'" + getPointName() + "'");
    }
    else
    {
      sb.append(" where name like " + "'*" + getPointName() + "*'");
    }
    
    BOrd qord = BOrd.make(sb.toString());
    BITable table = (BITable) qord.resolve().get();
    
    Array array = new Array(BControlPoint.class);
    try (TableCursor cursor = table.cursor())
    {
      while (cursor.next())
      {        
        array.add((BControlPoint) cursor.get());
      }
    }
    catch (Exception e)
    {
      // A failure while reading the table is printed, and the points read so far are kept. An
      // action can therefore go out to a partial list.
      System.out.println(getSlotPath());
      System.out.println(e);
    }
    array.trim();
    points = new BControlPoint[array.size()];
    // The Array was built with BControlPoint.class, so the array it returns can be cast to
    // BControlPoint[].
    points = (BControlPoint[])array.array();
  }
  //////////////////////////////////////////////////////////////////
  // Implementation
  //////////////////////////////////////////////////////////////////
  
  private void makeConfirmation(BOrd jobOrd)
  {
    // One notification is raised per submitted job, carrying that job's ord.
    BGlobalJobNotification notify = new BGlobalJobNotification(jobOrd);
    notify.raise(false);
  }
  
  //////////////////////////////////////////////////////////////////
  // Fields
  //////////////////////////////////////////////////////////////////
  
  @Override
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("control/booleanPoint.png");
  
  StringBuffer message;
  
  private BOrd jobOrd;
}
