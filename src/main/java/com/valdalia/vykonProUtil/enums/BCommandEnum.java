/*
 * Lists the five commands that the global enum job can send: emergency override, emergency auto,
 * override, auto and set. BGlobalEnumCommandJob switches on these ordinals, and its value argument
 * has to match the chosen command.
 */
package com.valdalia.vykonProUtil.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCommandEnum extends BFrozenEnum {

    public static final int EMERGENCY_OVERRIDE = 0;
    public static final int EMERGENCY_AUTO = 1;
    public static final int OVERRIDE = 2;
    public static final int AUTO = 3;
    public static final int SET = 4;
    public static final BCommandEnum emergencyOverride = new BCommandEnum(EMERGENCY_OVERRIDE);
    public static final BCommandEnum emergencyAuto = new BCommandEnum(EMERGENCY_AUTO);
    public static final BCommandEnum override = new BCommandEnum(OVERRIDE);
    public static final BCommandEnum auto = new BCommandEnum(AUTO);
    public static final BCommandEnum set = new BCommandEnum(SET);

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCommandEnum.class);

    /**
     * Resolves through the range that all five instances share; make(2) returns override.
     */
    public static BCommandEnum make(int ordinal) {
        return (BCommandEnum)emergencyOverride.getRange().get(ordinal, false);
    }

    /**
     * Same range, keyed by tag rather than by ordinal.
     */
    public static BCommandEnum make(String tag) {
        return (BCommandEnum)emergencyOverride.getRange().get(tag);
    }

    private BCommandEnum(int ordinal) { super(ordinal); }

}
