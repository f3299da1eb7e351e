/*
 * Sequences two to ten on/off loads as a Niagara component: a true schedule input makes
 * startOutput walk the rotation order from the lead load, turning loads on until requiredLoads are
 * commanded, and a false input turns them all off. Each load it starts gets a one-shot feedback
 * timer; on expiry, or on any feedback change, checkRunningStatus alarms loads that are on without
 * feedback and re-runs startOutput so the next healthy load takes over. The lead moves through
 * rotateLead on a time interval, on accrued lead runtime, or by manual action, with once-a-minute
 * periodic tickets tracking the time left. Disabled outputs are remembered in a bit string so
 * initNumberOutputs can reapply them. Component status goes to alarm when too few loads can run
 * and to fault when no other load can take the lead.
 */
package com.valdalia.vykonPro.hvac;

import com.valdalia.vykonPro.enums.BSequencerModeEnum;
import com.valdalia.vykonPro.enums.BSequencerOutputEnum;
import com.valdalia.vykonPro.util.BDisabledLoadsBitString;

import javax.baja.nre.util.TextUtil;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Rotational load sequencer component.  Allows for rotating the lead of a staged set of loads based on time or runtime.  Automatic kick up to required load count if a load fails to start.
 * Supports 2 to 10 loads.
 * 
 * Status - alarm if unable to allocate the required number of loads, fault if no load is available to rotate the lead.
 */
public class BRotationalLoadSequencerV1 extends BComponent
{
  
  //////////////////////////////////////////////////////////////////
  // Status Property
  //////////////////////////////////////////////////////////////////
  
  /*Status: status of the equipment */
  public static final Property status = newProperty(Flags.DEFAULT_ON_CLONE|Flags.READONLY, BStatus.ok, null);
  /**
   * Get the status property
   * @see #status
   */
  public BStatus getStatus() { return (BStatus)get(status); }

  /** 
   * Set the status property
   * @see #status
   */
  public void setStatus(BStatus v) { set(status, v, null); }
  
/** Slot for the <code>faultCause</code> property.
   * Cause of non-ok status
   * @see #getFaultCause
   * @see #setFaultCause
   */
  public static final Property faultCause = newProperty(Flags.DEFAULT_ON_CLONE | Flags.READONLY, "", null);
  
  
  
  /** 
   * Get the <code>faultCause</code> property.
   * Cause of non-ok status
   * @see #faultCause
   */
  public String getFaultCause() { return getString(faultCause); }
  
  /** 
   * Set the <code>faultCause</code> property.
   * Cause of non-ok status
   * @see #faultCause
   */
  public void setFaultCause(String v) { setString(faultCause, v, null); }
  
  //////////////////////////////////////////////////////////////////
  // Input Props
  //////////////////////////////////////////////////////////////////
  /*facets: facets rule for points at the control level.  */
  public static final Property facets = newProperty(Flags.OPERATOR, BFacets.makeBoolean(), null);
  /**
   * Get the facets property
   * @see #facets
   */
  public BFacets getFacets() { return (BFacets)get(facets); }
  /** 
   * Set the facets property
   * @see #facets
   */
  public void setFacets(BFacets v) { set(facets, v, null); }
 
  /**Action Facets: facets rule for actions*/
  public static final Property actionFacets = newProperty(Flags.OPERATOR, BFacets.makeEnum(BEnumRange.make(BSequencerOutputEnum.TYPE)), null);
  /**
   * Facets read by getSlotFacets for the output-selecting actions, so their argument shows the
   * sequencer output range.
   */
  public BFacets getActionFacets() { return (BFacets)get(actionFacets); }
  public void setActionFacets(BFacets v) { set(actionFacets, v, null); }
  
/*Schedule - controlling input to kickoff the sequencer.  The load calc is triggered by a true input, and stops all loads
           on an off input.  */
  public static final Property schedule = newProperty(Flags.OPERATOR|Flags.SUMMARY, new BStatusBoolean(), null);
  /**
   * Only changes to this property at steady state reach calculate; the boolean value alone decides
   * start or stop, its status is not checked.
   */
  public BStatusBoolean getSchedule() { return (BStatusBoolean)get(schedule); }
  public void setSchedule(BStatusBoolean v) { set(schedule, v, null); }
  
/*Load Failed - true when any load has been commanded on but feedback is not present.*/
  public static final Property loadFailed = newProperty(Flags.SUMMARY | Flags.READONLY, new BStatusBoolean(), null);
  /**
   * Set true by checkRunningStatus when a load is found on without feedback, and cleared by
   * doResetFailedLoad only once no used output is still alarmed.
   */
  public BStatusBoolean getLoadFailed() { return (BStatusBoolean)get(loadFailed); }
  public void setLoadFailed(BStatusBoolean v) { set(loadFailed, v, null); }
  
/*Stop Failed Load - true will stop a load that fails commissioning and continue the sequence to the next load.  */
  public static final Property stopFailedLoad = newProperty(Flags.OPERATOR, new BStatusBoolean(false), null);
  /**
   * When true, checkRunningStatus turns a failed load's output off as well as alarming it; when
   * false the failed output stays commanded on while another load is added.
   */
  public BStatusBoolean getStopFailedLoad() { return (BStatusBoolean)get(stopFailedLoad); }
  public void setStopFailedLoad(BStatusBoolean v) { set(stopFailedLoad, v, null); }
  
/*Number Outputs - how many of the outputs are in use*/
  public static final Property numberOutputs = newProperty(Flags.OPERATOR, 2, BFacets.makeInt(null, 2, 10));
  /**
   * Limited to 2..10 by its facets; a change at steady state re-runs initNumberOutputs, which
   * hides and turns off the outputs past this count and adjusts the rotation order.
   */
  public int getNumberOutputs() { return getInt(numberOutputs); }
  public void setNumberOutputs(int v) { setInt(numberOutputs, v, null); }

  /**
   * How many loads startOutput tries to keep on, 0..10; with 0 even the lead is turned off, and a
   * change while the schedule is true re-runs startOutput at once.
   */
  public static final Property requiredLoads = newProperty(Flags.OPERATOR, 1, BFacets.makeInt(null, 0, 10));
  public int getRequiredLoads() { return getInt(requiredLoads); }
  public void setRequiredLoads(int v) { setInt(requiredLoads, v, null); }

/*Rotation Order - order in which the loads are sequenced.  */
  public static final Property rotationOrder = newProperty(Flags.OPERATOR|Flags.READONLY, new BRotationOrder(), null);
  /**
   * Holds one hidden BInteger per used output, named "out" plus its letter with its 1-based index
   * as value; getOrder is split on commas and each entry is prefixed with "out" to find that
   * integer.
   */
  public BRotationOrder getRotationOrder() { return (BRotationOrder)get(rotationOrder); }
  public void setRotationOrder(BRotationOrder v) { set(rotationOrder, v, null); }
  
