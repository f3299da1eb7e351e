package com.valdalia.vykonPro.energy;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSubtractConsumption is used to find the consumption between two consumption meters,
  consumption being the difference between two numeric meter inputs. When an input's
  status is not valid, its last valid value is used instead.
  <p>
 <pre>
 Input Slots:
     In1   StatusNumeric
     In2   StatusNumeric
  Output Slot:
     Result  StatusNumeric
 </pre>
 */
public class BSubtractConsumption
    extends BComponent
{
  
////////////////////////////////////////////////////////////////
// Property "facets"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code facets} property.
   * Output display facets.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#getFacets
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#setFacets
   */
  public static final Property facets = newProperty(0, BFacets.DEFAULT, null);
  
  /**
   * Get the {@code facets} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#facets
   */
  public BFacets getFacets() { return (BFacets)get(facets); }
  
  /**
   * Set the {@code facets} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#facets
   */
  public void setFacets(BFacets v) { set(facets, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "propagateFlags"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code propagateFlags} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#getPropagateFlags
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#setPropagateFlags
   */
  public static final Property propagateFlags = newProperty(0, BStatus.ok, null);
  
  /**
   * Get the {@code propagateFlags} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#propagateFlags
   */
  public BStatus getPropagateFlags() { return (BStatus)get(propagateFlags); }
  
  /**
   * Set the {@code propagateFlags} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#propagateFlags
   */
  public void setPropagateFlags(BStatus v) { set(propagateFlags, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "result"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code result} property.
   * Output numeric value.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#getResult
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#setResult
   */
  public static final Property result = newProperty(265, new BStatusNumeric(), null);
  
  /**
   * Get the {@code result} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#result
   */
  public BStatusNumeric getResult() { return (BStatusNumeric)get(result); }
  
  /**
   * Set the {@code result} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#result
   */
  public void setResult(BStatusNumeric v) { set(result, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "in1"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code in1} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#getIn1
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#setIn1
   */
  public static final Property in1 = newProperty(8, new BStatusNumeric(), null);
  
  /**
   * Get the {@code in1} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#in1
   */
  public BStatusNumeric getIn1() { return (BStatusNumeric)get(in1); }
  
  /**
   * Set the {@code in1} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#in1
   */
  public void setIn1(BStatusNumeric v) { set(in1, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "in2"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code in2} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#getIn2
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#setIn2
   */
  public static final Property in2 = newProperty(8, new BStatusNumeric(), null);
  
  /**
   * Get the {@code in2} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#in2
   */
  public BStatusNumeric getIn2() { return (BStatusNumeric)get(in2); }
  
  /**
   * Set the {@code in2} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#in2
   */
  public void setIn2(BStatusNumeric v) { set(in2, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "lastIn1"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastIn1} property.
   * Last valid value of in1.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#getLastIn1
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#setLastIn1
   */
  public static final Property lastIn1 = newProperty(5, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastIn1} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#lastIn1
   */
  public BStatusNumeric getLastIn1() { return (BStatusNumeric)get(lastIn1); }
  
  /**
   * Set the {@code lastIn1} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#lastIn1
   */
  public void setLastIn1(BStatusNumeric v) { set(lastIn1, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "lastIn2"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastIn2} property.
   * Last valid value of in2.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#getLastIn2
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#setLastIn2
   */
  public static final Property lastIn2 = newProperty(5, new BStatusNumeric(), null);
  
  /**
   * Get the {@code lastIn2} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#lastIn2
   */
  public BStatusNumeric getLastIn2() { return (BStatusNumeric)get(lastIn2); }
  
  /**
   * Set the {@code lastIn2} property.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#lastIn2
   */
  public void setLastIn2(BStatusNumeric v) { set(lastIn2, v, null); }
  
////////////////////////////////////////////////////////////////
// Action "calculate"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code calculate} action.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#calculate()
   */
  public static final Action calculate = newAction(4, null);
  
  /**
   * Invoke the {@code calculate} action.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#calculate
   */
  public void calculate() { invoke(calculate, null, null); }
  
////////////////////////////////////////////////////////////////
// Action "resetResult"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code resetResult} action.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#resetResult()
   */
  public static final Action resetResult = newAction(0, null);
  
  /**
   * Invoke the {@code resetResult} action.
   * @see com.valdalia.vykonPro.energy.BSubtractConsumption#resetResult
   */
  public void resetResult() { invoke(resetResult, null, null); }
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Registers this component with the framework's type system. getType returns this shared
   * instance.
   */
  public static final Type TYPE = Sys.loadType(BSubtractConsumption.class);

    
////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

  private static final BFacets PROPAGATE_FACETS = 
    BFacets.make("fieldEditor", BString.make( "kitControl:PropagateFlagsFE" ));   

  /**
   * The result and every slot whose name starts with "in" share the output facets, so both inputs
   * display in the result's units. lastIn1 and lastIn2 do not match the prefix and keep their own
   * facets.
   */
  public BFacets getSlotFacets(Slot slot)
  {
    if(slot.equals(result) | slot.getName().startsWith("in")) 
    {
      return getFacets();
    }
    else if ( slot.getName().equals( "propagateFlags" ) )
    {
      // Gives propagateFlags a field editor for picking which status bits reach the result.
      return PROPAGATE_FACETS;
    }
    
    return super.getSlotFacets(slot);
  }
  
  public void changed( Property property, Context context )
  {
    super.changed(property, context);
    

    // No calculation during station startup or while stopped. A result computed then would mix
    // default inputs.
    if( !Sys.atSteadyState() || !isRunning() ) return;
    
    // The prefix matches in1 and in2 only. result, lastIn1 and lastIn2 do not start with "in", so
    // the writes in doCalculate do not start another calculation through this check.
    if( property.getName().startsWith("in"))
    {
      calculate();
    }
    
  }

  public void doCalculate()
  {
    BStatusNumeric in1 = getIn1();
    // lastIn1 and lastIn2 start at 0, so until a valid reading arrives, the missing side counts as
    // 0 in the subtraction.
    BStatusNumeric lastIn1 = getLastIn1();
    BStatusNumeric in2 = getIn2();
    BStatusNumeric lastIn2 = getLastIn2();
    
    // Collects the status bits of both inputs before masking.
    int bits = 0;
    double answer = 0;
    
    // Load the last valid values
    
    double tempIn1 = lastIn1.getValue();
    // Starts from the last good readings. Each input replaces its own value only when it is valid
    // and finite.
    double tempIn2 = lastIn2.getValue();
            
    if( in1.getStatus().isValid() )
    {
        // Value has arrived
        double tempValue = in1.getValue();
        // A valid status carrying NaN or an infinite value keeps the previous reading, so one bad
        // sample cannot turn the result into NaN.
        if( !Double.isNaN(tempValue) && !Double.isInfinite(tempValue) )
        {
            tempIn1 = tempValue;
            lastIn1.setValue( tempIn1 );
        }
        
    }
      
    if( in2.getStatus().isValid() )
    {
        // Value has arrived
        double tempValue = in2.getValue();
        if( !Double.isNaN(tempValue) && !Double.isInfinite(tempValue) )
        {
            tempIn2 = tempValue;
            lastIn2.setValue( tempIn2 );
        }
        
    }
     
    // Takes the current status of each input, even when its last value was used instead. A faulted
    // in2 with a stored 80 and a valid in1 of 120 gives 40, carrying the fault bit if
    // propagateFlags includes it.
    bits |= in1.getStatus().getBits();
    bits |= in2.getStatus().getBits();
  
    // Not clamped: when in2 exceeds in1 the result is negative, so 50 minus 80 gives -30.
    getResult().setValue( tempIn1 - tempIn2 );
    // With the default propagateFlags of ok, which has no bits set, the result status is always
    // ok.
    getResult().setStatus( propagate( BStatus.make( bits ) ) );

  }
  
  /**
   * Clears only the output. lastIn1 and lastIn2 are kept, so the next calculation restores the
   * difference from them.
   */
  public void doResetResult()
  {
    getResult().setValue(0);
    getResult().setStatus( BStatus.ok );
  }
  
/**
 * Accepts 1 or 2. Any other index returns a new default value that belongs to no slot.
 */
public final BStatusNumeric getInStatusValue( int select )
{
    switch( select )
    {
        case 1:
            return getIn1();
        case 2:
            return getIn2();
        default:
            return new BStatusNumeric();
    }
}

/**
 * Accepts 1 or 2. Any other index returns a new default value, so changing it affects no stored
 * last value.
 */
public final BStatusNumeric getLastValue( int select )
{
    switch( select )
    {
        case 1:
            return getLastIn1();
        case 2:
            return getLastIn2();
        default:
            return new BStatusNumeric();
    }
}
    
/**
 * Keeps only the status bits that are also set in propagateFlags. Fault masked with ok yields ok.
 */
public BStatus propagate( BStatus s )
{
    return BStatus.make( s.getBits() & getPropagateFlags().getBits() );
}  
  
}
