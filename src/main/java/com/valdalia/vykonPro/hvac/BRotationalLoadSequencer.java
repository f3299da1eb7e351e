/*
 * Switches up to ten on/off outputs from one enable input. It keeps the lead output on, plus as
 * many of the outputs that follow it in a comma-separated rotation order as the required count
 * asks for. Thirty seconds after start a one-shot ticket calls calculate, which on the enable's
 * rising edge starts outputs and one of three once-a-minute tickets chosen by the rotate mode
 * ordinal. Two of those tickets move the lead by elapsed clock time or by the lead's runtime, and
 * the third only updates the remaining-time display. Switching an output on arms a feedback delay,
 * after which checkRunningStatus puts outputs that lack feedback in alarm and calls startOutput to
 * bring in replacements. The fields currentIn, wasOn and feedbackTimerActive decide which events
 * are acted on.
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
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A Rotational Load Sequencer
 *
 * Controls up to 10 boolean outputs (equipment such as pumps or fans).
 * The schedule input enables the sequencer, required loads is the number of loads to start,
 * and the rotation order gives the order in which loads are started after the lead load.
 *
 * If a started load gives no feedback after the feedback delay, its output is set in alarm
 * and the sequencer tries to start further loads on the rotation order.
 *
 * Each output has a corresponding "runtime" property holding the time it has spent ON.
 * Outputs can be disabled, which keeps them from rotating into the lead load.
 */
public class BRotationalLoadSequencer extends BComponent {

	//BEGIN PROPERTIES


	 public static final Property status = newProperty(
  		    65, BStatus.ok, null);
  		  /**
  		   * Status bits are set and cleared by startOutput and rotateLead; the text for a set bit
  		   * goes in faultCause.
  		   */
  		  public BStatus getStatus() { return (BStatus)get(status); }
  		  public void setStatus(BStatus v) { set(status, v, null); }
  		  
  	 /**
  	  * startOutput clears this when the required count is met and the status shows no fault, and
  	  * rotateLead clears it after a successful shift that follows a fault; otherwise it keeps the
  	  * latest message from either method.
  	  */
  	 public static final Property faultCause = newProperty(
  	 		    65, "", null);
  	 		  public String getFaultCause() { return getString(faultCause); }
  	 		  public void setFaultCause(String v) { setString(faultCause, v, null); }
	 
	 /**
	  * getSlotFacets returns these facets for every slot whose name begins with "out", so all ten
	  * outputs share one display facet set.
	  */
	 public static final Property facets = newProperty(
				     256 ,BFacets.makeBoolean(), null);
			  public BFacets getFacets() { return (BFacets)get(facets); }
			  public void setFacets(BFacets v) { set(facets, v, null); }
			  
	public static final Property actionFacets = newProperty(256, BFacets.makeEnum( BEnumRange.make( BSequencerOutputEnum.TYPE)  ), null);
	public BFacets getActionFacets()  { return (BFacets) get(actionFacets); }
	public void setActionFacets( BFacets v) { set(actionFacets, v, null);  }
 
	 
	 /**
	  * The enable input: each change reaches calculate through changed, and startOutput does
	  * nothing while its value is false.
	  */
	 public static final Property schedule = newProperty(
		  	  264, new BStatusBoolean(), null);
		  	public BStatusBoolean getSchedule() { return (BStatusBoolean)get(schedule); }
		  	public void setSchedule(BStatusBoolean v) { set(schedule, v, null); }
		  	
		  	
	//---------------------------------------
	// loadFailed
	//---------------------------------------

	public static final Property loadFailed = newProperty(9 ,
		new BStatusBoolean(), null);

	/**
	 * checkRunningStatus sets this true when any ON output has no feedback or more outputs are ON
	 * than required, and sets it false otherwise.
	 */
	public BStatusBoolean getLoadFailed() { return (BStatusBoolean)get(loadFailed); }
	public void setLoadFailed(BStatusBoolean v) { set(loadFailed, v, null); }
		  	
	 //---------------------------------------
	 // numberOutputs (int)
	 //---------------------------------------

 	public static final Property numberOutputs = newProperty(
 		 256, 2, BFacets.makeInt(null, 2, 10));
 		  /**
 		   * The facets limit this to 2 through 10; initNumberOutputs reads it to show or hide each
 		   * output's slots and to add or remove its rotation order entry.
 		   */
 		  public int getNumberOutputs()
 		  {
 		    return getInt(numberOutputs);
 		  }
 		  public void setNumberOutputs(int i)
 		  {
 		   setInt(numberOutputs, i, null);
 		  }
 		  
		  
	 //---------------------------------------
	 // requiredLoads (int)
	 //---------------------------------------

 	public static final Property requiredLoads = newProperty(
 		 256, 1, BFacets.makeInt(null, 0, 10));
 		  /**
 		   * The facets limit this to 0 through 10, and it is not checked against numberOutputs, so
 		   * a larger count leaves startOutput short; with 0, startOutput switches every output in
 		   * the order off while enabled.
 		   */
 		  public int getRequiredLoads()
 		  {
 		    return getInt(requiredLoads);
 		  }
 		  public void setRequiredLoads(int i)
 		  {
 		   setInt(requiredLoads, i, null);
 		  }
 		  
 	 //---------------------------------------
	 // rotationOrder (BRotationOrder)
	 //---------------------------------------

	 	public static final Property rotationOrder = newProperty(
	 		 257, new BRotationOrder(), null);
	 		  /**
	 		   * Holds one BInteger slot per output in use, named "outA" through "outJ", whose
	 		   * value is the output index 1 to 10; getOrder lists the entries comma-separated, and
	 		   * each entry becomes a slot name once "out" is prefixed, so entry "C" looks up
	 		   * "outC".
	 		   */
	 		  public BRotationOrder getRotationOrder()
	 		  {
	 		    return (BRotationOrder)get(rotationOrder);
	 		  }
	 		  public void setRotationOrder(BRotationOrder v)
	 		  {
	 		   set(rotationOrder, v, null);
	 		  }
	 		  
	 		  
	 	 //----------------------------------------------------------
	 	// rotateMode - Run time or time interval rotation mode  , TYPE 
	 	//----------------------------------------------------------
			public static final Property rotateMode = newProperty(256,  
					BDynamicEnum.make(1, BEnumRange.make(BSequencerModeEnum.TYPE)), null);
		
		/**
		 * Ordinal 1 selects the elapsed-time ticket, 2 the lead-runtime ticket, and any other
		 * value the countdown ticket that never rotates.
		 */
		public BEnum getRotateMode() { return (BEnum)get(rotateMode); }
		public void setRotateMode(BEnum v) { set(rotateMode, v, null); }
		

		 //---------------------------------------
		 // rotateInterval 
		 //---------------------------------------

		public static final Property rotateInterval = newProperty(256, BRelTime.makeHours(7 * 24), null);

		/**
		 * Defaults to 168 hours; it is the clock time between shifts in mode 1 and the runtime
		 * budget of each lead in mode 2.
		 */
		public BRelTime getRotateInterval() { return (BRelTime)get(rotateInterval); }
		public void setRotateInterval( BRelTime  v) { set(rotateInterval, v, null); }

		
		//---------------------------------------
		// feedbackDelay 
		//---------------------------------------
		public static final Property feedbackDelay = newProperty(256, 
				BRelTime.make(1000L * 30), null);

		/**
		 * Defaults to 30 seconds; while this delay runs, feedback changes are ignored, and
		 * checkRunningStatus runs once when it ends.
		 */
		public BRelTime getFeedbackDelay() { return (BRelTime)get(feedbackDelay); }
		public void setFeedbackDelay( BRelTime  v) { set(feedbackDelay, v, null); }
		
		/**
		 * rotateLead stamps the clock time here after each successful shift; the mode 0 and mode 1
		 * tickets add rotateInterval to it to find the next shift time.
		 */
		public static final Property lastRotateTime = newProperty(65, BAbsTime.NULL, null);

