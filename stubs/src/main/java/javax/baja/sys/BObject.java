// Stand-in for the Niagara host: the root of every Baja object.
package javax.baja.sys;

public abstract class BObject
{
  public abstract Type getType();

  public boolean isSimple() { return false; }

  public String toString(Context cx) { return toString(); }

  public BIcon getIcon() { return BIcon.std("object.png"); }

  /** The agents registered on this object's type and its supertypes. */
  public javax.baja.agent.AgentList getAgents() { return getType().getAgents(null); }
}
