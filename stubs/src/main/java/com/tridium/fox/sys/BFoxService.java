// Stand-in for the Niagara host: the station's fox server; its children are the connected sessions.
package com.tridium.fox.sys;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxService extends BAbstractService
{
  public static final Property port = newProperty(0, 1911, null);

  public int getPort() { return getInt(port); }

  public static final Type TYPE = Sys.loadType(BFoxService.class);
  public Type getType() { return TYPE; }
}
