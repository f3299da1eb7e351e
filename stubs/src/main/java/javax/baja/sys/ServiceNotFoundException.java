// Stand-in for the Niagara host: thrown when Sys.getService finds no such service.
package javax.baja.sys;

public class ServiceNotFoundException extends BajaRuntimeException
{
  public ServiceNotFoundException(String msg) { super(msg); }
}
