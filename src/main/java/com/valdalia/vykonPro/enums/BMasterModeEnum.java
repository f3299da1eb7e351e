/*
 * Frozen enumeration of three master modes: singleInput, multipleInput and allInputs. These are
 * shared instances with ordinals 0 to 2. The make methods resolve an ordinal or tag through the
 * range reached via singleInput.
 */
package com.valdalia.vykonPro.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The tags are listed in ordinal order and match the instance field names, so the entry at index 2
 * is allInputs, in line with ALL_INPUTS.
 */
@NiagaraEnum(range = 
{
    @Range("singleInput"),
    @Range("multipleInput"),
    @Range("allInputs")
})

public final class BMasterModeEnum
    extends BFrozenEnum
{
    public static BMasterModeEnum make(int ordinal)
    {
        // make(1) yields multipleInput.
        return (BMasterModeEnum)singleInput.getRange().get(ordinal, false);
    }

    public static BMasterModeEnum make(String name)
    {
        return (BMasterModeEnum)singleInput.getRange().get(name);
    }
    
    public static final int SINGLE_INPUT = 0;
    public static final int MULTIPLE_INPUT = 1;
    public static final int ALL_INPUTS = 2;

   
    public static final BMasterModeEnum singleInput =  new BMasterModeEnum(SINGLE_INPUT);
    public static final BMasterModeEnum multipleInput =  new BMasterModeEnum(MULTIPLE_INPUT);
    public static final BMasterModeEnum allInputs =  new BMasterModeEnum(ALL_INPUTS);
    
    private BMasterModeEnum(int ordinal)
    {
        super(ordinal);
    }
    // Defaults to singleInput, ordinal 0.
    public static final BMasterModeEnum DEFAULT = singleInput;

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BMasterModeEnum.class);
}
