// Stand-in for the Niagara host: a growable array of one element class.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.List;

public class Array<T>
{
  public Array(Class<T> cls) { this.cls = cls; }

  public boolean contains(Object o) { return list.contains(o); }
  public void add(T o) { list.add(o); }
  public int size() { return list.size(); }

  /** The elements as an array of the element class. */
  @SuppressWarnings("unchecked")
  public T[] trim() { return list.toArray((T[])java.lang.reflect.Array.newInstance(cls, list.size())); }
  public T[] array() { return trim(); }

  private final Class<T> cls;
  private final List<T> list = new ArrayList<>();
}
