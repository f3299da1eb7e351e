package com.valdalia.vykonPro.timer;

import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/*
 Fires the trigger topic at triggerTime on triggerDayOfWeek, every
 triggerWeekInterval weeks.
 */
public class BWeeklyTrigger
	extends BComponent
{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
	
	////////////////////////////////////////////////////////////////
	// Property "triggerTime"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>triggerTime</code> property.
	 * @see #getTriggerTime
	 * @see #setTriggerTime
	 */
	public static final Property triggerTime = newProperty(256, BTime.DEFAULT, null);
	
	/**
	 * Get the <code>triggerTime</code> property.
	 * @see #triggerTime
	 */
	public BTime getTriggerTime() { return (BTime)get(triggerTime); }
	
	/**
	 * Set the <code>triggerTime</code> property.
	 * @see #triggerTime
	 */
	public void setTriggerTime(BTime v) { set(triggerTime,v,null); }
	
	////////////////////////////////////////////////////////////////
	// Property "triggerDayOfWeek"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>triggerDayOfWeek</code> property.
	 * @see #getTriggerDayOfWeek
	 * @see #setTriggerDayOfWeek
	 */
	public static final Property triggerDayOfWeek = newProperty(256, BWeekday.make(1), null);
	
	/**
	 * Get the <code>triggerDayOfWeek</code> property.
	 * @see #triggerDayOfWeek
	 */
	public BWeekday getTriggerDayOfWeek() { return (BWeekday)get(triggerDayOfWeek); }
	
	/**
	 * Set the <code>triggerDayOfWeek</code> property.
	 * @see #triggerDayOfWeek
	 */
	public void setTriggerDayOfWeek(BWeekday v) { set(triggerDayOfWeek,v,null); }
	
	////////////////////////////////////////////////////////////////
	// Property "triggerWeekInterval"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>triggerWeekInterval</code> property.
	 * @see #getTriggerWeekInterval
	 * @see #setTriggerWeekInterval
	 */
	public static final Property triggerWeekInterval = newProperty(256, 1, null);
	
	/**
	 * Get the <code>triggerWeekInterval</code> property.
	 * @see #triggerWeekInterval
	 */
	public int getTriggerWeekInterval() {
		return getInt(triggerWeekInterval);
	}
	
	/**
	 * Set the <code>triggerWeekInterval</code> property.
	 * @see #triggerWeekInterval
	 */
	public void setTriggerWeekInterval(int v) {
		setInt(triggerWeekInterval, v, null);
	}
	
	////////////////////////////////////////////////////////////////
	// Property "lastTrigger"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>lastTrigger</code> property.
	 * @see #getLastTrigger
	 * @see #setLastTrigger
	 */
	public static final Property lastTrigger = newProperty(1, BAbsTime.NULL,null);
	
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
	// Property "nextTrigger"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>nextTrigger</code> property.
	 * @see #getNextTrigger
	 * @see #setNextTrigger
	 */
	public static final Property nextTrigger = newProperty(1, BAbsTime.END_OF_TIME,null);
	
	/**
	 * Get the <code>nextTrigger</code> property.
	 * @see #nextTrigger
	 */
	public BAbsTime getNextTrigger() { return (BAbsTime)get(nextTrigger); }
	
	/**
	 * Set the <code>nextTrigger</code> property.
	 * @see #nextTrigger
	 */
	public void setNextTrigger(BAbsTime v) { set(nextTrigger,v,null); }
	
	////////////////////////////////////////////////////////////////
	// Action "presetNextTrigger"
	////////////////////////////////////////////////////////////////
	

	public static final Action presetNextTrigger = newAction(256, BAbsTime.make(), null);
	
	/**
	 * Invoke the <code>presetNextTrigger</code> action.
	 * @see #presetNextTrigger
	 */
	public void presetNextTrigger(BAbsTime argument)
	{
		invoke(presetNextTrigger, argument, null);
	}
	
	////////////////////////////////////////////////////////////////
	// Action "ticketExpired"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>ticketExpired</code> action.
	 * @see #ticketExpired()
	 */
	public static final Action ticketExpired = newAction(4, null);
	
	/**
	 * Invoke the <code>ticketExpired</code> action.
	 * @see #ticketExpired
	 */
	public void ticketExpired() { invoke(ticketExpired, null, null); }
	
	////////////////////////////////////////////////////////////////
	// Topic "trigger"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>trigger</code> topic.
	 * @see #fireTrigger(BValue event)
	 */
	public static final Topic trigger = newTopic(0, null);
	
	/**
	 * Fire an event for the <code>trigger</code> topic.
	 * The event should be an instance of BValue.
	 * @see #trigger
	 */
	public void fireTrigger(BValue event) { fire(trigger, event, null); }
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BWeeklyTrigger.class);
	
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	
	public void atSteadyState()
	{
		// A component started before the station reached steady state waits for this callback. One
		// started later is handled in started(), so init runs in either case.
		if(this.isRunning())
		{
			init();
		}
	}
	
	public void started()
	{
		if(Sys.atSteadyState())
		{
			init();
		}
	}
	
	public void stopped()
	{
		// Cancel the ticket when we stop
		if(ticket != null)
		{
			ticket.cancel();
		}
	}
	
	public void changed(Property prop, Context context)
	{
		// Check if the ticket must be restarted.  We always
		// want the latest changes to apply.  With each change, 
		// the ticket is restarted.
		if(!isRunning())
		{
			return;
		}
		
		
		// Only the schedule settings restart the ticket. lastTrigger and nextTrigger are left out,
		// so the setNextTrigger calls inside init do not recurse back into here.
		if(prop.equals(triggerDayOfWeek) || prop.equals(triggerTime) || prop.equals(triggerWeekInterval))
		{
			// Clearing nextTrigger skips init's stored-time branch. The next time is then rebuilt
			// from lastTrigger, or from now if nothing has fired yet.
			setNextTrigger(BAbsTime.NULL); //causes init to find the nextTrigger
			init();
		}
	}
	
	public void clockChanged(BRelTime shift)
	{
		// Clock shifts ae unpredictable and can cause problems with
		// ticket timing.  We should recalculate the time at
		// which we should expire based on the changes.  The best
		// way to do this that is simple is just to re-init.
		init();
	}
	
	// Calculates the first trigger time
	public void init()
	{
		// Cancel any existing ticket
		if(ticket != null)
		{
			ticket.cancel();
		}
		
		BAbsTime time = Clock.time();
		
		int currentDayOfWeek = time.getWeekday().getOrdinal();
		int intendedDayOfWeek = getTriggerDayOfWeek().getOrdinal();

		// An interval below 1 would never advance in the week loops below, so nothing is scheduled
		// until the settings change.
		if(getTriggerWeekInterval() < 1 || intendedDayOfWeek < 0)
		{
			return;
		}
		
		// On initialization, we just need to calculate the time
		// of the next trigger.
		BAbsTime nextTrigger;

		// A stored nextTrigger, from a preset or an earlier run, is used as it stands instead of
		// being recalculated.
		if(getNextTrigger() != BAbsTime.NULL && getNextTrigger() != BAbsTime.END_OF_TIME)
		{			
			// If the stored time has already passed, for example while the station was down, the
			// trigger fires at once and doTicketExpired schedules the next one.
			if(time.isAfter(getNextTrigger()))
			{
			ticketExpired();
			return;
			}
			ticket = Clock.schedule(this, getNextTrigger(), ticketExpired, null);
		}
		else if(getLastTrigger() == BAbsTime.NULL )
		{
			// With no history, a trigger fires today only if today is the target weekday and
			// triggerTime is still ahead. Otherwise the date steps forward up to 7 days to the
			// target weekday. Wednesday 10:00 with a Wednesday 08:00 target gives next Wednesday;
			// with a Friday target it gives Friday, 2 days on.
			if((currentDayOfWeek != intendedDayOfWeek || getTriggerTime().getTimeOfDayMillis() <= time.getTimeOfDayMillis()))
			{
				nextTrigger = time;					
				for(int i = 0; i < 7; i++)
				{
					nextTrigger = nextTrigger.nextDay();
					if(nextTrigger.getWeekday().getOrdinal() == (intendedDayOfWeek)) 
					{
						break;
					}
				}

				// Combines the chosen date with triggerTime to get the exact firing instant.
				setNextTrigger(BAbsTime.make(nextTrigger, getTriggerTime()));
			}
			else
			{					
				nextTrigger = time;

				setNextTrigger(BAbsTime.make(nextTrigger, getTriggerTime()));
			}
			ticket = Clock.schedule(this, getNextTrigger(), ticketExpired, null);
		}
		else if (getLastTrigger() != BAbsTime.NULL )
		{
			//Spin until we exceed the current time
			nextTrigger = getLastTrigger();
			
			// Moves the last trigger date onto the target weekday in case triggerDayOfWeek has
			// changed since that trigger.
			if(nextTrigger.getWeekday().getOrdinal() != intendedDayOfWeek)
			{				
				for(int i = 0; i < 7; i++)
				{
					nextTrigger = nextTrigger.nextDay();

					if(nextTrigger.getWeekday().getOrdinal() == (intendedDayOfWeek)) 
					{
						break;
					}
				}
			}
			
			// Steps at least one interval past the last trigger, then in whole intervals until it
			// is not before now, keeping the week phase. With interval 2, last trigger in week 0
			// and now in week 5, the candidates are week 2, 4, then 6.
			nextTrigger = findNextWeek(nextTrigger);
			
			while(nextTrigger.isBefore(time))
			{
				nextTrigger = findNextWeek(nextTrigger);
			};
			setNextTrigger(BAbsTime.make(nextTrigger, getTriggerTime()));
			ticket = Clock.schedule(this, getNextTrigger(), ticketExpired, null);
		}
	}

	//Helper Function adding weeks interval and setting day of week
	private BAbsTime findNextWeek(BAbsTime nextTrigger)
	{
		// Steps to the trigger weekday getTriggerWeekInterval() times. An interval of 0 returns
		// the date unchanged.
		for(int i = 0; i < getTriggerWeekInterval(); i++)
		{
			nextTrigger = nextTrigger.next(getTriggerDayOfWeek());
		}
		return nextTrigger;
	}
	

	
	public void doTicketExpired()
	{
		// On the expiration of the ticket, we want to fire an
		// event and calculate the next time.  If the ticket
		// expired because the day of week or time is changed,
		// and it is "late" relative to the newly calculated next trigger 
		// time, we want to fire an event and schedule the next trigger time.
		
		// Do nothing if we have been stopped
		if(!isRunning())
		{
			return;
		}
		
		// Check the ticket's time.  If it is before the 
		// calculated next trigger time, restart the ticket.  In 
		// this case, it must be that the clock was adjusted forward
		// relative to our timezone and we have not reached the
		// time of when to fire yet.
		
		BAbsTime time = Clock.time();
		BAbsTime nextTrigger = getNextTrigger();
		
		// Fires only once now is strictly after the stored time. A ticket that expires early after
		// a clock change just reschedules for the same nextTrigger.
		if (time.isAfter(getNextTrigger()))
		{		
			fireTrigger(null);
				
			// Advances from the scheduled time, not from now, so the time of day is kept.
			// Occurrences missed during downtime are skipped, and a single event covers them.
			for(int i = 0; i < getTriggerWeekInterval(); i++)
			{
				nextTrigger = nextTrigger.next(getTriggerDayOfWeek());
			}
			while(getTriggerWeekInterval() > 0 && !nextTrigger.isAfter(time))
			{
				nextTrigger = findNextWeek(nextTrigger);
			}
			
			// lastTrigger records the scheduled time, not the moment the ticket ran, so later init
			// runs stay aligned to the schedule.
			setLastTrigger(getNextTrigger());
			setNextTrigger(nextTrigger);
		}

		if(ticket != null)
		{
		   ticket.cancel();
		}

		// Rescheduled in both cases, either for the newly computed time or for the unchanged one
		// after an early expiry.
		ticket = Clock.schedule(this, nextTrigger, ticketExpired, null);
	}
	
	public void doPresetNextTrigger(BAbsTime dateTime)
	{
		// The preset time is scheduled by init as given. A time already in the past fires at once.
		setNextTrigger(dateTime);
		init();
	}
	

	
	private static final BIcon icon = BIcon.std("control/trigger.png");
	@Override public BIcon getIcon() { return icon; }

	Clock.Ticket ticket = null;
}
