// Stand-in for the Niagara host: the base of the numeric simples.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public abstract class BNumber extends BSimple implements BIDataValue, BINumeric
{
  public abstract int getInt();
  public abstract long getLong();
  public abstract float getFloat();
  public abstract double getDouble();

  public double getNumeric() { return getDouble(); }

  /** Formatted by the facets of the context: precision, units and showUnits. */
  public String toString(Context cx) { return BDouble.toString(getDouble(), cx); }

  public static final Type TYPE = Sys.loadType(BNumber.class);
}
