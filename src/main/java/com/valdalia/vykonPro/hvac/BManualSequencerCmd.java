/*
 * Holds a manual command as a struct of two properties: a boolean command flag and an enumerated
 * output whose values come from the sequencer output enum range, with a default of ordinal 1. The
 * utility constructor fills both through the setters, so they take the same slot set path as later
 * edits.
 */
package com.valdalia.vykonPro.hvac;

import com.valdalia.vykonPro.enums.BSequencerOutputEnum;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BManualSequencerCmd. used to setup the points for manual override
 */
public class BManualSequencerCmd
        extends BStruct
{
    /**
     * Defaults to false; the boolean facets show false as "disable output" and true as "enable
     * output".
     */
    public static final Property command = newProperty(0, false, BFacets.makeBoolean("disable output", "enable output"));
    
    public boolean getCommand() { return getBoolean(command); }
    
    public void setCommand(boolean v) { setBoolean(command, v, null); }
    
    //-------------------------------------------------------------------
    
    public static final Property output = newProperty(0, BDynamicEnum.make(1, BEnumRange.make(BSequencerOutputEnum.TYPE)), null);
    
    public BEnum getOutput() { return (BEnum)get(output); }
    
    /**
     * Accepts any BEnum; the declared range belongs only to the default value.
     */
    public void setOutput(BEnum v) { set(output, v, null); }
    
    public BManualSequencerCmd() {}
    
    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////
    
    public Type getType() { return TYPE; }
    
    public static final Type TYPE = Sys.loadType(BManualSequencerCmd.class);
    
    
//    utility constructor
    public BManualSequencerCmd(boolean command, BEnum output) {
    	setCommand(command);
    	setOutput(output);
    }
}
