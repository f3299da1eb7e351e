/*
 * Frozen enumeration of two date modes, first of month and billing cycle, each held as one shared
 * instance. The make methods look up an ordinal or tag name in the range reached through
 * firstOfMonth.
 */
package com.valdalia.vykonPro.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDateModeEnum
 *
 *  Date mode
 *
 */

public final class BDateModeEnum
        extends BFrozenEnum
{

    public static BDateModeEnum make(int ordinal)
    {
        // make(1) yields billingCycle.
        return (BDateModeEnum)firstOfMonth.getRange().get(ordinal, false);
    }

    public static BDateModeEnum make(String name)
    {
        return (BDateModeEnum)firstOfMonth.getRange().get(name);
    }
    
    public static final int FIRST_OF_MONTH = 0;
        
    public static final int BILLING_CYCLE = 1;

    public static final BDateModeEnum firstOfMonth = new BDateModeEnum(FIRST_OF_MONTH);
    public static final BDateModeEnum billingCycle = new BDateModeEnum(BILLING_CYCLE);

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BDateModeEnum.class);
    
    private BDateModeEnum(int ordinal)
    {
        super(ordinal);
    }
    /**
     * Defaults to firstOfMonth, ordinal 0.
     */
    public static final BDateModeEnum DEFAULT = firstOfMonth;
}
