// Stand-in for the Niagara host: thrown when adding a slot is refused.
package javax.baja.sys;

public class IllegalChildException extends BajaRuntimeException
{
  public IllegalChildException(String msg) { super(msg); }
}
