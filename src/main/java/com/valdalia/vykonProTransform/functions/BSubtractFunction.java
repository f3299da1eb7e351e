package com.valdalia.vykonProTransform.functions;

import java.util.List;
import java.util.Map;

import javax.baja.seriestransform.exceptions.SourceException;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 * Computes operand1 minus operand2 for one output record. Each operand is the sum of every source
 * record whose property carries an "operand1" or "operand2" facet.
 */
public class BSubtractFunction extends BTransformFunction {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BSubtractFunction.class);

    @Override
    public void applyFunction(Map<String, List<? extends BComplex>> series, String[] srcProps, Property dst, BComplex record) throws TransformException {

        BNumber operand1 = null, operand2 = null, difference = null;
        // Every source value is converted into the destination property's units before summing, so
        // both operands end up in the same unit.
        BUnit units = getUnits(dst);
        BUnit srcUnits = null;
        BFacets srcFacets = null;

        // Iterate through source properties looking for the operands
        for (String srcPropPath : srcProps) {

            // Resolve the property path
            String seriesName = getSeriesName(srcPropPath);
            String srcPropName = getFieldName(srcPropPath);
            List<? extends BComplex> records = getSeriesRecords(series, seriesName);
            for (BComplex component : records) {

                // Get the source property
                Property srcProp = component.getProperty(srcPropName);
                srcFacets = srcProp.getFacets();

                // Check if we have the first operand
                if (null != srcFacets && srcFacets.getFacet("operand1") != null) {
                    try {

                        // sum values
                        BNumber value = sumValues(operand1, component, srcProp, units);

                        // only save if we didn't get NaN
                        if (!value.equals(BDouble.NaN))
                            operand1 = value;
                    } catch (SourceException e) {
                        operand1 = BDouble.NaN;
                    }
                }
                // Else check for the second operand
                else if (null != srcFacets && srcFacets.getFacet("operand2") != null) {
                    try {

                        // sum values
                        BNumber value = sumValues(operand2, component, srcProp, units);

                        // only save if we didn't get NaN
                        if (!value.equals(BDouble.NaN))
                            operand2 = value;
                    } catch (SourceException e) {
                        operand2 = BDouble.NaN;
                    }
                }
            }
        }

        // Subtract the source values
        try {
            // If no tagged numeric source was found, that operand is null, and the difference
            // becomes NaN instead of throwing.
            BNumber value = subtractValues(operand1, operand2);

            // only save if we didn't get NaN
            if (!value.equals(BDouble.NaN))
                difference = value;
        } catch (Exception e) {
            difference = BDouble.NaN;
        }

        // Set the result value
        setRecordValue(record, dst, difference);
    }

    /**
     * Sums the values of the complex and the respective properties, then adds to the current sum
     *
     * @param curSum   Current Sum
     * @param src      Complex representing one element in the series
     * @param srcProp  Property we are summing
     * @param dstUnits Units we are converting to
     * @return Sum
     */
    protected BNumber sumValues(BNumber curSum, BComplex src, Property srcProp, BUnit dstUnits) throws SourceException {
        BNumber number;
        // get value
        BValue value = src.get(srcProp);

        // get units of the property
        BFacets facets = srcProp.getFacets();
        // Without facets, the value is treated as unitless (BUnit.NULL).
        BUnit origUnits = facets != null ? (BUnit) facets.get("units") : BUnit.NULL;

        // If the value is a number then sum
        if (value instanceof BNumber) {
            number = (BNumber) value;

            // convert value to units
            number = convertToUnits(number, origUnits, dstUnits);

            if (null == curSum)
                curSum = number;
            else
                curSum = addValues(number, curSum);
        }
        return curSum;
    }

    /**
     * Adds the 2 operands
     *
     * @param a Operand 1
     * @param b Operand 2
     * @return the result of (a + b)
     */
    protected BNumber addValues(BNumber a, BNumber b) {
        if (null == a || null == b || Double.isNaN(a.getNumeric()) || Double.isNaN(b.getNumeric())) {
            return BDouble.NaN;
        }
        // The result keeps the numeric type of a, and b is read as that type. Integer and long
        // arithmetic wraps on overflow rather than widening.
        if (a instanceof BDouble)
            return (BDouble.make(a.getDouble() + b.getDouble()));
        else if (a instanceof BFloat)
            return (BFloat.make(a.getFloat() + b.getFloat()));
        else if (a instanceof BLong)
            return (BLong.make(a.getLong() + b.getLong()));
        else if (a instanceof BInteger)
            return (BInteger.make(a.getInt() + b.getInt()));
        else
            return (BDouble.make(a.getDouble() + b.getDouble()));
    }

    /**
     * subtracts the 2 operands
     *
     * @param a Operand 1
     * @param b Operand 2
     * @return the result of (a - b)
     */
    protected BNumber subtractValues(BNumber a, BNumber b) {
        if (null == a || null == b || Double.isNaN(a.getNumeric()) || Double.isNaN(b.getNumeric())) {
            return BDouble.NaN;
        }
        if (a instanceof BDouble)
            return (BDouble.make(a.getDouble() - b.getDouble()));
        else if (a instanceof BFloat)
            return (BFloat.make(a.getFloat() - b.getFloat()));
        else if (a instanceof BLong)
            return (BLong.make(a.getLong() - b.getLong()));
        else if (a instanceof BInteger)
            return (BInteger.make(a.getInt() - b.getInt()));
        else
            return (BDouble.make(a.getDouble() - b.getDouble()));
    }

    @Override
    public String getFunctionName() {
        return FUNCTION_NAME;
    }

    @Override
    public String getFunctionDesc() {
        return FUNCTION_DESC;
    }

    @Override
    public Type getReturnType() {
        return BNumber.TYPE;
    }

    @Override
    public Type[] getArgumentTypes() {
        return new Type[]{BNumber.TYPE};
    }

    /**
     * This must stay declared above the strings below, because static fields initialise in source
     * order and those strings read lex.
     */
    private static final Lexicon lex = Lexicon.make(BSubtractFunction.class);
    private static final String FUNCTION_NAME = lex.getText("functions.name.subtract");
    private static final String FUNCTION_DESC = lex.getText("functions.desc.subtract");
}