  /* Rotate Mode - either time based, runtime based, or no rotation. */
  public static final Property rotateMode = newProperty(Flags.OPERATOR, BDynamicEnum.make(1,BEnumRange.make(BSequencerModeEnum.TYPE)), null);
  /**
   * Ordinal 0 only runs the countdown display, 1 rotates on elapsed time since lastRotateTime, and
   * 2 rotates on runtime accrued by the lead since leadRuntimeAtStart.
   */
  public BEnum getRotateMode() { return (BEnum)get(rotateMode); }
  public void setRotateMode(BEnum v) { set(rotateMode, v, null); }

/*Rotate Interval - how often should the leading load be shifted, assuming the timed rotation type.  */
  public static final Property rotateInterval = newProperty(Flags.OPERATOR, BRelTime.makeHours(168),null);
  /**
   * Used both as the elapsed-time interval for mode 1 and as the runtime budget for mode 2; the
   * default is 168 hours.
   */
  public BRelTime getRotateInterval() { return (BRelTime)get(rotateInterval); }
  public void setRotateInterval(BRelTime v) { set(rotateInterval, v, null); }
  
/*Feedback Delay - After starting a load how long to wait before checking for feedback.  30 seconds is the default.  */
  public static final Property feedbackDelay = newProperty(Flags.OPERATOR, BRelTime.make(30*1000L), null);
  public BRelTime getFeedbackDelay() { return (BRelTime)get(feedbackDelay); }
  public void setFeedbackDelay(BRelTime v) { set(feedbackDelay, v, null); }

/*Last Rotate Time - internal; updates when the rotation happens.  */
  public static final Property lastRotateTime = newProperty(Flags.DEFAULT_ON_CLONE|Flags.READONLY, BAbsTime.NULL, null);
  /**
   * Stamped by rotateLead on each successful shift and used as the base for the time-based
   * countdown and rotation checks.
   */
  public BAbsTime getLastRotateTime() { return (BAbsTime)get(lastRotateTime); }
  public void setLastRotateTime(BAbsTime v) { set(lastRotateTime, v, null); }
  
/*Runtime Remaining Until Shift - countdown until the next lead shift.  */
  public static final Property runtimeRemainingUntilShift = newProperty(Flags.READONLY, BRelTime.makeSeconds(0), null);
  /**
   * Written by the countdown, rotate and runtime timers each minute, and reset to the full
   * interval after a shift; values at or under one second are shown as zero.
   */
  public BRelTime getRuntimeRemainingUntilShift() { return (BRelTime)get(runtimeRemainingUntilShift); }
  public void setRuntimeRemainingUntilShift(BRelTime v) { set(runtimeRemainingUntilShift, v, null); }
  
/* Lead Load: selected load to lead with after a rotation is executed.  Uses a dynamic enum over the sequencer output range.  */
  public static final Property leadLoad = newProperty(Flags.HIDDEN|Flags.READONLY, BDynamicEnum.make(1,BEnumRange.make(BSequencerOutputEnum.TYPE)), null);
  /**
   * Its ordinal is the 1-based output index used throughout, so ordinal 1 maps to outA in
   * getStatusOutput and runtimeA in getRuntime.
   */
  public BEnum getLeadLoad() { return (BEnum)get(leadLoad); }
  public void setLeadLoad(BEnum v) { set(leadLoad, v, null); }

/*Lead Load Enum - updates when the lead load is changed for display purposes.  */
  public static final Property leadLoadEnum = newProperty(Flags.READONLY, new BStatusEnum(BDynamicEnum.make(1,BEnumRange.make(BSequencerOutputEnum.TYPE))), null);
  /**
   * Mirrors leadLoad for display; rotateLead writes both together.
   */
  public BStatusEnum getLeadLoadEnum() { return (BStatusEnum)get(leadLoadEnum); }
  public void setLeadLoadEnum(BStatusEnum v) { set(leadLoadEnum, v, null); }
  
/*Lead Runtime at Start - the value of runtime for the lead runtime at the time the timer was init'd.  */
  public static final Property leadRuntimeAtStart = newProperty(Flags.READONLY, BRelTime.makeSeconds(0), null);
  public BRelTime getLeadRuntimeAtStart() { return (BRelTime)get(leadRuntimeAtStart); }
  public void setLeadRuntimeAtStart(BRelTime v) { set(leadRuntimeAtStart, v, null); }  

  /*Next Lead Load - enum of what is configured as the next lead load.  UI only; this is set from calculations.  */
  public static final Property nextLeadLoad = newProperty(Flags.READONLY, new BStatusEnum(BDynamicEnum.make(2,BEnumRange.make(BSequencerOutputEnum.TYPE))), null);
  /**
   * Filled by checkNextLoad with the first ok-status load after the lead in rotation order,
   * wrapping around; left unchanged when none is found.
   */
  public BStatusEnum getNextLeadLoad() { return (BStatusEnum)get(nextLeadLoad); }
  public void setNextLeadLoad(BStatusEnum v) { set(nextLeadLoad, v, null); }
  
/*Out x - [x:a:j] - status booleans commanding each potential output.  */
  public static final Property outA = newProperty(Flags.SUMMARY|Flags.TRANSIENT, new BStatusBoolean(), null);
  /**
   * Output commands are written only by the sequencer; initNumberOutputs makes every out slot
   * read-only and hides the ones beyond numberOutputs.
   */
  public BStatusBoolean getOutA() { return (BStatusBoolean)get(outA); }
  public void setOutA(BStatusBoolean v) { set(outA, v, null); }
  
