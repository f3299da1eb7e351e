// Stand-in for the Niagara host: a failure while a series transform graph runs.
package javax.baja.seriestransform.exceptions;

public class TransformException extends Exception
{
  public TransformException(String msg) { super(msg); }
}
