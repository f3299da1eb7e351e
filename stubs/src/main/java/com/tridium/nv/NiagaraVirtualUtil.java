// Stand-in for the Niagara host: maps ords of the remote station to Niagara virtual ords.
package com.tridium.nv;

import javax.baja.naming.BOrd;

public final class NiagaraVirtualUtil
{
  private NiagaraVirtualUtil() {}

  /** A slot ord of the remote station as the virtual path below the gateway: slot:/a/b -> virtual:/a/b. */
  public static BOrd fromServerOrdToClientVirtual(BOrd root, BOrd serverOrd)
  {
    String s = serverOrd.toString();
    int i = s.lastIndexOf("slot:");
    String path = i < 0 ? s : s.substring(i + 5);
    String base = root.toString().startsWith("slot:") ? root.toString().substring(5) : "/";
    if (!path.startsWith("/")) path = base + (base.endsWith("/") ? "" : "/") + path;
    return BOrd.make("virtual:" + path);
  }
}
