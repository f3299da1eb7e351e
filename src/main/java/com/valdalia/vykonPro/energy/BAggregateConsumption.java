package com.valdalia.vykonPro.energy;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Totals consumption from up to ten cumulative inputs. Each calculation adds how far each input
 * has moved since its stored last reading.
 */
public class BAggregateConsumption extends BComponent {
    ////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////

    /** Slot for the {@code facets} property. */
    public static final Property facets = newProperty(0, BFacets.DEFAULT, null);

    /** Get the {@code facets} property. */
    public BFacets getFacets() { return (BFacets)get(facets); }

    /** Set the {@code facets} property. */
    public void setFacets(BFacets v) { set(facets, v, null); }

    /** Slot for the {@code numberValues} property. */
    public static final Property numberValues = newProperty(0, 2, BFacets.makeInt(null, 2, 10));

    /** Get the {@code numberValues} property. */
    public int getNumberValues() { return getInt(numberValues); }

    /** Set the {@code numberValues} property. */
    public void setNumberValues(int v) { setInt(numberValues, v, null); }

    /** Slot for the {@code propagateFlags} property. */
    public static final Property propagateFlags = newProperty(0, BStatus.ok, null);

    /** Get the {@code propagateFlags} property. */
    public BStatus getPropagateFlags() { return (BStatus)get(propagateFlags); }

    /** Set the {@code propagateFlags} property. */
    public void setPropagateFlags(BStatus v) { set(propagateFlags, v, null); }

    /** Slot for the {@code migrated} property. */
    public static final Property migrated = newProperty(5, false, null);

    /** Get the {@code migrated} property. */
    public boolean getMigrated() { return getBoolean(migrated); }

    /** Set the {@code migrated} property. */
    public void setMigrated(boolean v) { setBoolean(migrated, v, null); }

    /** Slot for the {@code total} property. */
    public static final Property total = newProperty(265, new BStatusNumeric(), null);

    /** Get the {@code total} property. */
    public BStatusNumeric getTotal() { return (BStatusNumeric)get(total); }

    /** Set the {@code total} property. */
    public void setTotal(BStatusNumeric v) { set(total, v, null); }

    /** Slot for the {@code in1} property. */
    public static final Property in1 = newProperty(8, new BStatusNumeric(), null);

    /** Get the {@code in1} property. */
    public BStatusNumeric getIn1() { return (BStatusNumeric)get(in1); }

    /** Set the {@code in1} property. */
    public void setIn1(BStatusNumeric v) { set(in1, v, null); }

    /** Slot for the {@code in2} property. */
    public static final Property in2 = newProperty(8, new BStatusNumeric(), null);

    /** Get the {@code in2} property. */
    public BStatusNumeric getIn2() { return (BStatusNumeric)get(in2); }

    /** Set the {@code in2} property. */
    public void setIn2(BStatusNumeric v) { set(in2, v, null); }

    /** Slot for the {@code in3} property. */
    public static final Property in3 = newProperty(8, new BStatusNumeric(), null);

    /** Get the {@code in3} property. */
    public BStatusNumeric getIn3() { return (BStatusNumeric)get(in3); }

    /** Set the {@code in3} property. */
    public void setIn3(BStatusNumeric v) { set(in3, v, null); }

    /** Slot for the {@code in4} property. */
    public static final Property in4 = newProperty(8, new BStatusNumeric(), null);

    /** Get the {@code in4} property. */
    public BStatusNumeric getIn4() { return (BStatusNumeric)get(in4); }

    /** Set the {@code in4} property. */
    public void setIn4(BStatusNumeric v) { set(in4, v, null); }

    /** Slot for the {@code in5} property. */
    public static final Property in5 = newProperty(8, new BStatusNumeric(), null);

    /** Get the {@code in5} property. */
    public BStatusNumeric getIn5() { return (BStatusNumeric)get(in5); }

    /** Set the {@code in5} property. */
    public void setIn5(BStatusNumeric v) { set(in5, v, null); }

    /** Slot for the {@code in6} property. */
    public static final Property in6 = newProperty(8, new BStatusNumeric(), null);

    /** Get the {@code in6} property. */
    public BStatusNumeric getIn6() { return (BStatusNumeric)get(in6); }

