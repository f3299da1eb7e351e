package com.valdalia.vykonPro.energy;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDemandProperties
 */
public class BDemandProperties extends BStruct
{

  //region Property "maxKw"

  /**
   * Get the {@code maxKw} property.
   * @see com.valdalia.vykonPro.energy.BDemandProperties#maxKw
   */
  public double getMaxKw() { return getDouble(maxKw); }

  /**
   * Set the {@code maxKw} property.
   * @see com.valdalia.vykonPro.energy.BDemandProperties#maxKw
   */
  public void setMaxKw(double v) { setDouble(maxKw, v, null); }

  //endregion Property "maxKw"

  //region Property "maxKwTimestamp"

  /**
   * Get the {@code maxKwTimestamp} property.
   * @see com.valdalia.vykonPro.energy.BDemandProperties#maxKwTimestamp
   */
  public BAbsTime getMaxKwTimestamp() { return (BAbsTime)get(maxKwTimestamp); }

  /**
   * Set the {@code maxKwTimestamp} property.
   * @see com.valdalia.vykonPro.energy.BDemandProperties#maxKwTimestamp
   */
  public void setMaxKwTimestamp(BAbsTime v) { set(maxKwTimestamp, v, null); }

  //endregion Property "maxKwTimestamp"

  //region Property "maxKwOffPeak"

  /**
   * Get the {@code maxKwOffPeak} property.
   * @see com.valdalia.vykonPro.energy.BDemandProperties#maxKwOffPeak
   */
  public double getMaxKwOffPeak() { return getDouble(maxKwOffPeak); }

  /**
   * Set the {@code maxKwOffPeak} property.
   * @see com.valdalia.vykonPro.energy.BDemandProperties#maxKwOffPeak
   */
  public void setMaxKwOffPeak(double v) { setDouble(maxKwOffPeak, v, null); }

  //endregion Property "maxKwOffPeak"

  //region Property "maxKwOffPeakTimestamp"

  /**
   * Get the {@code maxKwOffPeakTimestamp} property.
   * @see com.valdalia.vykonPro.energy.BDemandProperties#maxKwOffPeakTimestamp
   */
  public BAbsTime getMaxKwOffPeakTimestamp() { return (BAbsTime)get(maxKwOffPeakTimestamp); }

  /**
   * Set the {@code maxKwOffPeakTimestamp} property.
   * @see com.valdalia.vykonPro.energy.BDemandProperties#maxKwOffPeakTimestamp
   */
  public void setMaxKwOffPeakTimestamp(BAbsTime v) { set(maxKwOffPeakTimestamp, v, null); }

  //endregion Property "maxKwOffPeakTimestamp"

  //region Property "maxKwOnPeak"

  /**
   * Get the {@code maxKwOnPeak} property.
   * @see com.valdalia.vykonPro.energy.BDemandProperties#maxKwOnPeak
   */
  public double getMaxKwOnPeak() { return getDouble(maxKwOnPeak); }

  /**
   * Set the {@code maxKwOnPeak} property.
   * @see com.valdalia.vykonPro.energy.BDemandProperties#maxKwOnPeak
   */
  public void setMaxKwOnPeak(double v) { setDouble(maxKwOnPeak, v, null); }

  //endregion Property "maxKwOnPeak"

  //region Property "maxKwOnPeakTimestamp"

  /**
   * Get the {@code maxKwOnPeakTimestamp} property.
   * @see com.valdalia.vykonPro.energy.BDemandProperties#maxKwOnPeakTimestamp
   */
  public BAbsTime getMaxKwOnPeakTimestamp() { return (BAbsTime)get(maxKwOnPeakTimestamp); }

  /**
   * Set the {@code maxKwOnPeakTimestamp} property.
   * @see com.valdalia.vykonPro.energy.BDemandProperties#maxKwOnPeakTimestamp
   */
  public void setMaxKwOnPeakTimestamp(BAbsTime v) { set(maxKwOnPeakTimestamp, v, null); }

  //endregion Property "maxKwOnPeakTimestamp"

  public static final Property maxKw =  newProperty(256,0.0,BFacets.make("min",0));
  public static final Property maxKwTimestamp = newProperty(256,BAbsTime.NULL,null);
  public static final Property maxKwOffPeak =  newProperty(256,0.0,BFacets.make("min",0));
  public static final Property maxKwOffPeakTimestamp =  newProperty(256,BAbsTime.NULL,null);
  public static final Property maxKwOnPeak =  newProperty(256,0.0,BFacets.make("min",0));
  public static final Property maxKwOnPeakTimestamp =  newProperty(256,BAbsTime.NULL,null);

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDemandProperties.class);

  //endregion Type

  public BDemandProperties(){}  

  public BDemandProperties(double maxKw, BAbsTime maxKwTimestamp, double maxKwOffPeak, BAbsTime maxKwOffPeakTimestamp, double maxKwOnPeak, BAbsTime maxKwOnPeakTimestamp)
  {
    setMaxKw(maxKw);
    setMaxKwTimestamp(maxKwTimestamp);
    setMaxKwOffPeak(maxKwOffPeak);
    setMaxKwOffPeakTimestamp(maxKwOffPeakTimestamp);
    setMaxKwOnPeak(maxKwOnPeak);
    setMaxKwOnPeakTimestamp(maxKwOnPeakTimestamp);
  }
}
