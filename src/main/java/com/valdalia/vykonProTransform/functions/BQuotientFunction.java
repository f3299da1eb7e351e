/*
 * Divides one total by another. The values tagged with a "dividend" facet are summed into the
 * dividend, and the values tagged with a "divisor" facet are summed into the divisor. Fields with
 * neither facet are ignored. Every value is converted to the destination slot's units before it is
 * added. divideValues produces the quotient, which is written to the destination slot. The
 * quotient stays null when either sum is missing or NaN, or when the divisor is zero.
 */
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
 * Performs a mathematical division: the sum of the inputs whose facets contain "dividend"
 * is divided by the sum of the inputs whose facets contain "divisor".
 */
public class BQuotientFunction
  extends BTransformFunction
{
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType( BQuotientFunction.class );

  public void applyFunction( Map<String, List<? extends BComplex>> series, String[] srcProps, Property dstSlot,
      BComplex resultRecord )
    throws TransformException
  {
    BNumber dividend = null;
    BNumber divisor = null;
    BNumber quotient = null;

    BUnit dstUnits = getUnits( dstSlot );
    BUnit srcUnits = null;
    BFacets srcFacets = null;

    for( String name : srcProps )
    {
      // retrieve series data associated with this field -- step through each row of the series

      String seriesName = getSeriesName( name );
      String fieldName = getFieldName( name );

      List<? extends BComplex> records = getSeriesRecords( series, seriesName );
      for( BComplex record : records )
      {
        Property srcProp = record.getProperty( fieldName );
        srcFacets = srcProp.getFacets();

        BNumber check = null;

        // The dividend facet is checked first, so a field that carries both facets only adds to
        // the dividend.
        if ( ( srcFacets != null ) && ( srcFacets.getFacet( "dividend" ) != null ) )
        {
          try
          {
            // Dividend rows from every source and series add into one total. For example, 10 and
            // 20 give 30.
            check = sumValues( dividend, record, srcProp, dstUnits );
            if ( !check.equals( BDouble.NaN ) )
                dividend = check;
          }
          catch ( SourceException e )
          {
            // A conversion failure poisons the dividend with NaN. From then on addValues keeps
            // returning NaN, so later dividend rows no longer change it.
            dividend = BDouble.NaN;
          }
        }
        else if ( ( srcFacets != null ) && ( srcFacets.getFacet( "divisor" ) != null ) )
        {
          try
          {
            // Divisor rows accumulate in the same way, and a NaN partial sum is not stored.
            check = sumValues( divisor, record, srcProp, dstUnits );
            if ( !check.equals( BDouble.NaN )  )
                divisor = check;
          }
          catch ( SourceException e )
          {
            // Once the divisor is NaN, divideValues will return NaN, which leaves the quotient
            // null.
            divisor = BDouble.NaN;
          }
         }
      }
    }

    try
    {
      // Suppose the dividend is 30 and the divisor is 4. The division gives 7.5, and that is
      // stored. A NaN result is not assigned, so quotient remains null.
      BNumber check = divideValues( dividend, divisor );
      if ( !check.equals( BDouble.NaN ) )
        quotient = check;
    }
    catch (Exception e)
    {
      // Only an exception from the division sets the stored result to NaN.
      quotient = BDouble.NaN;
    }

    // store final outcome in result object
    setRecordValue(resultRecord, dstSlot, quotient);
  }

  // Sums multiple values which are units of measure (but with shared units amongst all inputs).
  protected BNumber sumValues( BNumber curSum, BComplex source, Property field, BUnit dstUnits )
    throws SourceException
  {
    BValue value = source.get( field );
    BFacets facets = field.getFacets();
    // With no facets on the field, the value is converted as if it had no units.
    BUnit origUnits = facets != null ? ( BUnit ) facets.get( "units" ) : BUnit.NULL;
    if ( value instanceof BNumber )
    {
      // A value that is not a BNumber is skipped, and the current sum is returned unchanged.
      BNumber number = convertToUnits( ( BNumber ) value, origUnits, dstUnits );
      if ( null == curSum )
        curSum = number;
      else
        curSum = addValues( number, curSum );
    }
    return curSum;
  }

  protected BNumber addValues( BNumber a, BNumber b )
  {
    // A missing or NaN operand yields NaN, which callers treat as "do not store".
    if ( null == a || null == b || Double.isNaN( a.getNumeric() ) || Double.isNaN( b.getNumeric() ) )
      return BDouble.NaN;

    // The result takes the class of the newly read value a, not the class of the running sum.
    if ( a instanceof BDouble )
        return BDouble.make( a.getDouble() + b.getDouble() );
    else if ( a instanceof BFloat )
        return BFloat.make( a.getFloat() + b.getFloat() );
    else if ( a instanceof BLong )
        return BLong.make( a.getLong() + b.getLong() );
    else if ( a instanceof BInteger )
        return BInteger.make( a.getInt() + b.getInt() );
    else
        return BDouble.make( a.getDouble() + b.getDouble() );
  }

  protected BNumber divideValues( BNumber a, BNumber b )
  {
    // A zero divisor is rejected here along with missing and NaN operands, so the division below
    // never divides by zero.
    if ( null == a || null == b || b.getNumeric() == 0 || Double.isNaN( a.getNumeric() ) || Double.isNaN( b.getNumeric() ) )
        return BDouble.NaN;

    // Double and float dividends keep their class. Long and integer dividends are divided as
    // doubles, so 7 divided by 2 gives 3.5 rather than 3.
    if ( a instanceof BDouble )
      return BDouble.make( a.getDouble() / b.getDouble() );
    else if ( a instanceof BFloat )
      return BFloat.make( a.getFloat() / b.getFloat() );
    else if ( a instanceof BLong )
      return BDouble.make( a.getDouble() / b.getDouble() );
    else if ( a instanceof BInteger )
      return BDouble.make( a.getDouble() / b.getDouble() );
    else
      return BDouble.make( a.getDouble() / b.getDouble() );
  }

  public String getFunctionName()
  {
    return FUNCTION_NAME;
  }

  public String getFunctionDesc()
  {
    return FUNCTION_DESC;
  }

  public Type getReturnType()
  {
    return BNumber.TYPE;
  }

  public Type[] getArgumentTypes()
  {
    return new Type[] {BNumber.TYPE};
  }

  private static final Lexicon lex = Lexicon.make( BQuotientFunction.class );
  private static final String FUNCTION_NAME = lex.getText( "functions.name.quotient" );
  private static final String FUNCTION_DESC = lex.getText( "functions.desc.quotient" );
}
