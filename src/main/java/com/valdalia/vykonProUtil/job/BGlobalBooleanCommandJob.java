/*
 * Applies one boolean command to an array of control points away from the caller's thread. The
 * caller builds the job with the points, a BBooleanCommandEnum ordinal and an optional argument,
 * and postAsync queues it on the service's worker. run commands writable points through
 * BBooleanWritable methods and reaches other points by looking up action slots by name. It logs a
 * result for each point and a summary at the end. doCancel sets a flag that run checks before each
 * point and again before the summary.
 */
package com.valdalia.vykonProUtil.job;

import com.valdalia.vykonPro.util.BVykonProService;
import com.valdalia.vykonProUtil.enums.BBooleanCommandEnum;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.util.BOverride;
import javax.baja.job.JobCancelException;
import javax.baja.sys.ActionInvokeException;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BGlobalBooleanCommandJob extends BGlobalJob
{
  
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGlobalBooleanCommandJob.class);
  
  /**
   * With 50 points, progress is reported at iterations 0, 20 and 40 as 0, 40 and 80 percent.
   */
  private static final int BATCH_SIZE = 20;
  
  /**
   * Set only by the three-argument constructor and read by run and the accessors. The value must
   * fit the action: a BOverride for ACTIVE and INACTIVE, a BBoolean for SET; the other actions
   * ignore it.
   */
  BControlPoint[] points;
  int action;
  BValue value;
  /**
   * Public no-arg form for type instantiation; it leaves points, action and value unset.
   */
  public BGlobalBooleanCommandJob() {}
  public BGlobalBooleanCommandJob(BControlPoint[] points, int action, BValue value) {
    this.points = points;
    this.action = action;
    this.value = value;  
  }
  
  @Override
  protected void postAsync()
  {
    // With no service instance there is no worker to post to, so only a console message is printed
    // and the job is not queued.
    if(BVykonProService.getInstance()==null)
    {
      System.out.println("invoking this action requires the vykonProService in the station, please add the vykonProService to the services container of the station.");
      return;
    }
    BVykonProService.getInstance().getWorker().post(this);
  }
  
  
  public void run(Context cx) throws Exception
  {
    // Returns quietly when the job is no longer alive, before any logging or cancel check.
    if(!isAlive())
    {
      return;
    }
    
    if (canceled) throw new JobCancelException();
    boolean success = false;
    log().start("Starting to process global boolean command");
    
    // iteration counts points begun so far and feeds the progress percentage.
    int iteration = 0;
    int total = points.length;
    // Clamped to at least 1 so the progress division never has a zero divisor.
    if(total<=0)
      total = 1;
    
    if(points.length>0)
    {
      // Leases every point one level deep before the loop reads their slots.
      BComponent.lease(points, 1); 
      
      for(int i=0; i<points.length; i++)
      {
        // Checked before each point; points already commanded keep their command when a cancel
        // throws here.
        if (canceled) throw new JobCancelException();
        // iteration is read before it is incremented, so the first report is 0 percent; with 45
        // points the last is 40/45*100 = 88.8, cast to 88.
        if(iteration%BATCH_SIZE==0) //update progress once per batch of points
          progress((int)(((float)iteration/(float)total)*100));
        iteration++;
        try
        {
          // Writable points are cast and commanded by direct method calls; every other point goes
          // through the name lookups in the else branch.
          if(points[i].isWritablePoint())
          {
            BBooleanWritable out = (BBooleanWritable)points[i];  
            // An action outside the eight cases matches nothing, yet the point still counts toward
            // success below.
            switch(action)
            {
              case BBooleanCommandEnum.EMERGENCY_ACTIVE : 
                out.emergencyActive();
                log().success("emergency active " + points[i].getSlotPath());
                break;
              case BBooleanCommandEnum.EMERGENCY_INACTIVE : 
                out.emergencyInactive();
                log().success("emergency inactive " + points[i].getSlotPath());
                break;
              case BBooleanCommandEnum.EMERGENCY_AUTO : 
                out.emergencyAuto();
                log().success("emergency auto "  + points[i].getSlotPath());
                break;
              case BBooleanCommandEnum.ACTIVE : 
                // ACTIVE and INACTIVE pass the value as a BOverride, and SET passes it as a
                // BBoolean.
                out.active((BOverride)value);
                log().success("override active "  + points[i].getSlotPath());
                break;
              case BBooleanCommandEnum.INACTIVE : 
                out.inactive((BOverride)value);
                log().success("override inactive " + points[i].getSlotPath());
                break;
              case BBooleanCommandEnum.AUTO : 
                out.auto();
                log().success("auto " + points[i].getSlotPath());
                break;
              case BBooleanCommandEnum.SET : 
                out.set((BBoolean)value);
                log().success("set " + points[i].getSlotPath() + " to " + value);
                break;
              case BBooleanCommandEnum.CANCEL_MIN_TIMER :
                out.cancelMinTimer();
                log().success("canceled min timer " + points[i].getSlotPath());
                break;
            }
            
          } 
          else
          {
            // For each command, the camel-case action name is tried first and then the capitalized
            // escaped form. Only the first match is invoked, and a failure is logged when neither
            // name is found.
            switch(action) 
            {
              case BBooleanCommandEnum.EMERGENCY_ACTIVE : 
                if(points[i].get("emergencyActive")!=null) 
                {
                  points[i].invoke(points[i].getSlot("emergencyActive").asAction(), null);
                  log().success("emergency active " + points[i].getSlotPath());
                } 
                else if(points[i].get("Emergency$20Active")!=null) 
                {
                  points[i].invoke(points[i].getSlot("Emergency$20Active").asAction(), null);
                  log().success("emergency active " + points[i].getSlotPath());
                } 
                else 
                {
                  log().failed(points[i].getSlotPath() + " doesn't have an emergencyOverride action");
                }
                break;
              case BBooleanCommandEnum.EMERGENCY_INACTIVE : 
                if(points[i].get("emergencyInactive")!=null) 
                {
                  points[i].invoke(points[i].getSlot("emergencyInactive").asAction(), null);
                  log().success("emergency inactive " + points[i].getSlotPath());
                } 
                else if(points[i].get("Emergency$20Inactive")!=null) 
                {
                  points[i].invoke(points[i].getSlot("Emergency$20Inactive").asAction(), null);
                  log().success("emergency inactive " + points[i].getSlotPath());
                } 
                else 
                {
                  log().failed(points[i].getSlotPath() + "doesn't have an emergency inactive action");
                }
                break;
              case BBooleanCommandEnum.EMERGENCY_AUTO : 
                if(points[i].get("emergencyAuto")!=null) 
                {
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
              case BBooleanCommandEnum.ACTIVE : 
                if(points[i].get("active")!=null) 
                {
                  // The override argument is passed to the invoked action as-is; the auto and
                  // emergency actions are invoked with null.
                  points[i].invoke(points[i].getSlot("active").asAction(), (BOverride)value);
                  log().success("override active " + points[i].getSlotPath());
                } 
                else if(points[i].get("Active")!=null) 
                {
                  points[i].invoke(points[i].getSlot("Active").asAction(), (BOverride)value);
                  log().success("override active " + points[i].getSlotPath());
                } 
                else 
                {
                  log().failed(points[i].getSlotPath() + " doesn't have an active action");
                }
                break;
              case BBooleanCommandEnum.INACTIVE : 
                if(points[i].get("inactive")!=null) 
                {
                  points[i].invoke(points[i].getSlot("inactive").asAction(), (BOverride)value);
                  log().success("override inactive " + points[i].getSlotPath());
                } 
                else if(points[i].get("Inactive")!=null) 
                {
                  points[i].invoke(points[i].getSlot("Inactive").asAction(), (BOverride)value);
                  log().success("override inactive " + points[i].getSlotPath());
                } 
                else 
                {
                  log().failed(points[i].getSlotPath() + " doesn't have an inactive action");
                }
                break;
              case BBooleanCommandEnum.AUTO : 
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
              case BBooleanCommandEnum.SET : 
                if(points[i].get("set")!=null) 
                {
                  points[i].invoke(points[i].getSlot("set").asAction(), (BBoolean)value);
                  log().success("set " + points[i].getSlotPath() + " to " + value);
                } 
                else if(points[i].get("Set")!=null) 
                {
                  points[i].invoke(points[i].getSlot("Set").asAction(), (BBoolean)value);
                  log().success("set " + points[i].getSlotPath() + " to " + value);
                } 
                else 
                {
                  log().failed(points[i].getSlotPath() + " doesn't have a set action");
                }
                break;
            }

          }    
          // Set once any point gets through the try without an ActionInvokeException, even a point
          // that only logged a missing action. A single such point is enough for the completion
          // message.
          success = true;
        }
        catch(ActionInvokeException e)
        {
          // The failure is logged for this point and the loop continues with the next one.
          log().failed(points[i].getSlotPath() + " could not be invoked");
        }     
      }
    }
    else
      log().failed("Didn't find any points");
    
    // A cancel arriving after the last point throws here, so no summary is written.
    if (canceled) throw new JobCancelException();
    
    // Reports failure only when no point reached the end of the try block, for example when the
    // array is empty or every invoke threw.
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
   * Returns the job's own array, not a copy.
   */
  public BControlPoint[] listPoints()
  {
    return points;
  }
  public BValue checkValue()
  {
    return value;
  }
  public int checkAction()
  {
    return action;
  }
  
 
  
  /**
   * volatile so that a write from doCancel on another thread is visible to the running loop.
   */
  volatile boolean canceled = false;

  @Override
  public void doCancel(Context cx) throws Exception
  {
    // The flag is set before delegating, so run stops at its next check even while the superclass
    // handles the cancel.
    canceled = true;
    super.doCancel(cx);
  }

}
