package com.valdalia.vykonPro.conversion;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * Fires the trigger topic on an edge of in: a false-to-true edge when fireOn is true, a
 * true-to-false edge when fireOn is false. Only the boolean value is read; the status of in is
 * ignored.
 */
public class BStatusBooleanToTrigger
extends BComponent {
/*-Generated Begin -*/
	////////////////////////////////////////////////////////////////
	// Property "in"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code in} property.
	 * @see #getIn
	 * @see #setIn
	 */
	public static final Property in = newProperty(264, new BStatusBoolean(), null);

	//
	//* Get the {@code in} property.
	//
	public BStatusBoolean getIn() { return (BStatusBoolean)get(in); }

	//
	//* Set the {@code in} property.
	//
	public void setIn(BStatusBoolean v) { set(in, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "fireOn"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code fireOn} property.
	 * @see #getFireOn
	 * @see #setFireOn
	 */
	public static final Property fireOn = newProperty(256, true, null);

	//
	//* Get the {@code fireOn} property.
	//
	public boolean getFireOn() { return getBoolean(fireOn); }

	//
	//* Set the {@code fireOn} property.
	//
	public void setFireOn(boolean v) { setBoolean(fireOn, v, null); }

	////////////////////////////////////////////////////////////////
	// Topic "trigger"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code trigger} topic.
	 * @see #fireTrigger
	 */
	public static final Topic trigger = newTopic(0, null);

	//
	//* Fire an event for the {@code trigger} topic.
	//
	public void fireTrigger(BValue event) { fire(trigger, event, null); }
	
	
/*- Generated End -*/
	
	public Type getType() { return TYPE; }
	
	public static final Type TYPE = Sys.loadType(BStatusBooleanToTrigger.class);
/*	STATION STARTUP*/
	
	boolean lastIn;
	
	@Override
	public void started() {
		// Seeds the last value from the saved input so that starting up does not count as an edge.
		this.lastIn = this.getIn().getValue();
	}
	
	public void changed(Property p, Context cx) {
		if(p.equals(in)) {
			/*If last in was false and in is now true, fire the trigger when fireOn is true*/
			if (this.getIn().getValue() && !lastIn) {
				lastIn = true;
				if (this.getFireOn()) {
					fireTrigger(null);
				}
			}
			
			else if (!this.getIn().getValue() && lastIn) {
				// lastIn follows every edge whatever fireOn is. Changing fireOn later therefore
				// cannot fire anything until a new edge arrives.
				lastIn = false;
				
				if (!this.getFireOn()) {
					fireTrigger(null);
				}
			}
		}
	}

}
