// Stand-in for the Niagara host: an object that has tags.
package javax.baja.tag;

public interface Taggable
{
  Tags tags();
}
