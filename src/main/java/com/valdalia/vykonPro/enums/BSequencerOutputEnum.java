/*
 * Frozen enumeration of ten sequencer outputs, outA through outJ. Unlike
 * BRuntimeBalancerOutputEnum, its ordinals start at 1, so outA is 1 and outJ is 10. The make
 * methods map a stored ordinal or tag to the shared instance through the range reached via outA.
 */
package com.valdalia.vykonPro.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSequencerOutputEnum
        extends BFrozenEnum
{

    public static BSequencerOutputEnum make(int ordinal)
    {
        // make(1) yields outA and make(10) yields outJ. No constant declared here has ordinal 0.
        return (BSequencerOutputEnum) BSequencerOutputEnum.outA.getRange().get(ordinal, false);
    }

    public static BSequencerOutputEnum make(String name)
    {
        return (BSequencerOutputEnum) BSequencerOutputEnum.outA.getRange().get(name);
    }
    
    /**
     * Code that mixes this enum with the zero-based BRuntimeBalancerOutputEnum must allow for an
     * offset of one: outC is 3 here, while outputC is 2 there.
     */
    public static final int OUT_A = 1;
        
    public static final int OUT_B = 2;
    
    public static final int OUT_C = 3;
    
    public static final int OUT_D = 4;
    
    public static final int OUT_E = 5;
    
    public static final int OUT_F = 6;
    
    public static final int OUT_G = 7;
    
    public static final int OUT_H = 8;
    
    public static final int OUT_I = 9;
    
    public static final int OUT_J = 10;
    
    
    public static final BSequencerOutputEnum outA = new BSequencerOutputEnum(OUT_A);
    public static final BSequencerOutputEnum outB = new BSequencerOutputEnum(OUT_B);
    public static final BSequencerOutputEnum outC = new BSequencerOutputEnum(OUT_C);
    public static final BSequencerOutputEnum outD = new BSequencerOutputEnum(OUT_D);
    public static final BSequencerOutputEnum outE = new BSequencerOutputEnum(OUT_E);
    public static final BSequencerOutputEnum outF = new BSequencerOutputEnum(OUT_F);
    public static final BSequencerOutputEnum outG = new BSequencerOutputEnum(OUT_G);
    public static final BSequencerOutputEnum outH = new BSequencerOutputEnum(OUT_H);
    public static final BSequencerOutputEnum outI = new BSequencerOutputEnum(OUT_I);
    public static final BSequencerOutputEnum outJ = new BSequencerOutputEnum(OUT_J);

    public Type getType() { return TYPE; }
    public static final Type  TYPE = Sys.loadType(BSequencerOutputEnum.class);
    
    private BSequencerOutputEnum(int ordinal)
    {
        super(ordinal);
    }
    /**
     * Defaults to outA, ordinal 1.
     */
    public static final BSequencerOutputEnum DEFAULT = outA;
}
