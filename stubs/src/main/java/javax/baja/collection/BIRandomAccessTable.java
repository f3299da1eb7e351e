// Stand-in for the Niagara host: a table whose rows can be read by index.
package javax.baja.collection;

public interface BIRandomAccessTable<T> extends BITable<T>
{
  int size();
  Row get(int index);
}
