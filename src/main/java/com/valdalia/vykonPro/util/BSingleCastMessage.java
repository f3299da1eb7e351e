/*
 * Component holding one message addressed to a single user picked from a dynamic enum, plus a flag
 * saying whether the message is echoed. A constructor fills all three properties in one call.
 */
package com.valdalia.vykonPro.util;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSingleCastMessage
  extends BComponent 
{
public BDynamicEnum getUser() { return (BDynamicEnum)get(user); }
public void setUser(BDynamicEnum v) { set(user, v, null); }
/**
 * Defaults to ordinal 0 of an enum with no range attached.
 */
public static final Property user = newProperty(0, BDynamicEnum.make(0), null);

public String getMessage() { return getString(message); }
public void setMessage(String v) { setString(message, v, null); }
/**
 * The multi-line facet lets editors show the message as multi-line text.
 */
public static final Property message = newProperty(0, "", BFacets.make(BFacets.MULTI_LINE, BBoolean.make(true)));

public boolean getEchoMessage() { return getBoolean(echoMessage); }
public void setEchoMessage(boolean v) { setBoolean(echoMessage, v, null); }
public static final Property echoMessage = newProperty(0, false, null);


  //region Type
  
  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BSingleCastMessage.class);
  
  //endregion Type
  
  public  BSingleCastMessage()
  {
  }
  
  /**
   * Despite its name, users fills the single user property.
   */
  public BSingleCastMessage( BDynamicEnum users, String message, boolean echo  )
  {
    setUser(users);
    setMessage(message);
    setEchoMessage(echo);
  }

}
