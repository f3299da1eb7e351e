/*
 * Frozen enumeration of four in-use states: no, yes, invalid and deviation. Each state is held as
 * one shared instance whose ordinal comes from the matching int constant. The make methods turn a
 * stored ordinal or tag back into that instance.
 */
package com.valdalia.vykonPro.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The annotation lists the tags in ordinal order, so this list must stay in step with the
 * constants NO through DEVIATION, 0 to 3.
 */
@NiagaraEnum(range = 
{
    @Range("no"),
    @Range("yes"),
    @Range("invalid"),
    @Range("deviation")
})

public final class BInUseEnum
    extends BFrozenEnum
{

    public static BInUseEnum make(int ordinal)
    {
        // make(3) yields deviation.
        return (BInUseEnum)no.getRange().get(ordinal, false);
    }

    public static BInUseEnum make(String name)
    {
        return (BInUseEnum)no.getRange().get(name);
    }
    
    public static final int NO = 0;
    public static final int YES = 1;
    public static final int INVALID = 2;
    public static final int DEVIATION = 3;

   
    public static final BInUseEnum no =  new BInUseEnum(NO);
    public static final BInUseEnum yes =  new BInUseEnum(YES);
    public static final BInUseEnum invalid =  new BInUseEnum(INVALID);
    public static final BInUseEnum deviation =  new BInUseEnum(DEVIATION);
    
    private BInUseEnum(int ordinal)
    {
        super(ordinal);
    }
    // Defaults to no, ordinal 0.
    public static final BInUseEnum DEFAULT = no;

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BInUseEnum.class);
}
