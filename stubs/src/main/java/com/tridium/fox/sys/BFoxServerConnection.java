// Stand-in for the Niagara host: a session connected to this station's fox server, and its user.
package com.tridium.fox.sys;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;

public class BFoxServerConnection extends BComponent
{
  public static final Property remoteHost = newProperty(0, "127.0.0.1", null);
  public static final Property userName = newProperty(0, "", null);

  public void setUserName(String v) { setString(userName, v, null); }

  public BUser getUser() { return new BUser(getString(userName)); }

  public static final Type TYPE = Sys.loadType(BFoxServerConnection.class);
  public Type getType() { return TYPE; }
}
