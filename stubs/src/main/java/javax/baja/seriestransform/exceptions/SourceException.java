// Stand-in for the Niagara host: a source of a series transform that cannot give its data.
package javax.baja.seriestransform.exceptions;

public class SourceException extends TransformException
{
  public SourceException(String msg) { super(msg); }
}
