// Stand-in for the Niagara host: thrown when adding a slot is refused.
package javax.baja.sys;

public class IllegalParentException extends BajaRuntimeException
{
  public IllegalParentException(String msg) { super(msg); }
}
