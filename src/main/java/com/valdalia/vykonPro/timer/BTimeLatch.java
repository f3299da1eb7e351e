package com.valdalia.vykonPro.timer;

import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTimeLatch is a component that incorporates an Action that latches the
 * current time (AbsTime) into its out property. This action can be triggered 
 * by events and/or commands.
 */
public class BTimeLatch extends BComponent
{

  ///////////////////////////////////////////////////////////////
  // Property: facets
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code facets} property.
   * The AbsTime facets that determine what information is presented in workbench
   * @see #getFacets
   * @see #setFacets
   */
  public static final Property facets = newProperty(0, BFacets.make(
      BFacets.SHOW_DATE, BBoolean.make(true),
      BFacets.SHOW_TIME, BBoolean.make(true),
      BFacets.SHOW_SECONDS, BBoolean.make(true)),
      null);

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

  ///////////////////////////////////////////////////////////////
  // Property: out
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code out} property.
   * @see #getOut
   * @see #setOut
   */
  public static final Property out = newProperty(73, BAbsTime.NULL, null);

  /**
   * Get the {@code out} property.
   * @see #out
   */
  public BAbsTime getOut() { return (BAbsTime)get(out); }

  /**
   * Set the {@code out} property.
   * @see #out
   */
  public void setOut(BAbsTime v) { set(out, v, null); }

  ///////////////////////////////////////////////////////////////
  // Action: updateTime
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code updateTime} action.
   * Get the current time and apply it to the out property as an AbsTime
   * @see #updateTime()
   */
  public static final Action updateTime = newAction(8, null);

  /**
   * Invoke the {@code updateTime} action.
   * @see #updateTime
   */
  public void updateTime() { invoke(updateTime, null, null); }

  ///////////////////////////////////////////////////////////////
  // Type
  ///////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  /**
   * Type registration. The updateTime action is the only place in this class where out changes.
   */
  public static final Type TYPE = Sys.loadType(BTimeLatch.class);

  ///////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////

  @Override
  public BFacets getSlotFacets(Slot slot)
  {
    // Only out is displayed with the facets property. The default shows date, time and seconds.
    if (slot.equals(out))
      return getFacets();
    else
      return super.getSlotFacets(slot);
  }

  /**
   *
   * Takes the current time now and assigns it as an AbsTime to the out property.
   */
  public void doUpdateTime()
  {
    // Each invocation overwrites out with the current time, and the previous value is not kept.
    // Until the first invocation, out stays BAbsTime.NULL.
    this.setOut(BAbsTime.now());
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private static final BIcon icon = BIcon.std("clock.png");
  @Override
  public BIcon getIcon() { return icon; }

}
