package com.valdalia.vykonProUtil.points;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.util.BOverride;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stands in for a BBooleanPoint named by pointOrd. Each action is forwarded to the point's action
 * of the same slot name. The point's out, fallback and facets are copied into hidden transient
 * properties so action dialogs can show them. Absolute-time actions become relative overrides
 * before they are forwarded.
 */
public class BAbsBooleanWritableCommand
  extends BComponent
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "pointOrd"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code pointOrd} property.
   * @see #getPointOrd
   * @see #setPointOrd
   */
  public static final Property pointOrd = newProperty(Flags.DEFAULT_ON, BOrd.NULL, null);
  
  /**
   * Get the {@code pointOrd} property.
   * @see #pointOrd
   */
  public BOrd getPointOrd() { return (BOrd)get(pointOrd); }
  
  /**
   * Set the {@code pointOrd} property.
   * @see #pointOrd
   */
  public void setPointOrd(BOrd v) { set(pointOrd, v, null); }

////////////////////////////////////////////////////////////////
// Property "defaultTime"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code defaultTime} property.
   * @see #getDefaultTime
   * @see #setDefaultTime
   */
  public static final Property defaultTime = newProperty(0, BRelTime.make(3600000L),
      BFacets.make(BFacets.MIN, BRelTime.make(1000L)));
  
  /**
   * Get the {@code defaultTime} property.
   * @see #defaultTime
   */
  public BRelTime getDefaultTime() { return (BRelTime)get(defaultTime); }
  
  /**
   * Set the {@code defaultTime} property.
   * @see #defaultTime
   */
  public void setDefaultTime(BRelTime v) { set(defaultTime, v, null); }

////////////////////////////////////////////////////////////////
// Property "facets"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code facets} property.
   * @see #getFacets
   * @see #setFacets
   */
  public static final Property facets = newProperty(Flags.HIDDEN | Flags.READONLY | Flags.TRANSIENT, BFacets.makeBoolean(), null);
  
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

////////////////////////////////////////////////////////////////
// Property "fallback"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code fallback} property.
   * @see #getFallback
   * @see #setFallback
   */
  public static final Property fallback = newProperty(Flags.HIDDEN | Flags.READONLY | Flags.TRANSIENT, false, null);
  
  /**
   * Get the {@code fallback} property.
   * @see #fallback
   */
  public boolean getFallback() { return getBoolean(fallback); }
  
  /**
   * Set the {@code fallback} property.
   * @see #fallback
   */
  public void setFallback(boolean v) { setBoolean(fallback, v, null); }

////////////////////////////////////////////////////////////////
// Property "out"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code out} property.
   * @see #getOut
   * @see #setOut
   */
  public static final Property out = newProperty(Flags.HIDDEN | Flags.READONLY | Flags.TRANSIENT, false, null);
  
  /**
   * Get the {@code out} property.
   * @see #out
   */
  public boolean getOut() { return getBoolean(out); }
  
  /**
   * Set the {@code out} property.
   * @see #out
   */
  public void setOut(boolean v) { setBoolean(out, v, null); }

////////////////////////////////////////////////////////////////
// Action "emergencyActive"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code emergencyActive} action.
   * @see #emergencyActive()
   */
  public static final Action emergencyActive = newAction(0, null);
  
  /**
   * Invoke the {@code emergencyActive} action.
   * @see #emergencyActive
   */
  public void emergencyActive() { invoke(emergencyActive, null, null); }

////////////////////////////////////////////////////////////////
// Action "emergencyInactive"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code emergencyInactive} action.
   * @see #emergencyInactive()
   */
  public static final Action emergencyInactive = newAction(0, null);
  
  /**
   * Invoke the {@code emergencyInactive} action.
   * @see #emergencyInactive
   */
  public void emergencyInactive() { invoke(emergencyInactive, null, null); }

////////////////////////////////////////////////////////////////
// Action "emergencyAuto"
////////////////////////////////////////////////////////////////
  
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