    /** Set the {@code in6} property. */
    public void setIn6(BStatusNumeric v) { set(in6, v, null); }

    /** Slot for the {@code in7} property. */
    public static final Property in7 = newProperty(8, new BStatusNumeric(), null);

    /** Get the {@code in7} property. */
    public BStatusNumeric getIn7() { return (BStatusNumeric)get(in7); }

    /** Set the {@code in7} property. */
    public void setIn7(BStatusNumeric v) { set(in7, v, null); }

    /** Slot for the {@code in8} property. */
    public static final Property in8 = newProperty(8, new BStatusNumeric(), null);

    /** Get the {@code in8} property. */
    public BStatusNumeric getIn8() { return (BStatusNumeric)get(in8); }

    /** Set the {@code in8} property. */
    public void setIn8(BStatusNumeric v) { set(in8, v, null); }

    /** Slot for the {@code in9} property. */
    public static final Property in9 = newProperty(8, new BStatusNumeric(), null);

    /** Get the {@code in9} property. */
    public BStatusNumeric getIn9() { return (BStatusNumeric)get(in9); }

    /** Set the {@code in9} property. */
    public void setIn9(BStatusNumeric v) { set(in9, v, null); }

    /** Slot for the {@code in10} property. */
    public static final Property in10 = newProperty(8, new BStatusNumeric(), null);

    /** Get the {@code in10} property. */
    public BStatusNumeric getIn10() { return (BStatusNumeric)get(in10); }

    /** Set the {@code in10} property. */
    public void setIn10(BStatusNumeric v) { set(in10, v, null); }

    /** Slot for the {@code lastIn1} property. */
    public static final Property lastIn1 = newProperty(5, new BStatusNumeric(), null);

    /** Get the {@code lastIn1} property. */
    public BStatusNumeric getLastIn1() { return (BStatusNumeric)get(lastIn1); }

    /** Set the {@code lastIn1} property. */
    public void setLastIn1(BStatusNumeric v) { set(lastIn1, v, null); }

    /** Slot for the {@code lastIn2} property. */
    public static final Property lastIn2 = newProperty(5, new BStatusNumeric(), null);

    /** Get the {@code lastIn2} property. */
    public BStatusNumeric getLastIn2() { return (BStatusNumeric)get(lastIn2); }

    /** Set the {@code lastIn2} property. */
    public void setLastIn2(BStatusNumeric v) { set(lastIn2, v, null); }

    /** Slot for the {@code lastIn3} property. */
    public static final Property lastIn3 = newProperty(5, new BStatusNumeric(), null);

    /** Get the {@code lastIn3} property. */
    public BStatusNumeric getLastIn3() { return (BStatusNumeric)get(lastIn3); }

    /** Set the {@code lastIn3} property. */
    public void setLastIn3(BStatusNumeric v) { set(lastIn3, v, null); }

    /** Slot for the {@code lastIn4} property. */
    public static final Property lastIn4 = newProperty(5, new BStatusNumeric(), null);

    /** Get the {@code lastIn4} property. */
    public BStatusNumeric getLastIn4() { return (BStatusNumeric)get(lastIn4); }

    /** Set the {@code lastIn4} property. */
    public void setLastIn4(BStatusNumeric v) { set(lastIn4, v, null); }

    /** Slot for the {@code lastIn5} property. */
    public static final Property lastIn5 = newProperty(5, new BStatusNumeric(), null);

    /** Get the {@code lastIn5} property. */
    public BStatusNumeric getLastIn5() { return (BStatusNumeric)get(lastIn5); }

    /** Set the {@code lastIn5} property. */
    public void setLastIn5(BStatusNumeric v) { set(lastIn5, v, null); }

    /** Slot for the {@code lastIn6} property. */
    public static final Property lastIn6 = newProperty(5, new BStatusNumeric(), null);

    /** Get the {@code lastIn6} property. */
    public BStatusNumeric getLastIn6() { return (BStatusNumeric)get(lastIn6); }

    /** Set the {@code lastIn6} property. */
    public void setLastIn6(BStatusNumeric v) { set(lastIn6, v, null); }

    /** Slot for the {@code lastIn7} property. */
    public static final Property lastIn7 = newProperty(5, new BStatusNumeric(), null);

