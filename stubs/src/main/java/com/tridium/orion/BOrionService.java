// Stand-in for the Niagara host: the Orion service; gives the Orion database of an rdbms.
package com.tridium.orion;

import javax.baja.rdb.BRdbms;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOrionService extends BAbstractService
{
  public BOrionDatabase getOrionDatabase(BRdbms rdbms) { return new BOrionDatabase(rdbms); }

  public static final Type TYPE = Sys.loadType(BOrionService.class);
  public Type getType() { return TYPE; }
}
