/*
 * Finds a job by ord relative to a base component and shows a progress dialog while a worker waits
 * for the job to finish. Unless the run was cancelled, it then shows the job's log in a scrollable
 * text dialog with a single OK button. JobWorker syncs the component space, resolves the job and
 * stores it under a monitor so that doCancel can cancel it. It then polls every 100 ms, copying
 * the job's "currentProgress" text into the dialog, and collects the log lines in a buffer that
 * open reads afterwards. The Ok command closes the dialog by walking up the widget parents from
 * its owner.
 */
package com.valdalia.vykonProUtil.job;

import com.tridium.ui.theme.Theme;

import javax.baja.gx.BSize;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.job.JobLog;
import javax.baja.job.JobLogItem;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BProgressDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;

public final class JobTracker
{
  public static void open(BWidget owner,
                         BComponent base,
                         BOrd jobOrd)
  {
    JobWorker jobWorker = new JobWorker(base, jobOrd);
    BProgressDialog.open(owner, lex.getText("jobTracker.running"), jobWorker);
    // A cancel from the dialog, or a job that ended in the canceled state, sets the flag, so no
    // log dialog is shown.
    if (jobWorker.isCancelled()) return;

    if (!jobWorker.isCancelled())
    {
      BTextEditor textField = new BTextEditor(jobWorker.getLog(), false);
      BConstrainedPane pane = new BConstrainedPane(new BScrollPane(textField));
      // The constrained pane keeps the log area at least 800 by 600 pixels, whatever the length of
      // the log.
      pane.setMinSize(BSize.make(800, 600));
      BGridPane buttonPane = new BGridPane();
      Ok okCmd = new Ok(buttonPane, uilex.getText("dialog.ok"));
      buttonPane.add(null, new BButton(okCmd));
      // One column per button, so with only OK added the buttons fill a single row.
      buttonPane.setColumnCount(buttonPane.getChildren(BButton.class).length);

      BEdgePane edgePane = new BEdgePane();
      edgePane.setCenter(pane);
      // Insets of 5 on top, right and left, and 0 on the bottom, separate the button row from the
      // log above it.
      edgePane.setBottom(new BBorderPane(buttonPane,
                                         5, 5, 0, 5));

      BDialog.open(owner, lex.getText("jobTracker.log"), edgePane, 0);

    }
  }

  private static final Lexicon lex = Lexicon.make(BGlobalJob.class);
  private static final UiLexicon uilex = UiLexicon.bajaui();

  private static class JobWorker extends BProgressDialog.Worker
  {
    private JobWorker(BComponent base, BOrd jobOrd)
    {
      this.base = base;
      this.jobOrd = jobOrd;

    }

    @Override
    public void doRun() throws Exception
    {
      getDialog().getProgressBar().setIndeterminate(true);
      getDialog().getProgressBar().setBackgroundBrush(Theme.widget().getSelectionForeground());
      getDialog().getProgressBar().setBarBrush(Theme.widget().getSelectionBackground());
      updateProgress(lex.getText("jobTracker.start"));
      // Syncing before the ord is resolved means the job lookup sees the current state of the
      // component space.
      base.getComponentSpace().sync();
      final BJob job = (BJob)jobOrd.get(base);
      // jobRef is written under mon so that doCancel, running on another thread, either sees the
      // job and cancels it or sees null.
      synchronized (mon)
      {
        jobRef = job;
      }

      // If cancel came before the job was resolved, doCancel had no job to cancel, so the worker
      // stops here without subscribing.
      if (isCancelled()) return;

      // The handler is empty because only the subscription matters: it keeps the job's slots
      // current while the loop below polls them.
      Subscriber sub = new Subscriber()
      {
        public void event(BComponentEvent event)
        {
        }
      };
      try
      {
        sub.subscribe(job);

        // The job may not have this property, in which case the progress text is never updated.
        Property currentProgProp = job.getProperty("currentProgress");
        synchronized (mon)
        {
          while (true)
          {
            if (job.getJobState().isComplete()) break;

            // wait releases mon for up to 100 ms, so doCancel can take the lock and notify to wake
            // the loop early.
            mon.wait(100L);
            if (currentProgProp != null)
            {
              String currentProg = job.get(currentProgProp).toString();
              if (currentProg.length() > 0)
              {
                // An empty progress string is skipped, which keeps the last message on screen
                // rather than blanking it.
                updateProgress(BFormat.format(currentProg, this));
              }
            }
            // Returning here still runs the finally block, so the subscription is always released.
            if (cancelled) return;
          }
        }
        // A second sync after completion makes the final job state and the log read below current.
        base.getComponentSpace().sync();

        // A job cancelled by other means also counts as cancelled, so open skips the log dialog.
        if (job.getJobState() == BJobState.canceled)
        {
          cancelled = true;
        }
      }
      finally
      {
        sub.unsubscribeAll();
      }

      if (!isCancelled())
      {
        JobLog log;
        if (job instanceof BGlobalJob)
          log = JobLog.decode(job.readLog().getString());
        else
          log = JobLog.decode(job.readLog().getString());
        // Each log item is written as its string form on its own line, giving open one text block.
        JobLogItem[] items = log.getItems();
        for (int i=0; i<items.length; ++i)
          buffLog.append(items[i].toString() + "\n");
      }
    }

    @Override
    public void doCancel() throws Exception
    {
      // The volatile flag is set before the lock is taken so the polling loop sees it on its next
      // check even while it holds mon.
      cancelled = true;
      synchronized (mon)
      {
        mon.notify();
        // jobRef is null if cancel comes before the job is resolved; doRun then stops at its own
        // cancel check.
        if (jobRef != null) jobRef.cancel();
      }
    }

    private boolean isCancelled()
    {
      return cancelled;
    }

    private String getLog()
    {
      return buffLog.toString();
    }

    /**
     * Volatile because doCancel sets it from the dialog thread while doRun and open read it.
     */
    private volatile boolean cancelled = false;
    private Object mon = new Object();
    private BComponent base;
    private BOrd jobOrd;
    private BJob jobRef;
    /**
     * Filled by doRun and read by open through getLog after the progress dialog returns.
     */
    private StringBuffer buffLog = new StringBuffer();
  }

  private static class Ok
    extends Command
  {
    public Ok(BWidget owner, String text) { super(owner, text); }

    public CommandArtifact doInvoke() throws Exception
    {
      // The owner is the button pane, so the search climbs its parent chain to the enclosing
      // dialog.
      BDialog dlg = findDialog(getOwner());
      dlg.close();
      return null;
    }

    private BDialog findDialog(BWidget w)
    {
      if (w == null) return null;
      if (w instanceof BDialog) return (BDialog)w;
      // Recursion ends at the first BDialog, or with null once a widget has no parent.
      return findDialog((BWidget)w.getParent());
    }
  }
}
