// Stand-in for the Niagara host: thrown by a job's work when it was canceled.
package javax.baja.job;

import javax.baja.sys.BajaRuntimeException;

public class JobCancelException extends BajaRuntimeException
{
  public JobCancelException() { super("job canceled"); }
}
