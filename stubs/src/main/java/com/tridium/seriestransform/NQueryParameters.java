// Stand-in for the Niagara host: the parameter slots a transform query sets.
package com.tridium.seriestransform;

import javax.baja.naming.SlotPath;

public class NQueryParameters
{
  public NQueryParameters(SlotPath[] paths) { this.paths = paths; }

  public SlotPath[] getSlotPaths() { return paths; }

  private final SlotPath[] paths;
}
