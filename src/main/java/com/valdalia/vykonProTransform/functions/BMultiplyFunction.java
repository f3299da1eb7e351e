/*
 * Multiplies numeric inputs that may come from several series. Each entry of srcProps is summed
 * over all rows of its series, after conversion to the destination slot's units, giving one factor
 * per entry. The factors are then multiplied in srcProps order. The result is stored in the
 * destination slot of the result record. sumValues, addValues and multiplyValues hold the
 * arithmetic, and each one returns BDouble.NaN where an operand is missing.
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
 * Performs a mathematical production on two or more input values (which may originate
 * from any number of series).  Each argument with a non-Nan value is multiplied by any other
 * argument--only valid results are returned.
 */
public class BMultiplyFunction
  extends BTransformFunction
{
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType( BMultiplyFunction.class );

  public void applyFunction( Map<String, List<? extends BComplex>> series, String[] srcProps, Property dstSlot,
      BComplex resultRecord )
    throws TransformException
  {
    // One factor per srcProps entry, indexed in step with i. A slot stays null if its series
    // yields no numeric value.
    BNumber[] multiply = new BNumber[srcProps.length];
    int i = 0;
    BNumber product = null;

    BUnit dstUnits = getUnits( dstSlot );
    BUnit srcUnits = null;
    BFacets srcFacets = null;

    for( String name : srcProps )
    {
      // retrieve series data associated with this field -- step through each row of the series
      String seriesName = getSeriesName( name );
      String fieldName = getFieldName( name );

      List<? extends BComplex> records = getSeriesRecords( series, seriesName );
      // Every row of the named series adds into the same factor. For example, rows with x = 2 and
      // x = 3 give multiply[i] = 5.
      for( BComplex record : records )
      {
        // source units and destination units are (ideally) the same
        Property srcProp = record.getProperty( fieldName );
        srcFacets = srcProp.getFacets();

        BNumber check = null;

        try
        {
          // A NaN partial sum is not stored, so the factor keeps the last valid total it had.
          check = sumValues( multiply[i], record, srcProp, dstUnits );
          if ( !check.equals( BDouble.NaN ) )
            multiply[i] = check;
        }
        catch ( SourceException e )
        {
          // A unit conversion failure marks the whole factor as NaN. Later rows are then
          // discarded, because addValues returns NaN for them.
          multiply[i] = BDouble.NaN;
        }
      }
      // Advances to the next factor slot only after every row of this entry has been summed.
      i++;
    }

    // The first factor sets the start of the product. If it is null or NaN, product stays null and
    // null is what gets stored.
    if ( multiply[0] != null && !multiply[0].equals( BDouble.NaN ) )
    {
      product = multiply[0];

      for ( int j=1; j<i; j++ )
      {
        BNumber check;
        try
        {
          // A later factor that is null or NaN makes multiplyValues return NaN, and that result is
          // skipped. For example, factors {5, NaN, 4} give 20.
          check = multiplyValues( product, multiply[ j ]);
          if ( !check.equals( BDouble.NaN ) )
            product = check;
        }
        catch (Exception e)
        {
          // Only an exception, not a NaN result, replaces the running product with NaN.
          product = BDouble.NaN;
        }
      }
    }

    // store final outcome in result object
    setRecordValue(resultRecord, dstSlot, product);
  }


  /**
   * Sums multiple values which are units of measure with units associated.
   */
  protected BNumber sumValues( BNumber curSum, BComplex source, Property field, BUnit dstUnits )
    throws SourceException
  {
    BValue value = source.get( field );
    BFacets facets = field.getFacets();
    // When the field has no facets, its value is treated as having no units (BUnit.NULL).
    BUnit origUnits = facets != null ? ( BUnit ) facets.get( "units" ) : BUnit.NULL;

    if ( value instanceof BNumber )
    {
      // A value that is not a BNumber leaves curSum untouched. That includes returning null when
      // no number has been seen yet.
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
    // A missing or NaN operand makes the whole sum NaN, and the caller then skips that sum.
    if ( null == a || null == b || Double.isNaN( a.getNumeric() ) || Double.isNaN( b.getNumeric() ) )
      return BDouble.NaN;

    // The class of the first argument (the new value) picks the result type. Long and int sums
    // follow Java's wrapping arithmetic.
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

  protected BNumber multiplyValues( BNumber a, BNumber b )
  {
    if ( null == a || null == b || Double.isNaN( a.getNumeric() ) || Double.isNaN( b.getNumeric() ) )
        return BDouble.NaN;

    // The running product's class decides the result type. Integer and long products can overflow
    // and wrap under Java arithmetic.
    if ( a instanceof BDouble )
      return BDouble.make( a.getDouble() * b.getDouble() );
    else if ( a instanceof BFloat )
      return BFloat.make( a.getFloat() * b.getFloat() );
    else if ( a instanceof BLong )
      return BLong.make( a.getLong() * b.getLong() );
    else if ( a instanceof BInteger )
      return BInteger.make( a.getInt() * b.getInt() );
    else
      return BDouble.make( a.getDouble() * b.getDouble() );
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

  private static final Lexicon lex = Lexicon.make( BMultiplyFunction.class );
  private static final String FUNCTION_NAME = lex.getText( "functions.name.multiply" );
  private static final String FUNCTION_DESC = lex.getText( "functions.desc.multiply" );
}
