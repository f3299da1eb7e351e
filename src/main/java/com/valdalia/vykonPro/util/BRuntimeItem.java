/*
 * Struct pairing an output slot number with a long runtime value, with a constructor that sets
 * both at once.
 */
package com.valdalia.vykonPro.util;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRuntimeItem
  extends BStruct
{
public int getOutSlot() { return getInt(outSlot); }
public void setOutSlot(int v) { setInt(outSlot, v, null); }
public static final Property outSlot = newProperty(0, 0, null);

public long getRuntime() { return getLong(runtime); }
public void setRuntime(long v) { setLong(runtime, v, null); }
public static final Property runtime = newProperty(0, 0L, null);

  //region Type
  
  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BRuntimeItem.class);
  //endregion Type
  
  public BRuntimeItem()
  {
  }
  
  /**
   * Sets both fields through their setters, so the values live in the struct's properties.
   */
  public BRuntimeItem(int outSlot, long runtime)
  {
    setOutSlot(outSlot);
    setRuntime(runtime);
  }
}