////////////////////////////////////////////////////////////////
// Action "active"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code active} action.
   * @see #active(BOverride v)
   */
  public static final Action active = newAction(Flags.OPERATOR, new BOverride(),null);
  
  /**
   * Invoke the {@code active} action.
   * @see #active
   */
  public void active(BOverride v) { invoke(active, v, null); }

////////////////////////////////////////////////////////////////
// Action "inactive"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code inactive} action.
   * @see #inactive(BOverride v)
   */
  public static final Action inactive = newAction(Flags.OPERATOR, new BOverride(),null);
  
  /**
   * Invoke the {@code inactive} action.
   * @see #inactive
   */
  public void inactive(BOverride v) { invoke(inactive, v, null); }

////////////////////////////////////////////////////////////////
// Action "auto"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code auto} action.
   * @see #auto()
   */
  public static final Action auto = newAction(Flags.OPERATOR, null);
  
  /**
   * Invoke the {@code auto} action.
   * @see #auto
   */
  public void auto() { invoke(auto, null, null); }

////////////////////////////////////////////////////////////////
// Action "absActive"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code absActive} action.
   * @see #absActive(BAbsOverride v)
   */
  public static final Action absActive = newAction(Flags.OPERATOR, new BAbsOverride(),null);
  
  /**
   * Invoke the {@code absActive} action.
   * @see #absActive
   */
  public void absActive(BAbsOverride v) { invoke(absActive, v, null); }

////////////////////////////////////////////////////////////////
// Action "absInactive"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code absInactive} action.
   * @see #absInactive(BAbsOverride v)
   */
  public static final Action absInactive = newAction(Flags.OPERATOR, new BAbsOverride(),null);
  
  /**
   * Invoke the {@code absInactive} action.
   * @see #absInactive
   */
  public void absInactive(BAbsOverride v) { invoke(absInactive, v, null); }

////////////////////////////////////////////////////////////////
// Action "set"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code set} action.
   * @see #set(BBoolean v)
   */
  public static final Action set = newAction(Flags.OPERATOR, BBoolean.FALSE,null);
  
  /**
   * Invoke the {@code set} action.
   * @see #set
   */
  public void set(BBoolean v) { invoke(set, v, null); }

