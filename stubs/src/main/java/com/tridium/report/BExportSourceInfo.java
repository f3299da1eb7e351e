// Stand-in for the Niagara host: what a report exports: the source ord and the exporter agent's id.
package com.tridium.report;

import javax.baja.naming.BOrd;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BExportSourceInfo extends BStruct
{
  public static final Property source = newProperty(0, BOrd.NULL, null);
  public static final Property agentId = newProperty(0, "", null);

  public static final BExportSourceInfo NULL = new BExportSourceInfo();

  public BOrd getSource() { return (BOrd)get(source); }
  public String getAgentId() { return getString(agentId); }

  public static final Type TYPE = Sys.loadType(BExportSourceInfo.class);
  public Type getType() { return TYPE; }
}
