// Stand-in for the Niagara host: the tags of an entity.
package javax.baja.tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Tags
{
  public Tags(Collection<Tag> tags) { this.tags = new ArrayList<>(tags); }

  public Collection<Tag> getAll() { return new ArrayList<>(tags); }

  private final List<Tag> tags;
}
