/*
 * Mirrors a numeric point chosen by pointOrd and forwards operator commands to it. When the
 * station starts, or when pointOrd changes while running, initPoint resolves the ord, copies the
 * point's fallback, out and facets into this component, and subscribes a PointSubscriber that
 * keeps those three copies current. Each action handler forwards to the same-named action on the
 * resolved point and does nothing while no point is resolved. The mirrored facets drive both the
 * dialog facets of the value-taking actions and the clamping of their prefilled arguments, and
 * absOverride is turned into a relative override before it is forwarded.
 */
package com.valdalia.vykonProUtil.points;

import javax.baja.control.BNumericPoint;
import javax.baja.control.util.BNumericOverride;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 * This class wraps a pointOrd that must resolve to a numeric point. The point is subscribed when the station starts
 * or the pointOrd changes. By setting the pointOrd, this component acts similar to the baja NumericInWritable point,
 * except this point has editable facets.
 * 
 * The basic actions (that will have editable facet prompts in their dialogs) are forwarded to the point:
 *  set - invokes the point's set action
 *  override - override with relative duration
 *  auto - invokes the point's auto action
 *  
 *  emergencyOverride - emergency override
 *  
 *  absOverride takes an absolute time expiration, which is converted into a relative duration
 *  and passed to the point's override action.
 *  
 */
