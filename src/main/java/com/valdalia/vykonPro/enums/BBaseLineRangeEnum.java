/*
 * Frozen enumeration of five baseline range choices: none, week prior, month prior, year prior and
 * custom. Each int constant backs one shared instance. Both make methods look up an ordinal or tag
 * name in the range reached through the none instance, so callers get back one of these shared
 * instances and no new object is created.
 */
package com.valdalia.vykonPro.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBaseLineRangeEnum
 *
 *  Base line range
 *
 */

public final class BBaseLineRangeEnum
        extends BFrozenEnum
{

    public static BBaseLineRangeEnum make(int ordinal)
    {
        // Ordinal lookup: make(3) yields yearPrior, since YEAR_PRIOR is 3.
        return (BBaseLineRangeEnum)none.getRange().get(ordinal, false);
    }

    public static BBaseLineRangeEnum make(String name)
    {
        return (BBaseLineRangeEnum)none.getRange().get(name);
    }
    
    public static final int NONE = 0;
        
    public static final int WEEK_PRIOR = 1;

    public static final int MONTH_PRIOR = 2;
    
    public static final int YEAR_PRIOR = 3;
    
    public static final int CUSTOM = 4;

    public static final BBaseLineRangeEnum none = new BBaseLineRangeEnum(NONE);
    public static final BBaseLineRangeEnum weekPrior = new BBaseLineRangeEnum(WEEK_PRIOR);
    public static final BBaseLineRangeEnum monthPrior = new BBaseLineRangeEnum(MONTH_PRIOR);
    public static final BBaseLineRangeEnum yearPrior = new BBaseLineRangeEnum(YEAR_PRIOR);
    public static final BBaseLineRangeEnum custom = new BBaseLineRangeEnum(CUSTOM);

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BBaseLineRangeEnum.class);
    
    private BBaseLineRangeEnum(int ordinal)
    {
        super(ordinal);
    }
    /**
     * DEFAULT is declared after the instances, so during class initialization it picks up the
     * already built none rather than null.
     */
    public static final BBaseLineRangeEnum DEFAULT = none;
}
