package com.valdalia.vykonPro.util;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNotification;

/**
 * Notification carrying a message from one user to a target user or to all users
 */

public class BWbMessengerNotification
    extends BNotification
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "targetUser"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code targetUser} property.
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#getTargetUser
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#setTargetUser
   */
  public static final Property targetUser = newProperty(0, "all", null);
  
  /**
   * Get the {@code targetUser} property.
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#targetUser
   */
  public String getTargetUser() { return getString(targetUser); }
  
  /**
   * Set the {@code targetUser} property.
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#targetUser
   */
  public void setTargetUser(String v) { setString(targetUser, v, null); }

////////////////////////////////////////////////////////////////
// Property "sourceUser"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code sourceUser} property.
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#getSourceUser
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#setSourceUser
   */
  public static final Property sourceUser = newProperty(0, "unknown", null);
  
  /**
   * Get the {@code sourceUser} property.
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#sourceUser
   */
  public String getSourceUser() { return getString(sourceUser); }
  
  /**
   * Set the {@code sourceUser} property.
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#sourceUser
   */
  public void setSourceUser(String v) { setString(sourceUser, v, null); }

////////////////////////////////////////////////////////////////
// Property "msg"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code msg} property.
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#getMsg
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#setMsg
   */
  public static final Property msg = newProperty(0, "", null);
  
  /**
   * Get the {@code msg} property.
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#msg
   */
  public String getMsg() { return getString(msg); }
  
  /**
   * Set the {@code msg} property.
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#msg
   */
  public void setMsg(String v) { setString(msg, v, null); }

////////////////////////////////////////////////////////////////
// Property "echoMessage"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code echoMessage} property.
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#getEchoMessage
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#setEchoMessage
   */
  public static final Property echoMessage = newProperty(0, false, null);
  
  /**
   * Get the {@code echoMessage} property.
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#echoMessage
   */
  public boolean getEchoMessage() { return getBoolean(echoMessage); }
  
  /**
   * Set the {@code echoMessage} property.
   * @see com.valdalia.vykonPro.util.BWbMessengerNotification#echoMessage
   */
  public void setEchoMessage(boolean v) { setBoolean(echoMessage, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
public Type getType() { return TYPE; }
  /**
   * The four properties are filled in by BWbMessenger before raising. targetUser is either "all"
   * or one user name. sourceUser is the invoking user; its "unknown" default stays only if it is
   * never set. msg is the text, and echoMessage is copied from the request.
   */
  public static final Type TYPE = Sys.loadType(BWbMessengerNotification.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
