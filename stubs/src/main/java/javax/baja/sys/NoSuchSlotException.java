// Stand-in for the Niagara host: thrown for an unknown slot name.
package javax.baja.sys;

public class NoSuchSlotException extends BajaRuntimeException
{
  public NoSuchSlotException(String name) { super(name); }
}
