// Stand-in for the Niagara host: a station user.
package javax.baja.user;

import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUser extends BComponent
{
  public static final Property permissions = newProperty(0, BPermissions.all, null);

  /** The user's permissions on the object (the stand-in has no categories: the user's own). */
  public BPermissions getPermissionsFor(Object target) { return (BPermissions)get(permissions); }

  public BUser() {}

  /** A user known by name only, as a session or an operation's context gives it. */
  public BUser(String name) { this.name = name; }

  public String getName() { String n = super.getName(); return n != null ? n : name; }

  private String name;

  public static final Type TYPE = Sys.loadType(BUser.class);
  public Type getType() { return TYPE; }
}
