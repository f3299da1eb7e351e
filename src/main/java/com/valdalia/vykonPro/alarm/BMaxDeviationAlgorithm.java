package com.valdalia.vykonPro.alarm;

import com.valdalia.vykonPro.hvac.BRollingAvg;
import com.valdalia.vykonPro.hvac.BRollingAvgMaster;

import java.util.Map;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.alarm.ext.offnormal.BTwoStateAlgorithm;
import javax.baja.control.BControlPoint;
import javax.baja.data.BIDataValue;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BMaxDeviationAlgorithm generates alarms when the parent point's
 *  maximumDeviation reaches the deviation limit.
 *  - Returns to normal once it drops below the limit minus the deadband.
 *  - Deviation limit and deadband use the point's deviationFacets.
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "deviationLimit",
    type = "double",
    defaultValue = "0"
  ),
  @NiagaraProperty(
    name = "deadband",
    type = "double",
    defaultValue = "0"
  )
})
public class BMaxDeviationAlgorithm extends BTwoStateAlgorithm
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "deviationLimit"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code deviationLimit} property.
   * @see com.valdalia.vykonPro.alarm.BMaxDeviationAlgorithm#getDeviationLimit
   * @see com.valdalia.vykonPro.alarm.BMaxDeviationAlgorithm#setDeviationLimit
   */
  public static final Property deviationLimit = newProperty(0, 0.0, null);
  
  /**
   * Get the {@code deviationLimit} property.
   * @see com.valdalia.vykonPro.alarm.BMaxDeviationAlgorithm#deviationLimit
   */
  public double getDeviationLimit() { return getDouble(deviationLimit); }
  
  /**
   * Set the {@code deviationLimit} property.
   * @see com.valdalia.vykonPro.alarm.BMaxDeviationAlgorithm#deviationLimit
   */
  public void setDeviationLimit(double v) { setDouble(deviationLimit, v, null); }

////////////////////////////////////////////////////////////////
// Property "deadband"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code deadband} property.
   * @see com.valdalia.vykonPro.alarm.BMaxDeviationAlgorithm#getDeadband
   * @see com.valdalia.vykonPro.alarm.BMaxDeviationAlgorithm#setDeadband
   */
  public static final Property deadband = newProperty(0, 0.0, null);
  
  /**
   * Get the {@code deadband} property.
   * @see com.valdalia.vykonPro.alarm.BMaxDeviationAlgorithm#deadband
   */
  public double getDeadband() { return getDouble(deadband); }
  
  /**
   * Set the {@code deadband} property.
   * @see com.valdalia.vykonPro.alarm.BMaxDeviationAlgorithm#deadband
   */
  public void setDeadband(double v) { setDouble(deadband, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMaxDeviationAlgorithm.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/  

    
    public boolean isGrandparentLegal (BComponent grandparent) {
        // Allowed only under a rolling average point or its master. The algorithm sits under an
        // alarm extension, which sits under the point.
        return grandparent instanceof BRollingAvg ||
                grandparent instanceof BRollingAvgMaster;
    }
    
    public BFacets getSlotFacets(Slot slot) {
        // Limit and deadband use the point's deviationFacets, so they show in the same units as
        // maximumDeviation. Without a parent point, default facets are used.
        if (slot == deadband || slot == deviationLimit) {
            BControlPoint point = getParentPoint();
            
            if (point != null)
                return (BFacets)point.get("deviationFacets");
            else
                return BFacets.DEFAULT;

        } else {
            return super.getSlotFacets(slot);
        }
    }
    
  
    // Reads the point's maximumDeviation, not the value passed in. Example: with limit 5 and
    // deadband 1, the point goes offnormal once error reaches 5. It returns to normal only when
    // error falls below 4. NaN always counts as normal.
    protected boolean isNormal(BStatusValue bStatusValue) {
        BControlPoint point = getParentPoint();
        // Assumes the parent point has a BStatusNumeric maximumDeviation slot.
        double error = ((BStatusNumeric)point.get("maximumDeviation")).getValue();

           

        // If error is NaN, just return true (no alarm)
        if (Double.isNaN(error))
        {
          return true;
        }

        // See if we're inAlarm
        if (isCurrentOffnormal())
        {
          // wait for return to normal
          return (error < (getDeviationLimit() - getDeadband()));
        }
        else
        {
          // wait for go to abnormal
          return (error < getDeviationLimit());
        }

    }
    
 
    // When the extension is not yet in alarm, the full set of entries is written. Once in alarm,
    // only presentValue is refreshed.
    public void writeAlarmData(BStatusValue out, Map map)
    {
        BControlPoint point = getParentPoint();
        BAlarmSourceExt ext = getParentExt();
        BStatusNumeric maximumDeviation = (BStatusNumeric)point.get("maximumDeviation");
        BFacets deviationFacets = (BFacets)point.get("deviationFacets");
        
        String maximumDeviationInput = "";
        boolean master = false;
        
        // Only master points carry a deviationInput entry.
        if (point instanceof BRollingAvgMaster) {
            master = true;
            maximumDeviationInput = ((BRollingAvgMaster) point).getMaximumDeviationInput();
        }

        if (!ext.getAlarmState().isInAlarm())
        {
            map.put("deadband", BString.make(BDouble.toString(getDeadband(), deviationFacets)));
            map.put("errorLimit", BString.make(BDouble.toString(getDeviationLimit(), deviationFacets)));
            map.put("offnormalValue", BString.make(maximumDeviation.valueToString(deviationFacets)));
            map.put("alarmValue", (BIDataValue) maximumDeviation.getValueValue());
            map.put("presentValue", BString.make(maximumDeviation.valueToString(deviationFacets)));
            map.put("status", BString.make(out.getStatus().toString(null)));
            if (master)
                map.put("deviationInput", BString.make(maximumDeviationInput));
        } else {
            map.put("presentValue", BString.make(maximumDeviation.valueToString(deviationFacets)));
        }
    }
}
