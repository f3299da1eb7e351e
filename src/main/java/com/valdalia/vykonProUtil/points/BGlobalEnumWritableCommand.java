package com.valdalia.vykonProUtil.points;

import com.valdalia.vykonProUtil.job.BGlobalEnumCommandJob;
import com.valdalia.vykonProUtil.util.BGlobalJobNotification;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.control.util.BEnumOverride;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.Array;
import javax.baja.sys.Action;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BGlobalEnumWritableCommand
 *   
 * Sends a command to every enum point matching the configured name,
 * running it as a job.
 */
public class BGlobalEnumWritableCommand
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
  public static final Property facets = newProperty(0, BFacets.makeEnum(), null);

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

//region Action "emergencyOverride"

  /**
   * Slot for the {@code emergencyOverride} action.
   * @see #emergencyOverride(BDynamicEnum arg)
   */
  public static final Action emergencyOverride = newAction(0, BDynamicEnum.DEFAULT, null);

  /**
   * Invoke the {@code emergencyOverride} action.
   * @see #emergencyOverride
   */
  public void emergencyOverride(BDynamicEnum arg) { invoke(emergencyOverride, arg, null); }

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

//region Action "override"

  /**
   * Slot for the {@code override} action.
   * @see #override(BEnumOverride arg)
   */
  public static final Action override = newAction(256, new BEnumOverride(), null);

  /**
   * Invoke the {@code override} action.
   * @see #override
   */
  public void override(BEnumOverride arg) { invoke(override, arg, null); }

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
   * @see #set(BDynamicEnum arg)
   */
  public static final Action set = newAction(256, BDynamicEnum.DEFAULT, null);

  /**
   * Invoke the {@code set} action.
   * @see #set
   */
  public void set(BDynamicEnum arg) { invoke(set, arg, null); }

//endregion

//region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGlobalEnumWritableCommand.class);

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
    // The configured enum facets supply the range for override, emergencyOverride and set, so
    // their argument editors offer those enum values.
    if (slot == override || slot == emergencyOverride || slot == set)
      return getFacets();
    return super.getSlotFacets(slot);
  } 

  public void doEmergencyOverride(BDynamicEnum v, Context cx)
  {
	// The query runs again on every action, so the command reaches the points that match at
	// invocation time.
	buildQuery();
	// The integer selects the command in BGlobalEnumCommandJob. The codes follow the declaration
	// order of the actions, from 0 for emergencyOverride to 4 for set. They are separate from the
	// boolean command's codes and must stay matched to their meaning in the enum job.
	jobOrd = new BGlobalEnumCommandJob(points, 0, v).submit(cx);
	if (getDisplayConfirmation())
      makeConfirmation(jobOrd);
  }

  public void doEmergencyAuto(Context cx)
  { 
    buildQuery();
    jobOrd = new BGlobalEnumCommandJob(points, 1, null).submit(cx);
    if (getDisplayConfirmation())
      makeConfirmation(jobOrd);
  }

  public void doOverride(BEnumOverride v, Context cx)
  {
      buildQuery();
      // The BEnumOverride goes to the job unchanged. emergencyOverride and set pass a BDynamicEnum
      // instead, and the auto actions pass null.
      jobOrd = new BGlobalEnumCommandJob(points, 2, v).submit(cx);
      if (getDisplayConfirmation())
        makeConfirmation(jobOrd);
  }

  public void doAuto(Context cx)
  {
      buildQuery();
      jobOrd = new BGlobalEnumCommandJob(points, 3, null).submit(cx);
      if (getDisplayConfirmation())
        makeConfirmation(jobOrd);
  }

  public void doSet(BDynamicEnum v, Context cx)
  {
	  buildQuery();
	  jobOrd = new BGlobalEnumCommandJob(points, 4, v).submit(cx);
	  if (getDisplayConfirmation())
        makeConfirmation(jobOrd);
  }

 /**
  * Same query shape as the boolean command, but from control:EnumPoint, so only enum points are
  * returned and cast. The filter is on the point's own name.
  */
 @Override
 public void buildQuery()
 {
   	StringBuffer sb = new StringBuffer();
	 
	sb.append(getStartOrd().toString());
	 
	sb.append("|bql:select * ");
	sb.append("from control:EnumPoint");
	 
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
	    	array.add((BControlPoint)cursor.get());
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
    BGlobalJobNotification notify = new BGlobalJobNotification(jobOrd);
    notify.raise(false);
  }
  
  //////////////////////////////////////////////////////////////////
  // Fields
  //////////////////////////////////////////////////////////////////
  
  @Override
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("control/enumPoint.png");
  
  StringBuffer message;
  
 private BOrd jobOrd;
}
