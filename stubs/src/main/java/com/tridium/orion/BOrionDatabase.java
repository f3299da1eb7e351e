// Stand-in for the Niagara host: the Orion database kept in a component (an rdbms, or the access control service).
package com.tridium.orion;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOrionDatabase extends BObject
{
  public BOrionDatabase(BComponent store) { this.store = store; }

  public OrionSession createSession(Context cx) { return new OrionSession(store); }

  private final BComponent store;

  public static final Type TYPE = Sys.loadType(BOrionDatabase.class);
  public Type getType() { return TYPE; }
}
