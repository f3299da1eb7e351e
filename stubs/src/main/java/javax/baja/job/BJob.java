// Stand-in for the Niagara host: a job submitted to the job service; doRun starts the work, which ends in success, failed or canceled.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJob extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY | Flags.TRANSIENT, BJobState.unknown, null);
  public static final Property progress = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  public static final Property startTime = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.NULL, null);
  public static final Property endTime = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.NULL, null);
  public static final Action cancel = newAction(0, null);
  public static final Action readLog = newAction(Flags.HIDDEN, null);

  public BJobState getJobState() { return (BJobState)get(jobState); }
  public void setJobState(BJobState v) { set(jobState, v, null); }

  /** Hands the job to the station's job service, which runs it; the ord resolves to the job. */
  public BOrd submit(Context cx) { return BJobService.getService().submit(this, cx); }

  /** Starts the work; the job stays running until success(), failed() or canceled(). */
  public abstract void doRun(Context cx) throws Exception;

  /** Asks a running job to stop; the work sees canceling and ends with canceled(). */
  public void doCancel(Context cx) throws Exception
  {
    if (getJobState().isRunning()) setJobState(BJobState.canceling);
  }

  public void cancel() { invoke(cancel, null, null); }

  public BString readLog() { return (BString)invoke(readLog, null, null); }
  public BString doReadLog() { return BString.make(log.encode()); }

  public JobLog log() { return log; }

  public boolean isAlive() { return getJobState().isRunning(); }

  public void progress(int percent) { setInt(progress, Math.max(0, Math.min(100, percent)), null); }

  public void success() { end(BJobState.success); }
  public void canceled() { end(BJobState.canceled); }
  public void failed(Throwable e)
  {
    log.failed(String.valueOf(e));
    end(BJobState.failed);
  }

  private void end(BJobState s)
  {
    if (s == BJobState.success) progress(100);
    set(endTime, Clock.time(), null);
    setJobState(s);
  }

  /** Called by the job service: marks the job running and calls doRun. */
  void run(Context cx)
  {
    set(startTime, Clock.time(), null);
    setJobState(BJobState.running);
    try { doRun(cx); }
    catch (Throwable e) { failed(e); }
  }

  private final JobLog log = new JobLog();

  public static final Type TYPE = Sys.loadType(BJob.class);
  public Type getType() { return TYPE; }
}
