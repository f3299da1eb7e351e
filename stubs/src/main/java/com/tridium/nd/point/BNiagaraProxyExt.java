// Stand-in for the Niagara host: the proxy extension of a point that mirrors a point of another Niagara station.
package com.tridium.nd.point;

import javax.baja.driver.point.BProxyExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraProxyExt extends BProxyExt
{
  public static final Type TYPE = Sys.loadType(BNiagaraProxyExt.class);
  public Type getType() { return TYPE; }
}
