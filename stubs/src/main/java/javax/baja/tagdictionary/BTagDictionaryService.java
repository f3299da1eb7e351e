// Stand-in for the Niagara host: the tag dictionary service; its dictionaries imply tags on the station's components.
package javax.baja.tagdictionary;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;

public class BTagDictionaryService extends BAbstractService
{
  /** The tags each definition of each dictionary gives the entity, where the definition's validity condition holds. */
  public static List<Tag> implied(Entity e)
  {
    List<Tag> r = new ArrayList<>();
    BComponent svc;
    try { svc = Sys.getService(TYPE); }
    catch (ServiceNotFoundException x) { return r; }
    for (BTagDictionary d : svc.getChildren(BTagDictionary.class))
      for (BTagInfo info : d.getChildren(BTagInfo.class))
      {
        BValue v = info.get("validity");
        if (v instanceof BTagRuleCondition && !((BTagRuleCondition)v).test(e)) continue;
        Tag t = info.getTag(e);
        if (t != null) r.add(t);
      }
    return r;
  }

  public static final Type TYPE = Sys.loadType(BTagDictionaryService.class);
  public Type getType() { return TYPE; }
}
