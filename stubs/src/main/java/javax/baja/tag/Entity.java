// Stand-in for the Niagara host: a tagged thing of the station (components are entities).
package javax.baja.tag;

public interface Entity extends Taggable
{
}
