package com.valdalia.vykonPro.energy;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BConsumptionProperties
 */
public class BConsumptionProperties extends BStruct
{

  //region Property "kwhTotal"

  /**
   * Get the {@code kwhTotal} property.
   * @see com.valdalia.vykonPro.energy.BConsumptionProperties#kwhTotal
   */
  public double getKwhTotal() { return getDouble(kwhTotal); }

  /**
   * Set the {@code kwhTotal} property.
   * @see com.valdalia.vykonPro.energy.BConsumptionProperties#kwhTotal
   */
  public void setKwhTotal(double v) { setDouble(kwhTotal, v, null); }

  //endregion Property "kwhTotal"

  //region Property "kwhOffPeakTotal"

  /**
   * Get the {@code kwhOffPeakTotal} property.
   * @see com.valdalia.vykonPro.energy.BConsumptionProperties#kwhOffPeakTotal
   */
  public double getKwhOffPeakTotal() { return getDouble(kwhOffPeakTotal); }

  /**
   * Set the {@code kwhOffPeakTotal} property.
   * @see com.valdalia.vykonPro.energy.BConsumptionProperties#kwhOffPeakTotal
   */
  public void setKwhOffPeakTotal(double v) { setDouble(kwhOffPeakTotal, v, null); }

  //endregion Property "kwhOffPeakTotal"

  //region Property "kwhOnPeakTotal"

  /**
   * Get the {@code kwhOnPeakTotal} property.
   * @see com.valdalia.vykonPro.energy.BConsumptionProperties#kwhOnPeakTotal
   */
  public double getKwhOnPeakTotal() { return getDouble(kwhOnPeakTotal); }

  /**
   * Set the {@code kwhOnPeakTotal} property.
   * @see com.valdalia.vykonPro.energy.BConsumptionProperties#kwhOnPeakTotal
   */
  public void setKwhOnPeakTotal(double v) { setDouble(kwhOnPeakTotal, v, null); }

  //endregion Property "kwhOnPeakTotal"

  //region Property "monthlyKwh"

  /**
   * Get the {@code monthlyKwh} property.
   * @see com.valdalia.vykonPro.energy.BConsumptionProperties#monthlyKwh
   */
  public double getMonthlyKwh() { return getDouble(monthlyKwh); }

  /**
   * Set the {@code monthlyKwh} property.
   * @see com.valdalia.vykonPro.energy.BConsumptionProperties#monthlyKwh
   */
  public void setMonthlyKwh(double v) { setDouble(monthlyKwh, v, null); }

  //endregion Property "monthlyKwh"

  //region Property "monthlyKwhOffPeak"

  /**
   * Get the {@code monthlyKwhOffPeak} property.
   * @see com.valdalia.vykonPro.energy.BConsumptionProperties#monthlyKwhOffPeak
   */
  public double getMonthlyKwhOffPeak() { return getDouble(monthlyKwhOffPeak); }

  /**
   * Set the {@code monthlyKwhOffPeak} property.
   * @see com.valdalia.vykonPro.energy.BConsumptionProperties#monthlyKwhOffPeak
   */
  public void setMonthlyKwhOffPeak(double v) { setDouble(monthlyKwhOffPeak, v, null); }

  //endregion Property "monthlyKwhOffPeak"

  //region Property "monthlyKwhOnPeak"

  /**
   * Get the {@code monthlyKwhOnPeak} property.
   * @see com.valdalia.vykonPro.energy.BConsumptionProperties#monthlyKwhOnPeak
   */
  public double getMonthlyKwhOnPeak() { return getDouble(monthlyKwhOnPeak); }

  /**
   * Set the {@code monthlyKwhOnPeak} property.
   * @see com.valdalia.vykonPro.energy.BConsumptionProperties#monthlyKwhOnPeak
   */
  public void setMonthlyKwhOnPeak(double v) { setDouble(monthlyKwhOnPeak, v, null); }

  //endregion Property "monthlyKwhOnPeak"

  public static final Property kwhTotal =  newProperty(256,0.0,BFacets.make("min",0));
  public static final Property kwhOffPeakTotal =  newProperty(256,0.0,BFacets.make("min",0));
  public static final Property kwhOnPeakTotal =  newProperty(256,0.0,BFacets.make("min",0));
  public static final Property monthlyKwh = newProperty(256,0.0,BFacets.make("min",0));
  public static final Property monthlyKwhOffPeak = newProperty(256,0.0,BFacets.make("min",0));
  public static final Property monthlyKwhOnPeak =  newProperty(256,0.0,BFacets.make("min",0));

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BConsumptionProperties.class);

  //endregion Type

  public BConsumptionProperties(){}  

  public BConsumptionProperties(double kwhTotal, double kwhOffPeakTotal, double kwhOnPeakTotal, double monthlyKwh, double monthlyKwhOffPeak, double monthlyKwhOnPeak)
  {
    setKwhTotal(kwhTotal);
    setKwhOffPeakTotal(kwhOffPeakTotal);
    setKwhOnPeakTotal(kwhOnPeakTotal);
    setMonthlyKwh(monthlyKwh);
    setMonthlyKwhOffPeak(monthlyKwhOffPeak);
    setMonthlyKwhOnPeak(monthlyKwhOnPeak);
  }
}
