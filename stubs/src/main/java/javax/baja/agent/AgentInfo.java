// Stand-in for the Niagara host: one registered agent, made on demand.
package javax.baja.agent;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class AgentInfo
{
  AgentInfo(String typeName) { this.typeName = typeName; }

  public String getAgentId() { return typeName; }
  public Type getAgentType() { return Sys.getType(typeName); }
  public BObject getInstance() { return getAgentType().getInstance(); }

  private final String typeName;
}