public class BAbsNumericWritableCommand	extends BComponent
{

/**
 * Ord of the numeric point to wrap; BOrd.NULL leaves the component unbound, and changing it while
 * running rebinds through changed.
 */
public static final Property pointOrd = newProperty(64, BOrd.NULL, null);
public BOrd getPointOrd(){return (BOrd)get(pointOrd);}
public void setPointOrd(BOrd v){set(pointOrd,v,null);}

/**
 * Offset from now used to prefill the absOverride dialog's expiry; the MIN facet keeps it at one
 * second or more.
 */
public static final Property defaultTime = newProperty(0, BRelTime.makeHours(1),
		BFacets.make(BFacets.MIN,  BRelTime.makeSeconds(1)));
public BRelTime getDefaultTime(){return (BRelTime)get(defaultTime);}
public void setDefaultTime(BRelTime v){set(defaultTime,v,null);}

/**
 * Copied from the point; used as the display facets for the value actions and as the min/max
 * bounds for their prefilled values.
 */
public static final Property facets = newProperty(7, BFacets.makeNumeric(), null);
public BFacets getFacets() { return (BFacets)get(facets); }
public void setFacets(BFacets v) { set(facets, v, null); }

/**
 * Mirror of the point's fallback value; it prefills the set dialog.
 */
public static final Property fallback = newProperty(7 , 0.0 , null ) ;
public double getFallback() { return getDouble(fallback); }
public void setFallback(double v) {setDouble(fallback,v,null);}

/**
 * Mirror of the point's out value; it prefills the override dialogs.
 */
public static final Property  out = newProperty( 7 , 0.0 , null ) ;
public double  getOut() { return getDouble( out ) ; }
public void  setOut( double  v) { setDouble( out , v , null ) ; }

public static final Action emergencyOverride = newAction( 0, BDouble.DEFAULT , null ) ;
public void emergencyOverride( BDouble arg ) { invoke( emergencyOverride , arg , null ) ; }

public static final Action emergencyAuto = newAction( 0, null);
public void emergencyAuto() { invoke( emergencyAuto , null , null ) ; }

public static final Action override = newAction( 256, new BNumericOverride(), null);
public void override( BNumericOverride arg ) { invoke( override , arg , null ) ; }

public static final Action auto = newAction( 256, null);
public void auto() { invoke( auto , null , null ) ; }

public static final Action set = newAction( 256, BDouble.DEFAULT , null ) ;
public void set( BDouble arg ) { invoke( set , arg , null ) ; }

public static final Action absOverride = newAction( 256, new BAbsNumericOverride(), null);
public void absOverride( BAbsNumericOverride arg ) { invoke( absOverride , arg , null ) ; }

public Type getType() { return TYPE ; }
public static final Type TYPE =  Sys.loadType(BAbsNumericWritableCommand.class) ;

@Override
public void stopped() {
	// Drops the subscription so changes on the point no longer update the mirrors; the slave
	// reference itself is kept.
	if (pointSub != null) pointSub.unsubscribeAll();
	pointSub = null;
}	

@Override
public void stationStarted() {
	initPoint();
}

@Override
public void changed(Property prop, Context cx) {
	// Property changes made before the component runs are ignored; stationStarted does the first
	// bind.
	if (!isRunning()) return;
	if( prop == pointOrd ) {
		initPoint();
	}
}

private void initPoint() {
	if (!isRunning()) return;
	// The old subscription is removed first so a rebind never leaves two points feeding the
	// mirrors.
	if (pointSub != null) pointSub.unsubscribeAll();
	pointSub = null;
	// Cleared before resolving so that, if the cast fails, the action handlers become no-ops
	// instead of driving the previous point.
	slave = null;
	if(getPointOrd() != BOrd.NULL) {
		try {
			// Any exception from resolving, casting or reading the point is caught and printed
			// with this component's slot path, and no new subscription is made.
			slave = (BNumericPoint) this.getPointOrd().resolve(this).get();
			// The fallback slot is looked up by name, so a point without one leaves the current
			// fallback unchanged.
			if(slave.get("fallback") != null) {
				double val = ((BStatusNumeric)slave.get("fallback")).getValue();
				this.setFallback(val);
			}
			this.setOut(slave.getOut().getValue());
			if(slave.get("facets") != null) this.setFacets((BFacets)slave.get("facets"));
			pointSub = new PointSubscriber();
			pointSub.subscribe(slave);
		} catch (Exception e) {
			System.out.println(this.getSlotPath() + " couldn't resolve point ord");
			System.out.println(e);
		}
	}
}
	
/**
 * Gives the four value-taking actions the mirrored facets so their dialogs show the point's units
 * and range; every other slot uses the inherited facets.
 */
public BFacets getSlotFacets(Slot slot)
{
  if (slot == override || slot == emergencyOverride || slot == set || slot == absOverride )
  {
    return getFacets();
  }
  else
  {
    return super.getSlotFacets(slot);
  }
}

public void doEmergencyOverride(BDouble v, Context cx) {
	if(slave==null) return;
	// The action is looked up by name on the point on each call, so the point must expose an
	// emergencyOverride slot.
	slave.invoke(slave.getSlot("emergencyOverride").asAction(), v, cx);
}

public void doEmergencyAuto(Context cx) {
	if(slave==null) return;
	slave.invoke(slave.getSlot("emergencyAuto").asAction(), null, cx);
}

public void doOverride(BNumericOverride v, Context cx) {
	if(slave==null) return;
	slave.invoke(slave.getSlot("override").asAction(), v, cx);
}

public void doAuto(Context cx) {
	if(slave==null) return;
	slave.invoke(slave.getSlot("auto").asAction(), null, cx);
}

public void doSet(BDouble v, Context cx) {
	if(slave==null) return;
	slave.invoke(slave.getSlot("set").asAction(), v, cx);
}

/**
 * Converts an absolute expiry into the relative duration the point's override action takes:
 * duration is expireTime minus now, floored at zero. For example, an expiry of 10:30 at 10:00
 * gives a 30 minute override, and a past expiry gives a zero duration.
 */
public void doAbsOverride(BAbsNumericOverride v, Context cx) {
	if(slave==null) return;
	BAbsTime current = Clock.time();
	BAbsTime end = BAbsTime.NULL;
	double val = 0.0;
	// A missing expireTime or value slot leaves the defaults of BAbsTime.NULL and 0.0, and a NULL
	// end keeps timeDiff at zero.
	if(v!=null && v.get("expireTime")!=null) {
		end = v.getExpireTime();
	}
	if(v!=null && v.get("value")!=null) {
		val = v.getValue();
	}
	long timeDiff = 0;
	if(current!=BAbsTime.NULL && end!=BAbsTime.NULL) {
		timeDiff = v.getExpireTime().getMillis() - current.getMillis();
	}
	BRelTime dur = null;
	// Past or current expiries become a zero-length duration rather than a negative one.
	if(timeDiff <= 0) {
		dur = BRelTime.make(0);
	} else {
		dur = BRelTime.make(timeDiff);
	}
	BNumericOverride o = new BNumericOverride(dur,val);
	slave.invoke(slave.getSlot("override").asAction(), o, cx);
}

/**
 * Builds the dialog prefill: set starts from fallback, the three overrides from out, and the
 * number is clamped into the min/max facets, so out 120 with max 100 prefills 100. override wraps
 * the value with the max duration, absOverride also sets its expiry to now plus defaultTime, and
 * any other action uses the inherited default.
 */
public BValue getActionParameterDefault(Action action)
{
  BValue value=null;

  if (action==set) 
	  value=BDouble.make ( getFallback( ) ) ; 
  else if ( action == override || action == emergencyOverride || action == absOverride )
	  value = BDouble.make( getOut() );

  if ( value != null)  {
    double min=Double.NEGATIVE_INFINITY;   double max=Double.POSITIVE_INFINITY;
    double v=((BNumber)value).getDouble();
    BFacets facets=getFacets();
   
    BNumber  minFacet =(BNumber)facets.getFacet("min");
    if (minFacet!=null)
      min=minFacet.getDouble();
    BNumber  maxFacet =(BNumber)facets.getFacet("max");
    if (maxFacet!=null) 
      max=maxFacet.getDouble();
    
    // When clamped, the facet object itself becomes the value; the code below reads it only
    // through BNumber.getDouble.
    if ( minFacet != null && v < min)
      value = minFacet ; 
    else if ( maxFacet!=null && v > max)
      value = maxFacet ;
  }
  
  //find duration for duration based overrides and populate value field
  if(action == emergencyOverride || action == set) {
	  return value;
  } else if (action == override) {
	  BNumericOverride o = new BNumericOverride(((BNumber)value).getDouble());
	  o.setMaxOverrideDuration(getMaxOverrideDuration());
	  return o;
  } else if (action == absOverride) {
	  BAbsTime end = Clock.time().add(this.getDefaultTime());
	  BAbsNumericOverride o = new BAbsNumericOverride(end,((BNumber)value).getDouble());
	  o.setMaxOverrideDuration(getMaxOverrideDuration());
	  return o;
  }
  return super.getActionParameterDefault( action ) ;
} 

/**
 * Point resolved by initPoint, or null when unbound; every action handler returns early on null.
 */
BNumericPoint slave = null;

private class PointSubscriber
	extends Subscriber
	{
		/**
		 * Only property-changed events (id 0) for fallback, out and facets are handled, and each
		 * new value is read back from slave and copied here.
		 */
		public void event(BComponentEvent event)
		{
		int id=event.getId();

		// property changed on the point
		if (id==0)
		{
			if (event.getSlotName().equals("fallback")) {
				double val = ((BStatusNumeric)slave.get("fallback")).getValue();
				setFallback(val);
			}
			if (event.getSlotName().equals("out"))  {
				setOut(slave.getOut().getValue());
			}
			if (event.getSlotName().equals("facets"))  {
				setFacets(slave.getFacets());
			}
		}
		}
	}


/**
 * Finds the longest override allowed in the prefilled dialogs: a BRelTime maxOverrideDuration in
 * the mirrored facets wins; otherwise the value comes from the station's sysInfo facets.
 * BRelTime.DEFAULT is returned when neither source gives one or any step throws.
 */
BRelTime getMaxOverrideDuration() {
	BRelTime maxDuration = BRelTime.DEFAULT;
	try {
		BFacets facets = getFacets();
		BObject obj = facets.get("maxOverrideDuration");
		if(obj instanceof BRelTime) {
			maxDuration = (BRelTime) obj;
		} else {	
			BStation station = (BStation) BOrd.make("station:|slot:/").get(this);
			// A station that is not running has its slots loaded and leased before sysInfo is
			// read.
			if(!station.isRunning()) {
				station.loadSlots();
				station.lease();
			}
			facets = (BFacets)station.get("sysInfo");
			maxDuration = (BRelTime) facets.get("maxOverrideDuration", maxDuration);
		}
	} catch (Exception e) {
	}
	return maxDuration;
}

public BIcon getIcon() { return icon; }
private static final BIcon icon = BIcon.std("control/numericPoint.png");

/**
 * Subscription to slave, replaced by initPoint and cleared by stopped.
 */
PointSubscriber pointSub = null;

}
