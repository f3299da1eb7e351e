package com.valdalia.vykonPro.util;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.Array;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This class sends broadcast messages to all users, or messages to a single user,
 * by raising notifications.
 */
public class BWbMessenger
    extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Action "sendBroadcast"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code sendBroadcast} action.
   * @see com.valdalia.vykonPro.util.BWbMessenger#sendBroadcast()
   */
  public static final Action sendBroadcast = newAction(0, new BBroadcastMessage(), null);
  
  /**
   * Invoke the {@code sendBroadcast} action.
   * @see com.valdalia.vykonPro.util.BWbMessenger#sendBroadcast
   */
  public void sendBroadcast(BBroadcastMessage message) { invoke(sendBroadcast, message, null); }

////////////////////////////////////////////////////////////////
// Action "sendToSingleUser"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code sendToSingleUser} action.
   * @see com.valdalia.vykonPro.util.BWbMessenger#sendToSingleUser()
   */
  public static final Action sendToSingleUser = newAction(0, new BSingleCastMessage(), null);
  
  /**
   * Invoke the {@code sendToSingleUser} action.
   * @see com.valdalia.vykonPro.util.BWbMessenger#sendToSingleUser
   */
  public void sendToSingleUser(BSingleCastMessage message) { invoke(sendToSingleUser, message, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbMessenger.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  
///////////////////////////////////////////////////////////////////////////////////
// Action parameter defaults
///////////////////////////////////////////////////////////////////////////////////
  @Override
  public BValue getActionParameterDefault(Action action)
  {
    // Only the single-user action gets a computed default; the broadcast action keeps its slot
    // default.
    if(action == sendToSingleUser)
    {
      return getDefaultSingleCastMessage();
    }
    else
      return super.getActionParameterDefault(action);
  }
  
  /**
   * Returns a default filled in BSingleCast message based on the users currently
   * connected through the Fox service
   */
  public BSingleCastMessage getDefaultSingleCastMessage()
  {
    // BQL returns one row per Fox connection, so a user with several open connections appears in
    // several rows.
    BOrd queryOrd = BOrd.make("service:fox:FoxService|bql:select user.name from fox:FoxServerConnection");
    BITable res = ((BITable)queryOrd.resolve(this).get());
    
    Array nameArray = new Array( String.class );
    // The query selects only user.name, so it is column 0.
    Column userCol = res.getColumns().get(0);
    
    try(TableCursor c = res.cursor();) {
      while(c.next())
      {
        // Removes duplicate names and keeps the order of first appearance. For example, rows
        // admin, tech, admin give {admin, tech}.
        if(!nameArray.contains(c.cell(userCol).toString()))
        {
          nameArray.add(c.cell(userCol).toString());
        }
      }
    }
    
    // Because the Array was created for String.class, trim returns a String[] sized to its
    // contents.
    String[] names = (String[])nameArray.trim();
    
    // Ordinals follow array position, so {admin, tech} maps admin to 0 and tech to 1. With no
    // connections the range is empty.
    BEnumRange range = BEnumRange.make(names);
    // Ordinal 0 preselects the first user listed.
    BDynamicEnum user = BDynamicEnum.make(0, range);
    
    // Starts with empty text and echo off.
    return new BSingleCastMessage(user, "", false);
  }
  
  /**
   * Creates a notification that is broadcast to all users
   */
  public void doSendBroadcast(BBroadcastMessage msg, Context cx)
  {
    BWbMessengerNotification n = new BWbMessengerNotification();
    // "all" is the broadcast marker and also the default of targetUser.
    n.setTargetUser("all");
    // Requires a context that carries a user; a null context or user throws NullPointerException.
    n.setSourceUser(cx.getUser().getName());
    n.setMsg(msg.getMessage());
    n.setEchoMessage(msg.getEchoMessage());
    n.raise(true);
  }
  
  /**
   * Creates a notification that is sent to a specific user
   */
  public void doSendToSingleUser(BSingleCastMessage msg, Context cx)
  {
    BWbMessengerNotification n = new BWbMessengerNotification();
    // The tag of the selected enum entry is the user name taken from the range built in
    // getDefaultSingleCastMessage.
    n.setTargetUser(msg.getUser().getTag());
    n.setSourceUser(cx.getUser().getName());
    n.setMsg(msg.getMessage());
    n.setEchoMessage(msg.getEchoMessage());
    n.raise(true);
  }
  
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("note.png");
}
