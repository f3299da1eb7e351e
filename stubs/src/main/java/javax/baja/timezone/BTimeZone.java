// Stand-in for the Niagara host: a time zone by its id.
package javax.baja.timezone;

import java.time.ZoneId;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTimeZone extends BSimple
{
  public static final BTimeZone DEFAULT = new BTimeZone("UTC");

  public static BTimeZone getLocal() { return new BTimeZone(ZoneId.systemDefault().getId()); }

  private BTimeZone(String id) { this.id = id; }

  public String getId() { return id; }
  public String encodeToString() { return id; }
  public BObject decodeFromString(String s) { return new BTimeZone(s.trim()); }
  public boolean equals(Object o) { return o instanceof BTimeZone && ((BTimeZone)o).id.equals(id); }
  public int hashCode() { return id.hashCode(); }

  private final String id;

  public static final Type TYPE = Sys.loadType(BTimeZone.class);
  public Type getType() { return TYPE; }
}
