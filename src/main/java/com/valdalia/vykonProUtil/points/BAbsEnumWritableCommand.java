package com.valdalia.vykonProUtil.points;

import javax.baja.control.BEnumPoint;
import javax.baja.control.util.BEnumOverride;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BDynamicEnum;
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
 * Stands in for a BEnumPoint named by pointOrd. Actions are forwarded by slot name. The point's
 * out, fallback and facets are mirrored so that dialogs and defaults can use them. An absolute
 * override becomes a relative BEnumOverride.
 */
public class BAbsEnumWritableCommand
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
  public static final Property facets = newProperty(Flags.HIDDEN | Flags.READONLY | Flags.TRANSIENT, BFacets.makeEnum(), null);
  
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
  public static final Property fallback = newProperty(Flags.HIDDEN | Flags.READONLY | Flags.TRANSIENT, BDynamicEnum.make(0), null);
  
  /**
   * Get the {@code fallback} property.
   * @see #fallback
   */
  public BDynamicEnum getFallback() { return (BDynamicEnum)get(fallback); }
  
  /**
   * Set the {@code fallback} property.
   * @see #fallback
   */
  public void setFallback(BDynamicEnum v) { set(fallback, v, null); }

////////////////////////////////////////////////////////////////
// Property "out"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code out} property.
   * @see #getOut
   * @see #setOut
   */
  public static final Property out = newProperty(Flags.HIDDEN | Flags.READONLY | Flags.TRANSIENT, BDynamicEnum.make(0), null);
  
  /**
   * Get the {@code out} property.
   * @see #out
   */
  public BDynamicEnum getOut() { return (BDynamicEnum)get(out); }
  
  /**
   * Set the {@code out} property.
   * @see #out
   */
  public void setOut(BDynamicEnum v) { set(out, v, null); }

////////////////////////////////////////////////////////////////
// Action "emergencyOverride"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code emergencyOverride} action.
   * @see #emergencyOverride(BDynamicEnum v)
   */
  public static final Action emergencyOverride = newAction(0, BDynamicEnum.DEFAULT,null);
  
  /**
   * Invoke the {@code emergencyOverride} action.
   * @see #emergencyOverride
   */
  public void emergencyOverride(BDynamicEnum v) { invoke(emergencyOverride, v, null); }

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
// Action "override"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code override} action.
   * @see #override(BEnumOverride v)
   */
  public static final Action override = newAction(Flags.OPERATOR, new BEnumOverride(),null);
  
  /**
   * Invoke the {@code override} action.
   * @see #override
   */
  public void override(BEnumOverride v) { invoke(override, v, null); }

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
// Action "absOverride"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code absOverride} action.
   * @see #absOverride(BAbsEnumOverride v)
   */
  public static final Action absOverride = newAction(Flags.OPERATOR, new BAbsEnumOverride(),null);
  
  /**
   * Invoke the {@code absOverride} action.
   * @see #absOverride
   */
  public void absOverride(BAbsEnumOverride v) { invoke(absOverride, v, null); }

