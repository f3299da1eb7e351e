package com.valdalia.vykonPro.hvac;

import com.valdalia.vykonPro.enums.BInUseEnum;

import javax.baja.control.BNumericPoint;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * Rolling Average for snapshot type values
 */
@NiagaraType
@NiagaraProperties(
{
  @NiagaraProperty(name = "input", type = "BStatusNumeric", defaultValue = "new BStatusNumeric()", flags = 10),
  @NiagaraProperty(name = "propagateFlags", type = "BStatus", defaultValue = "BStatus.ok"),
  @NiagaraProperty(name = "deviationFacets", type = "BFacets", defaultValue = "BFacets.makeNumeric(BUnit.DEFAULT, 1)"),
  @NiagaraProperty(name = "averageDeviation", type = "BStatusNumeric", defaultValue = "new BStatusNumeric()", flags = 11),
  @NiagaraProperty(name = "maximumDeviation", type = "BStatusNumeric", defaultValue = "new BStatusNumeric()", flags = 11),
  @NiagaraProperty(name = "inServiceFacets", type = "BFacets", defaultValue = "BFacets.makeBoolean()"),
  @NiagaraProperty(name = "inService", type = "BStatusBoolean", defaultValue = "new BStatusBoolean()", flags = 8),
  @NiagaraProperty(name = "masterSelected", type = "boolean", defaultValue = "false", flags = 65),
  @NiagaraProperty(name = "masterInUse", type = "BDynamicEnum", defaultValue = "BDynamicEnum.make(0)", flags = 65),
  @NiagaraProperty(name = "sampleCount", type = "BInteger", defaultValue = "BInteger.make(12)", flags = 8, facets =
  {
    @Facet(name = "BFacets.MIN", value = "BInteger.make(2)"),
    @Facet(name = "BFacets.MAX", value = "BInteger.make(60)")
  }),
  @NiagaraProperty(name = "sampleRate", type = "BRelTime", defaultValue = "BRelTime.makeSeconds(5)", flags = 8, facets =
  {
    @Facet(name = "BFacets.MIN", value = "BRelTime.makeSeconds(1)")
  }),
  @NiagaraProperty(name = "debug", type = "boolean", defaultValue = "false", flags = 4)
})
@NiagaraActions(
{
  @NiagaraAction(name = "calculate", flags = 4),
  @NiagaraAction(name = "reset", flags = 256)
})
public class BRollingAvg
   extends BNumericPoint 
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "input"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code input} property.
   * @see #getInput
   * @see #setInput
   */
  public static final Property input = newProperty(10, new BStatusNumeric(), null);

  /**
   * Get the {@code input} property.
   * @see #input
   */
  public BStatusNumeric getInput() {
    return (BStatusNumeric) get(input);
  }

  /**
   * Set the {@code input} property.
   * @see #input
   */
  public void setInput(BStatusNumeric v) {
    set(input,v,null);
  }

////////////////////////////////////////////////////////////////
// Property "propagateFlags"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code propagateFlags} property.
   * @see #getPropagateFlags
   * @see #setPropagateFlags
   */
  public static final Property propagateFlags = newProperty(0, BStatus.ok, null);

  /**
   * Get the {@code propagateFlags} property.
   * @see #propagateFlags
   */
  public BStatus getPropagateFlags() {
    return (BStatus) get(propagateFlags);
  }

  /**
   * Set the {@code propagateFlags} property.
   * @see #propagateFlags
   */
  public void setPropagateFlags(BStatus v) {
    set(propagateFlags,v,null);
  }

////////////////////////////////////////////////////////////////
// Property "deviationFacets"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code deviationFacets} property.
   * @see #getDeviationFacets
   * @see #setDeviationFacets
   */
  public static final Property deviationFacets = newProperty(0, BFacets.makeNumeric(BUnit.DEFAULT,1), null);

  /**
   * Get the {@code deviationFacets} property.
   * @see #deviationFacets
   */
  public BFacets getDeviationFacets() {
    return (BFacets) get(deviationFacets);
  }

  /**
   * Set the {@code deviationFacets} property.
   * @see #deviationFacets
   */
  public void setDeviationFacets(BFacets v) {
    set(deviationFacets,v,null);
  }

////////////////////////////////////////////////////////////////
// Property "averageDeviation"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code averageDeviation} property.
   * @see #getAverageDeviation
   * @see #setAverageDeviation
   */
  public static final Property averageDeviation = newProperty(11, new BStatusNumeric(), null);

  /**
   * Get the {@code averageDeviation} property.
   * @see #averageDeviation
   */
  public BStatusNumeric getAverageDeviation() {
    return (BStatusNumeric) get(averageDeviation);
  }

  /**
   * Set the {@code averageDeviation} property.
   * @see #averageDeviation
   */
  public void setAverageDeviation(BStatusNumeric v) {
    set(averageDeviation,v,null);
  }

