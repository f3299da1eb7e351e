// Stand-in for the Niagara host: a named, typed column of a table.
package javax.baja.collection;

import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public class Column
{
  public Column(String name, String displayName, Type type, BFacets facets)
  {
    this.name = name; this.displayName = displayName; this.type = type; this.facets = facets == null ? BFacets.DEFAULT : facets;
  }

  public String getName() { return name; }
  public String getDisplayName(Context cx) { return displayName; }
  public Type getType() { return type; }
  public BFacets getFacets() { return facets; }
  public String toString() { return name; }

  private final String name;
  private final String displayName;
  private final Type type;
  private final BFacets facets;
}