////////////////////////////////////////////////////////////////
// Action "set"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code set} action.
   * @see #set(BDynamicEnum v)
   */
  public static final Action set = newAction(Flags.OPERATOR, BDynamicEnum.DEFAULT,null);
  
  /**
   * Invoke the {@code set} action.
   * @see #set
   */
  public void set(BDynamicEnum v) { invoke(set, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsEnumWritableCommand.class);

  /**
   * Called when this command is removed from the station database.
   * At the end of this method the command is marked as not running.
   */
  public void stopped()
  {
    // unsubscribe command from the point
    if (pointSub != null)
    {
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
    // Changes made before running are ignored. stationStarted does the first resolve.
    if (!isRunning())
    {
      return;
    }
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
    // Reached from stationStarted and changed. A stopped command never subscribes.
    if (!isRunning())
    {
      return;
    }
    // Clearing first means a bad or empty ord leaves slave null, so every action becomes a no-op.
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
        // A point that is not a BEnumPoint fails the cast before assignment, so slave stays null.
        slave = (BEnumPoint)getPointOrd().resolve(this).get();

        if (slave.get("fallback") != null)
        {
          // The status wrapper is dropped, and only the enum is kept as a BDynamicEnum.
          BDynamicEnum val = 
            BDynamicEnum.make(((BStatusEnum)slave.get("fallback")).getEnum());
          setFallback(val);
        }

        setOut(slave.getOut().getValue());

        if (slave.get("facets") != null)
        {
          setFacets((BFacets)slave.get("facets"));
        }

        // The subscription is made after the initial copy, so events only update values that are
        // already filled in.
        pointSub = new PointSubscriber();
        pointSub.subscribe(slave);
      }
      catch (Exception e) 
      { 
        // The failure is printed, and the command keeps running without a target.
        System.out.println(getSlotPath()+" couldn't resolve point ord");
        System.out.println(e);
      }
    }
  }

  @Override
  public BFacets getSlotFacets(Slot slot) {

    // These dialogs use the point's facets, so enum values show with the point's range.
    if (slot==override || slot==emergencyOverride || slot==set || slot==absOverride) return getFacets();
    return super.getSlotFacets(slot);
  }

  public void doEmergencyOverride(BDynamicEnum v, Context cx) {
  
    // Each action does nothing while no point is resolved.
    if (slave == null) return;

    slave.invoke(slave.getSlot("emergencyOverride").asAction(), v, cx);
  }
  
  public void doEmergencyAuto(Context cx) {
  
    if (slave == null) return;

    slave.invoke(slave.getSlot("emergencyAuto").asAction(), null, cx);
  }
  
  public void doOverride(BEnumOverride v, Context cx) {
  
    if (slave == null) return;

    slave.invoke(slave.getSlot("override").asAction(), v, cx);
  }
  
  public void doAuto(Context cx) {
  
    if (slave == null) return;

    slave.invoke(slave.getSlot("auto").asAction(), null, cx);
  }
  
  public void doAbsOverride(BAbsEnumOverride v, Context cx) {
  
    if (slave == null) return;

    // Converts the absolute expire time into a duration from now. Example: expire 18:00:00 and now
    // 17:45:00 gives 900000 ms.
    BAbsTime current = Clock.time();
    BAbsTime end = BAbsTime.NULL;
    // Ordinal 0 is sent if the argument has no value.
    BDynamicEnum val = BDynamicEnum.make(0);

    // A null argument or missing expireTime leaves end NULL, which gives a zero duration.
    if (v != null && v.get("expireTime") != null)
    {
      end = v.getExpireTime();
    }

    if (v != null && v.get("value") != null)
    {
      val = v.getValue();
    }

    long timeDiff = 0L;

    if (current != BAbsTime.NULL && end != BAbsTime.NULL)
    {
      timeDiff = v.getExpireTime().getMillis() - current.getMillis();
    }

    BRelTime dur = null;

    // An expire time at or before now is clamped to zero, never negative.
    if (timeDiff <= 0L)
    {
      dur = BRelTime.make(0L);
    }
    else
    {
      dur = BRelTime.make(timeDiff);
    }

    // Only the duration and the value are carried into the forwarded override.
    BEnumOverride o = new BEnumOverride(dur,val);

    slave.invoke(slave.getSlot("override").asAction(), o, cx);
  }
  
  public void doSet(BDynamicEnum v, Context cx) {
  
    if (slave == null) return;

    slave.invoke(slave.getSlot("set").asAction(), v, cx);
  }

  @Override
  public BValue getActionParameterDefault(Action action) {

    if (action == set)
    {
      return getFallback();
    }
    if (action == override)
    {
      // The dialog starts from the point's current output, so an unchanged confirm keeps the
      // present state.
      BEnumOverride o = new BEnumOverride(getOut());
      o.setMaxOverrideDuration(getMaxOverrideDuration());
      return o;
    }
    if (action == emergencyOverride)
    {
      return getOut();
    }
    if (action == absOverride)
    {
      // Now plus defaultTime. With the one-hour default, now 09:15 gives an expire time of 10:15.
      BAbsTime end = Clock.time().add(getDefaultTime());
      BAbsEnumOverride o = new BAbsEnumOverride(end,getOut());
      o.setMaxOverrideDuration(getMaxOverrideDuration());
      return o;
    }

    return super.getActionParameterDefault(action);
  }

  // max override duration from the facets, else from the station's sysInfo
  BRelTime getMaxOverrideDuration()
  {
    // Returned if neither the facets nor sysInfo give a value, or if any step throws.
    BRelTime maxDuration = BRelTime.DEFAULT;

    try
    {
      BFacets facets = getFacets();
      BObject obj = facets.get("maxOverrideDuration");

      // A maxOverrideDuration facet from the point takes precedence over the station setting.
      if (obj instanceof BRelTime)
      {
        maxDuration = (BRelTime)obj;
      }
      else
      {
        BStation station = 
          (BStation) BOrd.make("station:|slot:/").get(this);
        // If the station is not running locally, its slots are loaded and leased before sysInfo is
        // read.
        if (!station.isRunning())
        {
          station.loadSlots();
          station.lease();
        }
      
        facets = (BFacets)station.get("sysInfo");
        // If sysInfo lacks the key, the DEFAULT passed here is kept.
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
    public void event(BComponentEvent event)  
    {  
      int id = event.getId();

      // Only property changes are handled, and values are re-read from the point.
      if (id == BComponentEvent.PROPERTY_CHANGED)
      {
        if (event.getSlotName().equals("fallback"))
        {
          BDynamicEnum val = 
            BDynamicEnum.make(((BStatusEnum)slave.get("fallback")).getEnum());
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
  private static final BIcon icon = BIcon.std("control/enumPoint.png");

  /**
   * The resolved target. It is set only by initPoint and is null while pointOrd is empty or
   * unresolved.
   */
  BEnumPoint slave = null;
  PointSubscriber pointSub = null;
}
