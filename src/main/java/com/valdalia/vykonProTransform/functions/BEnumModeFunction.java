package com.valdalia.vykonProTransform.functions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * Transform function that writes the enum ordinal seen most often across all source fields and
 * records.
 */
public class BEnumModeFunction
  extends BTransformFunction
{
  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType( BEnumModeFunction.class );

  /**
   * This function returns the most popular enum value for a given record
   * instance in a series (this is how many field rows are being consolidated
   * into the resultant row).
   *
   *
   * @param series Input series data
   * @param srcProps List of slot paths (in source series) to take enum values from
   * @param destProp Property to place result into in <code>resultRecord</code>
   * @param resultRecord Complex object to place final resultant value into.
   * @throws javax.baja.seriestransform.exceptions.TransformException Problem in transforming values
   */
  @SuppressWarnings("unchecked")
  public void applyFunction(Map series, String[] srcProps, Property destProp, BComplex resultRecord)
    throws TransformException
  {
    BDynamicEnum result = null;

    // start with an empty hashmap and keep track of how many times each enum (by ordinal) is found
    HashMap hash = new HashMap();

    // loop through all input fields
    for ( int i = 0; i < srcProps.length; i++ )
    {
      // get series name and field name -- then get series data
      String name = srcProps[i];
      List records = getSeriesRecords( series, getSeriesName( name ) );

      if ( records != null )
      {
        // step through all the records for this series
        for ( Iterator it = records.iterator(); it.hasNext(); )
        {
          BComplex record = ( BComplex ) it.next();
          Property field = record.getProperty( getFieldName( name ) );
          BValue value = record.get( field );

          try
          {
            // attempt to parse out enum from this field/record -- group it together with other instances
            BDynamicEnum de = ( BDynamicEnum ) value;
            Integer ordinal = new Integer( de.getOrdinal() );
            // Map keys are ordinals. The first occurrence is stored as 0, so each stored count is
            // one less than the number of occurrences. Only relative size is compared, so the
            // ranking is unaffected.
            Integer mapValue = ( Integer ) hash.get( ordinal );

            // count the instance...
            if ( mapValue == null )
             hash.put( ordinal, new Integer( 0 ) );
            else {
                int intValue = mapValue.intValue();
                intValue++;
                hash.put( ordinal, new Integer( intValue ) );
            }
          }
          catch ( Exception e )
          {
            System.out.println( "Failed to determine value for field " + field );
            e.printStackTrace();
          }
        }
      }
    }

    // step through all of the key/value pairs and keep track of the largest count
    int maxValue = Integer.MIN_VALUE;
    // This default is never used because the result is only built when the map is non-empty.
    int maxKey   = Integer.MIN_VALUE;
    Iterator iterator = hash.keySet().iterator();
    while ( iterator.hasNext() )
    {
      Integer key = ( Integer ) iterator.next();
      Integer value = ( Integer ) hash.get( key );

      // The strict comparison keeps the first key met on a tie, and HashMap iteration order is
      // unspecified. Example: counts {2:1, 5:1} may yield either 2 or 5.
      if ( value.intValue() > maxValue )
      {
        maxValue = value.intValue();
        maxKey = key.intValue();
      }
    }

    // With no enum found the map is empty, and the destination slot is left untouched rather than
    // set. Only the winning ordinal is passed to make.
    if ( !hash.isEmpty() )
    {
      // create new enum from this ordinal value
      result = BDynamicEnum.make( maxKey );

      // store final outcome enum in result object
      setRecordValue( resultRecord, destProp, result );
    }
  }

  /**
   * @return the type of this transform which <code>BDynamicEnum</code>.
   */
  public Type[] getArgumentTypes()
  {
    Type[] types = { BDynamicEnum.TYPE };

    return types;
  }

  /**
   * @return the lexicon description of this function.
   */
  public String getFunctionDesc()
  {
    return FUNCTION_DESC;
  }

  /**
   * @return the name of the function
   */
  public String getFunctionName()
  {
    return FUNCTION_NAME;
  }

  /**
   * @return the type of this transform which is <code>BDynamicEnum</code>.
   */
  public Type getReturnType()
  {
    return BDynamicEnum.TYPE;
  }

  private static final Lexicon lex = Lexicon.make(BEnumModeFunction.class);
  private static final String FUNCTION_NAME = lex.getText("functions.name.enumMode");
  private static final String FUNCTION_DESC = lex.getText("functions.desc.enumMode");
}
