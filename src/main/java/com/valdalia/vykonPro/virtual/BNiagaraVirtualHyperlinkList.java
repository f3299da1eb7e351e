package com.valdalia.vykonPro.virtual;

import com.tridium.nv.BNiagaraVirtualComponent;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Niagara virtual component type for a list of hyperlinks.
 */

public class BNiagaraVirtualHyperlinkList
    extends BNiagaraVirtualComponent
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
public Type getType() { return TYPE; }
  /**
   * Adds no slots or behaviour beyond BNiagaraVirtualComponent; the separately registered type is
   * all it contributes.
   */
  public static final Type TYPE = Sys.loadType(BNiagaraVirtualHyperlinkList.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
