/*
 * Lists the eight commands that the global boolean job can send to boolean points: three emergency
 * levels, active, inactive, auto, set and min-timer cancel. BGlobalBooleanCommandJob.run switches
 * on the int ordinals 0 to 7, so renumbering them changes which point action a caller's choice
 * runs.
 */
package com.valdalia.vykonProUtil.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBooleanCommandEnum extends BFrozenEnum {

    /**
     * These ints are compile-time constants, which lets them serve directly as case labels in the
     * job's switch statements.
     */
    public static final int EMERGENCY_ACTIVE = 0;
    public static final int EMERGENCY_INACTIVE = 1;
    public static final int EMERGENCY_AUTO = 2;
    public static final int ACTIVE = 3;
    public static final int INACTIVE = 4;
    public static final int AUTO = 5;
    public static final int SET = 6;
    public static final int CANCEL_MIN_TIMER = 7;
    public static final BBooleanCommandEnum emergencyActive = new BBooleanCommandEnum(EMERGENCY_ACTIVE);
    public static final BBooleanCommandEnum emergencyInactive = new BBooleanCommandEnum(EMERGENCY_INACTIVE);
    public static final BBooleanCommandEnum emergencyAuto = new BBooleanCommandEnum(EMERGENCY_AUTO);
    public static final BBooleanCommandEnum active = new BBooleanCommandEnum(ACTIVE);
    public static final BBooleanCommandEnum inactive = new BBooleanCommandEnum(INACTIVE);
    public static final BBooleanCommandEnum auto = new BBooleanCommandEnum(AUTO);
    public static final BBooleanCommandEnum set = new BBooleanCommandEnum(SET);
    public static final BBooleanCommandEnum cancelMinTimer = new BBooleanCommandEnum(CANCEL_MIN_TIMER);

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BBooleanCommandEnum.class);

    /**
     * Maps an ordinal back to its singleton through the shared range; make(3) returns active and
     * make(7) returns cancelMinTimer.
     */
    public static BBooleanCommandEnum make(int ordinal) {
        return (BBooleanCommandEnum)emergencyActive.getRange().get(ordinal, false);
    }

    /**
     * Resolves by tag instead of ordinal, using the same range as make(int).
     */
    public static BBooleanCommandEnum make(String tag) {
        return (BBooleanCommandEnum)emergencyActive.getRange().get(tag);
    }

    private BBooleanCommandEnum(int ordinal) { super(ordinal); }

}