		public BAbsTime getLastRotateTime() { return (BAbsTime)get(lastRotateTime); }
		public void setLastRotateTime( BAbsTime  v) { set(lastRotateTime, v, null); }
		
	     //-----------------------------------------------------------------
		  // runtimeRemainingUntilShift
		  //-----------------------------------------------------------------
		  
		  public static final Property runtimeRemainingUntilShift = newProperty(1, BRelTime.makeSeconds(0), null);
		  
		  /**
		   * The active ticket rewrites this every minute, and rotateLead resets it to the full
		   * interval after a shift; one second or less is shown as zero.
		   */
		  public BRelTime getRuntimeRemainingUntilShift()  { return (BRelTime) get(runtimeRemainingUntilShift); }
		  public void setRuntimeRemainingUntilShift( BRelTime v) { set(runtimeRemainingUntilShift, v, null);  }
		  
		  //-----------------------------------------------------------------
		  // leadLoad / TYPE
		  //-----------------------------------------------------------------
		  
		  public static final Property leadLoad = newProperty(5, 
				  BDynamicEnum.make(1, BEnumRange.make(BSequencerOutputEnum.TYPE)), null);
		  
		  /**
		   * Ordinal 1 to 10 of the current lead; startOutput matches it against rotation order
		   * values, while rotateLead and checkNextLoad compare the last character of its tag with
		   * order entries.
		   */
		  public BEnum getLeadLoad()  { return (BEnum) get(leadLoad); }
		  public void setLeadLoad( BEnum v) { set(leadLoad, v, null);  }
		  
		  /**
		   * For viewing purposes
		   */
		  public static final Property leadLoadEnum = newProperty(1 , 
				  new BStatusEnum( BDynamicEnum.make(1, BEnumRange.make(BSequencerOutputEnum.TYPE))), null);
		  
		  /**
		   * rotateLead sets the value inside this status enum in place together with leadLoad, so
		   * it follows rotations but not direct writes to leadLoad.
		   */
		  public BStatusEnum getLeadLoadEnum()  { return (BStatusEnum) get(leadLoadEnum); }
		  public void setLeadLoadEnum( BStatusEnum v) { set(leadLoadEnum, v, null);  }
		  
		  //-----------------------------------------------------------------
		  // leadRuntimeAtStart / BRelTime
		  //-----------------------------------------------------------------
		  
		  public static final Property leadRuntimeAtStart = newProperty(1 , BRelTime.makeSeconds(0), null);
		  
		  /**
		   * Lead runtime captured at each shift and when mode 2 is selected; doRuntimeTimerExpired
		   * subtracts it from the lead's current runtime.
		   */
		  public BRelTime getLeadRuntimeAtStart()  { return (BRelTime) get(leadRuntimeAtStart); }
		  public void setLeadRuntimeAtStart( BRelTime v) { set(leadRuntimeAtStart, v, null);  }
		  
		  //-----------------------------------------------------------------
		  // nextLeadLoad / TYPE
		  //-----------------------------------------------------------------
		  
		  //The load to be shifted to the lead load, so the user knows which load will be next
		  public static final Property nextLeadLoad = newProperty(1, 
				  new BStatusEnum( BDynamicEnum.make(2, BEnumRange.make(BSequencerOutputEnum.TYPE))), null);
		  
		  /**
		   * Only checkNextLoad writes this, at the end of every startOutput and on the checkNext
		   * action; it keeps its old value when no other order entry has an ok status.
		   */
		  public BStatusEnum getNextLeadLoad()  { return (BStatusEnum) get(nextLeadLoad); }
		  public void setNextLeadLoad( BStatusEnum v) { set(nextLeadLoad, v, null);  }
		  
	//-----------------------------------------------------------------
	 // outputs
	 //-----------------------------------------------------------------
	
	public static final Property outA = newProperty(10, new BStatusBoolean(), null);
	/**
	 * Outputs A and B are visible by default; initNumberOutputs rewrites the flags of all ten
	 * outputs from numberOutputs.
	 */
	public BStatusBoolean getOutA() { return (BStatusBoolean)get(outA); }
	public void setOutA(BStatusBoolean v) { set(outA, v, null); }
	
	public static final Property outB = newProperty(10, new BStatusBoolean(), null);
	public BStatusBoolean getOutB() { return (BStatusBoolean)get(outB); }
	public void setOutB(BStatusBoolean v) { set(outB, v, null); }
	
	public static final Property outC = newProperty(2, new BStatusBoolean(), null);
	public BStatusBoolean getOutC() { return (BStatusBoolean)get(outC); }
	public void setOutC(BStatusBoolean v) { set(outC, v, null); }
	
	public static final Property outD = newProperty(2, new BStatusBoolean(), null);
	public BStatusBoolean getOutD() { return (BStatusBoolean)get(outD); }
	public void setOutD(BStatusBoolean v) { set(outD, v, null); }
	
	public static final Property outE = newProperty(2, new BStatusBoolean(), null);
	public BStatusBoolean getOutE() { return (BStatusBoolean)get(outE); }
	public void setOutE(BStatusBoolean v) { set(outE, v, null); }
	
	public static final Property outF = newProperty(2, new BStatusBoolean(), null);
	public BStatusBoolean getOutF() { return (BStatusBoolean)get(outF); }
	public void setOutF(BStatusBoolean v) { set(outF, v, null); }
	
	public static final Property outG = newProperty(2, new BStatusBoolean(), null);
	public BStatusBoolean getOutG() { return (BStatusBoolean)get(outG); }
	public void setOutG(BStatusBoolean v) { set(outG, v, null); }
	
	public static final Property outH = newProperty(2, new BStatusBoolean(), null);
	public BStatusBoolean getOutH() { return (BStatusBoolean)get(outH); }
	public void setOutH(BStatusBoolean v) { set(outH, v, null); }
		
	public static final Property outI = newProperty(2, new BStatusBoolean(), null);
	public BStatusBoolean getOutI() { return (BStatusBoolean)get(outI); }
	public void setOutI(BStatusBoolean v) { set(outI, v, null); }

	public static final Property outJ = newProperty(2, new BStatusBoolean(), null);
	public BStatusBoolean getOutJ() { return (BStatusBoolean)get(outJ); }
	public void setOutJ(BStatusBoolean v) { set(outJ, v, null); }  
	
	//-----------------------------------------------------------------
	// feedbacks
	//-----------------------------------------------------------------
	
	public static final Property feedbackA = newProperty(10, new BStatusBoolean(), null);
	/**
	 * checkRunningStatus compares each feedback with the matching output; changes are acted on
	 * only while enabled and no feedback delay is running.
	 */
	public BStatusBoolean getFeedbackA() { return (BStatusBoolean)get(feedbackA); }
	public void setFeedbackA(BStatusBoolean v) { set(feedbackA, v, null); }
	
	public static final Property feedbackB = newProperty(10, new BStatusBoolean(), null);
	public BStatusBoolean getFeedbackB() { return (BStatusBoolean)get(feedbackB); }
	public void setFeedbackB(BStatusBoolean v) { set(feedbackB, v, null); }
	
	public static final Property feedbackC = newProperty(10, new BStatusBoolean(), null);
	public BStatusBoolean getFeedbackC() { return (BStatusBoolean)get(feedbackC); }
	public void setFeedbackC(BStatusBoolean v) { set(feedbackC, v, null); }
	
	public static final Property feedbackD = newProperty(10, new BStatusBoolean(), null);
	public BStatusBoolean getFeedbackD() { return (BStatusBoolean)get(feedbackD); }
	public void setFeedbackD(BStatusBoolean v) { set(feedbackD, v, null); }
	
