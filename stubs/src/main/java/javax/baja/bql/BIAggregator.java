// Stand-in for the Niagara host: marks a BQL aggregate (aggregate(...) per row, then commit()).
package javax.baja.bql;

public interface BIAggregator
{
}
