package com.valdalia.vykonPro.hvac;

import com.valdalia.vykonPro.enums.BRuntimeBalancerOutputEnum;
import com.valdalia.vykonPro.util.BDisabledLoadsBitString;
import com.valdalia.vykonPro.util.BRuntimeItem;
import com.valdalia.vykonPro.util.RuntimeItemComparator;
import com.valdalia.vykonPro.util.RuntimeItemComparatorDesc;

import java.util.Arrays;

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
import javax.baja.sys.BLink;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This component balances runtime across up to ten loads. While the schedule is on it keeps
 * requiredLoads outputs on, choosing those with the least linked runtime. It rotates them on an
 * interval or on demand and replaces loads whose feedback does not follow their output.
 */
public class BRuntimeBalancer
   extends BComponent
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "facets"

  /**
   * Slot for the {@code facets} property.
   * @see #getFacets
   * @see #setFacets
   */
  public static final Property facets = newProperty(Flags.OPERATOR, BFacets.makeBoolean(), null);

  /**
   * Get the {@code facets} property.
   * @see #facets
   */
  public BFacets getFacets() { return (BFacets)get(facets); }

  /**
   * Set the {@code facets} property.
   * @see #facets
   */
  public void setFacets(BFacets v) { set(facets, v, null); }

  //endregion Property "facets"

  //region Property "actionFacets"

  /**
   * Slot for the {@code actionFacets} property.
   * @see #getActionFacets
   * @see #setActionFacets
   */
  public static final Property actionFacets = newProperty(Flags.OPERATOR, BFacets.makeEnum(BEnumRange.make(BRuntimeBalancerOutputEnum.TYPE)), null);

  /**
   * Get the {@code actionFacets} property.
   * @see #actionFacets
   */
  public BFacets getActionFacets() { return (BFacets)get(actionFacets); }

  /**
   * Set the {@code actionFacets} property.
   * @see #actionFacets
   */
  public void setActionFacets(BFacets v) { set(actionFacets, v, null); }

  //endregion Property "actionFacets"

  //region Property "schedule"

  /**
   * Slot for the {@code schedule} property.
   * @see #getSchedule
   * @see #setSchedule
   */
  public static final Property schedule = newProperty(Flags.OPERATOR | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code schedule} property.
   * @see #schedule
   */
  public BStatusBoolean getSchedule() { return (BStatusBoolean)get(schedule); }

  /**
   * Set the {@code schedule} property.
   * @see #schedule
   */
  public void setSchedule(BStatusBoolean v) { set(schedule, v, null); }

  //endregion Property "schedule"

  //region Property "loadFailed"

  /**
   * Slot for the {@code loadFailed} property.
   * @see #getLoadFailed
   * @see #setLoadFailed
   */
  public static final Property loadFailed = newProperty(Flags.SUMMARY | Flags.READONLY, new BStatusBoolean(), null);

  /**
   * Get the {@code loadFailed} property.
   * @see #loadFailed
   */
  public BStatusBoolean getLoadFailed() { return (BStatusBoolean)get(loadFailed); }

  /**
   * Set the {@code loadFailed} property.
   * @see #loadFailed
   */
  public void setLoadFailed(BStatusBoolean v) { set(loadFailed, v, null); }

  //endregion Property "loadFailed"

  //region Property "numberOutputs"

  /**
   * Slot for the {@code numberOutputs} property.
   * @see #getNumberOutputs
   * @see #setNumberOutputs
   */
  public static final Property numberOutputs = newProperty(Flags.OPERATOR, 2, BFacets.makeInt(null, 2, 10));

  /**
   * Get the {@code numberOutputs} property.
   * @see #numberOutputs
   */
  public int getNumberOutputs() { return getInt(numberOutputs); }

  /**
   * Set the {@code numberOutputs} property.
   * @see #numberOutputs
   */
  public void setNumberOutputs(int v) { setInt(numberOutputs, v, null); }

  //endregion Property "numberOutputs"

  //region Property "requiredLoads"

  /**
   * Slot for the {@code requiredLoads} property.
   * @see #getRequiredLoads
   * @see #setRequiredLoads
   */
  public static final Property requiredLoads = newProperty(Flags.OPERATOR, 1, BFacets.makeInt(null, 0, 10));

  /**
   * Get the {@code requiredLoads} property.
   * @see #requiredLoads
   */
  public int getRequiredLoads() { return getInt(requiredLoads); }

  /**
   * Set the {@code requiredLoads} property.
   * @see #requiredLoads
   */
  public void setRequiredLoads(int v) { setInt(requiredLoads, v, null); }

  //endregion Property "requiredLoads"

  //region Property "lastRotateTime"

  /**
   * Slot for the {@code lastRotateTime} property.
   * @see #getLastRotateTime
   * @see #setLastRotateTime
   */
  public static final Property lastRotateTime = newProperty(Flags.READONLY | Flags.DEFAULT_ON_CLONE, BAbsTime.NULL, null);

  /**
   * Get the {@code lastRotateTime} property.
   * @see #lastRotateTime
   */
  public BAbsTime getLastRotateTime() { return (BAbsTime)get(lastRotateTime); }

  /**
   * Set the {@code lastRotateTime} property.
   * @see #lastRotateTime
   */
  public void setLastRotateTime(BAbsTime v) { set(lastRotateTime, v, null); }

  //endregion Property "lastRotateTime"

  //region Property "runtimeRemainingUntilShift"

  /**
   * Slot for the {@code runtimeRemainingUntilShift} property.
   * @see #getRuntimeRemainingUntilShift
   * @see #setRuntimeRemainingUntilShift
   */
  public static final Property runtimeRemainingUntilShift = newProperty(Flags.READONLY, BRelTime.makeSeconds(0), null);

  /**
   * Get the {@code runtimeRemainingUntilShift} property.
   * @see #runtimeRemainingUntilShift
   */
  public BRelTime getRuntimeRemainingUntilShift() { return (BRelTime)get(runtimeRemainingUntilShift); }

  /**
   * Set the {@code runtimeRemainingUntilShift} property.
   * @see #runtimeRemainingUntilShift
   */
  public void setRuntimeRemainingUntilShift(BRelTime v) { set(runtimeRemainingUntilShift, v, null); }

  //endregion Property "runtimeRemainingUntilShift"

  //region Property "leadLoad"

  /**
   * Slot for the {@code leadLoad} property.
   * @see #getLeadLoad
   * @see #setLeadLoad
   */
  public static final Property leadLoad = newProperty(Flags.READONLY, new BStatusEnum(BDynamicEnum.make(1,BEnumRange.make(BRuntimeBalancerOutputEnum.TYPE))), null);

  /**
   * Get the {@code leadLoad} property.
   * @see #leadLoad
   */
  public BStatusEnum getLeadLoad() { return (BStatusEnum)get(leadLoad); }

  /**
   * Set the {@code leadLoad} property.
   * @see #leadLoad
   */
  public void setLeadLoad(BStatusEnum v) { set(leadLoad, v, null); }

  //endregion Property "leadLoad"

  //region Property "leadRuntimeAtStart"

  /**
   * Slot for the {@code leadRuntimeAtStart} property.
   * Runtime of the lead load at the start of its cycle
   * @see #getLeadRuntimeAtStart
   * @see #setLeadRuntimeAtStart
   */
  public static final Property leadRuntimeAtStart = newProperty(Flags.READONLY, BRelTime.makeSeconds(0), null);

  /**
   * Get the {@code leadRuntimeAtStart} property.
   * Runtime of the lead load at the start of its cycle
   * @see #leadRuntimeAtStart
   */
  public BRelTime getLeadRuntimeAtStart() { return (BRelTime)get(leadRuntimeAtStart); }

  /**
   * Set the {@code leadRuntimeAtStart} property.
   * Runtime of the lead load at the start of its cycle
   * @see #leadRuntimeAtStart
   */
  public void setLeadRuntimeAtStart(BRelTime v) { set(leadRuntimeAtStart, v, null); }

  //endregion Property "leadRuntimeAtStart"

  //region Property "nextLoad"

  /**
   * Slot for the {@code nextLoad} property.
   * @see #getNextLoad
   * @see #setNextLoad
   */
  public static final Property nextLoad = newProperty(Flags.READONLY, "", null);

  /**
   * Get the {@code nextLoad} property.
   * @see #nextLoad
   */
  public String getNextLoad() { return getString(nextLoad); }

  /**
   * Set the {@code nextLoad} property.
   * @see #nextLoad
   */
  public void setNextLoad(String v) { setString(nextLoad, v, null); }

  //endregion Property "nextLoad"

  //region Property "nextLeadLoad"

  /**
   * Slot for the {@code nextLeadLoad} property.
   * @see #getNextLeadLoad
   * @see #setNextLeadLoad
   */
  public static final Property nextLeadLoad = newProperty(Flags.READONLY, new BStatusEnum(BDynamicEnum.make(2, BEnumRange.make(BRuntimeBalancerOutputEnum.TYPE))), null);

  /**
   * Get the {@code nextLeadLoad} property.
   * @see #nextLeadLoad
   */
  public BStatusEnum getNextLeadLoad() { return (BStatusEnum)get(nextLeadLoad); }

  /**
   * Set the {@code nextLeadLoad} property.
   * @see #nextLeadLoad
   */
  public void setNextLeadLoad(BStatusEnum v) { set(nextLeadLoad, v, null); }

  //endregion Property "nextLeadLoad"

  //region Property "rotateMode"

  /**
   * Slot for the {@code rotateMode} property.
   * @see #getRotateMode
   * @see #setRotateMode
   */
  public static final Property rotateMode = newProperty(Flags.OPERATOR, false, BFacets.makeBoolean("manual", "interval"));

  /**
   * Get the {@code rotateMode} property.
   * @see #rotateMode
   */
  public boolean getRotateMode() { return getBoolean(rotateMode); }

  /**
   * Set the {@code rotateMode} property.
   * @see #rotateMode
   */
  public void setRotateMode(boolean v) { setBoolean(rotateMode, v, null); }

  //endregion Property "rotateMode"

  //region Property "rotateInterval"

  /**
   * Slot for the {@code rotateInterval} property.
   * @see #getRotateInterval
   * @see #setRotateInterval
   */
  public static final Property rotateInterval = newProperty(Flags.OPERATOR, BRelTime.makeHours(24*7), null);

  /**
   * Get the {@code rotateInterval} property.
   * @see #rotateInterval
   */
  public BRelTime getRotateInterval() { return (BRelTime)get(rotateInterval); }

  /**
   * Set the {@code rotateInterval} property.
   * @see #rotateInterval
   */
  public void setRotateInterval(BRelTime v) { set(rotateInterval, v, null); }

  //endregion Property "rotateInterval"

  //region Property "feedbackDelay"

  /**
   * Slot for the {@code feedbackDelay} property.
   * @see #getFeedbackDelay
   * @see #setFeedbackDelay
   */
  public static final Property feedbackDelay = newProperty(Flags.OPERATOR, BRelTime.make(30000), null);

  /**
   * Get the {@code feedbackDelay} property.
   * @see #feedbackDelay
   */
  public BRelTime getFeedbackDelay() { return (BRelTime)get(feedbackDelay); }

  /**
   * Set the {@code feedbackDelay} property.
   * @see #feedbackDelay
   */
  public void setFeedbackDelay(BRelTime v) { set(feedbackDelay, v, null); }

  //endregion Property "feedbackDelay"

  //region Property "outA"

  /**
   * Slot for the {@code outA} property.
   * @see #getOutA
   * @see #setOutA
   */
  public static final Property outA = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code outA} property.
   * @see #outA
   */
  public BStatusBoolean getOutA() { return (BStatusBoolean)get(outA); }

  /**
   * Set the {@code outA} property.
   * @see #outA
   */
  public void setOutA(BStatusBoolean v) { set(outA, v, null); }

  //endregion Property "outA"

  //region Property "outB"

  /**
   * Slot for the {@code outB} property.
   * @see #getOutB
   * @see #setOutB
   */
  public static final Property outB = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code outB} property.
   * @see #outB
   */
  public BStatusBoolean getOutB() { return (BStatusBoolean)get(outB); }

  /**
   * Set the {@code outB} property.
   * @see #outB
   */
  public void setOutB(BStatusBoolean v) { set(outB, v, null); }

  //endregion Property "outB"

  //region Property "outC"

  /**
   * Slot for the {@code outC} property.
   * @see #getOutC
   * @see #setOutC
   */
  public static final Property outC = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

  /**
   * Get the {@code outC} property.
   * @see #outC
   */
  public BStatusBoolean getOutC() { return (BStatusBoolean)get(outC); }

  /**
   * Set the {@code outC} property.
   * @see #outC
   */
  public void setOutC(BStatusBoolean v) { set(outC, v, null); }

  //endregion Property "outC"

  //region Property "outD"

  /**
   * Slot for the {@code outD} property.
   * @see #getOutD
   * @see #setOutD
   */
  public static final Property outD = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

  /**
   * Get the {@code outD} property.
   * @see #outD
   */
  public BStatusBoolean getOutD() { return (BStatusBoolean)get(outD); }

  /**
   * Set the {@code outD} property.
   * @see #outD
   */
  public void setOutD(BStatusBoolean v) { set(outD, v, null); }

  //endregion Property "outD"

  //region Property "outE"

  /**
   * Slot for the {@code outE} property.
   * @see #getOutE
   * @see #setOutE
   */
  public static final Property outE = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

  /**
   * Get the {@code outE} property.
   * @see #outE
   */
  public BStatusBoolean getOutE() { return (BStatusBoolean)get(outE); }

  /**
   * Set the {@code outE} property.
   * @see #outE
   */
  public void setOutE(BStatusBoolean v) { set(outE, v, null); }

  //endregion Property "outE"

  //region Property "outF"

  /**
   * Slot for the {@code outF} property.
   * @see #getOutF
   * @see #setOutF
   */
  public static final Property outF = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

  /**
   * Get the {@code outF} property.
   * @see #outF
   */
  public BStatusBoolean getOutF() { return (BStatusBoolean)get(outF); }

  /**
   * Set the {@code outF} property.
   * @see #outF
   */
  public void setOutF(BStatusBoolean v) { set(outF, v, null); }

  //endregion Property "outF"

  //region Property "outG"

  /**
   * Slot for the {@code outG} property.
   * @see #getOutG
   * @see #setOutG
   */
  public static final Property outG = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

  /**
   * Get the {@code outG} property.
   * @see #outG
   */
  public BStatusBoolean getOutG() { return (BStatusBoolean)get(outG); }

  /**
   * Set the {@code outG} property.
   * @see #outG
   */
  public void setOutG(BStatusBoolean v) { set(outG, v, null); }

  //endregion Property "outG"

  //region Property "outH"

  /**
   * Slot for the {@code outH} property.
   * @see #getOutH
   * @see #setOutH
   */
  public static final Property outH = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

  /**
   * Get the {@code outH} property.
   * @see #outH
   */
  public BStatusBoolean getOutH() { return (BStatusBoolean)get(outH); }

  /**
   * Set the {@code outH} property.
   * @see #outH
   */
  public void setOutH(BStatusBoolean v) { set(outH, v, null); }

  //endregion Property "outH"

  //region Property "outI"

  /**
   * Slot for the {@code outI} property.
   * @see #getOutI
   * @see #setOutI
   */
  public static final Property outI = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

  /**
   * Get the {@code outI} property.
   * @see #outI
   */
  public BStatusBoolean getOutI() { return (BStatusBoolean)get(outI); }

  /**
   * Set the {@code outI} property.
   * @see #outI
   */
  public void setOutI(BStatusBoolean v) { set(outI, v, null); }

  //endregion Property "outI"

  //region Property "outJ"

  /**
   * Slot for the {@code outJ} property.
   * @see #getOutJ
   * @see #setOutJ
   */
  public static final Property outJ = newProperty(Flags.TRANSIENT, new BStatusBoolean(), null);

  /**
   * Get the {@code outJ} property.
   * @see #outJ
   */
  public BStatusBoolean getOutJ() { return (BStatusBoolean)get(outJ); }

  /**
   * Set the {@code outJ} property.
   * @see #outJ
   */
  public void setOutJ(BStatusBoolean v) { set(outJ, v, null); }

  //endregion Property "outJ"

  //region Property "feedbackA"

  /**
   * Slot for the {@code feedbackA} property.
   * @see #getFeedbackA
   * @see #setFeedbackA
   */
  public static final Property feedbackA = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code feedbackA} property.
   * @see #feedbackA
   */
  public BStatusBoolean getFeedbackA() { return (BStatusBoolean)get(feedbackA); }

  /**
   * Set the {@code feedbackA} property.
   * @see #feedbackA
   */
  public void setFeedbackA(BStatusBoolean v) { set(feedbackA, v, null); }

  //endregion Property "feedbackA"

  //region Property "feedbackB"

  /**
   * Slot for the {@code feedbackB} property.
   * @see #getFeedbackB
   * @see #setFeedbackB
   */
  public static final Property feedbackB = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code feedbackB} property.
   * @see #feedbackB
   */
  public BStatusBoolean getFeedbackB() { return (BStatusBoolean)get(feedbackB); }

  /**
   * Set the {@code feedbackB} property.
   * @see #feedbackB
   */
  public void setFeedbackB(BStatusBoolean v) { set(feedbackB, v, null); }

  //endregion Property "feedbackB"

  //region Property "feedbackC"

  /**
   * Slot for the {@code feedbackC} property.
   * @see #getFeedbackC
   * @see #setFeedbackC
   */
  public static final Property feedbackC = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code feedbackC} property.
   * @see #feedbackC
   */
  public BStatusBoolean getFeedbackC() { return (BStatusBoolean)get(feedbackC); }

  /**
   * Set the {@code feedbackC} property.
   * @see #feedbackC
   */
  public void setFeedbackC(BStatusBoolean v) { set(feedbackC, v, null); }

  //endregion Property "feedbackC"

  //region Property "feedbackD"

  /**
   * Slot for the {@code feedbackD} property.
   * @see #getFeedbackD
   * @see #setFeedbackD
   */
  public static final Property feedbackD = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code feedbackD} property.
   * @see #feedbackD
   */
  public BStatusBoolean getFeedbackD() { return (BStatusBoolean)get(feedbackD); }

  /**
   * Set the {@code feedbackD} property.
   * @see #feedbackD
   */
  public void setFeedbackD(BStatusBoolean v) { set(feedbackD, v, null); }

  //endregion Property "feedbackD"

  //region Property "feedbackE"

  /**
   * Slot for the {@code feedbackE} property.
   * @see #getFeedbackE
   * @see #setFeedbackE
   */
  public static final Property feedbackE = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code feedbackE} property.
   * @see #feedbackE
   */
  public BStatusBoolean getFeedbackE() { return (BStatusBoolean)get(feedbackE); }

  /**
   * Set the {@code feedbackE} property.
   * @see #feedbackE
   */
  public void setFeedbackE(BStatusBoolean v) { set(feedbackE, v, null); }

  //endregion Property "feedbackE"

  //region Property "feedbackF"

  /**
   * Slot for the {@code feedbackF} property.
   * @see #getFeedbackF
   * @see #setFeedbackF
   */
  public static final Property feedbackF = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code feedbackF} property.
   * @see #feedbackF
   */
  public BStatusBoolean getFeedbackF() { return (BStatusBoolean)get(feedbackF); }

  /**
   * Set the {@code feedbackF} property.
   * @see #feedbackF
   */
  public void setFeedbackF(BStatusBoolean v) { set(feedbackF, v, null); }

  //endregion Property "feedbackF"

  //region Property "feedbackG"

  /**
   * Slot for the {@code feedbackG} property.
   * @see #getFeedbackG
   * @see #setFeedbackG
   */
  public static final Property feedbackG = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code feedbackG} property.
   * @see #feedbackG
   */
  public BStatusBoolean getFeedbackG() { return (BStatusBoolean)get(feedbackG); }

  /**
   * Set the {@code feedbackG} property.
   * @see #feedbackG
   */
  public void setFeedbackG(BStatusBoolean v) { set(feedbackG, v, null); }

  //endregion Property "feedbackG"

  //region Property "feedbackH"

  /**
   * Slot for the {@code feedbackH} property.
   * @see #getFeedbackH
   * @see #setFeedbackH
   */
  public static final Property feedbackH = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code feedbackH} property.
   * @see #feedbackH
   */
  public BStatusBoolean getFeedbackH() { return (BStatusBoolean)get(feedbackH); }

  /**
   * Set the {@code feedbackH} property.
   * @see #feedbackH
   */
  public void setFeedbackH(BStatusBoolean v) { set(feedbackH, v, null); }

  //endregion Property "feedbackH"

  //region Property "feedbackI"

  /**
   * Slot for the {@code feedbackI} property.
   * @see #getFeedbackI
   * @see #setFeedbackI
   */
  public static final Property feedbackI = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code feedbackI} property.
   * @see #feedbackI
   */
  public BStatusBoolean getFeedbackI() { return (BStatusBoolean)get(feedbackI); }

  /**
   * Set the {@code feedbackI} property.
   * @see #feedbackI
   */
  public void setFeedbackI(BStatusBoolean v) { set(feedbackI, v, null); }

  //endregion Property "feedbackI"

  //region Property "feedbackJ"

  /**
   * Slot for the {@code feedbackJ} property.
   * @see #getFeedbackJ
   * @see #setFeedbackJ
   */
  public static final Property feedbackJ = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusBoolean(), null);

  /**
   * Get the {@code feedbackJ} property.
   * @see #feedbackJ
   */
  public BStatusBoolean getFeedbackJ() { return (BStatusBoolean)get(feedbackJ); }

  /**
   * Set the {@code feedbackJ} property.
   * @see #feedbackJ
   */
  public void setFeedbackJ(BStatusBoolean v) { set(feedbackJ, v, null); }

  //endregion Property "feedbackJ"

  //region Property "runtimeA"

  /**
   * Slot for the {@code runtimeA} property.
   * @see #getRuntimeA
   * @see #setRuntimeA
   */
  public static final Property runtimeA = newProperty(Flags.TRANSIENT | Flags.SUMMARY, BRelTime.make(0), null);

  /**
   * Get the {@code runtimeA} property.
   * @see #runtimeA
   */
  public BRelTime getRuntimeA() { return (BRelTime)get(runtimeA); }

  /**
   * Set the {@code runtimeA} property.
   * @see #runtimeA
   */
  public void setRuntimeA(BRelTime v) { set(runtimeA, v, null); }

  //endregion Property "runtimeA"

  //region Property "runtimeB"

  /**
   * Slot for the {@code runtimeB} property.
   * @see #getRuntimeB
   * @see #setRuntimeB
   */
  public static final Property runtimeB = newProperty(Flags.TRANSIENT | Flags.SUMMARY, BRelTime.make(0), null);

  /**
   * Get the {@code runtimeB} property.
   * @see #runtimeB
   */
  public BRelTime getRuntimeB() { return (BRelTime)get(runtimeB); }

  /**
   * Set the {@code runtimeB} property.
   * @see #runtimeB
   */
  public void setRuntimeB(BRelTime v) { set(runtimeB, v, null); }

  //endregion Property "runtimeB"

  //region Property "runtimeC"

  /**
   * Slot for the {@code runtimeC} property.
   * @see #getRuntimeC
   * @see #setRuntimeC
   */
  public static final Property runtimeC = newProperty(Flags.TRANSIENT, BRelTime.make(0), null);

  /**
   * Get the {@code runtimeC} property.
   * @see #runtimeC
   */
  public BRelTime getRuntimeC() { return (BRelTime)get(runtimeC); }

  /**
   * Set the {@code runtimeC} property.
   * @see #runtimeC
   */
  public void setRuntimeC(BRelTime v) { set(runtimeC, v, null); }

  //endregion Property "runtimeC"

  //region Property "runtimeD"

  /**
   * Slot for the {@code runtimeD} property.
   * @see #getRuntimeD
   * @see #setRuntimeD
   */
  public static final Property runtimeD = newProperty(Flags.TRANSIENT, BRelTime.make(0), null);

  /**
   * Get the {@code runtimeD} property.
   * @see #runtimeD
   */
  public BRelTime getRuntimeD() { return (BRelTime)get(runtimeD); }

  /**
   * Set the {@code runtimeD} property.
   * @see #runtimeD
   */
  public void setRuntimeD(BRelTime v) { set(runtimeD, v, null); }

  //endregion Property "runtimeD"

  //region Property "runtimeE"

  /**
   * Slot for the {@code runtimeE} property.
   * @see #getRuntimeE
   * @see #setRuntimeE
   */
  public static final Property runtimeE = newProperty(Flags.TRANSIENT, BRelTime.make(0), null);

  /**
   * Get the {@code runtimeE} property.
   * @see #runtimeE
   */
  public BRelTime getRuntimeE() { return (BRelTime)get(runtimeE); }

  /**
   * Set the {@code runtimeE} property.
   * @see #runtimeE
   */
  public void setRuntimeE(BRelTime v) { set(runtimeE, v, null); }

  //endregion Property "runtimeE"

  //region Property "runtimeF"

  /**
   * Slot for the {@code runtimeF} property.
   * @see #getRuntimeF
   * @see #setRuntimeF
   */
  public static final Property runtimeF = newProperty(Flags.TRANSIENT, BRelTime.make(0), null);

  /**
   * Get the {@code runtimeF} property.
   * @see #runtimeF
   */
  public BRelTime getRuntimeF() { return (BRelTime)get(runtimeF); }

  /**
   * Set the {@code runtimeF} property.
   * @see #runtimeF
   */
  public void setRuntimeF(BRelTime v) { set(runtimeF, v, null); }

  //endregion Property "runtimeF"

  //region Property "runtimeG"

  /**
   * Slot for the {@code runtimeG} property.
   * @see #getRuntimeG
   * @see #setRuntimeG
   */
  public static final Property runtimeG = newProperty(Flags.TRANSIENT, BRelTime.make(0), null);

  /**
   * Get the {@code runtimeG} property.
   * @see #runtimeG
   */
  public BRelTime getRuntimeG() { return (BRelTime)get(runtimeG); }

  /**
   * Set the {@code runtimeG} property.
   * @see #runtimeG
   */
  public void setRuntimeG(BRelTime v) { set(runtimeG, v, null); }

  //endregion Property "runtimeG"

  //region Property "runtimeH"

  /**
   * Slot for the {@code runtimeH} property.
   * @see #getRuntimeH
   * @see #setRuntimeH
   */
  public static final Property runtimeH = newProperty(Flags.TRANSIENT, BRelTime.make(0), null);

  /**
   * Get the {@code runtimeH} property.
   * @see #runtimeH
   */
  public BRelTime getRuntimeH() { return (BRelTime)get(runtimeH); }

  /**
   * Set the {@code runtimeH} property.
   * @see #runtimeH
   */
  public void setRuntimeH(BRelTime v) { set(runtimeH, v, null); }

  //endregion Property "runtimeH"

  //region Property "runtimeI"

  /**
   * Slot for the {@code runtimeI} property.
   * @see #getRuntimeI
   * @see #setRuntimeI
   */
  public static final Property runtimeI = newProperty(Flags.TRANSIENT, BRelTime.make(0), null);

  /**
   * Get the {@code runtimeI} property.
   * @see #runtimeI
   */
  public BRelTime getRuntimeI() { return (BRelTime)get(runtimeI); }

  /**
   * Set the {@code runtimeI} property.
   * @see #runtimeI
   */
  public void setRuntimeI(BRelTime v) { set(runtimeI, v, null); }

  //endregion Property "runtimeI"

  //region Property "runtimeJ"

  /**
   * Slot for the {@code runtimeJ} property.
   * @see #getRuntimeJ
   * @see #setRuntimeJ
   */
  public static final Property runtimeJ = newProperty(Flags.TRANSIENT, BRelTime.make(0), null);

  /**
   * Get the {@code runtimeJ} property.
   * @see #runtimeJ
   */
  public BRelTime getRuntimeJ() { return (BRelTime)get(runtimeJ); }

  /**
   * Set the {@code runtimeJ} property.
   * @see #runtimeJ
   */
  public void setRuntimeJ(BRelTime v) { set(runtimeJ, v, null); }

  //endregion Property "runtimeJ"

  //region Property "disabledLoads"

  /**
   * Slot for the {@code disabledLoads} property.
   * @see #getDisabledLoads
   * @see #setDisabledLoads
   */
  public static final Property disabledLoads = newProperty(Flags.READONLY | Flags.HIDDEN | Flags.DEFAULT_ON_CLONE, new BDisabledLoadsBitString(0), null);

  /**
   * Get the {@code disabledLoads} property.
   * @see #disabledLoads
   */
  public BDisabledLoadsBitString getDisabledLoads() { return (BDisabledLoadsBitString)get(disabledLoads); }

  /**
   * Set the {@code disabledLoads} property.
   * @see #disabledLoads
   */
  public void setDisabledLoads(BDisabledLoadsBitString v) { set(disabledLoads, v, null); }

  //endregion Property "disabledLoads"

  //region Action "startupTimerExpired"

  /**
   * Slot for the {@code startupTimerExpired} action.
   * @see #startupTimerExpired()
   */
  public static final Action startupTimerExpired = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code startupTimerExpired} action.
   * @see #startupTimerExpired
   */
  public void startupTimerExpired() { invoke(startupTimerExpired, null, null); }

  //endregion Action "startupTimerExpired"

  //region Action "rotateTimerExpired"

  /**
   * Slot for the {@code rotateTimerExpired} action.
   * @see #rotateTimerExpired()
   */
  public static final Action rotateTimerExpired = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code rotateTimerExpired} action.
   * @see #rotateTimerExpired
   */
  public void rotateTimerExpired() { invoke(rotateTimerExpired, null, null); }

  //endregion Action "rotateTimerExpired"

  //region Action "countdownTimerExpired"

  /**
   * Slot for the {@code countdownTimerExpired} action.
   * @see #countdownTimerExpired()
   */
  public static final Action countdownTimerExpired = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code countdownTimerExpired} action.
   * @see #countdownTimerExpired
   */
  public void countdownTimerExpired() { invoke(countdownTimerExpired, null, null); }

  //endregion Action "countdownTimerExpired"

  //region Action "feedbackTimerExpired"

  /**
   * Slot for the {@code feedbackTimerExpired} action.
   * @see #feedbackTimerExpired()
   */
  public static final Action feedbackTimerExpired = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code feedbackTimerExpired} action.
   * @see #feedbackTimerExpired
   */
  public void feedbackTimerExpired() { invoke(feedbackTimerExpired, null, null); }

  //endregion Action "feedbackTimerExpired"

  //region Action "disableOutput"

  /**
   * Slot for the {@code disableOutput} action.
   * @see #disableOutput(BEnum output)
   */
  public static final Action disableOutput = newAction(0, BDynamicEnum.make(0, BEnumRange.make(BRuntimeBalancerOutputEnum.TYPE)), null);

  /**
   * Invoke the {@code disableOutput} action.
   * @see #disableOutput
   */
  public void disableOutput(BEnum output) { invoke(disableOutput, output, null); }

  //endregion Action "disableOutput"

  //region Action "enableOutput"

  /**
   * Slot for the {@code enableOutput} action.
   * @see #enableOutput(BEnum output)
   */
  public static final Action enableOutput = newAction(0, BDynamicEnum.make(0, BEnumRange.make(BRuntimeBalancerOutputEnum.TYPE)), null);

  /**
   * Invoke the {@code enableOutput} action.
   * @see #enableOutput
   */
  public void enableOutput(BEnum output) { invoke(enableOutput, output, null); }

  //endregion Action "enableOutput"

  //region Action "manualCmd"

  /**
   * Slot for the {@code manualCmd} action.
   * @see #manualCmd(BManualBalancerCmd manCmd)
   */
  public static final Action manualCmd = newAction(0, new BManualBalancerCmd(), null);

  /**
   * Invoke the {@code manualCmd} action.
   * @see #manualCmd
   */
  public void manualCmd(BManualBalancerCmd manCmd) { invoke(manualCmd, manCmd, null); }

  //endregion Action "manualCmd"

  //region Action "manualRotate"

  /**
   * Slot for the {@code manualRotate} action.
   * @see #manualRotate()
   */
  public static final Action manualRotate = newAction(0, null);

  /**
   * Invoke the {@code manualRotate} action.
   * @see #manualRotate
   */
  public void manualRotate() { invoke(manualRotate, null, null); }

  //endregion Action "manualRotate"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BRuntimeBalancer.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
