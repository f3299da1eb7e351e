// Stand-in for the Niagara host: an action could not be invoked.
package javax.baja.sys;

public class ActionInvokeException extends BajaRuntimeException
{
}
