// Stand-in for the Niagara host: where and how a Niagara station is reached over fox.
package com.tridium.fox.sys;

import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxClientConnection extends BStruct
{
  public static final Property address = newProperty(0, "127.0.0.1", null);
  public static final Property port = newProperty(0, 1911, null);
  public static final Property useFoxs = newProperty(0, false, null);
  public static final Property credentials = newProperty(0, new BUsernameAndPassword(), null);

  public String getAddress() { return getString(address); }
  public int getPort() { return getInt(port); }
  public boolean getUseFoxs() { return getBoolean(useFoxs); }
  public BUsernameAndPassword getCredentials() { return (BUsernameAndPassword)get(credentials); }

  public static final Type TYPE = Sys.loadType(BFoxClientConnection.class);
  public Type getType() { return TYPE; }
}
