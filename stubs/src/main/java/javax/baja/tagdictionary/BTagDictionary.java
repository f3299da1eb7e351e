// Stand-in for the Niagara host: a tag dictionary, tag definitions under a namespace (its slot name when left empty).
package javax.baja.tagdictionary;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTagDictionary extends BComponent
{
  public static final Property namespace = newProperty(0, "", null);

  public String getNamespace() { String n = getString(namespace); return n.isEmpty() && getName() != null ? getName() : n; }

  public static final Type TYPE = Sys.loadType(BTagDictionary.class);
  public Type getType() { return TYPE; }
}