	public static final Property feedbackE = newProperty(10, new BStatusBoolean(), null);
	public BStatusBoolean getFeedbackE() { return (BStatusBoolean)get(feedbackE); }
	public void setFeedbackE(BStatusBoolean v) { set(feedbackE, v, null); }
	
	public static final Property feedbackF = newProperty(10, new BStatusBoolean(), null);
	public BStatusBoolean getFeedbackF() { return (BStatusBoolean)get(feedbackF); }
	public void setFeedbackF(BStatusBoolean v) { set(feedbackF, v, null); }
		
	public static final Property feedbackG = newProperty(10, new BStatusBoolean(), null);
	public BStatusBoolean getFeedbackG() { return (BStatusBoolean)get(feedbackG); }
	public void setFeedbackG(BStatusBoolean v) { set(feedbackG, v, null); }
	
	public static final Property feedbackH = newProperty(10, new BStatusBoolean(), null);
	public BStatusBoolean getFeedbackH() { return (BStatusBoolean)get(feedbackH); }
	public void setFeedbackH(BStatusBoolean v) { set(feedbackH, v, null); }
		
	public static final Property feedbackI = newProperty(10, new BStatusBoolean(), null);
	public BStatusBoolean getFeedbackI() { return (BStatusBoolean)get(feedbackI); }
	public void setFeedbackI(BStatusBoolean v) { set(feedbackI, v, null); }

	public static final Property feedbackJ = newProperty(10, new BStatusBoolean(), null);
	public BStatusBoolean getFeedbackJ() { return (BStatusBoolean)get(feedbackJ); }
	public void setFeedbackJ(BStatusBoolean v) { set(feedbackJ, v, null); }  
	
	//-----------------------------------------------------------------
	// Runtimes
	//-----------------------------------------------------------------
	
	public static final Property runtimeA = newProperty(10, 
			BRelTime.make(0L), null);
	 
	/**
	 * getRuntime reads these for runtime rotation; nothing in this class writes the runtime slots.
	 */
	public BRelTime getRuntimeA() { return (BRelTime)get(runtimeA); }
	public void setRuntimeA(BRelTime v) { set(runtimeA, v, null); }
	
	public static final Property runtimeB = newProperty(10, 
			BRelTime.make(0L), null);
	 
	public BRelTime getRuntimeB() { return (BRelTime)get(runtimeB); }
	public void setRuntimeB(BRelTime v) { set(runtimeB, v, null); }
	
	public static final Property runtimeC = newProperty(2, 
			BRelTime.make(0L), null);
	 
	public BRelTime getRuntimeC() { return (BRelTime)get(runtimeC); }
	public void setRuntimeC(BRelTime v) { set(runtimeC, v, null); }
	
	public static final Property runtimeD = newProperty(2, 
			BRelTime.make(0L), null);
	 
	public BRelTime getRuntimeD() { return (BRelTime)get(runtimeD); }
	public void setRuntimeD(BRelTime v) { set(runtimeD, v, null); }
	
	public static final Property runtimeE = newProperty(2, 
			BRelTime.make(0L), null);
	 
	public BRelTime getRuntimeE() { return (BRelTime)get(runtimeE); }
	public void setRuntimeE(BRelTime v) { set(runtimeE, v, null); }
	
	public static final Property runtimeF = newProperty(2, 
			BRelTime.make(0L), null);
	 
	public BRelTime getRuntimeF() { return (BRelTime)get(runtimeF); }
	public void setRuntimeF(BRelTime v) { set(runtimeF, v, null); }
	
	public static final Property runtimeG = newProperty(2, 
			BRelTime.make(0L), null);
	 
	public BRelTime getRuntimeG() { return (BRelTime)get(runtimeG); }
	public void setRuntimeG(BRelTime v) { set(runtimeG, v, null); }
	
	public static final Property runtimeH = newProperty(2, 
			BRelTime.make(0L), null);
	 
	public BRelTime getRuntimeH() { return (BRelTime)get(runtimeH); }
	public void setRuntimeH(BRelTime v) { set(runtimeH, v, null); }
	
	public static final Property runtimeI = newProperty(2, 
			BRelTime.make(0L), null);
	 
	public BRelTime getRuntimeI() { return (BRelTime)get(runtimeI); }
	public void setRuntimeI(BRelTime v) { set(runtimeI, v, null); }
	
	public static final Property runtimeJ = newProperty(2, 
			BRelTime.make(0L), null);
	 
	public BRelTime getRuntimeJ() { return (BRelTime)get(runtimeJ); }
	public void setRuntimeJ(BRelTime v) { set(runtimeJ, v, null); }
	
	//-------------------------------------------------------------------
	// disabledLoads
	//-------------------------------------------------------------------
	
	public static final Property disabledLoads = newProperty(
		      69, 
		      new BDisabledLoadsBitString(0), null);
		  /**
		   * Bit n−1 marks output n as disabled, so A is 1 and J is 512; the enable, disable and
		   * manual command actions rewrite it, and initNumberOutputs marks the flagged outputs
		   * again from it.
		   */
		  public BDisabledLoadsBitString getDisabledLoads() { return (BDisabledLoadsBitString)get(disabledLoads); }
		  public void setDisabledLoads(BDisabledLoadsBitString v) { set(disabledLoads, v, null); }
	      
		//------------------------------------------------------------------
		// debug  
		//------------------------------------------------------------------
		
		public static final Property debug = newProperty(4, false, null);

		/**
		 * When true, startOutput and checkRunningStatus print trace lines to standard output.
		 */
		public boolean getDebug() { return getBoolean(debug); }
		public void setDebug(boolean v) { setBoolean(debug, v, null); }



	//END PROPERTIES
	
		//BEGIN ACTIONS
		
		
		 public static final Action startupTimerExpired = newAction(4, null);
		 /**
		  * Target of the 30-second one-shot ticket scheduled in started.
		  */
		 public void startupTimerExpired() { invoke(startupTimerExpired, null, null); }
		 
		 /**
		  * This action and the next three are targets of Clock tickets; each invocation runs the
		  * matching do method.
		  */
		 public static final Action rotateTimerExpired = newAction(4, null);
		 public void rotateTimerExpired() { invoke(rotateTimerExpired, null, null); }
		 
		 public static final Action feedbackTimerExpired = newAction(4, null);
		 public void feedbackTimerExpired() { invoke(feedbackTimerExpired, null, null); }
		 
		 public static final Action runtimeTimerExpired = newAction(4, null);
		 public void runtimeTimerExpired() { invoke(runtimeTimerExpired, null, null); }
		 
		 public static final Action countdownTimerExpired = newAction(4, null);
		 public void countdownTimerExpired() { invoke(countdownTimerExpired, null, null); }
		 
		 
		 /**
		  * Lets doManualRotate refresh the next-lead preview through the action mechanism while
		  * the enable is false.
		  */
		 public static final Action checkNext = newAction(4, null);
		 public void checkNext() { invoke(checkNext, null, null); }
		  
		
		  /**
		   * The argument's ordinal, 1 to 10, picks the output.
		   */
		  public final static Action disableOutput = newAction(0, 
				  BDynamicEnum.make(1, BEnumRange.make(BSequencerOutputEnum.TYPE)), 
				  null); 
				  public void disableOutput(BEnum output) { invoke(disableOutput, output, null); }
		
		  public final static Action enableOutput = newAction(0, 
				  BDynamicEnum.make(1, BEnumRange.make(BSequencerOutputEnum.TYPE)), 
				  null); 
				  public void enableOutput(BEnum output) { invoke(enableOutput, output, null); }
				  
				  /**
				   * Carries an output and a boolean command: true disables that output and false
				   * enables it, as in the two actions above.
				   */
				  public final static Action manualCmd = newAction(0, 
							new BManualSequencerCmd(), 
							null);
					public void manualCmd(BManualSequencerCmd manCmd) {  invoke(manualCmd, manCmd, null); }
					
