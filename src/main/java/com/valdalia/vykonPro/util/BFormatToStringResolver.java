/*
 * Formats a BFormat pattern against this component and stores the resulting text in the read-only
 * out property. The text is recomputed at start, whenever format or allowEscape changes, and when
 * updateOut is invoked.
 */
package com.valdalia.vykonPro.util;

import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

public class BFormatToStringResolver
  extends BComponent 
{

public BFormat getFormat() { return (BFormat)get(format); }
public void setFormat(BFormat v) { set(format, v, null); }
public static final Property format = newProperty(0, BFormat.make("%.%"), null);
  
public boolean getAllowEscape() { return getBoolean(allowEscape); }
public void setAllowEscape(boolean v) { setBoolean(allowEscape, v, null); }
public static final Property allowEscape = newProperty(0, false, null);
  
public String getOut() { return getString(out); }
public void setOut(String v) { setString(out, v, null); }
public static final Property out = newProperty(Flags.READONLY, "", null);

public void updateOut() { invoke(updateOut, null, null); }
public static final Action updateOut = newAction(0, null);

  //region Type
  
  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BFormatToStringResolver.class);

  //endregion Type
    
  //region Component behaviour
  
  @Override
  public void started() throws Exception
  {
    updateOut();
  }
  
  public void changed(Property property, Context context)
  {
    super.changed(property, context);
    // Edits made before steady state or while stopped are skipped; started performs the first
    // evaluation.
    if( !Sys.atSteadyState() || !isRunning() )
    {
      return;
    }
    
    // Only the pattern and the escape flag trigger an update; values the pattern reads are
    // refreshed only by invoking updateOut.
    if( property.equals(format) || property.equals(allowEscape) )
    {
      updateOut();
    }
  }
  
  private String resolveFormat()
  {
    String result;
    BFormat pattern = getFormat();
    
    if(getAllowEscape())
    {
      // With escaping allowed, the formatted text is kept exactly as produced, escape sequences
      // included.
      result = pattern.format(this);
    }
    else
    {
      // unescape, re-escape and unescape again to normalise escaped characters
      result = SlotPath.unescape(SlotPath.escape(SlotPath.unescape(pattern.format(this))));
    }
    return result;
  }  
  
  public void doUpdateOut()
  {
    String newout = resolveFormat();
    // out is read-only, so this action is the only writer.
    setOut(newout);
  }
  
  //endregion Component behaviour

}
