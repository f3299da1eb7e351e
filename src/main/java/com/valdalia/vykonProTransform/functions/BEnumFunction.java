package com.valdalia.vykonProTransform.functions;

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

public class BEnumFunction
  extends BTransformFunction
{
  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BEnumFunction.class);

  /**
   * This function returns the first enum value available for any matching field
   * in the input series.
   *
   * @param series Input series data
   * @param srcProps List of slot paths (in source series) to take enum values from
   * @param destProp Property to place result into in <code>resultRecord</code>
   * @param resultRecord Complex object to place final resultant value into.
   * @throws javax.baja.seriestransform.exceptions.TransformException Problem in transforming values
   */
  @SuppressWarnings("unchecked")
  public void applyFunction( Map series, String[] srcProps, Property destProp, BComplex resultRecord )
    throws TransformException
  {
    BDynamicEnum result = null;
    int count = 0;

    for ( int i = 0; i < srcProps.length; i++ )
    {
      String name = srcProps[i];
      List records = getSeriesRecords( series, getSeriesName( name ) );
      if ( null != records )
      {
        // step through all the records for this field
        for ( Iterator it = records.iterator(); it.hasNext(); )
        {
          BComplex record = ( BComplex ) it.next();
          Property field = record.getProperty( getFieldName( name ) );

          BValue value = record.get( field );

          try
          {
            // attempt to decode an enum value from this point (take the first)
            BDynamicEnum de = ( BDynamicEnum ) value;
            if ( count == 0 )
                result = de;
            count++;
          }
          catch ( Exception e )
          {
            System.out.println( "Failed to determine value for field " + field );
            e.printStackTrace();
          }
        }
      }
    }
    // store final outcome enum in result object
    setRecordValue( resultRecord, destProp, result );
  }

  /**
   * @return the type of this transform: <code>BDynamicEnum</code>.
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

  private static final Lexicon lex = Lexicon.make( BEnumFunction.class );
  private static final String FUNCTION_NAME = lex.getText( "functions.name.enum" );
  private static final String FUNCTION_DESC = lex.getText( "functions.desc.enum" );
}
