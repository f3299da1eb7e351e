/*
 * Frozen enumeration naming ten runtime balancer outputs, A through J, with ordinals 0 to 9. Each
 * ordinal is the letter's zero-based place in the alphabet, so outputA is 0 and outputJ is 9. Each
 * int constant backs one shared instance, and the make methods convert a stored ordinal or tag to
 * that instance by querying the range reached through outputA.
 */
package com.valdalia.vykonPro.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BRuntimeBalancerOutputEnum
        extends BFrozenEnum
{

    public static BRuntimeBalancerOutputEnum make(int ordinal)
    {
        // make(4) yields outputE. The class qualifier on outputA refers to the same field that the
        // unqualified name would reach.
        return (BRuntimeBalancerOutputEnum)BRuntimeBalancerOutputEnum.outputA.getRange().get(ordinal, false);
    }

    public static BRuntimeBalancerOutputEnum make(String name)
    {
        return (BRuntimeBalancerOutputEnum)BRuntimeBalancerOutputEnum.outputA.getRange().get(name);
    }
    
    /**
     * Ordinals run without gaps from 0. An output added after J would take the next ordinal, 10,
     * and would need its own instance built from it.
     */
    public static final int OUTPUT_A = 0;
        
    public static final int OUTPUT_B = 1;
    
    public static final int OUTPUT_C = 2;
    
    public static final int OUTPUT_D = 3;
    
    public static final int OUTPUT_E = 4;
    
    public static final int OUTPUT_F = 5;
    
    public static final int OUTPUT_G = 6;
    
    public static final int OUTPUT_H = 7;
    
    public static final int OUTPUT_I = 8;
    
    public static final int OUTPUT_J = 9;

    /**
     * Each instance takes its ordinal from the constant of the same letter, so outputC carries
     * OUTPUT_C, which is 2.
     */
    public static final BRuntimeBalancerOutputEnum outputA = new BRuntimeBalancerOutputEnum(OUTPUT_A);
    public static final BRuntimeBalancerOutputEnum outputB = new BRuntimeBalancerOutputEnum(OUTPUT_B);
    public static final BRuntimeBalancerOutputEnum outputC = new BRuntimeBalancerOutputEnum(OUTPUT_C);
    public static final BRuntimeBalancerOutputEnum outputD = new BRuntimeBalancerOutputEnum(OUTPUT_D);
    public static final BRuntimeBalancerOutputEnum outputE = new BRuntimeBalancerOutputEnum(OUTPUT_E);
    public static final BRuntimeBalancerOutputEnum outputF = new BRuntimeBalancerOutputEnum(OUTPUT_F);
    public static final BRuntimeBalancerOutputEnum outputG = new BRuntimeBalancerOutputEnum(OUTPUT_G);
    public static final BRuntimeBalancerOutputEnum outputH = new BRuntimeBalancerOutputEnum(OUTPUT_H);
    public static final BRuntimeBalancerOutputEnum outputI = new BRuntimeBalancerOutputEnum(OUTPUT_I);
    public static final BRuntimeBalancerOutputEnum outputJ = new BRuntimeBalancerOutputEnum(OUTPUT_J);

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BRuntimeBalancerOutputEnum.class);
    
    private BRuntimeBalancerOutputEnum(int ordinal)
    {
        super(ordinal);
    }
    /**
     * Defaults to outputA, ordinal 0.
     */
    public static final BRuntimeBalancerOutputEnum DEFAULT = outputA;
}
