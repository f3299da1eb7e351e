// Stand-in for the Niagara host: an event delivered to subscribers of a component.
package javax.baja.sys;

public class BComponentEvent
{
  public static final int PROPERTY_CHANGED = 0;
  public static final int PROPERTY_ADDED = 1;
  public static final int PROPERTY_REMOVED = 2;
  public static final int PROPERTY_RENAMED = 3;
  public static final int PROPERTY_REORDERED = 4;
  public static final int TOPIC_FIRED = 5;
  public static final int ACTION_INVOKED = 6;

  BComponentEvent(int id, BComponent source, Slot slot, Context cx) { this.id = id; this.source = source; this.slot = slot; this.cx = cx; }

  public int getId() { return id; }
  public BComponent getSourceComponent() { return source; }
  public Slot getSlot() { return slot; }
  public String getSlotName() { return slot == null ? null : slot.getName(); }
  public BValue getValue() { return slot instanceof Property ? source.get((Property)slot) : null; }

  private final int id;
  private final BComponent source;
  private final Slot slot;
  /**
   * The context is stored but never returned here, unlike Niagara, whose event exposes
   * getContext().
   */
  private final Context cx;
}
