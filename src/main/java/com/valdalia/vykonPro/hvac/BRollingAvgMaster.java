package com.valdalia.vykonPro.hvac;

import com.valdalia.vykonPro.enums.BMasterModeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.baja.control.BNumericPoint;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;

@NiagaraType
@NiagaraProperties(
{
  @NiagaraProperty(name = "noValidInput", type = "boolean", defaultValue = "false", flags = 267),
  @NiagaraProperty(name = "deviationFacets", type = "BFacets", defaultValue = "BFacets.makeNumeric(BUnit.DEFAULT, 1)"),
  @NiagaraProperty(name = "maximumDeviation", type = "BStatusNumeric", defaultValue = "new BStatusNumeric()", flags = 267),
  @NiagaraProperty(name = "maximumDeviationInput", type = "String", defaultValue = "", flags = 267),
  @NiagaraProperty(name = "configStatus", type = "BStatus", defaultValue = "BStatus.DEFAULT", flags = 1),
  @NiagaraProperty(name = "faultCause", type = "String", defaultValue = "", flags = 1),
  @NiagaraProperty(name = "selectFault", type = "boolean", defaultValue = "false", flags = 5),
  @NiagaraProperty(name = "inputFault", type = "boolean", defaultValue = "false", flags = 5),
  @NiagaraProperty(name = "mode", type = "BDynamicEnum", defaultValue = "BDynamicEnum.make(0)", flags = 256),
  @NiagaraProperty(name = "propagateFlags", type = "BStatus", defaultValue = "BStatus.ok"),
  @NiagaraProperty(name = "numberOfInputs", type = "int", defaultValue = "0", facets = { @Facet(name = "BFacets.MIN", value = "BInteger.make(0)"), @Facet(name = "BFacets.MAX", value = "BInteger.make(50)")} ),
  @NiagaraProperty(name = "inputSlotName", type = "String", defaultValue = "input"),
  @NiagaraProperty(name = "singleInputSelect", type = "BDynamicEnum", defaultValue = "BDynamicEnum.make(1)", flags = 257),
  @NiagaraProperty(name = "multipleInputSelect", type = "BEnumRange", defaultValue = "BEnumRange.DEFAULT", 
  facets = 
  {  
    @Facet(name = "BFacets.FIELD_EDITOR", value = "\"alarm:EnumAlarmRangeFE\""),
    @Facet(name = "BFacets.UX_FIELD_EDITOR", value = "\"alarm:EnumAlarmRangeEditor\"")
  }, 
  flags = 257),
  @NiagaraProperty(name = "ignoreInFault", type = "boolean", defaultValue = "true"),
  @NiagaraProperty(name = "ignoreInAlarm", type = "boolean", defaultValue = "false")
})

