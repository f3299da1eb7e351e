package com.valdalia.vykonPro.conversion;

import javax.baja.naming.BOrd;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Turns the text value of in into the ord property through the updateOrd action.
 */
public class BStatusStringToOrd
extends BComponent {
	
/*- Generated Begin -*/
	////////////////////////////////////////////////////////////////
	// Property "in"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code in} property.
	 * @see #getIn
	 * @see #setIn
	 */
	public static final Property in = newProperty(8, new BStatusString(), null);

	//
	//* Get the {@code in} property.
	//
	public BStatusString getIn() { return (BStatusString)get(in); }

	//
	//* Set the {@code in} property.
	//
	public void setIn(BStatusString v) { set(in, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "ord"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code ord} property.
	 * @see #getOrd
	 * @see #setOrd
	 */
	public static final Property ord = newProperty(9, BOrd.DEFAULT, null);

	//
	//* Get the {@code ord} property.
	//
	public BOrd getOrd() { return (BOrd)get(ord); }

	//
	//* Set the {@code ord} property.
	//
	public void setOrd(BOrd v) { set(ord, v, null); }

	////////////////////////////////////////////////////////////////
	// Action "updateOrd"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code updateOrd} action.
	 * @see #updateOrd()
	 */
	public static final Action updateOrd = newAction(0, null);

	//
	//* Invoke the {@code updateOrd} action.
	//
	public void updateOrd() { invoke(updateOrd, null, null); }
	
/*- Generated End -*/

	public void started() throws Exception {
		// Sets ord once at start, since changed() skips changes made before the station is running
		// at steady state.
		this.updateOrd();
	}
	

	@Override
	public void changed(Property p, Context cx) {
		super.changed(p, cx);
		if(!Sys.atSteadyState() || !isRunning()) return;
		
		// Only in triggers an update, so the write to ord in doUpdateOrd does not come back here.
		if(p.equals(in)) this.updateOrd();
	
	}


	public Type getType() { return TYPE; }
	
	public static final Type TYPE = Sys.loadType(BStatusStringToOrd.class);

	public void doUpdateOrd() {
		// Only the value of in is used; its status is not carried over to the ord.
		this.setOrd(BOrd.make(this.getIn().getValue()));
		
	}
	
	
}
