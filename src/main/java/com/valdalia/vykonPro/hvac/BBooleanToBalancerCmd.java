/*
 * Turns a boolean input into a manual balancer command. Each run-time change to in or
 * outputSelector fires a BManualBalancerCmd on the manCmdOut topic, carrying the input's value and
 * the selected output.
 */
package com.valdalia.vykonPro.hvac;

import com.valdalia.vykonPro.enums.BRuntimeBalancerOutputEnum;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public class BBooleanToBalancerCmd
        extends BComponent
{

        public BStatusBoolean getIn() { return (BStatusBoolean) get(in); }

        public void setIn(BStatusBoolean v) { set(in, v, null); }

        public static final Property in = newProperty(8, new BStatusBoolean(), null);

        public BEnum getOutputSelector() { return (BEnum) get(outputSelector); }

        public void setOutputSelector(BEnum v) { set(outputSelector, v, null); }

        /**
         * The selector's range comes from BRuntimeBalancerOutputEnum, starting at ordinal 0.
         */
        public static final Property outputSelector = newProperty(0, BDynamicEnum.make(0,
                BEnumRange.make(BRuntimeBalancerOutputEnum.TYPE)), null);

        public static final Topic manCmdOut = newTopic(0, null);

        public void fireManCmdOut(BManualBalancerCmd event) { fire(manCmdOut, event, null); }

        public Type getType() { return TYPE; }
        public static final Type TYPE = Sys.loadType(BBooleanToBalancerCmd.class);

        @Override
        public void changed(Property p, Context cx) {
                super.changed(p, cx);
                // Changes made during station startup, or while not running, fire nothing.
                if (!Sys.atSteadyState() || !isRunning())
                        return;
                if(p == in || p == outputSelector){
                        // Only the boolean value of in is passed on, and its status is not
                        // checked.
                        BManualBalancerCmd mbc = new BManualBalancerCmd(getIn().getValue(), getOutputSelector());
                        fireManCmdOut(mbc);
                }
        }

}
//end class BBooleanToBalancerCmd