@NiagaraActions(
{
  @NiagaraAction(name = "setSingleInput", parameterType = "BDynamicEnum", defaultValue = "BDynamicEnum.make(1)", flags = 256),
  @NiagaraAction(name = "setMultipleInput", parameterType = "BEnumRange", defaultValue = "BEnumRange.DEFAULT", flags = 256,
  facets = 
  {  
    @Facet(name = "BFacets.FIELD_EDITOR", value = "\"alarm:EnumAlarmRangeFE\""),
    @Facet(name = "BFacets.UX_FIELD_EDITOR", value = "\"alarm:EnumAlarmRangeEditor\"")
  })
})
public class BRollingAvgMaster
extends BNumericPoint
  {

////////////////////////////////////////////////////////////////
// noValidInput
////////////////////////////////////////////////////////////////

  public static final Property noValidInput = newProperty(267, false, null);

  public boolean getNoValidInput() { return getBoolean(noValidInput); }

  public void setNoValidInput(boolean v) { setBoolean(noValidInput, v, null); }

////////////////////////////////////////////////////////////////
// deviationFacets
////////////////////////////////////////////////////////////////

  public static final Property deviationFacets = newProperty(0, BFacets.makeNumeric(BUnit.DEFAULT, 1), null);

  public BFacets getDeviationFacets() { return (BFacets)get(deviationFacets); }

  public void setDeviationFacets(BFacets v) { set(deviationFacets, v, null); }

////////////////////////////////////////////////////////////////
// maximumDeviation
////////////////////////////////////////////////////////////////

  public static final Property maximumDeviation = newProperty(267, new BStatusNumeric(), null);

  public BStatusNumeric getMaximumDeviation() { return (BStatusNumeric)get(maximumDeviation); }

  public void setMaximumDeviation(BStatusNumeric v) { set(maximumDeviation, v, null); }

////////////////////////////////////////////////////////////////
// maximumDeviationInput
////////////////////////////////////////////////////////////////

  public static final Property maximumDeviationInput = newProperty(267, "", null);

  public String getMaximumDeviationInput() { return getString(maximumDeviationInput); }

  public void setMaximumDeviationInput(String v) { setString(maximumDeviationInput, v, null); }

////////////////////////////////////////////////////////////////
// configStatus
////////////////////////////////////////////////////////////////

  public static final Property configStatus = newProperty(1, BStatus.DEFAULT, null);

  public BStatus getConfigStatus() { return (BStatus)get(configStatus); }

  public void setConfigStatus(BStatus v) { set(configStatus, v, null); }

////////////////////////////////////////////////////////////////
// faultCause
////////////////////////////////////////////////////////////////

  public static final Property faultCause = newProperty(1, "", null);

  public String getFaultCause() { return getString(faultCause); }

  public void setFaultCause(String v) { setString(faultCause, v, null); }

////////////////////////////////////////////////////////////////
// selectFault
////////////////////////////////////////////////////////////////

  public static final Property selectFault = newProperty(5, false, null);

  public boolean getSelectFault() { return getBoolean(selectFault); }

  public void setSelectFault(boolean v) { setBoolean(selectFault, v, null); }

////////////////////////////////////////////////////////////////
// inputFault
////////////////////////////////////////////////////////////////

  public static final Property inputFault = newProperty(5, false, null);

  public boolean getInputFault() { return getBoolean(inputFault); }

  public void setInputFault(boolean v) { setBoolean(inputFault, v, null); }

////////////////////////////////////////////////////////////////
// mode
////////////////////////////////////////////////////////////////

  public static final Property mode = newProperty(256, BDynamicEnum.make(0), null);

  public BDynamicEnum getMode() { return (BDynamicEnum)get(mode); }

  public void setMode(BDynamicEnum v) { set(mode, v, null); }

////////////////////////////////////////////////////////////////
// propagateFlags
////////////////////////////////////////////////////////////////

  /**
   * Propagate Flags defines the status flags that are propagated to the output.
   */ 
  public static final Property propagateFlags = newProperty(0, BStatus.ok, null);

  public BStatus getPropagateFlags() { return (BStatus)get(propagateFlags); }

  public void setPropagateFlags(BStatus v) { set(propagateFlags, v, null); }

////////////////////////////////////////////////////////////////
// numberOfInputs
////////////////////////////////////////////////////////////////

  public static final Property numberOfInputs = newProperty(0, 0, BFacets.make(BFacets.make("min", BInteger.make(0)), BFacets.make("max", BInteger.make(50))));

  public int getNumberOfInputs() { return getInt(numberOfInputs); }

  public void setNumberOfInputs(int v) { setInt(numberOfInputs, v, null); }

////////////////////////////////////////////////////////////////
// inputSlotName
////////////////////////////////////////////////////////////////

  public static final Property inputSlotName = newProperty(0, "input", null);

  public String getInputSlotName() { return getString(inputSlotName); }

  public void setInputSlotName(String v) { setString(inputSlotName, v, null); }

////////////////////////////////////////////////////////////////
// singleInputSelect
////////////////////////////////////////////////////////////////

  public static final Property singleInputSelect = newProperty(257, BDynamicEnum.make(1), null);

  public BDynamicEnum getSingleInputSelect() { return (BDynamicEnum)get(singleInputSelect); }

  public void setSingleInputSelect(BDynamicEnum v) { set(singleInputSelect, v, null); }

////////////////////////////////////////////////////////////////
// multipleInputSelect
////////////////////////////////////////////////////////////////

  public static final Property multipleInputSelect = newProperty(257, BEnumRange.DEFAULT, BFacets.make(BFacets.make("fieldEditor", "alarm:EnumAlarmRangeFE"), BFacets.make("uxFieldEditor", "alarm:EnumAlarmRangeEditor")));

  public BEnumRange getMultipleInputSelect() { return (BEnumRange)get(multipleInputSelect); }

  public void setMultipleInputSelect(BEnumRange v) { set(multipleInputSelect, v, null); }

////////////////////////////////////////////////////////////////
// ignoreInFault
////////////////////////////////////////////////////////////////
  /**
   * Ignore In Fault removes inputs from calculation if they are in fault
   * 
   * When this property is set to true, any input that is in fault will not be considered when calculating the average.
   * When set to false, any input that is in fault will still be considered when calculating the average.
   */
  public static final Property ignoreInFault = newProperty(0, true, null);

  public boolean getIgnoreInFault() { return getBoolean(ignoreInFault); }

  public void setIgnoreInFault(boolean v) { setBoolean(ignoreInFault, v, null); }

////////////////////////////////////////////////////////////////
// ignoreInAlarm
////////////////////////////////////////////////////////////////
  /**
   * Ignore In Alarm removes inputs from calculation if they are in alarm
   * 
   * When this property is set to true, any input that is in alarm will not be considered when calculating the average.
   * When set to false, any input that is in alarm will still be considered when calculating the average.
   */
  public static final Property ignoreInAlarm = newProperty(0, false, null);

  public boolean getIgnoreInAlarm() { return getBoolean(ignoreInAlarm); }

  public void setIgnoreInAlarm(boolean v) { setBoolean(ignoreInAlarm, v, null); }

////////////////////////////////////////////////////////////////
// setSingleInput
////////////////////////////////////////////////////////////////

  public static final Action setSingleInput = newAction(256, BDynamicEnum.make(1) , null);

  public void setSingleInput(BDynamicEnum parameter) { invoke(setSingleInput, parameter, null); }

////////////////////////////////////////////////////////////////
// setMultipleInput
////////////////////////////////////////////////////////////////

  public static final Action setMultipleInput = newAction(256, BEnumRange.DEFAULT , BFacets.make(BFacets.make("fieldEditor", "alarm:EnumAlarmRangeFE"), BFacets.make("uxFieldEditor", "alarm:EnumAlarmRangeEditor")));

  public void setMultipleInput(BEnumRange parameter) { invoke(setMultipleInput, parameter, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRollingAvgMaster.class);
  
////////////////////////////////////////////////////////////////
// Callbacks
////////////////////////////////////////////////////////////////
  
  //#######################
  // Called each time the component is started.
  @Override
  public void started()
  {
    // The escaped prefix is remembered so that updateSlots can find the existing slots by their
    // old names after inputSlotName changes.
    lastInputName = SlotPath.escape(getInputSlotName());
    // The subscriber must exist before initArray, because initArray subscribes every resolved
    // input through it.
    inputSub = new MySubscriber();
    initArray();
  }
 
  //########################
  // Called each time the component is stopped.
  @Override
  public void stopped()
  {
     // if an operator ever stops the component,
     // unsubscribe everything.
     if (inputSub != null)
     {
       inputSub.unsubscribeAll();
       inputSub = null;
     } 
  }
 
  //#######################
  // Called each time a component's property value is changed.
  @Override
  public void changed(Property prop, Context cx)
  {
    // Ignore any property change callback that happens
    // after component has been stopped
    if (!isRunning()) return;
 
    // check the specific properties
    if (prop.equals(numberOfInputs)) 
    {
      initSlots(); 
    }
    else if (prop.equals(inputSlotName))
    {
      updateSlots();
    }
    else if (prop.equals(mode) || prop.equals(singleInputSelect))
    {
      initArray();
      calculate();
    }
    else if (prop.equals(multipleInputSelect))
    {
      // The selection is validated before the arrays are rebuilt, so that selectFault and
      // faultCause reflect the new set when calculate runs.
      checkConfig();
 
      // update the input subscriptions and then
      // re-calculate the average
      initArray();
      calculate();
    }
    else if (prop.getName().startsWith(SlotPath.escape(getInputSlotName())) && get(prop) instanceof BOrd) 
    {
      checkInput(prop.getName());
      
      // update the input subscriptions
      initArray();
    }
  }  
  
  /**
   * Resolves the input ords into the comps array, subscribes to each BRollingAvg input
   * and marks on each input whether it is selected by the current mode.
   */
  private void initArray() 
  {
    // The arrays are rebuilt on every call. Slot ordinals are 1-based, so input N lives at index
    // N-1. Entries for unset ords or unresolvable targets stay null, and every loop over comps
    // must check for null.
    comps = new BRollingAvg[getNumberOfInputs()];
    inUse = new BDynamicEnum[getNumberOfInputs()];

    // All old subscriptions are dropped first, so that inputs removed or re-pointed since the last
    // build no longer trigger calculate().
    if (inputSub != null)
    {
      inputSub.unsubscribeAll();
    }
    
    boolean selected = false;
    
    BOrd objOrd;
    BObject object;
    
    int[] selectedOrdinals = getMultipleInputSelect().getOrdinals();
    int singleSelected = getSingleInputSelect().getOrdinal();
    // Mode ordinal 0 selects one input, 1 selects a set of inputs, and any other value selects
    // every input. The same mapping is used in calculate().
    int mode = getMode().getOrdinal();
    
    
    for ( int i = 1; i <= getNumberOfInputs(); i++)
    {
      selected = false;
      
      String slotName = SlotPath.escape(getInputSlotName()) + i;
      objOrd = (BOrd)get(slotName);
      
      if (objOrd != BOrd.DEFAULT)
      {
        try
        {
          object = objOrd.resolve(this).get();
        }
        catch (Exception e)
        {
          object = null;
        }
        
        // check to see if the input is a BRollingAvg
        if (object instanceof BRollingAvg)
        {
          BRollingAvg comp1 = (BRollingAvg) object;
          comps[i-1] = comp1;
          inputSub.subscribe(comps[i-1]);
        
          if( mode == 0)
          {
            if( i == singleSelected )
              selected = true;
          } 
          else if (mode == 1)
          {
            for (int j = 0; j < selectedOrdinals.length; j++)
            {
              if (selectedOrdinals[j] == i)
              {
                selected = true;
                break;
              }
            }
          } 
          else
          {
            selected = true;
          }
          
          // Each resolved input is told whether the current mode selects it. Inputs whose ord does
          // not resolve are not updated.
          comp1.setMasterSelected(selected);   
         
       }
        else
        {
          comps[i-1] = null;
        }
      }
    }
  }
  
  /**
   * Helper method used in this class when we need to create BEnumRanges.
   * One of our goals was to display the name of inputs rather than ordinal value;
   * slot path escaping was needed to display non-default names properly.
   */
  private BEnumRange makeRange()
  {
    // Tags are the escaped display names of input slots 1 to N, paired with ordinals 1 to N. With
    // no inputs, the default range is returned.
    int numSlots = getNumberOfInputs();
    
    if ( numSlots > 0 )
    {
      String[] tags = new String[numSlots];
      int[] ordinals = new int[numSlots];
      Slot s;
      
      for ( int i = 0; i < numSlots; i++ )
      {
        s = getSlot(SlotPath.escape(getInputSlotName() + (i+1)));
        tags[i] = SlotPath.escape(getDisplayName(s, null));
        ordinals[i] = i + 1;
      }
      return BEnumRange.make( ordinals, tags );
    }
    else
    {
      return BEnumRange.DEFAULT;
    }
  }
  
  //######################
  // Called on execute to update the numeric output and the config status.
  public void onExecute(BStatusValue out, Context cx)
  {
    if (!isRunning()) return;
        
    // The configuration status is in fault when either the selection check or the input check has
    // failed.
    BStatus fault = BStatus.makeFault(BStatus.DEFAULT, getInputFault() || getSelectFault());
    
    setConfigStatus(fault);
    
    // set the numeric output and status
    out.setStatus(averageOutput.getStatus());
    ((BStatusNumeric)out).setValue(averageOutput.getValue());
  }
  
  public void calculate()
  {
    // used to determine how to calculate
    // used when checking boolean statuses for inputs
    int mode = getMode().getOrdinal();
    boolean success = false;
    
    // clear the previous masterInUse values. these values will be updated at the end of the calculation
    for ( int i = 0; i < getNumberOfInputs(); i++ )
    {
      inUse[i] = BDynamicEnum.make(0); // 0 -> not processed
    }
    
    // validate if selected inputs are usable
    // if yes, transfer values and status
    // if no, fallback to internal logic to determine which input to use based on mode.
    // Mode.single -> get the value of the lowest active configured input
    // Mode.multiple -> average the selected inputs, excluding the one furthest from the average
    if ( mode == 0 )
    {
      // The deviation outputs only carry values in multiple mode. Other modes reset them to NaN.
      getMaximumDeviation().setValue(Double.NaN);
      setMaximumDeviationInput("");
      
      // singleInputSelect ordinals are 1-based, so 0 or a number beyond the input count gives an
      // index that fails the bounds check.
      int selected = getSingleInputSelect().getOrdinal() - 1;
      
      if ( selected >= 0 && selected < comps.length && comps[selected] != null && checkInputValid(selected) )
      {
        averageOutput.setValue(comps[selected].getOut().getValue() );
        averageOutput.setStatus( propagate ( comps[selected].getStatus() ) );
        // Using the preferred input clears any remembered fallback. A later failure of the
        // preferred input then starts a fresh search.
        fallback = -1;
        success = true;
        inUse[selected] = BDynamicEnum.make(1); // 1 -> used
      }
      else if ( fallback != -1 && fallback < comps.length && comps[fallback] != null && checkInputValid(fallback) ) 
      {
        // fallback comp number is also the index of the inputs array
        averageOutput.setValue(comps[fallback].getOut().getValue() );
        averageOutput.setStatus( propagate ( comps[fallback].getStatus() ) );
        success = true;
        inUse[fallback] = BDynamicEnum.make(1); // 1 -> used
      } 
      else 
      {
        // when mode == 0 (single mode)
        // use lowest comp input value
        double min = Double.POSITIVE_INFINITY;
        boolean fallbackChanged = false;
        
        for ( int i = 0; i < getNumberOfInputs(); i++)
        {
          // Both of these indices have already failed above, so the search for a new lowest-value
          // input skips them.
          if ( i == selected || i == fallback ) continue;
        
          if ( comps[i] != null && checkInputValid(i))
          {
           
            if ( comps[i].getOut().getValue() < min)
            {
              min = comps[i].getOut().getValue();
              
              // fallback comp number is also the index of the inputs array
              fallback = i;
              fallbackChanged = true;
            }
          }
         
          if (fallbackChanged)
          {
            averageOutput.setValue(comps[fallback].getOut().getValue());
            averageOutput.setStatus(propagate(comps[fallback].getStatus()));
            success = true;
            inUse[fallback] = BDynamicEnum.make(1); // 1 -> used
          }
        }
      
      }
    }
    else if (mode == 1)
    {
      // when mode == 1 (multiple mode)
      // check to see if we have at least 3 inputs available to throwout the one furthest off normal.
      // if yes, identify the input furthest from average
      // if no, use all avaialble inputs to calculate average
      int[] selectedInputs = getMultipleInputSelect().getOrdinals();
      double total = 0;
      // The count is a double, so the average is computed in floating point.
      double validCount = 0;
      double average = 0;
      
      // first cycle through to check all inputs and calculate an initial average
      for ( int i = 0; i < selectedInputs.length; i++) 
      {
        int lookup = selectedInputs[i] - 1;
        
        if ( lookup >= 0 && lookup < comps.length && comps[lookup] != null && checkInputValid(lookup) )
        {
          total += comps[lookup].getOut().getValue();
          validCount++;
          inUse[lookup] = BDynamicEnum.make(1); // 1 -> used
  
        }
      }
      
      // If no selected input is valid, the output value is left unchanged and the deviation is
      // cleared.
      if ( validCount > 0){
        // at this point, we can calculate the average and propagate the status
        BStatus mergedStatus = BStatus.ok;
        double maxDeviation = Double.NEGATIVE_INFINITY;
        int maxLookup = -1;
        
        // An input is only dropped when at least three are valid. With one or two valid inputs,
        // all are averaged, maxLookup stays -1 and the deviation is reported as NaN.
        if ( validCount > 2 ){
          
          // we have enough inputs to exclude one, lets find the furthest off normal.
          average = total / validCount;
          
          for ( int i = 0; i < selectedInputs.length; i++ )
          {
            int lookup = selectedInputs[i] - 1;
            
            if ( lookup >= 0 && lookup < comps.length && comps[lookup] != null && checkInputValid(lookup) )
            {
              double value = comps[lookup].getOut().getValue();
              // The strict comparison means that on a tie in deviation, the first selected input
              // in ordinal order is the one dropped.
              if (Math.abs(value - average) > maxDeviation)
              {
                maxDeviation = Math.abs(value - average);
                maxLookup = lookup;
              }
            }
          }
        }
        
        // we now know the input furthest off normal, lets recalculate the average excluding that value and 
        // while we're here, lets check the component status of each input and or together for final status
        for ( int i = 0; i < selectedInputs.length; i++ )
        {
          int lookup = selectedInputs[i] - 1;
          
          if ( lookup >= 0 && lookup < comps.length && comps[lookup] != null && checkInputValid(lookup))
          {
            // The dropped input is taken out of the total and the count, and marked 3. Its status
            // is also kept out of mergedStatus, so it cannot affect the output status.
            if ( lookup == maxLookup )
            {
              total -= comps[lookup].getOut().getValue();
              validCount--;
              inUse[lookup] = BDynamicEnum.make(3); // 3 -> used but eliminated in order to calculate deviation
            } 
            else {
              mergedStatus = BStatus.make(mergedStatus.getBits() | comps[lookup].getStatus().getBits());
            }
           }
        }
        
          // set outputs value and status from the remaining inputs.
          averageOutput.setValue(total / validCount );
          averageOutput.setStatus(propagate(mergedStatus));
          success = true;
          
          // finally, identify the maxLookup's value, subtract input value from outputs value and return that deviation
          if ( maxLookup != -1 )
          {
  
            // The deviation is measured against the final average, not the first-pass one.
            // Example: inputs 10, 12 and 20 give a first average of 14, so 20 is dropped
            // (deviation 6). The output is (10+12)/2 = 11, and the reported deviation is |11 - 20|
            // = 9.
            getMaximumDeviation().setValue( Math.abs( (total / validCount) -  comps[maxLookup].getOut().getValue() ) );
            setMaximumDeviationInput( comps[maxLookup].getDisplayName(null) );
          }
          else
          {
            getMaximumDeviation().setValue(Double.NaN);
            setMaximumDeviationInput("");
          }
      }
      else
      {
        getMaximumDeviation().setValue(Double.NaN);
        setMaximumDeviationInput("");
      }
    } 
    else 
    {
      double total = 0;
      int validCount = 0;
      BStatus mergedStatus = BStatus.ok;
      getMaximumDeviation().setValue(Double.NaN);
      setMaximumDeviationInput("");
      
      for ( int i = 0; i < getNumberOfInputs(); i++)
      {
        if ( comps[i] != null && checkInputValid(i))
        {
          total += comps[i].getOut().getValue();
          validCount++;
          inUse[i] = BDynamicEnum.make(1); // 1 -> used
          mergedStatus = BStatus.make(mergedStatus.getBits() | comps[i].getStatus().getBits());
        }
      }
        
      if ( validCount > 0) {
        averageOutput.setValue( total / validCount );
        averageOutput.setStatus( propagate ( mergedStatus ) );
        success = true;
      }
    }
    
    // When no input was usable, averageOutput keeps the value and status from the last successful
    // calculation. Only this flag shows that the output is stale.
    setNoValidInput(!success);
    
    // The usage codes are pushed only to resolved inputs. doExecute then copies averageOutput and
    // the fault flags to the point's output.
    for ( int i = 0; i < getNumberOfInputs(); i++)
    {
      if ( comps[i] != null )
      {
        comps[i].setMasterInUse(inUse[i]);
      }
    }
    
    doExecute();
      
  }
   

////////////////////////////////////////////////////////////////
// Action Handlers
////////////////////////////////////////////////////////////////

  // Update the single input select DynEnum
  public void doSetSingleInput(BDynamicEnum value)
  {
    setSingleInputSelect(value);
  }
  
  // Update the multiple input select EnumRange  
  public void doSetMultipleInput(BEnumRange value)
  {
    setMultipleInputSelect(value);
  }
  

////////////////////////////////////////////////////////////////
// Overrides
////////////////////////////////////////////////////////////////

  // SetActionParameterDefault override
  // This sets up the defaults for the action parameters
  @Override
  public BValue getActionParameterDefault(Action action)
  {
     // The default for setSingleInput keeps the current ordinal, but its range lists only inputs
     // that are currently valid. Building that range also refreshes multipleActionFacets as a side
     // effect.
     if (action == setSingleInput) return BDynamicEnum.make(getSingleInputSelect().getOrdinal(), makeActionRange());
     if (action == setMultipleInput) return getMultipleInputSelect();
     return super.getActionParameterDefault(action);
  }
  
  // Helper method building the range of valid inputs for the setSingleInput action default.
  // This method also updates the setMultipleInput action facets with the available selections.
  private BEnumRange makeActionRange()
  {
    int numSlots = getNumberOfInputs();
    ArrayList<Integer> ordinals = new ArrayList<Integer>();
    ArrayList<String> tags = new ArrayList<String>();
    
    if (numSlots > 0)  {
      
      for (int i = 0; i < numSlots; i++) {
        BOrd ord = (BOrd)get(SlotPath.escape(getInputSlotName() + (i+1)));
        if ( ord != BOrd.DEFAULT )
        {
          BObject obj;
          try
          {
            obj = ord.resolve(this).get();
          }
          catch (Exception e)
          {
            obj = null;
          }
          if (obj != null){
            if  ( obj instanceof BRollingAvg ){
              BRollingAvg input = (BRollingAvg)obj;
              if ( input.getInService().getValue() && !Double.isNaN(input.getOut().getValue()) && !(getIgnoreInAlarm() && input.getStatus().isAlarm()) && !(getIgnoreInFault() && input.getStatus().isFault())) {       
                Slot s = getSlot(SlotPath.escape(getInputSlotName() + (i+1)));
                tags.add(SlotPath.escape(getDisplayName(s, null)));
                ordinals.add((Integer)(i+1));
              }
            }
          }
        }
      }
      
      String[] tag = new String[tags.size()];
      tag = tags.toArray(tag);
      int[] ordinal = ordinals.stream().mapToInt(Integer::intValue).toArray();

      BEnumRange range = BEnumRange.make(ordinal, tags.toArray(tag));
      BFacets actionFacets = BFacets.make(ACTION_FACETS, BFacets.makeEnum(range));     
      // getSlotFacets returns these for setMultipleInput. Until this method has run once, that
      // action falls back to the superclass facets.
      multipleActionFacets = actionFacets;
 
      
      return range;
    } else {
      return BEnumRange.DEFAULT;
    }
  }
  
  // Field editor facets so the setMultipleInput action keeps its custom editor.
  private static final BFacets ACTION_FACETS = BFacets.make("fieldEditor", BString.make("alarm:EnumAlarmRangeFE"), "uxFieldEditor", BString.make("alarm:EnumAlarmRangeEditor"));

  // Facets for the setMultipleInput action holding the available selections.
  private BFacets multipleActionFacets;

  //#####################
  
  // Method used to propagate the set bits from the BRollingAvgs as a function of what is set as an output status
  public BStatus propagate(BStatus s)
  {
    // Only status bits that are also set in propagateFlags reach the output. Example: an input in
    // alarm and fault, with only the alarm flag enabled here, yields an output in alarm only.
    return BStatus.make(s.getBits() & getPropagateFlags().getBits() );
  }
  

  // validates that components are active, have a valid out (i.e. not NaN), and are allowing alarm and faults based on configuration settings
  // inUse[ordinal] is updated when this method is called.
  private boolean checkInputValid(int ordinal){
    BRollingAvg input = comps[ordinal];
    
    // An input is valid when it is in service and its out is not NaN. If ignoreInAlarm or
    // ignoreInFault is set, it must also not be in alarm or fault respectively.
    boolean valid = (input.getInService().getValue() && !Double.isNaN(input.getOut().getValue()) && !(getIgnoreInAlarm() && input.getStatus().isAlarm()) && !(getIgnoreInFault() && input.getStatus().isFault()) );
    
    if( !valid )
      inUse[ordinal] = BDynamicEnum.make(2); // 2 -> not used
    
    return valid;
  }

////////////////////////////////////////////////////////////////
// Slot Facets
////////////////////////////////////////////////////////////////  

  // BRollingAvgMaster Slot Facets Override
  @Override
  public BFacets getSlotFacets(Slot slot)
  {
     if (slot.equals(singleInputSelect)) {
       return BFacets.makeEnum(makeRange());
     } 
     else if (slot.equals(multipleInputSelect)) {
       // The enum range of inputs is merged with the field editor facets declared on the property.
       return BFacets.make(BFacets.makeEnum(makeRange()), super.getSlotFacets(slot)); 
     } 
     else if (slot.equals(mode)) {
       return BFacets.makeEnum(BEnumRange.make(BMasterModeEnum.TYPE));
     } 
     else if (slot.equals(propagateFlags)) {
       return PROPAGATE_FACETS;
     } 
     else if (slot.equals(maximumDeviation)) {
       return getDeviationFacets();
     }
     else if (slot.equals(setMultipleInput) && multipleActionFacets != null) {
       return multipleActionFacets;
     }
    
     return super.getSlotFacets(slot); 
  }
  
  // Field editor facets used for the propagateFlags slot.
  private static final BFacets PROPAGATE_FACETS = BFacets.make("fieldEditor", BString.make("kitControl:PropagateFlagsFE"));
  
  
////////////////////////////////////////////////////////////////
// Helper methods to update Input slots
////////////////////////////////////////////////////////////////
  
  public void initSlots()
  {
  
    String slotName;
    int numOrds = getNumberOfInputs();
    // Every BOrd child is counted as an existing input slot, so the count assumes that only input
    // slots hold ords.
    int numSlots = getChildren( BOrd.class ).length;

    if (numOrds > numSlots)
    {
      // Only numbers above the current count are added, so existing slots and their ords are kept.
      for (int i = 1; i <= numOrds; i++)
      {
        if ( i > numSlots ) {
          slotName = SlotPath.escape(getInputSlotName()) + i;
          add(slotName, makeDefaultOrd());
        }
      }
    }
    else if (numOrds < numSlots)
    {
      HashMap map = new HashMap();

      // Slots are removed from the highest number down to numOrds + 1. Their display name entries
      // are removed as well, so stale names are not left in displayNames.
      for (int i = 1; i <= numSlots; i++)
      {
        if ( i > numOrds ) {            
          slotName = SlotPath.escape(getInputSlotName()) + i;
          remove(slotName);
          map.put( slotName, BFormat.make(slotName) );
        }
      }
      updateDisplayNames(map, false);
    }
    // The arrays are resized to the new count, because calculate indexes them up to
    // numberOfInputs.
    initArray();
  }
  
  public void updateSlots()
  {
    BNameMap currentMap = BNameMap.DEFAULT;
    boolean existingMap = false;
    String[] keys = new String[0];
    
    if ( get("displayNames") != null )
    {
      existingMap = true;
      currentMap = (BNameMap)get("displayNames"); 
      keys = currentMap.list();
    }
    
    String slotName;
    String oldSlotName;
    
    for (int i = 1; i <= getNumberOfInputs();  i++)
    {
      slotName = SlotPath.escape(getInputSlotName()) + i;
      oldSlotName = lastInputName + i;
      
      // Each slot is renamed from the previous prefix to the new one, keeping its number. The
      // matching displayNames entry is moved to the new name so that custom names survive.
      rename(getProperty(oldSlotName), slotName);
      
      if (existingMap) 
      {
        for (int j = 0; j < keys.length; j++) {
          if (keys[j].equals(oldSlotName))      {
            BFormat format = currentMap.get(oldSlotName);
            currentMap = BNameMap.remove(currentMap, oldSlotName);
            currentMap = BNameMap.make(currentMap, slotName, format);
          }
        }  
      }
    }
    
    if ( existingMap ) { set("displayNames", currentMap); };

    // This is updated only after all renames, because the loop above needs the old prefix to find
    // each slot.
    lastInputName = SlotPath.escape(getInputSlotName());
  }
  
  // Only removal is performed. A call with add set to true changes nothing.
  private void updateDisplayNames(HashMap map, boolean add)
  {
    if ( get("displayNames") != null )
    {
      BNameMap current = (BNameMap)get("displayNames");
      
      if (!add)
      {
        Iterator cursor = map.keySet().iterator();
        
        while ( cursor.hasNext() ) 
        {
          current = BNameMap.remove(current, cursor.next().toString());
        }
        set("displayNames", current);
      }
    };
  
  }
  
  // Default BOrd value for new input slots.
  private static BOrd makeDefaultOrd()
  {
    return BOrd.NULL;
  }
  
////////////////////////////////////////////////////////////////
// Configuration Status
//////////////////////////////////////////////////////////////// 
  
  private void checkConfig()
  {
    BOrd checkOrd;
    BObject comp;
    int validSelected = 0;
    
    // Selection checks stop at the first failure and report it in faultCause. Only when every
    // selected ord resolves to a BRollingAvg is selectFault cleared.
    int[] selectedOrdinals = getMultipleInputSelect().getOrdinals();
    
    // Check the number of enabled selections
    if ( selectedOrdinals.length == 0 )
    {
      setFaultCause("Multiple Input Selection must have at least one input selected.");
      setSelectFault(true);
      doExecute();
      return;
    }
     
    // now check the configured ords.
    for ( int i = 0; i < selectedOrdinals.length; i++)
    {
      // Selected ordinals are used directly as slot numbers, so ordinal N maps to the slot named
      // prefix + N.
      checkOrd = (BOrd)get( SlotPath.escape(getInputSlotName()) + selectedOrdinals[i] );
      
      if ( checkOrd.equals( BOrd.DEFAULT ) )
      {
        setFaultCause( SlotPath.escape(getInputSlotName()) + selectedOrdinals[i] + " ord is not configured" );
        setSelectFault(true);
        doExecute();
        return;
      }
      else
      {
          try
          {
            comp = checkOrd.resolve(this).get();
          }
          catch (Exception e)
          {
            comp = null;
          }
          if ( comp == null || !(comp instanceof BRollingAvg) )
          {
            setFaultCause( SlotPath.escape(getInputSlotName()) + selectedOrdinals[i] + " ord does not resolve to a RollingAvg component." );
            setSelectFault(true);
            doExecute();
            return;
          }
      }
    }
    
    setFaultCause("");
    setSelectFault(false);
    doExecute();
  }
  

  private void checkInput(String input)
  {
    BOrd checkOrd = (BOrd)get(input);
    
    if ( checkOrd == BOrd.DEFAULT )
    {
      setFaultCause(input + " ord is not configured");
      setInputFault(true);
      doExecute();
      return;
    }
    else
    {
      BObject comp;
      try
      {
        comp = checkOrd.resolve(this).get();
      }
      catch (Exception e)
      {
        comp = null;
      }
    
      // A resolvable input is also rejected if another input slot holds an equal ord. This stops
      // the same component from being counted twice.
      if ( comp != null && comp instanceof BRollingAvg)
      {
        for (int i = 1; i <= getNumberOfInputs(); i++)
        {
          String slotName = SlotPath.escape(getInputSlotName()) + i;
          
          if ( !slotName.equals(input))
          {
            BOrd inputOrd = (BOrd) get(slotName);
            if (inputOrd.equals(checkOrd))
            {
              setFaultCause(input + " ord is configured the same as " + slotName);
              setInputFault(true);
              doExecute();
              return;
            }
          }
        }
        setFaultCause("");
        setInputFault(false);
        doExecute();
      } 
      else
      {
        setFaultCause(input + " ord does not resolve to a RolllingAvg component");
        setInputFault(true);
        doExecute();
      }    
    }
  }
  
////////////////////////////////////////////////////////////////
// Private Values
////////////////////////////////////////////////////////////////

  // output value and status values to be set by this component.
  private BStatusNumeric averageOutput = new BStatusNumeric();
 
  // Object subscriber to listen to the inputs changes
  private MySubscriber inputSub;
  // used to hold onto the BRollingAvg components which are built into an array to be processed in our calculations
  private BRollingAvg[] comps;
  // used to show which inputs are used in calculation and those that arent
  private BDynamicEnum[] inUse;
  // used to hold a valid input in case of preferred input not being valuable when running calculations.
  // holds the index into the comps array of the input used instead, or -1.
  private int fallback = -1;
  
  // input slot name prefix used before the last rename of the input slots
  private String lastInputName;
  
  //
  // Subscriber for input subscriptions
  public class MySubscriber extends Subscriber 
  {
  
    //#################
    // Recalculate when an input's out property changes
    public void event(BComponentEvent event)
    {
      // Only events with id 0 on an input's out slot trigger a recalculation. Other events from
      // the inputs are ignored.
      if(event.getId() != 0) return;
      if(event.getSlotName().equals("out")) {
        calculate();
      }
    }
  }
  
}
