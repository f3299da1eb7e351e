// Stand-in for the Niagara host: a tag condition met by entities of a type (or a subtype).
package com.tridium.tagdictionary.condition;

import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tagdictionary.BTagRuleCondition;
import javax.baja.util.BTypeSpec;

public class BIsTypeCondition extends BTagRuleCondition
{
  public static final Property typeSpec = newProperty(0, BTypeSpec.make("baja", "Component"), null);

  public BIsTypeCondition() {}
  public BIsTypeCondition(Type t) { set(typeSpec, BTypeSpec.make(t), null); }

  public boolean test(Entity e) { return e instanceof BObject && ((BObject)e).getType().is(((BTypeSpec)get(typeSpec)).getResolvedType()); }

  public static final Type TYPE = Sys.loadType(BIsTypeCondition.class);
  public Type getType() { return TYPE; }
}
