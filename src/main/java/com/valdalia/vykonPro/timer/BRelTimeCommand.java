package com.valdalia.vykonPro.timer;

import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BRelTimeCommand holds a RelTime value that is set by the changeTime action.
 * 
 */
public class BRelTimeCommand extends BComponent
{

  ///////////////////////////////////////////////////////////////
  // Property: outTime
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code outTime} property.
   * The Reltime value that the component currently outputs
   * @see #getOutTime
   * @see #setOutTime
   */
  public static final Property outTime = newProperty(9, BRelTime.makeSeconds(10), null);

  /**
   * Get the {@code outTime} property.
   * @see #outTime
   */
  public BRelTime getOutTime() { return (BRelTime)get(outTime); }

  /**
   * Set the {@code outTime} property.
   * @see #outTime
   */
  public void setOutTime(BRelTime v) { set(outTime, v, null); }
  
///////////////////////////////////////////////////////////////
// Property: Facets
///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code Facets} property.
   * @see #getFacets
   * @see #setFacets
   */
  public static final Property Facets = newProperty(0, BFacets.make(BFacets.SHOW_MILLISECONDS, BBoolean.make(false)), null);

  /**
   * Get the {@code Facets} property.
   * @see #Facets
   */
  public BFacets getFacets() { return (BFacets)get(Facets); }

  /**
   * Set the {@code Facets} property.
   * @see #Facets
   */
  public void setFacets(BFacets v) { set(Facets, v, null); }
  
  
  ///////////////////////////////////////////////////////////////
  // Action: changeTime
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code changeTime} action.
   * Change the output time of the component to the given time
   * @see #changeTime(BRelTime time)
   */
  public static final Action changeTime = newAction(0, BRelTime.makeSeconds(10), null);

  /**
   * Invoke the {@code changeTime} action.
   * @see #changeTime
   */
  public void changeTime(BRelTime time) { invoke(changeTime, time, null); }

  ///////////////////////////////////////////////////////////////
  // Type
  ///////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  /**
   * Type registration. Linked components read outTime, so changeTime is the only path that alters
   * their input here.
   */
  public static final Type TYPE = Sys.loadType(BRelTimeCommand.class);

  ///////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////

 /**
  * Returns the BFacets that describe the outTime Property
  */
  @Override
  public BFacets getSlotFacets(Slot slot)
  {
    // Only outTime is displayed with the Facets property. The default hides milliseconds.
    if (slot.equals(outTime))
      return getFacets();
    else
      return super.getSlotFacets(slot);
  }

  /**
   * Change the output time using the given input time
   * 
   */
  public void doChangeTime(BRelTime time)
  {
    // The time is stored exactly as given, with no range check. Zero and negative values pass
    // straight through to outTime.
    this.setOutTime(time);
  }
  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private static final BIcon icon = BIcon.std("clock.png");
  @Override
  public BIcon getIcon() { return icon; }


}
