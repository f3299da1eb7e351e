// Stand-in for the Niagara host: a value that can be a tag or facet value (marker interface).
package javax.baja.data;

public interface BIDataValue
{
}
