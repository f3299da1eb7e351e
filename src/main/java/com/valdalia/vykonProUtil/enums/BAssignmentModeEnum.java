/*
 * Defines a fixed three-value Niagara enum. The int constants 0 to 2 are the ordinals, and each
 * singleton wraps one of them: component name, component type, or both.
 */
package com.valdalia.vykonProUtil.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAssignmentModeEnum extends BFrozenEnum {

    public static final int USE_COMPONENT_NAME = 0;
    public static final int USE_COMPONENT_TYPE = 1;
    public static final int USE_BOTH = 2;
    public static final BAssignmentModeEnum useComponentName = new BAssignmentModeEnum(USE_COMPONENT_NAME);
    public static final BAssignmentModeEnum useComponentType = new BAssignmentModeEnum(USE_COMPONENT_TYPE);
    public static final BAssignmentModeEnum useBoth = new BAssignmentModeEnum(USE_BOTH);

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BAssignmentModeEnum.class);

    /**
     * Looks the ordinal up in the range that every instance shares, so any singleton could supply
     * it; make(2) returns useBoth.
     */
    public static BAssignmentModeEnum make(int ordinal) {
        return (BAssignmentModeEnum)useComponentName.getRange().get(ordinal, false);
    }


    public static BAssignmentModeEnum make(String tag) {
        return (BAssignmentModeEnum)useComponentName.getRange().get(tag);
    }

    /**
     * Private, so the three constants declared above are the only instances.
     */
    private BAssignmentModeEnum(int ordinal) { super(ordinal); }

}