    /** Get the {@code lastIn7} property. */
    public BStatusNumeric getLastIn7() { return (BStatusNumeric)get(lastIn7); }

    /** Set the {@code lastIn7} property. */
    public void setLastIn7(BStatusNumeric v) { set(lastIn7, v, null); }

    /** Slot for the {@code lastIn8} property. */
    public static final Property lastIn8 = newProperty(5, new BStatusNumeric(), null);

    /** Get the {@code lastIn8} property. */
    public BStatusNumeric getLastIn8() { return (BStatusNumeric)get(lastIn8); }

    /** Set the {@code lastIn8} property. */
    public void setLastIn8(BStatusNumeric v) { set(lastIn8, v, null); }

    /** Slot for the {@code lastIn9} property. */
    public static final Property lastIn9 = newProperty(5, new BStatusNumeric(), null);

    /** Get the {@code lastIn9} property. */
    public BStatusNumeric getLastIn9() { return (BStatusNumeric)get(lastIn9); }

    /** Set the {@code lastIn9} property. */
    public void setLastIn9(BStatusNumeric v) { set(lastIn9, v, null); }

    /** Slot for the {@code lastIn10} property. */
    public static final Property lastIn10 = newProperty(5, new BStatusNumeric(), null);

    /** Get the {@code lastIn10} property. */
    public BStatusNumeric getLastIn10() { return (BStatusNumeric)get(lastIn10); }

    /** Set the {@code lastIn10} property. */
    public void setLastIn10(BStatusNumeric v) { set(lastIn10, v, null); }

    ////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////

    /** Slot for the {@code calculate} action. */
    public static final Action calculate = newAction(4, null);

    /** Invoke the {@code calculate} action. */
    public void calculate() { invoke(calculate, null, null); }

    /** Slot for the {@code resetTotal} action. */
    public static final Action resetTotal = newAction(0, null);

    /** Invoke the {@code resetTotal} action. */
    public void resetTotal() { invoke(resetTotal, null, null); }

    //////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////

    @Override
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BAggregateConsumption.class);

    //////////////////////////////////////////////////////////////
    // Facets
    //////////////////////////////////////////////////////////////

