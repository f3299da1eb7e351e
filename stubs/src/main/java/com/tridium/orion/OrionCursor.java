// Stand-in for the Niagara host: the Orion objects a scan or select found.
package com.tridium.orion;

import java.lang.reflect.Array;
import java.util.List;

public class OrionCursor
{
  OrionCursor(OrionType type, List<BOrionObject> found) { this.type = type; this.found = found; }

  /** An array of the type's class (castable to BBadge[]...). */
  public Object[] toArray()
  {
    Object[] r = (Object[])Array.newInstance(type.getObjectClass(), found.size());
    return found.toArray(r);
  }

  private final OrionType type;
  private final List<BOrionObject> found;
}
