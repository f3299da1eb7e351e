/*
 * Frozen enumeration of three sequencer modes: manual, interval and runtime, with ordinals 0 to 2.
 * The make methods map a stored ordinal or tag to the matching shared instance through the range
 * reached via manual.
 */
package com.valdalia.vykonPro.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSequencerModeEnum
        extends BFrozenEnum
{

    public static BSequencerModeEnum make(int ordinal)
    {
        // make(2) yields runtime.
        return (BSequencerModeEnum) BSequencerModeEnum.manual.getRange().get(ordinal, false);
    }

    public static BSequencerModeEnum make(String name)
    {
        return (BSequencerModeEnum) BSequencerModeEnum.manual.getRange().get(name);
    }
    
    public static final int MANUAL = 0;
        
    public static final int INTERVAL = 1;
    
    public static final int RUNTIME = 2;
    
    public static final BSequencerModeEnum manual = new BSequencerModeEnum(MANUAL);
    public static final BSequencerModeEnum interval = new BSequencerModeEnum(INTERVAL);
    public static final BSequencerModeEnum runtime = new BSequencerModeEnum(RUNTIME);

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSequencerModeEnum.class);
    
    private BSequencerModeEnum(int ordinal)
    {
        super(ordinal);
    }
    /**
     * The default is interval, ordinal 1, not the first constant manual, so DEFAULT differs from
     * the instance the make methods go through.
     */
    public static final BSequencerModeEnum DEFAULT = interval;
}
