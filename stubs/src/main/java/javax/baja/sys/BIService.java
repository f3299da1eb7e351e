// Stand-in for the Niagara host: marks a component as a service.
package javax.baja.sys;

public interface BIService
{
  Type[] getServiceTypes();
}
