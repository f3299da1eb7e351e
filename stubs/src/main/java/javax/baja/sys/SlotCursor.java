// Stand-in for the Niagara host: iterates the slots of a complex.
package javax.baja.sys;

public class SlotCursor<T extends Slot>
{
  SlotCursor(BComplex owner, T[] slots) { this.owner = owner; this.slots = slots; }

  public boolean next() { return ++i < slots.length; }

  /** Moves to the next property whose value is an instance of the class. */
  public boolean next(Class<?> cls)
  {
    while (next()) if (slots[i] instanceof Property && cls.isInstance(owner.get((Property)slots[i]))) return true;
    return false;
  }

  public T slot() { return slots[i]; }
  public BValue get() { return owner.get((Property)slots[i]); }

  private final BComplex owner;
  private final T[] slots;
  private int i = -1;
}
