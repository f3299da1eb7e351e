// Stand-in for the Niagara host: a list of ords (a history's source).
package javax.baja.naming;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrdList extends BSimple
{
  public static final BOrdList NULL = new BOrdList(new BOrd[0]);
  public static final BOrdList DEFAULT = NULL;

  public static BOrdList make(BOrd ord) { return ord == null || ord.isNull() ? NULL : new BOrdList(new BOrd[] { ord }); }

  private BOrdList(BOrd[] ords) { this.ords = ords; }

  /** The ords, one a line. */
  public String encodeToString()
  {
    StringBuilder s = new StringBuilder();
    for (BOrd o : ords) s.append(s.length() > 0 ? "\n" : "").append(o);
    return s.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    List<BOrd> r = new ArrayList<>();
    for (String l : s.split("\n")) if (!l.trim().isEmpty()) r.add(BOrd.make(l.trim()));
    return r.isEmpty() ? NULL : new BOrdList(r.toArray(new BOrd[0]));
  }

  public boolean equals(Object o) { return o instanceof BOrdList && ((BOrdList)o).encodeToString().equals(encodeToString()); }
  public int hashCode() { return encodeToString().hashCode(); }

  private final BOrd[] ords;

  public static final Type TYPE = Sys.loadType(BOrdList.class);
  public Type getType() { return TYPE; }
}
