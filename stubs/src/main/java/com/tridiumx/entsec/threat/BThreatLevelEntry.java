// Stand-in for the Niagara host: a threat level (its ordinal) as carried by a threat-level event.
package com.tridiumx.entsec.threat;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BThreatLevelEntry extends BSimple
{
  public static final BThreatLevelEntry DEFAULT = new BThreatLevelEntry(0);

  public static BThreatLevelEntry make(int level) { return level == 0 ? DEFAULT : new BThreatLevelEntry(level); }

  private BThreatLevelEntry(int level) { this.level = level; }

  public int getLevel() { return level; }

  public boolean equals(Object o) { return o instanceof BThreatLevelEntry && ((BThreatLevelEntry)o).level == level; }
  public int hashCode() { return level; }

  public String encodeToString() { return String.valueOf(level); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return make(Integer.parseInt(s.trim())); }
    catch (NumberFormatException e) { throw new IOException("Invalid threat level: " + s); }
  }

  private final int level;

  public static final Type TYPE = Sys.loadType(BThreatLevelEntry.class);
  public Type getType() { return TYPE; }
}
