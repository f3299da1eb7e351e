// Stand-in for the Niagara host: a virtual component standing for a component of another station.
package com.tridium.nv;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.virtual.BVirtualComponent;

public class BNiagaraVirtualComponent extends BVirtualComponent
{
  public static final Type TYPE = Sys.loadType(BNiagaraVirtualComponent.class);
  public Type getType() { return TYPE; }
}
