package com.valdalia.vykonPro.hvac;

import com.valdalia.vykonPro.enums.BSequencerOutputEnum;
import com.valdalia.vykonPro.util.BDisabledLoadsBitString;

import javax.baja.nre.util.TextUtil;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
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
 * Block which starts the required number of loads in the order given
 * by the rotation order and checks each started load against its
 * feedback input.
 *
 * Some features to note:
 *
 * - Adjustable number of outputs.
 * - Slots no longer needed after changing the number of outputs
 * are flagged as hidden but must continue to exist for
 * consistency, so the properties are hidden from view instead of
 * deleted.
 * - Dynamic facets are supplied for the out slots and for the
 * enableOutput and disableOutput actions.
 */
public class BLoadSequencer extends BComponent
{

////////////////////////////////////////////////////////////////
// Property "status"
////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code status} property.
    * ### Current sequencer status; the alarm bit is set when not enough
    * loads are available to start the required number.
    * @see #getStatus
    * @see #setStatus
    */
    public static final Property status = newProperty(Flags.READONLY | Flags.DEFAULT_ON_CLONE, BStatus.ok,null);

    /**
    * Get the {@code status} property.
    * ### Current sequencer status; the alarm bit is set when not enough
    * loads are available to start the required number.
    * @see #status
    */
    public BStatus getStatus() { return (BStatus)get(status); }

