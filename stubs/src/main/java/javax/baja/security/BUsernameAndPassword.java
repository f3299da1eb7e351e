// Stand-in for the Niagara host: credentials of a client connection.
package javax.baja.security;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUsernameAndPassword extends BStruct
{
  public static final Property username = newProperty(0, "admin", null);
  /**
   * Plain string here; Niagara stores a BPassword.
   */
  public static final Property password = newProperty(0, "", null);

  public String getUsername() { return getString(username); }

  public static final Type TYPE = Sys.loadType(BUsernameAndPassword.class);
  public Type getType() { return TYPE; }
}
