// Stand-in for the Niagara host: a virtual component standing for a component of another station.
package com.tridium.nv;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraVirtualComponent extends BComponent
{
  public static final Type TYPE = Sys.loadType(BNiagaraVirtualComponent.class);
  public Type getType() { return TYPE; }
}
