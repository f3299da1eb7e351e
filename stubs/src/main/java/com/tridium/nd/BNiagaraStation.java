// Stand-in for the Niagara host: another Niagara station in the Niagara network; down unless it is this station (see BFoxProxySession).
package com.tridium.nd;

import javax.baja.fox.BFoxProxySession;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.fox.sys.BFoxClientConnection;

public class BNiagaraStation extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY, BStatus.ok, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property clientConnection = newProperty(0, new BFoxClientConnection(), null);
  public static final Action ping = newAction(0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public String getStationName() { return getName(); }
  public BFoxClientConnection getClientConnection() { return (BFoxClientConnection)get(clientConnection); }
  public String getRemoteHost() { return getClientConnection().getAddress(); }

  public void started() { doPing(); }

  public void changed(Property p, Context cx) { if (p == enabled || p == clientConnection) doPing(); }

  /** Disabled, else ok when the fox session would connect, else down. */
  public void doPing()
  {
    BFoxClientConnection c = getClientConnection();
    set(status, !getBoolean(enabled) ? BStatus.disabled : BFoxProxySession.isReachable(c.getAddress(), c.getPort()) ? BStatus.ok : BStatus.down, null);
  }

  public static final Type TYPE = Sys.loadType(BNiagaraStation.class);
  public Type getType() { return TYPE; }
}
