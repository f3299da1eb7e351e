package com.valdalia.vykonPro.timer;

import com.tridium.bql.util.BDynamicTimeRange;

import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/*
 A component that holds onto a time range that is started by latchStart and closed by latchEnd.
 
 Once latchEnd is invoked the time range is rebuilt and when the triggerDelay expires,
 the trigger topic is fired.
 */
public class BTimeRangeLatch
	extends BComponent
{
	/**
	 * Cancels the pending delay so delayExpired cannot fire on a stopped component.
	 */
	public void stopped() throws Exception
	{
		if(ticket != null)
		{
			ticket.cancel();		
		}
		super.stopped();
	}
	
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
	
	////////////////////////////////////////////////////////////////
	// Property "timeRange"
	////////////////////////////////////////////////////////////////
	
	/**
	  * Slot for the <code>timeRange</code> property.
	  * @see #getTimeRange
	  * @see #setTimeRange
	  */
	public static final Property timeRange = newProperty(9, BDynamicTimeRange.make(BAbsTime.NULL, BAbsTime.NULL), null);
	
	/**
	  * Get the <code>timeRange</code> property.
	  * @see #timeRange
	  */
	public BDynamicTimeRange getTimeRange() { 
            return (BDynamicTimeRange)get(timeRange);
            }
	
	/**
	  * Set the <code>timeRange</code> property.
	  * @see #timeRange
	  */
	public void setTimeRange(BDynamicTimeRange v) {
            set(timeRange,v,null);
            }
	
	////////////////////////////////////////////////////////////////
	// Property "triggerDelay"
	////////////////////////////////////////////////////////////////
	
	/**
	  * Slot for the <code>triggerDelay</code> property.
	  * @see #getTriggerDelay
	  * @see #setTriggerDelay
	  */
	public static final Property triggerDelay = newProperty(256, BRelTime.makeSeconds(5), null);
	
	/**
	  * Get the <code>triggerDelay</code> property.
	  * @see #triggerDelay
	  */
	public BRelTime getTriggerDelay() 
		{ 
			return (BRelTime)get(triggerDelay); 
		}
	
	/**
	  * Set the <code>triggerDelay</code> property.
	  * @see #triggerDelay
	  */
	public void setTriggerDelay(BRelTime v) 
		 { 
			set(triggerDelay,v,null); 
		 }
	
	////////////////////////////////////////////////////////////////
	// Property "lastTrigger"
	////////////////////////////////////////////////////////////////
	
	/**
	  * Slot for the <code>lastTrigger</code> property.
	  * @see #getLastTrigger
	  * @see #setLastTrigger
	  */
	public static final Property lastTrigger = newProperty(65, BAbsTime.NULL,null);
	
	/**
	  * Get the <code>lastTrigger</code> property.
	  * @see #lastTrigger
	  */
	public BAbsTime getLastTrigger() { return (BAbsTime)get(lastTrigger); }
	
	/**
	  * Set the <code>lastTrigger</code> property.
	  * @see #lastTrigger
	  */
	public void setLastTrigger(BAbsTime v) { set(lastTrigger,v,null); }
	
	////////////////////////////////////////////////////////////////
	// Action "delayExpired"
	////////////////////////////////////////////////////////////////
	
	/**
	  * Slot for the <code>delayExpired</code> action.
	  * @see #delayExpired()
	  */
	public static final Action delayExpired = newAction(4,null);
	
	/**
	  * Invoke the <code>delayExpired</code> action.
	  * @see #delayExpired
	  */
	public void delayExpired() { invoke(delayExpired,null,null); }
	
	////////////////////////////////////////////////////////////////
	// Action "latchStart"
	////////////////////////////////////////////////////////////////
	
	/**
	  * Slot for the <code>latchStart</code> action.
	  * @see #latchStart()
	  */
	public static final Action latchStart = newAction(8,null);
	
	/**
	  * Invoke the <code>latchStart</code> action.
	  * @see #latchStart
	  */
	public void latchStart() { invoke(latchStart,null,null); }
	
	////////////////////////////////////////////////////////////////
	// Action "latchEnd"
	////////////////////////////////////////////////////////////////
	
	/**
	  * Slot for the <code>latchEnd</code> action.
	  * @see #latchEnd()
	  */
	public static final Action latchEnd = newAction(8,null);
	
	/**
	  * Invoke the <code>latchEnd</code> action.
	  * @see #latchEnd
	  */
	public void latchEnd() { invoke(latchEnd,null,null); }
	
	////////////////////////////////////////////////////////////////
	// Topic "trigger"
	////////////////////////////////////////////////////////////////
	
	/**
	  * Slot for the <code>trigger</code> topic.
	  * @see #fireTrigger(BValue)
	  */
	public static final Topic trigger = newTopic(0,null);
	
	/**
	  * Fire an event for the <code>trigger</code> topic.
	  * @see #trigger
	  */
	public void fireTrigger(BValue event) { fire(trigger,event,null); }
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BTimeRangeLatch.class);
	
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	
	public void doDelayExpired()
	{
		// If delayExpired is invoked before the delay has run out, cancelling the ticket stops a
		// second trigger from firing when it would have expired.
		if(ticket != null)
		{
			ticket.cancel();		
		}
		
		// The trigger event carries no value; lastTrigger is stamped with the actual firing time,
		// not the time latchEnd ran.
		fireTrigger(null);
		setLastTrigger(Clock.time());
	}
	
	public void doLatchStart() throws Exception
	{
		// Opens the range at the current time with a NULL end. Calling latchStart again restarts
		// the range from the new time.
		setTimeRange(BDynamicTimeRange.make(Clock.time(), BAbsTime.NULL));
	}
	
	public void doLatchEnd() throws Exception
	{
		BAbsTime now = Clock.time();
		
		// Keeps the start recorded by latchStart. Repeated latchEnd calls keep that start and only
		// move the end forward.
		BAbsTime start = getTimeRange().getStartTime(now);

		setTimeRange(BDynamicTimeRange.make(start, now));
		
		// Each latchEnd restarts the countdown, so a burst of latchEnd calls yields one trigger,
		// triggerDelay after the last one. With the 5 s default, latchEnd at 0 s and 3 s fires
		// once, at 8 s.
		if(ticket != null)
		{
			ticket.cancel();		
		}
		
		// The ticket invokes the delayExpired action on this component once the delay has elapsed.
		ticket = Clock.schedule(this, getTriggerDelay(), delayExpired, null);
	}
	
	/**
	 * Holds the only pending schedule; every reschedule cancels it first.
	 */
	Clock.Ticket ticket = null;
}
