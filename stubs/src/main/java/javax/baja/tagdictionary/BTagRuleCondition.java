// Stand-in for the Niagara host: a condition an entity must meet for a tag to apply to it.
package javax.baja.tagdictionary;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;

public abstract class BTagRuleCondition extends BStruct
{
  public abstract boolean test(Entity e);

  public static final Type TYPE = Sys.loadType(BTagRuleCondition.class);
}
