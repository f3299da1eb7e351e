// Stand-in for the Niagara host: copies a security history into an rdbms (dbOrd); unoperational without one.
package com.tridiumx.entsec.securityUtil.orion;

import javax.baja.naming.BOrd;
import javax.baja.rdb.BRdbms;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSecurityHistoryConsolidator extends BComponent
{
  public static final Property dbOrd = newProperty(0, BOrd.NULL, null);

  public BOrd getDbOrd() { return (BOrd)get(dbOrd); }

  /** The rdbms the ord names, or null. */
  public BRdbms getRdbms()
  {
    if (getDbOrd().isNull()) return null;
    try
    {
      BObject o = getDbOrd().get(this);
      return o instanceof BRdbms ? (BRdbms)o : null;
    }
    catch (RuntimeException e) { return null; }
  }

  public boolean isUnoperational() { return getRdbms() == null; }

  public static final Type TYPE = Sys.loadType(BSecurityHistoryConsolidator.class);
  public Type getType() { return TYPE; }
}
