// Stand-in for the Niagara host: a named slot of a complex (property, action or topic).
package javax.baja.sys;

public abstract class Slot
{
  Slot(int flags, BFacets facets)
  {
    this.flags = flags;
    this.facets = facets == null ? BFacets.DEFAULT : facets;
  }

  public String getName() { return name; }
  public BFacets getFacets() { return facets; }
  public boolean isFrozen() { return !dynamic; }
  public boolean isDynamic() { return dynamic; }

  public boolean isProperty() { return false; }
  public boolean isAction() { return false; }
  public boolean isTopic() { return false; }
  public Property asProperty() { return (Property)this; }
  public Action asAction() { return (Action)this; }

  public String toString() { return name; }

  String name;
  int flags;
  BFacets facets;
  boolean dynamic;
}
