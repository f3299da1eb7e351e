/*
 * Formats a BFormat pattern against this component and stores the text as a read-only ord. The ord
 * is recomputed at start, whenever format or allowEscape changes, and when the updateOrd action is
 * invoked.
 */
package com.valdalia.vykonPro.util;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

public class BFormatToOrdResolver
  extends BComponent 
{
public BFormat getFormat() { return (BFormat)get(format); }
public void setFormat(BFormat v) { set(format, v, null); }
public static final Property format = newProperty(0, BFormat.make("%.%"), null);
  
public boolean getAllowEscape() { return getBoolean(allowEscape); }
public void setAllowEscape(boolean v) { setBoolean(allowEscape, v, null); }
public static final Property allowEscape = newProperty(0, false, null);
  
public BOrd getOrd() { return (BOrd)get(ord); }
public void setOrd(BOrd v) { set(ord, v, null); }
public static final Property ord = newProperty(Flags.READONLY, BOrd.DEFAULT, null);

public void updateOrd() { invoke(updateOrd, null, null); }
public static final Action updateOrd = newAction(0, null);

  //region Type
  
  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BFormatToOrdResolver.class);

  //endregion Type
    
  //region Component behaviour
  
  @Override
  public void started() throws Exception
  {
    updateOrd();
  }
  
  public void changed(Property property, Context context)
  {
    super.changed(property, context);
    // Edits made during station load are ignored because started recomputes the ord anyway.
    if( !Sys.atSteadyState() || !isRunning() )
    {
      return;
    }
    
    // Only these two properties trigger recomputation; changes to values the pattern reads do not
    // refresh the ord until updateOrd is invoked.
    if( property.equals(format) || property.equals(allowEscape) )
    {
      updateOrd();
    }
  }
  
  private String resolveOrd()
  {
    String result;
    BFormat pattern = getFormat();
    
    if(getAllowEscape())
    {
      result = pattern.format(this);
    }
    else
    {
      // Running the text through unescape, escape and unescape again collapses escaped characters
      // into their plain form.
      result = SlotPath.unescape(SlotPath.escape(SlotPath.unescape(pattern.format(this))));
    }
    return result;
  }
  
  public void doUpdateOrd()
  {
    String neword = resolveOrd();
    // The resolved text is parsed as an ord; the read-only property is only written here.
    setOrd(BOrd.make(neword));
  }
  
  //endregion Component behaviour

}