//----------------------------------------------------------------------------
// Component lifecycle
//----------------------------------------------------------------------------
  @Override
  public void started()
  {
    // reflect the number of outputs at startup
    initNumberOutputs();
    // rt must be sized by initNumberOutputs before checkNextLoad sorts it, so these two calls
    // cannot be swapped.
    checkNextLoad();

    // setup startup timer
    startupTicket = Clock.schedule(this, BRelTime.makeSeconds(30),
              BRuntimeBalancer.startupTimerExpired, null);
  }
  
  /**
   * All four tickets are cancelled so that no timer action fires on a stopped component.
   */
  @Override
  public void stopped()
  {
    // cancel all tickets
    if (feedbackTicket != null) feedbackTicket.cancel();
    if (rotateTicket != null) rotateTicket.cancel();
    if (startupTicket != null) startupTicket.cancel();
    if (countdownTicket != null) countdownTicket.cancel();
  }

  //----------------------------------------------------------------------------
  // Property changes
  //----------------------------------------------------------------------------
  @Override
  public void changed(Property p, Context cx)
   {
       // The base class handling runs first for every property, including ones this component does
       // not react to.
       super.changed(p, cx);
       
       // Changes before the station reaches steady state, or while the component is not running,
       // are ignored. The startup timer's calculate picks up the state at that point.
       if (Sys.atSteadyState() && isRunning())
       {
           // detect property change
           if (p == numberOutputs)
           {
               // show number of outputs
               initNumberOutputs();
           }
           else if (p == schedule)
           {
               calculate();
           }
           else if (p == requiredLoads)
           {
               // check if we need to update the loads
               if(getSchedule().getValue())
               {
                   // This only happens while the schedule is on. While it is off, the next
                   // calculate stores the new value as lastRequiredLoads, so the change is
                   // absorbed without starting or stopping anything.
                   updateRequiredLoads();
               }
           }
           else if ((p == feedbackA) || (p == feedbackB) || (p == feedbackC)
                   || (p == feedbackD) || (p == feedbackE) || (p == feedbackF)
                   || (p == feedbackG) || (p == feedbackH) || (p == feedbackI)
                   || (p == feedbackJ))
           {
               // check if current pks is blocking
               if(!currentIn) return;
               
               // check if we can check feedback
               if(feedbackTimerActive) return;
               // Feedback changes are ignored while the schedule is off or while the feedback
               // delay runs after a start. doFeedbackTimerExpired re-checks when the delay ends,
               // so a change inside that window is still acted on.
               checkRunningStatus();
           }
           else if (p == rotateMode)
           {
               // check or uncheck rotate mode
               if(getRotateMode())
               {
                   // cancel rotate ticket
                   if(rotateTicket != null) rotateTicket.cancel();
               }
               else
               {
                   // rotateMode true is labelled "manual" and cancels the interval timer; false is
                   // labelled "interval". The timer is started even while the schedule is off, but
                   // doRotateTimerExpired then returns without rescheduling.
                   startRotateTimer();
               }
           }
           else if(p == rotateInterval)
           {
               if(!getRotateMode())
               {
                   // A changed interval counts from now, not from lastRotateTime.
                   startRotateTimer();
               }
           }
       }
   }
  
   // reflects the number of outputs into the slot flags

   public void initNumberOutputs()
   {
       // rt is replaced with a fresh array of the new size. Its entries stay null until one of the
       // runtime fillers runs, and every logic method fills rt before sorting it.
       numOutputs = getNumberOutputs();

       // setup the runtime items by current number of outputs
       rt = new BRuntimeItem[numOutputs];

       // there are never more than 10 outputs
       for (int i = 0; i < 10; ++i)
       {
           // All ten slot groups are visited, so groups above the count are hidden and groups
           // within it are shown again when the count grows.
           int setFlags;
           // set flags. Hide outputs if above current number
           if (i >= numOutputs)
           {
               // hide outputs if greater than number of outputs
               setFlags = Flags.TRANSIENT | Flags.HIDDEN;
               // Hidden outputs are forced off because the logic only touches indexes below
               // numOutputs and would otherwise leave such a load on.
               getStatusOutput(i).setValue(false);
           }
           else
           {
               // show the output in the summary
               setFlags = Flags.TRANSIENT | Flags.SUMMARY;
           }

           // setup the slot flags
           switch (i)
           {
               case 0:
                   // Outputs are read-only to operators; only this component writes them.
                   initSlot("outA", setFlags | Flags.READONLY);
                   // hide runtime and feedback input if required
                   initSlot("runtimeA", setFlags);
                   initSlot("feedbackA", setFlags);
                   break;
               case 1:
                   initSlot("outB", setFlags | Flags.READONLY);
                   // hide runtime and feedback input if required
                   initSlot("runtimeB", setFlags);
                   initSlot("feedbackB", setFlags);
                   break;
               case 2:
                   initSlot("outC", setFlags | Flags.READONLY);
                   // hide runtime and feedback input if required
                   initSlot("runtimeC", setFlags);
                   initSlot("feedbackC", setFlags);
                   break;
               case 3:
                   initSlot("outD", setFlags | Flags.READONLY);
                   // hide runtime and feedback input if required
                   initSlot("runtimeD", setFlags);
                   initSlot("feedbackD", setFlags);
                   break;
               case 4:
                   initSlot("outE", setFlags | Flags.READONLY);
                   // hide runtime and feedback input if required
                   initSlot("runtimeE", setFlags);
                   initSlot("feedbackE", setFlags);
                   break;
               case 5:
                   initSlot("outF", setFlags | Flags.READONLY);
                   // hide runtime and feedback input if required
                   initSlot("runtimeF", setFlags);
                   initSlot("feedbackF", setFlags);
                   break;
               case 6:
                   initSlot("outG", setFlags | Flags.READONLY);
                   // hide runtime and feedback input if required
                   initSlot("runtimeG", setFlags);
                   initSlot("feedbackG", setFlags);
                   break;
               case 7:
                   initSlot("outH", setFlags | Flags.READONLY);
                   // hide runtime and feedback input if required
                   initSlot("runtimeH", setFlags);
                   initSlot("feedbackH", setFlags);
                   break;
               case 8:
                   initSlot("outI", setFlags | Flags.READONLY);
                   // hide runtime and feedback input if required
                   initSlot("runtimeI", setFlags);
                   initSlot("feedbackI", setFlags);
                   break;
               case 9:
                   initSlot("outJ", setFlags | Flags.READONLY);
                   // hide runtime and feedback input if required
                   initSlot("runtimeJ", setFlags);
                   initSlot("feedbackJ", setFlags);
                   break;
           }
           
           // update the outputs based on the disabled loads
           int[] disabledLoads = getDisabledLoads().getOrdinals();
           // The out slots are transient, so their disabled status is not saved. The persisted
           // disabledLoads bits are applied to them again here.
           for (int k = 0; k < disabledLoads.length; k++)
           {
               if(getDisabledLoads().getBit(disabledLoads[k]))
               {
                   String loadName = getDisabledLoads().getTag(disabledLoads[k]);
                   // The bit's tag is used as a slot name and cast to BStatusBoolean, so every tag
                   // must name one of the out slots.
                   BStatusBoolean disLoad = (BStatusBoolean)get(loadName);
                   disLoad.setStatusDisabled(true);
               }
           }
       }
   }

   // set slot flags with exception handling if slot doesnt exist

   void initSlot(String slot, int flags)
   {
       try
       {
           // Failures are swallowed so that an absent slot does not stop the remaining groups from
           // being set.
           setFlags(getSlot(slot), flags, null);
       }
       catch (Exception e)
       {
           // slot may not exist
       }
   }

   //----------------------------------------------------------------------------
   // Action Handlers
   //----------------------------------------------------------------------------
   
   public void doStartupTimerExpired()
   {
       // This runs the first calculate 30 s after started(). A schedule change seen by changed()
       // after steady state can run calculate earlier.
       calculate();
   }

   /**
    * This is the interval rotation. While the schedule is off it returns without rescheduling, and
    * calculate starts a fresh timer when the schedule comes back on.
    */
   public void doRotateTimerExpired()
   {
       // check if current pks is blocking
       if(!currentIn) return;
       
       getRuntimes();
       startOutput();

       // reset rotate timer
       startRotateTimer();
   }

   /**
    * This runs every minute and shows the time until lastRotateTime plus rotateInterval. delta
    * gives nextTime minus currentTime: for example, a rotation at 08:00 with the default 168 h
    * interval, checked 24 h later, gives 144 h.
    */
   public void doCountdownTimerExpired()
   {
       // get the differernce between last rotate and
       // next rotate
       BAbsTime currentTime = Clock.time();
       BAbsTime nextTime = getLastRotateTime().add(getRotateInterval());

       // get the time left on the timer
       BRelTime timeLeft = currentTime.delta(nextTime);

       // if positive then update time
       if (timeLeft.getMillis() > 1000)
       {
           // Only values above one second are shown. Anything at or below that, including a
           // negative value once the rotation is overdue, reads as zero.
           setRuntimeRemainingUntilShift(timeLeft);
       }
       else
       {
           // set to zero
           setRuntimeRemainingUntilShift(BRelTime.make(0));
       }
   }

   public void doFeedbackTimerExpired()
   {
       // The flag is cleared before the currentIn check, so feedback changes are handled again
       // once the schedule comes back on.
       feedbackTimerActive = false;

       // check if current pks is blocking
       if(!currentIn) return;
       
       // check the feedback states
       checkRunningStatus();   
   }

   /**
    * This rotates at once but leaves the interval timer alone. The next interval rotation still
    * comes at its original time, even though lastRotateTime is reset.
    */
   public void doManualRotate()
   {
       // check if current pks is blocking
       if(!currentIn) return;
       
       getRuntimes();
       startOutput();
   }

   //----------------------------------------------------------------------------
   // Logic Methods
   //----------------------------------------------------------------------------
   
   // 1. find the best load
   // 2. rotate the loads
   
   void calculate()
   {
       // store the last required loads
       lastRequiredLoads = getRequiredLoads();

       // get current pks entry
       currentIn = getSchedule().getValue();
       
       // get the current runtime
       getRuntimes();
       
       // wasOn makes this edge-triggered. Repeated true writes to schedule do not rotate again;
       // loads are started only on the change from off to on.
       if(currentIn)
       {
           // turn on loads if not on already
           if(!wasOn)
           {
               // This runs before the timers are set up, so in interval mode the rotate timer then
               // counts a full interval from now.
               startOutput();
               
               // start rotate timer
               if(!getRotateMode())
                   startRotateTimer();
               else
                   startCountdownTimer();
               
               wasOn = true;
           }
       }
       else
       {
           // turn off loads if on
           if(wasOn)
           {
               // cancel tickets if any
               if (rotateTicket != null) rotateTicket.cancel();
               if (feedbackTicket != null) feedbackTicket.cancel();   
               
               // cancel countdown ticket
               if(countdownTicket != null) countdownTicket.cancel();
               
               wasOn = false;
           }

           // stopOutput runs on every false schedule value, not only on the change from on to off,
           // so outputs are forced off again each time.
           stopOutput();
       }    
   }

   // updates current run time array
   
   void getRuntimes()
   {
       for (int i = 0; i < numOutputs; ++i)
       {
           // store the runtime if linked and the output is not disabled
           if ( (isRuntimeLinked(i)) && (!getStatusOutput(i).getStatus().isDisabled()) )
           {
               // The index i is stored with the runtime because sorting reorders rt; getOutSlot
               // recovers which output an entry belongs to.
               rt[i] = new BRuntimeItem(i, getRuntime(i));
           }
           else
           {
               // Unlinked or disabled loads get MAX_VALUE so the ascending sort puts them behind
               // every load with a real runtime.
               rt[i] = new BRuntimeItem(i, Long.MAX_VALUE);
           }
       }
   }

   // gets the runtime of all on loads
   
   void getOnRuntimes()
   {
       // Every filler rewrites all numOutputs entries, so the order left by a previous sort never
       // carries into the next one.
       for (int i = 0; i < numOutputs; ++i)
       {
           // get the runtime if only on out and not in error
           if ( (isRuntimeLinked(i)) && (getOutValue(i)) && 
                 (!getStatusOutput(i).getStatus().isAlarm()))
           {
               rt[i] = new BRuntimeItem(i, getRuntime(i));
           }
           else
           {
               // MIN_VALUE sorts these last in the descending sort used by stopLag, so loads that
               // are off or in alarm are the last chosen to stop.
               rt[i] = new BRuntimeItem(i, Long.MIN_VALUE);
           }
       }
   }

   // updates runtime of all off loads
   
   void getOffRuntimes()
   {
       for (int i = 0; i < numOutputs; ++i)
       {
           // get the runtime if only off out and not disabled
           if ( (isRuntimeLinked(i)) && (!getOutValue(i))
                && (!getStatusOutput(i).getStatus().isDisabled()))
           {
               rt[i] = new BRuntimeItem(i, getRuntime(i));
           }
           else
           {
               // MAX_VALUE puts loads that are already on, disabled or unlinked behind the
               // eligible off loads in the ascending sort.
               rt[i] = new BRuntimeItem(i, Long.MAX_VALUE);
           }
       }
   }

   // returns current total runtime of the load

   long getRuntime(int index)
   {
       switch (index)
       {
           case 0:
               return getRuntimeA().getMillis();
           case 1:
               return getRuntimeB().getMillis();
           case 2:
               return getRuntimeC().getMillis();
           case 3:
               return getRuntimeD().getMillis();
           case 4:
               return getRuntimeE().getMillis();
           case 5:
               return getRuntimeF().getMillis();
           case 6:
               return getRuntimeG().getMillis();
           case 7:
               return getRuntimeH().getMillis();
           case 8:
               return getRuntimeI().getMillis();
           case 9:
               return getRuntimeJ().getMillis();
           default:
               break;
       }

       // Indexes outside 0 to 9 report MAX_VALUE, the same value used to push a load to the back
       // of an ascending sort.
       return Long.MAX_VALUE;
   }

   // returns the current output value

   boolean getOutValue(int index)
   {
       switch (index)
       {
           case 0:
               return getOutA().getValue();
           case 1:
               return getOutB().getValue();
           case 2:
               return getOutC().getValue();
           case 3:
               return getOutD().getValue();
           case 4:
               return getOutE().getValue();
           case 5:
               return getOutF().getValue();
           case 6:
               return getOutG().getValue();
           case 7:
               return getOutH().getValue();
           case 8:
               return getOutI().getValue();
           case 9:
               return getOutJ().getValue();
           default:
               break;
       }

       // Indexes outside 0 to 9 read as off.
       return false;
   }

   // returns the current feedback value

   boolean getFeedbackValue(int index)
   {
       switch (index)
       {
           case 0:
               return getFeedbackA().getValue();
           case 1:
               return getFeedbackB().getValue();
           case 2:
               return getFeedbackC().getValue();
           case 3:
               return getFeedbackD().getValue();
           case 4:
               return getFeedbackE().getValue();
           case 5:
               return getFeedbackF().getValue();
           case 6:
               return getFeedbackG().getValue();
           case 7:
               return getFeedbackH().getValue();
           case 8:
               return getFeedbackI().getValue();
           case 9:
               return getFeedbackJ().getValue();
           default:
               break;
       }

       // Indexes outside 0 to 9 read as no feedback.
       return false;
   }

   // returns true if runtime is linked

   boolean isRuntimeLinked(int index)
   {
       BLink[] links = null;

       switch (index)
       {
           case 0:
               links = getLinks(runtimeA);
               break;
           case 1:
               links = getLinks(runtimeB);
               break;
           case 2:
               links = getLinks(runtimeC);
               break;
           case 3:
               links = getLinks(runtimeD);
               break;
           case 4:
               links = getLinks(runtimeE);
               break;
           case 5:
               links = getLinks(runtimeF);
               break;
           case 6:
               links = getLinks(runtimeG);
               break;
           case 7:
               links = getLinks(runtimeH);
               break;
           case 8:
               links = getLinks(runtimeI);
               break;
           case 9:
               links = getLinks(runtimeJ);
               break;
       }

       // A runtime counts only when a link feeds the slot. A value typed in by hand with no link
       // is treated the same as an unlinked load.
       if (links == null) return false;

       return links.length != 0;
   }

   // start the loads that are required

   void startOutput()
   {
       // sort the outputs by runtime hours
       Arrays.sort(rt, new RuntimeItemComparator());

       // start the loads with the least runtime
       boolean first = false;
       // The first requiredLoads entries in ascending runtime are switched on and all the rest
       // off. Excluded loads only sort last, so they are still switched on when requiredLoads
       // exceeds the number of eligible loads. With requiredLoads at 0 every load goes off, and
       // the lead, lastRotateTime and countdown keep their previous values.
       for (int i = 0; i < numOutputs; ++i)
       {
           int j = rt[i].getOutSlot();

           // turn on if less than required number
           if (i < getRequiredLoads())
           {
               // turn on the writable
               getStatusOutput(j).setValue(true);

               // set the output enum if first
               if (!first)
               {
                   // The lead is the least-run load switched on in this pass. lastRotateTime, the
                   // remaining-time display and leadRuntimeAtStart are all reset here, so every
                   // rotation restarts the countdown from the full interval.
                   getLeadLoad().setValue(BDynamicEnum.make(j,BEnumRange.make(BRuntimeBalancerOutputEnum.TYPE)));
                   first = true;
                   
                   // store the last rotation time
                   setLastRotateTime(BAbsTime.now());
                   
                   // store initial runtime remaining
                   setRuntimeRemainingUntilShift(getRotateInterval());
                   
                   // store the initial lead runtime
                   setLeadRuntimeAtStart(BRelTime.make(getRuntime(j)));
                   
                   // start the countdown timer if first load
                   startCountdownTimer();
               }
           }
           else
           {
               // turn off the output
               getStatusOutput(j).setValue(false);
           }
       }

       // start feedback timer
       startFeedbackTimer();
       
       // update next load
       checkNextLoad();
   }

   // starts the loads that are required when doing load lag

   void startLag(int loads)
   {
       // sort the outputs by runtime hours
       Arrays.sort(rt, new RuntimeItemComparator());

       // start the loads with the least runtime
       for (int i = 0; i < loads && i < rt.length; ++i)
       {
           // Entries are taken in sorted order without looking at their value. MAX_VALUE only
           // pushes excluded loads to the back, so when fewer eligible off loads exist than
           // requested, loads that are already on, disabled or unlinked are switched on too.
           int j = rt[i].getOutSlot();

           // turn on the writable
           getStatusOutput(j).setValue(true);
       }

       // start feedback timer
       startFeedbackTimer();
       
       // update next load
       checkNextLoad();
   }

   // stops the loads that are not required when required loads change

   void stopLag(int loads)
   {
       // sort the outputs by runtime hours
       Arrays.sort(rt, new RuntimeItemComparatorDesc());

       // stop the loads with the most runtimes
       for (int i = 0; i < loads && i < rt.length; ++i)
       {
           int j = rt[i].getOutSlot();

           // turn off the writable
           getStatusOutput(j).setValue(false);
       }
       
       // update the next load
       checkNextLoad();
   }

   // shifts the loads when required load property changes

   void updateRequiredLoads()
   {
       // check if number of loads changed
       if (getRequiredLoads() > lastRequiredLoads)
       {
           // start the number of loads required to make up difference
           getOffRuntimes();
           // The increase is met from off loads with the least runtime. For example, raising
           // requiredLoads from 2 to 4 switches on the 2 off loads with the least runtime, and the
           // feedback check later reconciles the result.
           startLag(getRequiredLoads() - lastRequiredLoads);
       }
       else if (getRequiredLoads() < lastRequiredLoads)
       {
           // stop the loads that are no longer required
           getOnRuntimes();
           // For example, lowering requiredLoads from 4 to 1 stops the 3 on loads with the most
           // runtime.
           stopLag(lastRequiredLoads - getRequiredLoads());
       }

       // store the last required loads for lookup in next call
       lastRequiredLoads = getRequiredLoads();
   }

   // returns the writeable output property

   BStatusBoolean getStatusOutput(int index)
   {
       switch (index)
       {
           case 0:
               return getOutA();
           case 1:
               return getOutB();
           case 2:
               return getOutC();
           case 3:
               return getOutD();
           case 4:
               return getOutE();
           case 5:
               return getOutF();
           case 6:
               return getOutG();
           case 7:
               return getOutH();
           case 8:
               return getOutI();
           case 9:
               return getOutJ();
           default:
               // This never returns null: indexes below 0 map to A and those above 9 map to J.
               if (index < 0) return getOutA();
               return getOutJ();
       }
   }

   // stops all outputs if the wsc is blocking

   void stopOutput()
   {
       // turn off all trues
       for (int i = 0; i < numOutputs; ++i)
       {
           // turn off the writable
           getStatusOutput(i).setValue(false);
       }

       // update the next load
       checkNextLoad();
       
       // cancel countdown timer
       if(countdownTicket != null) countdownTicket.cancel();
       
       // update the remaining time in run time
       setRuntimeRemainingUntilShift(BRelTime.make(0));
   }

   // checks for the next lowest hour to activate

   /**
    *  Finds the next load to start
    */
   void checkNextLoad()
   {
       // find the load with the least amount of runtime
       getOffRuntimes();
       // In this pass only loads that are off, linked and enabled carry their real runtime. Loads
       // that are on, disabled or unlinked carry MAX_VALUE and sort behind them. If none qualify,
       // rt[0] still names some load, so nextLoad always shows a name.
       Arrays.sort(rt, new RuntimeItemComparator());
       // next comes from the off-only pass and is the fallback for nextLeadLoad below. So the
       // fallback is the least-run load not currently on, even though the keep test compares
       // against rt[1] of the full pass.
       int next = rt[0].getOutSlot();
               
       // update the next load
       setNextLoad(getStatusOutput(next).getDisplayName(null));
       
       // checks if the load with the least runtime is the current lead load and stays
       // the shortest when combined with its remaining runtime amount
       getRuntimes();
       // rt is refilled from all enabled, linked loads, on or off, and this overwrites the first
       // pass.
       Arrays.sort(rt, new RuntimeItemComparator());
       int i = 0;
       // This test always passes once rt has entries, so the block always runs. The comparison
       // below reads rt[1], so it needs at least two outputs; the numberOutputs range of 2 to 10
       // provides them.
       if (i < rt.length)
       {
           // get load number
           int outputNum = rt[i].getOutSlot();
           
           // check if this is the current lead load
           if(outputNum == getLeadLoad().getEnum().getOrdinal())
           {
               // add its remaining runtime
               long calcRuntime = getRuntime(outputNum) + getRuntimeRemainingUntilShift().getMillis();
               
               // keep the lead load if it still has less runtime than the next one
               if(calcRuntime < getRuntime(rt[i+1].getOutSlot()))
               {
                   // The current lead stays the next lead only while its runtime plus the time
                   // left until the shift is still below the runner-up in the full sort. For
                   // example, a lead at 100 h with 20 h left gives 120 h: it stays against a
                   // runner-up at 130 h but not against one at 110 h.
                   getNextLeadLoad().setValue(BDynamicEnum.make(outputNum,BEnumRange.make(BRuntimeBalancerOutputEnum.TYPE)));
                   return;
               }
           }
       
           // next load
           getNextLeadLoad().setValue(BDynamicEnum.make(next,BEnumRange.make(BRuntimeBalancerOutputEnum.TYPE)));
       }
   }

   // starts rotate timer

   void startRotateTimer()
   {
       // cancel rotate ticket if already active
       if (rotateTicket != null) rotateTicket.cancel();

       // set a rotation timer
       rotateTicket = Clock.schedule(this, getRotateInterval(),
               BRuntimeBalancer.rotateTimerExpired, null);
   }

   // starts the feedback timer

   void startFeedbackTimer()
   {
       // cancel feedback ticket if active
       if (feedbackTicket != null) feedbackTicket.cancel();

       // set a feedback timer
       feedbackTimerActive = true;
       // While this timer runs, feedback changes are ignored, so loads get feedbackDelay (default
       // 30000 ms, which is 30 s) to prove running before they are counted. The expiry handler
       // then runs the check once.
       feedbackTicket = Clock.schedule(this, getFeedbackDelay(),
               BRuntimeBalancer.feedbackTimerExpired, null);
   }
   
   // starts a timer countdown

   void startCountdownTimer()
   {
       // cancel tick if active
       if (countdownTicket != null) countdownTicket.cancel();
       
       // create a timer
       countdownTicket = Clock.schedulePeriodically(this, BRelTime.makeMinutes(1),
       BRuntimeBalancer.countdownTimerExpired, null);
   }

   // finds the current number of loads running and checks against required and current

   void checkRunningStatus()
   {
       // reset current counters
       startedLoads = 0;
       // startedLoads counts outputs commanded on; runningLoads counts only those that are also
       // proving on. Both are rebuilt from zero on every check.
       runningLoads = 0;

       // determine where we need to start or stop loads
       boolean isFailed = false;
       for (int i = 0; i < numOutputs; ++i)
       {
           // get the load values
           BStatusBoolean out = getStatusOutput(i);
           boolean feedback = getFeedbackValue(i);

           // check if the out is on but feedback is off
           if ( (out.getValue()) && (!feedback))
           {
               // inc counter
               out.setStatusInAlarm(true);
               // An output commanded on without feedback is marked in alarm and raises loadFailed.
               // It stays on and counts as started but not as running.
               isFailed = true;
               startedLoads++;
           }

           // check if out is on and feedback is on
           else if ( (out.getValue()) && (feedback))
           {
               // inc counter
               out.setStatusInAlarm(false);
               startedLoads++;
               runningLoads++;
           }

           // otherwise its off
           else
           {
               // autoacknowledge the error if any
               out.setStatusInAlarm(false);
           }
       }

       // check if failed is true or false
       if (isFailed)
           getLoadFailed().setValue(true);
       else
           getLoadFailed().setValue(false);

       // check if we have to start or stop loads after examining the number running and required
       if (runningLoads < getRequiredLoads())
       {
           // check for the required extras and start up
           getOffRuntimes();
           // Only loads proving on count toward the requirement. For example, with 2 required, A
           // on with feedback and B on without, running is 1 and one more load starts. B stays on
           // and in alarm. getOffRuntimes gives on loads MAX_VALUE, so the replacement comes from
           // loads that are off.
           startLag(getRequiredLoads() - runningLoads);
       }
       else if (runningLoads > getRequiredLoads())
       {
           // stop the extra running loads
           getOnRuntimes();
           // getOnRuntimes gives off and alarmed loads MIN_VALUE. The descending sort therefore
           // puts them last, and the healthy on loads with the most runtime are stopped first.
           stopLag(runningLoads - getRequiredLoads());
       }
   }
   
   // disable a load
   public void doDisableOutput(BEnum output)
   {
       int outNmbr = output.getEnum().getOrdinal();
       
       // set disabled
       BStatusBoolean currentOut = getStatusOutput(outNmbr);
       // Disabling only marks the status and the persisted bit. It neither switches the output nor
       // rebalances; it takes effect at the next sort.
       currentOut.setStatusDisabled(true);
       
       // add the disabled state to the disabled loads
       int loadBit = getLoadBit(outNmbr);
       // The bit is kept in disabledLoads because the out slots are transient. initNumberOutputs
       // applies it again after a restart.
       setDisabledLoads(BDisabledLoadsBitString.make(getDisabledLoads().getBits() | loadBit));
   }

   // enable a load
   public void doEnableOutput(BEnum output)
   {
       int outNmbr = output.getEnum().getOrdinal();
       
       // set enabled
       BStatusBoolean currentOut = getStatusOutput(outNmbr);
       // Enabling only clears the status and the bit; the load rejoins at the next sort.
       currentOut.setStatusDisabled(false);
       
       // remove the disabled state from the disabled loads
       int loadBit = getLoadBit(outNmbr);
       setDisabledLoads(BDisabledLoadsBitString.make(getDisabledLoads().getBits() & (~loadBit)));
   }

   // do manual command to disable or enable a load
   public void doManualCmd(BManualBalancerCmd manCmd)
   {
       // A true command disables the output and a false one enables it, with the same effect as
       // the disableOutput and enableOutput actions.
       int outNmbr = manCmd.getOutput().getOrdinal();
       
       // get the output
       BStatusBoolean currentOut = getStatusOutput(outNmbr);
       
       // check command
       if(manCmd.getCommand())
       {
           // set as disabled
           currentOut.setStatusDisabled(true);
           
           // add the disabled state to the disabled loads
           int loadBit = getLoadBit(outNmbr);
           setDisabledLoads(BDisabledLoadsBitString.make(getDisabledLoads().getBits() | loadBit));
       }
       else
       {
           // set as enabled
           currentOut.setStatusDisabled(false);
           
           // remove the disabled state from the disabled loads
           int loadBit = getLoadBit(outNmbr);
           setDisabledLoads(BDisabledLoadsBitString.make(getDisabledLoads().getBits() & (~loadBit)));
       }
   }

   // returns the load bit
   private int getLoadBit(int ordinal)
   {
       // int to set
       int loadBit = -1;
       
       // set based on ordinal
       switch(ordinal)
       {
           case 0:
               // Each load bit is 1 shifted left by the ordinal for ordinals 0 to 9; for example,
               // ordinal 9 gives 0x200.
               loadBit = 0x01;
               break;
           case 1:
               loadBit = 0x02;
               break;
           case 2:
               loadBit = 0x04;
               break;
           case 3:
               loadBit = 0x08;
               break;
           case 4:
               loadBit = 0x10;
               break;
           case 5: 
               loadBit = 0x20;
               break;
           case 6:
               loadBit = 0x40;
               break;
           case 7:
               loadBit = 0x80;
               break;
           case 8:
               loadBit = 0x100;
               break;
           case 9:
               loadBit = 0x200;
               break;
       }
       
       return loadBit;
   }
   
   /////////////////////////////////////////////////////////////////
   // BComponent Overrides
   /////////////////////////////////////////////////////////////////

     /**
     * Get the effective facets from a slot.
     */

    public BFacets getSlotFacets(Slot slot)
    {
        // Every slot whose name starts with "out" takes its facets from the facets property, so
        // one setting relabels all ten outputs.
        if (slot.getName().startsWith("out"))
            return getFacets();
        else if(slot.getName() == "enableOutput" || slot.getName() == "disableOutput")
            return getActionFacets();
    
        return super.getSlotFacets(slot);
    }
    
    public BIcon getIcon()
    {
        return icon;
    }

    private static final BIcon icon = BIcon.std("scales.png");

   /////////////////////////////////////////////////////////////////
   // Private Data
   /////////////////////////////////////////////////////////////////
   
   int numOutputs, lastNumberOutputs;
   /**
    * lastRequiredLoads is the baseline that updateRequiredLoads diffs against. It is set by
    * calculate and after each update.
    */
   int lastRequiredLoads;
   int startedLoads, runningLoads;
   /**
    * feedbackTimerActive is true from startFeedbackTimer until the feedback action fires. It is
    * not cleared when the ticket is cancelled.
    */
   boolean feedbackTimerActive = false;
   /**
    * currentIn mirrors schedule as of the last calculate. It is false until then, and the timer
    * and feedback handlers do nothing while it is false.
    */
   boolean currentIn;
   /**
    * wasOn remembers the last schedule state acted on, so calculate only starts loads and timers
    * on the change from off to on.
    */
   boolean wasOn = false;
   
   /**
    * rt is shared scratch space of length numOutputs. Each method refills it and sorts it in
    * place, and it is only reallocated by initNumberOutputs.
    */
   BRuntimeItem[] rt;
   
   Clock.Ticket rotateTicket;
   Clock.Ticket feedbackTicket;
   Clock.Ticket startupTicket;
   Clock.Ticket countdownTicket;
   
}
