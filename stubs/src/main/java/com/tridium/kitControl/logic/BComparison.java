// Stand-in for the Niagara host: kitControl's comparison block; out is calculate(inA, inB) while both inputs are valid.
package com.tridium.kitControl.logic;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BComparison extends BComponent
{
  public static final Property out = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusBoolean(), null);
  public static final Property inA = newProperty(Flags.SUMMARY, new BStatusNumeric(), null);
  public static final Property inB = newProperty(Flags.SUMMARY, new BStatusNumeric(), null);

  public BStatusBoolean getOut() { return (BStatusBoolean)get(out); }

  protected abstract boolean calculate(double a, double b);

  public void started() throws Exception { execute(); }

  /** Any change but of out recomputes it (inputs, and the subclass's own settings). */
  public void changed(Property p, Context cx) { if (p != out && isRunning()) execute(); }

  private void execute()
  {
    BStatusNumeric a = (BStatusNumeric)get(inA), b = (BStatusNumeric)get(inB);
    BStatusBoolean next = new BStatusBoolean();
    if (a.getStatus().isValid() && b.getStatus().isValid()) next.setValue(calculate(a.getValue(), b.getValue()));
    else { next.setValue(getOut().getValue()); next.setStatus(BStatus.nullStatus); }
    set(out, next, null);
  }

  public static final Type TYPE = Sys.loadType(BComparison.class);
}
