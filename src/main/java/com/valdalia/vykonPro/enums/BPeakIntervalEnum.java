/*
 * Frozen enumeration of two peak interval lengths, fifteen and thirty minutes. It names the length
 * by ordinal only and stores no minute count, so code reading it must map FIFTEEN_MINUTE (0) and
 * THIRTY_MINUTE (1) to durations itself.
 */
package com.valdalia.vykonPro.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BPeakIntervalEnum
 *
 *  Peak interval length
 *
 */

public final class BPeakIntervalEnum
        extends BFrozenEnum
{

    public static BPeakIntervalEnum make(int ordinal)
    {
        // make(1) yields thirtyMinute.
        return (BPeakIntervalEnum)fifteenMinute.getRange().get(ordinal, false);
    }

    public static BPeakIntervalEnum make(String name)
    {
        return (BPeakIntervalEnum)fifteenMinute.getRange().get(name);
    }
    
    public static final int FIFTEEN_MINUTE = 0;
        
    public static final int THIRTY_MINUTE = 1;

    public static final BPeakIntervalEnum fifteenMinute = new BPeakIntervalEnum(FIFTEEN_MINUTE);
    public static final BPeakIntervalEnum thirtyMinute = new BPeakIntervalEnum(THIRTY_MINUTE);

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BPeakIntervalEnum.class);
    
    private BPeakIntervalEnum(int ordinal)
    {
        super(ordinal);
    }
    /**
     * Defaults to fifteenMinute, ordinal 0.
     */
    public static final BPeakIntervalEnum DEFAULT = fifteenMinute;
}
