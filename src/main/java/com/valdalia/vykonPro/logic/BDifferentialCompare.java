package com.valdalia.vykonPro.logic;

import com.tridium.kitControl.logic.BComparison;
import com.valdalia.vykonPro.enums.BCompareModeEnum;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A comparison with hysteresis: the current output picks the test, so once true it stays true
 * until the value passes the setpoint by more than the deadband.
 */
public class BDifferentialCompare extends BComparison
{
/*@ $com.valdalia.vykonPro.logic.BDifferentialCompare(249547854)1.0$ @*/

  //region Property "deadband"

  /**
   * Slot for the {@code deadband} property.
   * @see #getDeadband
   * @see #setDeadband
   */
  public static final Property deadband = newProperty(8, new BStatusNumeric(), null);
  
  /**
   * Get the {@code deadband} property.
   * @see #deadband
   */
  public BStatusNumeric getDeadband() { return (BStatusNumeric)get(deadband); }

  /**
   * Set the {@code deadband} property.
   * @see #deadband
   */
  public void setDeadband(BStatusNumeric v) { set(deadband, v, null); }

  //endregion Property "deadband"

  //region Property "logicMode"

  /**
   * Slot for the {@code logicMode} property.
   * @see #getLogicMode
   * @see #setLogicMode
   */
  public static final Property logicMode = newProperty(0, BDynamicEnum.make(0, BEnumRange.make(BCompareModeEnum.TYPE)), null);
  
  /**
   * Get the {@code logicMode} property.
   * @see #logicMode
   */
  public BEnum getLogicMode() { return (BEnum)get(logicMode); }

  /**
   * Set the {@code logicMode} property.
   * @see #logicMode
   */
  public void setLogicMode(BEnum v) { set(logicMode, v, null); }

  //endregion Property "logicMode"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDifferentialCompare.class);

  //endregion Type

/*@ $com.valdalia.vykonPro.logic.BDifferentialCompare(249547854)1.0$ @*/

    @Override 
    protected boolean calculate(double value, double setpoint)
    {
    	int logic = getLogicMode().getOrdinal();
    	boolean out = getOut().getValue();
    	double dband = getDeadband().getValue();
    	
    	switch(logic)
    	{
    	case 0: //<
    		// With setpoint 70 and deadband 2, turns true below 70 and stays true until the value
    		// reaches 72.
    		if(out) return !(value >= setpoint + dband);
    		else return (value < setpoint);
    	case 1: //<=
    		if(out) return !(value > setpoint + dband);
    		else return (value <= setpoint);
    	case 2: //=
    		// Turns true only on exact equality, then stays true while the value is within
    		// setpoint plus or minus deadband.
    		if(out) return (value < setpoint - dband || value > setpoint + dband)?false:true;
    		else return (value == setpoint);
    	case 3: //>
    		// Mirror of less-than: with setpoint 70 and deadband 2, turns true above 70 and stays
    		// true until the value falls to 68.
    		if(out) return !(value <= setpoint - dband);
    		else return (value > setpoint);
    	case 4: //>=
    		if(out) return !(value < setpoint - dband);
    		else return (value >= setpoint);
	    // Any ordinal outside 0 to 4 gives false.
	    default:
	      return false;
    	}
    }

  /**
   * Get the icon for this type.
   */
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("control/control.png");

}
