/*
 * Frozen enumeration of three calculation modes: interval, change of value and manual. The make
 * methods turn a stored ordinal or tag name into one of the three shared instances by looking it
 * up in the range reached through interval.
 */
package com.valdalia.vykonPro.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCalculationModeEnum
 *
 *  Calculation mode
 *
 */

public final class BCalculationModeEnum
        extends BFrozenEnum
{

    public static BCalculationModeEnum make(int ordinal)
    {
        // make(1) yields cov, since COV is 1.
        return (BCalculationModeEnum)interval.getRange().get(ordinal, false);
    }

    public static BCalculationModeEnum make(String name)
    {
        return (BCalculationModeEnum)interval.getRange().get(name);
    }
    
    public static final int INTERVAL = 0;
        
    public static final int COV = 1;
    
    public static final int MANUAL = 2;

    public static final BCalculationModeEnum interval = new BCalculationModeEnum(INTERVAL);
    public static final BCalculationModeEnum cov = new BCalculationModeEnum(COV);
    public static final BCalculationModeEnum manual = new BCalculationModeEnum(MANUAL);

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCalculationModeEnum.class);

    private BCalculationModeEnum(int ordinal)
    {
        super(ordinal);
    }
    /**
     * Defaults to interval, ordinal 0, which is also the instance the make methods go through.
     */
    public static final BCalculationModeEnum DEFAULT = interval;
}
