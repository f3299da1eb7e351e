package com.valdalia.vykonPro.conversion;

import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.BFacets;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BLink;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

 /**
 Reports the number of the active level of a writable value by referencing the text of the active level
*/
public class BActiveLevelToInt
extends BComponent {

	
/*-Generated Begin -*/
	////////////////////////////////////////////////////////////////
	// Property "inBoolean"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code inBoolean} property.
	 * @see #getInBoolean
	 * @see #setInBoolean
	 */
	public static final Property inBoolean = newProperty(258, new BStatusBoolean(), null);

	//
	//* Get the {@code inBoolean} property.
	//
	public BStatusBoolean getInBoolean() { return (BStatusBoolean)get(inBoolean); }

	//
	//* Set the {@code inBoolean} property.
	//
	public void setInBoolean(BStatusBoolean v) { set(inBoolean, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "inEnum"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code inEnum} property.
	 * @see #getInEnum
	 * @see #setInEnum
	 */
	public static final Property inEnum = newProperty(258, new BStatusEnum(), null);

	//
	//* Get the {@code inEnum} property.
	//
	public BStatusEnum getInEnum() { return (BStatusEnum)get(inEnum); }

	//
	//* Set the {@code inEnum} property.
	//
	public void setInEnum(BStatusEnum v) { set(inEnum, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "inNumeric"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code inNumeric} property.
	 * @see #getInNumeric
	 * @see #setInNumeric
	 */
	public static final Property inNumeric = newProperty(258, new BStatusNumeric(), null);

	//
	//* Get the {@code inNumeric} property.
	//
	public BStatusNumeric getInNumeric() { return (BStatusNumeric)get(inNumeric); }

	//
	//* Set the {@code inNumeric} property.
	//
	public void setInNumeric(BStatusNumeric v) { set(inNumeric, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "inString"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code inString} property.
	 * @see #getInString
	 * @see #setInString
	 */
	public static final Property inString = newProperty(258, new BStatusString(), null);

	//
	//* Get the {@code inString} property.
	//
	public BStatusString getInString() { return (BStatusString)get(inString); }

	//
	//* Set the {@code inString} property.
	//
	public void setInString(BStatusString v) { set(inString, v, null); }

	////////////////////////////////////////////////////////////////
	// Property "activeLevel"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code activeLevel} property.
	 * @see #getActiveLevel
	 * @see #setActiveLevel
	 */
	public static final Property activeLevel = newProperty(9, -1, null);

	//
	//* Get the {@code activeLevel} property.
	//
	public int getActiveLevel() { return getInt(activeLevel); }

	//
	//* Set the {@code activeLevel} property.
	//
	public void setActiveLevel(int v) { setInt(activeLevel, v, null); }
	

	////////////////////////////////////////////////////////////////
	// Property "activeLevelTag"
	////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code activeLevelTag} property.
	 * @see #getActiveLevelTag
	 * @see #setActiveLevelTag
	 */
	public static final Property activeLevelTag = newProperty(9, new BStatusString(), null);

	//
	//* Get the {@code activeLevelTag} property.
	//
	public BStatusString getActiveLevelTag() { return (BStatusString)get(activeLevelTag); }

	//
	//* Set the {@code activeLevelTag} property.
	//
	public void setActiveLevelTag(BStatusString v) { set(activeLevelTag, v, null); }

/*- Generated End -*/
	
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BActiveLevelToInt.class);
	
/*	STATION STARTUP*/
	
	public void started() {
	}
	

	@Override
	public void changed(Property p, Context cx) {
		// Matches inBoolean, inEnum, inNumeric and inString. The outputs activeLevel and
		// activeLevelTag do not start with "in", so writing them does not recurse into calculate.
		if(isRunning() && p.getName().startsWith("in")) this.calculate();
	}

	/**
	 * Maps the level text found by checkLinks to the two outputs. Empty text gives -1 and an empty
	 * tag, and "def" gives 17. Any other text is parsed as an integer: for example "8" gives 8,
	 * with the tag taken from lexicon key "in8", or the literal "in8" when that key is missing.
	 * Text that is not empty, not "def" and not an integer makes parseInt throw before either
	 * output is written.
	 */
	public void calculate()
	{
		checkLinks();
		if (level.length() > 0) {
			if (level.equals("def")) {
				this.setActiveLevel(17);
				if (lexicon.get("fallback") != null) this.getActiveLevelTag().setValue(lexicon.get("fallback").toString());
				else this.getActiveLevelTag().setValue("def");

			} else {
				this.setActiveLevel(Integer.parseInt(level));
				if (lexicon.get("in" + level) != null) this.getActiveLevelTag().setValue(lexicon.get("in"+level).toString());
				else this.getActiveLevelTag().setValue("in"+level);
			}

		}
		else {
			this.setActiveLevel(-1);
			this.getActiveLevelTag().setValue("");
		}
	}

	
	/**
	 * Inputs are read in the order numeric, boolean, enum, string. Each linked input that carries
	 * an activeLevel facet overwrites level, so the last such input in that order wins.
	 */
	void checkLinks() {
		// Cleared first so that with no linked inputs calculate reports -1 and an empty tag.
		level = "";
		BLink[] links = this.getLinks(this.getSlot("inNumeric"));
		// An unlinked input is put back to its default so an old value does not stay behind. The
		// set calls changed and then calculate once more. That second pass finds the input already
		// equivalent to the default, so the reset does not repeat. newCopy gives the slot its own
		// instance instead of the shared default field.
		if(links.length == 0) { if(!this.getInNumeric().equivalent(newNumeric)) this.setInNumeric((BStatusNumeric)newNumeric.newCopy()); }
		else {
			level = activeLevelOf(this.getInNumeric().getStatus().getFacets());
		}
		links = this.getLinks(this.getSlot("inBoolean"));
		if(links.length == 0) { if(!this.getInBoolean().equivalent(newBoolean)) this.setInBoolean((BStatusBoolean)newBoolean.newCopy()); }
		else {
			level = activeLevelOf(this.getInBoolean().getStatus().getFacets());
		}
		links = this.getLinks(this.getSlot("inEnum"));
		if(links.length == 0) { if(!this.getInEnum().equivalent(newEnum)) this.setInEnum((BStatusEnum)newEnum.newCopy()); }
		else{
			level = activeLevelOf(this.getInEnum().getStatus().getFacets());
		}
		links = this.getLinks(this.getSlot("inString"));
		if(links.length == 0) { if(!this.getInString().equivalent(newString)) this.setInString((BStatusString)newString.newCopy()); }
		else{
			level = activeLevelOf(this.getInString().getStatus().getFacets());
		}
	}

	/**
	 * A missing facet returns the level found so far, so an input without the facet leaves an
	 * earlier input's result in place.
	 */
	private String activeLevelOf(BFacets f) {
		Object v = f.get("activeLevel");
		return v == null ? level : v.toString();
	}
	
	public BIcon getIcon() { return icon; }
	private static final BIcon icon = BIcon.std("control/control.png");
	/**
	 * Used by calculate with the keys "fallback" and "in" followed by the level text.
	 */
	public static final Lexicon lexicon = Lexicon.make("control", Sys.getLanguage());
	
	/*Defaults put on unlinked inputs; level holds the active level text of the linked inputs*/
	private BStatusBoolean newBoolean = new BStatusBoolean(false);
	private BStatusEnum newEnum = new BStatusEnum();
	private BStatusNumeric newNumeric = new BStatusNumeric(0);
	private BStatusString newString = new BStatusString("");
	private String level = "";
}
