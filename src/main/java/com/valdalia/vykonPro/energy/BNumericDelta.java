package com.valdalia.vykonPro.energy;

import com.valdalia.vykonPro.enums.BCalculationModeEnum;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

  /**
 * BNumericDelta
 */


public class BNumericDelta extends BComponent
{

  //region Property "deltaFacets"

  /**
   * Get the {@code deltaFacets} property.
   * @see com.valdalia.vykonPro.energy.BNumericDelta#deltaFacets
   */
  public BFacets getDeltaFacets() { return (BFacets)get(deltaFacets); }

  /**
   * Set the {@code deltaFacets} property.
   * @see com.valdalia.vykonPro.energy.BNumericDelta#deltaFacets
   */
  public void setDeltaFacets(BFacets v) { set(deltaFacets, v, null); }

  //endregion Property "deltaFacets"

  //region Property "delta"

  /**
   * Get the {@code delta} property.
   * readonly
   * @see com.valdalia.vykonPro.energy.BNumericDelta#delta
   */
  public BStatusNumeric getDelta() { return (BStatusNumeric)get(delta); }

  /**
   * Set the {@code delta} property.
   * readonly
   * @see com.valdalia.vykonPro.energy.BNumericDelta#delta
   */
  public void setDelta(BStatusNumeric v) { set(delta, v, null); }

  //endregion Property "delta"

  //region Property "in"

  /**
   * Get the {@code in} property.
   * @see com.valdalia.vykonPro.energy.BNumericDelta#in
   */
  public BStatusNumeric getIn() { return (BStatusNumeric)get(in); }

  /**
   * Set the {@code in} property.
   * @see com.valdalia.vykonPro.energy.BNumericDelta#in
   */
  public void setIn(BStatusNumeric v) { set(in, v, null); }

  //endregion Property "in"

  //region Property "lastIn"

  /**
   * Get the {@code lastIn} property.
   * hidden
   * @see com.valdalia.vykonPro.energy.BNumericDelta#lastIn
   */
  public double getLastIn() { return getDouble(lastIn); }

  /**
   * Set the {@code lastIn} property.
   * hidden
   * @see com.valdalia.vykonPro.energy.BNumericDelta#lastIn
   */
  public void setLastIn(double v) { setDouble(lastIn, v, null); }

  //endregion Property "lastIn"

  //region Property "rollover"

  /**
   * Get the {@code rollover} property.
   * @see com.valdalia.vykonPro.energy.BNumericDelta#rollover
   */
  public double getRollover() { return getDouble(rollover); }

  /**
   * Set the {@code rollover} property.
   * @see com.valdalia.vykonPro.energy.BNumericDelta#rollover
   */
  public void setRollover(double v) { setDouble(rollover, v, null); }

  //endregion Property "rollover"

  //region Property "calculationMode"

  /**
   * Get the {@code calculationMode} property.
   * @see com.valdalia.vykonPro.energy.BNumericDelta#calculationMode
   */
  public BEnum getCalculationMode() { return (BEnum)get(calculationMode); }

  /**
   * Set the {@code calculationMode} property.
   * @see com.valdalia.vykonPro.energy.BNumericDelta#calculationMode
   */
  public void setCalculationMode(BEnum v) { set(calculationMode, v, null); }

  //endregion Property "calculationMode"

  //region Property "executePeriod"

  /**
   * Get the {@code executePeriod} property.
   * @see com.valdalia.vykonPro.energy.BNumericDelta#executePeriod
   */
  public BRelTime getExecutePeriod() { return (BRelTime)get(executePeriod); }

  /**
   * Set the {@code executePeriod} property.
   * @see com.valdalia.vykonPro.energy.BNumericDelta#executePeriod
   */
  public void setExecutePeriod(BRelTime v) { set(executePeriod, v, null); }

  //endregion Property "executePeriod"

  //region Property "lastUpdateTime"

  /**
   * Get the {@code lastUpdateTime} property.
   * readonly
   * @see com.valdalia.vykonPro.energy.BNumericDelta#lastUpdateTime
   */
  public BAbsTime getLastUpdateTime() { return (BAbsTime)get(lastUpdateTime); }

