// Stand-in for the Niagara host: the access control service; its Orion database holds the badges added under it.
package com.tridiumx.entsec.access;

import com.tridium.orion.OrionSession;
import com.tridiumx.entsec.access.orion.BBadge;
import com.tridiumx.entsec.securityUtil.orion.BSecurityHistoryConsolidator;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAccessControlService extends BAbstractService
{
  public static final Property attendanceHistory = newProperty(0, new BSecurityHistoryConsolidator(), null);

  public BSecurityHistoryConsolidator getAttendanceHistory() { return (BSecurityHistoryConsolidator)get(attendanceHistory); }

  public OrionSession createSession(Context cx) { return new OrionSession(this); }

  /** The enabled badge with the credential, or null. */
  public BBadge findBadge(String credential)
  {
    OrionSession s = createSession(null);
    for (Object b : s.scan(BBadge.ORION_TYPE).toArray())
      if (((BBadge)b).getCredential().equals(credential) && !((BBadge)b).getDisabled()) return (BBadge)b;
    return null;
  }

  public static final Type TYPE = Sys.loadType(BAccessControlService.class);
  public Type getType() { return TYPE; }
}
