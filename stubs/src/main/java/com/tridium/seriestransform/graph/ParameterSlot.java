// Stand-in for the Niagara host: a node property of a transform graph that a query may set (path relative to the graph).
package com.tridium.seriestransform.graph;

import javax.baja.naming.SlotPath;

public class ParameterSlot
{
  public ParameterSlot(SlotPath path) { this.path = path; }

  public SlotPath getSlotPath() { return path; }

  private final SlotPath path;
}
