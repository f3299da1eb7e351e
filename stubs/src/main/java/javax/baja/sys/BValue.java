// Stand-in for the Niagara host: a value that can sit in a slot.
package javax.baja.sys;

public abstract class BValue extends BObject
{
  /** Simples are immutable and return themselves; complexes copy deeply. */
  public abstract BValue newCopy();

  public BValue newCopy(boolean exact) { return newCopy(); }
}
