package com.valdalia.vykonPro.hvac;

import javax.baja.naming.BOrd;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds a zone's identifier, output value and ord.
 */
public class BZoneInfo extends BComponent
{
/*@ $com-vykon-vykonPro-hvac-BZoneInfo(4237139480)1.0$ @*/

  //region Property "zoneId"

  /**
   * Slot for the {@code zoneId} property.
   * @see #getZoneId
   * @see #setZoneId
   */
  public static final Property zoneId = newProperty(1, "", null);
  
  /**
   * Get the {@code zoneId} property.
   * @see #zoneId
   */
  public String getZoneId() { return getString(zoneId); }

  /**
   * Set the {@code zoneId} property.
   * @see #zoneId
   */
  public void setZoneId(String v) { setString(zoneId, v, null); }

  //endregion Property "zoneId"

  //region Property "out"

  /**
   * Slot for the {@code out} property.
   * @see #getOut
   * @see #setOut
   */
  public static final Property out = newProperty(1, new BStatusNumeric(), null);
  
  /**
   * Get the {@code out} property.
   * @see #out
   */
  public BStatusNumeric getOut() { return (BStatusNumeric)get(out); }

  /**
   * Set the {@code out} property.
   * @see #out
   */
  public void setOut(BStatusNumeric v) { set(out, v, null); }

  //endregion Property "out"

  //region Property "ord"

  /**
   * Slot for the {@code ord} property.
   * @see #getOrd
   * @see #setOrd
   */
  public static final Property ord = newProperty(1, BOrd.NULL, null);
  
  /**
   * Get the {@code ord} property.
   * @see #ord
   */
  public BOrd getOrd() { return (BOrd)get(ord); }

  /**
   * Set the {@code ord} property.
   * @see #ord
   */
  public void setOrd(BOrd v) { set(ord, v, null); }

  //endregion Property "ord"

  //region Property "facets"

  /**
   * Slot for the {@code facets} property.
   * @see #getFacets
   * @see #setFacets
   */
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  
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

  //endregion Property "facets"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZoneInfo.class);

  //endregion Type

/*@ $com-vykon-vykonPro-hvac-BZoneInfo(4237139480)1.0$ @*/


    public BZoneInfo() {}
    
    /**
     * Leaves facets at BFacets.NULL, so out is shown without units unless setFacets is called
     * later.
     */
    public BZoneInfo(String id, BStatusNumeric out, BOrd ord)
    {
      setZoneId(id);
      setOut(out);
      setOrd(ord);
    }
    
    /**
     * Same as the three-argument form, but also sets the facets used to display out.
     */
    public BZoneInfo(String id, BStatusNumeric out, BOrd ord, BFacets f)
    {
      setZoneId(id);
      setOut(out);
      setOrd(ord);
      setFacets(f);
    }
    
    /**
     * A zone info entry is a leaf: no child of any type may be added.
     */
    public boolean isChildLegal(BComponent child)
    {
      return false;
    }
    
    /**
     * May only be placed inside a BZoneListExt.
     */
    public boolean isParentLegal(BComponent parent)
    {
      return parent instanceof BZoneListExt;
    }
    
    public BFacets getSlotFacets(Slot slot)
    {
      // The out slot takes its facets from this component's facets property, so each zone's value
      // keeps the units it was given at creation.
      if(slot.equals(out)) return getFacets();
      else return super.getSlotFacets(slot);
    }    

}
