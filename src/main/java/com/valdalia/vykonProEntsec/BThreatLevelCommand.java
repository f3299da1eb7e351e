package com.valdalia.vykonProEntsec;

import com.tridiumx.entsec.BEnterpriseSecurityService;
import com.tridiumx.entsec.threat.BThreatLevelEntry;
import com.tridiumx.entsec.threat.BThreatLevelSetup;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * Fires updateLevel with the threat level chosen through activateThreatLevel. The choices come
 * from facets, which can follow the threat level range of the enterprise security service.
 */
public class BThreatLevelCommand
  extends BComponent
{

	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	////////////////////////////////////////////////////////////////
	// Property "facets"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the <code>facets</code> property.
	 * @see #getFacets
	 * @see #setFacets
	 */
	public static final Property facets = newProperty(0, BFacets.NULL, null);

	/**
	 * Get the <code>facets</code> property.
	 * @see #facets
	 */
	public BFacets getFacets() { return (BFacets)get(facets); }

	/**
	 * Set the <code>facets</code> property.
	 * @see #facets
	 */
	public void setFacets(BFacets v) { set(facets, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "useEntsecFacets"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the <code>useEntsecFacets</code> property.
	 * @see #getUseEntsecFacets
	 * @see #setUseEntsecFacets
	 */
	public static final Property useEntsecFacets = newProperty(0, true, null);

	/**
	 * Get the <code>useEntsecFacets</code> property.
	 * @see #useEntsecFacets
	 */
	public boolean getUseEntsecFacets() { return getBoolean(useEntsecFacets); }

	/**
	 * Set the <code>useEntsecFacets</code> property.
	 * @see #useEntsecFacets
	 */
	public void setUseEntsecFacets(boolean v) { setBoolean(useEntsecFacets, v, null); }

	////////////////////////////////////////////////////////////////
	// Action "activateThreatLevel"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the <code>activateThreatLevel</code> action.
	 * @see #activateThreatLevel(BDynamicEnum v)
	 */
	public static final Action activateThreatLevel = newAction(8, BDynamicEnum.DEFAULT, null);

	/**
	 * Invoke the <code>activateThreatLevel</code> action.
	 * @see #activateThreatLevel
	 */
	public void activateThreatLevel(BDynamicEnum v) { invoke(activateThreatLevel, v, null); }

	////////////////////////////////////////////////////////////////
	// Topic "updateLevel"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the <code>updateLevel</code> topic.
	 * @see #fireUpdateLevel(BThreatLevelEntry event)
	 */
	public static final Topic updateLevel = newTopic(9, null);

	/**
	 * Fire an event for the <code>updateLevel</code> topic.
	 * @see #updateLevel
	 */
	public void fireUpdateLevel(BThreatLevelEntry event) { fire(updateLevel, event, null); }

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BThreatLevelCommand.class);
	
	@Override
	public void started() {
		// When entsec facets are off, facets keep their saved value and nothing is subscribed.
		if (getUseEntsecFacets()) {
			initializeFacets();
		}
	}

	@Override
	public void stopped() {
		if (fsub != null) {
			fsub.unsubscribeAll();
			fsub = null;
		}
	}
	
	@Override
	public BFacets getSlotFacets(Slot slot) {
		// Only the action parameter gets the enum facets, so its editor lists the threat levels.
		// No other slot has facets here.
		if (slot == activateThreatLevel) {
			return getFacets();
		}
		return null;
	}
	
	@Override
	public void changed(Property prop, Context cx)
	{
		// nothing to do when component is stopped
		if (!isRunning()) return;

		// Turning entsec facets on reloads them and subscribes. Turning them off clears the flag
		// bit and drops the subscription, and the last loaded facets stay in place.
		if (prop == useEntsecFacets)
		{
			if (getUseEntsecFacets()) {
				initializeFacets();
			}
			else {
				updateFlags();
				if (fsub != null) {
					fsub.unsubscribeAll();
					fsub = null;
				}
			}
		}
	}

	/**
	 * Bit 1 of the facets slot flags is set while entsec facets are in use and cleared otherwise.
	 */
	private void updateFlags() {
		Slot s = getSlot("facets");
		if (getUseEntsecFacets())
			setFlags(s, getFlags(s) | 1);
		else 
			setFlags(s, getFlags(s) & ~1);
	}
	
	private void initializeFacets() {
		try {
			BEnterpriseSecurityService service = (BEnterpriseSecurityService) Sys.getService(BEnterpriseSecurityService.TYPE);
			BThreatLevelSetup setup = (BThreatLevelSetup)service.getThreatLevelSetup();
			BFacets f = BFacets.makeEnum(setup.getThreatLevelRange());
			setFacets(f);
			updateFlags();
			// Drops any earlier subscription so that at most one FacetSubscriber watches the
			// setup.
			if (fsub != null)
				fsub.unsubscribeAll();
			fsub = new FacetSubscriber();
			fsub.subscribe(setup);
		}
		catch (Exception e) {
			// Any failure, such as a missing service, is printed and swallowed. A failure before
			// setFacets leaves the facets and the subscription unchanged.
			System.out.print(e);
		}
	}
	
	public void doActivateThreatLevel(BDynamicEnum event) {
		// Only the ordinal of the chosen level is passed on.
		fireUpdateLevel(BThreatLevelEntry.make(event.getOrdinal()));
	}

	@Override
	public BIcon getIcon() { return ICON; }
	public static final BIcon ICON = BIcon.std("warning.png");

	private class FacetSubscriber extends Subscriber {
		public void event(BComponentEvent event)
		{
			// Reloads the facets whenever the setup's threatLevelRange changes. This replaces the
			// subscriber from inside its own event.
			if (event.getId()  != 0 ||!event.getSlotName().equals("threatLevelRange")) return;
			initializeFacets();
		}
	}

	FacetSubscriber fsub = null;
}
