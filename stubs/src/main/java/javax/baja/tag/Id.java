// Stand-in for the Niagara host: a tag id, dictionary:name.
package javax.baja.tag;

public final class Id
{
  public static Id newId(String dictionary, String name) { return new Id(dictionary, name); }

  private Id(String dictionary, String name) { this.dictionary = dictionary; this.name = name; }

  public String getDictionary() { return dictionary; }
  public String getName() { return name; }
  public String toString() { return dictionary + ":" + name; }
  public boolean equals(Object o) { return o instanceof Id && o.toString().equals(toString()); }
  public int hashCode() { return toString().hashCode(); }

  private final String dictionary;
  private final String name;
}
