// Stand-in for the Niagara host: a topic slot, fired to linked actions.
package javax.baja.sys;

public class Topic extends Slot
{
  Topic(int flags, Type eventType, BFacets facets)
  {
    super(flags, facets);
    this.eventType = eventType;
  }

  public boolean isTopic() { return true; }
  public Type getEventType() { return eventType; }

  final Type eventType;
}
