/*
 * Mirrors a string point chosen by pointOrd and forwards operator commands to it. When the station
 * starts, or when pointOrd changes while running, initPoint resolves the ord, copies the point's
 * fallback, out and facets here, and subscribes a PointSubscriber that keeps those copies current.
 * Each action handler forwards to the same-named action on the resolved point and does nothing
 * while none is resolved. absOverride turns an absolute expiry into a relative string override,
 * and the dialogs are prefilled from the mirrored values without any range clamping.
 */
package com.valdalia.vykonProUtil.points;

import javax.baja.control.BStringPoint;
import javax.baja.control.util.BStringOverride;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 * This class wraps a pointOrd that must resolve to a string point. The point is subscribed when the station starts
 * or the pointOrd changes. By setting the pointOrd, this component acts similar to the baja StringInWritable point,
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
public class BAbsStringWritableCommand extends BComponent {

  /**
   * Ord of the string point to wrap; BOrd.NULL leaves the component unbound, and changing it while
   * running rebinds through changed.
   */
  public static final Property pointOrd = newProperty(64, BOrd.NULL,null);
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
   * Copied from the point and shown as the facets of the value-taking actions.
   */
  public static final Property facets = newProperty(7, BFacets.NULL, null);
  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }
  
  /**
   * Mirror of the point's fallback value; it prefills the set dialog.
   */
  public static final Property fallback = newProperty(7 , "" , null ) ;
  public String getFallback() { return getString(fallback); }
  public void setFallback(String v) {setString(fallback,v,null);}
  
  /**
   * Mirror of the point's out value; it prefills the override dialogs.
   */
  public static final Property  out = newProperty( 7 , "" , null ) ;
  public String  getOut() { return getString( out ) ; }
  public void  setOut( String  v) { setString( out , v , null ) ; }

  public static final Action emergencyOverride = newAction( 0, BString.make("") , null ) ;
  public void emergencyOverride( BString arg ) { invoke( emergencyOverride , arg , null ) ; }
  
  public static final Action emergencyAuto = newAction( 0, null);
  public void emergencyAuto() { invoke( emergencyAuto , null , null ) ; }

  public static final Action override = newAction( 256, new BStringOverride(), null);
  public void override( BStringOverride arg ) { invoke( override , arg , null ) ; }

  public static final Action auto = newAction( 256, null);
  public void auto() { invoke( auto , null , null ) ; }
  
  public static final Action absOverride = newAction(256, new BAbsStringOverride(), null);
  public void absOverride( BAbsStringOverride arg ) { invoke( absOverride , arg , null ) ; }  
  

  public static final Action set = newAction( 256, BString.DEFAULT , null ) ;
  public void set(BString arg) { invoke(set, arg, null); }

  public Type getType() { return TYPE ; }
  public static final Type TYPE =  Sys.loadType(BAbsStringWritableCommand.class) ;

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
  			slave = (BStringPoint) this.getPointOrd().resolve(this).get();
  			// The fallback slot is looked up by name, so a point without one leaves the current
  			// fallback unchanged.
  			if(slave.get("fallback") != null) {
  				String val = ((BStatusString)slave.get("fallback")).getValue();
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
   * Gives the four value-taking actions the mirrored facets for their dialogs; every other slot
   * uses the inherited facets.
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

  public void doEmergencyOverride(BString v, Context cx) {
  	if(slave==null) return;
  	// The action is looked up by name on the point on each call, so the point must expose an
  	// emergencyOverride slot.
  	slave.invoke(slave.getSlot("emergencyOverride").asAction(), v, cx);
  }
  
  public void doEmergencyAuto(Context cx) {
  	if(slave==null) return;
  	slave.invoke(slave.getSlot("emergencyAuto").asAction(), null, cx);
  }

  public void doOverride(BStringOverride v, Context cx) {
  	if(slave==null) return;
  	slave.invoke(slave.getSlot("override").asAction(), v, cx);
  }

  public void doAuto(Context cx) {
  	if(slave==null) return;
  	slave.invoke(slave.getSlot("auto").asAction(), null, cx);
  }
  
  /**
   * Converts an absolute expiry into a relative string override: duration is expireTime minus now,
   * floored at zero, so an expiry two hours ahead gives a two hour override. A missing value slot
   * sends the empty string.
   */
  public void doAbsOverride(BAbsStringOverride v, Context cx) {
  	if(slave==null) return;
  	BAbsTime current = Clock.time();
  	BAbsTime end = BAbsTime.NULL;
  	String val = "";
  	if(v!=null && v.get("expireTime")!=null) {
  		end = v.getExpireTime();
  	}
  	if(v!=null && v.get("value")!=null) {
  		val = v.getValue();
  	}
  	long timeDiff = 0;
  	// A NULL end keeps timeDiff at zero, which yields a zero-length duration below.
  	if(current!=BAbsTime.NULL && end!=BAbsTime.NULL) {
  		timeDiff = v.getExpireTime().getMillis() - current.getMillis();
  	}
  	BRelTime dur = null;
  	if(timeDiff <= 0) {
  		dur = BRelTime.make(0);
  	} else {
  		dur = BRelTime.make(timeDiff);
  	}
  	BStringOverride o = new BStringOverride(dur, val);
  	slave.invoke(slave.getAction("override").asAction(), o, null);
  }

  public void doSet(BString v, Context cx) {
  	if(slave==null) return;
  	slave.invoke(slave.getSlot("set").asAction(), v, cx);
  }

  /**
   * Builds the dialog prefill: set starts from fallback, emergencyOverride and override from out,
   * and override also carries the max duration. absOverride uses out with an expiry of now plus
   * defaultTime, so a one hour defaultTime at 09:00 prefills 10:00.
   */
  public BValue getActionParameterDefault(Action action) {
	  
	//set fallback/out values
	if (action==set) {
		return BString.make(getFallback());
	} else if ( action == override) {
		BStringOverride o = new BStringOverride(this.getOut());
		o.setMaxOverrideDuration(getMaxOverrideDuration());
		return o;
	} else if (action == emergencyOverride) {
		return BString.make(getOut());
	} else if (action==absOverride) {
		BAbsTime end = Clock.time().add(this.getDefaultTime());
		BAbsStringOverride o = new BAbsStringOverride(end,this.getOut());
		o.setMaxOverrideDuration(getMaxOverrideDuration());
		return o;
	}
	return super.getActionParameterDefault(action);
  }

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
  				String val = ((BStatusString)slave.get("fallback")).getValue();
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
  private static final BIcon icon = BIcon.std("control/stringPoint.png");

  /**
   * Point resolved by initPoint, or null when unbound; every action handler returns early on null.
   */
  BStringPoint slave = null;
  /**
   * Subscription to slave, replaced by initPoint and cleared by stopped.
   */
  PointSubscriber pointSub = null;

}
