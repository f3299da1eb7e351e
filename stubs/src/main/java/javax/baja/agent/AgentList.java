// Stand-in for the Niagara host: the agents registered on a type, nearest first.
package javax.baja.agent;

import java.util.ArrayList;
import java.util.List;

public class AgentList
{
  public AgentList(List<String> typeNames)
  {
    for (String n : typeNames) infos.add(new AgentInfo(n));
  }

  private AgentList() {}

  public int size() { return infos.size(); }
  public AgentInfo get(int i) { return infos.get(i); }

  public AgentList filter(AgentFilter f)
  {
    AgentList r = new AgentList();
    for (AgentInfo i : infos) if (f.include(i)) r.infos.add(i);
    return r;
  }

  private final List<AgentInfo> infos = new ArrayList<>();
}