    /**
    * Set the {@code status} property.
    * ### Current sequencer status; the alarm bit is set when not enough
    * loads are available to start the required number.
    * @see #status
    */
    public void setStatus(BStatus v) { set(status,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "faultCause"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code faultCause} property.
    * ### Reason for the current fault.
    * @see #getFaultCause
    * @see #setFaultCause
    */
    public static final Property faultCause = newProperty(Flags.READONLY | Flags.DEFAULT_ON_CLONE, "",null);

    /**
    * Get the {@code faultCause} property.
    * ### Reason for the current fault.
    * @see #faultCause
    */
    public String getFaultCause() { return getString(faultCause); }

    /**
    * Set the {@code faultCause} property.
    * ### Reason for the current fault.
    * @see #faultCause
    */
    public void setFaultCause(String v) { setString(faultCause,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "facets"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code facets} property.
    * Facets used for the out slots.
    * @see #getFacets
    * @see #setFacets
    */
    public static final Property facets = newProperty(Flags.OPERATOR, BFacets.makeBoolean(),null);

    /**
    * Get the {@code facets} property.
    * Facets used for the out slots.
    * @see #facets
    */
    public BFacets getFacets() { return (BFacets)get(facets); }

    /**
    * Set the {@code facets} property.
    * Facets used for the out slots.
    * @see #facets
    */
    public void setFacets(BFacets v) { set(facets,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "actionFacets"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code actionFacets} property.
    * Facets used for the enableOutput and disableOutput actions.
    * @see #getActionFacets
    * @see #setActionFacets
    */
    public static final Property actionFacets = newProperty(Flags.OPERATOR, BFacets.makeEnum(BEnumRange.make(BSequencerOutputEnum.TYPE)),null);

    /**
    * Get the {@code actionFacets} property.
    * Facets used for the enableOutput and disableOutput actions.
    * @see #actionFacets
    */
    public BFacets getActionFacets() { return (BFacets)get(actionFacets); }

    /**
    * Set the {@code actionFacets} property.
    * Facets used for the enableOutput and disableOutput actions.
    * @see #actionFacets
    */
    public void setActionFacets(BFacets v) { set(actionFacets,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "schedule"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code schedule} property.
    * ### Boolean input that starts the sequencer when true.
    * When false, all outputs are turned off.
    * @see #getSchedule
    * @see #setSchedule
    */
    public static final Property schedule = newProperty(Flags.OPERATOR | Flags.SUMMARY, new BStatusBoolean(),null);

    /**
    * Get the {@code schedule} property.
    * ### Boolean input that starts the sequencer when true.
    * When false, all outputs are turned off.
    * @see #schedule
    */
    public BStatusBoolean getSchedule() { return (BStatusBoolean)get(schedule); }

    /**
    * Set the {@code schedule} property.
    * ### Boolean input that starts the sequencer when true.
    * When false, all outputs are turned off.
    * @see #schedule
    */
    public void setSchedule(BStatusBoolean v) { set(schedule,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "loadFailed"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code loadFailed} property.
    * ### Status boolean that becomes true when a load feedback does not
    * agree with the load output, or when more loads are started than required
    * @see #getLoadFailed
    * @see #setLoadFailed
    */
    public static final Property loadFailed = newProperty(Flags.SUMMARY | Flags.READONLY, new BStatusBoolean(),null);

    /**
    * Get the {@code loadFailed} property.
    * ### Status boolean that becomes true when a load feedback does not
    * agree with the load output, or when more loads are started than required
    * @see #loadFailed
    */
    public BStatusBoolean getLoadFailed() { return (BStatusBoolean)get(loadFailed); }

    /**
    * Set the {@code loadFailed} property.
    * ### Status boolean that becomes true when a load feedback does not
    * agree with the load output, or when more loads are started than required
    * @see #loadFailed
    */
    public void setLoadFailed(BStatusBoolean v) { set(loadFailed,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "numberOutputs"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code numberOutputs} property.
    * ### Number of outputs in the sequencer
    * @see #getNumberOutputs
    * @see #setNumberOutputs
    */
    public static final Property numberOutputs = newProperty(Flags.OPERATOR, 2,BFacets.makeInt(null,2,10));

    /**
    * Get the {@code numberOutputs} property.
    * ### Number of outputs in the sequencer
    * @see #numberOutputs
    */
    public int getNumberOutputs() { return getInt(numberOutputs); }

    /**
    * Set the {@code numberOutputs} property.
    * ### Number of outputs in the sequencer
    * @see #numberOutputs
    */
    public void setNumberOutputs(int v) { setInt(numberOutputs,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "requiredLoads"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code requiredLoads} property.
    * ### Required Loads -- if fewer loads than this number can be started,
    * the status is set to alarm and a fault cause is reported.
    * @see #getRequiredLoads
    * @see #setRequiredLoads
    */
    public static final Property requiredLoads = newProperty(Flags.OPERATOR, 1,BFacets.makeInt(null,0,10));

    /**
    * Get the {@code requiredLoads} property.
    * ### Required Loads -- if fewer loads than this number can be started,
    * the status is set to alarm and a fault cause is reported.
    * @see #requiredLoads
    */
    public int getRequiredLoads() { return getInt(requiredLoads); }

    /**
    * Set the {@code requiredLoads} property.
    * ### Required Loads -- if fewer loads than this number can be started,
    * the status is set to alarm and a fault cause is reported.
    * @see #requiredLoads
    */
    public void setRequiredLoads(int v) { setInt(requiredLoads,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "rotationOrder"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code rotationOrder} property.
    * ### Order to start the loads
    * @see #getRotationOrder
    * @see #setRotationOrder
    */
    public static final Property rotationOrder = newProperty(Flags.OPERATOR | Flags.READONLY, new BRotationOrder(),null);

    /**
    * Get the {@code rotationOrder} property.
    * ### Order to start the loads
    * @see #rotationOrder
    */
    public BRotationOrder getRotationOrder() { return (BRotationOrder)get(rotationOrder); }

    /**
    * Set the {@code rotationOrder} property.
    * ### Order to start the loads
    * @see #rotationOrder
    */
    public void setRotationOrder(BRotationOrder v) { set(rotationOrder,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "lastActiveLoad"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code lastActiveLoad} property.
    * ### Last load started by the sequencer
    * @see #getLastActiveLoad
    * @see #setLastActiveLoad
    */
    public static final Property lastActiveLoad = newProperty(Flags.READONLY | Flags.TRANSIENT, "",null);

    /**
    * Get the {@code lastActiveLoad} property.
    * ### Last load started by the sequencer
    * @see #lastActiveLoad
    */
    public String getLastActiveLoad() { return getString(lastActiveLoad); }

    /**
    * Set the {@code lastActiveLoad} property.
    * ### Last load started by the sequencer
    * @see #lastActiveLoad
    */
    public void setLastActiveLoad(String v) { setString(lastActiveLoad,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "feedbackDelay"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code feedbackDelay} property.
    * ### Time to delay check for equal feedback after command sent
    * @see #getFeedbackDelay
    * @see #setFeedbackDelay
    */
    public static final Property feedbackDelay = newProperty(Flags.OPERATOR, BRelTime.make(30*1000),null);

    /**
    * Get the {@code feedbackDelay} property.
    * ### Time to delay check for equal feedback after command sent
    * @see #feedbackDelay
    */
    public BRelTime getFeedbackDelay() { return (BRelTime)get(feedbackDelay); }

    /**
    * Set the {@code feedbackDelay} property.
    * ### Time to delay check for equal feedback after command sent
    * @see #feedbackDelay
    */
    public void setFeedbackDelay(BRelTime v) { set(feedbackDelay,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "outA"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code outA} property.
    * ### Output for load A.
    * @see #getOutA
    * @see #setOutA
    */
    public static final Property outA = newProperty(Flags.SUMMARY | Flags.TRANSIENT, new BStatusBoolean(),null);

    /**
    * Get the {@code outA} property.
    * ### Output for load A.
    * @see #outA
    */
    public BStatusBoolean getOutA() { return (BStatusBoolean)get(outA); }

    /**
    * Set the {@code outA} property.
    * ### Output for load A.
    * @see #outA
    */
    public void setOutA(BStatusBoolean v) { set(outA,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "outB"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code outB} property.
     * ### Output for load B.
     * @see #getOutB
     * @see #setOutB
     */
    public static final Property outB = newProperty(Flags.SUMMARY | Flags.TRANSIENT, new BStatusBoolean(), null);

    /**
    * Get the {@code outB} property.
    * ### Output for load B.
    * @see #outB
    */
    public BStatusBoolean getOutB() { return (BStatusBoolean)get(outB); }

    /**
    * Set the {@code outB} property.
    * ### Output for load B.
    * @see #outB
    */
    public void setOutB(BStatusBoolean v) { set(outB,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "outC"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code outC} property.
     * ### Output for load C.
     * @see #getOutC
     * @see #setOutC
     */
    public static final Property outC = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

    /**
    * Get the {@code outC} property.
    * ### Output for load C.
    * @see #outC
    */
    public BStatusBoolean getOutC() { return (BStatusBoolean)get(outC); }

    /**
    * Set the {@code outC} property.
    * ### Output for load C.
    * @see #outC
    */
    public void setOutC(BStatusBoolean v) { set(outC,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "outD"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code outD} property.
     * ### Output for load D.
     * @see #getOutD
     * @see #setOutD
     */
    public static final Property outD = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

    /**
    * Get the {@code outD} property.
    * ### Output for load D.
    * @see #outD
    */
    public BStatusBoolean getOutD() { return (BStatusBoolean)get(outD); }

    /**
    * Set the {@code outD} property.
    * ### Output for load D.
    * @see #outD
    */
    public void setOutD(BStatusBoolean v) { set(outD,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "outE"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code outE} property.
     * ### Output for load E.
     * @see #getOutE
     * @see #setOutE
     */
    public static final Property outE = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

    /**
    * Get the {@code outE} property.
    * ### Output for load E.
    * @see #outE
    */
    public BStatusBoolean getOutE() { return (BStatusBoolean)get(outE); }

    /**
    * Set the {@code outE} property.
    * ### Output for load E.
    * @see #outE
    */
    public void setOutE(BStatusBoolean v) { set(outE,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "outF"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code outF} property.
     * ### Output for load F.
     * @see #getOutF
     * @see #setOutF
     */
    public static final Property outF = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

    /**
    * Get the {@code outF} property.
    * ### Output for load F.
    * @see #outF
    */
    public BStatusBoolean getOutF() { return (BStatusBoolean)get(outF); }

    /**
    * Set the {@code outF} property.
    * ### Output for load F.
    * @see #outF
    */
    public void setOutF(BStatusBoolean v) { set(outF,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "outG"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code outG} property.
     * ### Output for load G.
     * @see #getOutG
     * @see #setOutG
     */
    public static final Property outG = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

    /**
    * Get the {@code outG} property.
    * ### Output for load G.
    * @see #outG
    */
    public BStatusBoolean getOutG() { return (BStatusBoolean)get(outG); }

    /**
    * Set the {@code outG} property.
    * ### Output for load G.
    * @see #outG
    */
    public void setOutG(BStatusBoolean v) { set(outG,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "outH"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code outH} property.
     * ### Output for load H.
     * @see #getOutH
     * @see #setOutH
     */
    public static final Property outH = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

    /**
    * Get the {@code outH} property.
    * ### Output for load H.
    * @see #outH
    */
    public BStatusBoolean getOutH() { return (BStatusBoolean)get(outH); }

    /**
    * Set the {@code outH} property.
    * ### Output for load H.
    * @see #outH
    */
    public void setOutH(BStatusBoolean v) { set(outH,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "outI"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code outI} property.
     * ### Output for load I.
     * @see #getOutI
     * @see #setOutI
     */
    public static final Property outI = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

    /**
    * Get the {@code outI} property.
    * ### Output for load I.
    * @see #outI
    */
    public BStatusBoolean getOutI() { return (BStatusBoolean)get(outI); }

    /**
    * Set the {@code outI} property.
    * ### Output for load I.
    * @see #outI
    */
    public void setOutI(BStatusBoolean v) { set(outI,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "outJ"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code outJ} property.
     * ### Output for load J.
     * @see #getOutJ
     * @see #setOutJ
     */
    public static final Property outJ = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

    /**
    * Get the {@code outJ} property.
    * ### Output for load J.
    * @see #outJ
    */
    public BStatusBoolean getOutJ() { return (BStatusBoolean)get(outJ); }

    /**
    * Set the {@code outJ} property.
    * ### Output for load J.
    * @see #outJ
    */
    public void setOutJ(BStatusBoolean v) { set(outJ,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "feedbackA"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code feedbackA} property.
    * @see #getFeedbackA
    * @see #setFeedbackA
    */
    public static final Property feedbackA = newProperty(Flags.SUMMARY | Flags.TRANSIENT, new BStatusBoolean(),null);

    /**
    * Get the {@code feedbackA} property.
    * @see #feedbackA
    */
    public BStatusBoolean getFeedbackA() { return (BStatusBoolean)get(feedbackA); }

    /**
    * Set the {@code feedbackA} property.
    * @see #feedbackA
    */
    public void setFeedbackA(BStatusBoolean v) { set(feedbackA,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "feedbackB"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code feedbackB} property.
    * @see #getFeedbackB
    * @see #setFeedbackB
    */
    public static final Property feedbackB = newProperty(Flags.SUMMARY | Flags.TRANSIENT, new BStatusBoolean(),null);

    /**
    * Get the {@code feedbackB} property.
    * @see #feedbackB
    */
    public BStatusBoolean getFeedbackB() { return (BStatusBoolean)get(feedbackB); }

    /**
    * Set the {@code feedbackB} property.
    * @see #feedbackB
    */
    public void setFeedbackB(BStatusBoolean v) { set(feedbackB,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "feedbackC"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code feedbackC} property.
    * @see #getFeedbackC
    * @see #setFeedbackC
    */
    public static final Property feedbackC = newProperty(Flags.SUMMARY | Flags.TRANSIENT, new BStatusBoolean(),null);

    /**
    * Get the {@code feedbackC} property.
    * @see #feedbackC
    */
    public BStatusBoolean getFeedbackC() { return (BStatusBoolean)get(feedbackC); }

    /**
    * Set the {@code feedbackC} property.
    * @see #feedbackC
    */
    public void setFeedbackC(BStatusBoolean v) { set(feedbackC,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "feedbackD"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code feedbackD} property.
    * @see #getFeedbackD
    * @see #setFeedbackD
    */
    public static final Property feedbackD = newProperty(Flags.SUMMARY | Flags.TRANSIENT, new BStatusBoolean(),null);

    /**
    * Get the {@code feedbackD} property.
    * @see #feedbackD
    */
    public BStatusBoolean getFeedbackD() { return (BStatusBoolean)get(feedbackD); }

    /**
    * Set the {@code feedbackD} property.
    * @see #feedbackD
    */
    public void setFeedbackD(BStatusBoolean v) { set(feedbackD,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "feedbackE"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code feedbackE} property.
    * @see #getFeedbackE
    * @see #setFeedbackE
    */
    public static final Property feedbackE = newProperty(Flags.SUMMARY | Flags.TRANSIENT, new BStatusBoolean(),null);

    /**
    * Get the {@code feedbackE} property.
    * @see #feedbackE
    */
    public BStatusBoolean getFeedbackE() { return (BStatusBoolean)get(feedbackE); }

    /**
    * Set the {@code feedbackE} property.
    * @see #feedbackE
    */
    public void setFeedbackE(BStatusBoolean v) { set(feedbackE,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "feedbackF"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code feedbackF} property.
    * @see #getFeedbackF
    * @see #setFeedbackF
    */
    public static final Property feedbackF = newProperty(Flags.SUMMARY | Flags.TRANSIENT, new BStatusBoolean(),null);

    /**
    * Get the {@code feedbackF} property.
    * @see #feedbackF
    */
    public BStatusBoolean getFeedbackF() { return (BStatusBoolean)get(feedbackF); }

    /**
    * Set the {@code feedbackF} property.
    * @see #feedbackF
    */
    public void setFeedbackF(BStatusBoolean v) { set(feedbackF,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "feedbackG"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code feedbackG} property.
    * @see #getFeedbackG
    * @see #setFeedbackG
    */
    public static final Property feedbackG = newProperty(Flags.SUMMARY | Flags.TRANSIENT, new BStatusBoolean(),null);

    /**
    * Get the {@code feedbackG} property.
    * @see #feedbackG
    */
    public BStatusBoolean getFeedbackG() { return (BStatusBoolean)get(feedbackG); }

    /**
    * Set the {@code feedbackG} property.
    * @see #feedbackG
    */
    public void setFeedbackG(BStatusBoolean v) { set(feedbackG,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "feedbackH"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code feedbackH} property.
    * @see #getFeedbackH
    * @see #setFeedbackH
    */
    public static final Property feedbackH = newProperty(Flags.SUMMARY | Flags.TRANSIENT, new BStatusBoolean(),null);

    /**
    * Get the {@code feedbackH} property.
    * @see #feedbackH
    */
    public BStatusBoolean getFeedbackH() { return (BStatusBoolean)get(feedbackH); }

    /**
    * Set the {@code feedbackH} property.
    * @see #feedbackH
    */
    public void setFeedbackH(BStatusBoolean v) { set(feedbackH,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "feedbackI"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code feedbackI} property.
    * @see #getFeedbackI
    * @see #setFeedbackI
    */
    public static final Property feedbackI = newProperty(Flags.SUMMARY | Flags.TRANSIENT, new BStatusBoolean(),null);

    /**
    * Get the {@code feedbackI} property.
    * @see #feedbackI
    */
    public BStatusBoolean getFeedbackI() { return (BStatusBoolean)get(feedbackI); }

    /**
    * Set the {@code feedbackI} property.
    * @see #feedbackI
    */
    public void setFeedbackI(BStatusBoolean v) { set(feedbackI,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "feedbackJ"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code feedbackJ} property.
    * @see #getFeedbackJ
    * @see #setFeedbackJ
    */
    public static final Property feedbackJ = newProperty(Flags.SUMMARY | Flags.TRANSIENT, new BStatusBoolean(),null);

    /**
    * Get the {@code feedbackJ} property.
    * @see #feedbackJ
    */
    public BStatusBoolean getFeedbackJ() { return (BStatusBoolean)get(feedbackJ); }

    /**
    * Set the {@code feedbackJ} property.
    * @see #feedbackJ
    */
    public void setFeedbackJ(BStatusBoolean v) { set(feedbackJ,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "disabledLoads"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code disabledLoads} property.
     * tracks the following bits as mapped with the sequencer output enum
     * LoadA      = 0x01,
     * LoadB      = 0x02,
     * LoadC      = 0x04,
     * LoadD      = 0x08,
     * LoadE      = 0x10,
     * LoadF      = 0x20,
     * LoadG      = 0x30,
     * LoadH      = 0x40,
     * LoadI      = 0x80,
     * LoadJ      = 0x200,
     * @see #getDisabledLoads
     * @see #setDisabledLoads
     */
    public static final Property disabledLoads = newProperty(Flags.DEFAULT_ON_CLONE | Flags.HIDDEN | Flags.READONLY, new BDisabledLoadsBitString(0),null);

    /**
     * Get the {@code disabledLoads} property.
     * @see #disabledLoads
     */
    public BDisabledLoadsBitString getDisabledLoads() { return (BDisabledLoadsBitString)get(disabledLoads); }

    /**
     * Set the {@code disabledLoads} property.
     * @see #disabledLoads
     */
    public void setDisabledLoads(BDisabledLoadsBitString v) { set(disabledLoads,v,null); }

    ////////////////////////////////////////////////////////////////
    // Property "debug"
    ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code debug} property.
   * @see #getDebug
   * @see #setDebug
   */
  public static final Property debug = newProperty(Flags.HIDDEN, false,null);

  /**
   * Get the {@code debug} property.
   * @see #debug
   */
  public boolean getDebug() { return getBoolean(debug); }

  /**
   * Set the {@code debug} property.
   * @see #debug
   */
  public void setDebug(boolean v) { setBoolean(debug,v,null); }

    ////////////////////////////////////////////////////////////////
    // Action "startupTimerExpired"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code startupTimerExpired} action.
    * @see #startupTimerExpired()
    */
    public static final Action startupTimerExpired = newAction(Flags.HIDDEN,null);

    /**
    * Invoke the {@code startupTimerExpired} action.
    * @see #startupTimerExpired
    */
    public void startupTimerExpired() { invoke(startupTimerExpired,null,null); }

    ////////////////////////////////////////////////////////////////
    // Action "feedbackTimerExpired"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code feedbackTimerExpired} action.
    * @see #feedbackTimerExpired()
    */
    public static final Action feedbackTimerExpired = newAction(Flags.HIDDEN,null);

    /**
    * Invoke the {@code feedbackTimerExpired} action.
    * @see #feedbackTimerExpired
    */
    public void feedbackTimerExpired() { invoke(feedbackTimerExpired,null,null); }

    ////////////////////////////////////////////////////////////////
    // Action "disableOutput"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code disableOutput} action.
    * @see #disableOutput(BEnum output)
    */
    public static final Action disableOutput = newAction(0,BDynamicEnum.make(1, BEnumRange.make(BSequencerOutputEnum.TYPE)),null);

    /**
    * Invoke the {@code disableOutput} action.
    * @see #disableOutput
    */
    public void disableOutput(BEnum output) { invoke(disableOutput,output,null); }

    ////////////////////////////////////////////////////////////////
    // Action "enableOutput"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code enableOutput} action.
    * @see #enableOutput(BEnum output)
    */
    public static final Action enableOutput = newAction(0,BDynamicEnum.make(1, BEnumRange.make(BSequencerOutputEnum.TYPE)),null);

    /**
    * Invoke the {@code enableOutput} action.
    * @see #enableOutput
    */
    public void enableOutput(BEnum output) { invoke(enableOutput,output,null); }

    ////////////////////////////////////////////////////////////////
    // Action "manualCmd"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code manualCmd} action.
    * @see #manualCmd(BManualSequencerCmd param)
    */
    public static final Action manualCmd = newAction(0,new BManualSequencerCmd(),null);

    /**
    * Invoke the {@code manualCmd} action.
    * @see #manualCmd
    */
    public void manualCmd(BManualSequencerCmd param) { invoke(manualCmd,param,null); }

    ////////////////////////////////////////////////////////////////
    // Action "loadsChanged"
    ////////////////////////////////////////////////////////////////

    /**
    * Slot for the {@code loadsChanged} action.
    * @see #loadsChanged()
    */
    public static final Action loadsChanged = newAction(Flags.HIDDEN,null);

    /**
    * Invoke the {@code loadsChanged} action.
    * @see #loadsChanged
    */
    public void loadsChanged() { invoke(loadsChanged,null,null); }

    //////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////

    @Override
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BLoadSequencer.class);

  @Override
  public void started()
  {
    if(startupTicket!= null) startupTicket.cancel();
    // The first evaluation is deferred 30 s after start. A ticket from an earlier start is
    // cancelled first so only one is pending.
    startupTicket = Clock.schedule(this, BRelTime.makeSeconds(30), startupTimerExpired, null);
    numOutputs = getNumberOutputs();
    initNumberOutputs();
  }

  @Override
  public void stopped()
  {
    // Both tickets are cancelled so no timer action is invoked on a stopped component.
    if (feedbackTicket != null) feedbackTicket.cancel();
    if (startupTicket != null) startupTicket.cancel();
  }

  @Override
  public void changed(Property property, Context cx)
{
  super.changed(property, cx);

  // Changes made while the station is loading or before the component runs are ignored. The first
  // evaluation comes from the startup timer instead.
  if( Sys.atSteadyState() && isRunning() )
  {
    if ( property == numberOutputs)
    {
      initNumberOutputs();
    }else if ( property == schedule)
    {
      calculate();
    }else if ( property == requiredLoads)
    {
      // A new required count is applied at once, but only while the schedule is on. Otherwise
      // there is nothing to start.
      if ( getSchedule().getValue()) startOutput();
    }else if ( property == feedbackA ||
              property == feedbackB ||
              property == feedbackC ||
              property == feedbackD ||
              property == feedbackE ||
              property == feedbackF ||
              property == feedbackG ||
              property == feedbackH ||
              property == feedbackI ||
              property == feedbackJ )
    {
      // currentIn is the schedule value seen by the last calculate call, not the live input.
      // Feedback is therefore ignored only after calculate has seen the schedule off.
      if( !currentIn ) return;
      // While a feedback check is pending, feedback changes are not evaluated. This gives newly
      // started loads feedbackDelay (30 s by default) to report back before a mismatch is flagged.
      // The check then runs from doFeedbackTimerExpired.
      if( feedbackTimerActive ) return;
      checkRunningStatus();
    }
  }
}

/**
 * Unused slots beyond numberOutputs are hidden and kept rather than removed. Their outputs are
 * forced false and their rotation-order entries are removed, so they take no part in sequencing.
 * Used outputs are also READONLY, so only the sequencer writes them.
 */
public void initNumberOutputs()
{
  numOutputs = getNumberOutputs();
  boolean used = false;
  int setFlags;
  for (int i=0; i<10; ++i)
  {
    if (i>=numOutputs)
    {
      setFlags = Flags.HIDDEN | Flags.TRANSIENT;
      used = false;
      // Forced off before hiding, because stopOutput and checkRunningStatus only visit the first
      // numOutputs outputs.
      getStatusOutput(i+1).setValue(false);
    }
    else
    {
      setFlags = Flags.SUMMARY | Flags.TRANSIENT;
      used = true;
    }

    switch (i)
    {
      case 0:
        initSlot("outA", setFlags | Flags.READONLY);
        initSlot("feedbackA", setFlags);
        // The third argument is the 1-based index that startOutput passes to getStatusOutput. It
        // must stay equal to the case number plus one.
        initLoads("outA", used, 1);
        break;
      case 1:
        initSlot("outB", setFlags | Flags.READONLY);
        initSlot("feedbackB", setFlags);
        initLoads("outB", used, 2);
        break;
      case 2:
        initSlot("outC", setFlags | Flags.READONLY);
        initSlot("feedbackC", setFlags);
        initLoads("outC", used, 3);
        break;
      case 3:
        initSlot("outD", setFlags | Flags.READONLY);
        initSlot("feedbackD", setFlags);
        initLoads("outD", used, 4);
        break;
      case 4:
        initSlot("outE", setFlags | Flags.READONLY);
        initSlot("feedbackE", setFlags);
        initLoads("outE", used, 5);
        break;
      case 5:
        initSlot("outF", setFlags | Flags.READONLY);
        initSlot("feedbackF", setFlags);
        initLoads("outF", used, 6);
        break;
      case 6:
        initSlot("outG", setFlags | Flags.READONLY);
        initSlot("feedbackG", setFlags);
        initLoads("outG", used, 7);
        break;
      case 7:
        initSlot("outH", setFlags | Flags.READONLY);
        initSlot("feedbackH", setFlags);
        initLoads("outH", used, 8);
        break;
      case 8:
        initSlot("outI", setFlags | Flags.READONLY);
        initSlot("feedbackI", setFlags);
        initLoads("outI", used, 9);
        break;
      case 9:
        initSlot("outJ", setFlags | Flags.READONLY);
        initSlot("feedbackJ", setFlags);
        initLoads("outJ", used, 10);
        break;
    }
    // every load whose bit is set in disabledLoads gets its output status disabled
    int[] disabledLoads = getDisabledLoads().getOrdinals();
    // Restores the disabled status of every load whose bit is set, since the outputs themselves
    // are transient. Each bit's tag is used as a slot name and cast to BStatusBoolean, so the tags
    // must equal the out slot names.
    for ( int k=0; k<disabledLoads.length; k++ )
    {
      if(getDisabledLoads().getBit(disabledLoads[k]))
      {
        String loadName = getDisabledLoads().getTag(disabledLoads[k]);
        ((BStatusBoolean)get(loadName)).setStatusDisabled(true);
      }
    }
  }
}

void initSlot(String slot, int flags)
{
  try
  {
    // An unknown slot name is ignored silently and the flags are left unchanged.
    setFlags(getSlot(slot), flags, null);
  }
  catch (Exception exception) { }
}

/**
 * Keeps the rotation order in step with the used outputs. Each entry maps an out slot name to its
 * output index.
 */
void initLoads(String name, boolean used, int value)
{
  int setFlags = Flags.HIDDEN | Flags.READONLY;

  BRotationOrder ro = getRotationOrder();

  if (used)
  {
    // An existing entry is kept as it is, so an index set earlier is not overwritten.
    if (ro.get(name)==null)
    {
      ro.add(name, BInteger.make(value));
      ro.setFlags(ro.getSlot(name), setFlags);
    }
  }
  else
  {
    // Once removed, the load's tokens in the order string are skipped by startOutput.
    if (ro.get(name)!= null) ro.remove(name);
  }
}

public void doStartupTimerExpired()
{
  // Then calculate runs with wasOn false, so a schedule already on is treated as a rising edge.
  if(startupTicket!=null) startupTicket.cancel();
  calculate();
}
public void doFeedbackTimerExpired()
{
  // The flag is cleared before anything else so that later feedback changes are evaluated by
  // changed again, even when the schedule is off and no check runs here.
  feedbackTimerActive = false;
  if( !currentIn ) return;
  checkRunningStatus();
}
public void doDisableOutput( BEnum output )
{

  int outNmbr = output.getEnum().getOrdinal();
  // A disabled status makes isOk false in startOutput, so the load is switched off there and the
  // next load in the rotation order takes its place. The status must be set before startOutput
  // runs.
  getStatusOutput( outNmbr ).setStatusDisabled( true );
  int loadBit = getLoadBit( outNmbr );
  // The bit is persisted because the out slots are TRANSIENT and their disabled status would not
  // survive a restart. For example, ordinal 3 gives bit 4, and bits 1 become 1 | 4 = 5.
  setDisabledLoads( BDisabledLoadsBitString.make( getDisabledLoads().getBits() | loadBit));
  startOutput(); //restart the sequencer to start the next item on the rotation list
}
public void doEnableOutput( BEnum output )
{

  int outNmbr = output.getEnum().getOrdinal();
  // Clearing the disabled status alone does not make the status ok if the output is also in alarm.
  // Such a load is still skipped by startOutput.
  getStatusOutput( outNmbr ).setStatusDisabled( false );
  int loadBit = getLoadBit( outNmbr );
  // Clears only this load's bit. For example, ordinal 3 with bits 5 gives 5 & ~4 = 1.
  setDisabledLoads( BDisabledLoadsBitString.make( getDisabledLoads().getBits() & ~loadBit));
  startOutput(); //restart the sequencer to start the next item on the rotation list
}
public void doManualCmd(BManualSequencerCmd manCmd)
{

  int outNmbr = manCmd.getOutput().getOrdinal();
  // true takes the load out of service exactly as disableOutput does, and false returns it as
  // enableOutput does.
  if( manCmd.getCommand() )
  {
    getStatusOutput( outNmbr ).setStatusDisabled( true );
    int loadBit = getLoadBit( outNmbr );
    setDisabledLoads( BDisabledLoadsBitString.make( getDisabledLoads().getBits() | loadBit));
  }else
  {
    getStatusOutput( outNmbr ).setStatusDisabled( false );
    int loadBit = getLoadBit( outNmbr );
    setDisabledLoads( BDisabledLoadsBitString.make( getDisabledLoads().getBits() & ~loadBit));
  }
  startOutput(); //restart the sequencer to start the next item on the rotation list
}
public void doLoadsChanged()
{
  // Reruns the sequence against the current rotation order. This does nothing while the schedule
  // is off.
  startOutput();
}

void calculate()
{
  // keep track of the previous input and use for the boolean results
  currentIn = getSchedule().getValue();

  // start only on the rising edge, but stop the outputs every time the input is off
  if ( currentIn ){
    // Start only on the rising edge. Repeated true writes to schedule do not rerun the sequence;
    // requiredLoads changes, feedback failures and the enable, disable and manual actions do that.
    if( !wasOn ){
      startOutput();
      wasOn = true;
    }
  }else {
    if(wasOn){
      // On the falling edge the pending feedback check is dropped, because the outputs are about
      // to be forced off.
      if( feedbackTicket != null) feedbackTicket.cancel();
      wasOn = false;
    }
    // Runs on every off value, not just the falling edge, so each false write forces the outputs
    // off and rechecks feedback again.
    stopOutput();

  }
}

/**
 * Index is 1-based; any index outside 1..10 returns false.
 */
boolean getOutValue( int index )
{
  switch( index )
  {
    case 1: return getOutA().getValue();
    case 2: return getOutB().getValue();
    case 3: return getOutC().getValue();
    case 4: return getOutD().getValue();
    case 5: return getOutE().getValue();
    case 6: return getOutF().getValue();
    case 7: return getOutG().getValue();
    case 8: return getOutH().getValue();
    case 9: return getOutI().getValue();
    case 10: return getOutJ().getValue();
  }
  return false;
}

boolean getOutStatus( int index )
{
  switch( index )
  {
    case 1: return getOutA().getStatus().isOk();
    case 2: return getOutB().getStatus().isOk();
    case 3: return getOutC().getStatus().isOk();
    case 4: return getOutD().getStatus().isOk();
    case 5: return getOutE().getStatus().isOk();
    case 6: return getOutF().getStatus().isOk();
    case 7: return getOutG().getStatus().isOk();
    case 8: return getOutH().getStatus().isOk();
    case 9: return getOutI().getStatus().isOk();
    case 10: return getOutJ().getStatus().isOk();
  }
  return false;
}

/**
 * Index is 1-based; an index outside 1..10 reads as feedback off.
 */
boolean getFeedbackValue( int index )
{
  switch( index )
  {
    case 1: return getFeedbackA().getValue();
    case 2: return getFeedbackB().getValue();
    case 3: return getFeedbackC().getValue();
    case 4: return getFeedbackD().getValue();
    case 5: return getFeedbackE().getValue();
    case 6: return getFeedbackF().getValue();
    case 7: return getFeedbackG().getValue();
    case 8: return getFeedbackH().getValue();
    case 9: return getFeedbackI().getValue();
    case 10: return getFeedbackJ().getValue();
  }
  return false;
}

void startOutput()
{
  if( getDebug() ) System.out.println( getSlotPath()+" - running start output" );

  //*************************************************************************
  // CHECK IF SCHEDULE POINT IS TRUE
  //*************************************************************************
  // exit right here unless the schedule is on
  if ( !getSchedule().getValue() ) return;

  //*************************************************************************
  // LEAD LAG LOGIC
  //*************************************************************************
  String load = "";
  // With requiredLoads 0 the first check below always fails. Every load in the order is then
  // switched off and the alarm bit is cleared.
  int req = getRequiredLoads();

  int started = 0;
  boolean outputChanged = false;
  // rotating lead lag
  BRotationOrder ro = getRotationOrder();
  String current = ro.getOrder();
  // Tokens are trimmed, and "out" plus a token must name an entry in the rotation order. Tokens
  // without a matching entry, including loads beyond numberOutputs, are skipped.
  String[] loads = TextUtil.splitAndTrim(current, ',');
  for (int k=0; k<loads.length; k++)
  {
    if (ro.get("out" + loads[k])!= null)
    {
      // The entry's integer is the 1-based output index that initLoads stored for that out slot.
      int id = ((BInteger)ro.get("out" + loads[k])).getInt();
      // Only an output whose status is fully ok can be counted. started never exceeds req, so
      // loads later in the order fall to the else branch. For example, with order "B,A,C",
      // requiredLoads 2 and A disabled, B and C are turned on, A is turned off, and lastActiveLoad
      // ends as "outC".
      if (started<req && getStatusOutput(id).getStatus().isOk())
      {
        // The value is written only when it is false, so outputChanged is true only if a load was
        // newly switched on. Switching loads off never restarts the feedback timer.
        if(!getStatusOutput(id).getValue()) {getStatusOutput(id).setValue(true);outputChanged = true;}
        started++;
        load = "out"+loads[k];
        if( getDebug() ) System.out.println( "checked load "+id+" , started "+started );
      }
      else
      {
        // Reached when the required count is already met or the output's status is not ok. Loads
        // past the required count and disabled loads are switched off. A load whose status is in
        // alarm or fault while the count is still short is skipped without changing its value, and
        // the next load in the order is tried.
        if (started==req || getStatusOutput(id).getStatus().isDisabled())
        {
          getStatusOutput(id).setValue(false);
          if( getDebug() ) System.out.println( "checking "+loads[k]+" , enough loads already started" );
        }
      }
    }
  }

  if( started < req )
  {
    if( getDebug() ) System.out.println( "didn't start the required number of loads" );
    // Only the alarm bit is changed; any other status bits are kept.
    setStatus(BStatus.make(getStatus(), BStatus.ALARM, true));
    setFaultCause("Not enough loads available to start the required number!");
  }else {
    if( getDebug() ) System.out.println( "started the required number of loads");
    setStatus(BStatus.make(getStatus(), BStatus.ALARM, false));
    // The fault cause text is cleared only while the fault bit is not set, so a cause reported
    // together with a fault stays visible.
    if(!getStatus().isFault())
      setFaultCause("");
  }
  // checking the feedbacks
  if(outputChanged)startFeedbackTimer();
  // for rotating balance, tell it what our last load was
  setLastActiveLoad(load);
}

BStatusBoolean getStatusOutput( int index )
{
  switch( index )
  {
    case 1: return getOutA();
    case 2: return getOutB();
    case 3: return getOutC();
    case 4: return getOutD();
    case 5: return getOutE();
    case 6: return getOutF();
    case 7: return getOutG();
    case 8: return getOutH();
    case 9: return getOutI();
    case 10: return getOutJ();
  }
  // An index outside 1..10 never gives null. Anything below 1 maps to outA and anything above 10
  // maps to outJ.
  if( index < 1 ) return getOutA();
  else            return getOutJ();
}

/**
 * Only the first numOutputs outputs are switched here. Outputs beyond that count were already
 * forced false by initNumberOutputs.
 */
void stopOutput()
{
  for( int i=1; i<=numOutputs; i++ )
  {
    getStatusOutput( i ).setValue( false );
  }
  // check the actual status
  checkRunningStatus();
  // for rotating balance, tell it that all loads are off
  setLastActiveLoad("");
}

/**
 * Any pending check is cancelled first, so at most one feedback check is outstanding. The delay is
 * measured from the most recent output change.
 */
void startFeedbackTimer()
{
  // feedback timer
  if(feedbackTicket!=null) feedbackTicket.cancel();
  // The flag is set before scheduling so that feedback changes arriving in the meantime are held
  // off by changed.
  feedbackTimerActive = true;
  feedbackTicket = Clock.schedule(this, getFeedbackDelay(), feedbackTimerExpired, null);
}

/**
 * Compares each of the first numOutputs outputs with its feedback. Output on with feedback off
 * puts that output in alarm and counts it as started but failed. On with on clears the alarm and
 * counts it as started and running. Off with off clears the alarm. Off with feedback still on
 * leaves the output's alarm status as it was.
 */
void checkRunningStatus()
{
  if( getDebug() ) System.out.println(getSlotPath()+"checking running status");
  startedLoads = 0;
  runningLoads = 0;
  boolean isFailed = false;
  for( int i=1; i<=numOutputs; i++ )
  {
    BStatusBoolean out = getStatusOutput( i );
    boolean feedback = getFeedbackValue( i );
    if( getDebug() ) System.out.println( "load "+i+" out - "+out.getValue()+" | feedback - "+feedback );
    // is the output on, but the feedback is not
    if( out.getValue() && !feedback )
    {
      out.setStatusInAlarm(true);
      // failed load
      isFailed = true;
      startedLoads++;
    }
    // is the output on, and the feedback is too
    else if( out.getValue() && feedback )
    {
      out.setStatusInAlarm(false);
      startedLoads++;
      runningLoads++;
    }
    // the output is off and the feedback is off too
    else if( out.getValue() || !feedback )
    {
      out.setStatusInAlarm(false);
    }
  }
  // if started loads is more than required, or if one was
  // started but not working, set the alarm
  if( isFailed || (startedLoads > getRequiredLoads()))
  {
    if( getDebug() ) System.out.println(startedLoads+" loads started, "+getRequiredLoads()+" loads required, or a load is failed");
    // Worked example with requiredLoads 1 and order "A,B". A is on but feedbackA is still off when
    // the timer expires, so outA goes to alarm and loadFailed becomes true. The startOutput call
    // below skips A, because its status is no longer ok. It leaves A on and starts B instead,
    // which restarts the feedback timer.
    getLoadFailed().setValue(true);
    // in case of overload condition, start the correct number of outputs
    startOutput();
  }else
  {
    // Reached after stopOutput as well, because with every output off startedLoads is 0 and
    // nothing can be flagged as failed.
    getLoadFailed().setValue(false);
  }
}
  /**
   * Maps a 1-based output ordinal to its bit, 1 << (ordinal - 1); for example, ordinal 10 gives
   * 512. Any other ordinal gives 0, which leaves the bit string unchanged under both OR and
   * AND-NOT.
   */
  private int getLoadBit(int ordinal)
  {
    int loadBit = 0;

    switch (ordinal){
      case 1:
        loadBit=1;
        break;
      case 2:
        loadBit=2;
        break;
      case 3:
        loadBit=4;
        break;
      case 4:
        loadBit=8;
        break;
      case 5:
        loadBit=16;
        break;
      case 6:
        loadBit=32;
        break;
      case 7:
        loadBit=64;
        break;
      case 8:
        loadBit=128;
        break;
      case 9:
        loadBit=256;
        break;
      case 10:
        loadBit=512;
        break;
    }
    return loadBit;
  }
  /**
   * Every slot whose name starts with "out" shares the facets property. The enable and disable
   * actions get the enum facets for their argument.
   */
  @Override
  public BFacets getSlotFacets(Slot slot)
  {
    if( slot.getName().startsWith("out") )
    {
      return getFacets();
    }
    else if( slot.getName() == "enableOutput" || slot.getName() == "disableOutput" )
    {
      return getActionFacets();
    }
    else return super.getSlotFacets(slot);
  }

  //////////////////////////////////////////////////////////////////
  // Icon
  //////////////////////////////////////////////////////////////////

  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("reorder.png");

  /**
   * Count cached from numberOutputs. It bounds the loops in stopOutput and checkRunningStatus and
   * is refreshed by started and initNumberOutputs.
   */
  int    numOutputs;
  int    startedLoads;
  int    runningLoads;
  boolean feedbackTimerActive = false;
  Clock.Ticket feedbackTicket;
  Clock.Ticket startupTicket;

  boolean currentIn;
  /**
   * Edge memory for calculate. It is not saved, so after a restart a schedule already on counts as
   * a rising edge.
   */
  boolean wasOn = false;
  boolean isFirst = false;


}
