/*
 * Frozen enumeration of five comparison operators, ordered from lessThan at 0 to
 * greaterThanOrEqualTo at 4. It only names the choice, and the comparison itself is left to the
 * code that reads the selected value. The make methods map an ordinal or tag back to one of the
 * shared instances.
 */
package com.valdalia.vykonPro.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCompareModeEnum
 *
 *  Comparison mode
 *
 */

public final class BCompareModeEnum 
        extends BFrozenEnum
{

    public static BCompareModeEnum make(int ordinal)
    {
        // make(2) yields the instance named equals, whose ordinal is EQUALS.
        return (BCompareModeEnum)lessThan.getRange().get(ordinal, false);
    }

    public static BCompareModeEnum make(String name)
    {
        return (BCompareModeEnum)lessThan.getRange().get(name);
    }
    
    public static final int LESS_THAN = 0;
        
    public static final int LESS_THAN_OR_EQUAL_TO = 1;
    
    public static final int EQUALS = 2;
    
    public static final int GREATER_THAN = 3;
    
    public static final int GREATER_THAN_OR_EQUAL_TO = 4;

    public static final BCompareModeEnum lessThan = new BCompareModeEnum(LESS_THAN);
    public static final BCompareModeEnum lessThanOrEqualTo = new BCompareModeEnum(LESS_THAN_OR_EQUAL_TO);
    /**
     * This static field named equals does not clash with the inherited equals(Object) method,
     * because Java keeps field and method names apart.
     */
    public static final BCompareModeEnum equals = new BCompareModeEnum(EQUALS);
    public static final BCompareModeEnum greaterThan = new BCompareModeEnum(GREATER_THAN);
    public static final BCompareModeEnum greaterThanOrEqualTo = new BCompareModeEnum(GREATER_THAN_OR_EQUAL_TO);

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCompareModeEnum.class);
    
    private BCompareModeEnum(int ordinal)
    {
        super(ordinal);
    }
    /**
     * Defaults to lessThan, ordinal 0.
     */
    public static final BCompareModeEnum DEFAULT = lessThan;
}
