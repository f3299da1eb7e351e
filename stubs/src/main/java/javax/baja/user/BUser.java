// Stand-in for the Niagara host: a station user.
package javax.baja.user;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUser extends BComponent
{
  public BUser() {}

  /** A user known by name only, as a session or an operation's context gives it. */
  public BUser(String name) { this.name = name; }

  public String getName() { String n = super.getName(); return n != null ? n : name; }

  private String name;

  public static final Type TYPE = Sys.loadType(BUser.class);
  public Type getType() { return TYPE; }
}
