// Stand-in for the Niagara host: the station's threat levels (their range) and the level in force.
package com.tridiumx.entsec.threat;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BThreatLevelSetup extends BComponent
{
  public static final Property threatLevelRange = newProperty(0,
    BEnumRange.make(new String[] { "low", "guarded", "elevated", "high", "severe" }), null);
  public static final Property currentThreatLevel = newProperty(Flags.READONLY, BDynamicEnum.DEFAULT, null);
  public static final Action setThreatLevel = newAction(0, BThreatLevelEntry.make(0), null);

  public BEnumRange getThreatLevelRange() { return (BEnumRange)get(threatLevelRange); }

  /** A level fired by a threat-level command comes into force; one outside the range fails. */
  public void doSetThreatLevel(BThreatLevelEntry entry)
  {
    set(currentThreatLevel, getThreatLevelRange().get(entry.getLevel(), false));
  }

  public static final Type TYPE = Sys.loadType(BThreatLevelSetup.class);
  public Type getType() { return TYPE; }
}
