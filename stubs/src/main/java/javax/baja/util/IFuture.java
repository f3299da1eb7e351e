// Stand-in for the Niagara host: the result of posted work.
package javax.baja.util;

public interface IFuture
{
}
