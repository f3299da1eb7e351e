package com.valdalia.vykonPro.hvac;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Container for the zone info entries of a min/max/avg query.
 */
public class BZoneListExt extends BComponent
{
/*@ $com-vykon-vykonPro-hvac-BZoneListExt(3132850141)1.0$ @*/

  //region Property "out"

  /**
   * Slot for the {@code out} property.
   * @see #getOut
   * @see #setOut
   */
  public static final Property out = newProperty(3, "", null);
  
  /**
   * Get the {@code out} property.
   * @see #out
   */
  public String getOut() { return getString(out); }

  /**
   * Set the {@code out} property.
   * @see #out
   */
  public void setOut(String v) { setString(out, v, null); }

  //endregion Property "out"

  //region Property "linkOrd"

  /**
   * Slot for the {@code linkOrd} property.
   * @see #getLinkOrd
   * @see #setLinkOrd
   */
  public static final Property linkOrd = newProperty(7, BOrd.NULL, null);
  
  /**
   * Get the {@code linkOrd} property.
   * @see #linkOrd
   */
  public BOrd getLinkOrd() { return (BOrd)get(linkOrd); }

  /**
   * Set the {@code linkOrd} property.
   * @see #linkOrd
   */
  public void setLinkOrd(BOrd v) { set(linkOrd, v, null); }

  //endregion Property "linkOrd"

  //region Property "hyperlink"

  /**
   * Slot for the {@code hyperlink} property.
   * @see #getHyperlink
   * @see #setHyperlink
   */
  public static final Property hyperlink = newProperty(320, BOrd.make("slot:"), null);
  
  /**
   * Get the {@code hyperlink} property.
   * @see #hyperlink
   */
  public BOrd getHyperlink() { return (BOrd)get(hyperlink); }

  /**
   * Set the {@code hyperlink} property.
   * @see #hyperlink
   */
  public void setHyperlink(BOrd v) { set(hyperlink, v, null); }

  //endregion Property "hyperlink"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BZoneListExt.class);

  //endregion Type

/*@ $com-vykon-vykonPro-hvac-BZoneListExt(3132850141)1.0$ @*/

    public void started()
    {
      // Refreshed on every start, so linkOrd holds this component's slot path as of that start.
      setLinkOrd(getSlotPathOrd());
    }

    @Override
    public boolean isChildLegal( BComponent child)
    {
        // Only BZoneInfo entries may be added.
        return child instanceof BZoneInfo;
    }

	  public BFacets loadFacets()
	  {
	    // Assumes the parent's parent component is a BMinMaxAvgBqlWithLimits; any other
	    // grandparent makes this cast throw ClassCastException.
	    BMinMaxAvgBqlWithLimits parent = (BMinMaxAvgBqlWithLimits) getParent().getParentComponent();
	    return parent.getFacets();
	  }
    
	  @Override
	  public BIcon getIcon() { return icon; }
	  private static final BIcon icon = BIcon.std("site.png");    
}
