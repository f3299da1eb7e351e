package com.valdalia.vykonPro.timer;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBooleanDelayWithTimer delays a boolean input, adds an outNot property
 * that is simply the opposite of the out value, and counts down the time
 * remaining on the active delay.
 *  
 */
public class BBooleanDelayWithTimer extends BComponent
{

  ///////////////////////////////////////////////////////////////
  // Property: updateTime
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code updateTime} property.
   * The value of this property defines how frequently the countdown timer is updated
   * @see #getUpdateTime
   * @see #setUpdateTime
   */
  public static final Property updateTime = newProperty(0, BRelTime.make(500),
      BFacets.make(BFacets.SHOW_MILLISECONDS, BBoolean.TRUE,
                   BFacets.MIN, BRelTime.make(500)));

  /**
   * Get the {@code updateTime} property.
   * @see #updateTime
   */
  public BRelTime getUpdateTime() { return (BRelTime)get(updateTime); }

  /**
   * Set the {@code updateTime} property.
   * @see #updateTime
   */
  public void setUpdateTime(BRelTime v) { set(updateTime, v, null); }


  ///////////////////////////////////////////////////////////////
  // Property: timeFacets
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code timeFacets} property.
   * @see #getTimeFacets
   * @see #setTimeFacets
   */
  public static final Property timeFacets = newProperty(256, BFacets.make(BFacets.SHOW_MILLISECONDS, BBoolean.make(false)), null);

  /**
   * Get the {@code timeFacets} property.
   * @see #timeFacets
   */
  public BFacets getTimeFacets() { return (BFacets)get(timeFacets); }

  /**
   * Set the {@code timeFacets} property.
   * @see #timeFacets
   */
  public void setTimeFacets(BFacets v) { set(timeFacets, v, null); }

  ///////////////////////////////////////////////////////////////
  // Property: timeRemaining
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code timeRemaining} property.
   * @see #getTimeRemaining
   * @see #setTimeRemaining
   */
  public static final Property timeRemaining = newProperty(11, BRelTime.make(0), null);

  /**
   * Get the {@code timeRemaining} property.
   * @see #timeRemaining
   */
  public BRelTime getTimeRemaining() { return (BRelTime)get(timeRemaining); }

  /**
   * Set the {@code timeRemaining} property.
   * @see #timeRemaining
   */
  public void setTimeRemaining(BRelTime v) { set(timeRemaining, v, null); }


  ///////////////////////////////////////////////////////////////
  // Property: outFacets
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code outFacets} property.
   * The out facets define the trueText and falseText labels for the out status boolean
   * 
   * @see #getOutFacets
   * @see #setOutFacets
   */
  public static final Property outFacets = newProperty(0, BFacets.makeBoolean(), null);

  /**
   * Get the {@code outFacets} property.
   * @see #outFacets
   */
  public BFacets getOutFacets() { return (BFacets)get(outFacets); }

  /**
   * Set the {@code outFacets} property.
   * @see #outFacets
   */
  public void setOutFacets(BFacets v) { set(outFacets, v, null); }
  
  
  ///////////////////////////////////////////////////////////////
  // Property: in
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code in} property.
   * The boolean input to be delayed
   * @see #getIn
   * @see #setIn
   */
  public static final Property in = newProperty(8, new BStatusBoolean(), null);

  /**
   * Get the {@code in} property.
   * @see #in
   */
  public BStatusBoolean getIn() { return (BStatusBoolean)get(in); }

  /**
   * Set the {@code in} property.
   * @see #in
   */
  public void setIn(BStatusBoolean v) { set(in, v, null); }

  ///////////////////////////////////////////////////////////////
  // Property: onDelay
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code onDelay} property.
   * The on delay of the component
   * @see #getOnDelay
   * @see #setOnDelay
   */
  public static final Property onDelay = newProperty(0, BRelTime.make(1000),
      BFacets.make(BFacets.MIN, BRelTime.make(500)));

  /**
   * Get the {@code onDelay} property.
   * @see #onDelay
   */
  public BRelTime getOnDelay() { return (BRelTime)get(onDelay); }

  /**
   * Set the {@code onDelay} property.
   * @see #onDelay
   */
  public void setOnDelay(BRelTime v) { set(onDelay, v, null); }

  ///////////////////////////////////////////////////////////////
  // Property: offDelay
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code offDelay} property.
   * The off delay of the component
   * @see #getOffDelay
   * @see #setOffDelay
   */
  public static final Property offDelay = newProperty(0, BRelTime.make(1000),
      BFacets.make(BFacets.MIN, BRelTime.make(500)));

  /**
   * Get the {@code offDelay} property.
   * @see #offDelay
   */
  public BRelTime getOffDelay() { return (BRelTime)get(offDelay); }

  /**
   * Set the {@code offDelay} property.
   * @see #offDelay
   */
  public void setOffDelay(BRelTime v) { set(offDelay, v, null); }
  
  
  ///////////////////////////////////////////////////////////////
  // Property: onDelayActive
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code onDelayActive} property.
   * Is the on delay an active delay
   * @see #getOnDelayActive
   * @see #setOnDelayActive
   */
  public static final Property onDelayActive = newProperty(3, false, null);

  /**
   * Get the {@code onDelayActive} property.
   * @see #onDelayActive
   */
  public boolean getOnDelayActive() { return getBoolean(onDelayActive); }

  /**
   * Set the {@code onDelayActive} property.
   * @see #onDelayActive
   */
  public void setOnDelayActive(boolean v) { setBoolean(onDelayActive, v, null); }

  /**
   * Is the off delay an active delay
   *
   */
  public static final Property offDelayActive = newProperty(3, false, null);

  /**
   * Get the {@code offDelayActive} property.
   * @see #offDelayActive
   */
  public boolean getOffDelayActive() { return getBoolean(offDelayActive); }

  /**
   * Set the {@code offDelayActive} property.
   * @see #offDelayActive
   */
  public void setOffDelayActive(boolean v) { setBoolean(offDelayActive, v, null); }

  ///////////////////////////////////////////////////////////////
  // Property: out
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code out} property.
   * The output boolean
   * @see #getOut
   * @see #setOut
   */
  public static final Property out = newProperty(75, new BStatusBoolean(false), null);

  /**
   * Get the {@code out} property.
   * @see #out
   */
  public BStatusBoolean getOut() { return (BStatusBoolean)get(out); }

  /**
   * Set the {@code out} property.
   * @see #out
   */
  public void setOut(BStatusBoolean v) { set(out, v, null); }

  
  /**
   * The output boolean's opposite (not) value
   * 
   */
  public static final Property outNot = newProperty(75, new BStatusBoolean(true), null);

  /**
   * Get the {@code outNot} property.
   * @see #outNot
   */
  public BStatusBoolean getOutNot() { return (BStatusBoolean)get(outNot); }

  /**
   * Set the {@code outNot} property.
   * @see #outNot
   */
  public void setOutNot(BStatusBoolean v) { set(outNot, v, null); }

  /**
   * Slot for the {@code lastIn} property.
   * This property stores the last input to the component, so that calculate()
   * can detect rising and falling edges of the input.
   * @see #getLastIn
   * @see #setLastIn
   */
  public static final Property lastIn = newProperty(7, false, null);

  /**
   * Get the {@code lastIn} property.
   * @see #lastIn
   */
  public boolean getLastIn() { return getBoolean(lastIn); }

  /**
   * Set the {@code lastIn} property.
   * @see #lastIn
   */
  public void setLastIn(boolean v) { setBoolean(lastIn, v, null); }

  ///////////////////////////////////////////////////////////////
  // Action: onTimerExpired
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code onTimerExpired} action.
   * Input has been true for the amount of time specified by onDelay
   * @see #onTimerExpired()
   */
  public static final Action onTimerExpired = newAction(4, null);

  /**
   * Invoke the {@code onTimerExpired} action.
   * @see #onTimerExpired
   */
  public void onTimerExpired() { invoke(onTimerExpired, null, null); }

  ///////////////////////////////////////////////////////////////
  // Action: offTimerExpired
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code offTimerExpired} action.
   * Input has been false for the amount of time specified by offDelay
   * @see #offTimerExpired()
   */
  public static final Action offTimerExpired = newAction(4, null);

  /**
   * Invoke the {@code offTimerExpired} action.
   * @see #offTimerExpired
   */
  public void offTimerExpired() { invoke(offTimerExpired, null, null); }

  ///////////////////////////////////////////////////////////////
  // Action: timerExpired
  ///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code timerExpired} action.
   * Update the countdown timer
   * @see #timerExpired()
   */
  public static final Action timerExpired = newAction(4, null);

  /**
   * Invoke the {@code timerExpired} action.
   * @see #timerExpired
   */
  public void timerExpired() { invoke(timerExpired, null, null); }

  ///////////////////////////////////////////////////////////////
  // Type
  ///////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanDelayWithTimer.class);

  ///////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////

  /**
   * Do any initialization and begin normal (full) execution.
   * @see javax.baja.sys.BComponent#started()
   *
   */
  public void started()
  {
    // If in and out disagree at start, the matching delay restarts from its full length. Time that
    // had already elapsed before the stop is not counted.
    if( (getIn().getValue() == true) && (getOut().getValue() == false) )
    {
      startOnTimer();
    }
    else if( (getIn().getValue() == false) && (getOut().getValue() == true) )
    {
      startOffTimer();
    }
    // lastIn is seeded here so the calculate() at steady state sees no edge. A delay started above
    // is then kept running rather than restarted.
    setLastIn(getIn().getValue());
    // The field is overwritten from lastIn at the start of every calculate(), so the property is
    // the value that counts.
    lastInput = getIn().getValue();
  }

  /**
   * This method is invoked only when the system enters the steady-state.
   * It is the most appropriate place to do warm starting logic, especially
   * logic that must not execute when the station is starting, stopping,
   * or saving itself.
   * <p>
   * This implementation invokes the <code>calculate()</code> method.
   * @see javax.baja.sys.BComponent#atSteadyState()
   *
   */
  public void atSteadyState()
  {
    // The first evaluation happens here, not in started(), so the output logic does not run while
    // the station is still starting.
    calculate();
  }

  /**
   * The stopped() method is called when the container has stopped.
   * @see javax.baja.sys.BComponent#stopped()
   *
   */
  public void stopped()
  {
    // Cancels all three tickets so no action fires on a stopped component. The active flags and
    // timeRemaining keep their last values.
    if (ticket != null) ticket.cancel();
    if (onTicket != null) onTicket.cancel();
    if (offTicket != null) offTicket.cancel();
  }

  protected void initTimer()
  {
    // Any earlier periodic ticket is cancelled first, so only one countdown tick is ever
    // scheduled.
    if (ticket != null) ticket.cancel();
    // create ticket to fire at timer interval
    ticket = Clock.schedulePeriodically(this, getUpdateTime(), timerExpired, null);
  }

  ////////////////////////////////////////////////////////////////
  // Callbacks
  ////////////////////////////////////////////////////////////////

  /**
   * The changed() method is called when a property's value has changed.
   * @see javax.baja.sys.BComponent#changed(Property, Context)
   *
   */
  public void changed(Property p, Context cx)
  {
    if(!this.isRunning()) return;

    // A new update rate only matters while a delay is running. Otherwise it is used when the next
    // delay starts.
    if (p.equals(updateTime))
    {
      if (getOnDelayActive() || getOffDelayActive())
      {
        initTimer();
      }
    }
    else if (p.equals(in))
    {
      // Only in drives the logic. New onDelay or offDelay values apply at the next delay start,
      // not to a delay already running.
      calculate();
    }

  }

  ////////////////////////////////////////////////////////////////
  // Implementation
  ////////////////////////////////////////////////////////////////


  /**
   * Perform the boolean delay logic.  Called when
   * the component reaches steady state and when the input value
   * changes.  Determines if timer has started or expired.
   * Timing is accomplished through the Clock service.
   *
   */

  public void calculate()
  {
    // Inputs with a non-valid status are ignored and lastIn is left unchanged. When the status is
    // valid again, the edge is judged against the last valid input.
    if(!this.getIn().getStatus().isValid())
      return;

    boolean input = this.getIn().getValue();                      //current input state
    boolean currentOutput = this.getOut().getValue();   //current output state
    lastInput = this.getLastIn();                       //previous input state

    //Rising Edge
    if( (input == true) && (lastInput == false) )
    {
      // A zero delay switches the output at once without scheduling anything.
      if(getOnDelay().getMillis() == 0)
      {
        onTimerExpired();
      }
      else if (currentOutput == true)
      {
        // If out is already true, the on delay finishes at once. This also cancels any pending off
        // delay.
        onTimerExpired();
      }
      else
      {
        startOnTimer();
      }
    }
    //Falling Edge
    else if( (input == false) && (lastInput == true) )
    {
      if (getOffDelay().getMillis() == 0)
      {
        // A zero off delay clears the output at once without scheduling anything.
        offTimerExpired();
      }
      else if(currentOutput == false)
      {
        // If out is already false, the off delay finishes at once. This also cancels any pending
        // on delay.
        offTimerExpired();
      }
      else
      {
        startOffTimer();
      }
    }
    //Still True
    else if( (input == true) && (lastInput == true) )
    {
      // Input held true but out still false: make sure an on delay is running. A delay already
      // running is not restarted.
      if(currentOutput == false)
      {
        if (!getOnDelayActive())
          startOnTimer();
      }
    }
    //Still False
    else if( (input == false) && (lastInput == false) )
    {
      // Input held false but out still true: start an off delay unless one is already running.
      if ( (currentOutput == true) && (!getOffDelayActive()) )
      {
        startOffTimer();
      }
    }

    // Stored last, so the next call compares against this input. The invalid-status return above
    // skips this line.
    setLastIn(input);
  }

  /**
   * out and outNot are always written together, so outNot stays the inverse of out.
   */
  private void setOutput(boolean value)
  {
    this.getOut().setValue(value);
    this.getOutNot().setValue(!value);
  }

  /**
   * Ends any delay: out becomes true, both active flags are cleared, every ticket is cancelled and
   * the countdown shows zero.
   */
  public void doOnTimerExpired()               //Execution of on timer
  {
    setOutput(true);
    this.setOnDelayActive(false);
    this.setOffDelayActive(false);

    if (ticket != null) ticket.cancel();
    if (onTicket != null) onTicket.cancel();
    if (offTicket != null) offTicket.cancel();
    setTimeRemaining(BRelTime.make(0));
  }

  /**
   * Mirror of doOnTimerExpired, with out driven false.
   */
  public void doOffTimerExpired()               //Execution of off timer
  {
    setOutput(false);
    this.setOnDelayActive(false);
    this.setOffDelayActive(false);

    if (ticket != null) ticket.cancel();
    if (offTicket != null) offTicket.cancel();
    if (onTicket != null) onTicket.cancel();
    setTimeRemaining(BRelTime.make(0));
  }

  /**
   * Starting an on delay cancels a pending off delay, so at most one of onDelayActive and
   * offDelayActive is true.
   */
  void startOnTimer()
  {
    if (offTicket != null) offTicket.cancel();
    if (onTicket != null) onTicket.cancel();
    // One-shot ticket. It fires onTimerExpired once the on delay has passed, unless it is
    // cancelled first.
    onTicket = Clock.schedule(this, this.getOnDelay(), onTimerExpired, null);
    this.setOnDelayActive(true);
    this.setOffDelayActive(false);
    timerStartTicks = Clock.ticks();
    // Expiry in tick milliseconds. For example, a 1000 ms onDelay started at tick 5000 expires at
    // tick 6000.
    activeDelayExpirationTicks = timerStartTicks + getOnDelay().getMillis();
    // The countdown ticker is restarted so timeRemaining refreshes every updateTime during this
    // delay.
    initTimer();
  }

  /**
   * Mirror of startOnTimer: the off delay replaces any pending on delay.
   */
  void startOffTimer()
  {
    if (onTicket != null) onTicket.cancel();
    if (offTicket != null) offTicket.cancel();
    offTicket = Clock.schedule(this, this.getOffDelay(), offTimerExpired, null);
    this.setOffDelayActive(true);
    this.setOnDelayActive(false);
    timerStartTicks = Clock.ticks();
    activeDelayExpirationTicks = timerStartTicks + getOffDelay().getMillis();
    initTimer();
  }

  /**
   * Periodic tick. For example, with expiry at tick 6000 and the clock at 5650, timeRemaining
   * shows 350 ms.
   */
  public void doTimerExpired()
  {
    long remaining = (activeDelayExpirationTicks - Clock.ticks());
    if(remaining >= 0)//in millis
      setTimeRemaining(BRelTime.make(remaining));
    else
    {
      // If this tick finds the deadline already passed before the one-shot ticket ran, it fires
      // the expiry itself. Whichever runs first cancels the other.
      if(getOnDelayActive())
        onTimerExpired();
      else if(getOffDelayActive())
        offTimerExpired();
      else
        setTimeRemaining(BRelTime.make(0));
    }
  }

  @Override
  public String toString(Context cx) { return getOut().toString(cx); }

  @Override
  public BFacets getSlotFacets(Slot slot)
  {
    // out is displayed with the trueText/falseText from outFacets, and timeRemaining with
    // timeFacets.
    if (slot == out) return getOutFacets();
    else if (slot == timeRemaining) return getTimeFacets();
    return super.getSlotFacets(slot);
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private static final BIcon icon = BIcon.std("control/trigger.png");
  @Override
  public BIcon getIcon() { return icon; }


  ////////////////////////////////////////////////////////////////
  // Private Member Variables
  ////////////////////////////////////////////////////////////////
  BAbsTime now;
  BAbsTime delayExpiration;
  long timerStartTicks;
  /**
   * Tick value at which the active delay ends. It is only meaningful while onDelayActive or
   * offDelayActive is true.
   */
  long activeDelayExpirationTicks;
  /**
   * Periodic countdown ticket. It is separate from the one-shot onTicket and offTicket.
   */
  Clock.Ticket ticket;
  boolean lastInput = false;
  Clock.Ticket onTicket;
  Clock.Ticket offTicket;
}
