// Stand-in for the Niagara host: a time zone by its id.
package javax.baja.timezone;

import java.io.IOException;
import java.time.ZoneId;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTimeZone extends BSimple
{
  /** The station's (the JVM's) time zone. */
  public static BTimeZone getLocal() { return new BTimeZone(ZoneId.systemDefault().getId()); }

  private BTimeZone(String id) { this.id = id; }

  public String encodeToString() { return id; }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return new BTimeZone(ZoneId.of(s.trim()).getId()); }
    catch (RuntimeException e) { throw new IOException("Invalid time zone: " + s); }
  }

  public boolean equals(Object o) { return o instanceof BTimeZone && ((BTimeZone)o).id.equals(id); }
  public int hashCode() { return id.hashCode(); }

  private final String id;

  public static final BTimeZone DEFAULT = getLocal();
  public static final Type TYPE = Sys.loadType(BTimeZone.class);
  public Type getType() { return TYPE; }
}
