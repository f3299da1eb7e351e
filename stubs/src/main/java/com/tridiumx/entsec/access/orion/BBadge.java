// Stand-in for the Niagara host: a badge in the access control database: its credential and the person it is issued to.
package com.tridiumx.entsec.access.orion;

import com.tridium.orion.BOrionObject;
import com.tridium.orion.OrionType;

import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBadge extends BOrionObject
{
  public static final Property credential = newProperty(0, "", null);
  public static final Property owner = newProperty(0, "", null);
  public static final Property disabled = newProperty(0, false, null);

  public String getCredential() { return getString(credential); }
  public String getOwner() { return getString(owner); }
  public boolean getDisabled() { return getBoolean(disabled); }

  /** A badge reads as its credential. */
  public String toString(Context cx) { return getCredential(); }

  public static final OrionType ORION_TYPE = OrionType.make(BBadge.class);
  public static final Type TYPE = Sys.loadType(BBadge.class);
  public Type getType() { return TYPE; }
}
