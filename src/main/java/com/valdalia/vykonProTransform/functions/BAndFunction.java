package com.valdalia.vykonProTransform.functions;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * Transform function that writes true only when every value found across all source fields and
 * records is an active BBoolean.
 */
public class BAndFunction
  extends BTransformFunction
{
  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BAndFunction.class);

  /**
   * Apply function to the source data. This function implements a boolean And
   * paradigm:  given multiple source values for an output, this function
   * returns true if all source values are true.
   *
   * @param series Input series data
   * @param srcProps List of slot paths (in source series) to take binary values from
   * @param destProp Property to place result into in <code>resultRecord</code>
   * @param resultRecord Complex object to place resultant value into.
   * @throws javax.baja.seriestransform.exceptions.TransformException Problem in transforming values
   */
  @SuppressWarnings("unchecked")
  public void applyFunction( Map series, String[] srcProps, Property destProp, BComplex resultRecord )
    throws TransformException
  {
    // initialize result value to false
    BBoolean result = BBoolean.make( false );

    int count = 0;
    int active = 0;
    for ( int i = 0; i < srcProps.length; i++ )
    {
      String name = srcProps[i];
      // A source path whose series is absent yields null and is skipped, so it adds nothing to
      // either counter.
      List records = getSeriesRecords( series, getSeriesName( name ) );
      if ( null != records )
      {
        // step through all the records for this field
        for ( Iterator it = records.iterator(); it.hasNext(); )
        {
          BComplex record = ( BComplex ) it.next();
          Property field = record.getProperty( getFieldName( name ) );

          BValue value = record.get( field );

          // Counted before the cast, so a value that is not a BBoolean, or is null, still counts
          // but never adds to active, which makes the result false.
          count++;

          try
          {
            // attempt to decode a boolean value from this point
            BBoolean bool = ( BBoolean ) value;

            if ( bool.isActive() )
                active++;
          }
          catch ( Exception e )
          {
            System.out.println( "Failed to determine value for field " + field );
            e.printStackTrace();
          }
        }
      }
    }
    // With no records at all, count and active are both zero, so the result is true. Example: 3
    // records with 2 active gives 2 != 3, so false.
    if ( active == count )
        result = BBoolean.make( true );

    // store final outcome boolean in result object
    setRecordValue( resultRecord, destProp, result );
  }

  /**
   * @return the type of this transform: <code>BBoolean</code>.
   */
  public Type[] getArgumentTypes()
  {
    Type[] types = { BBoolean.TYPE };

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
   * @return the type of this transform which is <code>BBoolean</code>.
   */
  public Type getReturnType()
  {
    return BBoolean.TYPE;
  }

  private static final Lexicon lex = Lexicon.make( BAndFunction.class );
  private static final String FUNCTION_NAME = lex.getText( "functions.name.and" );
  private static final String FUNCTION_DESC = lex.getText( "functions.desc.and" );
}
