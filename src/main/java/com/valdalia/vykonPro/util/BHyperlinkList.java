/*
 * Keeps one group of dynamic slots per link, hyperlinkOrdN, hyperlinkDisplayN and externalN,
 * numbered from 1 up to numberOfHyperlinks. initHyperlinks adds or removes whole groups when the
 * count changes. checkOrds marks a link external when the first scheme of its ord is ip, http or
 * https. Both run at start, and checkOrds runs again whenever a hyperlinkOrd slot changes.
 */
package com.valdalia.vykonPro.util;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHyperlinkList
  extends BComponent
{
public int getNumberOfHyperlinks() { return getInt(numberOfHyperlinks); }
public void setNumberOfHyperlinks(int v) { setInt(numberOfHyperlinks, v, null); }
public static final Property numberOfHyperlinks = newProperty(0, 0, BFacets.makeInt(null, 0, Integer.MAX_VALUE));

  //region Type
  
  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BHyperlinkList.class);

  //endregion Type
 
  //region Component behaviour
  
  @Override
  public void started()
    throws Exception
  {
    super.started();
    initHyperlinks();
    checkOrds();
  }

  @Override
  public void changed(Property prop, Context cx)
  {
    if( !isRunning() )
    {
      return;
    }

    if(prop.equals(numberOfHyperlinks))
    {
      initHyperlinks();
    }
    else if(prop.getName().startsWith("hyperlinkOrd"))
    {
      checkOrds();
    }
  }

  public void initHyperlinks()
  {
    //Add or remove hyperlink slots to match the configured number of links

    int numLinks = getNumberOfHyperlinks();
    // Existing groups are counted by BOrd children, so this relies on hyperlinkOrd slots being the
    // only BOrd children.
    int numSlots = getChildren(BOrd.class).length;
    if(numLinks > numSlots)
    {
      // With 2 existing groups and 4 requested, only indices 3 and 4 are added.
      for(int i = 1; i <= numLinks; i++)
      {
        if(i > numSlots)
        {
          add("hyperlinkOrd" + i, makeDefaultOrd());
          add("hyperlinkDisplay" + i, makeDefaultString());
          // Read-only because checkOrds derives it from the ord.
          add("external" + i, makeDefaultBoolean(), Flags.READONLY);
        }
      }
    }
    else if(numLinks < numSlots)
    {
      // With 4 existing groups and 2 requested, indices 3 and 4 are removed together with their
      // display and external slots.
      for(int i = 1; i <= numSlots; i++)
      {
        if(i > numLinks)
        {
          remove("hyperlinkOrd" + i);
          remove("hyperlinkDisplay" + i);
          remove("external" + i);
        }
      }
    }
  }

  private void checkOrds()
  {
    int numLinks = getNumberOfHyperlinks();
    // Children come back in slot order, so ords[i - 1] is read as hyperlinkOrd i.
    BOrd ords[] = getChildren(BOrd.class);
    for(int i = 1; i <= numLinks; i++)
    {
      // A missing external slot is recreated before it is written below.
      if(get("external" + i) == null)
      {
        add("external" + i, makeDefaultBoolean(), Flags.READONLY);
      }
      // A link left at BOrd.DEFAULT keeps its current external value.
      if(ords[i - 1].equals(BOrd.DEFAULT))
      {
        // No Ord
      }
      else
      {
        OrdQuery queries[] = ords[i - 1].parse();
        if(queries.length > 0)
        {
          // Lowercasing lets schemes such as HTTP or Https match as well.
          String scheme = queries[0].getScheme().toLowerCase();
          if(scheme.equals("ip") || scheme.equals("http") || scheme.equals("https"))
          {
            set("external" + i, BBoolean.make(true));
          }
          else
          {
            set("external" + i, BBoolean.make(false));
          }
        }
      }
    }
  }


  private static BOrd makeDefaultOrd()
  {
    return BOrd.NULL;
  }

  private static BValue makeDefaultString()
  {
    return BString.make("");
  }

  private static BValue makeDefaultBoolean()
  {
    return BBoolean.make(false);
  }

  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("hyperlink.png");

  //endregion Component behaviour

}
