package com.valdalia.vykonPro.hvac;

import java.util.ArrayList;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Adds limits to the min/max/avg over the query's points. Each valid value outside
 * lowerLimit..upperLimit gets an entry in outOfRangeZones, and excludeValues decides whether such
 * values still count toward min, max, sum, avg and count.
 */
public class BMinMaxAvgBqlWithLimits
   extends BMinMaxAvgBql
{
/*-
 class BMinMaxAvgBqlWithLimits
{
properties
{
  upperLimit : BStatusNumeric
  {
  	default {{new BStatusNumeric(80.0d)}}
  	flags {operator}
  }
  lowerLimit : BStatusNumeric
  {
  	default {{new BStatusNumeric(60.0d)}}
  	flags {operator}
  }
  excludeValues : boolean  
  {
  	default {{{false}}}
  	flags {operator}
  	facets{[trueText=s:exclude values; falseText=s:include values]}
  }
  outOfRangeZones : BZoneListExt
  {
  	default {{new BZoneListExt()}}
  	flags {readonly}
  }
}

actions
{
}

topics
{
}
}
 */
//+ -----begin BMinMaxAvgBqlWithLimits matter -----

  /**
   * Slot for the {@code upperLimit} property.
   * @see #getUpperLimit
   * @see #setUpperLimit
   */
  public static final Property upperLimit = newProperty(256, new BStatusNumeric( 80.0D ), null );
  
  /**
   * Get the {@code upperLimit} property.
   * @see #upperLimit
   */
  public BStatusNumeric getUpperLimit() { return (BStatusNumeric)get( upperLimit ); }
  
  /**
   * Set the {@code upperLimit} property.
   * @see #upperLimit
   */
  public void setUpperLimit( BStatusNumeric v ) { set( upperLimit, v, null ); }
  
////////////////////////////////////////////////////////////////
// Property "lowerLimit"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code lowerLimit} property.
   * @see #getLowerLimit
   * @see #setLowerLimit
   */
  public static final Property lowerLimit = newProperty(256, new BStatusNumeric( 60 ), null );
  
  /**
   * Get the {@code lowerLimit} property.
   * @see #lowerLimit
   */
  public BStatusNumeric getLowerLimit() { return (BStatusNumeric)get( lowerLimit ); }
  
  /**
   * Set the {@code lowerLimit} property.
   * @see #lowerLimit
   */
  public void setLowerLimit( BStatusNumeric v ) { set( lowerLimit, v, null ); }
  
////////////////////////////////////////////////////////////////
// Property "excludeValues"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code excludeValues} property.
   * @see #getExcludeValues
   * @see #setExcludeValues
   */
  public static final Property excludeValues = newProperty(256, false, BFacets.makeBoolean(  "exclude values", "include values" ) );
  
  /**
   * Get the {@code excludeValues} property.
   * @see #excludeValues
   */
  public boolean getExcludeValues() { return getBoolean( excludeValues ); }
  
  /**
   * Set the {@code excludeValues} property.
   * @see #excludeValues
   */
  public void setExcludeValues( boolean v ) { setBoolean( excludeValues, v, null ); }

////////////////////////////////////////////////////////////////
// Property "outOfRangeZones"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code outOfRangeZones} property.
   * @see #getOutOfRangeZones
   * @see #setOutOfRangeZones
   */
  public static final Property outOfRangeZones = newProperty(1, new BZoneListExt(), null );
  
  /**
   * Get the {@code outOfRangeZones} property.
   * @see #outOfRangeZones
   */
  public BZoneListExt getOutOfRangeZones() { return (BZoneListExt)get( outOfRangeZones ); }
  
  /**
   * Set the {@code outOfRangeZones} property.
   * @see #outOfRangeZones
   */
  public void setOutOfRangeZones( BZoneListExt v ) { set( outOfRangeZones, v, null ); }
  
//+ -----end BMinMaxAvgBqlWithLimits matter -----
  

  
  /**
   * Get the {@code Type} of the minMaxAvgBqlWithLimits
   * class.
   */
  @Override
  public Type getType() { return TYPE; }
  
  /**
   * This static {@code Type} field holds
   * the Baja object type associated with this class.
   *
   * @see javax.baja.sys.Type
   */
  public static final Type TYPE = Sys.loadType( BMinMaxAvgBqlWithLimits.class );

  @Override
  public void started()
  {
    // Both fields are set before super.started() so they are already in place when the base
    // start-up runs.
    zoneExt = getOutOfRangeZones();
    sub = new BMinMaxAvgBql.MySub();
    super.started();
  }
  
  @Override
  public void stopped()
  {
    // The null check lets stopped() run more than once without failing.
    super.stopped();
    if ( sub != null )
    {
      sub.unsubscribeAll();
      sub = null;
    }
  }
  
  /**
   * The two limits are compared against the points' values, so they show the same facets as the
   * point instead of their own.
   */
  @Override
  public BFacets getSlotFacets(  Slot slot )
  {
        //facets are the same for all the status numerics
    if( !slot.equals(  upperLimit ) && !slot.equals(  lowerLimit ))
    {
      return super.getSlotFacets(  slot );
    }
    
    return getFacets();
  }  
  
  @Override
  public void doCalculate() throws Exception
  {
    if ( !getEnabled() )
    {
      return;
    }
    
    // A bad status gets one service check. If the status is still not ok, this pass leaves every
    // output unchanged.
    if ( !getStatus().isOk() )
    {
      checkForService();
      if ( !getStatus().isOk() )
      {
        return;
      }
    }
    
    // With no query, only the calculation ticket is re-armed and nothing is computed.
    if ( getPointQuery().isNull() )
    {
      initCalcTicket();
      return;
    }
    
    // No query result yet: the query is refreshed only if there is no clock ticket or the refresh
    // time has passed. This pass computes nothing either way.
    if ( result == null )
    {
      initCalcTicket();
      BAbsTime current = Clock.time();
      if ( ticket == null || getNextRefreshTime().isBefore(  current ) )
      {
        refreshQuery();
        initClockTicket();
      }
      return;
    }
    
    int num = 0;
    double avg = 0.0d;
    // The infinities let the first counted value win both comparisons. They become NaN below if
    // nothing was counted.
    double min =  Double.POSITIVE_INFINITY;
    double max =  Double.NEGATIVE_INFINITY;
    String minZ = "";
    String maxZ = "";
    
    //extension, additional variables
    int validCount = 0;
    int oorCount = 0;
    double upper = getUpperLimit().getValue();
    double lower = getLowerLimit().getValue();
    BOrd hypOrd = ((BZoneListExt)zoneExt).getHyperlink();
  
    initCalcTicket();
    // Works on the list reference taken now, so a refresh that assigns a new myComps does not
    // change this pass.
    ArrayList comps = myComps;
    for (int i=0; i<comps.size(); i++ )
    {
      BComponent comp = (BComponent)comps.get( i );
      // Components without a numeric "out" slot are skipped before subscribing, so they are never
      // subscribed here.
      if ( comp.get( "out" ) == null )
      {
        continue;
      }
      
      if ( !comp.get( "out" ).getType().is( BStatusNumeric.TYPE ) )
      {
        continue;
      }
      
      if ( !comp.isSubscribed() )
      {
        sub.subscribe( comp );
      }
      
      BStatusNumeric n = (BStatusNumeric)comp.get( "out" );
      
      // Invalid or NaN values count neither as valid nor as out of range, and they leave any
      // existing zone entry as it is.
      if ( !n.getStatus().isValid() || BDouble.make( n.getValue() ) == BDouble.NaN )
      {
        continue;
      }
      double nValue = n.getValue();
      ++validCount;
      
            /*-
             * if the value is outside the limit:
             * 	add the component to the zoneExt if it isn't there
             * 	update the properties if it's already there
             * else:
             * 	make sure not in list
             */
      String name = getZoneIdentifierFormat().format(comp);
      // The entry key joins the zone identifier and the component name, escaped into a legal slot
      // name. Two components that yield the same key share one entry.
      String compName = SlotPath.escape(name+"_"+comp.getName());
      // The limits are inclusive. With lower 60 and upper 80, both 60 and 80 are in range and 80.1
      // is out.
      if ( nValue < lower || nValue > upper)
      {
        ++oorCount;
        if ( zoneExt.get( compName ) == null )
        {
          BOrd nord = BOrd.make("station:|" + comp.getSlotPathOrd());
          if ( hypOrd != BOrd.NULL && hypOrd != BOrd.DEFAULT )
          {
            // When a hyperlink ord is set, it is appended to the component's ord and the result is
            // normalized.
            nord = BOrd.make(nord, hypOrd).normalize();
          }
          
          // A copy is stored so the entry does not share the live out value.
          BZoneInfo zi = new BZoneInfo(name
                        , (BStatusNumeric)n.newCopy()
                        , nord
                        , getFacets());
          zoneExt.add(compName, zi, 2);
        }
        else
        {
          BZoneInfo zi = (BZoneInfo)zoneExt.get(compName);
          // For an existing entry only the value is refreshed. Its name, link and facets stay as
          // they were when it was added.
          zi.setOut((BStatusNumeric)n.newCopy() );
        }
      }
      else
      {
        if ( zoneExt.get( compName ) != null )
        {
          zoneExt.remove( compName );
        }
      }
      
      // Exclusion affects only the statistics. The zone list and oorCount above still include the
      // value.
      if ( getExcludeValues() && 
            (nValue < lower || nValue > upper) )
      {
        continue;
      }
      
      if (nValue < min)
      {
        min = nValue;
        // Only a strictly smaller value replaces min, so on ties the first component keeps the
        // identifier. The same holds for max.
        minZ = getZoneIdentifierFormat().format(comp);
      }
      if (nValue > max)
      {
        max = nValue;
        maxZ = getZoneIdentifierFormat().format(comp);
      }
      avg += nValue;
      ++num;
    }
    
    //back to calculating properties
    getMinZoneIdentifier().setValue(  minZ );
    getMaxZoneIdentifier().setValue( maxZ );
    
    if( min ==  Double.POSITIVE_INFINITY){ min = Double.NaN; }
    if( max ==  Double.NEGATIVE_INFINITY){ max = Double.NaN; }
    // When nothing was counted, sum and avg keep their previous values and only their status is
    // set.
    if( num == 0 )
    {
      getSum().setStatus(64);
      getAvg().setStatus(64);
    }
    else
    {
      getSum().setValue(avg);
      getAvg().setValue(avg/num);
      // A null status left from an earlier empty pass is cleared once values are counted again.
      if ( getAvg().getStatus().isNull() )
      {
        getAvg().setStatus(  BStatus.ok );
      }
      if ( getSum().getStatus().isNull() )
      {
        getSum().setStatus(  BStatus.ok );
      }
    }
    setCount( num );
    getMin().setValue(min);
    getMax().setValue(max);
    
    // For example "3 of 10 zones out of range". The 10 includes values dropped by excludeValues.
    String s = oorCount+" of "+validCount+" zones out of range";
    zoneExt.set(  zoneExt.getProperty( "out" ), BString.make( s ));
  }
  
  @Override
  public void doRefreshQuery()
  {
    BITable table = (BITable)getPointQuery().get();
    ArrayList<BComponent> comps = new ArrayList<BComponent>();
    // Every zone entry is cleared here, and the next calculation rebuilds the entries from the new
    // result.
    zoneExt.removeAll();
    
    //reset the next refresh time, based on the query interval
    setNextRefreshTime(getNextRefreshTime().add(getRefreshQueryInterval()));

    
    int count = 0;
    // If reading the cursor fails, the components read so far are kept, and count matches them.
    try ( TableCursor c = table.cursor() )
    {
      while (c.next())
      {
        count++;
        comps.add( (BComponent)c.get() );
      }
    }
    catch( Exception e )
    {
      System.out.println( this.getSlotPath() + " - error trying to refresh the query" );
      System.out.println(  e );
    }
    myComps = comps;
    result = table;
    setNumberOfPoints( count );
  }
  
  BComponent zoneExt = null;
  BMinMaxAvgBql.MySub sub = null;
}
