/*
 * Base struct for absolute-time overrides, holding an expiry time and a maximum override duration;
 * toString prints a value slot that subclasses add, followed by the expiry.
 */
package com.valdalia.vykonProUtil.points;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAbsOverride extends BStruct
{
  /**
   * Defaults to END_OF_TIME, so a struct built without an expiry never runs out.
   */
  public static final Property expireTime = newProperty(0, BAbsTime.END_OF_TIME,null);
  public BAbsTime getExpireTime() { return (BAbsTime)get(expireTime); }
  public void setExpireTime(BAbsTime v) { set(expireTime, v,null); }

public static final Property maxOverrideDuration = newProperty(6, BRelTime.DEFAULT,null);
public BRelTime getMaxOverrideDuration() { return (BRelTime)get(maxOverrideDuration); }
public void setMaxOverrideDuration(BRelTime v) { set(maxOverrideDuration,v,null); }

public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BAbsOverride.class);

/**
 * Looks up the value slot by name, so the base struct alone prints only the expiry; with a value
 * it prints "value : expiry".
 */
@Override
public String toString(Context cx) {
	BValue val = get("value");
	String valStr = null;
	if(val != null) valStr = val.toString(cx);
	BAbsTime dur = getExpireTime();
	String durStr = dur.toString(cx);
	if(valStr==null) return durStr;
	return valStr+" : "+durStr;
}

String valueToString(Context cx) {
	return null;
}

}
