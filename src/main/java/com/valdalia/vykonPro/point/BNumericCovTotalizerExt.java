package com.valdalia.vykonPro.point;

import javax.baja.control.BNumericPoint;
import javax.baja.control.BPointExtension;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Totalizes the values of a numeric point, adding each changed value.
 */
public class BNumericCovTotalizerExt extends BPointExtension
{
/*@ $com.valdalia.vykonPro.point.BNumericCovTotalizerExt(240828777)1.0$ @*/

  /**
   * Slot for the {@code totalFacets} property.
   * The facets for the total slot.
   * @see #getTotalFacets
   * @see #setTotalFacets
   */
  public static final Property totalFacets = newProperty(0, BFacets.makeNumeric(), null);
  
  /**
   * Get the {@code totalFacets} property.
   * The facets for the total slot.
   * @see #totalFacets
   */
  public BFacets getTotalFacets() { return (BFacets)get(totalFacets); }
  
  /**
   * Set the {@code totalFacets} property.
   * The facets for the total slot.
   * @see #totalFacets
   */
  public void setTotalFacets(BFacets v) { set(totalFacets, v, null); }

  /**
   * Slot for the {@code total} property.
   * The running total of the changed values.
   * @see #getTotal
   * @see #setTotal
   */
  public static final Property total = newProperty(1, new BStatusNumeric(0.0), null);
  
  /**
   * Get the {@code total} property.
   * The running total of the changed values.
   * @see #total
   */
  public BStatusNumeric getTotal() { return (BStatusNumeric)get(total); }
  
  /**
   * Set the {@code total} property.
   * The running total of the changed values.
   * @see #total
   */
  public void setTotal(BStatusNumeric v) { set(total, v, null); }

  /**
   * Slot for the {@code timeOfTotalReset} property.
   * The date and time the total was reset.
   * @see #getTimeOfTotalReset
   * @see #setTimeOfTotalReset
   */
  public static final Property timeOfTotalReset = newProperty(1, BAbsTime.make(), null);
  
  /**
   * Get the {@code timeOfTotalReset} property.
   * The date and time the total was reset.
   * @see #timeOfTotalReset
   */
  public BAbsTime getTimeOfTotalReset() { return (BAbsTime)get(timeOfTotalReset); }
  
  /**
   * Set the {@code timeOfTotalReset} property.
   * The date and time the total was reset.
   * @see #timeOfTotalReset
   */
  public void setTimeOfTotalReset(BAbsTime v) { set(timeOfTotalReset, v, null); }

  /**
   * Slot for the {@code resetTotal} action.
   * Sets the total to 0.0 and sets the
   * <em>Time Of Total Reset</em> property to reflect when this action is
   * performed.
   * @see #resetTotal()
   */
  public static final Action resetTotal = newAction(0,  null);
  
  /**
   * Invoke the {@code resetTotal} action.
   * Sets the total to 0.0 and sets the
   * <em>Time Of Total Reset</em> property to reflect when this action is
   * performed.
   * @see #resetTotal
   */
  public void resetTotal() { invoke(resetTotal, null, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericCovTotalizerExt.class);

/*@ $com.valdalia.vykonPro.point.BNumericCovTotalizerExt(240828777)1.0$ @*/

  /** Returns an appropriate facet for some slots. */
	public BFacets getSlotFacets(Slot slot)
	{
	  // The total is displayed with the facets held in totalFacets.
	  if( slot.equals(total) ) return getTotalFacets();
	  else return super.getSlotFacets(slot);
	}

  /**
   * This method returns true if the extension requires
   * subscription with its parent.
   * The parent must be a point component.
   */
  public boolean requiresPointSubscription() { return true; }
  /**
   * Both the base check and a numeric point parent are required.
   */
  public boolean isParentLegal(BComponent parent)
  {
    if ( !super.isParentLegal(parent) ) return false;
    return parent instanceof BNumericPoint; 
  }

  /**
   * lastValue is held only in memory and reset to 0 on each start while total is kept, so the
   * first nonzero value after a start is added even if it equals the last value before.
   */
  public void started() throws Exception
  {
    super.started();
    // initialize lastValue to zero
    lastValue = 0;
  }

  public void onExecute(BStatusValue o, Context cx)
  {
    BStatusNumeric out = (BStatusNumeric)o;
    // Values with an invalid status are neither added nor stored as lastValue, so they do not
    // break a run of equal values.
    if (out.getStatus().isValid())
    {
      double value = out.getValue();
      // Only changes are added; valid values 5, 5, 3, 3, 5 add 5 + 3 + 5 for a total of 13.
      if (value != lastValue)  // using COV filtering here!
        getTotal().setValue(getTotal().getValue() + value);
      lastValue = value;
    }
  }

  public void doResetTotal()
  {
    // Only the number is zeroed; the total's status is left as it is, and lastValue is not reset.
    getTotal().setValue(0.0);
    setTimeOfTotalReset(Clock.time());
  }

  ////////////////////////////////////////////////////////////////
  // Attribute
  ////////////////////////////////////////////////////////////////

  private double lastValue;

/*+ ------------ END CODEGEN ------------ +*/
}
