// Stand-in for the Niagara host: selects agents by their type.
package javax.baja.agent;

import javax.baja.sys.Type;

public abstract class AgentFilter
{
  public abstract boolean include(AgentInfo info);

  public static AgentFilter is(Type t)
  {
    return new AgentFilter() { public boolean include(AgentInfo i) { return i.getAgentType().is(t); } };
  }
}
