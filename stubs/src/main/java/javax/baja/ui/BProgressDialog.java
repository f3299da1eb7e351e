// Stand-in for the Niagara host: a dialog showing the progress of a worker that runs on its own thread until done or canceled.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProgressDialog extends BDialog
{
  private BProgressDialog(BWidget owner, String title)
  {
    super(owner, title, null);
    add("progressBar", new BProgressBar());
  }

  public BProgressBar getProgressBar() { return (BProgressBar)get("progressBar"); }

  /**
   * Runs the worker while the dialog shows. When the station has no work left and the worker still
   * waits, nothing will end it: the user cancels the dialog.
   */
  public static void open(BWidget owner, String title, Worker worker)
  {
    BProgressDialog dlg = new BProgressDialog(owner, title);
    worker.dialog = dlg;
    dlg.print("dialog " + title);
    Thread t = new Thread(() ->
    {
      try { worker.doRun(); }
      catch (Exception e) { error(owner, title, "failed", e); }
    }, "progress:" + title);
    t.setDaemon(true);
    t.start();
    try
    {
      standin.Busy.awaitIdle();
      t.join(1000);
      if (t.isAlive())
      {
        dlg.print("dialog " + title + " canceled by the user");
        worker.doCancel();
        t.join(1000);
      }
    }
    catch (Exception e) { error(owner, title, "failed", e); }
  }

  public abstract static class Worker
  {
    public abstract void doRun() throws Exception;
    public void doCancel() throws Exception {}

    public BProgressDialog getDialog() { return dialog; }

    /** Shows the text as the current progress. */
    public void updateProgress(String text) { dialog.print("progress " + dialog.title + ": " + text); }

    private BProgressDialog dialog;
  }

  public static final Type TYPE = Sys.loadType(BProgressDialog.class);
  public Type getType() { return TYPE; }
}
