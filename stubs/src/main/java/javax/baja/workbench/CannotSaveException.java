// Stand-in for the Niagara host: an editor cannot save what the user entered.
package javax.baja.workbench;

import javax.baja.sys.BajaRuntimeException;

public class CannotSaveException extends BajaRuntimeException
{
  public CannotSaveException(String msg) { super(msg); }
}
