/*
 * Names four writable point kinds, boolean, enum, numeric and string, as ordinals 0 to 3 with one
 * singleton each.
 */
package com.valdalia.vykonProUtil.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPointTypeEnum extends BFrozenEnum {

    public static final int BOOLEAN_WRITABLE = 0;
    public static final int ENUM_WRITABLE = 1;
    public static final int NUMERIC_WRITABLE = 2;
    public static final int STRING_WRITABLE = 3;
    public static final BPointTypeEnum booleanWritable = new BPointTypeEnum(BOOLEAN_WRITABLE);
    public static final BPointTypeEnum enumWritable = new BPointTypeEnum(ENUM_WRITABLE);
    public static final BPointTypeEnum numericWritable = new BPointTypeEnum(NUMERIC_WRITABLE);
    public static final BPointTypeEnum stringWritable = new BPointTypeEnum(STRING_WRITABLE);

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BPointTypeEnum.class);

    /**
     * Both make overloads use booleanWritable's range, which covers the whole set; make(1) returns
     * enumWritable.
     */
    public static BPointTypeEnum make(int ordinal) {
        return (BPointTypeEnum)booleanWritable.getRange().get(ordinal, false);
    }


    public static BPointTypeEnum make(String tag) {
        return (BPointTypeEnum)booleanWritable.getRange().get(tag);
    }

    /**
     * Private, so only the four constants above exist.
     */
    private BPointTypeEnum(int ordinal) { super(ordinal); }

}
