/*
 * A notification type that carries a dialog title and a dialog message as two string properties.
 * Both are empty until they are set.
 */
package com.valdalia.vykonProUtil.util;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNotification;

public class BCommandNotification
  extends BNotification
{
//region Properties
   public String getDialogMessage() { return getString(dialogMessage); }
   public void setDialogMessage(String v) { setString(dialogMessage, v, null); }
   /**
    * Plain string property; empty unless a caller sets it before the notification is raised.
    */
   public static final Property dialogMessage = newProperty(0,"",null);
   public String getDialogTitle() { return getString(dialogTitle); }
   public void setDialogTitle(String v) { setString(dialogTitle, v, null); }
   public static final Property dialogTitle = newProperty(0,"",null);
//endregion Properties

//region Type
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BCommandNotification.class);
//endregion Type



}