  /**
   * Set the {@code lastUpdateTime} property.
   * readonly
   * @see com.valdalia.vykonPro.energy.BNumericDelta#lastUpdateTime
   */
  public void setLastUpdateTime(BAbsTime v) { set(lastUpdateTime, v, null); }

  //endregion Property "lastUpdateTime"

  //region Action "calculate"

  /**
   * Invoke the {@code calculate} action.
   * hidden
   * @see com.valdalia.vykonPro.energy.BNumericDelta#calculate
   */
  public void calculate() { invoke(calculate, null, null); }

  //endregion Action "calculate"

  //region Action "manualCalculate"

  /**
   * Invoke the {@code manualCalculate} action.
   * @see com.valdalia.vykonPro.energy.BNumericDelta#manualCalculate
   */
  public void manualCalculate() { invoke(manualCalculate, null, null); }

  //endregion Action "manualCalculate"

//Properties
  public static final Property deltaFacets =  newProperty(0, BFacets.makeNumeric(), null);
  public static final Property delta = newProperty(9, new BStatusNumeric(), null);
  public static final Property in = newProperty(8, new BStatusNumeric(), null);
  public static final Property lastIn = newProperty(4, 0.0, null);
  public static final Property rollover = newProperty(0, 0.0, null);
  public static final Property calculationMode = newProperty(0, BDynamicEnum.make(0), BFacets.makeEnum(BEnumRange.make(BCalculationModeEnum.TYPE)));
  public static final Property executePeriod = newProperty(0, BRelTime.makeMinutes(15),BFacets.make("min", BRelTime.make(1L)));
  public static final Property lastUpdateTime = newProperty(65, BAbsTime.NULL, null);

  //Actions
  public static final Action calculate =  newAction(4,null);
  public static final Action manualCalculate =  newAction(0,null);

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericDelta.class);


  //endregion Type

 @Override
  public BFacets getSlotFacets(Slot slot)
  {
    if (slot.equals(delta)) return getDeltaFacets();
    return super.getSlotFacets(slot);
  }

  public void started() throws Exception
  {
    if (getCalculationMode().getOrdinal() == 0)
    {
      initClockTicket();
    }
    
    super.started();
    
    if (!Sys.atSteadyState()) return;
    
  }
  
  public void stopped() throws Exception
  {
    if(ticket != null) ticket.cancel();
    
    super.stopped();
    
  }
      
  public void clockChanged(BRelTime value)
  {
    if (getCalculationMode().getOrdinal() == 0)
    {
      initClockTicket();
    }
    
  }
 
  // Schedules periodic calculation, aligned to multiples of the period since midnight.
  private void initClockTicket()
  {
    if (ticket != null) ticket.cancel();
    
    BAbsTime now = Clock.time();
    BAbsTime startTime = BAbsTime.make(now, BTime.make(0, 0, 0));
    while (!startTime.isAfter(now))
    {
        startTime = startTime.add(getExecutePeriod());
    }
    
    ticket = Clock.schedulePeriodically( this, startTime, getExecutePeriod(), calculate, null );
    
  }  
  
public void changed( Property property, Context context )
  {
    super.changed(property, context);

    if (!Sys.atSteadyState() || !isRunning()) return;
   
    if (property.equals(executePeriod) && (getCalculationMode().getOrdinal() == 0)) initClockTicket();

    if( property.equals(calculationMode) )
    {
      if (getCalculationMode().getOrdinal() == 0) initClockTicket();
      else
      {
        if(ticket != null) ticket.cancel();
      }
    }

    if( getCalculationMode().getOrdinal() == 1 && property.equals(in) ) calculate();
      
        
  }

  public void doCalculate() throws Exception
  {
    if( getIn().getStatus().isValid() ) 
    {
      if(getIn().getValue() >= getLastIn())
      {
        getDelta().setValue(getIn().getValue() - getLastIn()); 
        setLastIn(getIn().getValue());
      }
      else if(getIn().getValue() < getLastIn())
      {
        // Input dropped below the last value: treat as a counter rollover
        getDelta().setValue(getRollover() - getLastIn() + getIn().getValue()); 
        setLastIn(getIn().getValue()); 
      }
    }
    setLastUpdateTime(Clock.time());
  }
    
  public void doManualCalculate()
  {
    calculate();
  }
  
  Clock.Ticket ticket = null;  

  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("delta.png");

}
