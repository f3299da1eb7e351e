/*
 * Runs a configured ORD query that yields a table of components, keeps those components, and on a
 * timer counts how many have a valid enum "out" whose ordinal is in a chosen set, publishing the
 * counts and an OR and an AND result. Three clock tickets drive it: a one-shot start ticket fires
 * initializeList after startDelay, a periodic ticket fires refreshQuery, and a one-shot calc
 * ticket fires calculate, which rearms itself. refreshQuery is posted to the VykonPro service
 * worker, where doRefreshQuery replaces myComps and result; doCalculate reads them on the
 * component's side, so both fields are volatile. Without an enabled VykonPro service, status is
 * fault and no work is done.
 */
package com.valdalia.vykonPro.hvac;

import com.valdalia.vykonPro.util.BVykonProService;

import java.util.ArrayList;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

public class BEnumBql extends BComponent
{

///////////////////////////////////////////////////////////////
// Component Slots
///////////////////////////////////////////////////////////////

  public static final Property status = newProperty(Flags.READONLY|Flags.TRANSIENT, 
                                                   BStatus.ok, 
                                                   null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status,v,null); }

  /**
   * Set with a reason whenever status goes to fault, and cleared to an empty string when status
   * returns to ok.
   */
  public static final Property faultCause = newProperty(Flags.READONLY|Flags.TRANSIENT, 
                                                        "", 
                                                        null);

  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause,v,null); }

  /**
   * Turning this on runs initializeList, calculate and the refresh ticket from changed; turning it
   * off cancels the refresh and calc tickets but not the start ticket.
   */
  public static final Property enabled = newProperty(0, 
                                                     true, 
                                                     BFacets.makeBoolean("enabled", "disabled"));

  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled,v,null); }

  /**
   * Resolved in doRefreshQuery and cast to BITable, with each row cast to BComponent; a null ORD
   * faults the component in doInitializeList, and any change reruns initializeList.
   */
  public static final Property pointQuery = newProperty(0, 
                                BOrd.NULL, 
                                null);

  public BOrd getPointQuery() { return (BOrd)get(pointQuery); }
  public void setPointQuery(BOrd v) { set(pointQuery,v,null); }

  /**
   * Rows returned by the last query, including components that have no enum out.
   */
  public static final Property numberOfPoints = newProperty(Flags.READONLY|Flags.TRANSIENT|Flags.SUMMARY, 
                                       0, 
                                       null);
  public int getNumberOfPoints() { return getInt(numberOfPoints); }
  public void setNumberOfPoints(int v) { setInt(numberOfPoints,v,null); }


  /**
   * Components whose out is a BStatusEnum with valid status in the last calculation; this is the
   * denominator for andOut.
   */
  public static final Property count = newProperty(Flags.READONLY|Flags.TRANSIENT|Flags.SUMMARY, 
                                       0, 
                                       null);

  public int getCount() { return getInt(count); }
  public void setCount(int v) { setInt(count,v,null); }

  /**
   * Merged into the slot facets of matchValues by getSlotFacets, so the range editor can show the
   * enum's tags.
   */
  public static final Property matchFacets = newProperty(Flags.OPERATOR, 
                                                   BFacets.NULL, 
                                                   null);

  public BFacets getMatchFacets() { return (BFacets)get(matchFacets); }
  public void setMatchFacets(BFacets v) { set(matchFacets,v,null); }

  /**
   * Ordinals tested against each point's enum in doCalculate.
   */
  public static final Property matchValues = newProperty(Flags.OPERATOR, 
                                                   BEnumRange.DEFAULT, 
                                                   BFacets.make("fieldEditor", BString.make("alarm:EnumAlarmRangeFE")));

  public BEnumRange getMatchValues() { return (BEnumRange)get(matchValues); }
  public void setMatchValues(BEnumRange v) { set(matchValues,v,null); }

  /**
   * Points counted in count whose ordinal is one of matchValues.
   */
  public static final Property numberOfPointsMatching = newProperty(Flags.READONLY|Flags.TRANSIENT|Flags.SUMMARY, 
                                       0, 
                                       null);
  public int getNumberOfPointsMatching() { return getInt(numberOfPointsMatching); }
  public void setNumberOfPointsMatching(int v) { setInt(numberOfPointsMatching,v,null); }

  /**
   * Returned as the slot facets of both orOut and andOut.
   */
  public static final Property facets = newProperty(0, 
                                          BFacets.NULL, 
                                          null);

  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets,v,null); }


  public static final Property orOut = newProperty(Flags.READONLY|Flags.TRANSIENT|Flags.SUMMARY, 
                                          new BStatusBoolean(false), 
                                          null);

  public BStatusBoolean getOrOut() { return (BStatusBoolean)get(orOut); }
  public void setOrOut(BStatusBoolean v) { set(orOut,v,null); }

  /**
   * True when every valid point matches; with no valid points, 0 equals 0, so this is true while
   * orOut is false.
   */
  public static final Property andOut = newProperty(Flags.READONLY|Flags.TRANSIENT|Flags.SUMMARY, 
                                          new BStatusBoolean(false), 
                                          null);

  public BStatusBoolean getAndOut() { return (BStatusBoolean)get(andOut); }
  public void setAndOut(BStatusBoolean v) { set(andOut,v,null); }

  
  /**
   * Delay between calculations; a value under 1000 ms is replaced by DEF_TIME in initCalcTicket.
   */
  public static final Property updateValuesInterval = newProperty(Flags.OPERATOR, 
                           BRelTime.makeSeconds(15), 
                           BFacets.make("min", BRelTime.makeSeconds(1)));
    
  public BRelTime getUpdateValuesInterval() { return (BRelTime)get(updateValuesInterval); }
  public void setUpdateValuesInterval(BRelTime v) { set(updateValuesInterval,v,null); }

  /**
   * Period of the refresh ticket; changing it sets refreshChanged so the next refresh time is
   * recomputed from now.
   */
  public static final Property refreshQueryInterval = newProperty(Flags.OPERATOR, 
                           BRelTime.makeHours(12), 
                           BFacets.make("min", BRelTime.makeMinutes(1)));
    
  public BRelTime getRefreshQueryInterval() { return (BRelTime)get(refreshQueryInterval); }
  public void setRefreshQueryInterval(BRelTime v) { set(refreshQueryInterval,v,null); }

  public static final Property startDelay = newProperty(Flags.OPERATOR, 
                           BRelTime.makeMinutes(1), 
                           BFacets.make("min", BRelTime.makeSeconds(1)));
    
  public BRelTime getStartDelay() { return (BRelTime)get(startDelay); }
  public void setStartDelay(BRelTime v) { set(startDelay,v,null); }

  /**
   * Not transient, so the stored refresh time can be reused by initClockTicket to keep the refresh
   * schedule after a restart.
   */
  public static final Property nextRefreshTime = newProperty(Flags.READONLY|Flags.HIDDEN, 
                                                    BAbsTime.NULL,
                                                    null);
  
  public BAbsTime getNextRefreshTime() { return (BAbsTime)get(nextRefreshTime); }
  public void setNextRefreshTime(BAbsTime v) { set(nextRefreshTime,v,null); }    

