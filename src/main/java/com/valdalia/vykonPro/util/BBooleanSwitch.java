package com.valdalia.vykonPro.util;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Drives out from trueOutput or falseOutput depending on inSwitch, or from nullOutput when
 * inSwitch is invalid.
 */
public class BBooleanSwitch
extends BComponent
{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
	
	////////////////////////////////////////////////////////////////
	// Property "inSwitch"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>inSwitch</code> property.
	 * @see #getInSwitch
	 * @see #setInSwitch
	 */
	public static final Property inSwitch = newProperty(8, new BStatusBoolean(), null);
	
	/**
	 * Get the <code>inSwitch</code> property.
	 * @see #inSwitch
	 */
	public BStatusBoolean getInSwitch() { return (BStatusBoolean)get(inSwitch); }
	
	/**
	 * Set the <code>inSwitch</code> property.
	 * @see #inSwitch
	 */
	public void setInSwitch(BStatusBoolean v) { set(inSwitch,v,null); }
	
	////////////////////////////////////////////////////////////////
	// Property "falseOutput"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>falseOutput</code> property.
	 * @see #getFalseOutput
	 * @see #setFalseOutput
	 */
	public static final Property falseOutput = newProperty(8, new BStatusBoolean(), null);
	
	/**
	 * Get the <code>falseOutput</code> property.
	 * @see #falseOutput
	 */
	public BStatusBoolean getFalseOutput() { return (BStatusBoolean)get(falseOutput); }
	
	/**
	 * Set the <code>falseOutput</code> property.
	 * @see #falseOutput
	 */
	public void setFalseOutput(BStatusBoolean v) { set(falseOutput,v,null); }
	
	////////////////////////////////////////////////////////////////
	// Property "trueOutput"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>trueOutput</code> property.
	 * @see #getTrueOutput
	 * @see #setTrueOutput
	 */
	public static final Property trueOutput = newProperty(8, new BStatusBoolean(), null);
	
	/**
	 * Get the <code>trueOutput</code> property.
	 * @see #trueOutput
	 */
	public BStatusBoolean getTrueOutput() { return (BStatusBoolean)get(trueOutput); }
	
	/**
	 * Set the <code>trueOutput</code> property.
	 * @see #trueOutput
	 */
	public void setTrueOutput(BStatusBoolean v) { set(trueOutput,v,null); }
	
	////////////////////////////////////////////////////////////////
	// Property "nullOutput"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>nullOutput</code> property.
	 * @see #getNullOutput
	 * @see #setNullOutput
	 */
	public static final Property nullOutput = newProperty(0, new BStatusBoolean(false), null);
	
	/**
	 * Get the <code>nullOutput</code> property.
	 * @see #nullOutput
	 */
	public BStatusBoolean getNullOutput() { return (BStatusBoolean)get(nullOutput); }
	
	/**
	 * Set the <code>nullOutput</code> property.
	 * @see #nullOutput
	 */
	public void setNullOutput(BStatusBoolean v) { set(nullOutput,v,null); }
	
	////////////////////////////////////////////////////////////////
	// Property "out"
	////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <code>out</code> property.
	 * @see #getOut
	 * @see #setOut
	 */
	public static final Property out = newProperty(9, new BStatusBoolean(), null);
	
	/**
	 * Get the <code>out</code> property.
	 * @see #out
	 */
	public BStatusBoolean getOut() { return (BStatusBoolean)get(out); }
	
	/**
	 * Set the <code>out</code> property.
	 * @see #out
	 */
	public void setOut(BStatusBoolean v) { set(out,v,null); }
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BBooleanSwitch.class);
	
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	
	@Override
	public void changed(Property property, Context cx)
	{
		// Recomputes whenever any input changes. out is not in this list, so writing it does not
		// trigger another pass.
		if (property == inSwitch || 
			    property == falseOutput || 
			    property == trueOutput ||
			    property == nullOutput
					){
			// An invalid inSwitch selects nullOutput, never the false branch.
			if (getInSwitch().getStatus().isValid())
			{
				if (getInSwitch().getValue())
				{
					if (getTrueOutput().getStatus().isValid())
					{
						// Status is set to ok before the value is copied from the chosen input.
						getOut().setStatus(BStatus.ok);
						getOut().setValue(getTrueOutput().getValue());
					}
					else
					{
						// When the chosen input is invalid, out gets null status and keeps its
						// last value; the value is not cleared.
						getOut().setStatus(BStatus.nullStatus);
					}
				}
				else
				{
					if  (getFalseOutput().getStatus().isValid())
					{
						getOut().setStatus(BStatus.ok);
						getOut().setValue(getFalseOutput().getValue());
					}
					else
					{
						getOut().setStatus(BStatus.nullStatus);
					}
				}
			}
			else
			{
				if (getNullOutput().getStatus().isValid())
				{
					getOut().setStatus(BStatus.ok);
					getOut().setValue(getNullOutput().getValue());
				}
				else
				{
					getOut().setStatus(BStatus.nullStatus);
				}
			}
		}
	}

}