////////////////////////////////////////////////////////////////
// Property "maximumDeviation"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code maximumDeviation} property.
   * @see #getMaximumDeviation
   * @see #setMaximumDeviation
   */
  public static final Property maximumDeviation = newProperty(11, new BStatusNumeric(), null);

  /**
   * Get the {@code maximumDeviation} property.
   * @see #maximumDeviation
   */
  public BStatusNumeric getMaximumDeviation() {
    return (BStatusNumeric) get(maximumDeviation);
  }

  /**
   * Set the {@code maximumDeviation} property.
   * @see #maximumDeviation
   */
  public void setMaximumDeviation(BStatusNumeric v) {
    set(maximumDeviation,v,null);
  }

////////////////////////////////////////////////////////////////
// Property "inServiceFacets"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code inServiceFacets} property.
   * @see #getInServiceFacets
   * @see #setInServiceFacets
   */
  public static final Property inServiceFacets = newProperty(0, BFacets.makeBoolean(), null);

  /**
   * Get the {@code inServiceFacets} property.
   * @see #inServiceFacets
   */
  public BFacets getInServiceFacets() {
    return (BFacets) get(inServiceFacets);
  }

  /**
   * Set the {@code inServiceFacets} property.
   * @see #inServiceFacets
   */
  public void setInServiceFacets(BFacets v) {
    set(inServiceFacets,v,null);
  }

////////////////////////////////////////////////////////////////
// Property "inService"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code inService} property.
   * @see #getInService
   * @see #setInService
   */
  public static final Property inService = newProperty(8, new BStatusBoolean(), null);

  /**
   * Get the {@code inService} property.
   * @see #inService
   */
  public BStatusBoolean getInService() {
    return (BStatusBoolean) get(inService);
  }

  /**
   * Set the {@code inService} property.
   * @see #inService
   */
  public void setInService(BStatusBoolean v) {
    set(inService,v,null);
  }

////////////////////////////////////////////////////////////////
// Property "masterSelected"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code masterSelected} property.
   * @see #getMasterSelected
   * @see #setMasterSelected
   */
  public static final Property masterSelected = newProperty(65, false, null);

  /**
   * Get the {@code masterSelected} property.
   * @see #masterSelected
   */
  public boolean getMasterSelected() {
    return getBoolean(masterSelected);
  }

  /**
   * Set the {@code masterSelected} property.
   * @see #masterSelected
   */
  public void setMasterSelected(boolean v) {
    setBoolean(masterSelected,v,null);
  }

////////////////////////////////////////////////////////////////
// Property "masterInUse"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code masterInUse} property.
   * @see #getMasterInUse
   * @see #setMasterInUse
   */
  public static final Property masterInUse = newProperty(65, BDynamicEnum.make(0), null);

  /**
   * Get the {@code masterInUse} property.
   * @see #masterInUse
   */
  public BDynamicEnum getMasterInUse() {
    return (BDynamicEnum) get(masterInUse);
  }

  /**
   * Set the {@code masterInUse} property.
   * @see #masterInUse
   */
  public void setMasterInUse(BDynamicEnum v) {
    set(masterInUse,v,null);
  }

////////////////////////////////////////////////////////////////
// Property "sampleCount"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code sampleCount} property.
   * @see #getSampleCount
   * @see #setSampleCount
   */
  public static final Property sampleCount = newProperty(8, BInteger.make(12).getInt(), BFacets.make(BFacets.make("min",BInteger.make(2)),BFacets.make("max",BInteger.make(60))));

  /**
   * Get the {@code sampleCount} property.
   * @see #sampleCount
   */
  public int getSampleCount() {
    return getInt(sampleCount);
  }

  /**
   * Set the {@code sampleCount} property.
   * @see #sampleCount
   */
  public void setSampleCount(int v) {
    setInt(sampleCount,v,null);
  }

////////////////////////////////////////////////////////////////
// Property "sampleRate"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code sampleRate} property.
   * @see #getSampleRate
   * @see #setSampleRate
   */
  public static final Property sampleRate = newProperty(8, BRelTime.makeSeconds(5), BFacets.make("min",BRelTime.makeSeconds(1)));

  /**
   * Get the {@code sampleRate} property.
   * @see #sampleRate
   */
  public BRelTime getSampleRate() {
    return (BRelTime) get(sampleRate);
  }

  /**
   * Set the {@code sampleRate} property.
   * @see #sampleRate
   */
  public void setSampleRate(BRelTime v) {
    set(sampleRate,v,null);
  }

