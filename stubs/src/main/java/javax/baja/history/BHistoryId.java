// Stand-in for the Niagara host: the id of a history, /device/name.
package javax.baja.history;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHistoryId extends BSimple
{
  public static final BHistoryId NULL = new BHistoryId("", "");
  public static final BHistoryId DEFAULT = NULL;

  public static BHistoryId make(String device, String name) { return device.isEmpty() && name.isEmpty() ? NULL : new BHistoryId(device, name); }

  private BHistoryId(String device, String name) { this.device = device; this.name = name; }

  public String getDeviceName() { return device; }
  public String getHistoryName() { return name; }

  /** Both parts present and neither holds a slash. */
  public boolean isValid() { return !device.isEmpty() && !name.isEmpty() && device.indexOf('/') < 0 && name.indexOf('/') < 0; }

  public String encodeToString() { return this == NULL ? "" : "/" + device + "/" + name; }

  public BObject decodeFromString(String s) throws IOException
  {
    String t = s.trim();
    if (t.isEmpty()) return NULL;
    if (t.startsWith("/")) t = t.substring(1);
    int slash = t.indexOf('/');
    if (slash < 0) throw new IOException("Invalid history id: " + s);
    return make(t.substring(0, slash), t.substring(slash + 1));
  }

  public String toString() { return encodeToString(); }
  public boolean equals(Object o) { return o instanceof BHistoryId && ((BHistoryId)o).device.equals(device) && ((BHistoryId)o).name.equals(name); }
  public int hashCode() { return device.hashCode() * 31 + name.hashCode(); }

  private final String device;
  private final String name;

  public static final Type TYPE = Sys.loadType(BHistoryId.class);
  public Type getType() { return TYPE; }
}
