// Stand-in for the Niagara host: the name of a type, module:Name.
package javax.baja.util;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTypeSpec extends BSimple
{
  public static final BTypeSpec NULL = new BTypeSpec("", "");
  public static final BTypeSpec DEFAULT = NULL;

  public static BTypeSpec make(String module, String type) { return new BTypeSpec(module, type); }
  public static BTypeSpec make(Type t) { return new BTypeSpec(t.getModuleName(), t.getTypeName()); }

  private BTypeSpec(String module, String type) { this.module = module; this.type = type; }

  /** The type this names, from the registry. */
  public Type getResolvedType() { return Sys.getType(encodeToString()); }

  public String encodeToString() { return this == NULL ? "" : module + ":" + type; }

  public BObject decodeFromString(String s) throws IOException
  {
    String t = s.trim();
    if (t.isEmpty()) return NULL;
    int c = t.indexOf(':');
    if (c < 0) throw new IOException("Invalid type spec: " + s);
    return make(t.substring(0, c), t.substring(c + 1));
  }

  public String toString() { return encodeToString(); }
  public boolean equals(Object o) { return o instanceof BTypeSpec && ((BTypeSpec)o).encodeToString().equals(encodeToString()); }
  public int hashCode() { return encodeToString().hashCode(); }

  private final String module;
  private final String type;

  public static final Type TYPE = Sys.loadType(BTypeSpec.class);
  public Type getType() { return TYPE; }
}
