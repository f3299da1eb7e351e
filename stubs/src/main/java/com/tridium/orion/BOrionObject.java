// Stand-in for the Niagara host: an object stored in an Orion database (a row of its type's table).
package com.tridium.orion;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BOrionObject extends BComponent
{
  public static final Type TYPE = Sys.loadType(BOrionObject.class);
  public Type getType() { return TYPE; }
}