////////////////////////////////////////////////////////////////
// Action "cancelMinTimer"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code cancelMinTimer} action.
   * @see #cancelMinTimer()
   */
  public static final Action cancelMinTimer = newAction(Flags.HIDDEN, null);
  
  /**
   * Invoke the {@code cancelMinTimer} action.
   * @see #cancelMinTimer
   */
  public void cancelMinTimer() { invoke(cancelMinTimer, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsBooleanWritableCommand.class);

  /**
   * Called when this command is removed from the station database.
   * At the end of this method the command is marked as not running.
   */
  public void stopped()
  {
    // unsubscribe command from the point
    if (pointSub != null)
    {
      // Stops point events from reaching a stopped command. slave itself is not cleared here.
      pointSub.unsubscribeAll();
    }
    pointSub = null;
  }

  /**
   * Called when the station initially starts, and when the
   * command instance is initially added to the station database.
   */
  @Override
  public void stationStarted()
  {
    // resolve and subscribe to the target point
    initPoint();
  }

  /**
   * This callback is invoked by the framework after a property value changes.
   *
   * @param prop The property whose value changed.
   * @param cx Context.
   */
  @Override
  public void changed(Property prop, Context cx)
  {
    // Changes made while loading, before the component runs, are ignored. stationStarted does the
    // first resolve.
    if (!isRunning())
    {
      return;
    }
    // Only a new ord needs a re-resolve. Other changes, such as defaultTime, take effect on the
    // next action.
    if (prop==pointOrd)
    {
      initPoint();
    }
  }

  /**
   * Initialize the point ord.
   */
  private void initPoint()
  {
    // Called from both stationStarted and changed. This guard keeps a stopped command from
    // subscribing.
    if (!isRunning())
    {
      return;
    }
    // Old state is cleared before resolving. An empty or failing ord therefore leaves slave null,
    // and every action becomes a no-op.
    if (pointSub != null)
    {
      pointSub.unsubscribeAll();
    }
    pointSub = null;
    slave = null;
    if (getPointOrd() != BOrd.NULL)
    {
      try
      {
        // If the target is not a BBooleanPoint, the cast throws before the assignment, so slave
        // stays null.
        slave = (BBooleanPoint)getPointOrd().resolve(this).get();

        // The slot is looked up by name. A point without fallback leaves this command's fallback
        // unchanged.
        if (slave.get("fallback") != null)
        {
          boolean val = ((BStatusBoolean)slave.get("fallback")).getValue();
          setFallback(val);
        }

        // Copies the current state once. After this, the subscriber keeps it in step.
        setOut(slave.getOut().getValue());

        if (slave.get("facets") != null)
        {
          setFacets((BFacets)slave.get("facets"));
        }

        // The subscription is made last, after the initial copy, so events only update values that
        // are already filled in.
        pointSub = new PointSubscriber();
        pointSub.subscribe(slave);
      }
      catch (Exception e) 
      { 
        // A resolve failure is only printed. The command keeps running with no target.
        System.out.println(getSlotPath()+" couldn't resolve point ord");
        System.out.println(e);
      }
    }
  }

  @Override
  public BFacets getSlotFacets(Slot slot) {

    // Value-carrying actions use the point's facets, so their dialogs show the point's own true
    // and false text.
    if (slot==active || slot==inactive || slot==set || slot==absActive || slot==absInactive) return getFacets();
    return super.getSlotFacets(slot);
  }

  public void doEmergencyActive(Context cx) {
  
    // Each action does nothing while no point is resolved.
    if (slave == null) return;

    // The action is found by slot name on the point and invoked with the caller's context.
    slave.invoke(slave.getSlot("emergencyActive").asAction(), BBoolean.make(true), cx);
  }
  
  public void doEmergencyInactive(Context cx) {
  
    if (slave == null) return;

    slave.invoke(slave.getSlot("emergencyInactive").asAction(), BBoolean.make(false), cx);
  }
  
  public void doEmergencyAuto(Context cx) {
  
    if (slave == null) return;

    slave.invoke(slave.getSlot("emergencyAuto").asAction(), null, cx);
  }
  
  public void doActive(BOverride override, Context cx) {
  
    if (slave == null) return;

    slave.invoke(slave.getSlot("active").asAction(), override, cx);
  }
  
  public void doInactive(BOverride override, Context cx) {
  
    if (slave == null) return;

    slave.invoke(slave.getSlot("inactive").asAction(), override, cx);
  }
  
  public void doAuto(Context cx) {
  
    if (slave == null) return;

    slave.invoke(slave.getSlot("auto").asAction(), null, cx);
  }
  
  public void doAbsActive(BAbsOverride v, Context cx) {
  
    if (slave == null) return;

    // The point's active action takes a relative BOverride, so the absolute expire time is
    // converted into a duration from now. Example: expire 10:30:00 and now 10:00:00 gives 1800000
    // ms.
    BAbsTime current = Clock.time();
    BAbsTime end = BAbsTime.NULL;

    // A null argument or missing expireTime leaves end NULL, which gives a zero duration.
    if (v != null && v.get("expireTime") != null)
    {
      end = v.getExpireTime();
    }

    long timeDiff = 0L;

    if (current != BAbsTime.NULL && end != BAbsTime.NULL)
    {
      timeDiff = v.getExpireTime().getMillis() - current.getMillis();
    }

    BRelTime dur = null;

    // An expire time at or before now is clamped to zero rather than passed as a negative
    // duration.
    if (timeDiff <= 0L)
    {
      dur = BRelTime.make(0L);
    }
    else
    {
      dur = BRelTime.make(timeDiff);
    }

    // Only the duration is carried into the forwarded override.
    BOverride o = new BOverride();
    o.setDuration(dur);

    slave.invoke(slave.getSlot("active").asAction(), o, cx);
  }
  
  public void doAbsInactive(BAbsOverride v, Context cx) {
  
    if (slave == null) return;

    // Same conversion as doAbsActive, forwarded to the point's inactive action.
    BAbsTime current = Clock.time();
    BAbsTime end = BAbsTime.NULL;

    if (v != null && v.get("expireTime") != null)
    {
      end = v.getExpireTime();
    }

    long timeDiff = 0L;

    if (current != BAbsTime.NULL && end != BAbsTime.NULL)
    {
      timeDiff = v.getExpireTime().getMillis() - current.getMillis();
    }

    BRelTime dur = null;

    if (timeDiff <= 0L)
    {
      dur = BRelTime.make(0L);
    }
    else
    {
      dur = BRelTime.make(timeDiff);
    }

    BOverride o = new BOverride();
    o.setDuration(dur);

    slave.invoke(slave.getSlot("inactive").asAction(), o, cx);
  }
  
  public void doSet(BBoolean v, Context cx) {
  
    if (slave == null) return;

    slave.invoke(slave.getSlot("set").asAction(), v, cx);
  }
  
  public void doCancelMinTimer(Context cx) {
  
    if (slave == null) return;

    slave.invoke(slave.getSlot("cancelMinTimer").asAction(), null, cx);
  }

  /**
   * Prefills action dialogs. set starts from the point's fallback. The relative and absolute
   * overrides carry the maximum override duration.
   */
  @Override
  public BValue getActionParameterDefault(Action action) {

    if (action == set)
    {
      return BBoolean.make(getFallback());
    }
    if (action == active || action == inactive)
    {
      BOverride o = new BOverride();
      o.setMaxOverrideDuration(getMaxOverrideDuration());
      return o;
    }
    if (action == absActive || action == absInactive)
    {
      // Defaults to now plus defaultTime. With the one-hour default, now 10:00 gives an expire
      // time of 11:00.
      BAbsTime end = Clock.time().add(getDefaultTime());
      BAbsOverride o = new BAbsOverride();
      o.setExpireTime(end);
      o.setMaxOverrideDuration(getMaxOverrideDuration());
      return o;
    }

    return super.getActionParameterDefault(action);
  }

  // max override duration from the facets, else from the station's sysInfo
  BRelTime getMaxOverrideDuration()
  {
    // This default is returned if neither source gives a value or any step throws.
    BRelTime maxDuration = BRelTime.DEFAULT;

    try
    {
      BFacets facets = getFacets();
      BObject obj = facets.get("maxOverrideDuration");

      // A maxOverrideDuration facet copied from the point takes precedence over the station
      // setting.
      if (obj instanceof BRelTime)
      {
        maxDuration = (BRelTime)obj;
      }
      else
      {
        BStation station = 
          (BStation) BOrd.make("station:|slot:/").get(this);
        // If the resolved station is not running locally, its slots are loaded and leased before
        // sysInfo is read.
        if (!station.isRunning())
        {
          station.loadSlots();
          station.lease();
        }
      
        facets = (BFacets)station.get("sysInfo");
        // If sysInfo has no maxOverrideDuration, the DEFAULT passed here is kept.
        maxDuration = 
          (BRelTime)facets.get("maxOverrideDuration", maxDuration);
      }
    }
    catch (Exception e) {}

    return maxDuration;
  }

  // point subscriber
  private class PointSubscriber extends Subscriber
  {
    /**
     * Only property changes are handled. Each branch re-reads the value from the point rather than
     * from the event.
     */
    public void event(BComponentEvent event)  
    {  
      int id = event.getId();

      if (id == BComponentEvent.PROPERTY_CHANGED)
      {
        // An event for fallback means the slot exists, so no null check is made here.
        if (event.getSlotName().equals("fallback"))
        {
          boolean val = ((BStatusBoolean)slave.get("fallback")).getValue();
          setFallback(val);
        }

        if (event.getSlotName().equals("out"))
        {
          setOut(slave.getOut().getValue());
        }
        
        if (event.getSlotName().equals("facets"))
        {
          setFacets(slave.getFacets());
        }
      }
    }
  }

  public BIcon getIcon() {

    return icon;
  }
  private static final BIcon icon = BIcon.std("control/booleanPoint.png");

  /**
   * The resolved target. It is set only by initPoint and is null while pointOrd is empty or
   * unresolved.
   */
  BBooleanPoint slave = null;
  PointSubscriber pointSub = null;
}
