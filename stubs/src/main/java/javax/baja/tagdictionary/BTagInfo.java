// Stand-in for the Niagara host: a tag definition of a tag dictionary; its id is <namespace>:<slot name>.
package javax.baja.tagdictionary;

import javax.baja.data.BIDataValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Id;
import javax.baja.tag.Tag;

public abstract class BTagInfo extends BComponent
{
  public Id getTagId()
  {
    BComponent p = getParent() instanceof BComponent ? (BComponent)getParent() : null;
    return Id.newId(p instanceof BTagDictionary ? ((BTagDictionary)p).getNamespace() : "", getName());
  }

  /** The tag this definition gives the entity (null: none). */
  public Tag getTag(Entity e) { return new Tag(getTagId(), getDefaultValue()); }

  public abstract BIDataValue getDefaultValue();

  public static final Type TYPE = Sys.loadType(BTagInfo.class);
}