///////////////////////////////////////////////////////////////
// Actions
///////////////////////////////////////////////////////////////

  public static final Action calculate = newAction(Flags.HIDDEN, null);
  /**
   * Hidden; fired by the calc ticket.
   */
  public void calculate() { invoke(calculate, null, null); }

  public static final Action initializeList = newAction(0, null);
  public void initializeList() { invoke(initializeList, null, null); }

  public static final Action refreshQuery = newAction(Flags.HIDDEN|Flags.ASYNC, null);
  /**
   * The ASYNC flag sends this through post, which hands it to the service worker instead of
   * running it in the caller's thread.
   */
  public void refreshQuery() { invoke(refreshQuery, null, null); }

///////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumBql.class);

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

  public void started() 
  {
    // Status must reflect the service before the check below decides whether to start any timers.
    checkForService();
    if (getEnabled() && getStatus().isOk())
    {
      initStartTicket();
      initClockTicket();
      initCalcTicket();
    }
    // Keeps the queried components subscribed while this component reads their out values;
    // released in stopped.
    sub = new MySub();
  }
  
  public void stopped()
  {
    // All three tickets are cancelled so no action fires on a stopped component.
    if (ticket != null) ticket.cancel();
    if (calcTicket != null) calcTicket.cancel();
    if (startTicket != null) startTicket.cancel();
    if (sub != null)
    {
      sub.unsubscribeAll();
      sub = null;
    }
  }

  private final void checkForService()
  {
    if (BVykonProService.getInstance() == null)
    {
      setStatus(BStatus.fault);
      setFaultCause("This component requires the VykonPro service in the station");
    }    
    else if (BVykonProService.getInstance().isDisabled())
    {
      setStatus(BStatus.fault);
      setFaultCause("The vykonPro service is disabled");
    }
    
    else
    {
      setStatus(BStatus.ok);
      setFaultCause("");
    }
  }
  
  /**
   * Gives orOut and andOut the user's facets and adds matchFacets to the facets of matchValues;
   * other slots keep their default facets.
   */
  public BFacets getSlotFacets(Slot slot)
  {
    if (slot.equals(orOut) || slot.equals(andOut))
    {
       return getFacets();
    }
    else if (slot.equals(matchValues))
    {
      return BFacets.make(getMatchFacets(), super.getSlotFacets(slot));
    }

    return super.getSlotFacets(slot);
  }
  
  /**
   * Rebuilds the refresh and calc tickets after the station clock changes so they are timed from
   * the new clock.
   */
  public void clockChanged(BRelTime value)
  {
    if (getEnabled())
    {
      initClockTicket();
      initCalcTicket();
    }
  }

  public void changed(Property property, Context context)
  {
    super.changed(property, context);
    // Changes during station startup or while stopped are ignored; started sets up the timers
    // instead.
    if (!Sys.atSteadyState() || !isRunning())
    {
      return;
    }
    
    // Runs regardless of enabled; doInitializeList returns at once when disabled.
    if (property.equals(pointQuery))
      initializeList();
    
    if (getEnabled())
    {
      if (property.equals(refreshQueryInterval))
      {
        // Makes initClockTicket drop the stored next time and count a full new interval from now.
        refreshChanged = true;
        initClockTicket();  
      }
      else if (property.equals(updateValuesInterval))
      {
        initCalcTicket();
      }
    }
    // XXX not clear if calling doInitializeList is ok - will it cause multiple threads to be making a query
    // or does using the worker ensure that can't happen?
    if (property.equals(enabled))  
    {
      if (getEnabled())
      {
        initializeList();
        calculate();
        initClockTicket();
      }
      else
      {
        // The start ticket stays armed, but doInitializeList returns without querying while
        // disabled.
        if (ticket != null) ticket.cancel();
        if (calcTicket != null) calcTicket.cancel();
      }
    }
  }

  public IFuture post(Action action, BValue argument, Context cx)
  {
    if (action == refreshQuery)
    {
      return BVykonProService.getInstance().getWorker().post(new Invocation(this, action,  argument, cx));
    }
    else return super.post(action, argument, cx);    
  }


  /**
   * Validates enabled, service and query, then asks for a refresh; a faulted status is rechecked
   * so a service that has since come back clears the fault.
   */
  public void doInitializeList()
  {
    if (!getEnabled())
      return;
    
    if (!getStatus().isOk())
    {
      checkForService();
      
      if (!getStatus().isOk())
        return;
    }
    
    // A direct initializeList replaces the delayed startup one.
    if (startTicket != null) startTicket.cancel();

    if (getPointQuery().isNull())
    {
      setStatus(BStatus.fault);
      setFaultCause("must specify a point query");
      return;
    }
    setStatus(BStatus.ok);
    setFaultCause("");
    
    refreshQuery();
  }
  
  private void initStartTicket()
  {
    if (startTicket != null) startTicket.cancel();
    // One-shot: after startDelay, initializeList runs the first query.
    startTicket = Clock.schedule(this, getStartDelay(), initializeList, null);
  }
  
  /**
   * Picks the first refresh time and schedules refreshQuery periodically from it. Example: stored
   * 10:00, interval 12h, now 23:00, so 22:00 is still before now and becomes 10:00 next day, which
   * is used.
   */
  void initClockTicket()
  {
    BAbsTime next = getNextRefreshTime();
    if (refreshChanged)
    {
      refreshChanged = false;
      next = BAbsTime.NULL;
    }
    BAbsTime current = Clock.time();

    if (next == BAbsTime.NULL)
    {
      setNextRefreshTime(current.add(getRefreshQueryInterval()));
      next = getNextRefreshTime();
    }
    // Time passed the time specified, change the time based on the interval
    else if (current.isAfter(next))
    {
      while (next.isBefore(current))
      {
        next = next.add(getRefreshQueryInterval());
      }
      setNextRefreshTime(next);
    }

    // User changed the interval make the interval smaller
    else if (current.add(getRefreshQueryInterval()).isBefore(getNextRefreshTime()))
    {
      setNextRefreshTime(current.add(getRefreshQueryInterval()));
    }
    
    if (ticket != null) ticket.cancel();
    // First fires at next, then once per refreshQueryInterval.
    ticket = Clock.schedulePeriodically(this, next, getRefreshQueryInterval(), refreshQuery, null);
  }
  
  void initCalcTicket()
  {
    if (calcTicket != null) calcTicket.cancel();
    // Example: an interval of 500 ms is below 1000 ms, so 15 seconds is used instead.
    BRelTime interval = getUpdateValuesInterval().getMillis() >= 1000 ? getUpdateValuesInterval() : DEF_TIME;
    // One-shot ticket; doCalculate calls this again on each path past its enabled and status
    // checks, which keeps calculations repeating.
    calcTicket = Clock.schedule(this, interval, calculate, null);
  }
  
  public void doCalculate() throws Exception
  {
    if (!getEnabled())
      return;
    
    if (!getStatus().isOk())
    {
      checkForService();
      if (!getStatus().isOk())
        return;
    }

    // With no query, calculations keep being rescheduled but compute nothing.
    if (getPointQuery().isNull())
    {
      initCalcTicket();
      return;
    }
    
    if (result == null)
    {
      // The query hasn't run yet: reschedule, and run it now if it has
      // never been scheduled or is overdue.
      initCalcTicket();
      BAbsTime current = Clock.time();
      if ((ticket == null) || getNextRefreshTime().isBefore(current))
      {
        refreshQuery();
        initClockTicket();
      }
      return;
    }
    
    int totalTrue = 0;
    int num = 0;
    BComponent comp;

    // Rescheduling before the loop keeps the next calculation armed even if the loop throws.
    initCalcTicket();

    int[] match = getMatchValues().getOrdinals();

    // A local copy of the volatile list, so a refresh that swaps myComps mid-loop does not change
    // the list being walked.
    ArrayList comps = myComps;
    for (int i = 0; i < comps.size(); i++)
    {
      comp = (BComponent)comps.get(i);

      // Components without an enum out are skipped and not counted.
      if ((comp.get("out") != null) && (comp.get("out").getType().is(BStatusEnum.TYPE)))
      {
        if (!comp.isSubscribed()) sub.subscribe(comp);
        BStatusEnum b = (BStatusEnum)comp.get("out");
        
        // Points with invalid status count neither toward count nor toward matches.
        if (b.getStatus().isValid())
        {
          num++;  // Point exists and is valid - include it in the count
          
          // The break stops an ordinal listed twice in matchValues from counting a point twice.
          for (int j = 0; j < match.length; j++)
          {
            if (b.getEnum().getOrdinal() == match[j])
            {
              totalTrue++;
              break;
            }
          }
        }
      }
    }
    setNumberOfPointsMatching(totalTrue);
    setCount(num);

   //Now check ands and ors

   if (totalTrue > 0)
     getOrOut().setValue(true);
   else
     getOrOut().setValue(false);

   // Example: 3 valid points with 3 matches sets andOut true; 2 matches sets it false while orOut
   // stays true.
   if (totalTrue == num)
     getAndOut().setValue(true);
   else
     getAndOut().setValue(false);

  }
   
  /**
   * Runs on the service worker thread; the ORD must resolve to a BITable.
   */
  public void doRefreshQuery()
  {
    BITable table = (BITable)getPointQuery().get();
    ArrayList comps = new ArrayList();

    int count = 0;

    // Advances the stored time by one interval, keeping it in step with the periodic ticket that
    // fired this.
    setNextRefreshTime(getNextRefreshTime().add(getRefreshQueryInterval()));

    try
    {
      // The cursor is closed when the loop ends or throws.
      try (TableCursor c = table.cursor())
      {
        while (c.next())
        {
          count++;
          comps.add((BComponent)c.get());
        }
      } 
    }
    catch (Exception e)
    {
      // On an error the rows read so far are still published below.
      System.out.println(getSlotPath() + " - error trying to refresh the query");
      System.out.println(e);
    }

    // myComps is written before result, so once doCalculate sees a non-null result the list is
    // already in place.
    myComps = comps;
    result = table;
    setNumberOfPoints(count);
  }  

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////


  public BIcon getIcon() { return icon; }
  /**
   * Shown through getIcon as this component's icon.
   */
  private static final BIcon icon = BIcon.std("control/enumPoint.png");
  
/////////////////////////////////////////////////////////////////////
// Fields
/////////////////////////////////////////////////////////////////////

  Clock.Ticket ticket;
  /**
   * One-shot ticket that fires calculate.
   */
  Clock.Ticket calcTicket;
  /**
   * One-shot ticket that fires the first initializeList after startDelay.
   */
  Clock.Ticket startTicket;
  
  /**
   * Events are ignored; the subscription only keeps the queried components subscribed.
   */
  protected class MySub extends Subscriber
  {
     public void event(BComponentEvent event)
     {
     }
  }
  
  /**
   * doCalculate only checks this for null to learn whether any query has run yet.
   */
  volatile BITable result = null;
  /**
   * Set by changed when refreshQueryInterval changes and cleared by initClockTicket.
   */
  boolean refreshChanged = false;
  MySub sub = null;
  /**
   * Components from the last query, in table order.
   */
  volatile ArrayList myComps = null;
  
  /**
   * Fallback calc interval when updateValuesInterval is under one second.
   */
  private static BRelTime DEF_TIME = BRelTime.makeSeconds(15);
}
