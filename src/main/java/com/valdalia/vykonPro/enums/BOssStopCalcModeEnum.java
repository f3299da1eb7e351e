/*
 * Frozen enumeration of three OSS stop calculation modes: heating and cooling together, cooling
 * only, or heating only. Each ordinal constant backs one shared instance. The make methods map a
 * stored ordinal or tag to that instance through the range reached via heatAndCool.
 */
package com.valdalia.vykonPro.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOssStopCalcModeEnum
 *
 *  OSS stop calculation mode
 *
 */

public final class BOssStopCalcModeEnum 
        extends BFrozenEnum
{

    public static BOssStopCalcModeEnum make(int ordinal)
    {
        // make(2) yields heatOnly, since HEAT_ONLY is 2.
        return (BOssStopCalcModeEnum)heatAndCool.getRange().get(ordinal, false);
    }

    public static BOssStopCalcModeEnum make(String name)
    {
        return (BOssStopCalcModeEnum)heatAndCool.getRange().get(name);
    }
    
    public static final int HEAT_AND_COOL = 0;
        
    public static final int COOL_ONLY = 1;
    
    public static final int HEAT_ONLY = 2;

    public static final BOssStopCalcModeEnum heatAndCool = new BOssStopCalcModeEnum(HEAT_AND_COOL);
    public static final BOssStopCalcModeEnum coolOnly = new BOssStopCalcModeEnum(COOL_ONLY);
    public static final BOssStopCalcModeEnum heatOnly = new BOssStopCalcModeEnum(HEAT_ONLY);

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOssStopCalcModeEnum.class);

    private BOssStopCalcModeEnum(int ordinal)
    {
        super(ordinal);
    }
    /**
     * Defaults to heatAndCool, ordinal 0.
     */
    public static final BOssStopCalcModeEnum DEFAULT = heatAndCool;
}
