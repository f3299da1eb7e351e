package com.valdalia.vykonPro.util;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds a text message whose facets make it multi-line when edited, plus an echoMessage flag. Both
 * are plain properties with defaults of an empty string and false. The class stores them and has
 * no behaviour of its own.
 */
public class BBroadcastMessage
  extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "message"
////////////////////////////////////////////////////////////////

/**
 * Slot for the <code>message</code> property.
 * @see #getMessage
 * @see #setMessage
 */
public static final Property message = newProperty(0, "", BFacets.make("multiLine", BBoolean.make("true")));

/**
 * Get the <code>message</code> property.
 * @see #message
 */
public String getMessage() { return getString(message); }

/**
 * Set the <code>message</code> property.
 * @see #message
 */
public void setMessage(String v) { setString(message,v,null); }

////////////////////////////////////////////////////////////////
// Property "echoMessage"
////////////////////////////////////////////////////////////////

/**
 * Slot for the <code>echoMessage</code> property.
 * @see #getEchoMessage
 * @see #setEchoMessage
 */
public static final Property echoMessage = newProperty(0, false, null);

/**
 * Get the <code>echoMessage</code> property.
 * @see #echoMessage
 */
public boolean getEchoMessage() { return getBoolean(echoMessage); }

/**
 * Set the <code>echoMessage</code> property.
 * @see #echoMessage
 */
public void setEchoMessage(boolean v) { setBoolean(echoMessage,v,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BBroadcastMessage.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