////////////////////////////////////////////////////////////////
// Property "debug"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code debug} property.
   * @see #getDebug
   * @see #setDebug
   */
  public static final Property debug = newProperty(4, false, null);

  /**
   * Get the {@code debug} property.
   * @see #debug
   */
  public boolean getDebug() {
    return getBoolean(debug);
  }

  /**
   * Set the {@code debug} property.
   * @see #debug
   */
  public void setDebug(boolean v) {
    setBoolean(debug,v,null);
  }

////////////////////////////////////////////////////////////////
// Action "calculate"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code calculate} action.
   * @see #calculate()
   */
  public static final Action calculate = newAction(4, null);

  /**
   * Invoke the {@code calculate} action.
   * @see #calculate
   */
  public void calculate() {
    invoke(calculate,null,null);
  }

////////////////////////////////////////////////////////////////
// Action "reset"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code reset} action.
   * @see #reset()
   */
  public static final Action reset = newAction(256, null);

  /**
   * Invoke the {@code reset} action.
   * @see #reset
   */
  public void reset() {
    invoke(reset,null,null);
  }

  /**
   * Get the {@code Type} of the rollingAvg
   * class.
   */
  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * This static {@code Type} field holds
   * the Baja object type associated with this class.
   *
   * @see javax.baja.sys.Type
   */
  public static final Type TYPE = Sys.loadType(BRollingAvg.class);