					/**
					 * Shifts the lead at once, whatever the rotate mode and interval.
					 */
					public final static Action manualRotate = newAction(0, 
							null);
					public void manualRotate() {  invoke(manualRotate, null, null); }
		  
		//END ACTIONS
	
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BRotationalLoadSequencer.class);
	
	/**
	 * calculate is delayed by the 30-second startup ticket rather than run here, and until it runs
	 * currentIn is false, so feedback changes are ignored; numberOutputs is applied to slot flags
	 * and the rotation order right away.
	 */
	public void started()
	{
	  if (startupTicket != null) startupTicket.cancel();
	  startupTicket = Clock.schedule(this, BRelTime.makeSeconds(30), startupTimerExpired, null);

	  
	  numOutputs = getNumberOutputs();
	  initNumberOutputs();
	  
	}
	
	/**
	 * Cancels every pending ticket; output values are left as they are.
	 */
	public void stopped()
	{
	  if (feedbackTicket != null) feedbackTicket.cancel();
	  if (rotateTicket != null) rotateTicket.cancel();
	  if (startupTicket != null) startupTicket.cancel();
	  if (runtimeTicket != null) runtimeTicket.cancel();
	  if (countdownTicket != null) countdownTicket.cancel();
	}
	
	/**
	 * Handle any property changes.
	 */
	public void changed(Property p, Context cx)
	{
		// Events during station startup or while the component is stopped are dropped; started and
		// the startup ticket set up the first state instead.
		super.changed(p, cx);
	 
		if  (!Sys.atSteadyState() || !isRunning())
		{
			return;
		}
		else
		{			
			// A new output count takes effect at once even while enabled, because
			// initNumberOutputs also switches off outputs beyond the count.
			if (p == numberOutputs)
			{
				initNumberOutputs();
			}else if (p==schedule) 
			{
				calculate();
			}else if (p == requiredLoads) {
			  // A new required count is applied immediately only while enabled; otherwise the next
			  // rising edge of the enable applies it.
			  if (getSchedule().getValue())
			  {
			    startOutput();
			  }     
			}else if  (p == feedbackA || p == feedbackB || p == feedbackC ||
						 p == feedbackD || p == feedbackE || p == feedbackF 
						||  p == feedbackG ||  p == feedbackH || p == feedbackI
						|| p == feedbackJ)
			{
				// Feedback is ignored while disabled or while the feedback delay runs;
				// doFeedbackTimerExpired performs the check when the delay ends.
				if (!currentIn) return;
				if (feedbackTimerActive) return;
		        checkRunningStatus();
			} else if (p == rotateMode) 
			{
				
				// Each case starts its own minute ticket and cancels the rotation tickets it
				// lists; this happens even while the enable is false.
				int mode = getRotateMode().getOrdinal();
				
				switch(mode) 
				{
					case 0:
						startCountdownTimer();
						 if (rotateTicket != null)  rotateTicket.cancel();
						 if (runtimeTicket != null) runtimeTicket.cancel();
						break;
					case 1: startRotateTimer();
						if (runtimeTicket != null) runtimeTicket.cancel();
						break;
					// Mode 2 restarts the runtime budget from the lead's current runtime, so
					// runtime built up before the switch does not count toward the next shift.
					case 2: 
						BRelTime currentRT = BRelTime.make( getRuntime(getLeadLoad().getEnum().getOrdinal()) );
						this.setLeadRuntimeAtStart(currentRT);	
						setRuntimeRemainingUntilShift( getRotateInterval() );
						startRuntimeTimer();
						 if (rotateTicket != null)  rotateTicket.cancel();
						break;
				}
				
			}
		} //end is proper mode
	
	}//end changed function
	
	/**
	 * Initialize the number of outputs
	 */
	public void initNumberOutputs()
	{
	  // All ten positions are handled on every call: an output beyond the count is forced OFF,
	  // gets the unused flag set and loses its order entry, while an output in range gets the used
	  // flag set and an order entry if it has none.
	  numOutputs = getNumberOutputs();
	  boolean used = false;
	  int setFlags = 2 | 4;
 
	  for (int i=0; i<10; ++i)
	  {
	    if (i >= numOutputs)
	    {
	      setFlags = 2 | 4;
	      used = false;
	      getStatusOutput(i+1).setValue(false);
	    }
	    else
	    {
	      setFlags = 8 | 2;
	      used = true;
	    }
	    switch(i)
	    {
	      
	      // The output slot gets flag 1 on top of the flags shared with its runtime and feedback
	      // slots.
	      case 0: initSlot("outA" , 1 | setFlags); // OUT - status boolean
	              initSlot("runtimeA" , setFlags);
                  initSlot("feedbackA", setFlags);	      
	              initLoads("outA", used, 1);
	              break;
	              
	      case 1: initSlot("outB" , 1 | setFlags); // OUT - status boolean
	              initSlot("runtimeB" , setFlags);
	              initSlot("feedbackB", setFlags);
	              initLoads("outB", used, 2);
                  break;
                                
	     case 2:  initSlot("outC" , 1 | setFlags); // OUT - status boolean
	              initSlot("runtimeC" , setFlags);
	              initSlot("feedbackC", setFlags);
	              initLoads("outC", used, 3);
	              break;
	     case 3:  initSlot("outD" , 1 | setFlags); // OUT - status boolean
	              initSlot("runtimeD" , setFlags); 
	              initSlot("feedbackD", setFlags);
	              initLoads("outD", used, 4);
	              break;
	     case 4:  initSlot("outE" , 1 | setFlags); // OUT - status boolean
	              initSlot("runtimeE" , setFlags);
	              initSlot("feedbackE", setFlags);  
	              initLoads("outE", used, 5);
	              break;
	     case 5:  initSlot("outF" , 1 | setFlags); // OUT - status boolean
                  initSlot("runtimeF" , setFlags);
                  initSlot("feedbackF", setFlags);  
                  initLoads("outF", used, 6);
                  break;
	     case 6:  initSlot("outG" , 1 | setFlags); // OUT - status boolean
	              initSlot("runtimeG" , setFlags);
    	          initSlot("feedbackG", setFlags);  
    	          initLoads("outG", used, 7);
    	          break;
	     case 7:  initSlot("outH" , 1 | setFlags); // OUT - status boolean
	              initSlot("runtimeH" , setFlags);
	              initSlot("feedbackH", setFlags); 
	              initLoads("outH", used, 8);
	              break;
	     case 8:  initSlot("outI" , 1 | setFlags); // OUT - status boolean
                  initSlot("runtimeI" , setFlags);
                  initSlot("feedbackI", setFlags); 
                  initLoads("outI", used, 9);
                  break;
	     case 9: initSlot("outJ" , 1 | setFlags); // OUT - status boolean
                 initSlot("runtimeJ" , setFlags);
                 initSlot("feedbackJ", setFlags); 
                 initLoads("outJ", used, 10);
                 break;
	    }//end switch
	    
 	    // Marks outputs disabled again from the bit string, for example after a restart; each set
 	    // bit's tag is used as a slot name and the slot is cast to BStatusBoolean, so every tag
 	    // must name a status-boolean slot.
 	    int[] disabledLoads = getDisabledLoads().getOrdinals();
 
	    for(int k = 0; k < disabledLoads.length; k++)
	    {
	      if (getDisabledLoads().getBit(disabledLoads[k]) == true)
	      {
	        String loadName = getDisabledLoads().getTag(disabledLoads[k]);
	        ((BStatusBoolean) get(loadName)).setStatusDisabled(true);
	      }
	    } 
	  
	    
	  }//end for loop
	  
	}//end initNumberOutputs
	
	 /**
	  * Any exception from setting the flags is swallowed, leaving that slot's flags unchanged.
	  */
	 void initSlot(String slot, int flags)
	  {
	    try 
	    {  
	      setFlags(getSlot(slot), flags, null);
	    } 
	    catch(Exception e)
	    {
	      // do nothing
	    }  
	  }
	 
	  /**
	   * Adds an order entry holding the output index when the output is used and the entry is
	   * missing, and removes the entry when the output is unused; an existing entry is left as it
	   * is, so its value and place in the order persist.
	   */
	  void initLoads(String name, boolean used, int value)
	  {
	    int setFlags = 1 | 4;
	    BRotationOrder ro = getRotationOrder();
	    
	    if (used)
	    {
	      if (ro.get(name) == null)
	      {
	        ro.add(name, BInteger.make(value));
	        ro.setFlags(ro.getSlot(name), setFlags);
	      }
	    }
	    else
	    {
	      if (ro.get(name) != null)
	      {
	        ro.remove(name);
	      }
	    }
	  }  

	
	 
	 /**
	  * doStartupTimer
	  */
	 public void doStartupTimerExpired()
	 {
		  // The startup ticket is one-shot, so the cancel only drops a spent ticket before
		  // calculate reads the enable.
		  if (startupTicket != null) startupTicket.cancel();
		  calculate();
	 }
	 
	 /**
	  * doCountdownTimer
	  */
	 public void doCountdownTimerExpired() 
	 {
		// Display only: computes the time from now until lastRotateTime plus rotateInterval and
		// never rotates; anything one second or less, including a time already past, is shown as
		// zero.
		BAbsTime currentTime = Clock.time();
		BAbsTime nextTime = getLastRotateTime().add(getRotateInterval());
		BRelTime timeLeft = currentTime.delta(nextTime);
		

		   if (timeLeft.getMillis() > 1000 )
		 {
		    setRuntimeRemainingUntilShift(timeLeft);
		 }
		 else
		 {
		    setRuntimeRemainingUntilShift(BRelTime.make(0L));
		 }
		 
	 } 
	 
	 /**
	  * doRotateTimerExpired
	  */
	 public void doRotateTimerExpired() 
	 {
		// timeLeft is the next shift time minus now. Example: with an interval of 168 h and a last
		// shift 167 h 59 min 30 s ago it is 30 s, which is stored; a minute later it is negative
		// and the lead rotates, so a shift can run up to a minute late.
		BAbsTime currentTime = Clock.time();
		BAbsTime nextTime = getLastRotateTime().add(getRotateInterval());
		BRelTime timeLeft = currentTime.delta(nextTime);
		   
		 if (timeLeft.getMillis() > 1000)
		 {
		    setRuntimeRemainingUntilShift(timeLeft);
		 }
		 else
		 {
		    setRuntimeRemainingUntilShift(BRelTime.make(0L));		
		    // When rotateLead finds no candidate, lastRotateTime stays unchanged, so the shift is
		    // retried on every following tick; startOutput runs either way.
		    rotateLead();
		    startOutput();
		 }
	 } 
	 
	 /**
	  * doFeedbackTimerExpired
	  */
	 public void doFeedbackTimerExpired() 
	 {
		  // Cleared before the enable check so feedback changes are handled again from now on,
		  // even when disabled.
		  feedbackTimerActive = false;
		  if (!currentIn) return;   
		  checkRunningStatus();
	 }
	 
	 
	 /**
	  * doRuntimeTimer
	  * Calculates time left until the lead rotates
	  */
	 public void doRuntimeTimerExpired() 
	 {

		  // Example: with an interval of 168 h, a baseline of 100 h and a lead now at 267 h 59 min
		  // 59.5 s, the actual runtime is 167 h 59 min 59.5 s, which leaves 0.5 s, so the lead
		  // rotates. A lead ordinal outside 1–10 reads Long.MAX_VALUE and rotates at once.
		  long currentRT = getRuntime(getLeadLoad().getEnum().getOrdinal());
		  long startRT = getLeadRuntimeAtStart().getMillis();
		  long actualRT = currentRT - startRT;
		  
		  // When the lead has gained no runtime since the baseline, neither the display nor the
		  // lead changes on this tick.
		  if (actualRT > 0)
		  {
			  long timeLeft = getRotateInterval().getMillis() - actualRT;

			  if (timeLeft > 1000 )
			 {
				 setRuntimeRemainingUntilShift(BRelTime.make(timeLeft));
			 }
			 else
			 {
			    setRuntimeRemainingUntilShift(BRelTime.make(0L));
			    rotateLead();
			    startOutput();
			 }
			  
		  }
		    
	 }
	 
	
	public void doManualRotate() 
	{
		rotateLead();
		
		// While enabled, startOutput brings the new lead on; otherwise only the next-lead preview
		// is refreshed.
		if (this.currentIn)  startOutput();
		else checkNext();
	
		
	}
	
	/**
	 * Disables an output, and remembers its state despite restarting a station. Only enabled outputs are accounted for when shifting the lead load
	 * 
	 * @param output the output that will be disabled for load rotation
	 */
	public void doDisableOutput(BEnum output)
	{
		
      // Expects ordinals 1 to 10: outside that range getLoadBit gives 0 and leaves the bits
      // unchanged, while getStatusOutput maps values below 1 to A and values above 10 to J.
      int outNmbr = output.getEnum().getOrdinal();

      // The disabled status makes the output not ok, so rotateLead and checkNextLoad skip it, and
      // startOutput switches it off and does not count it.
      getStatusOutput(outNmbr).setStatusDisabled(true);
      

      int loadBit = getLoadBit(outNmbr);

      // OR sets this output's bit; with A and C disabled (bits 5), disabling D gives 5 | 8 = 13.
      setDisabledLoads( BDisabledLoadsBitString.make(  getDisabledLoads().getBits() | loadBit  ));
      
      // Recomputes the outputs so a replacement is switched on when the disabled output was
      // needed; while the enable is false this returns at once.
      startOutput();

	}
	
	 
	public void doEnableOutput(BEnum output)
	{ 
      int outNmbr = output.getEnum().getOrdinal();

      getStatusOutput(outNmbr).setStatusDisabled(false);
      
      int loadBit = getLoadBit(outNmbr);
      // AND with the complement clears only this output's bit: 13 & ~8 = 5.
      setDisabledLoads( BDisabledLoadsBitString.make(  getDisabledLoads().getBits() &  (~loadBit) )   );

      // The re-enabled output is switched on here only if it falls within the required count after
      // the lead.
      startOutput();

	}
	
	 public void doManualCmd( BManualSequencerCmd manCmd)
	{
		
	 int outNmbr = manCmd.getOutput().getOrdinal();
	
	  if (manCmd.getCommand())
	  {
	   getStatusOutput(outNmbr).setStatusDisabled(true);
	   
	   int loadBit = getLoadBit(outNmbr);
	   
       setDisabledLoads( BDisabledLoadsBitString.make(  getDisabledLoads().getBits() | loadBit  ));
      
	  }
	  else
	  {
	    getStatusOutput(outNmbr).setStatusDisabled(false);
	    
	    int loadBit = getLoadBit(outNmbr);
        setDisabledLoads( BDisabledLoadsBitString.make(  getDisabledLoads().getBits() &  (~loadBit) )   );
        
        
	  }
	  
	  startOutput();

	}
	
	public void doCheckNext()
	{
		checkNextLoad();
	} 
	 
	 /**
	  * schedule
	  */
	 void calculate()
	 {
	 
	    // currentIn stores the enable value for the feedback handlers, and wasOn remembers the
	    // last edge, so repeated true writes do not restart outputs or tickets.
	    currentIn = getSchedule().getValue();
	    
	    if (currentIn)
	    {
	      if (!wasOn) //only start if it wasn't already on
	      {
	        startOutput();  
	        // Mode ordinal 1 uses elapsed clock time, 2 uses lead runtime, and anything else
	        // starts only the countdown display.
	        if (getRotateMode().getOrdinal() == 1) startRotateTimer();
	        else if (getRotateMode().getOrdinal() == 2) startRuntimeTimer();
	        else startCountdownTimer();
	        wasOn = true;
	      }
	    }
	    else
	    {
	      if (wasOn) //only stop if it wasn't already off
	      {
	    	
	    	  if (rotateTicket  != null)    rotateTicket.cancel(); 
	    	  if (feedbackTicket != null)   feedbackTicket.cancel();  
	    	  if (countdownTicket != null)  countdownTicket.cancel();
	    	  if (runtimeTicket != null)    runtimeTicket.cancel();
	    	  
	    	  
	    	  wasOn = false; 
	      }
	      
	      // Runs on every false write, not only on the falling edge, so outputs are forced off
	      // each time the enable is written false.
	      stopOutput();
	    }
	    
	 } //end sequence
	 
	 
	 /**
	  * Moves the lead to the first entry after the current lead in the rotation order whose output
	  * status is ok, then wraps to the start of the order and stops on reaching the lead again.
	  * Example: with order "A, B, C, D", lead B and outputs C and D disabled, A becomes the lead.
	  * If the lead is missing from the order or no other entry is ok, the lead stays and status
	  * bit 2 is set with a fault text.
	  */
	 private void rotateLead()
	 {
		  
		BRotationOrder ro = getRotationOrder();
		 
		String lead1 = getLeadLoad().getTag();
		// Keeps only the tag's last character, so a tag ending in "B" matches order entry "B".
		lead1 = lead1.substring(lead1.length()-1);
		 
		String current = ro.getOrder();
	       
		String[] loads = TextUtil.splitAndTrim(current,',');
	     
		boolean shifted = false;
		boolean next = false;
	
	
		//check loads after the lead load in the order first, then wrap around to the start
	
		for (int b=0; b<loads.length; b++)
		{
			if (next)
			{
				// Every order entry reached here must name an existing slot, because the value it
				// looks up is used without a null check.
				int p = ((BInteger)ro.get( "out" + loads[b] )).getInt();
				
				if (getOutStatus(p)) 
				{
					setLeadLoad( BDynamicEnum.make(p ,  BEnumRange.make(BSequencerOutputEnum.TYPE)));
					getLeadLoadEnum().setValue( BDynamicEnum.make(p ,  BEnumRange.make(BSequencerOutputEnum.TYPE)));
					shifted = true;
					break;
				}
			}
			
			// The flag is set after the candidate check, so the lead itself is never chosen, and
			// entries come into play only once the lead has been passed.
			if (lead1.equals( loads[b])) next = true;
			
		}//end for loop
		
		
		// Wraps to the start only if the lead was found in the order.
		if (!shifted && next)
		{
			for (int c=0; c<loads.length; c++)
			{
				// The wrap stops at the lead entry, so each other entry is tried at most once.
				if(!lead1.equals( loads[c]))
				{
					int p = ((BInteger)ro.get("out" + loads[c])).getInt();
					
					if (getOutStatus(p))  
					{
						setLeadLoad(BDynamicEnum.make(p,  BEnumRange.make(BSequencerOutputEnum.TYPE)));
						getLeadLoadEnum().setValue( BDynamicEnum.make(p,  BEnumRange.make(BSequencerOutputEnum.TYPE)));
						shifted = true;
						break;
					}
					
				} else break;

			} //end for loop
		
		}//end if !shifted
		
		if (shifted)
		{
			
		  // Starts the new lead at once, then resets both the clock baseline and the runtime
		  // baseline, so modes 1 and 2 both count from this shift.
		  startOutput();         
			
          this.setLastRotateTime(Clock.time());
	           
	      //set parameters that handle runtime rotation mode
	      BRelTime currentRT = BRelTime.make( getRuntime(getLeadLoad().getEnum().getOrdinal()) );
	      this.setLeadRuntimeAtStart(currentRT);	
	      setRuntimeRemainingUntilShift( getRotateInterval() );
	          
		  // Clears status bit 2 and the text only when the status currently shows a fault.
		  if (getStatus().isFault() )
          {
            setStatus( BStatus.make( getStatus(),  2,  false));
            setFaultCause("");
          }	             
		}
		else 
		{
          // The lead and both baselines are unchanged, so the minute tickets retry the shift on
          // their next run.
          setStatus( BStatus.make( getStatus(),  2,  true));
          setFaultCause("There are no loads available to rotate the lead load at - " + Clock.time());
		}
		
	 }
	 
	/**
	 * Uses the same scan as rotateLead but only writes nextLeadLoad; it changes no lead, timestamp
	 * or status.
	 */
	private void checkNextLoad()
	{
		boolean nextAvail = false; 
		
		BRotationOrder ro = getRotationOrder();
		 
		String lead1 = getLeadLoad().getTag();
		lead1 = lead1.substring(lead1.length()-1);
		 
		String current = ro.getOrder();
	       
		String[] loads = TextUtil.splitAndTrim(current,',');
	     
		boolean next = false;
	
	
		//check loads after the lead load in the order first, then wrap around to the start
	
		for (int b=0; b<loads.length; b++)
		{
			if (next)
			{
				int p = ((BInteger)ro.get( "out" + loads[b] )).getInt();
				
				if (getOutStatus(p)) 
				{
					getNextLeadLoad().setValue( BDynamicEnum.make(p ,  BEnumRange.make(BSequencerOutputEnum.TYPE)));
					nextAvail = true;
					break;
				}
			}
			
			if (lead1.equals( loads[b])) next = true;	
		}
		
		
		if (!nextAvail && next)
		{
			for (int c=0; c<loads.length; c++)
			{
				if(!lead1.equals( loads[c]))
				{
					int p = ((BInteger)ro.get("out" + loads[c])).getInt();
					
					if (getOutStatus(p))  
					{
						getNextLeadLoad().setValue(BDynamicEnum.make(p,  BEnumRange.make(BSequencerOutputEnum.TYPE)));
						nextAvail = true;
						break;
					}					
				} else break;
			}
		
		}
				
	 }
	 
	 /**
	 * Gets the run time of the specified output based on its  properties
	 * 
	 * @param index
	 * @return
	 */
	long getRuntime(int index) {
		
		// Index values 1 to 10 select runtimes A to J; any other index returns Long.MAX_VALUE.
		switch(index)
		{
			case 1: return this.getRuntimeA().getMillis();
			case 2: return this.getRuntimeB().getMillis();
			case 3: return this.getRuntimeC().getMillis();
			case 4: return this.getRuntimeD().getMillis();
			case 5: return this.getRuntimeE().getMillis();
			case 6: return this.getRuntimeF().getMillis();
			case 7: return this.getRuntimeG().getMillis();
			case 8: return this.getRuntimeH().getMillis();
			case 9: return this.getRuntimeI().getMillis();
			case 10: return this.getRuntimeJ().getMillis();
		}
		
		return Long.MAX_VALUE;
		
		
	}//end getRuntime
	 
	 /**
	  * getOutValue based on index
	  * @param index
	  * @return
	  */
	 boolean getOutValue(int index)
	 {
		 // Returns false for an index outside 1 to 10.
		 boolean value = false;
		 
		 switch (index)
		 {
		 case 1: value = getOutA().getValue();
		 break;
		 
		 case 2: value = getOutB().getValue();
		 break;
		 
		 case 3: value = getOutC().getValue();
		 break;
		 
		 case 4: value = getOutD().getValue();
		 break;
		 
		 case 5: value = getOutE().getValue();
		 break;
		 
		 case 6: value = getOutF().getValue();
		 break;
		 
		 case 7: value = getOutG().getValue();
		 break;
		 
		 case 8: value = getOutH().getValue();
		 break;
		 
		 case 9: value = getOutI().getValue();
		 break;
		 
		 case 10: value = getOutJ().getValue();
		 break;
		 
		 }
		 
		 return value;
	 }
	 
	 /**
	  * True only when the output's status is ok; an index outside 1 to 10 returns false, so such
	  * order values are never picked as lead.
	  */
	 boolean getOutStatus(int index)
	 {
		 boolean value = false;
		 
		 switch (index)
		 {
		 case 1: value =  getOutA().getStatus().isOk();
		 break;
		 
		 case 2: value =  getOutB().getStatus().isOk();
		 break;
		 
		 case 3: value =  getOutC().getStatus().isOk();
		 break;
		 
		 case 4: value =  getOutD().getStatus().isOk();
		 break;
		 
		 case 5: value =  getOutE().getStatus().isOk();
		 break;
		 
		 case 6: value =  getOutF().getStatus().isOk();
		 break;
		 
		 case 7: value =  getOutG().getStatus().isOk();
		 break;
		 
		 case 8: value =  getOutH().getStatus().isOk();
		 break;
		 
		 case 9: value =  getOutI().getStatus().isOk();
		 break;
		 
		 case 10: value =  getOutJ().getStatus().isOk();
		 break;
		 
		 }
			
		 return value;
	 }
	 
	 /**
	  * getFeedbackValue based on index
	  * @param index
	  * @return
	  */
	 boolean getFeedbackValue(int index)
	 {
		 // Returns false for an index outside 1 to 10.
		 boolean value = false;
		 
		 switch (index)
		 {
		 case 1: value =  getFeedbackA().getValue();
		 break;
		 
		 case 2: value =  getFeedbackB().getValue();
		 break;
		 
		 case 3: value =  getFeedbackC().getValue();
		 break;
		 
		 case 4: value =  getFeedbackD().getValue();
		 break;
		 
		 case 5: value =  getFeedbackE().getValue();
		 break;
		 
		 case 6: value =  getFeedbackF().getValue();
		 break;
		 
		 case 7: value =  getFeedbackG().getValue();
		 break;
		 
		 case 8: value =  getFeedbackH().getValue();
		 break;
		 
		 case 9: value =  getFeedbackI().getValue();
		 break;
		 
		 case 10: value =  getFeedbackJ().getValue();
		 break;
		 
		 }
			
		 return value;
	 }
	 
	 /**
	  * Starting loads with priority to lead load and rotation order
	  */
	 void startOutput()
	 {
	if (getDebug())
	{
	  System.out.println(this.getSlotPath() +  " - running start output");
	}
	    // Returns at once while the enable is false, so every caller does nothing then, including
	    // the retry in checkRunningStatus.
	    if(!getSchedule().getValue()) return;
	    
	   
	   // start lead load first, then load on rotation order
       
		 
       int lead = getLeadLoad().getEnum().getOrdinal();
       // started counts ok outputs that are ON or switched ON here, and req is the target count.
       int req = getRequiredLoads();
	   int started = 0;
       boolean outputChanged = false;
       
       
        
       BRotationOrder ro = getRotationOrder();
       String current = ro.getOrder();	       
       String[] loads = TextUtil.splitAndTrim(current,',');
       boolean leadStarted = false;
       
       if (getDebug())
       {
      	 System.out.println("lead load is " + lead + " , required loads " + req); 
       }
       
       // First pass over the order, from its start: entries before the lead are skipped unless the
       // count is 0, the lead comes next, then the entries after it. Example: with order "A, B, C,
       // D", lead C, a count of 2 and all outputs ok, C and D are switched on here and the next
       // pass switches A and B off.
       for (int k = 0; k < loads.length; k++)
       {
    	   // Order entries with no matching slot are skipped.
    	   if (ro.get( "out" + loads[k]) != null)
    	   {
    		   int id =  ((BInteger)ro.get( "out" + loads[k])).getInt();
    		   
    		   if  (id == lead)
    		   { 
 			        leadStarted = true;
 			        // The lead counts only when its status is ok, but leadStarted is set anyway,
 			        // so the entries after a failed lead make up the count.
 			        if ( (started < req) && getStatusOutput(lead).getStatus().isOk() ) //if enough loads started don't need to run here, non running loads do not need to be over ridden
 					{
 			     
 						if ( !getStatusOutput(lead).getValue() )  //checks if it's already started or not - used to tell if need to start the feedback timer.				 				 				 				 				  				 									
 			   			{
 			   					getStatusOutput(lead).setValue(true); 	
 			   					outputChanged =true;
 			   			}
 			   			 started ++;
 			   			 
 			   		   	 if (getDebug())
 			           {
 			   			   System.out.println("checked lead load, started " + started);
 			           } 			  
 					}
 			        else
 			        {
 			          
 			          // A lead that is not counted is switched off only when the count is 0 or it
 			          // is disabled; a lead in any other non-ok state keeps its value.
 			          if (getRequiredLoads() == 0 || getStatusOutput(lead).getStatus().isDisabled()) getStatusOutput(lead).setValue(false);
 			        
 			          
 			          if (getDebug())
 			          {
 			            System.out.println("checking " + loads[k] + " , enough loads already started");
 			          }
 			        }
 			        
 		   } //end lead started                       
    		   else if ( (id != lead) && leadStarted &&  (started < req)) //lead started, started loads < required loads 
    		   {
    			   // An ok output is switched on and counted, a disabled one is switched off, and
    			   // any other non-ok output keeps its value and does not count.
    			   if  (getStatusOutput(id).getStatus().isOk()) 
    			   {
    				   
    				   if     ( !getStatusOutput(id).getValue() )
     				   {    	     
     					   getStatusOutput(id).setValue(true); 
     					   outputChanged = true;
     				   }
     					started ++;
     					
     					  	 if (getDebug())
     			           {
     			   			   System.out.println("checked lead load, started " + started);
     			           }
     					
    			   }
    			   else if (getStatusOutput(id).getStatus().isDisabled()) getStatusOutput(id).setValue(false);
    		   }
    		   else if (started == req)
    		   {
    		     
    		     // Once the count is met, every later entry is switched off whatever its status.
    		     getStatusOutput(id).setValue(false); 
                 if (getDebug())
            	  {
                      System.out.println("checking " + loads[k] + " , enough loads already started");
            	  }
    		   }
    		   
    	   } //end ro.get()
    	   
       }//end for this ro loads
       
      // wrap around: loads in the order before the lead load
      for (int k = 0; k <  loads.length; k++)
      {
        // Wrap pass over the entries before the lead, with the same rules; when the lead is
        // missing from the order this pass covers the whole list, so the first ok entries are
        // started.
        if (ro.get("out" + loads[k]) != null)
        {
          int id = ((BInteger)ro.get("out" + loads[k])).getInt();
          
          // Stops at the lead so entries already handled in the first pass are not visited twice.
          if (id == lead) break;
          
          if (started < req)
          {
            if (getStatusOutput(id).getStatus().isOk())
            {
              if ( !getStatusOutput(id).getValue() )
              {     
                getStatusOutput(id).setValue(true); 
                outputChanged = true;
              }
              started++;
              
              if (getDebug())
              {
                  System.out.println("checked lead load, started " + started);
              }
              
              
            }
            else if (getStatusOutput(id).getStatus().isDisabled()) getStatusOutput(id).setValue(false);
          }
          else if (started == req)
          {
            getStatusOutput(id).setValue(false);
            if (getDebug())
            {
               System.out.println("checking " + loads[k] + " , enough loads already started");
            }
          }
          
        }
      }
		
     if (started < req) 
     {
     	if (getDebug())
     	{
     	  System.out.println("didn't start the required number of loads");
     	}
       
 		// Status bit 8 marks a shortfall, for example a count of 3 with only two ok outputs.
 		setStatus(BStatus.make( getStatus(),  8,  true));
 		setFaultCause("Not enough loads available to start the required number!");	    	 
     }
     else 
     {
     	if (getDebug())
 	    {
     	  System.out.println("started the required number of loads");
 	    }
     	setStatus(BStatus.make( getStatus(),  8,  false));
 		// The text is cleared only when no fault remains, so a message set by rotateLead is kept.
 		if (!getStatus().isFault()) setFaultCause("");
     }  
    
     
     // The feedback delay restarts only when an output went from off to on during this call;
     // outputs that were already ON do not restart it.
     if (outputChanged) startFeedbackTimer();  
     checkNextLoad();
	 }//end start Outputs

	 /**
	  * Index values 1 to 10 select outputs A to J; values below 1 return A and values above 10
	  * return J, so an out-of-range index still gives a real output.
	  */
	 BStatusBoolean getStatusOutput(int index)
	 {
	
	  
		 switch (index)
		 {
		         case 1: 
		              return  getOutA();

		         case 2: 
		              return  getOutB();

		         case 3: 
		              return  getOutC();

		         case 4: 
		              return  getOutD();
		          
		         case 5: 
		              return  getOutE();

		         case 6: 
		              return  getOutF();
		          
		         case 7: 
		              return  getOutG();
		          
		         case 8: 
		              return  getOutH();

		         case 9: 
		              return  getOutI();
		     
		         case 10: 
		              return  getOutJ();
		          
		 }
	
		 if (index < 1) return getOutA();
		 else return getOutJ();

	 }
	
	 /**
	  * Stop all outputs
	  */
	 void stopOutput()
	 {
	   // Only configured outputs are switched off here; initNumberOutputs has already forced the
	   // rest off.
	   for(int i = 1; i <= numOutputs; i++)
	   {
	     getStatusOutput(i).setValue(false);
	   }
	   
	   // With every output off, this clears the alarm on each output that has no feedback and
	   // leaves alone any output whose feedback is still true; its startOutput retry returns at
	   // once because the enable is false.
	   checkRunningStatus();
	 }
	 
	 void startCountdownTimer()
	 {
		  if (countdownTicket != null ) countdownTicket.cancel();
		  // Fires every minute until cancelled, as do the rotate and runtime tickets below.
		  countdownTicket = Clock.schedulePeriodically(this, BRelTime.makeMinutes(1), countdownTimerExpired, null);
	 }
	 
	 void startRotateTimer()
	 {
		 
		  if (rotateTicket != null ) rotateTicket.cancel();
		  rotateTicket = Clock.schedulePeriodically(this, BRelTime.makeMinutes(1), rotateTimerExpired, null);
		  
	 }
	 
	 void startFeedbackTimer()
	 {
	  if (feedbackTicket != null) feedbackTicket.cancel();
	  // The flag makes changed ignore feedback until doFeedbackTimerExpired clears it.
	  feedbackTimerActive = true;
	  feedbackTicket = Clock.schedule(this, getFeedbackDelay(), feedbackTimerExpired, null);
	 }
	 
	 void startRuntimeTimer()
	 {
	  if (runtimeTicket != null) runtimeTicket.cancel();
	  runtimeTicket = Clock.schedulePeriodically(this, BRelTime.makeMinutes(1), runtimeTimerExpired, null);
	 }
	 
	 /**
	  * checks if we have the required loads. If we don't, start another one.
	  */
	 void checkRunningStatus()
	 {   
		     if (getDebug())
		      {
	    	     System.out.println(this.getSlotPath() + "checking running status");
		      }
	    
		     // Counts are rebuilt from scratch on each check over the configured outputs.
		     startedLoads = 0;
		     runningLoads = 0;
		 
		    boolean isFailed = false;
		    
		    
		    for(int i = 1; i <= numOutputs; i++)
		    {
		    	
			     BStatusBoolean out = getStatusOutput(i);
			    boolean feedback = getFeedbackValue(i);
			    
			   
			    if (getDebug())
			    {
			       System.out.println("load " + i + " out - " + out.getValue() + " | feedback - " + feedback );
			    }
			   
			    
			    // An ON output with no feedback goes into alarm and counts as started but not
			    // running.
			    if (out.getValue() == true && feedback == false) 
			    {
			              // An output that is OFF while its feedback is true matches none of these
			              // branches and keeps its alarm state.
			              out.setStatusInAlarm(true);
			              isFailed = true;
			              startedLoads++;
			    }
			    else if (out.getValue() == true && feedback == true) 
			    {
			        out.setStatusInAlarm(false);
			        startedLoads++;
			        runningLoads++;
			    }
			    else if (out.getValue() == false &&  feedback == false) 
			    {
			    	//nothing, it'll go into fault once started 
			        out.setStatusInAlarm(false);   
			    }
		    }
		    
		    // A failure, or more outputs ON than required, calls startOutput. Example: with a
		    // count of 2, order "A, B, C" and lead A, if A has no feedback when the delay ends it
		    // goes into alarm and stays ON but is not counted, B counts, and C is switched on,
		    // which restarts the feedback delay.
		    if (isFailed == false &&  startedLoads <=  (getRequiredLoads()))
		    {
		    	getLoadFailed().setValue(false);
		    }
		    else
		    {
		    	 if (getDebug())
		         {
		    		 System.out.println(startedLoads + " loads started, " + getRequiredLoads() + " loads required, or a load is failed");
		         }
		    	 getLoadFailed().setValue(true);
		    	 startOutput();
		    }
		    

	 }
	 
	 /**
	  * get load bit for disabling loads (for out or feedback )
	  */
	 private int getLoadBit(int ordinal) {

	    // Gives 1 << (ordinal − 1) for ordinals 1 to 10, so 4 gives 8, and 0 for any other
	    // ordinal.
	    int loadBit = 0;

	    switch(ordinal)
	    {
	      case 1: loadBit = 1;
	              break;
	      case 2: loadBit = 2;
	              break;
	      case 3: loadBit = 4;
	              break;
	      case 4: loadBit = 8;
	              break;
	      case 5: loadBit = 16;
	              break;
	      case 6: loadBit = 32;
	              break;
	      case 7: loadBit = 64;
	              break;
	      case 8: loadBit = 128;
	              break;
	      case 9: loadBit = 256;
	              break;
	      case 10: loadBit = 512;
	               break;
	    }

	    return loadBit;

	  }
	 
	 public BFacets getSlotFacets(Slot slot)
	  {
		 	
		   // Any slot whose name begins with "out", including each output, gets the shared display
		   // facets.
		   if      (slot.getName().startsWith("out")) return getFacets();
		   else if (slot.getName() == "enableOutput" || slot.getName() == "disableOutput" )  return getActionFacets() ;

		   return super.getSlotFacets(slot);
	  }

	 public BIcon getIcon() { return icon; }
	 private static final BIcon icon = BIcon.std("reorder.png");
	
	 /////////////////////////////////
	 // INSTANCE VARIABLES
	 /////////////////////////////////
	  
	 int numOutputs;
	 
	 /**
	  * Rebuilt by each checkRunningStatus: startedLoads counts ON outputs, and runningLoads counts
	  * ON outputs that also have feedback.
	  */
	 int startedLoads;
	 int runningLoads;
	 
	 
	 /**
	  * True from the moment the feedback ticket is armed until it fires.
	  */
	 boolean feedbackTimerActive = false; 
	 /**
	  * The enable value last seen by calculate; it stays false until the startup ticket runs.
	  */
	 boolean currentIn;
	 /**
	  * Edge memory for calculate: set on the rising edge and cleared on the falling edge.
	  */
	 boolean wasOn = false;
	 boolean isFirst = false;
	
	 
	 /**
	  * Each start method cancels its old ticket before scheduling a new one, so at most one ticket
	  * of each kind is pending.
	  */
	 Clock.Ticket rotateTicket ;
	 Clock.Ticket feedbackTicket ;
	 Clock.Ticket startupTicket ;
	 Clock.Ticket runtimeTicket;
	 Clock.Ticket countdownTicket;

}
