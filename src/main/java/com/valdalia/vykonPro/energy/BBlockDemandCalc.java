package com.valdalia.vykonPro.energy;

import com.valdalia.vykonPro.enums.BPeakIntervalEnum;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.UnitDatabase;

/**
 * Calculates consumption (kWh) totals and 5, 15 and 30 minute block demand (kW)
 * values from a pulse count input.
 */
public class BBlockDemandCalc
        extends BComponent
{

  ////////////////////////////////////////////////////////////////
  // status
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code status} property.
    */
 
  public static final Property status = newProperty(67, BStatus.ok, null);
   
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

   ////////////////////////////////////////////////////////////////
  // lastFaultCause
   ////////////////////////////////////////////////////////////////
   /** Slot for the {@code lastFaultCause} property. */ 
   public static final Property lastFaultCause = newProperty(65, "", null);
    public String getLastFaultCause() { return getString(lastFaultCause); }
    public void setLastFaultCause(String v) { setString(lastFaultCause, v, null); }

  ////////////////////////////////////////////////////////////////
   // lastFaultTime 
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code lastFaultTime} property.
    */
  public static final Property lastFaultTime = newProperty(65, BAbsTime.NULL, null);
   
  public BAbsTime getLastFaultTime() { return (BAbsTime)get(lastFaultTime); }
  public void setLastFaultTime(BAbsTime v) { set(lastFaultTime, v, null); }


  ////////////////////////////////////////////////////////////////
   // consumptionFacets
   ////////////////////////////////////////////////////////////////
    /** Slot for the {@code consumptionFacets} property. */    
   public static final Property consumptionFacets = newProperty(256, BFacets.makeNumeric(UnitDatabase.getUnit("kilowatt hour"), 1), null);
   public BFacets getConsumptionFacets() { return (BFacets)get(consumptionFacets); }
   public void setConsumptionFacets(BFacets v) { set(consumptionFacets, v, null); }
   		
   ////////////////////////////////////////////////////////////////
    // demandFacets
    ////////////////////////////////////////////////////////////////
    /** Slot for the {@code DemandFacets} property. */    
   public static final Property demandFacets = newProperty(256, BFacets.makeNumeric(UnitDatabase.getUnit("kilowatt"),  1), null);
    public BFacets getDemandFacets() { return (BFacets)get(demandFacets); }
    public void setDemandFacets(BFacets v) { set(demandFacets, v, null); }
     
 
  ////////////////////////////////////////////////////////////////
  // CurrentPulseCount
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code currentPulseCount} property. */    
  public static final Property currentPulseCount = newProperty(328, new BStatusNumeric(), null);
  public BStatusNumeric getCurrentPulseCount() { return (BStatusNumeric)get(currentPulseCount); }
  public void setCurrentPulseCount(BStatusNumeric v) { set(currentPulseCount, v, null); }

  ////////////////////////////////////////////////////////////////
  // property kwhPerPulse
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code property kwhPerPulse} property. */    
  public static final Property kwhPerPulse = newProperty(256, 1.0, null);
  public double getKwhPerPulse(){ return getDouble(kwhPerPulse); }
  public void setKwhPerPulse(double v){ setDouble(kwhPerPulse, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // kwhPerPulseFacets
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code kwhPerPulseFacets} property. */    
  public static final Property kwhPerPulseFacets = newProperty(256, BFacets.make("precision", 3), null);
  public BFacets getKwhPerPulseFacets() { return (BFacets)get(kwhPerPulseFacets); }
  public void setKwhPerPulseFacets(BFacets v) { set(kwhPerPulseFacets, v, null); }
   
  ////////////////////////////////////////////////////////////////
  // checkFrequency 
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code checkFrequency} property.
      Check maximum pulse frequency is not exceeded*/
  public static final Property checkFrequency  = newProperty(256, true, null);
  public boolean getCheckFrequency() { return getBoolean(checkFrequency); }
  public void setCheckFrequency(boolean v) { setBoolean(checkFrequency, v, null); }
   
  ////////////////////////////////////////////////////////////////
  // maxPulseFrequency 
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code maxPulseFrequency} property.
      The limiting maximum pulse frequency used to check frequencies*/
  
  public static final Property maxPulseFrequency = newProperty(256, 10.0, 
      BFacets.makeNumeric(UnitDatabase.getUnit("hertz"), 1, 1.0, 100.0) );
  public double getMaxPulseFrequency() { return getDouble(maxPulseFrequency); }
  public void setMaxPulseFrequency(double v) { setDouble(maxPulseFrequency, v, null); }

  ////////////////////////////////////////////////////////////////
  // actualPulseFrequency	
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code actualPulseFrequency} property 
   * The actual pulse frequency processed*/
  
  public static final Property actualPulseFrequency = newProperty(3, 0.0, 
      BFacets.makeNumeric(UnitDatabase.getUnit("hertz"), 1) );
  public double getActualPulseFrequency() { return getDouble(actualPulseFrequency); }
  public void setActualPulseFrequency(double v) { setDouble(actualPulseFrequency, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // meterRollOver	
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code meterRollover} property.
      The pulse count rollover value of the meter counter*/
  
  public static final Property meterRollover = newProperty(256, 65535L, null);
  public long getMeterRollover() { return getLong(meterRollover); }
  public void setMeterRollover(long v) { setLong(meterRollover, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // peakMode A 1 or 0 indicates on peak
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code peakMode} property.
	 A 1 or 0 indicates if we are on onpeak or Offpeak*/
  public static final Property peakMode = newProperty(264, new BStatusBoolean(), 
      BFacets.make(BFacets.make("trueText", "onPeak"), BFacets.make("falseText", "offPeak")));
  public BStatusBoolean getPeakMode() { return (BStatusBoolean)get(peakMode); }
  public void setPeakMode(BStatusBoolean v) { set(peakMode, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // kwhTotal
  ////////////////////////////////////////////////////////////////
   /** Slot for the {@code kwhTotal} property. 
    *  */ 
  public static final Property kwhTotal = newProperty(9, new BStatusNumeric(), null);
  public BStatusNumeric getKwhTotal() { return (BStatusNumeric)get(kwhTotal); }
  public void setKwhTotal(BStatusNumeric v) { set(kwhTotal, v, null); }
 
  ////////////////////////////////////////////////////////////////
  // kwhOffPeakTotal
  ////////////////////////////////////////////////////////////////
   /** Slot for the {@code kwhOffPeakTotal} property. 
    *  */ 
  public static final Property kwhOffPeakTotal = newProperty(9, new BStatusNumeric(), null);
  public BStatusNumeric getKwhOffPeakTotal() { return (BStatusNumeric)get(kwhOffPeakTotal); }
  public void setKwhOffPeakTotal(BStatusNumeric v) { set(kwhOffPeakTotal, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // kwhOnPeakTotal
  ////////////////////////////////////////////////////////////////
   /** Slot for the {@code kwhOnPeakTotal} property. 
    *  */ 
  public static final Property kwhOnPeakTotal = newProperty(9, new BStatusNumeric(), null);
  public BStatusNumeric getKwhOnPeakTotal() { return (BStatusNumeric)get(kwhOnPeakTotal); }
  public void setKwhOnPeakTotal(BStatusNumeric v) { set(kwhOnPeakTotal, v, null); }

  ////////////////////////////////////////////////////////////////
  // monthlyKwh
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code monthlyKwh} property. keeps track of the monthly kwh*/ 
  public static final Property monthlyKwh = newProperty(1, new BStatusNumeric(), null);
  public BStatusNumeric getMonthlyKwh() { return (BStatusNumeric)get(monthlyKwh); }
  public void setMonthlyKwh(BStatusNumeric v) { set(monthlyKwh, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // monthlyKwhOffPeak
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code monthlyKwhOffPeak} property. keeps track of the monthly off peak kwh*/  
  public static final Property monthlyKwhOffPeak = newProperty(1, new BStatusNumeric(), null);
  public BStatusNumeric getMonthlyKwhOffPeak() { return (BStatusNumeric)get(monthlyKwhOffPeak); }
  public void setMonthlyKwhOffPeak(BStatusNumeric v) { set(monthlyKwhOffPeak, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // monthlyKwhOnPeak
  ////////////////////////////////////////////////////////////////
   /** Slot for the {@code monthlyKwhOnPeak} property. keeps track of the monthly on peak kwh*/  
  public static final Property monthlyKwhOnPeak = newProperty(1, new BStatusNumeric(), null);
  public BStatusNumeric getMonthlyKwhOnPeak() { return (BStatusNumeric)get(monthlyKwhOnPeak); }
  public void setMonthlyKwhOnPeak(BStatusNumeric v) { set(monthlyKwhOnPeak, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // consumption 5 minute
  ////////////////////////////////////////////////////////////////
   /** Slot for the {@code consumption 5 minute}. */   
  public static final Property kwh5 = newProperty(3, 
      new BStatusNumeric(), null);
  public BStatusNumeric getKwh5() { return (BStatusNumeric)get(kwh5); }
  public void setKwh5(BStatusNumeric v) { set(kwh5, v, null); }
 
  ////////////////////////////////////////////////////////////////
  // consumption 15 minute
  ////////////////////////////////////////////////////////////////
   /** Slot for the {@code consumption 15 minute}. */   
  public static final Property kwh15 = newProperty(3, 
      new BStatusNumeric(), null);
  public BStatusNumeric getKwh15() { return (BStatusNumeric)get(kwh15); }
  public void setKwh15(BStatusNumeric v) { set(kwh15, v, null); }

  ////////////////////////////////////////////////////////////////
  // consumption 30 minute
  ////////////////////////////////////////////////////////////////
   /** Slot for the {@code consumption 30 minute}. */   
  public static final Property kwh30 = newProperty(3, 
      new BStatusNumeric(), null);
  public BStatusNumeric getKwh30() { return (BStatusNumeric)get(kwh30); }
  public void setKwh30(BStatusNumeric v) { set(kwh30, v, null); }
 
  ////////////////////////////////////////////////////////////////
  // maxKw
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code property maxKw}. */ 
  public static final Property maxKw = newProperty(1, new BStatusNumeric(), null);
  public BStatusNumeric getMaxKw() { return (BStatusNumeric)get(maxKw); }
  public void setMaxKw(BStatusNumeric v) { set(maxKw, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // maxKwTimestamp
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code maxKwTimestamp} property.
    */
 
  public static final Property maxKwTimestamp = newProperty(1, BAbsTime.NULL, null);
   
  public BAbsTime getMaxKwTimestamp() { return (BAbsTime)get(maxKwTimestamp); }
  public void setMaxKwTimestamp(BAbsTime v) { set(maxKwTimestamp, v, null); }

  ////////////////////////////////////////////////////////////////
  // maxKwOffPeak
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code property maxKwOffPeak}. */  
  public static final Property maxKwOffPeak = newProperty(1, new BStatusNumeric(), null);
  public BStatusNumeric getMaxKwOffPeak() { return (BStatusNumeric)get(maxKwOffPeak); }
  public void setMaxKwOffPeak(BStatusNumeric v) { set(maxKwOffPeak, v, null); }

  ////////////////////////////////////////////////////////////////
   // maxKwOffPeakTimestamp
   ////////////////////////////////////////////////////////////////
   /** Slot for the {@code maxKwOffPeakTimestamp} property.
     */
  
   public static final Property maxKwOffPeakTimestamp = newProperty(1, BAbsTime.NULL, null);
    
   public BAbsTime getMaxKwOffPeakTimestamp() { return (BAbsTime)get(maxKwOffPeakTimestamp); }
   public void setMaxKwOffPeakTimestamp(BAbsTime v) { set(maxKwOffPeakTimestamp, v, null); }

  ////////////////////////////////////////////////////////////////
  // maxKwOnPeak
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code property maxKwOnPeak}. */  
  public static final Property maxKwOnPeak = newProperty(1, new BStatusNumeric(), null);
  public BStatusNumeric getMaxKwOnPeak() { return (BStatusNumeric)get(maxKwOnPeak); }
  public void setMaxKwOnPeak(BStatusNumeric v) { set(maxKwOnPeak, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // maxKwOnPeakTimestamp
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code maxKwOnPeakTimestamp} property.
    */
 
  public static final Property maxKwOnPeakTimestamp = newProperty(1, BAbsTime.NULL, null);
   
  public BAbsTime getMaxKwOnPeakTimestamp() { return (BAbsTime)get(maxKwOnPeakTimestamp); }
  public void setMaxKwOnPeakTimestamp(BAbsTime v) { set(maxKwOnPeakTimestamp, v, null); }

  ////////////////////////////////////////////////////////////////
  // peakKwInterval
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code peakKwInterval} property. Selects the demand interval used for max kW. */
  public static final Property peakKwInterval = newProperty(256, BDynamicEnum.make(0, BEnumRange.make(BPeakIntervalEnum.TYPE)), null);
  public BEnum getPeakKwInterval() { return (BEnum)get(peakKwInterval); }
  public void setPeakKwInterval(BEnum v) { set(peakKwInterval, v, null); }

  ////////////////////////////////////////////////////////////////
  // kw5 minute
  ////////////////////////////////////////////////////////////////
   /** Slot for the {@code kiloWatt 5 average}. */   
  public static final Property kw5 = newProperty(3, 
      new BStatusNumeric(), null);
  public BStatusNumeric getKw5() { return (BStatusNumeric)get(kw5); }
  public void setKw5(BStatusNumeric v) { set(kw5, v, null); }
 
  ////////////////////////////////////////////////////////////////
  // kw15 minute
  ////////////////////////////////////////////////////////////////
   /** Slot for the {@code kiloWatt 15 average}. */   
  public static final Property kw15 = newProperty(3, 
      new BStatusNumeric(), null);
  public BStatusNumeric getKw15() { return (BStatusNumeric)get(kw15); }
  public void setKw15(BStatusNumeric v) { set(kw15, v, null); }

  ////////////////////////////////////////////////////////////////
  // kw30 minute
  ////////////////////////////////////////////////////////////////
  /** Slot for the {@code kiloWatt 30 average}. */   
  public static final Property kw30 = newProperty(3, 
      new BStatusNumeric(), null);
  public BStatusNumeric getKw30() { return (BStatusNumeric)get(kw30); }
  public void setKw30(BStatusNumeric v) { set(kw30, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // action presetKwh
  ////////////////////////////////////////////////////////////////

  public static final Action presetKwh = newAction(256, new BConsumptionProperties(), null);
  /** Slot for the {@code presetKwh} action. 
   * This action is used to set kwh totals*/
  public void presetKwh(BConsumptionProperties arg) { invoke(presetKwh, arg, null); }
   
  ////////////////////////////////////////////////////////////////
  // action presetKw
  ////////////////////////////////////////////////////////////////
  public static final Action presetKw = newAction(256, new BDemandProperties(), null);
  /** Slot for the {@code presetKw} action
   * Sets the KW demand values */
  public void presetKw(BDemandProperties arg) { invoke(presetKw, arg, null); }
   
  ////////////////////////////////////////////////////////////////
  // Action monthlyReset
  ////////////////////////////////////////////////////////////////
 /**Slot for the {@code monthlyReset} action 
  * Intended to be used on a schedule at the start of a 
  * monthly billing period. */
  public static final Action monthlyReset= newAction(0, null);
  public void monthlyReset() { invoke(monthlyReset, null, null); } 
 
  ////////////////////////////////////////////////////////////////
  // Action Reset
  ////////////////////////////////////////////////////////////////
 /**Slot for the {@code reset} action 
  * Resets all kW and kWh values. */
  public static final Action reset= newAction(0, null);
  public void reset() { invoke(reset, null, null); } 

  ////////////////////////////////////////////////////////////////
  // Action timerExpired5
  ////////////////////////////////////////////////////////////////
 /** Slot for the {@code timerExpired5} action. 
  * Calculates the interval demand values.
  * This timer expires every 5 minutes */ 
  public static final Action timerExpired5 = newAction(4, null);
  public void timerExpired5() { invoke(timerExpired5, null, null); }
  
  
  
  ////////////////////////////////////////////////////////////////
  // Component
  ////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBlockDemandCalc.class);
  
  /////////////////////////////////////////////////////////////////////////////////////////
  // started
  /////////////////////////////////////////////////////////////////////////////////////////
 @Override
public void started() throws Exception
{
  // Nothing is scheduled or baselined unless the component is running. In that case ticket5 stays
  // null, and stopped() tolerates that.
  if( !isRunning() ) return;
  initTicket5();
  lastTicks = Clock.ticks();
  lastTicks5 = Clock.ticks();
  lastTicks15 = Clock.ticks();
  lastTicks30 = Clock.ticks();
  // Every interval starts from the count present at start-up, so pulses counted before start are
  // not added to any total.
  lastPulseCount = getCurrentPulseCount().getValue() ; 
  lastPulseCount5 = getCurrentPulseCount().getValue() ; 
  lastPulseCount15 = getCurrentPulseCount().getValue() ; 
  lastPulseCount30 = getCurrentPulseCount().getValue() ;
  
  super.started();
}
 
  ///////////////////////////////////////////////////////////////////////////////////////
  // 
  // Cancel timers
  //
	@Override
	public void stopped() throws Exception {
		// Without this cancel, the periodic ticket would keep invoking timerExpired5 after the
		// component stops.
		if (ticket5 != null)
			ticket5.cancel();
		
		super.stopped();
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////
	// clockChanged
	/////////////////////////////////////////////////////////////////////////////////
	public void clockChanged(BRelTime oldClock) {
		// Time changed. Need to reinitialize timer.
		initTicket5();
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// private void initTicket
	/////////////////////////////////////////////////////////////////////////////
	private void initTicket5()
	  {                                     
            
		    // Any existing ticket is cancelled first, so that calling this again from clockChanged
		    // leaves exactly one periodic timer.
		    BAbsTime now = Clock.time();
		    
		    
		    // Check if existing ticket needs to be canceled
		    if (ticket5 != null) ticket5.cancel();
		   
		    // Find the next 5 minute start time
		    BAbsTime startTime = BAbsTime.make(now, BTime.make(0,4,55));
		    // Start from today at 00:04:55 and step 5 minutes until the time is strictly after
		    // now. For example, at 10:17:30 this gives 10:19:55. Every firing then lands 5 s
		    // before a 5-minute boundary, so getMinute() in doTimerExpired5 reads the minute of
		    // the slot that is ending. The loop can step up to 288 times late in the day.
		    while (!startTime.isAfter(now))
		    	startTime = startTime.add(BRelTime.makeMinutes(5));
		 
		    //Create periodic timer at interval of 5 minutes.
		    ticket5 = Clock.schedulePeriodically(this, startTime, ticket5Duration, timerExpired5, null);		    
		    
	  }
	    

//////////////////////////////////////////////////////////////////
// getFacets
//////////////////////////////////////////////////////////////////
  @Override
public BFacets getSlotFacets(Slot slot)
  { 
	//Consumption properties use the consumption facets

    if( slot.equals(kwhOffPeakTotal) || 
        slot.equals(kwhOnPeakTotal) ||
        slot.equals(kwh15) ||
        slot.equals(kwh30) ||
    	slot.equals(monthlyKwhOnPeak) ||
    	slot.equals(monthlyKwhOffPeak) )
      {
    	
        // Only the slots listed in these branches follow consumptionFacets or demandFacets. Other
        // slots, such as kwhTotal and maxKw, take their facets from super.
        return getConsumptionFacets();
        
      }
    //Demand properties use the demand facets
    else if( slot.equals(kw15) ||
             slot.equals(kw30) ||
    		 slot.equals(kw5) ||	 
    	     slot.equals(maxKwOffPeak) ||
    	     slot.equals(maxKwOnPeak) )
      {
    	
        return getDemandFacets();
      }
    else if(slot.equals(kwhPerPulse))
    {
  	  return getKwhPerPulseFacets();
    	  
    }      
   
    return super.getSlotFacets(slot);
  }

  //////////////////////////////////////////////////////////////////////////////////
  // Changed
  /////////////////////////////////////////////////////////////////////////////////
	@Override
	public void changed(Property property, Context context)
	{

		// Changes during station startup, or while stopped, are ignored, so no kWh is accumulated
		// before started() has set the baselines.
		if ( !Sys.atSteadyState()  || !isRunning())
			 return;
		// Only a new pulse count drives the totals. Demand values are driven by the 5-minute timer
		// instead.
		if (property.equals(currentPulseCount)){

			calculateTotalKwh();
			
		}
		super.changed(property, context);
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// private void calculateDiffTime
	/////////////////////////////////////////////////////////////////////////////////////////
	// Calculates the length of the time period since the given tick count.
	// 
	// long lastTicks		Tick count of last calculation 
	//
	// returns int period in seconds, or 0 with a fault if no time has elapsed
	
	private int calculateDiffTime(final long lastTicks){

		final long thisCountChangeTicks = Clock.ticks();
		final long countChangePeriod = thisCountChangeTicks - lastTicks;
		
		// Ticks are milliseconds, and integer division truncates to whole seconds. A positive gap
		// under 1000 ms, for example 999 ms, returns 0 without raising a fault.
		if (countChangePeriod > 0) {
			// Convert milliseconds time period to seconds
			return (int) (countChangePeriod / 1000);
		} else {
			// A zero or negative tick gap marks the block as faulted and returns 0 seconds.
			setStatus(BStatus.fault);
			setLastFaultCause("Elapsed ticks indicate a negative change.");
			setLastFaultTime(Clock.time());
			return 0;
		}
		
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// private void calculateKw5
	/////////////////////////////////////////////////////////////////////////////////////////
	// This method is called to calculate the 5 minute Kw value. It is called every five minutes
	// In cases where a demand value can not be calculated because the pulsecount
	// is invalid, or the frequency of pulse is to high a zero is used.
	
	// return void
	
	private void calculateKw5()
	{                 
				
		elapsedSeconds = calculateDiffTime(lastTicks5);
		// Setting checkFreq here lets only the 5-minute interval publish actualPulseFrequency.
		// calculateKwh clears the flag again.
		checkFreq = true;
		// The call sets validFreq as a side effect, and the kW branch below depends on it. Keep
		// the call before that branch.
		intervalKwh =  calculateKwh(lastPulseCount5, elapsedSeconds);

		//kwh 5 minutes
		getKwh5().setValue(intervalKwh);
		
		// Calculate kw 5 minutes
		if (validFreq) {
			// Block demand is energy over time scaled to one hour. For example, 2.5 kWh over 300 s
			// gives 2.5 / 300 × 3600 = 30 kW.
			getKw5().setValue(intervalKwh/elapsedSeconds * 3600.0);
			}
			else
				getKw5().setValue(0.0);
		
		//reset the timer
		lastTicks5 = Clock.ticks();
		// The block baseline moves forward every time, including after a fault. The next block
		// therefore starts here rather than accumulating the faulted span.
		lastPulseCount5 = getCurrentPulseCount().getValue();
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// private void calculateKw15
	/////////////////////////////////////////////////////////////////////////////////////////
	// This method is called to calculate the 15 minute Kw value, It is called every 15 minutes
	// In cases where a demand value can not be calculated because the pulsecount
	// is invalid, or the frequency of pulse is to high a zero is used.
	private void calculateKw15()
	{                 
				
		// The kWh for this block is reported even when its kW is forced to 0 by an invalid
		// frequency.
		elapsedSeconds = calculateDiffTime (lastTicks15);
		intervalKwh = calculateKwh(lastPulseCount15, elapsedSeconds);

		//kwh 15 minutes
		getKwh15().setValue(intervalKwh);

		// Calculate kw 15 minutes
		if (validFreq) {
			getKw15().setValue(intervalKwh/elapsedSeconds * 3600.0) ;
			// An ordinal of 0 feeds the 15-minute demand into the max kW tracking. The 5-minute
			// demand never feeds it.
			if (getPeakKwInterval().getOrdinal() == 0){
				checkPeakKw(getKw15().getValue());
			}
			}
			else
				getKw15().setValue(0.0);
		
		//reset the timer
		lastTicks15 = Clock.ticks();
		lastPulseCount15 = getCurrentPulseCount().getValue(); 
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// private void calculateKw30                           
	/////////////////////////////////////////////////////////////////////////////////////////
	// This method is called to calculate the 30 minute Kw value, It is called every 30 minutes
	// In cases where a demand value can not be calculated because the pulsecount
	// is invalid, or the frequency of pulse is to high a zero is used.
		
	private void calculateKw30()
	{                 
		
		elapsedSeconds = calculateDiffTime (lastTicks30);
		intervalKwh = calculateKwh(lastPulseCount30, elapsedSeconds);

		//kwh 30 minutes
		getKwh30().setValue(intervalKwh);
		
		//Calculate demand 30 minute		
		if (validFreq) {
			getKw30().setValue(intervalKwh/elapsedSeconds * 3600.0);
			// An ordinal of 1 feeds the 30-minute demand into the max kW tracking.
			if (getPeakKwInterval().getOrdinal() == 1){
				checkPeakKw(getKw30().getValue());
			}
			}
			else {
				getKw30().setValue(0.0);
			}
		
		//reset timer
		lastTicks30 = Clock.ticks();
		
		 lastPulseCount30 = getCurrentPulseCount().getValue(); 
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	// private void CheckPeakKW(double demand)
	/////////////////////////////////////////////////////////////////////////////////////////
    private void checkPeakKw(double demand){
    	// The time of day is advanced by 6000 ms. A check running just after 10:14:55 is stamped
    	// about 10:15:01, just past the block boundary. It is then combined with today's date.
    	BTime tstamp = BTime.make(BRelTime.make(Clock.time().getTimeOfDayMillis()+ 6000L));
    	
    	//the maxkw value need not be on peak or off peak
    	if (demand > getMaxKw().getValue()) {
    		// Overall max kW is tracked in both peak modes. Only the on-peak and off-peak maxima
    		// depend on peakMode at the moment of the check.
    		getMaxKw().setValue(demand);
    		setMaxKwTimestamp(BAbsTime.make(Clock.time(), tstamp));
    		}
    	//Service OnPeak or Offpeak
    	if (getPeakMode().getValue()){
    		//onPeak 
    		if (demand > getMaxKwOnPeak().getValue()){
    			getMaxKwOnPeak().setValue(demand);
    			setMaxKwOnPeakTimestamp(BAbsTime.make(Clock.time(), tstamp));
    		}
    	}
    	else {
    		//Off Peak
    		if (demand > getMaxKwOffPeak().getValue()){
    			getMaxKwOffPeak().setValue(demand);
    			setMaxKwOffPeakTimestamp(BAbsTime.make(Clock.time(), tstamp));
    		}
    	}
    	
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	// private double calculateKwh(double lastCount, int elapsedTime)
	///////////////////////////////////////////////////////////////////////////////////////////
	// This method is used to convert pulse count to Kwh.
	// When this is called, we need to know the last pulse count and the elapsed seconds between the two.
	//
	// double lastCount	The last pulse count.
	// int elapsedTime	The number of seconds between the last two pulse counts.
	// returns Double delta Kwh
	
	private double calculateKwh( final double lastCount, final int elapsedTime){
		
		// An invalid status, NaN or negative current count faults the component, and this call
		// contributes 0 kWh.
		if (!(getCurrentPulseCount().getStatus().isValid()) || Double.isNaN(getCurrentPulseCount().getValue()) || (getCurrentPulseCount().getValue() < 0.0)) {
			
			setStatus(BStatus.fault);
			setLastFaultCause("Current pulse counts are not valid.");
			setLastFaultTime(Clock.time());
			
			return 0;
		}

		// This count is stored in a field, not a local, because calculateTotalKwh reads it after
		// this method returns.
		currentCount = getCurrentPulseCount().getValue();
		
		// The current pulse count may be less than the
		// last pulse count when the counter rolls over.
		
			if (currentCount >= lastCount) {
					
				// On rollover, the count wraps past meterRollover back to zero. For example, with
				// a rollover of 65535, a last count of 65530 and a current count of 4: (65535 -
				// 65530) + 1 + 4 = 10 pulses.
				pulseCountDiff = currentCount - lastCount;
			} 
			else
				pulseCountDiff = (getMeterRollover() - lastCount) + 1 + currentCount;

		// This can only go negative when lastCount is above meterRollover. For example, the
		// rollover setting may have been lowered below a count already seen.
		if (pulseCountDiff < 0) {

			setStatus(BStatus.fault);
			setLastFaultCause("Calculated a negative number of pulses. Consumption value not calculated.");
			setLastFaultTime(Clock.time());
			
			return 0.0;
		}
	
		// The cast truncates, so a maxPulseFrequency of 10.9 Hz is compared as 10 Hz.
		int maxPulseFreq = (int) getMaxPulseFrequency();

		// Calculate pulse frequency and validate it.
		final double pulseFreq = (pulseCountDiff / elapsedTime);
		// pulseCountDiff is a double, so the division below is floating point. A zero elapsedTime
		// yields infinity, or NaN for 0/0, instead of throwing. Both are treated as an invalid
		// frequency. Example: 650 pulses over 60 s is 10.83 Hz, which is invalid against a limit
		// of 10.
		validFreq = false;
		
		if (Double.isNaN(pulseFreq) || pulseFreq == Double.POSITIVE_INFINITY
				|| pulseFreq == Double.NEGATIVE_INFINITY
				|| pulseFreq > maxPulseFreq) {
			validFreq = false;
		} else {
			validFreq = true;
		}

		// Only calculateKw5 sets checkFreq before calling, so actualPulseFrequency shows the
		// 5-minute figure. Clearing the flag keeps the 15- and 30-minute calls from overwriting
		// it.
		if (checkFreq) {
			
			if (validFreq) {
				setActualPulseFrequency(pulseFreq);
			} else {
				setActualPulseFrequency(0.0);
			}
			checkFreq = false;
		}

		// No kwh value is calculated when an invalid frequency was
		// calculated and the checkFrequency flag is set to true.
		if (getCheckFrequency() && !validFreq) {

			// With checkFrequency off, an invalid frequency still yields kWh. validFreq stays
			// false, however, so the callers publish 0 kW for that block.
			setStatus(BStatus.fault);
			setLastFaultCause("Pulse frequency is " + pulseFreq
					+ " which exceeds maxPulseFrequency of " + maxPulseFreq
					+ ". Demand value not calculated.");
			setLastFaultTime(Clock.time());
			
			return 0.0;
		}

		// Example: 250 pulses at 0.01 kWh per pulse gives 2.5 kWh.
		kwhNew = (pulseCountDiff * 
				 getKwhPerPulse()); 
						
		// Status returns to ok only through a complete calculation. lastFaultCause and
		// lastFaultTime keep the last fault.
		setStatus(BStatus.ok);
		return kwhNew;
		
	}

	////////////////////////////////////////////////////////////////////////////////////////
	// private void calculateTotalKwh()
	////////////////////////////////////////////////////////////////////////////////////////
	private void calculateTotalKwh()
	{
	 
		elapsedSeconds = calculateDiffTime (lastTicks);
		// Returning here leaves lastPulseCount and lastTicks unchanged. Any pulses seen within the
		// same second are therefore counted on the next change instead of being lost.
		if (elapsedSeconds == 0) return;
		intervalKwh = calculateKwh(lastPulseCount, elapsedSeconds);      
		
		// currentCount is the field that calculateKwh just read, so this line must stay after that
		// call. The next change then measures from this count and tick.
		lastPulseCount = currentCount;
		lastTicks = Clock.ticks();

		// Lifetime and monthly totals always receive the same increment. The on-peak and off-peak
		// totals split it.
		getKwhTotal().setValue(getKwhTotal().getValue() + intervalKwh);
		getMonthlyKwh().setValue(getMonthlyKwh().getValue() + intervalKwh);
		// Everything accumulated since the previous change goes to whichever bucket peakMode
		// selects right now.
		if (getPeakMode().getValue()){
			getKwhOnPeakTotal().setValue(getKwhOnPeakTotal().getValue() + intervalKwh);
			getMonthlyKwhOnPeak().setValue(getMonthlyKwhOnPeak().getValue() + intervalKwh);
		}
		else {
			getKwhOffPeakTotal().setValue(getKwhOffPeakTotal().getValue() + intervalKwh);	
			getMonthlyKwhOffPeak().setValue(getMonthlyKwhOffPeak().getValue() + intervalKwh);
		}
		
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// doPresetKwh(BConsumptionProperties arg) 
	/////////////////////////////////////////////////////////////////////////////////////////
	/**	This method will be called when the action  {@code presetKwh} is invoked
 	Sets the Kwh totals.
 		* @param arg
 	*/
	public void doPresetKwh(BConsumptionProperties arg)
	{ 
	    getKwhTotal().setValue(arg.getKwhTotal());
	    getKwhOffPeakTotal().setValue(arg.getKwhOffPeakTotal());
	    getKwhOnPeakTotal().setValue(arg.getKwhOnPeakTotal());
	    getMonthlyKwh().setValue(arg.getMonthlyKwh());
	    getMonthlyKwhOffPeak().setValue(arg.getMonthlyKwhOffPeak());
	    getMonthlyKwhOnPeak().setValue(arg.getMonthlyKwhOnPeak());
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// doPresetKw(BDemandProperties arg)
	/////////////////////////////////////////////////////////////////////////////////////////
	/**	This method will be called when the action  {@code presetKw} is invoked
 	Sets the Max Kw values only.
 		* @param arg
 	*/
	public void doPresetKw(BDemandProperties arg)
	{ 
	    getMaxKw().setValue(arg.getMaxKw());
	    setMaxKwTimestamp(arg.getMaxKwTimestamp());
	    getMaxKwOffPeak().setValue(arg.getMaxKwOffPeak());
	    setMaxKwOffPeakTimestamp(arg.getMaxKwOffPeakTimestamp());
	    getMaxKwOnPeak().setValue(arg.getMaxKwOnPeak());
	    setMaxKwOnPeakTimestamp(arg.getMaxKwOnPeakTimestamp());

	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// getActionParameterDefault
	////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public BValue getActionParameterDefault(Action action )
	  {
	    // A new instance is returned on each call, so the default presented for an invocation is
	    // never shared with another call.
	    if( action == presetKwh ) return new BConsumptionProperties();
	    if( action == presetKw ) return new BDemandProperties();
	    return super.getActionParameterDefault(action);
	  }
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// monthlyReset() //means set monthly reset
	/////////////////////////////////////////////////////////////////////////////////////////
	/**	This method will be called when the action  {@code monthlyReset} is invoked
	 Monthly kwh's and max kw values are set to zero.
		*/
	public void doMonthlyReset()
	{
		// Lifetime and on-peak/off-peak kWh totals are kept. Only the monthly kWh and max kW
		// values are cleared, and the timestamps are set to NULL.
		getMonthlyKwh().setValue(0.0);
		getMonthlyKwhOffPeak().setValue(0.0);
		getMonthlyKwhOnPeak().setValue(0.0);
		getMaxKw().setValue(0.0);
		setMaxKwTimestamp(BAbsTime.NULL);
		getMaxKwOffPeak().setValue(0.0);
		setMaxKwOffPeakTimestamp(BAbsTime.NULL);
		getMaxKwOnPeak().setValue(0.0);
		setMaxKwOnPeakTimestamp(BAbsTime.NULL);
		
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	// reset() //means set back to zero
	/////////////////////////////////////////////////////////////////////////////////////////
	/**	This method will be called when the action  {@code reset} is invoked
 	All Kw and Kwh data is reset to zero.
		*/
	public void doReset()
	{
		// Every published kW and kWh value is cleared, including the lifetime totals.
		getMonthlyKwh().setValue(0.0);
		getMonthlyKwhOffPeak().setValue(0.0);
		getMonthlyKwhOnPeak().setValue(0.0);
		getKwhTotal().setValue(0.0);
		getKwhOffPeakTotal().setValue(0.0);
		getKwhOnPeakTotal().setValue(0.0);
		setActualPulseFrequency(0.0);
		
		getKwh5().setValue(0.0);
		getKwh15().setValue(0.0);
		getKwh30().setValue(0.0);
		getMaxKw().setValue(0.0);
		setMaxKwTimestamp(BAbsTime.NULL);
		getMaxKwOffPeak().setValue(0.0);
		setMaxKwOffPeakTimestamp(BAbsTime.NULL);
		getMaxKwOnPeak().setValue(0.0);
		setMaxKwOnPeakTimestamp(BAbsTime.NULL);
		getKw5().setValue(0.0);
		getKw15().setValue(0.0);
		getKw30().setValue(0.0);
		// The interval baselines move to the present count and tick, so the next block after a
		// reset measures only new pulses.
		lastPulseCount5 = getCurrentPulseCount().getValue(); 
		lastPulseCount15 = getCurrentPulseCount().getValue(); 
		lastPulseCount30 = getCurrentPulseCount().getValue(); 
		lastTicks = Clock.ticks();
		lastTicks5 = Clock.ticks();
		lastTicks15 = Clock.ticks();
		lastTicks30 = Clock.ticks();
		
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	// doTimerExpired5()
	/////////////////////////////////////////////////////////////////////////////////////////
	/**	This method will be called when the action  {@code timerExpired5} is invoked.
	 * The current minute decides which interval values are calculated.
	 */
	public void doTimerExpired5() {           
		int currentMinute = Clock.time().getMinute();
		
		// Each calculation overwrites the shared status and scratch fields. When several run
		// together, status and lastFaultCause reflect the 5-minute calculation, because it runs
		// last.
		switch ( currentMinute ) {
		// The timer fires at second 55 of minutes 4, 9, 14 … 59, so these minutes identify which
		// 5-minute slot has just ended. Only the 5-minute values are calculated on these minutes.
		case 4: case 9: case 19: case 24: case 34: case 39:  case 49: case 54:  
			calculateKw5();

			break;
		// Minutes 14 and 44 close a 15-minute block as well as a 5-minute one.
		case 14: case 44:
			calculateKw15();
			calculateKw5();
		break;
		// Minutes 29 and 59 close 30-, 15- and 5-minute blocks together, so all three run.
		case 29: case 59:
			calculateKw30();
			calculateKw15();
			calculateKw5();

		break;
		// A firing on any other minute calculates nothing. This can happen if the wall clock moves
		// while the periodic ticket is still aligned to the old time.
		default:
			//nothing to do here
			break;
		}
		
	}
	
	//////////////////////////////////////////////////////////////////////////
	// VARIABLES
	//////////////////////////////////////////////////////////////////////////
	
	//Ticket used for the timer.
	Clock.Ticket ticket5 = null;
	
	/**
	 * These are shared scratch fields. Each calculation overwrites currentCount, pulseCountDiff,
	 * kwhNew and intervalKwh, so a value is only meaningful right after the call that set it.
	 */
	double lastPulseCount;
	double currentCount;
	double pulseCountDiff;
	double kwhNew;
	double intervalKwh;
	
	double lastPulseCount5;
	double lastPulseCount15;
	double lastPulseCount30;
	
	/**
	 * elapsedSeconds is shared by every interval calculation and is reused as the divisor for kW
	 * right after calculateKwh.
	 */
	int 	elapsedSeconds = 0;
	long    lastTicks = 0;
	long	lastTicks5 = 0;
	long	lastTicks15 = 0;	
	long	lastTicks30 = 0;	
	
	
	//flag to update pulse frequency
	boolean checkFreq = false;
	//flag to inform that a valid pulse frequency was detected.
	boolean validFreq = false;
	
	//time duration for kW calculation
	static final private BRelTime ticket5Duration 	= BRelTime.makeMinutes(5);

}
