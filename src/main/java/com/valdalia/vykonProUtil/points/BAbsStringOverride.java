/*
 * String-valued absolute override that adds a value slot to BAbsOverride; constructors given no
 * expiry set it to the current time.
 */
package com.valdalia.vykonProUtil.points;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAbsStringOverride extends BAbsOverride
{

public static final Property value = newProperty(0, "",null);
public String getValue() { return getString(value); }
public void setValue(String v) { setString(value, v,null); }

public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BAbsStringOverride.class);

public BAbsStringOverride(BAbsTime time, String value) {
	super();
	this.setExpireTime(time);
	this.setValue(value);
}

public BAbsStringOverride(String value) {
	super();
	this.setValue(value);
	this.setExpireTime(Clock.time());
}

/**
 * Serves as the absOverride action's default argument, so its expiry is the moment of
 * construction.
 */
public BAbsStringOverride() {
	super();
	this.setExpireTime(Clock.time());
}

}
