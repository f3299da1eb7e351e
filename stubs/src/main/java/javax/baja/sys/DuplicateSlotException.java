// Stand-in for the Niagara host: thrown when adding a slot is refused.
package javax.baja.sys;

public class DuplicateSlotException extends BajaRuntimeException
{
  public DuplicateSlotException(String msg) { super(msg); }
}