  public static final Property outB = newProperty(Flags.SUMMARY|Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getOutB() { return (BStatusBoolean)get(outB); }
  public void setOutB(BStatusBoolean v) { set(outB, v, null); }

  public static final Property outC = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getOutC() { return (BStatusBoolean)get(outC); }
  public void setOutC(BStatusBoolean v) { set(outC, v, null); }
  
  public static final Property outD = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getOutD() { return (BStatusBoolean)get(outD); }
  public void setOutD(BStatusBoolean v) { set(outD, v, null); }
  
  public static final Property outE = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getOutE() { return (BStatusBoolean)get(outE); }
  public void setOutE(BStatusBoolean v) { set(outE, v, null); }
  
  public static final Property outF = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getOutF() { return (BStatusBoolean)get(outF); }
  public void setOutF(BStatusBoolean v) { set(outF, v, null); }
  
  public static final Property outG = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getOutG() { return (BStatusBoolean)get(outG); }
  public void setOutG(BStatusBoolean v) { set(outG, v, null); }
  
  public static final Property outH = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getOutH() { return (BStatusBoolean)get(outH); }
  public void setOutH(BStatusBoolean v) { set(outH, v, null); }
  
  public static final Property outI = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getOutI() { return (BStatusBoolean)get(outI); }
  public void setOutI(BStatusBoolean v) { set(outI, v, null); }

  public static final Property outJ = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getOutJ() { return (BStatusBoolean)get(outJ); }
  public void setOutJ(BStatusBoolean v) { set(outJ, v, null); }
  
/*Feedback x - [x:a:j] - headless points being fed by physical inputs from the application.  */
  public static final Property feedbackA = newProperty(Flags.SUMMARY|Flags.TRANSIENT, new BStatusBoolean(), null);
  /**
   * Feedback changes trigger checkRunningStatus only while the schedule was last seen true.
   */
  public BStatusBoolean getFeedbackA() { return (BStatusBoolean)get(feedbackA); }
  public void setFeedbackA(BStatusBoolean v) { set(feedbackA, v, null); }
  
  public static final Property feedbackB = newProperty(Flags.SUMMARY|Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getFeedbackB() { return (BStatusBoolean)get(feedbackB); }
  public void setFeedbackB(BStatusBoolean v) { set(feedbackB, v, null); }
  
  public static final Property feedbackC = newProperty(Flags.SUMMARY|Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getFeedbackC() { return (BStatusBoolean)get(feedbackC); }
  public void setFeedbackC(BStatusBoolean v) { set(feedbackC, v, null); }
  
  public static final Property feedbackD = newProperty(Flags.SUMMARY|Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getFeedbackD() { return (BStatusBoolean)get(feedbackD); }
  public void setFeedbackD(BStatusBoolean v) { set(feedbackD, v, null); }
  
  public static final Property feedbackE = newProperty(Flags.SUMMARY|Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getFeedbackE() { return (BStatusBoolean)get(feedbackE); }
  public void setFeedbackE(BStatusBoolean v) { set(feedbackE, v, null); }

  public static final Property feedbackF = newProperty(Flags.SUMMARY|Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getFeedbackF() { return (BStatusBoolean)get(feedbackF); }
  public void setFeedbackF(BStatusBoolean v) { set(feedbackF, v, null); }
 
  public static final Property feedbackG = newProperty(Flags.SUMMARY|Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getFeedbackG() { return (BStatusBoolean)get(feedbackG); }
  public void setFeedbackG(BStatusBoolean v) { set(feedbackG, v, null); }
  
  public static final Property feedbackH = newProperty(Flags.SUMMARY|Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getFeedbackH() { return (BStatusBoolean)get(feedbackH); }
  public void setFeedbackH(BStatusBoolean v) { set(feedbackH, v, null); }

  public static final Property feedbackI = newProperty(Flags.SUMMARY|Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getFeedbackI() { return (BStatusBoolean)get(feedbackI); }
  public void setFeedbackI(BStatusBoolean v) { set(feedbackI, v, null); }
  
  public static final Property feedbackJ = newProperty(Flags.SUMMARY|Flags.TRANSIENT, new BStatusBoolean(), null);
  public BStatusBoolean getFeedbackJ() { return (BStatusBoolean)get(feedbackJ); }
  public void setFeedbackJ(BStatusBoolean v) { set(feedbackJ, v, null); }

  
/*Runtime x - [x:a:j] - accrued runtime for each load.  */
  public static final Property runtimeA = newProperty(Flags.SUMMARY|Flags.TRANSIENT, BRelTime.make(0L), null);
  /**
   * Runtimes feed getRuntime, which runtime-based rotation reads for the current lead only.
   */
  public BRelTime getRuntimeA() { return (BRelTime)get(runtimeA); }
  public void setRuntimeA(BRelTime v) { set(runtimeA, v, null); }
  
  public static final Property runtimeB = newProperty(Flags.SUMMARY|Flags.TRANSIENT, BRelTime.make(0L), null);
  public BRelTime getRuntimeB() { return (BRelTime)get(runtimeB); }
  public void setRuntimeB(BRelTime v) { set(runtimeB, v, null); }
  
  public static final Property runtimeC = newProperty(Flags.TRANSIENT, BRelTime.make(0L), null);
  public BRelTime getRuntimeC() { return (BRelTime)get(runtimeC); }
  public void setRuntimeC(BRelTime v) { set(runtimeC, v, null); }
  
  public static final Property runtimeD = newProperty(Flags.TRANSIENT, BRelTime.make(0L), null);
  public BRelTime getRuntimeD() { return (BRelTime)get(runtimeD); }
  public void setRuntimeD(BRelTime v) { set(runtimeD, v, null); }
  
  public static final Property runtimeE = newProperty(Flags.TRANSIENT, BRelTime.make(0L), null);
  public BRelTime getRuntimeE() { return (BRelTime)get(runtimeE); }
  public void setRuntimeE(BRelTime v) { set(runtimeE, v, null); }
  
  public static final Property runtimeF = newProperty(Flags.TRANSIENT, BRelTime.make(0L), null);
  public BRelTime getRuntimeF() { return (BRelTime)get(runtimeF); }
  public void setRuntimeF(BRelTime v) { set(runtimeF, v, null); }
  
  public static final Property runtimeG = newProperty(Flags.TRANSIENT, BRelTime.make(0L), null);
  public BRelTime getRuntimeG() { return (BRelTime)get(runtimeG); }
  public void setRuntimeG(BRelTime v) { set(runtimeG, v, null); }
  
  public static final Property runtimeH = newProperty(Flags.TRANSIENT, BRelTime.make(0L), null);
  public BRelTime getRuntimeH() { return (BRelTime)get(runtimeH); }
  public void setRuntimeH(BRelTime v) { set(runtimeH, v, null); }

  public static final Property runtimeI = newProperty(Flags.TRANSIENT, BRelTime.make(0L), null);
  public BRelTime getRuntimeI() { return (BRelTime)get(runtimeI); }
  public void setRuntimeI(BRelTime v) { set(runtimeI, v, null); }
  
  public static final Property runtimeJ = newProperty(Flags.TRANSIENT, BRelTime.make(0L), null);
  public BRelTime getRuntimeJ() { return (BRelTime)get(runtimeJ); }
  public void setRuntimeJ(BRelTime v) { set(runtimeJ, v, null); }
  
  
/*Disabled Loads - bit field to allow for selecting which load will be ignored for sequencing.  */
  public static final Property disabledLoads = newProperty(Flags.DEFAULT_ON_CLONE|Flags.HIDDEN|Flags.READONLY, new BDisabledLoadsBitString(0), null);
  /**
   * Bit n-1 stands for output n, as built by getLoadBit; for example disabling output 3 while bits
   * are 0x0002 gives 0x0006.
   */
  public BDisabledLoadsBitString getDisabledLoads() { return (BDisabledLoadsBitString)get(disabledLoads); }
  public void setDisabledLoads(BDisabledLoadsBitString v) { set(disabledLoads, v, null); }

/*Debug flag - allows for simple console output to investigate behaviors.  */
  public static final Property debug = newProperty(Flags.HIDDEN,
                                                                                     false, null);
  /**
   * Turns on console prints in startOutput, stopOutput and checkRunningStatus.
   */
  public boolean getDebug() { return getBoolean(debug); }
  public void setDebug(boolean v) { setBoolean(debug, v,null); }

  // end props
  //////////////////////////////////////////////////////////////////
  // Actions
  //////////////////////////////////////////////////////////////////

  /*Startup Timer Expired - start on component start; after the initial sequencer delay will calculate the needed loads.  */
  public static final Action startupTimerExpired = newAction(Flags.HIDDEN, null);
  /**
   * Scheduled once from started; its handler runs the first calculate.
   */
  public void startupTimerExpired() { invoke(startupTimerExpired, null, null); }
  
/*Rotate Timer Expired - timed trigger to rotate the status of the lead load.  */
  public static final Action rotateTimerExpired = newAction(Flags.HIDDEN, null);
  /**
   * Fired every minute by startRotateTimer while time-based rotation is active.
   */
  public void rotateTimerExpired() { invoke(rotateTimerExpired, null,null); }
  
/*Feedback Timer Expired - after a load is commissioned, fed back through the input.  Update state.  */
  public static final Action feedbackTimerExpiredA = newAction(Flags.HIDDEN, null);
  /**
   * Scheduled one-shot by startFeedbackTimer(1) after the feedback delay; each of the ten feedback
   * actions maps to the output with the same letter.
   */
  public void feedbackTimerExpiredA() { invoke(feedbackTimerExpiredA, null,null ); }
   
  public static final Action feedbackTimerExpiredB = newAction(Flags.HIDDEN, null);
  public void feedbackTimerExpiredB() { invoke(feedbackTimerExpiredB, null,null ); }
  
  public static final Action feedbackTimerExpiredC = newAction(Flags.HIDDEN, null);
  public void feedbackTimerExpiredC() { invoke(feedbackTimerExpiredC, null,null ); }
  
  public static final Action feedbackTimerExpiredD = newAction(Flags.HIDDEN, null);
  public void feedbackTimerExpiredD() { invoke(feedbackTimerExpiredD, null,null ); }
  
  public static final Action feedbackTimerExpiredE = newAction(Flags.HIDDEN, null);
  public void feedbackTimerExpiredE() { invoke(feedbackTimerExpiredE, null,null ); }
  
  public static final Action feedbackTimerExpiredF = newAction(Flags.HIDDEN, null);
  public void feedbackTimerExpiredF() { invoke(feedbackTimerExpiredF, null,null ); }  
  
  public static final Action feedbackTimerExpiredG = newAction(Flags.HIDDEN, null);
  public void feedbackTimerExpiredG() { invoke(feedbackTimerExpiredG, null,null ); }
  
  public static final Action feedbackTimerExpiredH = newAction(Flags.HIDDEN, null);
  public void feedbackTimerExpiredH() { invoke(feedbackTimerExpiredH, null,null ); }  
  
  public static final Action feedbackTimerExpiredI = newAction(Flags.HIDDEN, null);
  public void feedbackTimerExpiredI() { invoke(feedbackTimerExpiredI, null,null ); }  
  
  public static final Action feedbackTimerExpiredJ = newAction(Flags.HIDDEN, null);
  public void feedbackTimerExpiredJ() { invoke(feedbackTimerExpiredJ, null,null ); }  
  
/*Runtime Timer Expired - during runtime based rotation, how often to calculate the current runtime of the lead.  Used to rotate 
 along runtime boundaries.  */
  public static final Action runtimeTimerExpired= newAction(Flags.HIDDEN, null);
  /**
   * Fired every minute by startRuntimeTimer while runtime-based rotation is active.
   */
  public void runtimeTimerExpired() { invoke(runtimeTimerExpired, null, null); }    
  
/*Countdown Timer Expired - when using time based rotation, update the countdown navigation value.     */
  public static final Action countdownTimerExpired= newAction(Flags.HIDDEN, null);
  /**
   * Fired every minute by startCountdownTimer to refresh the countdown without rotating.
   */
  public void countdownTimerExpired() { invoke(countdownTimerExpired, null, null); }  
  
/*Check Next - simple action to check what the next available load is.  Also fires after a manual rotation while not scheduled.  */
  public static final Action checkNext= newAction(Flags.HIDDEN, null);
  /**
   * Invoked by doManualRotate when not scheduled so the nextLeadLoad display still follows the new
   * lead.
   */
  public void checkNext() { invoke(checkNext, null, null); }  
  
/*Disable Output - forces an output into a disabled state so the sequencer skips it.
 The output keeps track of it in the disabledLoads property so re-enabling it works.  */
  public static final Action disableOutput= newAction(0, 
                             BDynamicEnum.make(1,BEnumRange.make(BSequencerOutputEnum.TYPE)), null);
  /**
   * The enum ordinal is taken as the 1-based output index.
   */
  public void disableOutput(BEnum output) { invoke(disableOutput, output, null); }
  
/*Enable Output: clears the disabled state on the out x point.  */  
  public static final Action enableOutput= newAction(0, 
                             BDynamicEnum.make(1,BEnumRange.make(BSequencerOutputEnum.TYPE)), null);
  
  public void enableOutput(BEnum output) { invoke(enableOutput, output, null); }

/*Manual Cmd: disables or enables a single output from one manual command request.  */
  public static final Action manualCmd = newAction(0, new BManualSequencerCmd(), null);
  /**
   * A true command disables the chosen output and a false one enables it, then the sequence is
   * recalculated.
   */
  public void manualCmd(BManualSequencerCmd manCmd) { invoke(manualCmd, manCmd, null); }
  
/*Manual Rotate: on-demand shift of the lead load to the next indexed or allocated load.  */
  public static final Action manualRotate= newAction(0,null);
  /**
   * Rotates even while unscheduled; outputs are only recommanded when the schedule was last seen
   * true.
   */
  public void manualRotate() { invoke(manualRotate, null, null); }
  
/*Reset Failed Load: [x:a:j] - resets the status to normal when a load fails to start.  */  
  public static final Action resetFailedLoad = newAction(0, 
                             BDynamicEnum.make(1,BEnumRange.make(BSequencerOutputEnum.TYPE)), null);
  
  /**
   * Clears the alarm on one output so startOutput can use it again.
   */
  public void resetFailedLoad(BEnum output) { invoke(resetFailedLoad, output, null); }
 
  // end action
  
  
  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Registers this class with the Niagara type system; getType returns it.
   */
  public static final Type TYPE = Sys.loadType(BRotationalLoadSequencerV1.class);
  
  
  ///////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////
  int numOutputs;
  /**
   * Count from the last checkRunningStatus pass of loads commanded on, whether or not feedback
   * confirmed them.
   */
  int startedLoads;
  /**
   * True from startFeedbackTimer until the matching feedback action fires; while true
   * checkRunningStatus skips that load so it is not judged before the delay ends.
   */
  boolean feedbackTimerActiveA = false;
  boolean feedbackTimerActiveB = false;
  boolean feedbackTimerActiveC = false;
  boolean feedbackTimerActiveD = false;
  boolean feedbackTimerActiveE = false;
  boolean feedbackTimerActiveF = false;
  boolean feedbackTimerActiveG = false;
  boolean feedbackTimerActiveH = false;
  boolean feedbackTimerActiveI = false;
  boolean feedbackTimerActiveJ = false;
  /**
   * Schedule value last read by calculate; feedback changes and feedback expiries do nothing while
   * it is false.
   */
  boolean currentIn;
  /**
   * Edge memory for calculate: start work and rotation timers run only on the false-to-true
   * change, and timer cancelling only on true-to-false.
   */
  boolean wasOn = false;
  boolean isFirst = false;
  /**
   * One-shot feedback tickets, one per output, each cancelled before being replaced by
   * startFeedbackTimer.
   */
  Clock.Ticket feedbackTicketA;
  Clock.Ticket feedbackTicketB;
  Clock.Ticket feedbackTicketC;
  Clock.Ticket feedbackTicketD;
  Clock.Ticket feedbackTicketE;
  Clock.Ticket feedbackTicketF;
  Clock.Ticket feedbackTicketG;
  Clock.Ticket feedbackTicketH;
  Clock.Ticket feedbackTicketI;
  Clock.Ticket feedbackTicketJ;
  /**
   * Periodic tickets for the three rotation modes plus the one-shot startup ticket; at most one of
   * each is kept by cancelling before rescheduling.
   */
  Clock.Ticket rotateTicket;
  Clock.Ticket startupTicket;
  Clock.Ticket runtimeTicket;
  Clock.Ticket countdownTicket;
  
  ///////////////////////////////////////////////////
  // Lifecycle
  ///////////////////////////////////////////////////
  
  @Override
  public void started() {
    //need the start up timer to allow the inputs to be calculated and initialized before the calculation fires off.  
    if (startupTicket!=null) startupTicket.cancel();
    // Thirty seconds after start the startupTimerExpired action runs calculate.
    startupTicket = Clock.schedule(this,BRelTime.makeSeconds(30),startupTimerExpired,null);
    numOutputs = getNumberOutputs();
    // Slot flags and rotation order are set here directly, because changed ignores numberOutputs
    // edits made before steady state.
    initNumberOutputs();
  }
  
  @Override
  public void stopped() { 
    // Only timers are cancelled; output values are not changed on stop.
    cancelFeedbackTickets();
    if (rotateTicket != null) rotateTicket.cancel();
    if (startupTicket != null) startupTicket.cancel();
    if (runtimeTicket != null) runtimeTicket.cancel();
    if (countdownTicket != null) countdownTicket.cancel();
  }
  
  private void cancelFeedbackTickets(){
    if (feedbackTicketA != null) feedbackTicketA.cancel();
    if (feedbackTicketB != null) feedbackTicketB.cancel();
    if (feedbackTicketC != null) feedbackTicketC.cancel();
    if (feedbackTicketD != null) feedbackTicketD.cancel();
    if (feedbackTicketE != null) feedbackTicketE.cancel();
    if (feedbackTicketF != null) feedbackTicketF.cancel();
    if (feedbackTicketG != null) feedbackTicketG.cancel();
    if (feedbackTicketH != null) feedbackTicketH.cancel();
    if (feedbackTicketI != null) feedbackTicketI.cancel();
    if (feedbackTicketJ != null) feedbackTicketJ.cancel();
  }
  
  @Override
  public void changed(final Property p, final Context cx) {
    // The superclass call comes first; every branch below is skipped during station startup or
    // while the component is not running.
    super.changed(p, cx);
    //if you aren't running see ya.  
    if (!Sys.atSteadyState() || !isRunning())return;
    if (p==numberOutputs) { 
      initNumberOutputs();
    }
    else if (p == schedule) { 
      calculate();
    }
    else if (p == requiredLoads) {
      // Only rebalances while scheduled; otherwise the new count is used at the next schedule
      // start.
      if (getSchedule().getValue())startOutput();
    }
    else if (p == feedbackA || p == feedbackB || p == feedbackC || p == feedbackD || 
             p == feedbackE || p == feedbackF || p == feedbackG || p == feedbackH || 
             p == feedbackI || p == feedbackJ) {
      // Feedback is evaluated only when the sequence was last started, so feedback from stopped
      // loads raises no alarm.
      if (!currentIn) return;
      checkRunningStatus();
    }
    else if (p == rotateMode) {
      // Each mode starts its own periodic ticket and cancels the others', except that modes 1 and
      // 2 leave any countdown ticket running.
      int mode = getRotateMode().getOrdinal();
      switch(mode){
        case 0: startCountdownTimer();
                if (rotateTicket != null) rotateTicket.cancel();
                if (runtimeTicket != null) runtimeTicket.cancel();
                break;
        case 1: startRotateTimer();
                if (runtimeTicket != null) runtimeTicket.cancel();
                break;
        // Switching to runtime mode snapshots the lead's current runtime and resets the remaining
        // time to the full interval, so the budget counts from now rather than from earlier
        // runtime.
        case 2: BRelTime currentRT = BRelTime.make(getRuntime(getLeadLoad().getEnum().getOrdinal()));  
                setLeadRuntimeAtStart(currentRT);
                setRuntimeRemainingUntilShift(getRotateInterval());
                startRuntimeTimer();
                if (rotateTicket != null) rotateTicket.cancel();
                break;
      }
    }
    
  }
  
  
////////////////////////////////////////////////////////////////
// Initialization
////////////////////////////////////////////////////////////////

  /** Logic to initialize outputs */
  public void initNumberOutputs()
  {
    // Outputs 1..numOutputs are used and the rest of the ten are turned off, hidden and removed
    // from the rotation order; for example numberOutputs 3 keeps A, B, C and hides D to J.
    numOutputs = getNumberOutputs();
    
    int setFlags;
    boolean used=false;
    for (int i=0; i<10; i++)
    {
      if(i>=numOutputs)
      {
        // Index i+1 maps to the output letter, so i=3 turns outD off.
        getStatusOutput(i+1).setValue(false);
        setFlags = Flags.HIDDEN | Flags.TRANSIENT;
        used = false;
      }
      else
      {
        setFlags = Flags.SUMMARY | Flags.TRANSIENT;
        used=true;
      }
      switch(i)
      {
        case 0:
          // The out slot always stays read-only since only the sequencer commands it; runtime and
          // feedback slots just follow the used or hidden flags.
          initSlot("outA", setFlags|Flags.READONLY);
          initSlot("runtimeA", setFlags);
          initSlot("feedbackA", setFlags);
          // Adds or removes this output's entry in the rotation order with its 1-based index as
          // value.
          initLoads("outA",used,1);
          break;
        case 1:
          initSlot("outB" ,setFlags|Flags.READONLY);
          initSlot("runtimeB", setFlags);
          initSlot("feedbackB", setFlags);
          initLoads("outB",used,2);
          break;
        case 2:
          initSlot("outC", setFlags|Flags.READONLY);
          initSlot("runtimeC", setFlags);
          initSlot("feedbackC", setFlags);
          initLoads("outC",used,3);
          break;
        case 3:
          initSlot("outD", setFlags|Flags.READONLY);
          initSlot("runtimeD", setFlags);
          initSlot("feedbackD", setFlags);
          initLoads("outD",used,4);
          break;
        case 4:
          initSlot("outE", setFlags|Flags.READONLY);
          initSlot("runtimeE", setFlags);
          initSlot("feedbackE", setFlags);
          initLoads("outE",used,5);
          break;
        case 5:
          initSlot("outF", setFlags|Flags.READONLY);
          initSlot("runtimeF", setFlags);
          initSlot("feedbackF", setFlags);
          initLoads("outF",used,6);
          break;
        case 6:
          initSlot("outG", setFlags|Flags.READONLY);
          initSlot("runtimeG", setFlags);
          initSlot("feedbackG", setFlags);
          initLoads("outG",used,7);
          break;
        case 7:
          initSlot("outH", setFlags|Flags.READONLY);
          initSlot("runtimeH", setFlags);
          initSlot("feedbackH", setFlags);
          initLoads("outH",used,8);
          break;
        case 8:
          initSlot("outI", setFlags|Flags.READONLY);
          initSlot("runtimeI", setFlags);
          initSlot("feedbackI", setFlags);
          initLoads("outI",used,9);
          break;
        case 9:
          initSlot("outJ", setFlags|Flags.READONLY);
          initSlot("runtimeJ", setFlags);
          initSlot("feedbackJ", setFlags);
          initLoads("outJ",used,10);
          break;
      }
      
      // Reapplies the disabled status to each output recorded in disabledLoads, so outputs
      // disabled before a restart or count change keep being skipped.
      int[] disabledLoads = getDisabledLoads().getOrdinals();
      for (int k=0; k<disabledLoads.length; k++)
      {
        if(getDisabledLoads().getBit(disabledLoads[k]))
        {
          // The tag the bit string reports for a set bit is used as a slot name and its value is
          // cast to BStatusBoolean.
          String loadName = getDisabledLoads().getTag(disabledLoads[k]);
          ((BStatusBoolean)get(loadName)).setStatusDisabled(true);
        }
      }
    }
    
  }

  /** Init helper: safely update slot flags */
  void initSlot(String slot, int flags)
  {
    // Any exception from a missing slot or flag change is ignored, so one slot cannot stop the
    // rest of the initialization.
    try { setFlags(getSlot(slot), flags, null); } catch(Exception e){}
  }
  /** Init helper: update the rotation order array */
  void initLoads(String name, boolean used,int value)
  {
    // Order entries are added hidden and read-only so they are not edited directly.
    int setFlags = Flags.HIDDEN|Flags.READONLY;
    BRotationOrder ro = getRotationOrder();
    if(used)
    {
      // An existing entry is left untouched so its place in the order survives a count change;
      // only missing entries are appended.
      if(ro.get(name)==null)
      {
        ro.add(name,BInteger.make(value));
        ro.setFlags(ro.getSlot(name),setFlags);
      }
    }
    else
    {
      if(ro.get(name)!=null)
        ro.remove(name);
    }
  }

    
  ////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////
  
  /** Logic for startupTimerExpired */
  public void doStartupTimerExpired()
  {
    // Cancels the one-shot ticket in case the action was invoked by hand before it fired.
    if (startupTicket != null) startupTicket.cancel();
    calculate();
  }
  
  /** Logic for countdownTimerExpired */
  public void doCountdownTimerExpired()
  {
    // Only the remaining-time display is refreshed here, the lead never moves; for example a
    // rotation 40 minutes ago with a 60 minute interval leaves 20 minutes.
    BAbsTime currentTime = Clock.time();
    BAbsTime nextTime = getLastRotateTime().add(getRotateInterval());
    BRelTime timeLeft = currentTime.delta(nextTime);

    // Anything at or under one second, including a time already past, shows as zero.
    if (timeLeft.getMillis() > 1000L)
      setRuntimeRemainingUntilShift(timeLeft);
    else
      setRuntimeRemainingUntilShift(BRelTime.make(0L));
  }
   
  /** Logic for rotateTimerExpired */
  public void doRotateTimerExpired()
  {
    // Same remaining-time calculation as the countdown, but when it reaches one second or less the
    // lead is rotated and loads are recommanded.
    BAbsTime currentTime = Clock.time();
    BAbsTime nextTime = getLastRotateTime().add(getRotateInterval());
    BRelTime timeLeft = currentTime.delta(nextTime);

    if (timeLeft.getMillis() > 1000L)
      setRuntimeRemainingUntilShift(timeLeft);
    else 
    {
      setRuntimeRemainingUntilShift(BRelTime.make(0L));
      rotateLead();
      // rotateLead already calls startOutput after a successful shift; this second call also runs
      // when no shift happened.
      startOutput();
    }
  }
  
  /** Logic for feedbackTimerExpiredA */
  public void doFeedbackTimerExpiredA()
  {
    // The flag is cleared before the schedule check so a later checkRunningStatus will judge this
    // load even if the schedule was off when the timer expired.
    feedbackTimerActiveA=false;
    if (!currentIn) return;
    checkRunningStatus(); 
  }
  /** Logic for feedbackTimerExpiredB */
  public void doFeedbackTimerExpiredB()
  {
    feedbackTimerActiveB=false;
    if (!currentIn) return;
    checkRunningStatus(); 
  }
  /** Logic for feedbackTimerExpiredC */
  public void doFeedbackTimerExpiredC()
  {
    feedbackTimerActiveC=false;
    if (!currentIn) return;
    checkRunningStatus();
  }
  /** Logic for feedbackTimerExpiredD */
  public void doFeedbackTimerExpiredD()
  {
    feedbackTimerActiveD=false;
    if (!currentIn) return;
    checkRunningStatus();
  }
  /** Logic for feedbackTimerExpiredE */
  public void doFeedbackTimerExpiredE()
  {
    feedbackTimerActiveE=false;
    if (!currentIn) return;
    checkRunningStatus();
  }
  /** Logic for feedbackTimerExpiredF */
  public void doFeedbackTimerExpiredF()
  {
    feedbackTimerActiveF=false;
    if (!currentIn) return;
    checkRunningStatus();
  }
  /** Logic for feedbackTimerExpiredG */
  public void doFeedbackTimerExpiredG()
  {
    feedbackTimerActiveG=false;
    if (!currentIn) return;
    checkRunningStatus();
  }
  /** Logic for feedbackTimerExpiredH */
  public void doFeedbackTimerExpiredH()
  {
    feedbackTimerActiveH=false;
    if (!currentIn) return;
    checkRunningStatus();
  }
  /** Logic for feedbackTimerExpiredI */
  public void doFeedbackTimerExpiredI()
  {
    feedbackTimerActiveI=false;
    if (!currentIn) return;
    checkRunningStatus();
  }
  /** Logic for feedbackTimerExpiredJ */
  public void doFeedbackTimerExpiredJ()
  {
    feedbackTimerActiveJ=false;
    if (!currentIn) return;
    checkRunningStatus();
  }
  /** Logic for runtimeTimerExpired */
  public void doRuntimeTimerExpired()
  {    
    // Runtime used so far by the lead since leadRuntimeAtStart; for example a 168 hour interval
    // with 10 hours at start and 100 now leaves 78 hours.
    long currentRT = getRuntime(getLeadLoad().getEnum().getOrdinal());
    long startRT = getLeadRuntimeAtStart().getMillis();
    long actualRT = currentRT-startRT;
    // Nothing is updated while the lead has accrued no runtime since the snapshot, for example
    // when its runtime source has not changed.
    if (actualRT>0)
    {
      long timeLeft = getRotateInterval().getMillis() - actualRT; 
      if (timeLeft > 1000L)
        setRuntimeRemainingUntilShift(BRelTime.make (timeLeft));
      else
      {
        // Once one second or less of budget is left, the lead shifts; rotateLead then takes a new
        // runtime snapshot for the new lead.
        setRuntimeRemainingUntilShift(BRelTime.make(0L));
        rotateLead();
        startOutput();
      }
    }   
  }
  
  /** Logic for manualRotate */
  public void doManualRotate()
  {
    // The lead shifts first; the outputs are then recommanded only if scheduled, else just the
    // next-lead display is refreshed.
    rotateLead();
    if (currentIn) startOutput();
    else checkNext();
  }
  
  /* Logic for disableOutput */
   public void doDisableOutput(BEnum output)
   {
     // The disabled status makes getStatus().isOk() false, so startOutput and rotateLead skip this
     // output and startOutput turns it off.
     int outNmbr = output.getEnum().getOrdinal();
     getStatusOutput(outNmbr).setStatusDisabled(true);
     int loadBit = getLoadBit(outNmbr);    
     // The bit is set in a new bit string rather than the old one, so the change is stored on the
     // property and reapplied by initNumberOutputs.
     setDisabledLoads(BDisabledLoadsBitString.make(getDisabledLoads().getBits() | loadBit));
     startOutput();
   }
   
   /* Logic for enableOutput */
   public void doEnableOutput(BEnum output)
   {
     int outNmbr = output.getEnum().getOrdinal();
     getStatusOutput(outNmbr).setStatusDisabled(false);
     int loadBit = getLoadBit(outNmbr);    
     // Clearing the bit with the inverted mask keeps the other disabled outputs; for example
     // 0x0006 with output 2 enabled becomes 0x0004.
     setDisabledLoads(BDisabledLoadsBitString.make(getDisabledLoads().getBits() & ~loadBit));
     startOutput();
      
   }
   
   /* Logic for resetFailedLoad */
   public void doResetFailedLoad(BEnum output)
   {
     int outNmbr = output.getEnum().getOrdinal();
     // Clearing the alarm lets startOutput pick this output again; checkRunningStatus will alarm
     // it afresh if it still runs without feedback.
     getStatusOutput(outNmbr).setStatusInAlarm(false);
     // The loadFailed flag is cleared only when no used output is still in alarm.
     if (checkFailed()==0)
      {
       getLoadFailed().setValue(false);
      }
     // startOutput returns at once if the schedule is false, so a reset while unscheduled only
     // changes statuses.
     startOutput();
   }
   
   /* Logic for manualCmd BManualSequencerCmd*/
   public void doManualCmd(BManualSequencerCmd manCmd)
   {
     int outNmbr = manCmd.getOutput().getOrdinal();
     // Same bit-string update as doDisableOutput and doEnableOutput, picked by the command flag
     // from a single action.
     if (manCmd.getCommand())
     {
       getStatusOutput(outNmbr).setStatusDisabled(true);
       int loadBit = getLoadBit(outNmbr);
       setDisabledLoads(BDisabledLoadsBitString.make(getDisabledLoads().getBits() | loadBit));
     }
     else
     {
       getStatusOutput(outNmbr).setStatusDisabled(false);
       int loadBit = getLoadBit(outNmbr);
       setDisabledLoads(BDisabledLoadsBitString.make(getDisabledLoads().getBits() & ~loadBit));
     }      
     startOutput();
  }
  
  /* Logic for checkNext() */
  public void doCheckNext()
  {
    // Only refreshes the nextLeadLoad display; no output is commanded.
    checkNextLoad();
  }
  
  /////////////////////////////////////////////////////////////////////
  // Private Methods
  /////////////////////////////////////////////////////////////////////
  
  /* Start or stop the sequence based on the schedule input. */
  void calculate()
  {
    // The schedule value is cached first so feedback handlers can read it without reading the
    // property.
    currentIn = getSchedule().getValue();
    if (currentIn)
    {
      // A repeated true value does not restart rotation timers or reset their countdown; loads
      // start and the timer matching the rotate mode begins only on the first true.
      if(!wasOn)
      {
        startOutput();
        if (getRotateMode().getOrdinal()==1)
          startRotateTimer();
        else if (getRotateMode().getOrdinal()==2)
          startRuntimeTimer();
        else
          startCountdownTimer();
        // Set after the timers start so a later true value skips this block.
        wasOn = true;
      }
    }
    else
    {
      if(wasOn)
      {
        // Timers are cancelled only on the true-to-false edge, but outputs are turned off on every
        // false value.
        if (rotateTicket != null) rotateTicket.cancel();
        if (countdownTicket != null) countdownTicket.cancel();
        if (runtimeTicket != null) runtimeTicket.cancel();
        cancelFeedbackTickets();
        wasOn=false;
      }
      stopOutput();
    }
  }  
  
  /* Shift the lead to the next available load in rotation order.   */
  private void rotateLead()
  {
    BRotationOrder ro = getRotationOrder();
    // Only the last character of the lead's tag is kept and compared with each comma-separated
    // entry of the rotation order.
    String lead1 = getLeadLoad().getTag();
    lead1 = lead1.substring(lead1.length()-1);
    String current = ro.getOrder();
    String[] loads = TextUtil.splitAndTrim(current,',');
    boolean shifted = false;
    boolean next=false;
    // First pass looks only at loads after the current lead in the order and takes the first with
    // ok status; for example order A, B, C with lead B checks only C.
    for(int b=0; b<loads.length;b++)
    {
      if (next)
      {
        int p = ((BInteger)ro.get("out"+loads[b])).getInt();
        if(getOutStatus(p))
        {
          setLeadLoad(BDynamicEnum.make(p,BEnumRange.make(BSequencerOutputEnum.TYPE)));
          getLeadLoadEnum().setValue(BDynamicEnum.make(p,BEnumRange.make(BSequencerOutputEnum.TYPE)));
          shifted = true;
          break;
        }
      }
      if(lead1.equals(loads[b]))next=true;
    }
    // Wraps to the loads before the lead; with order A, B, C, lead B and C not ok, A is checked
    // and the scan stops at B. It is skipped when the lead was not found in the order.
    if(!shifted && next)
    {
      // wrap around to the loads ahead of the current lead
      for(int c=0; c<loads.length;c++)
      {
        if(lead1.equals(loads[c]))break;
        int p = ((BInteger)ro.get("out"+loads[c])).getInt();
        if(getOutStatus(p))
        {
          setLeadLoad(BDynamicEnum.make(p,BEnumRange.make(BSequencerOutputEnum.TYPE)));
          getLeadLoadEnum().setValue(BDynamicEnum.make(p,BEnumRange.make(BSequencerOutputEnum.TYPE)));
          shifted = true;
          break;
        }
      }

    }
    // The current lead is never reconsidered, so a shift only happens when another load has ok
    // status.
    if(shifted) 
    {
      // Loads are recommanded from the new lead before the time and runtime snapshots are taken.
      startOutput();
      setLastRotateTime(Clock.time());
      BRelTime currentRT = BRelTime.make(getRuntime(getLeadLoad().getEnum().getOrdinal()));  
      setLeadRuntimeAtStart(currentRT);
      setRuntimeRemainingUntilShift(getRotateInterval());
      // A successful shift clears a fault left by an earlier failed rotation along with its cause
      // text.
      if(getStatus().isFault())
      {
        setStatus(BStatus.make(getStatus(), BStatus.FAULT, false));
        setFaultCause("");
      }
    }
    else 
    {
      // With no other load available the lead stays as it was and status goes to fault; the alarm
      // bit is left as it is.
      setStatus(BStatus.make(getStatus(), BStatus.FAULT, true));
      setFaultCause("There are no loads available to rotate the lead load at - "+Clock.time());
    }    
  }
  
  /* Find the next available lead load for display.   */
  private void checkNextLoad()
  {
    // Same forward-then-wrap scan as rotateLead, but it only writes nextLeadLoad and changes no
    // outputs, status or timers.
    boolean nextAvail = false;
    boolean next = false;
    BRotationOrder ro = getRotationOrder();
    String lead1 = getLeadLoad().getTag();
    lead1 = lead1.substring(lead1.length()-1);
    String current = ro.getOrder();
    String[] loads = TextUtil.splitAndTrim(current,',');
    for(int b=0; b<loads.length;b++)
    {
      if (next)
      {
        int p = ((BInteger)ro.get("out"+loads[b])).getInt();
        if(getOutStatus(p))
        {
          getNextLeadLoad().setValue(BDynamicEnum.make(p,BEnumRange.make(BSequencerOutputEnum.TYPE)));
          nextAvail=true;
          break; 
        }
      }
      if(lead1.equals(loads[b]))next=true;
    }
    if (!nextAvail && next)
    {
      for(int c=0; c<loads.length;c++)
      {
        if(lead1.equals(loads[c]))break;
        int p = ((BInteger)ro.get("out"+loads[c])).getInt();
        if(getOutStatus(p))
        {
          getNextLeadLoad().setValue(BDynamicEnum.make(p,BEnumRange.make(BSequencerOutputEnum.TYPE))); 
          nextAvail=true;
          break; 
        }
      }
    }
  }
  
  /**
   * Returns the runtime in milliseconds of the output at a 1-based index; any other index gives
   * Long.MAX_VALUE.
   */
  long getRuntime(int index)
  {
    switch(index)
    {
      case 1:
        return getRuntimeA().getMillis();
      case 2:
        return getRuntimeB().getMillis();
      case 3:
        return getRuntimeC().getMillis();
      case 4:
        return getRuntimeD().getMillis();
      case 5:
        return getRuntimeE().getMillis();
      case 6:
        return getRuntimeF().getMillis();
      case 7:
        return getRuntimeG().getMillis();
      case 8:
        return getRuntimeH().getMillis();
      case 9:
        return getRuntimeI().getMillis();
      case 10:
        return getRuntimeJ().getMillis();
      default:
        return Long.MAX_VALUE;
    }
  }
  
  /**
   * Returns the current command of the output at a 1-based index, false for any other index.
   */
  boolean getOutValue(int index)
  {
    switch(index)
    {
      case 1:
        return getOutA().getValue();
      case 2:
        return getOutB().getValue();
      case 3:
        return getOutC().getValue();
      case 4:
        return getOutD().getValue();
      case 5:
        return getOutE().getValue();
      case 6:
        return getOutF().getValue();
      case 7:
        return getOutG().getValue();
      case 8:
        return getOutH().getValue();
      case 9:
        return getOutI().getValue();
      case 10:
        return getOutJ().getValue();
      default:
        return false;
    }  
  }
  
      
    
  /**
   * True only when the output's status is ok, so alarmed, disabled or otherwise non-ok outputs
   * count as unavailable; false for an index outside 1..10.
   */
  boolean getOutStatus(int index)
  {
    switch(index)
    {
      case 1:
        return getOutA().getStatus().isOk();
      case 2:
        return getOutB().getStatus().isOk();
      case 3:
        return getOutC().getStatus().isOk();
      case 4:
        return getOutD().getStatus().isOk();
      case 5:
        return getOutE().getStatus().isOk();
      case 6:
        return getOutF().getStatus().isOk();
      case 7:
        return getOutG().getStatus().isOk();
      case 8:
        return getOutH().getStatus().isOk();
      case 9:
        return getOutI().getStatus().isOk();
      case 10:
        return getOutJ().getStatus().isOk();
      default:
        return false;
    }   
  }
  
  /**
   * Returns the feedback value at a 1-based index, false for any other index, so such loads look
   * like they have no feedback.
   */
  boolean getFeedbackValue(int index)
  {
   switch(index)
   {
     case 1:
       return getFeedbackA().getValue();
     case 2:
       return getFeedbackB().getValue();
     case 3:
       return getFeedbackC().getValue();
     case 4:
       return getFeedbackD().getValue();
     case 5:
       return getFeedbackE().getValue();
     case 6:
       return getFeedbackF().getValue();
     case 7:
       return getFeedbackG().getValue();
     case 8:
       return getFeedbackH().getValue();
     case 9:
       return getFeedbackI().getValue();
     case 10:
       return getFeedbackJ().getValue();
     default:
       return false;
   }    
  }
  
  /* Command outputs starting from the lead load until the required number of loads run.    */
  void startOutput()
  {
    if (getDebug())System.out.println(getSlotPath() + " - running start output");
    // Does nothing unless scheduled, so enable, disable and reset actions only change statuses
    // while off.
    if (!getSchedule().getValue()) return;
    int lead = getLeadLoad().getEnum().getOrdinal();
    int req = getRequiredLoads();
    int started = 0;
    BRotationOrder ro = getRotationOrder();
    String current = ro.getOrder();
    String[] loads = TextUtil.splitAndTrim(current,',');
    int id;
    boolean leadStarted = false;
    
    // Two passes over the order: the first starts at the lead and goes to the end, the second
    // wraps from the start back up to the lead. For example order A, B, C, D with lead C and 2
    // required turns on C and D, then turns off A and B.
    if (getDebug()) System.out.println ("lead load is "+lead+" , required loads "+req);
    //check the lead first.  
    for (int k=0;k<loads.length;k++)
    {
      // Entries with no matching slot in the rotation order are skipped.
      if(ro.get("out"+loads[k])==null) continue;
      id = ((BInteger)ro.get("out"+loads[k])).getInt();
      // The lead gets first claim on a slot when its status is ok.
      if(id == lead) //found the lead.  
      {
        leadStarted = true;
        //the lead isn't started and can be.  
        if ((started < req)&&(getStatusOutput(lead).getStatus().isOk()))
        {
          // An output already on keeps its value and its feedback timer, but still counts toward
          // the required total.
          if (!getStatusOutput(lead).getValue())
          {
            getStatusOutput(lead).setValue(true);
            startFeedbackTimer(lead);
          }
          started++;
          if (getDebug()) System.out.println("checked lead load, started "+started);
        }
        else
        {
          // A lead that is not started stays as it is unless no loads are required or it is
          // disabled, so an alarmed lead left on by checkRunningStatus is not switched off here.
          if (getRequiredLoads()==0 || getStatusOutput(lead).getStatus().isDisabled()) getStatusOutput(lead).setValue(false);
          if (getDebug()) System.out.println ("checking "+loads[k]+" , enough loads already started");
        }
      }
      else if (id != lead && leadStarted && started < req )
      {
        if (getStatusOutput(id).getStatus().isOk())
        {
          if (!getStatusOutput(id).getValue())
          {
            getStatusOutput(id).setValue(true);
            startFeedbackTimer(id);
          }
          started++;
          if (getDebug()) System.out.println("checked lead load, started "+started);
        }
        else if (getStatusOutput(id).getStatus().isDisabled()) getStatusOutput(id).setValue(false);
      }
      else if (started == req)
      {
        getStatusOutput(id).setValue(false);
        if (getDebug()) System.out.println ("checking "+loads[k]+" , enough loads already started");        
      }
    }
    for (int k=0;k<loads.length;k++)
    {
      if(ro.get("out"+loads[k])==null) continue;
      id = ((BInteger)ro.get("out"+loads[k])).getInt();

      // The second pass stops at the lead, as the first pass already handled it and everything
      // after it.
      if(id == lead) //found the lead.  
      {
          break;
      }
      else if (started < req)
      {
        if (getStatusOutput(id).getStatus().isOk())
        {
          if (!getStatusOutput(id).getValue())
          {
            getStatusOutput(id).setValue(true);
            startFeedbackTimer(id);
          }
          started++;
          if (getDebug()) System.out.println("checked lead load, started "+started);
        }
        else if (getStatusOutput(id).getStatus().isDisabled()) getStatusOutput(id).setValue(false);
      }
      else if (started == req)
      {
        getStatusOutput(id).setValue(false);
        if (getDebug()) System.out.println ("checking "+loads[k]+" , enough loads already started");        
      }
      
    }
    // When fewer loads could start than required, the alarm bit is set with a cause; otherwise the
    // alarm is cleared and the cause is cleared only if no fault is active.
    if (started < req)
    {
      if (getDebug())System.out.println("didn't start the required number of loads");
      setStatus(BStatus.make(getStatus(), BStatus.ALARM, true));
      setFaultCause("Not enough loads available to start the required number!");
    }
    else
    {
      if (getDebug())System.out.println("started the required number of loads");
      setStatus(BStatus.make(getStatus(), BStatus.ALARM, false));
      if (!getStatus().isFault()) setFaultCause("");
    }
    // The next-lead display is refreshed after each recalculation.
    checkNextLoad();
  }
  
  /* Grab the output for a given index; out of range indexes fall back to A or J.  */
  BStatusBoolean getStatusOutput(int index)
  {
    switch(index)
    {
      case 1:
        return getOutA();
      case 2:
        return getOutB();
      case 3:
        return getOutC();
      case 4:
        return getOutD();
      case 5:
        return getOutE();
      case 6:
        return getOutF();
      case 7:
        return getOutG();
      case 8:
        return getOutH();
      case 9:
        return getOutI();
      case 10:
        return getOutJ();
      default:
        if (index < 1) return getOutA();
        else return getOutJ();
    }
  }
  
  /* Count the failed loads.  */
  private int checkFailed()
  {
    // Only outputs 1..numberOutputs are counted, read from the property rather than the cached
    // numOutputs.
    int failed = 0;
    for(int i=1; i<=getNumberOutputs();i++)
    {
      BStatusBoolean out = getStatusOutput(i);
      if(out.getStatus().isAlarm())failed++;
    }
    return failed;
  }
  
  /* No longer scheduled. */
  void stopOutput()
  {
    if (getDebug())System.out.println(getSlotPath()+" stopping outputs");
    // Turns off the used outputs, then runs checkRunningStatus; with every output off it finds no
    // failure and no excess, so startOutput is not called.
    for (int i=1;i<=numOutputs;i++)getStatusOutput(i).setValue(false);
    checkRunningStatus();
  }
  
  /* Update the countdown every minute.   */
  void startCountdownTimer()
  {
    // A one-minute period sets the display resolution; the countdown may lag its true value by up
    // to a minute.
    if (countdownTicket != null) countdownTicket.cancel();
    countdownTicket = Clock.schedulePeriodically(this, BRelTime.makeMinutes(1),
                                                      countdownTimerExpired, null);
  }
  
  /* Check for a timed rotation every minute.   */
  void startRotateTimer()
  {
    // Rotation is checked every minute, so a shift can happen up to a minute after the interval
    // ends.
    if (rotateTicket != null) rotateTicket.cancel();
    rotateTicket = Clock.schedulePeriodically(this, BRelTime.makeMinutes(1),
                                                      rotateTimerExpired, null);
  }
  
  /* Wait feedback delay time.   */
  void startFeedbackTimer(int timer)
  {
    // Restarts the one-shot feedback delay for the output at a 1-based index; starting again
    // cancels the earlier ticket, so only the latest start is timed. Other indexes schedule
    // nothing.
    switch(timer)
    {
      case 1:
        if (feedbackTicketA != null)feedbackTicketA.cancel();
        feedbackTimerActiveA=true;
        feedbackTicketA = Clock.schedule(this, getFeedbackDelay(),
                            feedbackTimerExpiredA, null);
        break;
      case 2:
        if (feedbackTicketB != null)feedbackTicketB.cancel();
        feedbackTimerActiveB=true;
        feedbackTicketB = Clock.schedule(this, getFeedbackDelay(),
                            feedbackTimerExpiredB, null);
        break;
      case 3:
        if (feedbackTicketC != null)feedbackTicketC.cancel();
        feedbackTimerActiveC=true;
        feedbackTicketC = Clock.schedule(this, getFeedbackDelay(),
                            feedbackTimerExpiredC, null);          
        break;
      case 4:
        if (feedbackTicketD != null)feedbackTicketD.cancel();
        feedbackTimerActiveD=true;
        feedbackTicketD = Clock.schedule(this, getFeedbackDelay(),
                            feedbackTimerExpiredD, null);          
        break;
      case 5:
        if (feedbackTicketE != null)feedbackTicketE.cancel();
        feedbackTimerActiveE=true;
        feedbackTicketE = Clock.schedule(this, getFeedbackDelay(),
                            feedbackTimerExpiredE, null);          
        break;
       case 6:
         if (feedbackTicketF != null)feedbackTicketF.cancel();
         feedbackTimerActiveF=true;
         feedbackTicketF = Clock.schedule(this, getFeedbackDelay(),
                             feedbackTimerExpiredF, null);
         break;
       case 7:
         if (feedbackTicketG != null)feedbackTicketG.cancel();
         feedbackTimerActiveG=true;
         feedbackTicketG = Clock.schedule(this, getFeedbackDelay(),
                             feedbackTimerExpiredG, null);
         break;
       case 8:
         if (feedbackTicketH != null)feedbackTicketH.cancel();
         feedbackTimerActiveH=true;
         feedbackTicketH = Clock.schedule(this, getFeedbackDelay(),
                             feedbackTimerExpiredH, null);          
         break;
       case 9:
           if (feedbackTicketI != null)feedbackTicketI.cancel();
           feedbackTimerActiveI=true;
           feedbackTicketI = Clock.schedule(this, getFeedbackDelay(),
                               feedbackTimerExpiredI, null);          
           break;
       case 10:
           if (feedbackTicketJ != null)feedbackTicketJ.cancel();
           feedbackTimerActiveJ=true;
           feedbackTicketJ = Clock.schedule(this, getFeedbackDelay(),
                               feedbackTimerExpiredJ, null);                   
    }
  }
  

  
  /* Check the lead runtime every minute.   */
  void startRuntimeTimer()
  {
    // Runtime budget is checked once a minute, so a shift can overrun the interval by up to a
    // minute of runtime.
    if (runtimeTicket != null) runtimeTicket.cancel();
    runtimeTicket = Clock.schedulePeriodically(this, BRelTime.makeMinutes(1),
                                                      runtimeTimerExpired, null);
  }  
  
  /* Check the run status of each load       */
  void checkRunningStatus()
  {
    if (getDebug())System.out.println(getSlotPath()+"checking running status");
    // The count is rebuilt on every pass.
    startedLoads=0;
    boolean isFailed = false;
    for (int i=1;i<=numOutputs;i++)
    {
      BStatusBoolean out = getStatusOutput(i);
      boolean feedback = getFeedbackValue(i);
      if (getDebug())System.out.println("load "+i+" out - "+out.getValue()+" | feedback - "+feedback);
      // Loads still in their feedback delay and loads already alarmed are skipped, so each failure
      // is alarmed once and neither kind counts toward startedLoads.
      if (getFeedbackTimer(i) || out.getStatus().isAlarm())continue;
      // On without feedback is a failure: the output is alarmed, counted as started and, if
      // stopFailedLoad is true, turned off.
      if ((out.getValue() && !feedback))
      {
        out.setStatusInAlarm(true);
        isFailed = true;
        startedLoads++;
        if (getStopFailedLoad().getValue())
          out.setValue(false);        
      }
      else if (out.getValue() && feedback)
      {
        startedLoads++;
      }
    }
    if (isFailed)getLoadFailed().setValue(true);
    // startOutput re-runs to replace failed loads or shed extras; for example 3 loads confirmed
    // with 2 required sheds the last one in order.
    if (isFailed || startedLoads>getRequiredLoads())
    {
      if (getDebug()) System.out.println(startedLoads+" loads started, "
                                          +getRequiredLoads()+" loads required, or a load is failed");
      startOutput();
    }
  }
  
  /**
   * Reports whether the output at a 1-based index is still in its feedback delay; false for any
   * other index.
   */
  private boolean getFeedbackTimer(int ordinal)
  {
    switch(ordinal){
      case 1:
        return feedbackTimerActiveA;
      case 2:
        return feedbackTimerActiveB;
      case 3:
        return feedbackTimerActiveC;
      case 4:
        return feedbackTimerActiveD;
      case 5:
        return feedbackTimerActiveE;
      case 6:
        return feedbackTimerActiveF;
      case 7:
        return feedbackTimerActiveG;
      case 8:
        return feedbackTimerActiveH;
      case 9:
        return feedbackTimerActiveI;
      case 10:
        return feedbackTimerActiveJ;
    }
    return false;
  }
  
  /**
   * Maps output n to bit n-1 of disabledLoads, so output 1 gives 0x0001 and output 10 gives
   * 0x0200; any other ordinal gives 0, which leaves the bits unchanged when ORed or masked.
   */
  private int getLoadBit(int ordinal)
  {
    int loadBit=0;
    switch(ordinal){
      case 1:
        loadBit=0x0001;
        break;
      case 2:
        loadBit=0x0002;
        break;
      case 3:
        loadBit=0x0004;
        break;
      case 4:
        loadBit=0x0008;
        break;
      case 5:
        loadBit=0x0010;
        break;
      case 6:
        loadBit=0x0020;
        break;
      case 7:
        loadBit=0x0040;
        break;
      case 8:
        loadBit=0x0080;
        break;
      case 9:
        loadBit=0x0100;
        break;
      case 10:
        loadBit=0x0200;
        break;
    }
    return loadBit;
  }
  
  @Override
  public BFacets getSlotFacets (Slot slot)
  {
    // Every out slot uses the configurable facets, which default to boolean.
    if (slot.getName().startsWith("out")) return getFacets();
    // The three actions that take an output enum are meant to get actionFacets; all other slots
    // fall back to the superclass facets.
    if (slot.getName()=="enableOutput" || slot.getName()=="disableOutput" || slot.getName()=="resetFailedLoad")
      return getActionFacets();
    return super.getSlotFacets(slot);
  }

  /**
   * Shows a standard reorder icon for this component.
   */
  public BIcon getIcon() {return icon;}
  private static final BIcon icon = BIcon.std("reorder.png");
}
