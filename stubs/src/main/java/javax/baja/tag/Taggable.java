// Stand-in for the Niagara host: an object that carries tags.
package javax.baja.tag;

public interface Taggable
{
  Tags tags();
}
