package com.valdalia.vykonPro.conversion;

import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/*
 This component takes a timestamp and formats it per the format property.
 */
public class BAbsTimeToStatusString
extends BComponent
{
/*- Generated Begin -*/
	////////////////////////////////////////////////////////////////
	// Property "format"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code format} property.
	 * @see #getFormat
	 * @see #setFormat
	 */
	public static final Property format = newProperty(0, BFormat.make("%.%"), null);

	//
	//* Get the {@code format} property.
	//
	public BFormat getFormat() { return (BFormat)get(format); }

	//
	//* Set the {@code format} property.
	//
	public void setFormat(BFormat v) { set(format, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "timestampIn"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code timestampIn} property.
	 * @see #getTimestampIn
	 * @see #setTimestampIn
	 */
	public static final Property timestampIn = newProperty(264, BAbsTime.NULL, null);

	//
	//* Get the {@code timestampIn} property.
	//
	public BAbsTime getTimestampIn() { return (BAbsTime)get(timestampIn); }

	//
	//* Set the {@code timestampIn} property.
	//
	public void setTimestampIn(BAbsTime v) { set(timestampIn, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "timestampOut"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code timestampOut} property.
	 * @see #getTimestampOut
	 * @see #setTimestampOut
	 */
	public static final Property timestampOut = newProperty(9, new BStatusString(), null);

	//
	//* Get the {@code timestampOut} property.
	//
	public BStatusString getTimestampOut() { return (BStatusString)get(timestampOut); }

	//
	//* Set the {@code timestampOut} property.
	//
	public void setTimestampOut(BStatusString v) { set(timestampOut, v, null); }

	////////////////////////////////////////////////////////////////
	// Action "calculate"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code calculate} action.
	 * @see #calculate()
	 */
	public static final Action calculate = newAction(0, null);

	//
	//* Invoke the {@code calculate} action.
	//
	public void calculate() { invoke(calculate, null, null); }

/*- Generated End -*/
	
	
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BAbsTimeToStatusString.class);
	
/*	STATION STARTUP*/
	
	public void started() throws Exception {
		// Runs the action once at start so timestampOut reflects the saved format and timestampIn.
		// The changed() method below ignores every change until the station is running at steady
		// state.
		calculate();
		
	}

	 
	public void changed(Property p, Context c) {
		super.changed(p, c);
		// Changes made during load or before started are dropped here; the call in started()
		// covers them.
		if(!Sys.atSteadyState() || !isRunning()) return;
		
		
		// Only the two inputs trigger a recalculation, so the write to timestampOut in doCalculate
		// does not call calculate again.
		if (p.equals(format) || p.equals(timestampIn))
		{
			calculate();
		}
	}
	
	
//	The timestamp is formatted with the pattern, then the result is unescaped, escaped again
//	and unescaped once more before it is returned.
	

	private String resolveTimestamp()
	{
		
		BFormat pattern = this.getFormat();
		
		return SlotPath.unescape(SlotPath.escape(SlotPath.unescape(pattern.format(this.getTimestampIn()))));
	}



	/**
	 * Body of the calculate action. It runs whenever calculate() is invoked, from started() or
	 * from changed().
	 */
	public void doCalculate()
	{
		
		String tout = this.resolveTimestamp();
		// Only the value of the existing status string is written; its status stays as it was.
		this.getTimestampOut().setValue(tout);
		
		
	}
	
	public BIcon getIcon() { return icon; }
	private static final BIcon icon = BIcon.std("clock.png");
	
	
}