private static final BFacets PROPAGATE_FACETS =
  BFacets.make("fieldEditor", BString.make("kitControl:PropagateFlagsFE"));

  @Override
  public BFacets getSlotFacets(Slot slot)
  {
    // Total and every slot whose name starts with "in" share the user-set facets. The single |
    // evaluates both tests.
    if ((slot.equals(total)) | (slot.getName().startsWith("in"))) return getFacets();
    if (slot.getName().equals("propagateFlags")) return PROPAGATE_FACETS;
    else return super.getSlotFacets(slot);
  }

    /**
     * Called when a property on this component is changed.
     */
    @Override
  public void changed(Property property, Context context)
  {
    super.changed(property, context);

    // Skips changes made while the station loads or while the component is stopped, so loaded
    // values do not trigger a calculation.
    if (!Sys.atSteadyState()) return;
    if (!isRunning()) return;

    // Any property whose name starts with "in" triggers calculate; the lastIn slots start with
    // "last" and do not.
    if (property == numberValues) initNumberValues();
    else if (property.getName().startsWith("in")) calculate();
    // If the changed property is one of the inputs, calculate the totals.

  }

    /**
     * Called when the component is started.
     */
    @Override
  public void started()
  {
    // Runs before seeding so numValues matches the configured count before any calculation.
    initNumberValues();
    // Runs once: the migrated flag is persisted, so later restarts keep the stored last values.
    // Seeding them with the current readings stops the first calculation from adding each meter's
    // whole past reading.
    if (!getMigrated()) storeLastValues();
  }

  /**
   * Adds to total the change of each active input since the previous run, so total grows across
   * calls. Example: lastIn1 is 100 and in1 is 112, so 12 is added and lastIn1 becomes 112.
   */
  public void doCalculate()
  {
    double tot = 0.0;
    int statusBits = 0;

    // Only the first numValues inputs count; hidden inputs keep their values but add nothing.
    for (int i = 1; i <= numValues; i++)
    {
      BStatusNumeric sn = getInStatusValue(i);
      BStatusNumeric last = getLastValue(i);
      
      // Inputs with an invalid status, NaN or infinite value are skipped and keep their old last
      // value, so the next good reading adds the full change across the gap.
      if (sn.getStatus().isValid())
      {
        double currentVal = sn.getValue();
        if (!Double.isNaN(currentVal) && !Double.isInfinite(currentVal))
        {
          double lastVal = last.getValue();
          // A NaN last value marks an input with no stored reading yet, so its whole current value
          // is added once.
          if (!Double.isNaN(lastVal)) tot += (currentVal - lastVal);
          else tot += currentVal;
          last.setValue(currentVal);
        }
      }
      // Status bits are ORed from every active input, including the skipped ones, so one faulty
      // input marks total.
      statusBits = statusBits | sn.getStatus().getBits();
    }
    
    // The per-run sum is added to the stored total rather than replacing it.
    getTotal().setValue(getTotal().getValue() + tot);
    // Only the bits allowed by propagateFlags reach total.
    getTotal().setStatus(propagate(BStatus.make(statusBits)));
  }

  public void doResetTotal()
  {
    // Last values stay as they are, so the next calculation adds only changes made after the
    // reset.
    getTotal().setValue(0.0);
    getTotal().setStatus(BStatus.ok);
  }

  // Get the BStatusNumeric value from the specified input slot.
  public final BStatusNumeric getInStatusValue(int select)
  {
    switch (select)
    {
      case 1: return getIn1();
      case 2: return getIn2();
      case 3: return getIn3();
      case 4: return getIn4();
      case 5: return getIn5();
      case 6: return getIn6();
      case 7: return getIn7();
      case 8: return getIn8();
      case 9: return getIn9();
      case 10: return getIn10();

      // Out-of-range selects get a new value that is not a slot of this component, so changes to
      // it are not kept.
      default: return new BStatusNumeric();
    }
  }

  // Get the hidden "lastIn" value.
  public final BStatusNumeric getLastValue(int select)
  {
    switch (select)
    {
      case 1: return getLastIn1();
      case 2: return getLastIn2();
      case 3: return getLastIn3();
      case 4: return getLastIn4();
      case 5: return getLastIn5();
      case 6: return getLastIn6();
      case 7: return getLastIn7();
      case 8: return getLastIn8();
      case 9: return getLastIn9();
      case 10: return getLastIn10();

      // As with inputs, an out-of-range select gives a detached value whose updates are lost.
      default: return new BStatusNumeric();
    }
  }

  // Hides the inputs beyond the configured number of values.
  private void initNumberValues()
    {
      int setFlags;
      
      // Cached for doCalculate; the property's facets give a range of 2 to 10.
      numValues = getNumberValues();
      for (int i = 1; i <= 10; i++)
	{
	  // Inputs above the count get flags 4, and the rest get back 8, the flags they are declared
	  // with.
	  if (i > numValues) setFlags = 4;
	  else setFlags = 8;
	  // A failure on one slot is printed and the loop goes on with the next input.
	  try { setFlags(getSlot("in" + i), setFlags, null); }
	  catch (Exception e)
	    {
	      System.out.println(getSlotPath());
	      e.printStackTrace();
	    }
	}
    }
  
    private void storeLastValues()
    {
      // All ten inputs are seeded, not only the active ones, so inputs enabled later already have
      // a last value.
      for (int i = 1; i <= 10; i++)
	{
	  BStatusNumeric value = getInStatusValue(i);
	  double dval = value.getValue();
	  
	  // A null status or infinite reading is stored as NaN, so that input's first valid reading is
	  // later added in full.
	  if (value.getStatus().isNull() == true || Double.isInfinite(dval) == true)
	    getLastValue(i).setValue(Double.NaN);
	  else getLastValue(i).setValue(dval);
      }
      // Set after seeding so a restart does not overwrite last values that calculate has since
      // advanced.
      setMigrated(true);
  } 
  
  public BStatus propagate(BStatus s)
  {
    // Keeps only the status bits that are also set in propagateFlags. With the default ok mask no
    // bits are set, so total always reports ok.
    return BStatus.make(s.getBits() & getPropagateFlags().getBits());
  }

  /**
   * Matches the numberValues default; initNumberValues overwrites it at start and whenever
   * numberValues changes.
   */
  private int numValues = 2;
}
