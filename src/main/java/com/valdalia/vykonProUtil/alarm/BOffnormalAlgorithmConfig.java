/*
 * Common Niagara component base that the offnormal algorithm configs extend. It declares no
 * properties of its own.
 */
package com.valdalia.vykonProUtil.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base class for offnormal algorithm configurations.
 */
public class BOffnormalAlgorithmConfig extends BComponent{
    
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOffnormalAlgorithmConfig.class);
    
}
