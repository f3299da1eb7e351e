// Stand-in for the Niagara host: the tags of an object.
package javax.baja.tag;

import java.util.Collection;

public interface Tags
{
  Collection<Tag> getAll();
}