/*+ ------------ END BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public void started() {
    // The sample buffer must exist before the timer is scheduled, because each tick writes into
    // it.
    initialize();
    updateTimer();
  }

  @Override
  public void stopped() {
    if (ticket != null) {
      ticket.cancel();
    }
  }

//////////////////////////////////////////////////////////////
// Misc
//////////////////////////////////////////////////////////////

  @Override
  public BFacets getSlotFacets(Slot slot) {
    // input and out share the point's facets. The deviations use their own facets.
    if (slot.equals(input) || slot.equals(out)) {
      return getFacets();
    }
    if (slot.equals(averageDeviation) || slot.equals(maximumDeviation)) {
      return getDeviationFacets();
    }
    if (slot.equals(propagateFlags)) {
      return PROPAGATE_FACETS;
    }
    if (slot.equals(inService)) {
      return getInServiceFacets();
    }
    if (slot.equals(masterInUse)) {
      return BFacets.makeEnum(BEnumRange.make(BInUseEnum.TYPE));
    }

    return super.getSlotFacets(slot);
  }

  @Override
  public void changed(Property property, Context context) {
    super.changed(property, context);

    // Changes during station start-up or while not running are ignored. started() sets up the
    // buffer and the timer anyway.
    if (!Sys.atSteadyState()) {
      return;
    }

    if (!isRunning()) {
      return;
    }

    // A new rate only reschedules. A new count discards every stored sample and restarts the
    // window.
    if (property.equals(sampleRate)) {
      updateTimer();
    } else if (property.equals(sampleCount)) {
      initialize();
    }
  }

//////////////////////////////////////////////////////////////
// Execution
//////////////////////////////////////////////////////////////

  void updateTimer() {
    if (ticket != null) {
      ticket.cancel();
    }

    // A rate below one second falls back to DEF_TIME. For example 500 ms becomes 5 s, not 1 s.
    BRelTime interval = (getSampleRate().getMillis() >= 1000) ? getSampleRate() : DEF_TIME;
    // doCalculate re-arms this timer on every run, and that keeps sampling going.
    ticket = Clock.schedule(this, interval, calculate, null);
  }

  @Override
  public void onExecute(BStatusValue out, Context cx) {
    // out follows averageOutput only while the component is running.
    if (!isRunning()) {
      return;
    }

    out.setStatus(averageOutput.getStatus());
    ((BStatusNumeric) out).setValue(averageOutput.getValue());
  }

//////////////////////////////////////////////////////////////
//Action Callbacks
//////////////////////////////////////////////////////////////

  public void doReset() {
    // The buffer is emptied and then one sample is taken right away.
    initialize();
    calculate();
  }

  /**
   * This is the method where the average calculations are done.
   * A timer is set for sampleRate seconds.
   * After sampleRate seconds the method is called and
   * a sample is taken.
   */
  public void doCalculate() {
    // The timer is re-armed first so sampling continues even if the rest of this method throws.
    updateTimer();

    // The newest sample goes to index 0 and the oldest one drops off. With count 3, [a,b,c]
    // becomes [new,a,b].
    for (int i = (count - 1); i >= 1; i--) {
      sensorSample[i] = sensorSample[i - 1];
    }
    // A copy is stored so later changes to input do not alter the stored sample.
    sensorSample[0] = (BStatusNumeric) getInput().newCopy();



    // elements grows up to count, and the loop below reads only filled slots, so it never touches
    // an unset entry.
    if (elements < count) {
      elements++;
    }

    double total = 0;
    double deviationTotal = 0;
    double deviationMax = Double.NEGATIVE_INFINITY;
    int valid = 0;
    int lastValid = -1;
    BStatus mergedStatus = BStatus.ok;

    for (int j = 0; j <= (elements - 1); j++) {
      // Samples with null status or an infinite or NaN value are skipped. Samples with other
      // status bits are used, and their bits are merged.
      if (sensorSample[j].getStatus().isNull()
              || Double.isInfinite(sensorSample[j].getValue())
              || Double.isNaN(sensorSample[j].getValue())) {
        continue;
      }
      total += sensorSample[j].getValue();
      // The status bits of all used samples are ORed together, then masked by propagateFlags when
      // written.
      mergedStatus = BStatus.make(mergedStatus.getBits() | sensorSample[j].getStatus().getBits());

      if (valid > 0) {
        // The deviation is taken between consecutive valid samples, so skipped samples are
        // bridged. For 70, NaN, 73 the result is one deviation of 3.
        double deviation = Math.abs(sensorSample[lastValid].getValue() - sensorSample[j].getValue());
        deviationTotal += deviation;
        if (deviation > deviationMax) {
          deviationMax = deviation;
        }
        if (getDebug()) {
          System.out.println(j + " - value = " + sensorSample[j] + " | deviation = " + deviation);
        }
      } else {
        if (getDebug()) {
          System.out.println(j + " - value = " + sensorSample[j]);
        }
      }
      valid++;
      lastValid = j;
    }
    if (valid > 0) {
      // For samples 70, 72, 73: avg 71.67, deviations 2 and 1, average deviation 1.5, maximum 2.
      averageOutput.setValue((total / valid));
      averageOutput.setStatus(propagate(mergedStatus));
      // A single valid sample gives no deviation, so the deviation outputs become NaN with null
      // status.
      if (valid > 1) {
        set("averageDeviation", new BStatusNumeric(deviationTotal / (valid - 1), BStatus.ok), noExecuteContext);
      } else {
        set("averageDeviation", new BStatusNumeric(Double.NaN, BStatus.nullStatus), noExecuteContext);
      }
    } else {
      // With no valid sample, the average is NaN with null status.
      averageOutput.setValue(Double.NaN);
      averageOutput.setStatus(BStatus.nullStatus);
      set("averageDeviation", new BStatusNumeric(Double.NaN, BStatus.nullStatus), noExecuteContext);
    }
    set("maximumDeviation", (valid > 1) ? new BStatusNumeric(deviationMax) : new BStatusNumeric(Double.NaN, BStatus.nullStatus), noExecuteContext);

    if (getDebug()) {
      System.out.println("avg = " + averageOutput
              + " | avgDeviation = " + getAverageDeviation()
              + " | maxDeviation = " + getMaximumDeviation());
    }
  }

  // Discards every stored sample. The sampleCount facets limit the window to 2..60.
  void initialize() {
    count = getSampleCount();
    sensorSample = new BStatusNumeric[count];
    elements = 0;
  }

  // Only the status bits also set in propagateFlags pass through. With the default ok no bits
  // pass, so the average shows ok even when its samples carried other status bits.
  public BStatus propagate(BStatus s) {
    return BStatus.make(s.getBits() & getPropagateFlags().getBits());
  }

  public BIcon getIcon() {
    return icon;
  }

//////////////////////////////////////////////////////////////
// Attributes
//////////////////////////////////////////////////////////////

  private static final BIcon icon = BIcon.std("control/math/average.png");
  private static final BFacets PROPAGATE_FACETS = BFacets.make("fieldEditor", BString.make("kitControl:PropagateFlagsFE"));
  private Clock.Ticket ticket;
  private BStatusNumeric[] sensorSample;
  private int elements;
  private int count;
  private BStatusNumeric averageOutput = new BStatusNumeric();
  // The interval used when sampleRate is under one second.
  private static BRelTime DEF_TIME = BRelTime.makeSeconds(5);
  static final Context noExecuteContext = new BasicContext();
}
