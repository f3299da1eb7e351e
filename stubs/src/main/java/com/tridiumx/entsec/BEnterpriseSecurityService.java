// Stand-in for the Niagara host: the Enterprise Security service, holding the threat-level setup.
package com.tridiumx.entsec;

import com.tridiumx.entsec.threat.BThreatLevelSetup;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnterpriseSecurityService extends BAbstractService
{
  public static final Property threatLevelSetup = newProperty(0, new BThreatLevelSetup(), null);

  public BComponent getThreatLevelSetup() { return (BComponent)get(threatLevelSetup); }

  public static final Type TYPE = Sys.loadType(BEnterpriseSecurityService.class);
  public Type getType() { return TYPE; }
}
