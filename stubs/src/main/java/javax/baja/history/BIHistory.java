// Stand-in for the Niagara host: a history of the history database.
package javax.baja.history;

public interface BIHistory
{
  BHistoryId getId();
  BHistoryConfig getConfig();
}
