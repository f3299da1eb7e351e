// Stand-in for the Niagara host: a universally unique id.
package javax.baja.util;

import java.io.IOException;
import java.util.UUID;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUuid extends BSimple
{
  public static final BUuid DEFAULT = new BUuid(new UUID(0, 0));

  public static BUuid make() { return new BUuid(UUID.randomUUID()); }

  private BUuid(UUID id) { this.id = id; }

  public String encodeToString() { return id.toString(); }

  public BObject decodeFromString(String s) throws IOException
  {
    try { return new BUuid(UUID.fromString(s.trim())); }
    catch (IllegalArgumentException e) { throw new IOException("Invalid uuid: " + s); }
  }

  public boolean equals(Object o) { return o instanceof BUuid && ((BUuid)o).id.equals(id); }
  public int hashCode() { return id.hashCode(); }

  private final UUID id;

  public static final Type TYPE = Sys.loadType(BUuid.class);
  public Type getType() { return TYPE; }
}
