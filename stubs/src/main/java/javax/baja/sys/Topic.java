// Stand-in for the Niagara host: a topic slot, fired to linked actions.
package javax.baja.sys;

public class Topic extends Slot
{
  Topic(int flags, BFacets facets)
  {
    super(flags, facets);
  }

  public boolean isTopic() { return true; }
}
