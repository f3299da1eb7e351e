package com.valdalia.vykonPro.hvac;

import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Keeps track of the push order of the "out" slots of a rotational load
 * sequencer, adjusting it when outs are added, removed or reordered.
 */
public class BRotationOrder
   extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "order"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code order} property.
   * @see #getOrder
   * @see #setOrder
   */
  public static final Property order = newProperty(0, "", null);

  /**
   * Get the {@code order} property.
   * @see #order
   */
  public String getOrder() {
    return getString(order);
  }

  /**
   * Set the {@code order} property.
   * @see #order
   */
  public void setOrder(String v) {
    setString(order,v,null);
  }

  /**
   * Get the {@code Type} of the rotationOrder
   * class.
   */
  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * This static {@code Type} field holds
   * the Baja object type associated with this class.
   *
   * @see javax.baja.sys.Type
   */
  public static final Type TYPE = Sys.loadType(BRotationOrder.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public void changed(Property p, Context cx) 
  {
    super.changed(p, cx);
    // Changes during station start-up or while not running are ignored.
    if ( !Sys.atSteadyState() ) return;
    if ( !isRunning() ) return;
    
    // Only changes to the order notify the parent, and only when the parent is a
    // BRotationalLoadSequencer.
    if (p == order)
    {
      BComplex parent = getParent();
      if ( parent instanceof BRotationalLoadSequencer )
      {
        BRotationalLoadSequencer rls = (BRotationalLoadSequencer)parent;
        rls.checkNext();
      }
    }
  }

//////////////////////////////////////////////////////////////
// BComponent
//////////////////////////////////////////////////////////////
  
  @Override
  public boolean isChildLegal(BComponent child)
  {
    // Only children whose names start with "out" are accepted.
    return child.getName().startsWith("out");
  }
    
  /*
  **************************
  * Adjust Order
  **************************
  */
  @Override
  public void reordered(Context cx)
  {
    /*
    only outs will be affected
    build a new order with all the outs in their slot order
     */
    Property[] props = getDynamicPropertiesArray();
    // The order is rebuilt from the current slot order. For out2, out1, out3 the result is
    // "2,1,3".
    StringBuffer sb = new StringBuffer();
    String name = "";
    boolean first = true;
    for (int i = 0; i < props.length; i++)
    {
      name = props[i].getName();
      if (name.startsWith("out"))
      {
        if (first)
        {
          first = false;
        }
        else
        {
          sb.append(',');
        }
        // The tag is only the last character of the name, so out1 and out11 both give "1".
        sb.append(name.substring(name.length() - 1));
      }
    }

    setOrder(sb.toString());
  }

  //add prop, makes it the last of the push order
  @Override
  public void added(Property property, Context context)
  {
    
    String name = property.getName();
    if (name.startsWith("out"))
    {
      String tag = name.substring(name.length() - 1);
      String current = getOrder();
      // indexOf checks for a substring, so a tag that already appears anywhere in the order is not
      // added again. An empty order simply becomes the tag.
      if (current.length() > 0 && current.indexOf(tag) < 0)
      {
        setOrder(getOrder() + "," + tag);
      }
      else if (current.indexOf(tag) < 0)
      {
        setOrder(tag);
      }
    }
  }

  //remove prop from list if there
  @Override
  public void removed(Property property, BValue oldValue, Context context)
  {
    String name = property.getName();
    if (name.startsWith("out"))
    {
      String tag = name.substring(name.length() - 1);
      //rebuild the order string without the tag
      String current = getOrder();
      // Every occurrence of the tag is dropped. Removing the last out leaves an empty order.
      String[] outs = TextUtil.splitAndTrim(current, ',');
      StringBuffer sb = new StringBuffer();
      boolean first = true;
      for (int i = 0; i < outs.length; i++)
      {
        if (!tag.equals(outs[i]))
        {
          if (first)
          {
            first = false;
          }
          else
          {
            sb.append(",");
          }
          sb.append(outs[i]);
        }
      }
      setOrder(sb.toString());
    }
  }
}
