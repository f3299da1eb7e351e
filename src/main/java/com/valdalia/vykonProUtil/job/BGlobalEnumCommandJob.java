/*
 * Applies one enum command to an array of control points on the service's worker. The caller
 * supplies the points, a BCommandEnum ordinal and a value matching that command, and postAsync
 * queues the job. run commands writable points through BEnumWritable methods and invokes actions
 * by slot name on others, logging each point and then a summary. doCancel sets the flag that run
 * polls between points.
 */
package com.valdalia.vykonProUtil.job;

import com.valdalia.vykonPro.util.BVykonProService;
import com.valdalia.vykonProUtil.enums.BCommandEnum;

import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.util.BEnumOverride;
import javax.baja.job.JobCancelException;
import javax.baja.sys.ActionInvokeException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BGlobalEnumCommandJob extends BGlobalJob
{
  
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGlobalEnumCommandJob.class);
  
  /**
   * With 45 points, progress is reported at iterations 0, 20 and 40, giving 0, 44 and 88 percent.
   */
  private static final int BATCH_SIZE = 20;
  
  /**
   * Fixed at construction. The value must be a BDynamicEnum for EMERGENCY_OVERRIDE and SET and a
   * BEnumOverride for OVERRIDE; the two auto commands ignore it.
   */
  BControlPoint[] points;
  int action;
  BValue value;
  
  /**
   * No-arg form for type instantiation; it leaves the fields unset.
   */
  public BGlobalEnumCommandJob() {}
  public BGlobalEnumCommandJob(BControlPoint[] points, int action, BValue value) {
    this.points = points;
    this.action = action;
    this.value = value;  
  }
  
  @Override
  protected void postAsync()
  {
    // If the service is absent, a console message replaces the post and the job is not queued.
    if(BVykonProService.getInstance()==null)
    {
      System.out.println("invoking this action requires the vykonProService in the station, please add the vykonProService to the services container of the station.");
      return;
    }
    BVykonProService.getInstance().getWorker().post(this);
  }
  
  
  public void run(Context cx) throws Exception
  {
    // A job that is no longer alive exits before it logs anything.
    if(!isAlive())
    {
      return;
    }
    
    if (canceled) throw new JobCancelException();
    boolean success = false;
    log().start("Starting to process global enum command");
    
    int iteration = 0;
    int total = points.length;
    // Clamped to 1 so the division below always has a non-zero divisor.
    if(total<=0)
      total = 1;
    
    if(points.length>0)
    {
      // The points are leased one level deep before the loop reads their slots.
      BComponent.lease(points, 1); 
      
      for(int i=0; i<points.length; i++)
      {
        // Polled once per point, so commands already sent to earlier points are kept when this
        // throws.
        if (canceled) throw new JobCancelException();
        // The percentage uses the count before the increment, so the first report is always 0.
        if(iteration%BATCH_SIZE==0) //update progress once per batch of points
          progress((int)(((float)iteration/(float)total)*100));
        iteration++;
        try
        {              
          // Writable points go through typed BEnumWritable calls; any other point is handled by
          // the slot-name lookups in the else branch.
          if(points[i].isWritablePoint())
          {
             BEnumWritable out = (BEnumWritable)points[i];  
             // An ordinal matching no case leaves the point untouched, but the point still sets
             // success.
             switch(action)
             {
                 case BCommandEnum.EMERGENCY_OVERRIDE : 
                   out.emergencyOverride((BDynamicEnum)value);
                   log().success("emergency override " + points[i].getSlotPath() + " to " + value);
                   break;
                 case BCommandEnum.EMERGENCY_AUTO : 
                   out.emergencyAuto();
                   log().success("emergency auto " + points[i].getSlotPath());
                   break;
                 case BCommandEnum.OVERRIDE : 
                   out.override((BEnumOverride)value);
                   log().success("override " + points[i].getSlotPath() + " to " + value);
                   break;
                 case BCommandEnum.AUTO : 
                   out.auto();
                   log().success("auto " + points[i].getSlotPath());
                   break;
                 case BCommandEnum.SET : 
                   out.set((BDynamicEnum)value);
                   log().success("set " + points[i].getSlotPath() + " to " + value);
                   break;
             }

          } 
          else
          {
            // Each command tries the camel-case slot name, then a capitalized escaped name, and
            // logs a failure when neither is present.
            switch(action) 
            {
               case BCommandEnum.EMERGENCY_OVERRIDE : 
                   if(points[i].get("emergencyOverride")!=null) 
                   {
                       // The value is cast to the argument type that this action takes,
                       // BDynamicEnum here and BEnumOverride for OVERRIDE.
                       points[i].invoke(points[i].getSlot("emergencyOverride").asAction(), (BDynamicEnum)value);
                       log().success("emergency override " + points[i].getSlotPath() + " to " + value);
                   } 
                   else if(points[i].get("Emergency$20Override")!=null) 
                   {
                       points[i].invoke(points[i].getSlot("Emergency$20Override").asAction(), (BDynamicEnum)value);
                       log().success("emergency override " + points[i].getSlotPath() + " to " + value);
                   } 
                   else 
                   {
                       log().failed(points[i].getSlotPath() + " doesn't have an emergencyOverride action");
                   }
               break;
               case BCommandEnum.EMERGENCY_AUTO : 
                   if(points[i].get("emergencyAuto")!=null) 
                   {
                       // The auto actions take no argument, so null is passed.
                       points[i].invoke(points[i].getSlot("emergencyAuto").asAction(), null);
                       log().success("emergency auto " + points[i].getSlotPath());
                   } 
                   else if(points[i].get("Emergency$20Auto")!=null) 
                   {
                       points[i].invoke(points[i].getSlot("Emergency$20Auto").asAction(), null);
                       log().success("emergency override " + points[i].getSlotPath() + " to " + value);
                   } 
                   else 
                   {
                       log().failed(points[i].getSlotPath() + " doesn't have an emergencyOverride action");
                   }
                   break;
               case BCommandEnum.OVERRIDE : 
                   if(points[i].get("override")!=null) 
                   {
                       points[i].invoke(points[i].getSlot("override").asAction(), (BEnumOverride)value);
                       log().success("override " + points[i].getSlotPath() + " to " + value);
                   } 
                   else if(points[i].get("Override")!=null) 
                   {
                       points[i].invoke(points[i].getSlot("Override").asAction(), (BEnumOverride)value);
                       log().success("override " + points[i].getSlotPath() + " to " + value);
                   } 
                   else 
                   {
                       log().failed(points[i].getSlotPath() + " doesn't have an override action");
                   }
                   break;
                 case BCommandEnum.AUTO : 
                   if(points[i].get("auto")!=null) 
                   {
                       points[i].invoke(points[i].getSlot("auto").asAction(), null);
                       log().success("auto " + points[i].getSlotPath());
                   } 
                   else if(points[i].get("Auto")!=null) 
                   {
                       points[i].invoke(points[i].getSlot("Auto").asAction(), null);
                       log().success("auto " + points[i].getSlotPath());
                   } 
                   else 
                   {
                       log().failed(points[i].getSlotPath() + " doesn't have an auto action");
                   }
                   break;
                 case BCommandEnum.SET : 
                   if(points[i].get("set")!=null) 
                   {
                       points[i].invoke(points[i].getSlot("set").asAction(), (BDynamicEnum)value);
                       log().success("set " + points[i].getSlotPath() + " to " + value);
                   } 
                   else if(points[i].get("Set")!=null) 
                   {
                       points[i].invoke(points[i].getSlot("Set").asAction(), (BDynamicEnum)value);
                       log().success("set " + points[i].getSlotPath() + " to " + value);
                   } 
                   else 
                   {
                       log().failed(points[i].getSlotPath() + " doesn't have a set action");
                   }
                   break;
             }

          }    
          // Reached by every point that did not throw, including one that only logged a missing
          // action; any single such point yields the completion message.
          success = true;
        }
        catch(ActionInvokeException e)
        {
          // The failure is logged and processing continues with the next point.
          log().failed(points[i].getSlotPath() + " could not be invoked");
        }     
      }
    }
    else
      log().failed("Didn't find any points");
    
    // A cancel after the final point throws here instead of logging the summary.
    if (canceled) throw new JobCancelException();
    
    // The failure summary appears only when no point completed its try block, for example with an
    // empty array.
    if(success)
    {
      log().success("Completed processing global commands");
    }
    else
    {
      log().failed("Encountered Problems processing global commands");
    }
  }
  
 
  
  /**
   * Sets the flag first so the worker loop stops at its next check, then lets the superclass
   * finish the cancel.
   */
  @Override
  public void doCancel(Context cx) throws Exception
  {
    canceled = true;
    super.doCancel(cx);
  }
  
  /**
   * volatile so the write from doCancel is seen by the loop running on the worker thread.
   */
  volatile boolean canceled = false;

}
