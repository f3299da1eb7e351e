// Stand-in for the Niagara host: a table binding whose rows come from a transform query; its ord runs the query.
package com.tridium.seriestransform.binding.ui;

import com.tridium.seriestransform.BTransformQuery;

import javax.baja.naming.BOrd;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;

public class BTransformTableBinding extends BBinding
{
  public static final Property query = newProperty(0, new BTransformQuery(), null);

  public BTransformQuery getQuery() { return (BTransformQuery)get(query); }

  public BOrd getOrd() { return getQuery().getOrd(); }

  public static final Type TYPE = Sys.loadType(BTransformTableBinding.class);
  public Type getType() { return TYPE; }
}
