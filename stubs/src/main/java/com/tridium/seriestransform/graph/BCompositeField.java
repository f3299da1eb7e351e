// Stand-in for the Niagara host: an output field of a composite node: its function, the sources it reads (series.field, comma separated) and its facets.
package com.tridium.seriestransform.graph;

import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCompositeField extends BComponent
{
  public static final Property sources = newProperty(0, "", null);
  public static final Property facets = newProperty(0, BFacets.NULL, null);

  public String[] getSources() { return java.util.Arrays.stream(getString(sources).split(",")).map(String::trim).filter(x -> !x.isEmpty()).toArray(String[]::new); }
  public BFacets getFacets() { return (BFacets)get(facets); }

  /** The function added under the field. */
  public BTransformFunction getFunction()
  {
    BTransformFunction[] f = getChildren(BTransformFunction.class);
    return f.length == 0 ? null : f[0];
  }

  public static final Type TYPE = Sys.loadType(BCompositeField.class);
  public Type getType() { return TYPE; }
}
