package com.valdalia.vykonProUtil.job;

import com.tridium.data.BDataTable;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.job.JobCancelException;
import javax.baja.job.JobLog;
import javax.baja.job.JobLogItem;
import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base for jobs that run on a worker. doRun saves the context, postAsync hands the job to a
 * worker, and the worker calls run().
 */
public abstract class BGlobalJob 
  extends BJob
  implements Runnable
{

  //////////////////////////////////////////////////////////////////////////////////////////////////////////
  //                                                    CURRENT PROGRESS (STRING)
  //////////////////////////////////////////////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentProgress} property.
   * @see #getCurrentProgress
   * @see #setCurrentProgress
   */
  public static final Property currentProgress = newProperty(5, "", null);
  
  /**
   * Get the {@code currentProgress} property.
   * @see #currentProgress
   */
  public String getCurrentProgress() { return getString(currentProgress); }
  
  /**
   * Set the {@code currentProgress} property.
   * @see #currentProgress
   */
  public void setCurrentProgress(String v) { setString(currentProgress, v, null); }

//////////////////////////////////////////////
//Log Stuff:
//////////////////////////////////////////////
  
  /**
   * Slot for the {@code logLimit} property.
   * @see #getLogLimit
   * @see #setLogLimit
   */
  public static final Property logLimit = newProperty(1, 600, BFacets.make(BFacets.make("min", -1), BFacets.make("max", 10000)));

	/**
	 * The min and max facets bound the value in editors only. setLogLimit does not check them.
	 */
	public int getLogLimit() { return getInt(logLimit); }
	public void setLogLimit(int v) { setInt(logLimit, v, null); }

//class implementation:

@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BGlobalJob.class);

//////////////////////////////////////////////////////////////////////////////////////////////////////////
  // Actions
  //////////////////////////////////////////////////////////////////////////////////////////////////////////

  public void doCancel(Context cx) throws Exception
  {
    // if running go to canceling
    if (getJobState().isRunning())
      setJobState(BJobState.canceling);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////////////
  // My Run
  //////////////////////////////////////////////////////////////////////////////////////////////////////////

  private volatile Context cx;

  public void doRun(Context cx) throws Exception
  {
    // run() executes on another thread, so the context is kept in a volatile field.
    this.cx = cx;        // make thread safe copy of context
    postAsync();    // schedules this job so run() is called asynchronously
  }

  /**
   * This method maps the outcome to job state. A normal return while the job is canceling, or a
   * JobCancelException, ends as canceled. Any other Throwable ends as failed.
   */
  public final void run()
  {
    try
    {
      run(cx);
      if (getJobState() == BJobState.canceling)
        canceled();
      else
        success();
    }
    catch(JobCancelException e)
    {
      canceled();
    }
    catch(Throwable e)
    {
      failed(e);
    }
  }

  ////////////////////////////////////////////////////////////////
  // Public
  ////////////////////////////////////////////////////////////////

  protected abstract void postAsync();

  public abstract void run(Context cx) throws Exception;
  
  public JobLog readGlobalLog()
  {
    System.out.println("starting to readGlobalLog");
    JobLog log = new JobLog();
    try
    {
    // The query passes this job to exportJobLogToTable, which yields one encoded log item per row.
    BOrd jord = BOrd.make(getHandleOrd().toString()+"|bql:vykonProUtil:GlobalJob.exportJobLogToTable()");
    System.out.println("the job ord is "+jord);
      BITable table = (BITable)jord.get(this);
      Column col = table.getColumns().get(0);
      try(TableCursor c = table.cursor())
      {
        while(c.next())
        {
          // A row that fails to decode stops the read. Whatever was read so far is returned, so
          // the result may be partial or empty but is never null.
          log.add(JobLogItem.decode(c.cell(col).toString(null)));
        }
      }
      catch(Exception e)
      {
        System.out.println(getSlotPath());
        e.printStackTrace();
      }
   
    }
    catch (Exception e)
    {
      System.out.println(getSlotPath());
      e.printStackTrace();
    }
    return log;

  }
  
  /**
   * Builds one string column, log, with one row per item in log order, each row holding the item's
   * encode() output. The argument must be a BJob.
   */
  public static final BITable exportJobLogToTable(BObject job)
  {
    
    JobLog log = ((BJob)job).log();
    JobLogItem[] items = log.getItems();
    
    BDataTable table = new BDataTable();
    table.addColumn("log", BString.TYPE, 0, BFacets.NULL);
    table.startRows();
    for(int i=0;i<items.length; i++)
    {
      JobLogItem item = items[i];
      table.startRow();
      table.set(item.encode(), BFacets.NULL);
      table.endRow();
    }
     
    table.endRows();
    return table;  
  }

}
