// Stand-in for the Niagara host: a set of permissions (operator/admin, read/write/invoke) as bits.
package javax.baja.security;

import java.io.IOException;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPermissions extends BSimple
{
  public static final int OPERATOR_READ = 1;
  public static final BPermissions none = new BPermissions(0);
  public static final BPermissions all = new BPermissions(63);
  public static final BPermissions DEFAULT = none;

  public static BPermissions make(int bits) { return bits == 0 ? none : bits == 63 ? all : new BPermissions(bits); }

  private BPermissions(int bits) { this.bits = bits; }

  public boolean hasOperatorRead() { return (bits & OPERATOR_READ) != 0; }

  public boolean equals(Object o) { return o instanceof BPermissions && ((BPermissions)o).bits == bits; }
  public int hashCode() { return bits; }

  /** The letters rwi for operator, RWI for admin. */
  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    String letters = "rwiRWI";
    for (int i = 0; i < 6; i++) if ((bits & (1 << i)) != 0) sb.append(letters.charAt(i));
    return sb.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    int b = 0;
    for (char c : s.trim().toCharArray())
    {
      int i = "rwiRWI".indexOf(c);
      if (i < 0) throw new IOException("Invalid permissions: " + s);
      b |= 1 << i;
    }
    return make(b);
  }

  private final int bits;

  public static final Type TYPE = Sys.loadType(BPermissions.class);
  public Type getType() { return TYPE; }
}
