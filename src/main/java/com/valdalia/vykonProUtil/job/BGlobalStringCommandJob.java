/*
 * Applies one string command to many control points as a job run on the service's worker thread.
 * Construction stores the target points, a numeric action code and the argument. postAsync queues
 * the job, and run then visits each point once in array order. It calls the BStringWritable
 * methods on writable points and invokes a named action slot on the rest. Results are logged per
 * point, progress is published every twentieth point, and cancellation works through a volatile
 * flag that doCancel sets and run checks repeatedly.
 */
package com.valdalia.vykonProUtil.job;

import com.valdalia.vykonPro.util.BVykonProService;

import javax.baja.control.BControlPoint;
import javax.baja.control.BStringWritable;
import javax.baja.control.util.BStringOverride;
import javax.baja.job.JobCancelException;
import javax.baja.sys.ActionInvokeException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BGlobalStringCommandJob extends BGlobalJob
{
 @Override
 public Type getType() { return TYPE; }
 public static final Type TYPE = Sys.loadType(BGlobalStringCommandJob.class);
 
 /**
  * Progress fires when the count before increment is divisible by this; with 30 points that means
  * 0 percent and then 66 percent.
  */
 private final static int BATCH_SIZE = 20;
 
 BControlPoint[] points;
 /**
  * Codes 0 to 4 select emergency override, emergency auto, override, auto or set; other codes
  * select nothing.
  */
 int action;
 /**
  * Must be a BString for codes 0 and 4 and a BStringOverride for code 2; codes 1 and 3 ignore it.
  * A mismatched type throws ClassCastException, which escapes the per-point catch and ends the
  * job.
  */
 BValue value;

 
 /**
  * Fields stay unset here; the three-argument constructor provides the points, code and argument.
  */
 public BGlobalStringCommandJob() { }
 public BGlobalStringCommandJob(BControlPoint[] points, int action, BValue value)
 {
  this.points = points;
  this.action = action;
  this.value = value;
 }
 @Override
 protected void postAsync()
 {
  // When the service is absent the job is not queued at all, and only a console message records
  // it.
  BVykonProService proService = BVykonProService.getInstance();
  if(proService == null)
  {
   System.out.println("invoking this action requires the vykonProService in the station, please add the vykonProService to the services container of the station.");
   return;
  }
  BVykonProService.getInstance().getWorker().post(this);
 }
 @Override
 public void run(Context cx) throws Exception
 {
  if (!isAlive()) return;
  if (canceled) throw new JobCancelException();

  boolean success = false;
  
  log().start("Starting to process global string command");
  int iteration = 0;
  
  
  // Kept at least 1 so computing the progress fraction cannot divide by zero.
  int total = points.length;
  if(total <= 0)
   total = 1;
  if (points.length > 0)
  {
   // All points are leased together, one level deep, a single time before any is processed.
   BComponent.lease(points, 1);
   for(int i = 0; i < points.length; i++)
   {
    if (canceled) throw new JobCancelException();
    if((iteration % BATCH_SIZE) == 0)
     progress((int)(((float)iteration / total) * 100.0f));
    iteration++;
    try
    {
     if(points[i].isWritablePoint())
     {
      BStringWritable writable = ((BStringWritable)points[i]);
      
      
      // action codes: 0 emergency override, 1 emergency auto, 2 override, 3 auto, 4 set
      switch(action)
      {
       case 0:
        writable.emergencyOverride(((BString)value));
        log().success("emergency override " + points[i].getSlotPath() + " to " + value); 
        break;
       case 1:
        writable.emergencyAuto();
        log().success("emergency auto " + points[i].getSlotPath()); 
        break;
       case 2:
        writable.override(((BStringOverride)value));
        log().success("override " + points[i].getSlotPath() + " to " + value); 
        break;
       case 3:
        writable.auto();
        log().success("auto " + points[i].getSlotPath()); 
        break;
       case 4:
        writable.set(((BString)value));
        log().success("set " + points[i].getSlotPath() + " to " + value); 
      }
      
     }
     else
     {
      // not a writable point: look up the action slot by its plain or display-style name
      switch(action)
      {
       case 0:
        // Each lookup checks the lower-camel name and then the capitalized form, in which "$20"
        // stands for an escaped space. The first existing slot is invoked, and a failure is logged
        // if neither name exists.
        if(points[i].get("emergencyOverride") != null)
        {
         points[i].invoke(points[i].getSlot("emergencyOverride").asAction(), (BString)value);
         log().success("emergency override " + points[i].getSlotPath() + " to " + value); 
        }
        else if(points[i].get("Emergency$20Override") != null)
        {
         points[i].invoke(points[i].getSlot("Emergency$20Override").asAction(), (BString)value);
         log().success("emergency override " + points[i].getSlotPath() + " to " + value); 
        }
        else
         log().failed(points[i].getSlotPath() + " doesn't have an emergencyOverride action"); 
        break;
       case 1:
        if(points[i].get("emergencyAuto") != null)
        {
         // The auto-style actions carry no argument, hence the null.
         points[i].invoke(points[i].getSlot("emergencyAuto").asAction(), null);
         log().success("emergency auto " + points[i].getSlotPath()); 
        }
        else if(points[i].get("Emergency$20Auto") != null)
        {
         points[i].invoke(points[i].getSlot("Emergency$20Auto").asAction(), null);
         log().success("emergency auto " + points[i].getSlotPath()); 
        }
        else
         log().failed(points[i].getSlotPath() + " doesn't have an emergencyAuto action"); 
        break; 
       case 2:
        if(points[i].get("override") != null)
        {
         points[i].invoke(points[i].getSlot("override").asAction(), ((BStringOverride)value));
         log().success("override " + points[i].getSlotPath() + " to " + value); 
        }
        else if(points[i].get("Override") != null)
        {
         points[i].invoke(points[i].getSlot("Override").asAction(), ((BStringOverride)value));
         log().success("override " + points[i].getSlotPath() + " to " + value); 
        }
        else
         log().failed(points[i].getSlotPath() + " doesn't have an override action"); 
        break;
       case 3:
        if(points[i].get("auto") != null)
        {
         points[i].invoke(points[i].getSlot("auto").asAction(), null);
         log().success("auto " + points[i].getSlotPath()); 
        }
        else if(points[i].get("Auto") != null)
        {
         points[i].invoke(points[i].getSlot("Auto").asAction(), null);
         log().success("auto " + points[i].getSlotPath()); 
        }
        else
         log().failed(points[i].getSlotPath() + " doesn't have an auto action"); 
        break;
       case 4: 
        if(points[i].get("set") != null)
        {
         points[i].invoke(points[i].getSlot("set").asAction(), (BString)value); 
         log().success("set " + points[i].getSlotPath() + " to " + value); 
        }
        else if(points[i].get("Set") != null)
        {
         points[i].invoke(points[i].getSlot("Set").asAction(), (BString)value); 
         log().success("set " + points[i].getSlotPath() + " to " + value); 
        }
        else
         log().failed(points[i].getSlotPath() + " doesn't have a set action"); 
        break;
      }
     }
     // Any point finishing its try block without ActionInvokeException marks the run successful;
     // other exception types propagate out of run.
     success = true;
    }
    catch(ActionInvokeException e)
    {
     // The failure is logged, and the loop continues with the following point.
     log().failed(points[i].getSlotPath() + " could not be invoked"); 
    }
      
    
   }
  }
  else
   log().failed("Didn't find any points");
  // A cancel during the last point still ends the job with JobCancelException instead of a summary
  // line.
  if (canceled) throw new JobCancelException();
  if (success)
   log().success("Completed processing global commands");
  else
   log().failed("Encountered Problems processing global commands");
  
 }
 @Override
 public void doCancel(Context cx) throws Exception
 {
  // Here the superclass cancel runs first, so the flag stays false until that call returns.
  super.doCancel(cx);
  canceled = true;
 }
 /**
  * Declared volatile so that the worker thread running the loop sees a cancel issued from another
  * thread.
  */
 volatile boolean canceled = false;
}
